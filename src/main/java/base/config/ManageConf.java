/*
 * Loads configuration classes and keeps them in two shared static tables: one maps a config name
 * to a class name, the other maps a module name to its live config object. The constructor reads
 * the LoadClassName list from the XML file, instantiates each class by reflection and records its
 * name mapping, and may start the periodic update thread. Lookups first translate a name through
 * the mapping table, then fetch the object. create() must succeed before parameter reads, and it
 * keeps throwing once loading has failed.
 */
package base.config;

import base.business_public.ErrorInfo;
import base.business_public.ErrorObj;
import base.logger.SimpleLogger;
import base.util.ExtString;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * ClassName: ManageConf
 * @Description: 加载并管理各配置类
 *
 */
public class ManageConf {

	/**
	 * Module name to config object; filled by regToConfMana, read by every lookup and swapped by
	 * updateConfMana.
	 */
	private static Hashtable<String, Object> htAllConf = new Hashtable<String, Object>();
	/**
	 * Config name to fully qualified class name; an entry is written only after that class
	 * instantiates successfully.
	 */
	private static Hashtable<String, String> htMap = new Hashtable<String, String>();
	public static ManageConf manageConf_instance = null;

    protected static final String S_XMLCONFIG_NAME = "PubXmlConf";
    protected static final String S_TABCONFIG_NAME = "PubTabConf";
    public static final String S_PUBXMLCONF = "base.config."
        + S_XMLCONFIG_NAME;
    public static final String S_PUBTABCONF = "base.config."
        + S_TABCONFIG_NAME;
    /**
     * Level codes for writeLog: "0" is error, "1" warn, "2" info and "3" debug.
     */
    protected static final String S_LOG_ERR = "0";
    protected static final String S_LOG_WARN = "1";
    protected static final String S_LOG_DEBUG_1 = "2";
    protected static final String S_LOG_DEBUG_2 = "3";
    private static final String S_CLASS_SPLIT = ";";
    private static final String S_NAME_CLASS_SPLIT = ":";

    private static final String S_LOG_NAME = "CONFIG";

    protected static SimpleLogger mLogger = SimpleLogger.getInitLogger(S_LOG_NAME);

    /**
     * Set by the constructor; once non-null, every later create() throws built from it.
     */
    public static ErrorObj errObj = null;

    private static int I_NUM = 1;

    protected static boolean bNeedFlash = false;

    /**
     * Fallback for the update interval when the Interval value is not an integer.
     */
    final static int N_DEFAULT_SECOND = 180;

    protected static int iAsynThreadSleepTime = N_DEFAULT_SECOND;

    /**
     * Runs once, under create()'s lock; the error registry is initialised before loading so
     * failures can be turned into ErrorObj values.
     */
    private ManageConf() {
        ErrInfoRegist.init();
        errObj = intanceAllConfClass();
        I_NUM++;
    }

