/*
 * Reads and writes rows of the cc_apply_area table. Each row ties an ID and an owner name to one
 * region, given as a region type (the city or county tag) and a region id. Queries return only
 * rows whose IS_DELETE column holds the false tag or is null. addApplyAreas inserts a whole array
 * through one DBSession, after rejecting region pairs already stored and taking each inner_id from
 * a database sequence. Most delete methods only set IS_DELETE to the true tag; deleteAbsolutely
 * removes rows outright. A null or empty pool name means the default connection pool.
 */
package base.config;

import base.db.DBMap;
import base.db.DBParam;
import base.db.DBSession;
import base.db.DBSql;
import base.db.ICopy;
import base.util.Result;

import java.io.Serializable;

//===============================================
//以下处理地市或区县
//===============================================
public class ApplyArea implements Cloneable,Serializable, ICopy{
	
	//构造函数中会使用
	public String id;
	public String inner_id;
	public String region_type;
	public String region_id;
	public String owner_name;
	public ApplyArea(){}
	public ApplyArea(String sID,String sRegion_type,String sRegion_ID, String sOwnerName){
		 
		  this.id=sID;
		  this.region_id=sRegion_ID;
		  this.region_type=sRegion_type;
		  this.owner_name=sOwnerName;
		
	}
	
	//数据库表名
	protected static String sTableName = "cc_apply_area";
	/**
	 * Both IS_DELETE values come from TagMgr: queries treat the false tag or null as a live row,
	 * and the delete methods write the true tag.
	 */
	protected static final String S_UNDELETE_TAG = TagMgr.getFalseTag();
	protected static final String S_DELETE_TAG = TagMgr.getTrueTag();
	/**
	 * The leading and trailing spaces matter, because this text is spliced between a "where ..."
	 * clause and an "order by" clause.
	 */
	private final static String sDefaultCond = new StringBuffer()
	.append(" and (IS_DELETE='").append(S_UNDELETE_TAG).append("' or IS_DELETE is null) ").toString();
	private final static String S_NORMAL_ERR ="-1";
	private final static String S_SEQ_APPLY_AREA ="SEQ_APPLY_AREA";
	private final static String S_LOG_NAME ="ApplyArea";

	//获取一些标志的定义
	public static final String getCityTag(){return TagMgr.getCityTag();}
	public static final String getCountyTag(){return TagMgr.getCountyTag();}


	/**
	 * Returns a blank instance; none of the fields are copied.
	 */
	public Object CopySelf(){
		return new ApplyArea();
	}
	
	private static ApplyArea[] list(String where, DBParam param, String sDBPoolName) {
		// The cast needs DBMap.query to return an array whose runtime type is ApplyArea[]; a null
		// result is passed on, so callers must handle null as well as an empty array.
		Object[] aTemp = DBMap.query(new ApplyArea(), sTableName, where, param,
				sDBPoolName);
		if (aTemp != null)
			return (ApplyArea[]) aTemp;
		return null;
	}
	
	//============================================
	//查询,查询结果后处理时可使用
	//============================================
	public static ApplyArea[] getApplyArea(String sOwnerName){
		return getApplyArea(sOwnerName,null);
	}
	public static ApplyArea[] getApplyArea(String sOwnerName,String sDBPoolName){
		
		// An empty owner name returns null without querying.
		if(PublicFunc.isEmpty(sOwnerName))return null;
		
		String sWhere=new StringBuffer()
		.append("where OWNER_NAME=? ")
		.append(sDefaultCond)
		.append("order by ID,REGION_TYPE,REGION_ID ")
		.toString();		
				
		DBParam dbParam=new DBParam();				
		dbParam.addParam(sOwnerName,"String");
		
		return list(sWhere,dbParam,sDBPoolName);
	}
    
	public static ApplyArea[]  getApplyArea(String sID,String sOwnerName,String sDBPoolName){
		
		// Only null is rejected here; empty strings are still sent as parameters.
		if(sID==null || sOwnerName==null) return null;
		
		String sWhere=new StringBuffer()
		.append("where ID=? and OWNER_NAME=? ")
		.append(sDefaultCond)
		.append("order by REGION_TYPE,REGION_ID ")
		.toString();

		DBParam dbParam=new DBParam();				
		dbParam.addParam(sID,"String");
		dbParam.addParam(sOwnerName,"String");

		return list(sWhere,dbParam,sDBPoolName);
	}
	public static ApplyArea[] getApplyArea(String sID,String sOwnerName,String sType,String sDBPoolName){
		
		String sWhere=new StringBuffer()
		.append(" where ID=? and OWNER_NAME=? and REGION_TYPE=?")
		.append(sDefaultCond)
		.append("order by REGION_TYPE,REGION_ID ")
		.toString();
				
		DBParam dbParam=new DBParam();				
		dbParam.addParam(sID,"String");
		dbParam.addParam(sOwnerName,"String");
		dbParam.addParam(sType,"String");
		
		return list(sWhere,dbParam,sDBPoolName);
	}

