/*
 * Holds one configuration parameter: its group and parameter codes, value, status and validity
 * window, with optional parent codes, a related table, a priority and an attached object. Both
 * constructors route the core fields through setAttribe, which turns the validity strings into
 * Date values. The shorter constructor leaves sID, the hierarchy fields, sPRIORITY and aObj null.
 */
package base.config;

import base.util.DateTime;

import java.io.Serializable;
import java.util.Date;

//===============================================
//配置项
//===============================================
public class ConfItem implements Cloneable,Serializable
{
	public String sID;
	public String sGROUP_CODE;
	public String sGROUP_NAME;
	public String sPARAM_CODE;
	public String sPARAM_VALUE;
	public String sPARAM_NAME;
	public String sMEMO;
	public String sPARAM_STS;
	public Date dtVALID_BEGIN_TIME;
	public Date dtVALID_END_TIME;
	public String sIS_LEAF;
	public String sREAD_ONLY;
	public String sPARENT_PARAM_CODE;
	public String sPARENT_GROUP_CODE;
	public String sRELA_TAB;
	public String sOUT_ID;
	/**
	 * Serializing a ConfItem whose aObj is not Serializable throws NotSerializableException.
	 */
	public Object aObj;
	public String sPRIORITY;

 	public ConfItem()
  {
  }
  public ConfItem(String sGROUP_CODE,
		  						  String sPARAM_CODE,
		  						  String sGROUP_NAME,
		  						  String sPARAM_VALUE,
									  String sPARAM_NAME,
									  String sMEMO,
									  String sPARAM_STS,
									  String sVALID_BEGIN_TIME,
									  String sVALID_END_TIME)
  {
  	setAttribe(sGROUP_CODE, sPARAM_CODE, sGROUP_NAME,sPARAM_VALUE, sPARAM_NAME,sMEMO,
				 sPARAM_STS,sVALID_BEGIN_TIME, sVALID_END_TIME);
	}
	//包含层级、关联表及优先级等全部属性的构造函数
  public ConfItem(String sGROUP_CODE,
		  						  String sPARAM_CODE,
		  						  String sGROUP_NAME,
		  						  String sPARAM_VALUE,
		  						  String sPARAM_NAME,
									  String sMEMO,
									  String sPARAM_STS,
									  String sVALID_BEGIN_TIME,
									  String sVALID_END_TIME,
									  String sPARENT_PARAM_CODE,
									  String sPARENT_GROUP_CODE,
									  String sRELA_TAB,
									  String sID,
									  String sREAD_ONLY,
									  String sIS_LEAF,
									  String sPRIORITY,
									  Object aObj)
  {
  	this.sIS_LEAF = sIS_LEAF;
  	this.sREAD_ONLY = sREAD_ONLY;
  	this.sPARENT_PARAM_CODE = sPARENT_PARAM_CODE;
  	this.sPARENT_GROUP_CODE = sPARENT_GROUP_CODE;
  	this.sRELA_TAB = sRELA_TAB;
  	this.aObj = aObj;
  	this.sID = sID;
  	this.sPRIORITY =sPRIORITY;
  	// setAttribe writes only fields the lines above did not set, so running it last overwrites
  	// nothing.
  	setAttribe(sGROUP_CODE, sPARAM_CODE, sGROUP_NAME,sPARAM_VALUE, sPARAM_NAME,sMEMO,
				 sPARAM_STS,sVALID_BEGIN_TIME, sVALID_END_TIME);
	}

	//有效时间按 yyyyMMddHHmmss 解析，空串视为无
    private void setAttribe(String sGROUP_CODE,
						    String sPARAM_CODE,
		  					String sGROUP_NAME,
		  					String sPARAM_VALUE,
							String sPARAM_NAME,
							String sMEMO,
							String sPARAM_STS,
							String sVALID_BEGIN_TIME,
							String sVALID_END_TIME)
	{
		this.sGROUP_CODE = sGROUP_CODE;
		this.sGROUP_NAME = sGROUP_NAME;
		this.sPARAM_CODE = sPARAM_CODE;
		this.sPARAM_VALUE = sPARAM_VALUE;
		this.sPARAM_NAME = sPARAM_NAME;
		this.sMEMO = sMEMO;
		this.sPARAM_STS = sPARAM_STS;
		// Only a non-empty string is handed to DateTime.getStandDate; null and "" both leave the
		// date null, which callers must treat as an open bound.
		if(sVALID_BEGIN_TIME!=null && !sVALID_BEGIN_TIME.equals(""))
			dtVALID_BEGIN_TIME = DateTime.getStandDate("yyyyMMddHHmmss",sVALID_BEGIN_TIME);
		else
			dtVALID_BEGIN_TIME = null;
		if(sVALID_END_TIME!=null && !sVALID_END_TIME.equals(""))
			dtVALID_END_TIME = DateTime.getStandDate("yyyyMMddHHmmss",sVALID_END_TIME);
		else
			dtVALID_END_TIME = null;


	}
	
}
