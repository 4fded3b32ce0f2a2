/*
 * Stand-in for the application server that hosts base.config on each server of a cluster: a JNDI
 * context factory whose context serves the ConfigEJB bean, run in this same JVM, under the name
 * "ConfigEJB". The EJB_SERVER rows name this class as their context factory.
 */
package appserver;

import base.config.ejb.ConfigEJB;
import base.config.ejb.ConfigEJBBean;
import base.config.ejb.ConfigEJBHome;
import base.config.wholeconfig.ConfigCommon;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class LocalContextFactory implements InitialContextFactory {

    /**
     * This stub ignores the environment, so every provider URL reaches a bean in this JVM. A real
     * application server's factory connects to the server that URL names.
     */
    public Context getInitialContext(Hashtable<?, ?> htEnvironment) throws NamingException {
        return new InitialContext(true) {
            public Object lookup(String sName) throws NamingException {
                if (!ConfigCommon.sConfigJndiName.equals(sName)) {
                    throw new NameNotFoundException(sName);
                }
                return Proxy.newProxyInstance(ConfigEJBHome.class.getClassLoader(),
                        new Class[] {ConfigEJBHome.class}, new InvocationHandler() {
                            public Object invoke(Object oProxy, Method method, Object[] aArgs) {
                                if (!method.getName().equals("create")) {
                                    throw new UnsupportedOperationException(method.getName());
                                }
                                return createBean();
                            }
                        });
            }
        };
    }

    /** a ConfigEJB whose business methods run on a new ConfigEJBBean */
    private static ConfigEJB createBean() {
        final ConfigEJBBean bean = new ConfigEJBBean();
        bean.ejbCreate();
        return (ConfigEJB) Proxy.newProxyInstance(ConfigEJB.class.getClassLoader(),
                new Class[] {ConfigEJB.class}, new InvocationHandler() {
                    public Object invoke(Object oProxy, Method method, Object[] aArgs) throws Throwable {
                        try {
                            return ConfigEJBBean.class.getMethod(method.getName(), method.getParameterTypes())
                                    .invoke(bean, aArgs);
                        } catch (NoSuchMethodException ex) {
                            throw new UnsupportedOperationException(method.getName());
                        } catch (InvocationTargetException ex) {
                            throw new java.rmi.RemoteException(method.getName(), ex.getCause());
                        }
                    }
                });
    }
}
