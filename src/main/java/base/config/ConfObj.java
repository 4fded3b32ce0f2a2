/*
 * Holds one module's configuration items in memory and answers lookups by group code, parent group
 * code, status and validity time. The no-argument constructor runs reload(), which asks the
 * subclass's reloadConf() for fresh data and then indexes aGroupItem into two tables, one keyed by
 * group code and one by parent group code. After a successful load the instance registers itself
 * with ManageConf. Every lookup reads only these tables, so they see nothing until reload() has
 * run, and they see new data only after the next reload().
 */
package base.config;

import base.config.wholeconfig.ConfigAbstract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 配置相关的父类
 * 
 */
public abstract class ConfObj extends ConfigAbstract implements Cloneable, Serializable {
    /**
     * Set only by the no-argument constructor, and only after a successful load.
     */
    private String sModuleName;
    /**
     * Maps each group code to a List of the ConfItem objects that carry it, in aGroupItem order;
     * reload() clears it and rebuilds it.
     */
    private Hashtable htGroup = new Hashtable();// 相同群组代码的item
    /**
     * Maps a parent group code to its items in the same way; an item can sit in both tables, in
     * one, or in neither when both codes are null.
     */
    private Hashtable htPGroup = new Hashtable();// 上级群组代码相同的item
    /**
     * The array reload() indexes; while it is null the tables stay empty and getParamValue logs
     * and returns null.
     */
    protected ConfItem[] aGroupItem;// 同一类或者处理模块的配置数据
    public ReturnInfo retInfo = null;

    protected ReturnInfo getReturnInfo() {
        return retInfo;
    }

    /**
     * getGroup compares its sType against this value; any other sType, not just S_PARENT_GROUP,
     * selects the parent-group table.
     */
    private String S_GROUP = "GROUP_CODE"; // 按本群组代码查找
    private String S_PARENT_GROUP = "PARENT_GROUP_CODE";// 按上级群组代码查找

    /**
     * This constructor neither reloads nor registers, so every lookup misses until reload() is
     * called.
     */
    public ConfObj(String sTitle) {
        super(sTitle);
    }

