/*
 * Database helpers shared by the config classes: taking the next value of a sequence, creating a
 * sequence, and setting one field on a set of keyed rows. Each helper runs its statement on a
 * DBSql for the named pool, or on the default DBSql when the pool name is null or empty. The
 * sequence helpers report a failure by throwing, and the field update reports it with a failing
 * ReturnInfo.
 */
package base.config;

import base.db.DBParam;
import base.db.DBSql;
import base.util.Result;

/**
 * 配置模块公用的数据库函数: 序列和状态字段
 */
public class PublicFunc {

    public static boolean isEmpty(String sValue) {
        return sValue == null || sValue.length() == 0;
    }

    private static DBSql getDBSql(String sDBPoolName) {
        if (isEmpty(sDBPoolName)) {
            return new DBSql();
        }
        return new DBSql(sDBPoolName);
    }

    /**
     * 取序列的下一个值, 序列不存在时抛出异常
     */
    public static String getSequenceVal(String sSequence, String sLogName, String sDBPoolName) throws Exception {
        DBParam dbParam = new DBParam();
        dbParam.addParam(sSequence, "String");
        // The sequence name is bound as a parameter and cast to text for nextval, so it is passed
        // as a value rather than written into the statement.
        Result ret = getDBSql(sDBPoolName).executeSql("select nextval(cast(? as text))", dbParam);
        if (ret.result_code != 0 || ret.actual_num != 1) {
            ManageConf.writeLog(ManageConf.S_LOG_WARN, sLogName + ":read sequence " + sSequence + " fail:" + ret.result_detail);
            throw new Exception(ret.result_detail);
        }
        return ret.aaRecord[0][0];
    }

    /**
     * 创建序列, 失败时抛出异常; 数值按整数写入语句
     */
    public static void createSequence(String sSequence, String sMinValue, String sMaxValue,
            String sStartWith, String sStep, String sLogName, String sDBPoolName) throws Exception {
        // Each number goes through Long.parseLong, so a null or non-integer value throws
        // NumberFormatException before any statement runs; for example "1", "999", "1", "1" yields
        // minvalue 1 maxvalue 999 start with 1 increment by 1.
        String sSql = new StringBuffer("create sequence ").append(sSequence)
                .append(" minvalue ").append(Long.parseLong(sMinValue))
                .append(" maxvalue ").append(Long.parseLong(sMaxValue))
                .append(" start with ").append(Long.parseLong(sStartWith))
                .append(" increment by ").append(Long.parseLong(sStep)).toString();
        Result ret = getDBSql(sDBPoolName).executeSql(sSql, null);
        if (ret.result_code != 0) {
            ManageConf.writeLog(ManageConf.S_LOG_ERR, sLogName + ":create sequence " + sSequence + " fail:" + ret.result_detail);
            throw new Exception(ret.result_detail);
        }
    }

    /**
     * 把表中键值在aKeys中的记录的sField字段置为sValue
     */
    public static ReturnInfo changeFieldSts(String sTable, String sKeyField, String[] aKeys,
            String sField, String sValue, String sDBPoolName) {
        if (aKeys == null || aKeys.length == 0) {
            return new ReturnInfo(false, ErrInfoRegist.I_ERR_NORMAL, "键值为空", "键值为空");
        }
        StringBuffer sbSql = new StringBuffer("update ").append(sTable).append(" set ").append(sField)
                .append("=? where ").append(sKeyField).append(" in (?");
        DBParam dbParam = new DBParam();
        dbParam.addParam(sValue, "String");
        dbParam.addParam(aKeys[0], "String");
        // The first key's placeholder is written with the opening bracket, and each further key
        // adds ",?". Three keys give "in (?,?,?)", with parameters bound in the order value,
        // first, second, third key.
        for (int i = 1; i < aKeys.length; i++) {
            sbSql.append(",?");
            dbParam.addParam(aKeys[i], "String");
        }
        Result ret = getDBSql(sDBPoolName).executeSql(sbSql.append(")").toString(), dbParam);
        if (ret.result_code != 0) {
            return new ReturnInfo(false, ret.result_code, ret.result_desc, ret.result_detail);
        }
        return new ReturnInfo(true, 0, "更新成功", "更新成功");
    }
}
