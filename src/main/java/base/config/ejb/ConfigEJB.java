package base.config.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * 配置同步EJB的远程接口, 集群中每台服务器各部署一个
 */
public interface ConfigEJB extends EJBObject {
    /** 重新加载名为sConfigName的配置 */
    public void receiveCommand(String sConfigName) throws RemoteException;

    /** 目录中的文件: 文件名, 最后修改时间, 长度 */
    public String[][] getFileInfo(String sFileLocation) throws RemoteException;

    /** 按文件信息设置本地文件的最后修改时间 */
    public void updateLastModifyDate(String[][] aaFileInfo) throws RemoteException;
}
