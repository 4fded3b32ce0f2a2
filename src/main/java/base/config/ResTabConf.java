/*
 * Reads configuration items from the RES_PARAMS_TAB table into a static ID-keyed cache, and lets
 * callers query and edit that table through a named connection pool. The static block picks the
 * pool name from PubXmlConf and creates the shared caches. reloadConf then runs getDataFromDB,
 * which turns each row into a ConfItem, attaches its area list from getApplyArea and brings htID
 * in line with the rows read. Lookups by ID read only the cache, while the child-group and out-ID
 * lookups query the table each time. The static add, set and delete methods change the database
 * without touching htID, so the cache keeps old data until the configuration is loaded again,
 * which refresh, load2Memo and AsynLoad2Memo each request in their own way.
 */
package base.config;

import base.config.wholeconfig.ConfigCommon;
import base.config.wholeconfig.ConfigSuper;
import base.db.DBParam;
import base.db.DBSql;
import base.util.DateTime;
import base.util.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ResTabConf extends ConfObj implements java.lang.Cloneable,
		java.io.Serializable,ConfigSuper {
	/**
	 * 资源配置读取类
	 * 本配置不直接从配置文件读取，而是从配置表读取
	 * 
	 * @see:ConfItem类
	 */
    private    static String S_DB_POOL_NAME = "";            // 配置资源库存放的库名。读取配置时需要用到
    private    final  static     String S_REG_NAME="base.config.ResTabConf";
    private    static StringBuffer sbQuery = null;
    
    /**
     * Runs once when the class is loaded, so every instance and every static method sees the same
     * pool name and the same two caches; the object built first is not kept by this block.
     */
    static
    {
    	new ResTabConf("资源数据库配置项");
    	PubXmlConf pubXmlConf=new PubXmlConf();
		
        // The pool name comes from the ResDB entry of the DBPoolName group in the XML
        // configuration, filtered by the status tag that TagMgr gives; when no entry is found,
        // S_DB_POOL_NAME keeps its empty default.
        ConfItem cfResDBName = pubXmlConf.getParamValue("DBPoolName", "ResDB",
        		TagMgr.getValidParamStsTag());
        if (cfResDBName != null)
        {
        	// If reading the value throws, a fixed default pool name is used instead.
        	try
        	{
        		S_DB_POOL_NAME = cfResDBName.sPARAM_VALUE;
        	} catch (Exception ex)
        	{
        		S_DB_POOL_NAME = "DB_Default_System_Pool";
        	}
        }
       	// These assignments stand because the later declarations of htID and htArea carry no
       	// initializer; static initializers run in text order, so an explicit null initializer
       	// there would undo this block.
       	sbQuery = new StringBuffer();
       	htID = new Hashtable();
       	htArea = new Hashtable(); 
    }
    public static String getDBPoolName()
    {
    	return S_DB_POOL_NAME;
    }
    public static String getRegisterName()
    {
    	return S_REG_NAME;
    }
    
    public ResTabConf(String sTitle)
    {
    	super(sTitle);
    }
    /**
     * 实现父类的方法:重新加载配置信息
     */
    public void loadConfig()
    {
    	// Reloading goes through ManageConf under this class's registered name rather than calling
    	// reloadConf directly, so a failure reaches the caller as a RuntimeException from refresh.
    	refresh();
    }

    
	/**
	 * 重新加载内存的方法
	 */
	private static void refresh()
    {
        try
        {
        	// Any exception from the re-registration is wrapped in a RuntimeException carrying its
        	// message, so callers of loadConfig and load2Memo get an unchecked failure.
        	ManageConf.create().reInstance(null,S_REG_NAME);
        }
        catch (Exception ex)
        {
           throw new RuntimeException("无法更新内存"+ex.getMessage());
        }        
    }
    private   ReturnInfo retInfo = null;
    
	private static Hashtable    htID;         // [id - ConfItem] 参数项按ID找,对于参数项参数值在使用时能动态的变化
    private static Hashtable    htArea;       // [id - ApplyArea列表]
    /**
     * Set by the first getApplyArea call on this instance and never cleared in this class, so that
     * instance reads the area rows into htArea only once.
     */
    private boolean             bAreaIsLoad = false;  //地域配置表是否加载
    /**
     * 参数表ID的序列名称
     */
    private static final String  S_SEQ_PARAMS_TAB = "SEQ_RES_PARAMS_TAB";
    /**
     * 日志名称
     */
    private static final String  S_LOG_NAME = "ResTabConf";
    
    /**
     * 参数表名称
     */
	public static final String S_PARAM_TAB_NAME = "RES_PARAMS_TAB";
    /**
     * 默认的一个构造函数
     */
	public ResTabConf()
    {
		
    }

   
    /**
     * 根据SQL条件查询指定的参数信息,每条记录加载为一个ConfItem对象
     * @param sWhere
     *            SQL语句条件部分
     * @param dbParam
     *            参数预置内容
     * @param htContent 参数在内存中存放的
     * @param sDBPool 数据库连接池名
     * @return 符合条件的参数信息集合
     */
	private ConfItem[] getDataFromDB(String sWhere, DBParam dbParam,
			Hashtable htContent, String sDBPool)
    {
        // sWhere is appended directly after the IS_DELETE filter, so it must begin with " and" or
        // " ORDER BY". For example, getChildGroupParams with only a parent group passes " and
        // PARENT_GROUP_CODE=?  ORDER BY GROUP_CODE,PRIORITY".
        DBSql dbSql = new DBSql(sDBPool);
        // 获取基本信息
        StringBuffer sbBaseSQL = new StringBuffer();
        // The order of this select list fixes the column positions that the j++ reads below depend
        // on, so a new column must be read at the same position it is selected.
        sbBaseSQL
                .append(
                        " SELECT GROUP_CODE,PARAM_CODE,GROUP_NAME,PARAM_VALUE,")
                .append(
                        "PARAM_NAME,PARAM_MEMO,PARAM_STS,to_char(BEGIN_TIME,'YYYYMMDDHH24MISS'),")
                .append(
                        "to_char(END_TIME,'YYYYMMDDHH24MISS'),PARENT_PARAM_CODE,PARENT_GROUP_CODE,")
                .append(
                        "RELA_TAB,ID,IS_READONLY,IS_LEAF,PRIORITY,OUT_ID FROM ")
                .append(S_PARAM_TAB_NAME).append(
                		" where (IS_DELETE<>'"+TagMgr.getTrueTag()+"' or IS_DELETE is null) ");
        sbBaseSQL.append(sWhere);
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "Read public config table:" +
        		sbBaseSQL.toString());
        Result ret = dbSql.executeSql(sbBaseSQL.toString(), dbParam);
        // A failed query is logged and rethrown as an unchecked exception; reloadConf turns it
        // into a failed ReturnInfo, while the child-group lookups let it propagate.
        if (ret.result_code != 0)
        {
        	ManageConf.writeLog(ManageConf.S_LOG_ERR, "Read public config table fail:" +
    				ret.result_detail);
        	throw new RuntimeException(ret.result_detail);
        }
        int nRecord = ret.actual_num;
        // With no rows the method returns null and leaves htContent unchanged, so callers must
        // check for null before indexing the result.
        if (nRecord > 0)
        {
        	ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2, "total record num in intas_params_tab："
                    + Integer.toString(nRecord));
            String aaRecord[][] = ret.aaRecord;
            ConfItem[] aTempGroupItem = new ConfItem[nRecord];
            // The cache is not cleared first: rows replace their old entries one by one, and IDs
            // that are gone are dropped at the end, so readers never miss an item that stays.
            Hashtable htNewID = new Hashtable();
            String sID = "";
            for (int i = 0; i < nRecord; i++)
            {
            	int j=0;
            	aTempGroupItem[i] = new ConfItem();
            	aTempGroupItem[i].sGROUP_CODE = aaRecord[i][j++];
            	aTempGroupItem[i].sPARAM_CODE = aaRecord[i][j++];
            	aTempGroupItem[i].sGROUP_NAME = aaRecord[i][j++];
            	aTempGroupItem[i].sPARAM_VALUE = aaRecord[i][j++];
            	aTempGroupItem[i].sPARAM_NAME = aaRecord[i][j++];
            	aTempGroupItem[i].sMEMO =aaRecord[i][j++];
            	aTempGroupItem[i].sPARAM_STS = aaRecord[i][j++];
                // Both time columns arrive as 14-digit strings from to_char, matching the
                // yyyyMMddHHmmss pattern; null or empty values give a null date without any parse
                // attempt.
                String sVALID_BEGIN_TIME = aaRecord[i][j++];
                if (sVALID_BEGIN_TIME != null
                        && !sVALID_BEGIN_TIME.equals(""))
                {
                	aTempGroupItem[i].dtVALID_BEGIN_TIME = 
                		DateTime.getStandDate("yyyyMMddHHmmss",
                            sVALID_BEGIN_TIME);
                }
                else
                {
                	aTempGroupItem[i].dtVALID_BEGIN_TIME = null; 
                }
                String sVALID_END_TIME = aaRecord[i][j++];
                if (sVALID_END_TIME != null && !sVALID_END_TIME.equals(""))
                {
                	aTempGroupItem[i].dtVALID_END_TIME = 
                		DateTime.getStandDate("yyyyMMddHHmmss",
                            sVALID_END_TIME);
                }
                else
                {
                	aTempGroupItem[i].dtVALID_END_TIME = null;
                }
                aTempGroupItem[i].sPARENT_PARAM_CODE =  aaRecord[i][j++];
                aTempGroupItem[i].sPARENT_GROUP_CODE =  aaRecord[i][j++];
                aTempGroupItem[i].sRELA_TAB =  aaRecord[i][j++];
                aTempGroupItem[i].sID =  aaRecord[i][j++];
                aTempGroupItem[i].sREAD_ONLY = aaRecord[i][j++]; 
            	
                aTempGroupItem[i].sIS_LEAF = aaRecord[i][j++]; 
                aTempGroupItem[i].sPRIORITY = aaRecord[i][j++]; 
                aTempGroupItem[i].sOUT_ID = aaRecord[i][j++]; 
                sID = aTempGroupItem[i].sID;
                // Each row's area list comes from the map that getApplyArea fills on its first
                // call; rows with no area entries get a null aObj.
                aTempGroupItem[i].aObj = getApplyArea(sID,sDBPool);
                // Only reloadConf passes htID here; the child-group queries pass null, so their
                // results never enter the cache.
                if (htContent != null)
                {
                	htContent.put(sID, aTempGroupItem[i]);
                }
                htNewID.put(sID, sID);
            }
            if (htContent != null)
            {
            	// Removing through the key-set view drops every cached ID that did not appear in
            	// this read; for example, cache {1,2,3} and rows {1,3} leave {1,3}.
            	htContent.keySet().retainAll(htNewID.keySet());
            }
            return aTempGroupItem;
        }
        else
            return null;
    }
    /**
     * 取得指定数据记录的所属地域信息
     * @param sID 被查询的记录ID
     */
    private ApplyArea[] getApplyArea(String sID,String sDBPoolName)
    {
    	// The first call on an instance reads every area row for RES_PARAMS_TAB in one query and
    	// groups the rows into htArea by record ID, skipping rows whose id is null.
    	if(!bAreaIsLoad)
    	{
    		bAreaIsLoad = true;
    		htArea.clear();
    		ApplyArea aApplyArea[] = ApplyArea.getApplyArea(S_PARAM_TAB_NAME,sDBPoolName);
    		if(aApplyArea!=null && aApplyArea.length>0)
    		{
    			List lContent;
    			for(int k=0;k<aApplyArea.length;k++)
    			{
    				if(aApplyArea[k].id != null)
    				{
    					// Several area rows can share one ID, so each ID maps to a list that grows
    					// as its rows arrive.
    					lContent =(List)htArea.get(aApplyArea[k].id);
    					if(lContent != null)
    						lContent.add(aApplyArea[k]);
    					else
    					{
    						List lNewContent = new ArrayList();
    						lNewContent.add(aApplyArea[k]);
        		    		htArea.put(aApplyArea[k].id,lNewContent);
    					}
    				}
    			}
    		}
    		
    	}
		List lTemp = (List)htArea.get(sID);
		if(lTemp ==null)
			return null;
		// toArray fills this one-slot array when the list has a single entry and otherwise
		// allocates a new array of the list's size, so the result holds exactly the list's
		// entries.
		ApplyArea[] aOut = new ApplyArea[1];
		return  (ApplyArea[])lTemp.toArray(aOut);
    }
    /**
     * 实现重新加载配置信息的虚拟方法
     * @return
     */
    public ReturnInfo reloadConf()
    {  	
        // The ordered array is kept in aGroupItem while htID is updated in place. Any exception,
        // including the one getDataFromDB throws, is logged and returned as a failed ReturnInfo
        // with I_ERR_READ_TAB_FAIL instead of being thrown.
        try 
        {   
        	//按优先级递增的顺序将参数装载到hashtable进参数
            aGroupItem = getDataFromDB(
            		" ORDER BY GROUP_CODE,PRIORITY,PARAM_CODE",null,htID,S_DB_POOL_NAME);
            retInfo = new ReturnInfo(true, "0","get params from table intas_params_tab was succeed","get params from table intas_params_tab was succeed");		
		}
		catch (Exception ex) {
			ManageConf.writeLog(ManageConf.S_LOG_ERR,"Read public config table:"+ex.getMessage());
			retInfo = new ReturnInfo(false, ErrInfoRegist.I_ERR_READ_TAB_FAIL, ex.getMessage(),ex.getMessage());	
		}
        return retInfo;
    }            
    /**
     * 按所给的ID重新取得地域信息
     * @param sID    所给的参数ID
     * @return
     */
    public ReturnInfo updateApplyArea(String sID)
    {
    	
    	// Only IDs already in the cache can be refreshed. The item's area list is replaced in
    	// place with a fresh read for that single ID, so every holder of the same ConfItem sees
    	// the new list.
    	if(htID.get(sID)==null)
    	{
    		return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"更新失败","找不到配置ID为:"+sID+"数据");
    	}
		ConfItem confItem = (ConfItem)htID.get(sID);
    	ApplyArea[] aApplyArea = ApplyArea.getApplyArea(sID,S_PARAM_TAB_NAME,
    			S_DB_POOL_NAME);
    	confItem.aObj = aApplyArea;
    	return new ReturnInfo(true,0,"更新成功","更新成功");
    }
    
    /**
     * True when the cache holds an item for the ID.
     */
    private boolean bIsInHashtabe(String sID)
    {
    	if(htID.get(sID)==null)
    		return false;
    	else
    		return true;
    }
    
    /**
     * 按ID取得内存中的参数项
     * 此方法不检查该配置参数的applyarea,所以具有这个属性的配置参数要注意
     * @param sID    id
     * @return
     */
    public final ConfItem getParamValue(String sID)
    {
    	// Returns null when the ID is absent, including before reloadConf has filled the cache.
    	return (ConfItem)htID.get(sID);
    }

    
    /**
     * 下级参数集合的查找
     * 直接取数据库中数据，取出父分组编码为sParentGroupKey的所有参数
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey)
    {
    	return getChildGroupParams(sParentGroupKey,null,null);
    }
    
    /**
     * 下级参数集合的查找
     * 直接取数据库中数据，取出父分组编码为sParentGroupKey，父参数编码为sParentParamCode的所有参数
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey,String sParentParamCode)
    {
    	return getChildGroupParams(sParentGroupKey,sParentParamCode,null);
    }
    
    /**
     * 下级参数集合的查找
     * 直接取数据库中数据，取出父分组编码为sParentGroupKey，父参数编码为sParentParamCode，
     * 外部ID为sOutID的所有参数(为null的条件不参与查询)
     */
    public final ConfItem[] getChildGroupParams(String sParentGroupKey,String sParentParamCode,String sOutID)
    {
        // Each optional condition is added to the SQL and to dbParam in the same order, so
        // placeholders and values line up. sParentGroupKey is always bound, and a null there
        // compares as unknown in SQL and matches no row.
        String sWhere = " and PARENT_GROUP_CODE=? ";
        if(sParentParamCode!=null)
        {
        	sWhere += " and PARENT_PARAM_CODE=? ";  
        }
        if(sOutID!=null)
        {
        	sWhere += " and OUT_ID=? ";  
        }
        sWhere+=" ORDER BY GROUP_CODE,PRIORITY";
		DBParam dbParam=new DBParam();   			//预制表达式
		dbParam.addParam(sParentGroupKey, "String");
		if(sParentParamCode!=null)
		{
			dbParam.addParam(sParentParamCode, "String");	
		}
		if(sOutID!=null)
		{
			dbParam.addParam(sOutID, "String");	
		}
      	return getDataFromDB(sWhere,dbParam,null,S_DB_POOL_NAME);
    }
    
	/**
	 * 根据ID删除参数项,其实是做了标志
	 * 
	 * @param sID
	 *            参数项的ID
	 * @return 删除是否成功
	 */
	public static final ReturnInfo delParam(String sID)
	{
		// The row is only marked with ApplyArea.S_DELETE_TAG. Its area rows are then removed
		// through ApplyArea.delete, and that second result is what the caller receives.
		if (sID == null)
		{
			return new ReturnInfo(false, -1, "序列sID不能为空", "序列sID不能为空");
		}
		String sSql = "update " + S_PARAM_TAB_NAME + " set IS_DELETE='"+
				ApplyArea.S_DELETE_TAG+"' where ID=? ";
        DBParam dbParam=new DBParam();   			//预制表达式
        dbParam.addParam(sID, "String");
        DBSql dbSql=new DBSql(S_DB_POOL_NAME);
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,"设置删除标志:" +sSql.toString());
        Result ret=dbSql.executeSql(sSql,dbParam);
        if(ret.result_code!=0) 
        {
            return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
        }
        return ApplyArea.delete(sID,S_PARAM_TAB_NAME,null);  		
	}
	/**
	 * 根据ID彻底删除参数项
	 * 
	 * @param sID
	 *            参数项的ID
	 * @return 删除是否成功
	 */
	public static final ReturnInfo delParamAbsolutely(String sID)
	{
		if (sID == null)
		{
			return new ReturnInfo(false, -1, "序列sID不能为空", "序列sID不能为空");
		}
        // Unlike delParam, this removes the row from the table, and its area rows go through
        // ApplyArea.deleteAbsolutely with this class's pool name.
        String sSql = "delete from " + S_PARAM_TAB_NAME +
                      " where ID=? ";
        DBParam dbParam=new DBParam();   			//预制表达式
        dbParam.addParam(sID, "String");
        DBSql dbSql=new DBSql(S_DB_POOL_NAME);
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,"设置删除标志:" +sSql.toString());
        Result ret=dbSql.executeSql(sSql,dbParam);
        if(ret.result_code!=0) 
        {
            return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
        }
        return ApplyArea.deleteAbsolutely(sID,S_PARAM_TAB_NAME,S_DB_POOL_NAME);  
	}	
   	/**
   	 * 增加一个参数配置,不实时更新内存...
   	 * @param confItem
   	 * @return     成功时sRetSimpleInfo为新参数项的ID
   	 */
	public static final ReturnInfo addParam(ConfItem confItem)
    {
        // The VALUES list has seventeen placeholders plus a literal IS_DELETE set to the false
        // tag, and the addParam calls below must follow the column order exactly.
        StringBuffer sbSql = new StringBuffer("insert into ");
        sbSql.append(S_PARAM_TAB_NAME)
             .append("(ID,GROUP_CODE,GROUP_NAME,PARAM_CODE,")
             .append("PARAM_NAME,PARAM_VALUE,PARAM_STS,PARENT_GROUP_CODE,")
             .append("PARENT_PARAM_CODE,PARAM_MEMO,RELA_TAB,IS_READONLY,")
             .append("IS_DELETE,BEGIN_TIME,END_TIME,IS_LEAF,PRIORITY,OUT_ID)")
             .append(" values (?,?,?,?,?,?,?,?,?,?,?,?,")
             .append("'").append(TagMgr.getFalseTag()).append("',?,?,?,?,?)");
        DBParam dbParam=new DBParam(); //预制表达式
         
    	try
        {
    	    // The new ID is taken from the SEQ_RES_PARAMS_TAB sequence.
    	    confItem.sID = PublicFunc.getSequenceVal(S_SEQ_PARAMS_TAB,S_LOG_NAME,S_DB_POOL_NAME);
        }
    	catch(Exception ex)
        {
    		try
    		{
    		    // If the sequence cannot be read, it is created to start at 100000000001 and this
    		    // row takes 100000000000, one below the sequence minimum, so later sequence values
    		    // cannot collide with it. If creation fails too, the error message is returned in
    		    // a failed ReturnInfo.
    		    final String sMinValue = "100000000001";
    		    final String sMaxValue = "999999999999"; 
                String sStartWith=sMinValue;
                String sStep="1";
                PublicFunc.createSequence(S_SEQ_PARAMS_TAB,sMinValue,sMaxValue,sStartWith,sStep,S_LOG_NAME,S_DB_POOL_NAME);
                confItem.sID = "100000000000"; 
            }
            catch(Exception ex1)
            {
                return  new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"",ex1.getMessage());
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
        // A null or empty read-only flag is stored as the false tag, while a null or empty leaf
        // flag below is stored as the true tag.
        if(confItem.sREAD_ONLY==null || confItem.sREAD_ONLY.length()==0)
        {
        	    dbParam.addParam(TagMgr.getFalseTag(), "String");
        }
        else
        {
        	   dbParam.addParam(confItem.sREAD_ONLY, "String");
        }
        // Missing validity times are replaced with fixed far-past and far-future bounds, and the
        // defaults are written back into confItem, so the caller's object changes too.
        if(confItem.dtVALID_BEGIN_TIME==null)
        {
        	confItem.dtVALID_BEGIN_TIME = DateTime.getStandDate("yyyyMMddHHmmss","19000101000001");
        }
        dbParam.addParam(confItem.dtVALID_BEGIN_TIME, "Date");
        if(confItem.dtVALID_END_TIME==null)
        {
        	confItem.dtVALID_END_TIME = DateTime.getStandDate("yyyyMMddHHmmss","30000101000001");
        }
        dbParam.addParam(confItem.dtVALID_END_TIME, "Date");
        if(confItem.sIS_LEAF==null || confItem.sIS_LEAF.length()==0)
        {
        	    dbParam.addParam(TagMgr.getTrueTag(), "String");
        }
        else
        {
        	   dbParam.addParam(confItem.sIS_LEAF, "String");
        }
        dbParam.addParam(confItem.sPRIORITY, "String");
        dbParam.addParam(confItem.sOUT_ID, "String");
        DBSql dbSql=new DBSql(S_DB_POOL_NAME);
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,"增加一条配置记录:" +sbSql.toString());
        Result ret=dbSql.executeSql(sbSql.toString(),dbParam);
        if(ret.result_code!=0) 
        {
            return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
        }
        // On success the new ID is returned in sRetSimpleInfo.
        return new ReturnInfo(true,0,confItem.sID,"");
    }
    
	/**
	 * 根据ID更新参数项
	 * 
	 * @param confItem 配置对象,必需不为空并且ID不为空
	 * @return 更新是否成功
	 */
    public static final ReturnInfo setParam(ConfItem confItem)
    {
    	TagMgr.getTrueTag();
        // confItem itself must be non-null, since its ID is read before any other check.
        if(confItem.sID==null)
        {
            return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"节点ID不能为空","节点ID不能为空");
        }
        StringBuffer sbSql = new StringBuffer("update ");
        sbSql.append(S_PARAM_TAB_NAME)
             .append(" set GROUP_CODE=?,GROUP_NAME=?,PARAM_CODE=?,PARAM_NAME=?,")
             .append("PARAM_VALUE=?,PARAM_STS=?,PARENT_GROUP_CODE=?,PARENT_PARAM_CODE=?,")
             .append("PARAM_MEMO=?,RELA_TAB=?,BEGIN_TIME=?,END_TIME=?,IS_LEAF=?,")
             .append("PRIORITY=?,OUT_ID=? where ID=? ");
        DBParam dbParam=new DBParam(); //预制表达式
        
        // Fifteen SET values are bound in the order of the SQL above, then the ID for the WHERE
        // clause. Unlike addParam, no defaults are filled in, and IS_READONLY and IS_DELETE are
        // left as they are.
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
        dbParam.addParam(confItem.sOUT_ID, "String");
        dbParam.addParam(confItem.sID, "String");
        DBSql dbSql=new DBSql(S_DB_POOL_NAME);
        ManageConf.writeLog(ManageConf.S_LOG_DEBUG_2,"增加一条配置记录:" +sbSql.toString());
        Result ret=dbSql.executeSql(sbSql.toString(),dbParam);
        if(ret.result_code!=0) 
        {
            return new ReturnInfo(false,ret.result_code,ret.result_desc,ret.result_detail);
        }
        return new ReturnInfo(true,0,"","");
    }
    /**
     * 实时加载配置信息
     */
    public static void load2Memo()
    {
    			// Asks ConfigCommon to reload under this class's registered name. On failure a
    			// direct refresh is tried and the original exception is then thrown wrapped,
    			// unless refresh throws first.
    			try
    			{
        			ConfigCommon.receiveClient(ResTabConf.S_REG_NAME);
    			}
    			catch(Exception ex1)
    			{
    				//如果尝试失败，试着重新装载
    				refresh();
    				throw new RuntimeException(ex1);
    			}
    }

    /**
     * 设置刷新标志，异步加载配置信息
     */
    public static void AsynLoad2Memo()
    {
		// Only sets ManageConf.bNeedFlash; this call loads nothing itself.
		ManageConf.bNeedFlash = true;
    }
	/**
	 * 根据参数组号,参数编号 ，参数状态 参数项的生效地区信息,参数项的生效时间查找参数项
	 * 地域信息包括:地域类型,地域CODE
	 * 时间包范信息:生效时间，失效时间
	 * 
	 * @param sGroupKey
	 *            组号
	 * @param sParamKey
	 *            参数
	 * @param sParamSts
	 *            状态
	 * @param sAreaType
	 *            地域类型
	 * @param sAreaCode
	 *            地域CODE
	 * @param dtTime
	 *            生效时间
	 * @return 对应的ConfItem值
	 */
	public final ConfItem getParamValue(String sGroupKey, String sParamKey,
			String sParamSts, String sAreaType, String sAreaCode, Date dtTime)
	{
		// The lookup by group, parameter, status and time is done by the four-argument
		// getParamValue. Its result is kept only if ApplyArea.isExists accepts the area type and
		// code against the item's area list.
		ConfItem cfRet = getParamValue(sGroupKey, sParamKey,sParamSts,dtTime);
		if (cfRet == null)
			return null;
		ApplyArea[] aApplyArea = (ApplyArea[]) cfRet.aObj;
		if(ApplyArea.isExists(aApplyArea, sAreaType, sAreaCode))
			return cfRet;
		return null;
		
	}
	/**
	 * 根据外部ID,和父节点,以及父节点的静态编号来查找一个参数
	 * @param sParentGroupKey   父节点组号,来自于参数树
	 * @param sParentParamCode  父静态节点,来自于参数树
	 * @param sOutID           外部ID编号
	 * @return 对应的ConfItem值
	 */
	public final ConfItem getParamByOutID_PNode(String sParentGroupKey,String sParentParamCode,String sOutID) throws Exception
	{
        // Goes to the database on each call. Because getDataFromDB returns null for no rows, a
        // non-null array has at least one item, so index 0 exists; more than one match is reported
        // as a checked Exception.
        ConfItem[] aConfItemTemp = getChildGroupParams(sParentGroupKey,sParentParamCode,sOutID);
		if(aConfItemTemp!=null)
		{
			
			if(aConfItemTemp.length>1)
			{
				throw new Exception("父组号:"+sParentGroupKey+",父参号:"+sParentParamCode+",外部ID"+sOutID+"不唯一,请检查配置表");
			}
			return aConfItemTemp[0];
		}
		return null;
	}
	/**
	 * 根据外部ID,组号,以及参数的状态
	 * @param sGroupKey   组编码
	 * @param sStatus  参数状态
	 * @param sOutID           外部ID编号
	 * @return 对应的ConfItem值
	 */
	public final ConfItem getParamByOutID_Node(String sGroupKey,String sStatus,String sOutID) throws Exception
	{
        // Scans the group's items from getGroupParams and matches OUT_ID with equals; a null
        // sOutID matches nothing, because items with a null OUT_ID are skipped and equals(null) is
        // false.
        ConfItem[] aConfItemTemp = getGroupParams(sGroupKey,sStatus,null);
        int iNum = 0;
		ConfItem cfRet = null;
		if(aConfItemTemp!=null)
		{
			for(int i=0;i<aConfItemTemp.length;i++)
			{
				ConfItem cfTemp = aConfItemTemp[i];
				if(cfTemp.sOUT_ID != null && cfTemp.sOUT_ID.equals(sOutID))
				{
					iNum++;
					cfRet = cfTemp;
				}
			}
			// Two or more matches throw; with one match that item is returned, and with none the
			// result is null.
			if(iNum>1)
			{
				throw new Exception("组号:"+sGroupKey+",状态:"+sStatus+",外部ID"+sOutID+"不唯一,请检查配置表");
			}
			return cfRet;
		}
		return null;
	}

}
