/*
 * Tests the RES parameter table: each test adds a sample ConfItem with group and parameter code
 * "999", reloads the cache, reads the item back, and deletes it. The conf object is always looked
 * up by the class's registration name, both in setUp and again after each load2Memo, so that reads
 * use the instance the manager holds after a refresh. Area rows are written through resTab's own
 * pool name with a fixed owner name. Each test ends with delParamAbsolutely, leaving no row behind
 * for the next run.
 */
package base.config.test;

import base.config.ApplyArea;
import base.config.ConfItem;
import base.config.ManageConf;
import base.config.ResTabConf;
import base.config.ReturnInfo;
import base.config.TagMgr;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * RES库公共参数配置管理测试类</p>
 * 向参数表里增加记录，然后测试读取以及删除</p>
 *
 */
public class TestResTabConf extends TestCase {
    private ManageConf manageConf=null;
    private ResTabConf resTab = null;
    /**
     * Computed once when the class loads and reused for every lookup.
     */
    private static String S_RES_NAME=ResTabConf.getRegisterName();
    private static String S_TEST = "999";

    protected void setUp() throws Exception {
        //将管理类取出来
        manageConf = manageConf.create();
        resTab=(ResTabConf)manageConf.getConfObj(S_RES_NAME);
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public static Test suite() {
        return new TestSuite(TestResTabConf.class);
    }

    /**
     * 测试取一个组的数据
     *
     */
    public void testGetAGroup() {
        // The message names Pub, but the value checked here is the RES conf object.
        assertNotNull("Pub类不应该为NULL，请检查数据库配置", resTab);
        ConfItem cfNew = getSampleConfItem();
        ReturnInfo ret = null;
        ConfItem[] cfGroup = null;
        ret = resTab.addParam(cfNew);
        try {
            // Reloads so that the new row is visible to getGroupParams; an exception is ignored
            // and surfaces as a failed assertion below.
            resTab.load2Memo();
        } catch (Exception e) {

        }
        resTab = (ResTabConf) manageConf.getConfObj(S_RES_NAME);
        // Matches on group "999" and on the valid status given to the sample.
        cfGroup = resTab.getGroupParams(S_TEST, cfNew.sPARAM_STS, null);
        assertNotNull("组配置不存在", cfGroup);
        assertTrue("不应该找不到配置信息", cfGroup.length > 0);

        // Removes the row from storage so that the fixed codes can be reused.
        ret = resTab.delParamAbsolutely(cfNew.sID);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        try {
            resTab.load2Memo();
        } catch (Exception e) {

        }
    }

    /**
     * Returns a fresh item with sID unset; addParam is expected to fill it.
     */
    private ConfItem getSampleConfItem() {
        ConfItem cfNew = new ConfItem();
        cfNew.sGROUP_CODE = S_TEST;
        cfNew.sGROUP_NAME = "测试组中文名称";
        cfNew.sPARAM_CODE = S_TEST;
        cfNew.sPARAM_NAME = "测试参数";
        cfNew.sPARAM_VALUE = "value";
        cfNew.sPARAM_STS = TagMgr.getValidParamStsTag();
        cfNew.sMEMO = "测试用例";
        cfNew.sREAD_ONLY = "1";
        return cfNew;
    }

    /**
     * 测试增加数据，无修改的情况
     *
     */
    public void testAddnDelItem() {
        ConfItem cfNew = getSampleConfItem();
        ReturnInfo ret = null;
        ret = resTab.addParam(cfNew);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        assertNotNull("应该有返回的ID", cfNew.sID);
        System.out.print("新增的记录为:" + cfNew.sID);

        //现在给他加一个应用区域
        addArea(cfNew.sID);
        try {
            resTab.load2Memo();
        } catch (Exception e) {

        }
        resTab = (ResTabConf) manageConf.getConfObj(S_RES_NAME);
        ConfItem cfLoadAfter = null;
        cfLoadAfter = resTab.getParamValue(cfNew.sID);
        assertNotNull("应该有返回的ID", cfLoadAfter.sID);
        //完成了读取成功！那么，尝试着把它删除
        System.out.println(TestConfig.prnScr(cfLoadAfter));
        // aObj carries the apply areas that were loaded with the item.
        ApplyArea[] aArea = (ApplyArea[]) cfLoadAfter.aObj;
        assertNotNull("至少有一条区域数据", aArea);

        // The test expects the reloaded cache to drop the item while the row still exists for
        // delParamAbsolutely to remove.
        ret = resTab.delParam(cfNew.sID);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        try {
            resTab.load2Memo();
        } catch (Exception e) {

        }
        //再读出来，按理说没有这个东西！
        resTab = (ResTabConf) manageConf.getConfObj(S_RES_NAME);
        cfLoadAfter = resTab.getParamValue(cfNew.sID);
        assertNull("删除后应该没有对象!", cfLoadAfter);

        ret = resTab.delParamAbsolutely(cfNew.sID);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        //完成后重新加载一次内存
        try {
            resTab.load2Memo();
        } catch (Exception e) {

        }
    }

    /**
     * 测试彻底删除配置数据的功能
     *
     */
    public void testDelAbsolutely() {
        ConfItem cfNew = getSampleConfItem();
        ReturnInfo ret = null;
        ret = resTab.addParam(cfNew);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        assertNotNull("应该有返回的ID", cfNew.sID);
        System.out.print("新增的记录为:" + cfNew.sID);

        //现在给他加一个应用区域
        addArea(cfNew.sID);

        // Deletes straight after insert, without a reload, while an area row is attached.
        ret = resTab.delParamAbsolutely(cfNew.sID);
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
        try {
            resTab.load2Memo();
        } catch (Exception e) {

        }

    }

    /**
     * 增加区域数据的框架
     * @param sID
     */
    private void addArea(String sID) {
        ApplyArea applyArea = new ApplyArea();
        applyArea.id = sID;
        // The owner name is given as a literal here, whereas the PUB test reads it from the conf
        // object.
        applyArea.owner_name = "RES_PARAMS_TAB";
        applyArea.region_id = "591";
        applyArea.region_type = ApplyArea.getCityTag();
        // Writes through the same pool as resTab so that the area sits in the RES database.
        ReturnInfo ret = ApplyArea.addApplyArea(applyArea, resTab.getDBPoolName());
        assertTrue(ret.sRetDetailInfo, ret.bRetSts);
    }
}
