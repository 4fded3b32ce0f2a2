/*
 * Tests the PUB parameter table against the configured database: each test inserts a sample
 * ConfItem, reads it back through the in-memory cache and then removes it. The tests all follow
 * the same sequence. addParam writes the row, load2Memo refreshes the cache, the PubTabConf is
 * fetched again from ManageConf, and lookups then run against that cache. setUp obtains the
 * manager and the PubTabConf before each test. Each test ends with delParamAbsolutely so that a
 * rerun does not meet a leftover row with the same codes.
 */
package base.config.test;

import base.config.ApplyArea;
import base.config.ConfItem;
import base.config.ManageConf;
import base.config.PubTabConf;
import base.config.ReturnInfo;
import base.config.TagMgr;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * PUB库公共参数配置管理测试类</p>
 * 向参数表里增加记录，然后测试读取以及删除</p>
 *
 */
public class TestPubTabConf extends TestCase {
    private ManageConf manageConf = null;
    private PubTabConf pubTab = null;
    /**
     * Used as both the group code and the parameter code of the sample, and as the group key in
     * getGroupParams, so the group lookup finds the inserted row.
     */
    private static String S_TEST="999";

    protected void setUp() throws Exception {
        //将管理类取出来
        manageConf=manageConf.create();
        // Only testGetAGroup asserts that this lookup is non-null; the other tests would fail with
        // an exception on the first call instead.
        pubTab=(PubTabConf)manageConf.getConfObj(pubTab.getRegisterName());
        super.setUp();
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public static Test suite() {
        return new TestSuite(TestPubTabConf.class);
    }

    /**
     * 测试取一个组的数据
     *
     */
    public void testGetAGroup() {
        assertNotNull("Pub类不应该为NULL，请检查数据库配置",pubTab);
        ConfItem cfNew = getSampleConfItem();
        ReturnInfo ret= null;
        ConfItem[] cfGroup = null;
        ret = pubTab.addParam(cfNew);
        try{
            // Reloads so that the newly added row reaches the cache that getGroupParams reads; an
            // exception here is ignored and shows up as a failed assertion below.
            pubTab.load2Memo();
        }catch(Exception e){

        }
        // Fetches the conf object again after the reload so that the query uses the instance the
        // manager now holds.
        pubTab=(PubTabConf)manageConf.getConfObj(PubTabConf.class.getName());
        // Filters on group "999" and on the valid status that the sample was created with.
        cfGroup=pubTab.getGroupParams(S_TEST,cfNew.sPARAM_STS,null);
        assertNotNull("组配置不存在",cfGroup);
        assertTrue("不应该找不到配置信息",cfGroup.length>0);

        // Removes the row from storage so that the fixed codes can be inserted again on the next
        // run.
        ret=pubTab.delParamAbsolutely(cfNew.sID);
        assertTrue(ret.sRetDetailInfo,ret.bRetSts);
        try{
            pubTab.load2Memo();
        }catch(Exception e){

        }
    }
    /**
     * Builds an unsaved item whose sID is still unset; addParam is expected to fill it, as the
     * other tests assert.
     */
    private ConfItem getSampleConfItem(){
        ConfItem cfNew = new ConfItem();
        cfNew.sGROUP_CODE=S_TEST;
        cfNew.sGROUP_NAME="测试组中文名称";
        cfNew.sPARAM_CODE=S_TEST;
        cfNew.sPARAM_NAME="测试参数";
        cfNew.sPARAM_VALUE="value";
        cfNew.sPARAM_STS=TagMgr.getValidParamStsTag();
        cfNew.sMEMO="测试用例";
        cfNew.sREAD_ONLY="1";
        return cfNew;
    }
    /**
     * 测试增加数据，无修改的情况
     *
     */
    public void testAddnDelItem() {
        ConfItem cfNew = getSampleConfItem();
        ReturnInfo ret = null ;
        ret = pubTab.addParam(cfNew);
        assertTrue(ret.sRetDetailInfo,ret.bRetSts);
        assertNotNull("应该有返回的ID",cfNew.sID);
        System.out.print ("新增的记录为:"+cfNew.sID);

        //现在给他加一个应用区域
        addArea(cfNew.sID);
        try{
            pubTab.load2Memo();
        }catch(Exception e){

        }
        pubTab=(PubTabConf)manageConf.getConfObj(PubTabConf.class.getName());
        ConfItem cfLoadAfter = null;
        cfLoadAfter=pubTab.getParamValue(cfNew.sID);
        assertNotNull("应该有返回的ID",cfLoadAfter.sID);
        //完成了读取成功！那么，尝试着把它删除
        TestConfig.prnScr(cfLoadAfter);
        // After the reload, aObj holds the item's apply areas as an ApplyArea array.
        ApplyArea[]aArea=(ApplyArea[])cfLoadAfter.aObj;
        assertNotNull("只是有一条区域数据",aArea);

        // After this call the reloaded cache must not return the item, yet delParamAbsolutely on
        // the same ID must still succeed below.
        ret = pubTab.delParam(cfNew.sID);
        assertTrue(ret.sRetDetailInfo,ret.bRetSts);
        try{
            pubTab.load2Memo();
        }catch(Exception e){

        }
        //再读出来，按理说没有这个东西！
        pubTab=(PubTabConf)manageConf.getConfObj(PubTabConf.class.getName());
        cfLoadAfter=pubTab.getParamValue(cfNew.sID);
        assertNull("删除后应该没有对象!",cfLoadAfter);

        ret = pubTab.delParamAbsolutely(cfNew.sID);
        assertTrue(ret.sRetDetailInfo,ret.bRetSts);
        //完成后重新加载一次内存
        try{
            pubTab.load2Memo();
        }catch(Exception e){

        }
    }
    /**
    * 测试彻底删除配置数据的功能
    *
    */
    public void testDelAbsolutely() {
       ConfItem cfNew = getSampleConfItem();
       ReturnInfo ret = null ;
       ret = pubTab.addParam(cfNew);
       assertTrue(ret.sRetDetailInfo,ret.bRetSts);
       assertNotNull("应该有返回的ID",cfNew.sID);
       System.out.print ("新增的记录为:"+cfNew.sID);


       //现在给他加一个应用区域
       ApplyArea applyArea= new ApplyArea();
       applyArea.id=cfNew.sID;
       applyArea.owner_name=pubTab.S_PARAM_TAB_NAME;
       applyArea.region_id ="591";
       applyArea.region_type=ApplyArea.getCityTag();
       // Passes null as the second argument, whereas the RES test passes its pool name.
       ret =ApplyArea.addApplyArea(applyArea,null);
       assertTrue(ret.sRetDetailInfo,ret.bRetSts);

       // Runs without a reload in between, so it checks removal directly after insert while an
       // area is attached.
       ret=pubTab.delParamAbsolutely(cfNew.sID);
       assertTrue(ret.sRetDetailInfo,ret.bRetSts);


   }

    /**
    * 增加区域数据的框架
    * @param sID
    */
   private void addArea(String sID){
       // Region "591" is tagged with the city region type.
       ApplyArea applyArea= new ApplyArea();
       applyArea.id=sID;
       applyArea.owner_name=pubTab.S_PARAM_TAB_NAME;
       applyArea.region_id ="591";
       applyArea.region_type=ApplyArea.getCityTag();
       ReturnInfo ret =ApplyArea.addApplyArea(applyArea,null);
       assertTrue(ret.sRetDetailInfo,ret.bRetSts);

   }
}