	//============================================
	//添加
	//============================================
	 
	/**
	 * 添加地域适用范围，如果在插入以前表中存在相同的<br>地域适用范围，则记录已经存在，不重新插入
	 */
 
	public static ReturnInfo addApplyArea( ApplyArea applyArea){
		// A null pool name makes addApplyAreas keep the session's default pool.
		ApplyArea[] aApplyArea = new ApplyArea[1];
		aApplyArea[0] = applyArea;
		return addApplyAreas(aApplyArea,null);
	}
	
	public static ReturnInfo addApplyArea( ApplyArea applyArea,String sDBPoolName){
		ApplyArea[] aApplyArea = new ApplyArea[1];
		aApplyArea[0] = applyArea;
		return addApplyAreas(aApplyArea,sDBPoolName);
	}
	 
	/**
	 * 添加地域适用范围，如果在插入以前表中存在相同的<br>地域适用范围,则已存在此项，不重复添加
	 */
 
	public static ReturnInfo addApplyAreas( ApplyArea[] aData,String sDBPoolName){

		// A null array is rejected before any session is opened.
		if (aData==null) return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"传入地区数组为空，无法插入","传入地区数组为空，无法插入，请检查代码");
		String sSql = new StringBuffer()
		.append("insert into CC_APPLY_AREA(ID,INNER_ID,REGION_TYPE,REGION_ID,IS_DELETE,OWNER_NAME)")
		.append("VALUES (?,?,?,?,'")
		.append(TagMgr.getFalseTag())
		.append("',?)").toString();

		// All rows for the array are queued on this one session, and the result of closeSession
		// decides success for the whole batch.
		DBSession session = DBSession.openSession();
		if(!PublicFunc.isEmpty(sDBPoolName)) session.setPoolName(sDBPoolName);
		for (int i = 0;i<aData.length;i++){
			// Each element is checked by re-querying the live rows for its ID and owner and
			// matching both region_type and region_id. The index in the message is zero-based, so
			// a clash on the first element reads "第0个".
			if (isExists(getApplyArea(aData[i].id,aData[i].owner_name,sDBPoolName), aData[i].region_type, aData[i].region_id))
			{
				session.clearSession();
				session.closeSession();
				String sErrorInfo = new StringBuffer().append("插入的第")
				.append(i).append("个适用地域[").append("region_type=").append(aData[i].region_type)
				.append(",region_id:").append(aData[i].region_id).append("]与表中数据重复,插入失败").toString();
				return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,sErrorInfo,sErrorInfo);
			} else{
				DBParam dbParam = new DBParam();
				dbParam.addParam(aData[i].id,"String");
				//序列不存在时先创建序列，本条记录取1
				try
				{
					// The inner_id is written back into the caller's object, so after a successful
					// call the array holds the keys that delete(ApplyArea[]) later reads.
					aData[i].inner_id = PublicFunc.getSequenceVal(S_SEQ_APPLY_AREA,S_LOG_NAME,sDBPoolName);
				}
				catch(Exception ex)
				{					
					try
					{
						String sMinValue ="1";
						String sMaxValue ="999999999999";
						// The new sequence starts at 2 because this row takes 1, so the next row
						// drawn from it gets 2 rather than a second 1.
						String sStartWith = "2";
						String sStep ="1";
						PublicFunc.createSequence(S_SEQ_APPLY_AREA,sMinValue,sMaxValue,
							sStartWith,sStep,S_LOG_NAME,sDBPoolName);
						aData[i].inner_id = "1";
					}
					catch(Exception ex1)
					{
						// Rows queued for earlier elements are dropped, as on a duplicate.
						session.clearSession();
						session.closeSession();
						return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"",ex1.getMessage());
					}
				}
				 