    /**
     * reloadConf() runs here, inside the superclass constructor, before any subclass field
     * initializer or constructor body, so it must not depend on them.
     */
    public ConfObj() {
        try {
            this.retInfo = reload();
            if (retInfo.bRetSts == true) {
                sModuleName = getModuleName();
                // Registration happens only after a successful load; a failed load is neither
                // logged as failed nor registered, and a failed registration becomes retInfo.
                if (registConf(this)) {
                    ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "instance the class " + this.getClass().getName() + " succ");
                }
            }
        } catch (Exception ex) {
            // If reload() threw, retInfo is still null and getReturnInfo() returns null.
            ManageConf.writeLog(ManageConf.S_LOG_ERR, "instance the class " + this.getClass().getName() + " fail. ErrInfo:" + ex.toString());
        }
    }

    public String getModuleName() {
        return this.getClass().getName();
    }

    /**
     * Returns the registration status; on failure the manager's ReturnInfo replaces the load
     * result held in retInfo.
     */
    private boolean registConf(ConfObj confObj){
        ReturnInfo  retInfo = ManageConf.regToConfMana(confObj);
        if(retInfo.bRetSts == false) {
            confObj.retInfo = retInfo;
        }
        return retInfo.bRetSts;
    }

    /**
     * 重新读取配置表信息到配置类相关变量, 由子类实现
     */
    public abstract ReturnInfo reloadConf();

    /**
     * 重新读取配置表信息到当前变量, 并按群组代码和上级群组代码建立索引
     */
    public final ReturnInfo reload() {
        ReturnInfo retInfo = reloadConf();
        // Returning before the clear leaves the previous indexes in place when the subclass
        // reports a failed load.
        if (retInfo.bRetSts == false)
            return retInfo;

        // Both tables are cleared so that codes absent from the new data stop matching.
        htGroup.clear();
        htPGroup.clear();
        List lContent;
        List lPContent;
        if (aGroupItem == null) {
        } else {
            // Items are appended in array order, and getParamValue returns the first item that
            // matches, so array order decides between overlapping entries.
            for (int i = 0; i < aGroupItem.length; i++) {
                if (aGroupItem[i].sGROUP_CODE != null) {
                    lContent = (List) htGroup.get(aGroupItem[i].sGROUP_CODE);
                    if (lContent != null) {
                        lContent.add(aGroupItem[i]);
                    } else {
                        List lNewContent = new ArrayList();
                        lNewContent.add(aGroupItem[i]);
                        htGroup.put(aGroupItem[i].sGROUP_CODE, lNewContent);
                    }
                }
                if (aGroupItem[i].sPARENT_GROUP_CODE != null) {
                    lPContent = (List) htPGroup.get(aGroupItem[i].sPARENT_GROUP_CODE);
                    if (lPContent != null) {
                        lPContent.add(aGroupItem[i]);
                    } else {
                        List lNewPContent = new ArrayList();
                        lNewPContent.add(aGroupItem[i]);
                        htPGroup.put(aGroupItem[i].sPARENT_GROUP_CODE, lNewPContent);
                    }
                }
            }

        }
        // A new success result with code 0 is returned, not the one reloadConf() produced.
        return new ReturnInfo(true, 0, "", "");
    }

    /**
     * 从内存中按群组代码和配置代码取当前时间可用的配置项
     */
    public final ConfItem getParamValue(String sGroupKey, String sParamKey, String sParamSts) {
        Date dtNow = new Date();
        // The clock is read once, so every candidate item is tested against the same instant.
        return getParamValue(sGroupKey, sParamKey, sParamSts, dtNow);
    }

    /**
     * An item is valid when its begin is null or strictly before Now and its end is null or
     * strictly after Now; for begin 10:00 and end 12:00, a Now of exactly 10:00 or 12:00 gives
     * false.
     */
    private final boolean checkConfigTime(ConfItem confItem, Date Now) {
        if (confItem.dtVALID_BEGIN_TIME == null) {
            if (confItem.dtVALID_END_TIME == null)
                return true;
            else {
                if (confItem.dtVALID_END_TIME.after(Now))
                    return true;
            }
        } else {
            if (confItem.dtVALID_BEGIN_TIME.before(Now)) {
                if (confItem.dtVALID_END_TIME == null)
                    return true;
                else {
                    if (confItem.dtVALID_END_TIME.after(Now))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 从内存中按群组代码和配置代码及指定时间取的配置项
     */
    public final ConfItem getParamValue(String sGroupKey, String sParamKey, String sParamSts, Date dtTime) {
        if (aGroupItem == null) {
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "config class dose not set the property aGroupItem,class name is " + this.getClass().getName());
            return null;
        }

        if (sGroupKey == null || sParamKey == null) {
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_1, "groupcode or paramcode is null");
            return null;
        }
        Date dtNow = new Date();
        if (dtTime != null)
            dtNow = dtTime;

        // The Hashtable lookup is case-sensitive, so sGroupKey must match the stored case even
        // though the check below ignores case.
        List lResult = (List) htGroup.get(sGroupKey);
        if (lResult == null) {
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_1, "Can not find the config item  of group "
                    + sGroupKey);
            return null;
        }
        // The loop stops at the first item in array order that passes all checks.
        for (int i = 0; i < lResult.size(); i++) {
            ConfItem confItem = (ConfItem) lResult.get(i);
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "Config Item [( " + i + ") " + "GroupCode:"
                    + confItem.sGROUP_CODE + ",ParamCode:"
                    + confItem.sPARAM_CODE + ",Param_sts:"
                    + confItem.sPARAM_STS + ",beginTime:"
                    + confItem.dtVALID_BEGIN_TIME + ",endtime:"
                    + confItem.dtVALID_END_TIME + "]");
            if (confItem.sGROUP_CODE.equalsIgnoreCase(sGroupKey)
                    && confItem.sPARAM_CODE.equalsIgnoreCase(sParamKey)) {
                // A null sParamSts accepts any status; only the time window is checked.
                if (sParamSts != null) {
                    if (confItem.sPARAM_STS.equalsIgnoreCase(sParamSts) && checkConfigTime(confItem, dtNow)) {
                        return confItem;
                    }
                } else {
                    if (checkConfigTime(confItem, dtNow)) {
                        return confItem;
                    }
                }
            }
        }
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "Can not find the config item which is match [GroupCode:" + sGroupKey + ",ParamCode:" + sParamKey + ",Param_sts:" + sParamSts + ",Date:" + dtNow.toString() + "]");
        return null;
    }

    /**
     * 从内存中按群组代码取当前时间可用的配置项
     */
    public final ConfItem[] getGroupParams(String sGroupKey) {
        // Null status and null time reach the three-argument form, which then filters by the
        // current time.
        return getGroupParams(sGroupKey, null, null);
    }

    /**
     * 不考虑时间段按参数群组代码(GROUP_CODE,PARAM_STS)返回满足条件的参数项
     * 
     * @param sGroupKey
     *            群组代码
     * @param sStatus
     *            过滤的状态
     */
    public final ConfItem[] getGroupParamsIgnoreDate(String sGroupKey, String sStatus) {
        // A null dtSearch tells getGroup to skip time filtering entirely.
        return getGroup(sGroupKey, sStatus, this.S_GROUP, null);
    }

    /**
     * 按群组或上级群组代码查找, 可选按状态和时间过滤
     */
    private ConfItem[] getGroup(String sGroupKey, String sStatus, String sType, Date dtSearch) {
        if (sGroupKey == null) {
            return null;
        }

        List lTemp;
        if (sType.equalsIgnoreCase(this.S_GROUP)) {
            lTemp = (List) htGroup.get(sGroupKey);
        } else {
            lTemp = (List) htPGroup.get(sGroupKey);
        }

        if (lTemp == null) {
            return null;
        }
        // Each stored list holds at least one item, so the result has no trailing null; a one-item
        // list is copied into this same array.
        ConfItem[] aObjTemp = new ConfItem[1];
        ConfItem[] aObj = (ConfItem[]) lTemp.toArray(aObjTemp);
        // With no filter, every indexed item for the key is returned, including expired ones.
        if (sStatus == null && dtSearch == null) {
            return aObj;
        }

        int iLen = aObj.length;
        List lOutList = new ArrayList();

        for (int i = 0; i < iLen; i++) {
            // 考虑状态
            if (sStatus != null) {
                if (aObj[i].sPARAM_STS.equalsIgnoreCase(sStatus)) {
                    if (dtSearch == null) {
                        lOutList.add(aObj[i]);
                    } else {
                        if (checkConfigTime(aObj[i], dtSearch)) {
                            lOutList.add(aObj[i]);
                        }
                    }
                }
            } else {
                if (dtSearch == null) {
                    lOutList.add(aObj[i]);
                } else {
                    if (checkConfigTime(aObj[i], dtSearch)) {
                        lOutList.add(aObj[i]);
                    }
                }
            }
        }

        // An empty match gives null, not an empty array, as in the other array lookups.
        if (lOutList.size() == 0) {
            return null;
        } else {
            aObj = new ConfItem[1];
            aObj = (ConfItem[]) lOutList.toArray(aObj);
            return aObj;
        }
    }

    /**
     * 按群组代码返回参数数组
     * 
     * @param sGroupKey
     *            群组代码
     * @param sStatus
     *            参数状态，为空不过滤
     * @param dtTime
     *            查询时间，为空取当前时间
     * @return 相同群组下的参数数组
     */
    public final ConfItem[] getGroupParams(String sGroupKey, String sStatus, Date dtTime) {
        if (sGroupKey == null) {
            return null;
        }

        // The status filter runs first with no time check, and the time filter follows below.
        ConfItem[] aObj = this.getGroupParamsIgnoreDate(sGroupKey, sStatus);
        if (aObj == null)
            return null;

        // A null time means now, so unlike getGroupParamsIgnoreDate this method always filters by
        // time.
        if (dtTime == null) {
            dtTime = new Date();
        }

        List lOutList = new ArrayList();
        // 时间过滤
        int iLen = aObj.length;
        for (int i = 0; i < iLen; i++) {
            if (checkConfigTime(aObj[i], dtTime)) {
                lOutList.add(aObj[i]);
            }
        }

        if (lOutList.size() == 0) {
            return null;
        } else {
            aObj = new ConfItem[1];
            aObj = (ConfItem[]) lOutList.toArray(aObj);
            return aObj;
        }

    }

    /**
     * 取得某一组配置项的数目
     * 
     * @param sGroupKey
     */
    public final int getGoupItemNum(String sGroupKey) {
        if (sGroupKey == null) {
            return 0;
        }
        // The count includes items of every status and validity window.
        List lResult = (List) htGroup.get(sGroupKey);
        if (lResult == null) {
            return 0;
        }
        return lResult.size();
    }

    /**
     * 从内存中按上级群组查找子群组参数, 上级参数代码和外部ID为空时不过滤
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey, String sParentParamCode, String sStatus, Date dtSearchDate, String sOutID) {
        // Unlike getGroupParams, a null dtSearchDate applies no time filter here.
        ConfItem[] aObj = getGroup(sParentGroupKey, sStatus, this.S_PARENT_GROUP, dtSearchDate);
        if (aObj == null) {
            return null;
        }
        List lOutList = new ArrayList();
        for (int i = 0; i < aObj.length; i++) {
            // These comparisons are exact and case-sensitive, and a null argument skips its
            // filter.
            if ((sParentParamCode == null || sParentParamCode.equals(aObj[i].sPARENT_PARAM_CODE))
                    && (sOutID == null || sOutID.equals(aObj[i].sOUT_ID))) {
                lOutList.add(aObj[i]);
            }
        }
        if (lOutList.size() == 0) {
            return null;
        }
        return (ConfItem[]) lOutList.toArray(new ConfItem[0]);
    }

    /**
     * 返回当前类的另一个拷贝,请确保该类可序列化.
     */
    public final ConfObj getSelfCopy() {
        // Makes a deep copy by serializing to memory and reading it back; ConfObj's constructors
        // do not run on deserialization, so the copy neither reloads nor registers. Any exception
        // is printed and yields null.
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return (ConfObj) oi.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
