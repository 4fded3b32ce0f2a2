/*
 * Keeps parameter rows from the table named by S_PARAM_TAB_NAME in an in-memory cache and offers
 * lookups and writes on that table. reloadConf runs the full query through getDataFromDB, which
 * maps each row into a ConfItem, attaches its apply areas through getApplyArea, stores it in the
 * static htID by ID and drops IDs that no longer come back. getParamValue(String) and
 * bIsInHashtabe read only htID, while getChildGroupParams queries the database on every call. The
 * static write methods (addParam, setParam, delParam, delParamAbsolutely) change only the table,
 * so the cache shows their effect only after a reload through loadConfig, load2Memo or the flag
 * set by AsynLoad2Memo.
 */
package base.config;

import base.config.wholeconfig.ConfigCommon;
import base.config.wholeconfig.ConfigSuper;
import base.db.DBParam;
import base.db.DBSql;
import base.util.DateTime;
import base.util.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class PubTabConf extends ConfObj implements Cloneable,Serializable,ConfigSuper {
    //创建全局配置实例
    static {
        // Runs once when the class is initialized and builds one instance through the titled
        // constructor; what the superclass does with the title is decided in ConfObj.
        new PubTabConf("数据库全局配置项");
    }

    //类名唯一
    private static String S_REG_NAME="base.config.PubTabConf";
    /**
     * Returns the fixed class name that refresh and load2Memo also pass as a literal, so the two
     * must stay the same string.
     */
    public static String getRegisterName(){
        return S_REG_NAME;
    }

    private static StringBuffer sbQuery=new StringBuffer();
    public PubTabConf(String sTitle) {
        super(sTitle);
    }

    public void loadConfig(){
        refresh();
    }
    private static void refresh(){
        try{
            ManageConf.create().reInstance(null,"base.config.PubTabConf");
        }catch(Exception ex){
            throw new RuntimeException("无法更新内存"+ex.getMessage());
        }
    }

    public PubTabConf(){};//构造函数
    private ReturnInfo retInfo = null;
    /**
     * Static map from row ID to ConfItem, shared by every instance; reloadConf fills it and
     * getParamValue(String), bIsInHashtabe and updateApplyArea read it.
     */
    private static Hashtable htID = new Hashtable(); //查找的哈希表

  /**
   * Static map from row ID to a List of ApplyArea, filled in one pass by getApplyArea.
   */
  private static Hashtable htArea = new Hashtable(); //区域的哈希表

  /**
   * Per-instance flag; once true, getApplyArea reuses htArea and never queries the areas again for
   * this instance.
   */
  private boolean bAreaIsLoad = false;

    protected static String S_SEQ_PARAMS_TAB = "SEQ_PARAMS_TAB";
    protected static String S_LOG_NAME = "PubTabConf";
    /**
     * Public and not final, so any reassignment changes the table used by every later query,
     * insert, update and delete here.
     */
    public static  String S_PARAM_TAB_NAME = "CC_PARAMS_TAB";
    /////////////////////////////////////private///////////////////////////////////////
    /**
     * 根据sWhere表达式从数据库提取配置信息
     * @param sWhere 查询时的表达式
     * @param dbParam 变量信息
     * @param htContent 需要保存的Hashtable
     * @return 配置数据项目
     */
    private ConfItem[] getDataFromDB(String sWhere, DBParam dbParam,
       Hashtable htContent) {
      // Runs the base query plus sWhere, turns each row into a ConfItem and, when htContent is
      // given, updates that map in place; returns null on zero rows and throws RuntimeException
      // when the query fails.
      DBSql dbSql = new DBSql();
      StringBuffer sbBaseSQL = new StringBuffer();
      // The base text ends inside a WHERE clause, so sWhere must start with " and ..." or " ORDER
      // BY ..."; the two times are formatted as yyyyMMddHHmmss text so they can be parsed below
      // with the matching Java pattern.
      sbBaseSQL.append(
          " SELECT GROUP_CODE,PARAM_CODE,GROUP_NAME,PARAM_VALUE,"
          + "PARAM_NAME,PARAM_MEMO,PARAM_STS,to_char(BEGIN_TIME,'YYYYMMDDHH24MISS'),"
          +
          "to_char(END_TIME,'YYYYMMDDHH24MISS'),PARENT_PARAM_CODE,PARENT_GROUP_CODE,"
          + "RELA_TAB,ID,IS_READONLY,IS_LEAF,PRIORITY,OUT_ID FROM " + S_PARAM_TAB_NAME + " where"+
          " (IS_DELETE<>'"+
          TagMgr.getTrueTag()+"' or IS_DELETE is null) ");
      sbBaseSQL.append(sWhere);
      ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                           "Read public config table:" +
                           sbBaseSQL.toString());
      // dbParam may be null, as reloadConf passes, when sWhere holds no placeholders.
      Result ret = dbSql.executeSql(sbBaseSQL.toString(), dbParam);
      if (ret.result_code != 0) {
        ManageConf.writeLog(ManageConf.S_LOG_ERR,
                             "Read public config table fail:" +
                             ret.result_detail);
        throw new RuntimeException(ret.result_detail);
      }
      // actual_num is taken as the row count of aaRecord; the loop below indexes aaRecord up to
      // it.
      int nRecord = ret.actual_num;

      if (nRecord > 0) {

        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                             "total record num in intas_params_tab：" +
                             Integer.toString(nRecord));
        String aaRecord[][] = ret.aaRecord;

        ConfItem aTempGroupItem[] = new ConfItem[nRecord];//缓冲配置项目

       // The cache is not cleared first: rows replace their old entries one by one, and IDs that
       // are gone are dropped at the end, so readers never miss an item that stays.
       Hashtable htNewID = new Hashtable();
       String sID = "";
       ////////////////////////////////////////////////////////////
       for (int i = 0; i < nRecord; i++) {
                int j = 0;
                aTempGroupItem[i] = new ConfItem();
                aTempGroupItem[i].sGROUP_CODE = aaRecord[i][j++];
                aTempGroupItem[i].sPARAM_CODE = aaRecord[i][j++];
                aTempGroupItem[i].sGROUP_NAME = aaRecord[i][j++];
                aTempGroupItem[i].sPARAM_VALUE = aaRecord[i][j++];
                aTempGroupItem[i].sPARAM_NAME = aaRecord[i][j++];
                aTempGroupItem[i].sMEMO = aaRecord[i][j++];
                aTempGroupItem[i].sPARAM_STS = aaRecord[i][j++];
                // An empty or null time becomes a null Date rather than a parse attempt; for
                // example "20240101000000" parses as the first second of that day.
                String sVALID_BEGIN_TIME=aaRecord[i][j++];
                if(sVALID_BEGIN_TIME!=null && !sVALID_BEGIN_TIME.equals("")){
                    aTempGroupItem[i].dtVALID_BEGIN_TIME = DateTime.getStandDate("yyyyMMddHHmmss",
                             sVALID_BEGIN_TIME);
                }else{
                    aTempGroupItem[i].dtVALID_BEGIN_TIME=null;
                }
                String sVALID_END_TIME=aaRecord[i][j++];
                if(sVALID_END_TIME!=null && !sVALID_END_TIME.equals("")){
                    aTempGroupItem[i].dtVALID_END_TIME =
                    DateTime.getStandDate("yyyyMMddHHmmss",
                                          sVALID_END_TIME);
                }else{
                    aTempGroupItem[i].dtVALID_END_TIME =null;
                }
                aTempGroupItem[i].sPARENT_PARAM_CODE = aaRecord[i][j++];
                aTempGroupItem[i].sPARENT_GROUP_CODE = aaRecord[i][j++];
                aTempGroupItem[i].sRELA_TAB = aaRecord[i][j++];
                aTempGroupItem[i].sID = aaRecord[i][j++];
                aTempGroupItem[i].sREAD_ONLY = aaRecord[i][j++];
                aTempGroupItem[i].sIS_LEAF = aaRecord[i][j++];
                aTempGroupItem[i].sPRIORITY = aaRecord[i][j++];
                aTempGroupItem[i].sOUT_ID = aaRecord[i][j++];

                // Areas are looked up by the row ID, so an ID with no area rows gets aObj set to
                // null.
                sID = aTempGroupItem[i].sID;
                aTempGroupItem[i].aObj =getApplyArea(sID);
               if(htContent!=null)//添加Hashtable
               {
                   // An existing entry with the same ID is replaced by the new object, so readers
                   // holding the old ConfItem keep the old values.
                   htContent.put(sID,aTempGroupItem[i]);
               }
               htNewID.put(sID,sID);
         ////////////////////////////////////////////////////////////
        }
        if(htContent!=null)
        {
            // keySet() is a live view of the Hashtable, so retainAll removes every cached ID not
            // returned by this query; with IDs {1,2,3} cached and rows {2,3,4} read, ID 1 is
            // removed and 4 added.
            htContent.keySet().retainAll(htNewID.keySet());
        }
        return aTempGroupItem;
      }
      // Zero rows return here before the pruning step, so htContent keeps all its previous entries
      // in that case.
      return null;
    }

  /**
   * 加载区域
   * @param sID String
   * @return ApplyArea[]
   */
  private ApplyArea[] getApplyArea(String sID)
  {
      // The flag is set before the load, so the whole area table is read at most once per instance
      // and then indexed by ID.
      if(!bAreaIsLoad)//区域没有加载
      {
        bAreaIsLoad = true;
        htArea.clear();

        ApplyArea[] aApplyArea =
            ApplyArea.getApplyArea(S_PARAM_TAB_NAME, null);

        if (aApplyArea != null && aApplyArea.length > 0)
        {
            List lContent;  //临时ID的所有区域
            for (int k = 0; k < aApplyArea.length; k++)
            {
                if(aApplyArea[k].id!=null)
                {
                    // Groups the areas by ID: the first area of an ID creates its list, later ones
                    // append; areas with a null id are skipped.
                    lContent = (List)htArea.get(aApplyArea[k].id);
                    if (lContent != null) //已有该ID
                    {
                        lContent.add(aApplyArea[k]);
                    }
                    else
                    {
                        List lNewContent = new ArrayList();
                        lNewContent.add(aApplyArea[k]);
                        htArea.put(aApplyArea[k].id, lNewContent);
                    }
                }
            }
        }
      }
      // A list stored in htArea always holds at least one area, so an unknown ID is the only case
      // that yields null.
      List lTemp = (List) htArea.get(sID);
      if(lTemp==null)
      {
          return null;
      }
     // toArray fills the one-slot array when the list has exactly one area and allocates a new
     // array otherwise; a list of three areas returns a new array of length 3.
     ApplyArea[] aOut = new ApplyArea[1];
     return(ApplyArea[])lTemp.toArray(aOut);
  }
    /////////////////////////////////////public///////////////////////////////////////

    /**
     * 更新缓冲的所有公共配置
     * @return 更新成功后，返回更新成功
     */
    public ReturnInfo reloadConf() {
        // Passing htID makes this the one call that refreshes the shared cache; on failure the
        // exception is logged and turned into a failed ReturnInfo, and the inherited aGroupItem
        // keeps its old value because the assignment never happens.
        try{
            aGroupItem = getDataFromDB(" ORDER BY GROUP_CODE,PRIORITY,PARAM_CODE",
                                   null, htID);
            retInfo = new ReturnInfo(true,"0",
                                     "get params from table intas_params_tab was succeed",
                                     "get params from table intas_params_tab was succeed");
        }catch(Exception ex){
            ManageConf.writeLog(ManageConf.S_LOG_ERR,
                                 "Read public config table:" + ex.getMessage());
            retInfo = new ReturnInfo(false,ErrInfoRegist.I_ERR_READ_TAB_FAIL,ex.getMessage(),ex.getMessage());
        }

        return retInfo;

    }

    /**
     * 更新ID为sID的对应的区域
     * @param sID sID
     * @return 更新成功
     */
    public ReturnInfo updateApplyArea(String sID) {
        // Only IDs already in the cache can be updated; the fresh areas replace aObj on the cached
        // object, and htArea is left as it was.
        if (htID.get(sID) == null) {
            return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"更新失败","找不到配置ID为:" + sID + "数据");
        }

        ConfItem confItem = (ConfItem) htID.get(sID);
        ApplyArea aApplyArea[] = ApplyArea.getApplyArea(sID, S_PARAM_TAB_NAME, null);
        confItem.aObj = aApplyArea;
        return new ReturnInfo(true,0,"更新成功","更新成功");
    }

    /**
     * 判断某ID是否存在
     * @param sID 查找的ID
     * @return 是否存在
     */
    public boolean bIsInHashtabe(String sID) {
        // Same lookup as getParamValue(String), reduced to a yes or no.
        if (htID.get(sID) == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 取得ID对应的参数
     * @param sID ID
     * @return ID对应的参数
     */
    public final ConfItem getParamValue(String sID) {
        // Reads the cache only, so it returns null for any ID added after the last reload.
        return (ConfItem) htID.get(sID);

    }

    /**
     * 根据父组合查询所有的子组号和数据（配置项目必须是ParentGroupKey）
     * @param sParentGroupKey 父组号
     * @return 所有的子组号和数据（配置项目必须是ParentGroupKey）
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey) {
        // Both shorter overloads pass null for the filters they lack, and a null filter adds no
        // condition to the query.
        return getChildGroupParams(sParentGroupKey, null, null);
    }

    /**
     * 根据父组合和父编码查询所有的子组号和数据（配置项目必须是ParentGroupKey）
     * @param sParentGroupKey 父组号
     * @param sParentParamCode 父编码
     * @return 所有的子组号和数据（配置项目必须是ParentGroupKey）
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey,
                                                String sParentParamCode) {
        return getChildGroupParams(sParentGroupKey, sParentParamCode, null);

    }

    /**
     * 根据父组合和父编码外部ID查询所有的子组号和数据（配置项目必须是ParentGroupKey）
     * @param sParentGroupKey 父组号
     * @param sParentParamCode 父编码
     * @param sOutID 外部ID
     * @return 所有的子组号和数据（配置项目必须是ParentGroupKey）
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey,
                                                String sParentParamCode,
                                                String sOutID) {
      // Each optional filter adds its placeholder in the same order as its addParam below; with a
      // parent group of "A", no parent code and an out ID of "X", the clause has two placeholders
      // bound to "A" then "X".
      String sWhere = " and PARENT_GROUP_CODE=? ";
      if (sParentParamCode != null) {
          sWhere = sWhere + " and PARENT_PARAM_CODE=? ";
      }
      if (sOutID != null)
     {
       sWhere = sWhere + " and OUT_ID=? ";
     }
     sWhere = sWhere + " ORDER BY GROUP_CODE,PRIORITY";

     DBParam dbParam = new DBParam();
     dbParam.addParam(sParentGroupKey, "String");//父组合

     if (sParentParamCode != null) {
       dbParam.addParam(sParentParamCode, "String");
     }
     if (sOutID != null) { //外部ID
       dbParam.addParam(sOutID, "String");
     }

      // Passes null for the map, so these rows never touch htID; the result is null when nothing
      // matches.
      return getDataFromDB(sWhere, dbParam,null);

    }

    /**
     * 根据ID删除某条记录
     * @param sID ID
     * @return 是否成功
     */
    public final static ReturnInfo delParam(String sID) {
        // Soft delete: marks the row with ApplyArea.S_DELETE_TAG and, only if that update
        // succeeds, returns the result of deleting the row's areas.
        if (sID == null) {
            return new ReturnInfo(false,-1,"序列sID不能为空","序列sID不能为空");
        } else {
            StringBuffer sbSql=new StringBuffer("update ");
            sbSql.append(S_PARAM_TAB_NAME).append(" set IS_DELETE='").append(
                    ApplyArea.S_DELETE_TAG).append("' where ID=? ");

            DBParam dbParam = new DBParam();
            dbParam.addParam(sID, "String");
            DBSql dbSql = new DBSql();
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                                 "设置删除标志:" +
                                 sbSql.toString());
            Result ret = dbSql.executeSql(sbSql.toString(), dbParam);
            if (ret.result_code != 0) {
                return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
            } else {
               // The cache is not changed here; the item stays in htID until the next reloadConf.
               return ApplyArea.delete(sID, S_PARAM_TAB_NAME, null);
            }
        }
    }

    /**
     * 根据ID彻底删除某条记录
     * @param sID ID
     * @return 是否成功
     */
    public final static ReturnInfo delParamAbsolutely(String sID) {
        if (sID == null) {
            return new ReturnInfo(false,-1,"序列sID不能为空","序列sID不能为空");
        } else {
            // Removes the row itself, then its areas through ApplyArea.deleteAbsolutely; a failed
            // row delete returns before the areas are touched.
            StringBuffer sbSql=new StringBuffer("delete from ");
            sbSql.append(S_PARAM_TAB_NAME).append(" where ID=? ");

            DBParam dbParam = new DBParam();
            dbParam.addParam(sID, "String");
            DBSql dbSql = new DBSql();
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                                 "设置删除标志:" +
                                 sbSql.toString());
            Result ret = dbSql.executeSql(sbSql.toString(), dbParam);
            if (ret.result_code != 0) {
                return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
            } else {
               return ApplyArea.deleteAbsolutely(sID, S_PARAM_TAB_NAME, null);
            }
        }
    }
    /**
     * 新增一个节点
     * @param confItem 需要新加的节点数据
     * @return 是否成功
     */
    public final static ReturnInfo addParam(ConfItem confItem) {

        // 18 columns but 17 placeholders, because IS_DELETE is written as the false tag literal;
        // the addParam calls below must follow the column order exactly.
        StringBuffer sbSql=new StringBuffer("insert into ");
        sbSql.append(S_PARAM_TAB_NAME).append(
                "(ID,GROUP_CODE,GROUP_NAME,PARAM_CODE,").append(
                "PARAM_NAME,PARAM_VALUE,PARAM_STS,PARENT_GROUP_CODE,").append(
                "PARENT_PARAM_CODE,PARAM_MEMO,RELA_TAB,IS_READONLY,").append(
                "IS_DELETE,BEGIN_TIME,END_TIME,IS_LEAF,PRIORITY,OUT_ID)")
                        .append(" values (?,?,?,?,?,?,?,?,?,?,?,?,").append(
                                "'").append(TagMgr.getFalseTag()).append(
                                        "',?,?,?,?,?)");
    DBParam dbParam = new DBParam();
    try {
      // The new ID comes from the sequence and is written back into confItem, so the caller's
      // object carries the ID after the call.
      confItem.sID = PublicFunc.getSequenceVal(S_SEQ_PARAMS_TAB,
                                               S_LOG_NAME, null);
    }
    catch (Exception ex) {
      // When reading the sequence throws, the sequence is created with the bounds below and this
      // item gets a fixed ID instead of a value drawn from it; if creation also fails, nothing is
      // inserted.
      try {
        String sMinValue = "100000000001"; //序列下限
        String sMaxValue = "999999999999"; //序列上限
        String sStartWith = sMinValue; //当前值
        String sStep = "1";
        PublicFunc.createSequence(S_SEQ_PARAMS_TAB, sMinValue, sMaxValue,
                                  sStartWith, sStep, S_LOG_NAME, null);
        confItem.sID = "100000000000";
      }
      catch (Exception ex1) {
            return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"",ex1.getMessage());
        }
    }

    dbParam.addParam(confItem.sID, "String");
    dbParam.addParam(confItem.sGROUP_CODE, "String");
    dbParam.addParam(confItem.sGROUP_NAME, "String");
    dbParam.addParam(confItem.sPARAM_CODE, "String");
    dbParam.addParam(confItem.sPARAM_NAME, "String");
    dbParam.addParam(confItem.sPARAM_VALUE, "String");
    dbParam.addParam(confItem.sPARAM_STS, "String");
    dbParam.addParam(confItem.sPARENT_GROUP_CODE, "String");
    dbParam.addParam(confItem.sPARENT_PARAM_CODE, "String");
    dbParam.addParam(confItem.sMEMO, "String");
    dbParam.addParam(confItem.sRELA_TAB, "String");
    // An empty or null read-only flag is stored as the false tag.
    if(confItem.sREAD_ONLY==null || confItem.sREAD_ONLY.length()==0){
        dbParam.addParam(TagMgr.getFalseTag(), "String");
    }else{
        dbParam.addParam(confItem.sREAD_ONLY, "String");
    }
    // Missing validity times are replaced by fixed far-past and far-future bounds, and these are
    // also written back into confItem.
    if(confItem.dtVALID_BEGIN_TIME==null){
        confItem.dtVALID_BEGIN_TIME =
                DateTime.getStandDate("yyyyMMddHHmmss",
                                      "19000101000001");
    }
    dbParam.addParam(confItem.dtVALID_BEGIN_TIME, "Date");
    if(confItem.dtVALID_END_TIME==null){
        confItem.dtVALID_END_TIME =
                DateTime.getStandDate("yyyyMMddHHmmss",
                                      "30000101000001");
    }
    dbParam.addParam(confItem.dtVALID_END_TIME, "Date");
    // An empty or null leaf flag is stored as the true tag.
    if(confItem.sIS_LEAF==null || confItem.sIS_LEAF.length()==0){
        dbParam.addParam(TagMgr.getTrueTag(), "String");
    }else{
        dbParam.addParam(confItem.sIS_LEAF, "String");
    }
    dbParam.addParam(confItem.sPRIORITY, "String");
    dbParam.addParam(confItem.sOUT_ID,"String");
    DBSql dbSql = new DBSql();
    ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                         "增加一条配置记录:" +
                         sbSql.toString());
    Result ret = dbSql.executeSql(sbSql.toString(), dbParam);
    if (ret.result_code != 0)
    {
      return new ReturnInfo(false,ret.result_code,ret.result_desc,
                            ret.result_detail);
    }
    else
    {
        // On success the new ID is returned as the third argument of ReturnInfo.
        return new ReturnInfo(true,0,
                confItem.sID,"");

    }

  }

    /**
     * 设置节点参数
     * @param confItem 需要修改的节点数据
     * @return 是否修改成功
     */
    public final static ReturnInfo setParam(ConfItem confItem) {
        TagMgr.getTrueTag();
        // An ID is required because it is the only key in the WHERE clause.
        if (confItem.sID == null) {
            return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"节点ID不能为空","节点ID不能为空");
        } else {
            StringBuffer sbSql=new StringBuffer("update ");
            // IS_READONLY and IS_DELETE are not in the SET list, so this method never changes
            // them; null fields in confItem are written as given, with none of the defaults
            // addParam applies.
            sbSql.append(S_PARAM_TAB_NAME).append(
                    " set GROUP_CODE=?,GROUP_NAME=?,PARAM_CODE=?,PARAM_NAME=?,").
                    append(
                            "PARAM_VALUE=?,PARAM_STS=?,PARENT_GROUP_CODE=?,PARENT_PARAM_CODE=?,").
                    append(
                            "PARAM_MEMO=?,RELA_TAB=?,BEGIN_TIME=?,END_TIME=?,IS_LEAF=?,"
                            ).
                    append("PRIORITY=?,OUT_ID=? where ID=? ");
           DBParam dbParam = new DBParam();
            dbParam.addParam(confItem.sGROUP_CODE, "String");
            dbParam.addParam(confItem.sGROUP_NAME, "String");
            dbParam.addParam(confItem.sPARAM_CODE, "String");
            dbParam.addParam(confItem.sPARAM_NAME, "String");
            dbParam.addParam(confItem.sPARAM_VALUE, "String");
            dbParam.addParam(confItem.sPARAM_STS, "String");
            dbParam.addParam(confItem.sPARENT_GROUP_CODE, "String");
            dbParam.addParam(confItem.sPARENT_PARAM_CODE, "String");
            dbParam.addParam(confItem.sMEMO, "String");
            dbParam.addParam(confItem.sRELA_TAB, "String");
            dbParam.addParam(confItem.dtVALID_BEGIN_TIME, "Date");
            dbParam.addParam(confItem.dtVALID_END_TIME, "Date");
            dbParam.addParam(confItem.sIS_LEAF, "String");
            dbParam.addParam(confItem.sPRIORITY, "String");
            dbParam.addParam(confItem.sOUT_ID,"String");
            // The ID is bound last to match the final placeholder in "where ID=?".
            dbParam.addParam(confItem.sID, "String");

            DBSql dbSql = new DBSql();
            ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,
                                 "增加一条配置记录:" +
                                 sbSql.toString());
            Result ret = dbSql.executeSql(sbSql.toString(), dbParam);
            if (ret.result_code != 0) {
                return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
            } else {
                return new ReturnInfo(true,0,"","");

            }
        }
    }

    /**
     * 重新装载配置(同步)
     **/
    public static void load2Memo(){
        try{
            // If the remote reload fails, the local cache is still reloaded through refresh and
            // the original failure is then rethrown wrapped, so callers see an exception even when
            // the local reload worked.
            ConfigCommon.receiveClient("base.config.PubTabConf");
        } catch(Exception ex1) {
            //当前内存可以加载
            refresh();
            throw new RuntimeException(ex1);
        }
    }
    /**
     * 重新装载配置(异步)
     **/
    public static void AsynLoad2Memo(){
        // Only sets the shared ManageConf flag; no reload runs inside this method.
        ManageConf.bNeedFlash = true;
    }

  /**
   * 返回Param所用到的区域的值
   * @param sGroupKey String：组号
   * @param sParamKey String：编号
   * @param sParamSts String：状态
   * @param sAreaType String：区域类型
   * @param sAreaCode String：区域号
   * @param dtTime Date：时间
   * @return ConfItem
   */
  public final ConfItem getParamValue(String sGroupKey, String sParamKey,
                                      String sParamSts,String sAreaType,
                                      String sAreaCode,Date dtTime)
      {
          // First resolves the item by group, code, status and time, then returns it only when its
          // attached areas contain the given area type and code; either miss yields null.
          ConfItem cfRet = getParamValue(sGroupKey, sParamKey,sParamSts, dtTime);//取初始的值
          if (cfRet == null)
          {
              return null;
          }
          ApplyArea[] aApplyArea = (ApplyArea[]) cfRet.aObj;
           if(ApplyArea.isExists(aApplyArea,sAreaType,sAreaCode))
           {
               return cfRet;
           }
           else
          {
               return null;

          }
   }
  /**
   * 根据父组合、父编码和外部ID得到唯一的配置项
   * @param sParentGroupKey 父组号
   * @param sParentParamCode 父编码
   * @param sOutID 外部ID
   * @return 唯一的配置项
   */
  public final ConfItem getParamByOutID_PNode(String sParentGroupKey,
                                               String sParentParamCode,
                                               String sOutID)throws Exception
 {
      ConfItem[] aConfItemTemp = null;
      ConfItem cfRet = null;
      // The database query returns null rather than an empty array when nothing matches, so a null
      // result means no item and one row is taken directly.
      aConfItemTemp = getChildGroupParams(sParentGroupKey, sParentParamCode,
                                          sOutID);
      if (aConfItemTemp != null) {
          // More than one match throws, because callers expect the parent group, parent code and
          // out ID together to name a single row.
          if (aConfItemTemp.length > 1) //不唯一，异常
          {
              throw new Exception("父组号:" + sParentGroupKey + ",父参号:" +
                                  sParentParamCode + ",外部ID" + sOutID +
                                  "不唯一,请检查配置表");
          } else {
              cfRet = aConfItemTemp[0];
          }
      }
      return cfRet;
 }
  /**
   * 根据组号、状态和外部ID得到唯一的配置项
   * @param sGroupKey 组号
   * @param sStatus 状态
   * @param sOutID 外部ID
   * @return 唯一的配置项
   */
  public final ConfItem getParamByOutID_Node(String sGroupKey,
                                               String sStatus,
                                               String sOutID)throws Exception
  {
      ConfItem[] aConfItemTemp = null;
      ConfItem cfRet = null;
      // Unlike getParamByOutID_PNode, this filters by out ID in memory over the group's items
      // rather than in SQL.
      aConfItemTemp = getGroupParams(sGroupKey, sStatus,null);
      if (aConfItemTemp != null) {
          ConfItem cfTemp = null;
          int iNum=0;
          for(int i=0;i<aConfItemTemp.length;i++)
         {
             cfTemp=aConfItemTemp[i];
             // A null sOutID never matches, because equals(null) is false; when exactly one item
             // matches, that item is kept.
             if(cfTemp.sOUT_ID!=null && cfTemp.sOUT_ID.equals(sOutID))
                 {
                     iNum++;
                     cfRet=cfTemp;
                 }
         }
         // Out IDs "7", "8", "7" searched with "7" give a count of 2 and throw; a count of 0
         // returns null.
         if(iNum>1)
          {
              throw new Exception("组号:" + sGroupKey + ",状态:" +
                                  sStatus + ",外部ID" + sOutID +
                                  "不唯一,请检查配置表");
          }
      }
      return cfRet;
  }

}