				// Parameter order follows the column list: ID, INNER_ID, REGION_TYPE and
				// REGION_ID, then OWNER_NAME after the literal IS_DELETE value.
				dbParam.addParam(aData[i].inner_id,"String");
				dbParam.addParam(aData[i].region_type,"String");
				dbParam.addParam(aData[i].region_id,"String");
				dbParam.addParam(aData[i].owner_name,"String");		
				session.insert(sSql,dbParam);
			}
		}

		// An empty array still opens and closes the session, and reports success if closeSession
		// returns true.
		if (session.closeSession()) return new ReturnInfo(true,"0","插入成功","插入成功");

		return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"插入失败，请检查日志","插入失败，请检查日志");
	}


	//============================================
	//删除
	//============================================

    /**
     * 删除，该接口只是做一个标志，而不真正去做删除。
     */
	public static ReturnInfo delete(String[] aInnerID){
		return delete(aInnerID,null);
	}
	 
	/**
	 * 删除，该接口只是做一个标志，而不真正去做删除。
	 */
 
	public static ReturnInfo delete(String[] aInnerID,String sDBPoolName){
		// A soft delete: PublicFunc.changeFieldSts sets IS_DELETE to the true tag on the rows
		// whose INNER_ID is in the array.
		return PublicFunc.changeFieldSts(sTableName,"INNER_ID",aInnerID, "IS_DELETE",S_DELETE_TAG,sDBPoolName);
	}

	 
	/**
	 * 删除适用地域，该接口只是做一个标志，而不真正去做删除。
	 */
 
	public static ReturnInfo delete(ApplyArea[] aData){
		return delete(aData,null);
	}
	
	 
	/**
	 *  删除适用地域，该接口只是做一个标志，而不真正去做删除。
	 */
	public static ReturnInfo delete(ApplyArea[] aData,String sDBPoolName){
		if (aData==null) return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"传入地区数组为空，无法删除","传入地区数组为空，无法删除，请检查代码");
		String[] aInnerID = new String[aData.length];
		for (int i= 0;i<aData.length;i++){
			// The keys come from the caller's objects, typically ones returned by a query or
			// filled in by addApplyAreas.
			aInnerID[i]=aData[i].inner_id;
		}
		return delete(aInnerID,sDBPoolName);
	}
 
	/**
	 * 删除适用地域，该接口只是做一个标志，而不真正去做删除。
	 */
	public static ReturnInfo delete(String sID,String sOwnerName,String sType){
		return delete(sID,sOwnerName,sType,null);
	}
	 
	/**
	 * Marks every row with this ID and owner as deleted, whatever its region. The arguments are
	 * bound without a null check.
	 */
	public static ReturnInfo delete(String sID,String sOwnerName,String sType,String sDBPoolName){
		
		String sSQL=new StringBuffer()
		.append("update ").append(sTableName)
		.append(" set IS_DELETE='").append(S_DELETE_TAG).append("' ")
		.append(" where ID=? ")
		.append(" and OWNER_NAME=?")
		.toString();

		DBParam dbParam=new DBParam();
		dbParam.addParam(sID,"String");
		dbParam.addParam(sOwnerName,"String");

		// A null sType leaves the update covering all region types for this ID and owner.
		if (sType != null) {
			sSQL = new StringBuffer().append(sSQL).append(" and REGION_TYPE=?").toString();
			dbParam.addParam(sType,"String");
		}
		
		DBSql dbSql = null;
		if (PublicFunc.isEmpty(sDBPoolName)) dbSql = new DBSql();
		else dbSql = new DBSql(sDBPoolName);
		
		Result result = dbSql.executeSql(sSQL,dbParam);

		// Only result_code 0 counts as success; the failure message points to the log rather than
		// carrying result_detail.
		if (result.result_code==0) return new ReturnInfo(true,"0","删除成功","删除成功");
		else return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"删除失败，请检查日志","删除失败，请检查日志");
		
	}

	/**
	 * 真正从数据库中删除,该接口在未充分考虑前不要轻易使用
	 */
 
	public static ReturnInfo deleteAbsolutely(String sID,String sOwnerName){
		return deleteAbsolutely(sID,sOwnerName,null);
	}
	/**
	 * Removes every row for this ID and owner, including rows already marked deleted. On failure,
	 * result_detail is returned as the detail text.
	 */
	public static ReturnInfo deleteAbsolutely(String sID,String sOwnerName,String sDBPoolName){
		if(sID==null || sOwnerName==null )
		{
			return new ReturnInfo(false,S_NORMAL_ERR,"sID,sOwnerName入参不能为null","sID,sOwnerName入参不能为null");
		}
		String sSQL=new StringBuffer()
		.append("delete from ").append(sTableName)		
		.append("  where ID=? ")
		.append(" and OWNER_NAME=?")
		.toString();

		DBParam dbParam=new DBParam();
		dbParam.addParam(sID,"String");
		dbParam.addParam(sOwnerName,"String");
		
		DBSql dbSql = null;
		if (PublicFunc.isEmpty(sDBPoolName)) dbSql = new DBSql();
		else dbSql = new DBSql(sDBPoolName);		

		Result result = dbSql.executeSql(sSQL,dbParam);

		if (result.result_code==0) return new ReturnInfo(true,"0","删除成功","删除成功");
		else return new ReturnInfo(false,ErrInfoRegist.I_ERR_NORMAL,"删除失败，请检查日志",result.result_detail);
	}

	/**
	 * 删除适用地域，该接口只是做一个标志，而不真正去做删除。
	 */
	public static ReturnInfo delete(String sInnerID){
		return delete(sInnerID,null);
	}
	
	 
	/**
	 * 删除适用地域，该接口只是做一个标志，而不真正去做删除。
	 */
 
	public static ReturnInfo delete(String sInnerID,String sDBPoolName){
		String[] aInnerID = new String[1];
		aInnerID[0] = sInnerID;
		return PublicFunc.changeFieldSts(sTableName,"INNER_ID",aInnerID, "IS_DELETE",S_DELETE_TAG,sDBPoolName);
	}
	//============================================
	//常用方法
	//============================================
	 

	/**
	 * 获取地市
	 */
	public static  ApplyArea[] getCitys(ApplyArea[] aAllArea){
		return getAreas(aAllArea,TagMgr.getCityTag());
	}
	/**
	 * 获取区县
	 */
	public static  ApplyArea[] getCountys(ApplyArea[] aAllArea){
		return getAreas(aAllArea,TagMgr.getCountyTag());
	}

	/**
	 * 获取指定类型的范围
	 */
	private static  ApplyArea[] getAreas(ApplyArea[] aAllArea,String sType){

		// A null array gives null; a null type returns the same array unfiltered.
		if (aAllArea==null) return null;
		if (sType==null) return aAllArea;

		int iLen = aAllArea.length;
		int iFitNum = 0;
		// The first pass counts matches so that the result array has exactly that length. For
		// example, types [city, county, city] with sType city give a count of 2, and the result
		// holds elements 0 and 2 in their original order.
		for (int i=0;i<iLen;i++){
			if (aAllArea[i].region_type.equals(sType)) iFitNum++;
		}

		ApplyArea[] aRetApplyArea = new ApplyArea[iFitNum];
		iFitNum = 0;
		for (int i=0;i<iLen;i++){
			if (aAllArea[i].region_type.equals(sType)) aRetApplyArea[iFitNum++]=aAllArea[i];
		}
		return aRetApplyArea;
		
	}

	/**
	 * 更新适用地域后，若属于公共表配置则重新加载其缓存
	 */ 
	public static void updateMemo(String sID,String sOwnerName)
	{		
		// sOwnerName must not be null; only PubTabConf's table as owner triggers a reload, and
		// only if that config already holds sID.
		if (sOwnerName.equalsIgnoreCase(PubTabConf.S_PARAM_TAB_NAME)){
			try{
				// ManageConf.create runs first so that getConfObj has an instance to look in.
				ManageConf.create();
				PubTabConf pubTab = (PubTabConf)ManageConf.getConfObj("base.config.PubTabConf");
				if (pubTab==null) return;
				if (pubTab.bIsInHashtabe(sID)){
					pubTab.loadConfig();				
				}				
			}catch(Exception ex){
				ex.printStackTrace();
				// Failures are rethrown unchecked, so a reload error reaches the caller instead of
				// being swallowed.
				throw new RuntimeException(ex);
			}			
		}
	}

	/**
	 * Used by addApplyAreas to detect a region pair that is already stored. An empty or null array
	 * means no match.
	 */
	public static boolean isExists(ApplyArea[] aAllArea, String sType, String sAreaCode){
		if(aAllArea==null||aAllArea.length==0){
			return false;
		}
		int iLen = aAllArea.length;
		// A row with a null region_type or region_id does not match and the scan goes on; a null
		// sType or sAreaCode matches nothing.
		try{
			for (int i = 0;i<iLen;i++){
				if (sType.equals(aAllArea[i].region_type) && sAreaCode.equals(aAllArea[i].region_id)) return true;
			}
			return false;
		}
		catch(Exception ex){
			return false;
		}
	}
}
