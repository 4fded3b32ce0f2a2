/*
 * Home interface whose create call returns the ConfigEJB remote interface.
 */
package base.config.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * 配置同步EJB的Home接口
 */
public interface ConfigEJBHome extends EJBHome {
    public ConfigEJB create() throws CreateException, RemoteException;
}
