/*
 * Console driver for ApplyArea that prints each result instead of asserting it. It reads the area
 * list attached to a TEST parameter and splits it into cities and counties, queries the areas of
 * one owner, and inserts two city areas. It then deletes by fixed inner IDs, by owner, table and
 * type, and by a single ID, and finally refreshes the in-memory copy. ManageConf.create() must run
 * first so that the configuration objects exist.
 */
package base.config.test;

import base.config.ApplyArea;
import base.config.ConfItem;
import base.config.ManageConf;
import base.config.PubTabConf;
import base.config.ReturnInfo;

/**
 * 测试多枚举关联表的参数
 */

public class TestApplyArea {
  /**
   * Owner ID shared by the query, insert, delete and refresh calls below that take an owner.
   */
  private static String S_ID = "100";

  public static void main(String[] args) {
    ManageConf.create();
    PubTabConf pubTab = (PubTabConf) ManageConf.getConfObj(
        "base.config.PubTabConf");
    ConfItem cf = new ConfItem();
    if (pubTab != null) {
      cf = pubTab.getParamValue("TEST", "PARAM1", "INUSE");
      // The item's attached object is cast to the array of areas configured for this parameter.
      ApplyArea[] aApplArea = (ApplyArea[]) cf.aObj;
      System.out.println("Config Apply Areas:\r\n" + prnScr(aApplArea));
      ApplyArea[] aApplCitys = ApplyArea.getCitys(aApplArea);
      System.out.println("Citys:\r\n" + prnScr(aApplCitys));
      ApplyArea[] aApplCounty = ApplyArea.getCountys(aApplArea);
      System.out.println("Countys:\r\n" + prnScr(aApplCounty));
    }

    ApplyArea[] aApplyArea = ApplyArea.getApplyArea(S_ID,
        PubTabConf.S_PARAM_TAB_NAME, null);
    System.out.println(prnScr(aApplyArea));

    // Same query as above, narrowed to areas of the city type.
    aApplyArea = ApplyArea.getApplyArea(S_ID, PubTabConf.S_PARAM_TAB_NAME,
                                        ApplyArea.getCityTag(), null);
    System.out.println(prnScr(aApplyArea));

    //test insert
    aApplyArea = new ApplyArea[2];
    aApplyArea[0] = new ApplyArea(S_ID, ApplyArea.getCityTag(), "592",
                                     PubTabConf.S_PARAM_TAB_NAME);

    aApplyArea[1] = new ApplyArea(S_ID, ApplyArea.getCityTag(), "593",
                                   PubTabConf.S_PARAM_TAB_NAME);

    // The returned status decides the branch; on success the inner_id of each element is printed.
    ReturnInfo ret = ApplyArea.addApplyAreas(aApplyArea, null);
    if (!ret.bRetSts) {
      System.out.println("Error Num:" + ret.iRetCode + ",Error Info:" +
                         ret.sRetDetailInfo);
    }
    else {
        System.out.println("插入成功！");
        System.out.print("加入记录的流水号："+ aApplyArea[0].inner_id);
        System.out.print("加入记录的流水号："+ aApplyArea[1].inner_id);
    }

    // Inner IDs are overwritten with the fixed values 15 and 16, so this delete targets those
    // records rather than whatever the insert produced.
    aApplyArea[0].inner_id = "15";
    aApplyArea[1].inner_id = "16";
    ReturnInfo retDel = ApplyArea.delete(aApplyArea, null);

    if (!retDel.bRetSts) {
      System.out.println("Error Num:" + retDel.iRetCode + ",Error Info:" +
                         retDel.sRetDetailInfo);
    }
    else {
      System.out.println("delete succ!");
    }
    // Deletes the owner's areas for this table and the city type.
    ReturnInfo retDel1 = ApplyArea.delete(S_ID, PubTabConf.S_PARAM_TAB_NAME,
                                          ApplyArea.getCityTag());
    if (!retDel1.bRetSts) {
      System.out.println("Error Num:" + retDel1.iRetCode + ",Error Info:" +
                         retDel1.sRetDetailInfo);
    }
    else {
      System.out.println("delete succ!");
    }

    // Deletes by the single ID "20".
    ReturnInfo retDel2 = ApplyArea.delete("20", null);
    if (!retDel2.bRetSts) {
      System.out.println("Error Num:" + retDel2.iRetCode + ",Error Info:" +
                         retDel2.sRetDetailInfo);
    }
    else {
      System.out.println("delete succ!");
    }
    //Update the data to memo
    ApplyArea.updateMemo(S_ID , PubTabConf.S_PARAM_TAB_NAME);

  }

  /**
   * Builds one line per element with its index, IDs, owner and region; a null array gives a fixed
   * message and an empty array an empty string.
   */
  protected static String prnScr(ApplyArea[] aApplyArea) {
    StringBuffer sbOut = new StringBuffer();
    if (aApplyArea == null) {
      sbOut.append("aApplyArea is null");
      return sbOut.toString();
    }
    for (int i = 0; i < aApplyArea.length; i++) {
      sbOut.append("APPLYAREA[" + i + "]:");
      sbOut.append(" ID:" + aApplyArea[i].id);
      sbOut.append(" ,INNTER_ID:" + aApplyArea[i].inner_id);
      sbOut.append(" ,OWERN_NAME:" + aApplyArea[i].owner_name);
      sbOut.append(" ,REGION_TYPE:" + aApplyArea[i].region_type);
      sbOut.append(" ,REGION_ID:" + aApplyArea[i].region_id);
      sbOut.append("\r\n");
    }
    return sbOut.toString();
  }

}