    /**
     * Reloads by name: a mapped name reuses its stored class, and a name known only as a module
     * key is treated as a class name and instantiated without adding a mapping.
     */
    protected final ReturnInfo reInstance(String sConfName) {
        if (sConfName == null || sConfName.equals("")) {
            writeLog(S_LOG_ERR,
                "The config name of config class which need to be reinstance is null!");
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_CONF_FILE_NOTFOUND, "Config class load fail",
                " config name is null or ''");
        }
        String sClass = htMap.get(sConfName);
        if (sClass == null) {
            if (htAllConf.get(sConfName) != null) {
            	return reInstance(null, sConfName);
            }
            String sErr = "reload config item fail Config [" + sConfName
                + "] has not been instance before";
            writeLog(S_LOG_WARN, sErr);
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_RELOAD_CLASS, sErr, sErr);
        }
        return reInstance(sConfName, sClass);
    }

    /**
     * Builds a fresh instance with the no-argument constructor and checks the ReturnInfo it
     * reports. Any reflective or cast failure becomes an I_ERR_CLASS_LOAD result. A null or empty
     * sConfName still lets the class load but records no mapping.
     */
    protected final ReturnInfo reInstance(String sConfName,
            String sClass) {
        if (sClass == null || sClass.equals("")) {
            writeLog(S_LOG_ERR,
                "The name of config class which need to be reinstance is null!");
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_PARAMS, "Config class load fail",
                "Class name or config name is null or ''");
        }
        try {
            writeLog(S_LOG_DEBUG_2, "Try to instance the class :" + sClass);
            ConfObj confObj = (ConfObj) Class.forName(sClass)
            .newInstance();
            ReturnInfo returnInfo = confObj.getReturnInfo();
            // A failed self-report returns before the mapping is stored, so a broken class never
            // replaces a working name entry.
            if (!returnInfo.bRetSts) {
                return confObj.getReturnInfo();
            }
            if (sConfName != null && !sConfName.equals("")) {
                htMap.put(sConfName, sClass);
            }
            writeLog(S_LOG_DEBUG_2, "Config Name [" + sConfName + "] == Class ["
                + sClass + "]" + " is succ");
        } catch (Exception ex) {
            String sErr = "Class instance fail，Class Name：" + sClass
            + "，SystemErrInfo：" + ex.toString();
            writeLog(S_LOG_ERR, sErr);
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_CLASS_LOAD, "Config class load fail",
                sErr);
        }
        return new ReturnInfo(true, "0", "Config class instance succ",
        "Config class instance succ");
    }

    /**
     * Null returns the whole mapping table as text; otherwise the mapped class name, or null if
     * the name is unknown.
     */
    public final String getConfInfo(String sModuleName) {
        if (sModuleName == null) {
            return htMap.toString();
        }
        return htMap.get(sModuleName);
    }

    public final String[] getConfInfo() {
        // Size and keys are read under the table's lock, so no registration comes between them.
        synchronized (htAllConf) {
            int j = htAllConf.size();
            String[] aResult = new String[j];
            Enumeration<String> en = htAllConf.keys();
            int i = 0;
            while (en.hasMoreElements()) {
                aResult[i] = en.nextElement().toString();
                // Each key is also printed to standard output as it is collected.
                System.out.println(aResult[i]);
                i++;
            }
            return aResult;
        }
    }

    /**
     * Returns null on success, or the ErrorObj for the first entry that fails; the entries after
     * it are not loaded.
     */
    protected final synchronized ErrorObj intanceAllConfClass() {
        if (!PubXmlConf.setFileName(S_XMLCONFIG_NAME + ".xml")) {
            writeLog(S_LOG_ERR, "Fatal Error:Config file PubXmlConf.xml not found");
            return ErrorInfo.getErrorInfo(ErrInfoRegist.I_ERR_XML_NOTFOUND, "zh_CN");
        }
        PubXmlConf pubXmlConf = new PubXmlConf();
        // PubXmlConf is mapped to its own package-qualified class name, so the short name
        // "PubXmlConf" resolves in lookups.
        if (htMap.get(S_XMLCONFIG_NAME) == null) {
            String sXmlClass = getClass().getPackage().getName() + "."
                + S_XMLCONFIG_NAME;
            htMap.put(S_XMLCONFIG_NAME, sXmlClass);
        }
        ConfItem confItem = pubXmlConf.getParamValue("SystemConfig",
                "LoadClassName", TagMgr.getValidParamStsTag());
        writeLog(S_LOG_DEBUG_2,
                "Get class name which is needed to be instanced from PubXmlConf.xml ");
        if (confItem == null) {
            writeLog(S_LOG_WARN,
                    "Can not find the class which is needed to be instanced in PubXmlConf.xml");
        } else {
            String sClassGroup[] = null;
            String sClassName = confItem.sPARAM_VALUE;
            // Example: "A:base.x.B;base.x.C" splits into ("A", "base.x.B") and ("base.x.C",
            // "base.x.C").
            sClassGroup = ExtString.split(sClassName, S_CLASS_SPLIT, null);
            String sClass = "";
            String sConfName = "";
            int iPos = 0;
            for (int i = 0; i < sClassGroup.length; i++) {
                iPos = sClassGroup[i].indexOf(S_NAME_CLASS_SPLIT);
                // A segment with no ':' is a class name alone, and the class is also its name.
                sConfName = iPos == -1 ? sClassGroup[i] : sClassGroup[i].substring(0, iPos);
                // When iPos is -1, substring(0) keeps the whole segment as the class.
                sClass = sClassGroup[i].substring(iPos + 1);
                // An entry ending in ':' has an empty class part; the name before the colon is
                // then used as both the class name and the config name.
                if (sClass.equals("")) {
                    sClass = sConfName;
                    sConfName = sClass;
                }
                ReturnInfo retunInfo = reInstance(sConfName, sClass);

                // The interval is read again for each entry, and the thread is started only if it
                // is not already running; bNeedFlash marks that periodic updates are on.
                ConfItem cfInterval = pubXmlConf.getParamValue(
                        "AsynConfigUpdate", "Interval", TagMgr
                        .getValidParamStsTag());
                if (cfInterval != null) {
                    try {
                        iAsynThreadSleepTime = Integer
                        .parseInt(cfInterval.sPARAM_VALUE);
                    } catch (NumberFormatException ex) {
                        iAsynThreadSleepTime = N_DEFAULT_SECOND;
                    }
                    bNeedFlash = true;
                    AsynUpdateThread updateThread = AsynUpdateThread.create();
                    if (!AsynUpdateThread.bIsRun) {
                        updateThread.start();
                    }
                }

                // The loop stops on the first failed entry, after any update thread for it has
                // been started.
                if (!retunInfo.bRetSts) {
                    return ErrorInfo.getErrorInfo(retunInfo.iRetCode, "zh_CN");
                }
            }
        }

        return null;
    }

    // 沿用单态模式
    public static synchronized ManageConf create() {
        if ( manageConf_instance == null) {
        	manageConf_instance = new ManageConf();
        }
        if (errObj != null) {
        	StringBuffer sbErrInfo = new StringBuffer();
        	sbErrInfo.append("错误类别:").append(errObj.getError_cat())
        	.append("\r\n错误等级：").append(errObj.getError_lev())
        	.append("\r\n错误号:").append(errObj.getError_num())
        	.append("\r\n简单错误信息：").append(errObj.getError_for_tech())
        	.append("\r\n详细错误信息：").append(errObj
        			.getError_for_tech());
        	throw new RuntimeException(sbErrInfo
        			.toString());
        }

        return manageConf_instance;

    }

    /**
     * A module name seen before is overwritten, so the newest object for that name is the one
     * returned by lookups.
     */
    public static ReturnInfo regToConfMana(ConfObj confObj) {
        if (confObj.getModuleName() == null) {
            return new ReturnInfo(false, "-1", "Config error",
            "Config class name is null");
        }
        if (htAllConf.get(confObj.getModuleName()) != null) {
            writeLog(S_LOG_WARN, "reload config class " + confObj.getModuleName()
                + ",last time configuration will lost!");
        }
        htAllConf.put(confObj.getModuleName(), confObj);
        writeLog(S_LOG_DEBUG_2, "regist config class " + confObj.getModuleName()
            + " to manager is succ");
        return new ReturnInfo(true, "0", "", "");
    }

    /**
     * The given name is first translated through the mapping table and the resulting class name is
     * used as the key; unmapped names are looked up directly as module names.
     */
    public static ConfObj getConfObj(String sModuleName) {
        if (sModuleName == null) {
            return null;
        }
        writeLog(S_LOG_DEBUG_1, "Find the config item from " + sModuleName);
        String sClass = htMap.get(sModuleName);
        if (sClass != null) {
            return (ConfObj) htAllConf.get(sClass);
        }
        return (ConfObj) htAllConf.get(sModuleName);
    }

    /**
     * Calls create() first, so the configuration is loaded on first use and the call throws if
     * loading failed. It returns null when the module is null or unknown, or when the object has
     * no matching item.
     */
    public final ConfItem getParamQuickly(String sModuleName,
            String sGroupKey, String sParamKey, String sParamSts,
            Date dtTime) {
        create();
        String sClassName = null;
        ConfItem confItem = null;
        if (sModuleName == null) {
            return null;
        }
        sClassName = htMap.get(sModuleName);
        if (sClassName == null) {
            sClassName = sModuleName;
        }
        ConfObj confObj = (ConfObj) htAllConf.get(sClassName);

        if (confObj != null) {
            confItem = confObj.getParamValue(sGroupKey, sParamKey,
                    sParamSts, dtTime);
        }
        return confItem;
    }

    public final ConfItem getParamFromPubXml(String sGroupKey,
            String sParamKey, String sParamSts, Date dtTime) {
        // The short name works because the constructor maps it to the full PubXmlConf class name.
        return getParamQuickly(S_XMLCONFIG_NAME, sGroupKey, sParamKey,
            sParamSts, dtTime);
    }

    public final ConfItem getParamFromPubTab(String sGroupKey,
            String sParamKey, String sParamSts, Date dtTime) {
        // The module key here is the package-qualified class name, e.g. "base.config.PubTabConf",
        // looked up directly when no mapping exists.
        String sPubTab = getClass().getPackage().getName() + "."
        + S_TABCONFIG_NAME;
        return getParamQuickly(sPubTab, sGroupKey, sParamKey,
            sParamSts, dtTime);
    }

    /**
     * Reloads a copy and then swaps it into the table, so readers keep the old object until the
     * new one is fully loaded. On any exception the old entry stays in place.
     */
    private static void updateConfMana(String sModuleName) {
        if (sModuleName == null) {
            return;
        }
        String sClass = htMap.get(sModuleName);
        if (sClass == null) {
            sClass = sModuleName;
        }
        Object object = htAllConf.get(sClass);
        if (object == null) {
            return;
        }
        ConfObj confObj = (ConfObj) object;
        try {
            ConfObj newConfObj = confObj.getSelfCopy();
            if (newConfObj != null) {
                newConfObj.reload();
                htAllConf.put(sClass, newConfObj);
            } else {
                // 复制失败时直接重新加载原对象
                writeLog(S_LOG_WARN, "clone class " + sClass + " fail!directly reload!");
                // Without a copy the existing object is reloaded in place, so readers can see it
                // while it changes.
                confObj.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(S_LOG_ERR, "reload config class " + sClass
                + " fail!detail:" + e.toString());
        }
    }

    /**
     * Unknown level strings are dropped without output; sLevel must not be null, since equals is
     * called on it.
     */
    public static void writeLog(String sLevel, String sMessage) {
        boolean bIsUseLog4j = true;
        if (bIsUseLog4j) {
            if (sLevel.equals(S_LOG_DEBUG_2)) {
                mLogger.debug(sMessage);
            } else if (sLevel.equals(S_LOG_DEBUG_1)) {
                mLogger.info(sMessage);
            } else if (sLevel.equals(S_LOG_WARN)) {
                mLogger.warn(sMessage);
            } else if (sLevel.equals(S_LOG_ERR)) {
                mLogger.error(sMessage);
            }
        } else {
            System.out
            .println(new Date(System.currentTimeMillis()) + " Level:"
                    + sLevel + " Info:" + sMessage);

        }
    }

	/**
	 * Returns the shared table itself, not a copy, so changes made through it affect every lookup.
	 */
	public Hashtable getAllConf() {
		return htAllConf;
	}

}
