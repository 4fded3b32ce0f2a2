/*
 * Stateless session bean behind the ConfigEJB remote calls: it reloads a named config held in
 * ConfigCommon.configHash, lists a directory's files, and passes file times on to
 * ConfigCommon.updateLastModifyDate. The lifecycle callbacks are empty because the bean keeps no
 * state between calls.
 */
package base.config.ejb;

import base.config.wholeconfig.ConfigCommon;
import base.config.wholeconfig.ConfigSuper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 配置同步EJB的实现(无状态会话Bean): 接收其他服务器发来的重新加载和文件同步命令
 */
public class ConfigEJBBean implements SessionBean {

    public void ejbCreate() {
    }

    public void setSessionContext(SessionContext sessionContext) {
    }

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    /**
     * 重新加载ConfigCommon.configHash中名为sConfigName的配置
     */
    public void receiveCommand(String sConfigName) {
        ((ConfigSuper) ConfigCommon.configHash.get(sConfigName)).loadConfig();
    }

    /**
     * 目录中每个文件一行: 文件名, 最后修改时间(毫秒), 长度; 没有文件时返回null
     */
    public String[][] getFileInfo(String sFileLocation) {
        File[] aFile = new File(sFileLocation).listFiles();
        List lRows = new ArrayList();
        // listFiles gives null for a path that is not a directory or cannot be listed, and the
        // loop condition then runs no pass; subdirectories are skipped by isFile.
        for (int i = 0; aFile != null && i < aFile.length; i++) {
            if (aFile[i].isFile()) {
                lRows.add(new String[] {aFile[i].getName(), aFile[i].lastModified() + "", aFile[i].length() + ""});
            }
        }
        if (lRows.size() == 0) {
            return null;
        }
        return (String[][]) lRows.toArray(new String[0][]);
    }

    public void updateLastModifyDate(String[][] aaFileInfo) {
        ConfigCommon.updateLastModifyDate(aaFileInfo);
    }
}
