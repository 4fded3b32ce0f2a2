/*
 * Carries the outcome of a configuration operation as a success flag, a numeric code and two
 * message texts, filled through setRetInfo by either value constructor.
 */
package base.config;

/**
 * 配置调用返回状态
 * 一般的操作，都首先判断bRetSts,如果为true则表示操作执行成功，继续下面的流程
 * 如果为false表示操作执行失败，停止操作
 */
public class  ReturnInfo  implements java.lang.Cloneable,java.io.Serializable
{
    public  boolean   bRetSts;         //返回状态
    public  int       iRetCode;              //返回代码
    public  String    sRetSimpleInfo;        //返回信息
    public  String    sRetDetailInfo;        //返回详细信息
    
    /**
     * The code arrives as text and is parsed; null or non-numeric text such as "abc" falls back to
     * 0.
     */
    public ReturnInfo(boolean bRetSts,String sRetCode,String sRetSimpleInfo,String sRetDetailInfo)
    {     	
        int iCode=0;
        try 
        {
    		iCode = Integer.parseInt(sRetCode);
		}
		catch (Exception ex)
		{
    		iCode = 0;
		}
		setRetInfo(bRetSts,iCode,sRetSimpleInfo,sRetDetailInfo);
	
    }
    public ReturnInfo(boolean bRetSts,int iRetCode,String sRetSimpleInfo,String sRetDetailInfo)
    {
        setRetInfo(bRetSts,iRetCode,sRetSimpleInfo,sRetDetailInfo);
    }
    /**
     * Leaves the flag false, the code 0 and both texts null until setRetInfo is called.
     */
    public ReturnInfo() { }
    
    public void setRetInfo(boolean bRetSts,int iRetCode,String sRetSimpleInfo,String sRetDetailInfo)
    {
        this.bRetSts         = bRetSts;
        this.iRetCode        = iRetCode;
        this.sRetSimpleInfo  = sRetSimpleInfo;
        this.sRetDetailInfo  = sRetDetailInfo;        
    }
}
