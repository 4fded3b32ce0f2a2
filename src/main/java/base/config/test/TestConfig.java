/*
 * Console walkthrough of the configuration API, with all work done in the constructor and results
 * printed instead of asserted. It creates ManageConf and, if initialization failed, prints the
 * error details and stops. Otherwise it reads whole groups and single parameters from the
 * parameter table, then adds, updates and deletes a parameter, reloading memory in between.
 * Finally it reads XML-backed items, first through the config object and then through the
 * manager's shortcuts, and prints the summary of loaded configuration.
 */
package base.config.test;

import base.business_public.ErrorObj;
import base.config.ApplyArea;
import base.config.ConfItem;
import base.config.ConfObj;
import base.config.ManageConf;
import base.config.PubTabConf;
import base.config.ReturnInfo;
import base.config.TagMgr;

public class TestConfig {

   /**
    * Kept for the shortcut calls getParamFromPubXml, getParamFromPubTab and getConfInfo further
    * down.
    */
   private ManageConf manageConf = null;
   
   public TestConfig() {
       this.manageConf = ManageConf.create();
       // A non-null static error object after create marks a failed initialization; returning here
       // skips every demo below.
       if (ManageConf.errObj != null)
       {
           ErrorObj errObj = ManageConf.errObj;
           System.out.println("初始化失败,\r\n错误代码为:" + errObj.error_num
                              + "\r\n错误类别:" + errObj.error_cat + "\r\n错误级别"
                              + errObj.error_lev + "\r\n面向直接用户的错误信息:"
                              + errObj.error_for_user + "\r\n面向技术人员的错误信息:"
                              + errObj.error_for_tech + "\r\n处理提示:"
                              + errObj.getHandle_method());
           return;
       }

       System.out.println("\r\n\r\n取整组例子");
       ConfObj confObj1 = ManageConf.getConfObj("base.config.PubTabConf");
       if (confObj1 == null) {
           System.out.println("\r\nNot found config item");
       }
       else {
           // Takes every AREA_CODE item whose status is INUSE.
           ConfItem[] cfGroup = confObj1.getGroupParams("AREA_CODE", "INUSE",
           null);
           if (cfGroup != null) {
               for (int i = 0; i < cfGroup.length; i++) {
                   System.out.println(prnScr(cfGroup[i]));
               }
           }
       }

      ManageConf.create();
      PubTabConf pubTab = (PubTabConf) ManageConf.getConfObj(
          "base.config.PubTabConf");
      if (pubTab != null) {
        // Looks up one parameter narrowed by the validity tag and the city region "591"; TagMgr
        // yields "INUSE" when PARAM_VALID_TAG is not configured.
        ConfItem cfByArea = pubTab.getParamValue("TEST",
                                                 "PARAM1",
                                                 TagMgr.getValidParamStsTag(),
                                                  ApplyArea.getCityTag(), "591", null);
          System.out.println(prnScr(cfByArea));

          // The results are discarded; these two lines only exercise the child-group lookups with
          // and without a parent parameter code.
          pubTab.getChildGroupParams("RES_TYPE" , "01");
          pubTab.getChildGroupParams("RES_TYPE");
          // Looks up by record ID instead of by group and parameter code.
          ConfItem cfByID = pubTab.getParamValue("28");
          System.out.println(prnScr(cfByID));
      }

       ConfItem cfNew = new ConfItem("TEST", "PARAM1", "测试组中文名称",
                                     "value1", "参数中文名称", "参数备注",
                                     "状态1",
                                     "20041120000001",null,
                                     "PARENT_PARAMS_1",
                                      "PARENT_GROUP_1",
                                     null,null,null,null,null,null);
       // After the insert, cfNew.sID is printed as the new record's ID, and the update and delete
       // below target that ID.
       ReturnInfo ret = PubTabConf.addParam(cfNew);
       System.out.println("返回消息：" + ret.iRetCode + ret.sRetDetailInfo);
       System.out.print("新增的配置ID：" + cfNew.sID);
       //Update the data to memo
       try {
         // Reloads the table into memory so the cache includes the inserted record.
         PubTabConf.load2Memo();
       }
       catch (Exception ex) {
         System.out.println(ex.getMessage());
       }

       //update
       ConfItem cfupdate = new ConfItem("TEST_update", "PARAM1_update", "测试组中文名称",
                                        "value1", "参数中文名称", "参数备注",
                                        "状态1",  "20041120000001","20061120000001",
                                        "PARENT_PARAMS_1",
                                         "PARENT_GROUP_1",
                                        null,cfNew.sID,null,null,null,null);
       // The update item carries cfNew.sID as its ID argument, so it targets the record just
       // inserted, with new group and parameter codes and an end time.
       ret = PubTabConf.setParam(cfupdate);
       System.out.println("返回消息：" + ret.iRetCode + ret.sRetDetailInfo);

       //test delete
       ret = PubTabConf.delParam(cfNew.sID );
       System.out.println("返回消息：" + ret.iRetCode + ret.sRetDetailInfo);

       // Reloads after the delete; a null lookup by the deleted ID is then reported as a
       // successful delete.
       try {
         //Update the data to cachle
         PubTabConf.load2Memo();

         ConfItem cfTemp = pubTab.getParamValue(cfNew.sID);
         if (cfTemp == null) {
           System.out.println("delete succ!");
         }
       }
       catch (Exception ex) {
         System.out.println(ex.getMessage());
       }

        System.out.println("\r\n\r\n获取系统提供PubXmlConf.xml文件里配置项目的例子");
      // Uses the short name "PubXmlConf", whereas the parameter-table lookups use the fully
      // qualified class name.
      ConfObj confObj = ManageConf.getConfObj("PubXmlConf");
      ConfItem confItem = null;
      if (confObj != null) {
          confItem = confObj.getParamValue(
              "SystemConfig", "LoadClassName",
              "INUSE");
          System.out.println(prnScr(confItem));
      }
      else {
          System.out.println("\r\nNot found config item PubXmlCon");
      }
      System.out.println("\r\n\r\n快捷方式取系统PubXmlConf.xml提供的配置项");
      // Shortcut for the same SystemConfig/LoadClassName lookup done through the config object
      // just above.
      confItem = this.manageConf.getParamFromPubXml(
              "SystemConfig", "LoadClassName",
              "INUSE",null);
      System.out.println(prnScr(confItem));

      System.out.println(
              "\r\n\r\n获取系统提供INTAS_PARAM_CONF表里配置项目的例子");
          confObj = ManageConf.getConfObj(
                  "base.config.PubTabConf");
          if (confObj != null) {
              //通用配置处理
              confItem = confObj.getParamValue("VERSION",
                  "ConfigurationMgnt",
                  "INUSE");
              System.out.println(prnScr(confItem));
              System.out.println(
                       "\r\n\r\n获取系统提供INTAS_PARAM_CONF表里配置整组参数");
                       //配置整级参数（不含状态限制，时间限制）
                       ConfItem[] aConfItem = confObj.getGroupParams("VERSION");
                       if (aConfItem != null) {
                           int n = aConfItem.length;
                           for (int i = 0; i < n; i++) {
                               System.out.println(prnScr(aConfItem[i]));
                           }
                       }
                       System.out.println(
                           "\r\n\r\n获取系统提供INTAS_PARAM_CONF表里配置整组参数(过虑状态和时间)");
                           // Takes only the CUST_LEV items in EXPIRED status.
                           ConfItem[] aConfItemNew = confObj.getGroupParams("CUST_LEV","EXPIRED", null);
                           if (aConfItemNew != null) {
                             int n = aConfItemNew.length;
                             for (int i = 0; i < n; i++) {
                               System.out.println(prnScr(aConfItemNew[i]));
                             }
                           }
      }
          else {
              System.out.println("\r\nNot found config item PubTab");
          }

      System.out.println("\r\n\r\n快捷方式取系统INTAS_PARAM_CONF表提供的配置项");
      // Shortcut lookup of parameter "598" in AREA_CODE with INUSE status.
      confItem = this.manageConf.getParamFromPubTab(
              "AREA_CODE", "598", "INUSE",null);
      System.out.println(prnScr(confItem));


      System.out.println("\r\n\r\n取系统当前提供所有的配置项");
      // A null name asks for every loaded configuration; the next call asks only for "PubTab".
      System.out.println(this.manageConf.getConfInfo(null));
      System.out.println("\r\n\r\n取系统当前提供的配置项PubTab");
      System.out.println(this.manageConf.getConfInfo("PubTab"));

   }

