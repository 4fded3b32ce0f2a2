/*
 * A single background thread that wakes every ManageConf.iAsynThreadSleepTime seconds. When
 * ManageConf.bNeedFlash is set, it re-instances every configuration class registered in
 * ManageConf. Setting bIsRun to false ends the loop after the current sleep, and getStopStatus
 * reports true once run has returned.
 */
package base.config;

import java.util.Enumeration;

//异步刷新配置的线程
public class AsynUpdateThread
extends Thread
{
	public static volatile boolean bIsRun = false;
	private static AsynUpdateThread asynUpdateThread = null;
	private static volatile boolean bIsStop = true;
	private AsynUpdateThread()
	{
	}
	/**
	 * 获取唯一实例
	 */
	public static synchronized AsynUpdateThread create()
	{
		if(asynUpdateThread == null)
		{
			asynUpdateThread = new AsynUpdateThread();
		}
		return asynUpdateThread;
	}
	public synchronized boolean getStopStatus()
	{
		return bIsStop;
	}

	public void run()
	{
		bIsRun = true;
		bIsStop = false;
		while (bIsRun)
		{
			try
			{
				sleep(ManageConf.iAsynThreadSleepTime*1000);
			}
			catch (InterruptedException ex)
			{
				System.out.println("testtool.MonitorThread.run Error:" + ex.toString());
			}

			if (ManageConf.bNeedFlash)
			{
				// The flag is cleared before reloading, so a request raised while the reload runs
				// is kept for the next pass.
				ManageConf.bNeedFlash = false;
				//重新实例化所有配置
				try
				{
					ManageConf manageConf = ManageConf.create();
					Enumeration en = manageConf.getAllConf().keys();
					while(en.hasMoreElements())
					{
						String sClass = (String)en.nextElement();
						manageConf.reInstance(sClass);
					}
				}
				catch (Exception ex1)
				{
					System.out.println("testtool.MonitorThread.run Error:" + ex1.toString());
				}

			}
		}
		bIsStop = true;

	}
}