    /**
     * Puts each field of the item on its own line; a null item gives a fixed not-found message.
     */
    protected static String prnScr( ConfItem confItem) {
       StringBuffer sbOut  = new StringBuffer();
       if (confItem ==null)
       {
           sbOut.append("The item cannot be found ");
       }
       else
       {
           sbOut.append("\r\n\r\nsGROUP_CODE:" + confItem.sGROUP_CODE);
           sbOut.append("\r\nsGROUP_NAME:" + confItem.sGROUP_NAME);
           sbOut.append("\r\nsPARAM_CODE:" + confItem.sPARAM_CODE);
           sbOut.append("\r\nsPARAM_VALUE:" + confItem.sPARAM_VALUE);
           sbOut.append("\r\nsPARAM_NAME:" + confItem.sPARAM_NAME);
           sbOut.append("\r\nsMEMO:" + confItem.sMEMO);
           sbOut.append("\r\nsPARAM_STS:" +  confItem.sPARAM_STS);
           sbOut.append("\r\ndtVALID_BEGIN_TIME:" + confItem.dtVALID_BEGIN_TIME);
           sbOut.append("\r\ndtVALID_END_TIME:" +  confItem.dtVALID_END_TIME);
           sbOut.append("\r\nPARENT_GROUP_CODE:" + confItem.sPARENT_GROUP_CODE);
           sbOut.append("\r\nPARENT_PARAM_CODE:" + confItem.sPARENT_PARAM_CODE);
           sbOut.append("\r\nRELA_TAB:" + confItem.sRELA_TAB);
        }
       return sbOut.toString();
    }



   /**
    * Constructing the object runs the whole walkthrough.
    */
   public static void main(String[] args) {
      new TestConfig();
   }
}
