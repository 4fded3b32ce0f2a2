/*
 * Checks the lookups of PubTabConf and ResTabConf on sample rows: by apply area, by time window
 * and status, by parent and out ID, after setParam, by ID while reloads run, and after
 * updateApplyArea. Tests that add rows remove them in finally blocks, and reload wherever memory
 * changed, so that later tests in the same JVM see only the sample data.
 */
package base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import base.util.DateTime;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TableConfTest {

    /**
     * Fetched again on each call, since load2Memo puts a new object in place of the registered
     * one.
     */
    private static PubTabConf pubTab() {
        ManageConf.create();
        return (PubTabConf) ManageConf.getConfObj("PubTab");
    }

    @Test
    public void lookupByAreaTypeAndCode() {
        PubTabConf pubTab = pubTab();
        // In the TEST group, only PARAM1 is found for city 591, and nothing is found for city 592.
        assertNotNull(pubTab.getParamValue("TEST", "PARAM1", "INUSE", "CITY", "591", null));
        assertNull(pubTab.getParamValue("TEST", "PARAM1", "INUSE", "CITY", "592", null));
        assertNull(pubTab.getParamValue("TEST", "PARAM2", "INUSE", "CITY", "591", null));
    }

    @Test
    public void timeBoundsAreExclusiveANullBoundIsOpenAndStatusFilters() {
        PubTabConf pubTab = pubTab();
        Date dtBegin = DateTime.getStandDate("yyyyMMddHHmmss", "20000101000000");
        Date dtEnd = DateTime.getStandDate("yyyyMMddHHmmss", "29991231235959");
        // At exactly the begin time the item is not found, one second later it is, and at its end
        // time it is not found again, so both bounds are exclusive.
        assertNull(pubTab.getParamValue("CUST_LEV", "01", "EXPIRED", dtBegin));
        assertNotNull(pubTab.getParamValue("CUST_LEV", "01", "EXPIRED", new Date(dtBegin.getTime() + 1000)));
        assertNull(pubTab.getParamValue("CUST_LEV", "01", "EXPIRED", dtEnd));
        // Item 02 is still found at the latest date but not under INUSE, so its time bound is open
        // and its status filters it out.
        assertNotNull(pubTab.getParamValue("CUST_LEV", "02", "EXPIRED", dtEnd));
        assertNull(pubTab.getParamValue("CUST_LEV", "02", "INUSE", null));
        // At the begin time only item 02 qualifies, since 01's exclusive begin bound drops it;
        // with dates ignored and a null status, both items count.
        assertEquals(1, pubTab.getGroupParams("CUST_LEV", "EXPIRED", dtBegin).length);
        assertEquals(2, pubTab.getGroupParamsIgnoreDate("CUST_LEV", null).length);
    }

    @Test
    public void childGroupsAndOutIDsInMemoryAndFromTheDatabase() throws Exception {
        PubTabConf pubTab = pubTab();
        assertEquals(2, pubTab.getChildGroupParams("RES_TYPE", "01").length);
        // A code with no children gives null rather than an empty array.
        assertNull(pubTab.getChildGroupParams("RES_TYPE", "02"));
        ConfItem[] aChild = pubTab.getChildGroupParams("RES_TYPE", "01", null, null, "A2");
        assertEquals(1, aChild.length);
        assertEquals("0102", aChild[0].sPARAM_CODE);
        assertEquals(2, pubTab.getChildGroupParams("RES_TYPE", "01", "INUSE", new Date(), null).length);
        assertNull(pubTab.getChildGroupParams("RES_TYPE", "02", null, null, null));
        // The child group is named by the parent group and code joined with an underscore; _Node
        // takes that name, while _PNode takes the parent group and code.
        assertEquals("0101", pubTab.getParamByOutID_Node("RES_TYPE_01", "INUSE", "A1").sPARAM_CODE);
        assertEquals("0102", pubTab.getParamByOutID_PNode("RES_TYPE", "01", "A2").sPARAM_CODE);

        ConfItem cfTwin = new ConfItem("RES_TYPE_01", "0103", "号码资源类型", "0103", "重复外部ID", null, "INUSE",
                null, null, "01", "RES_TYPE", null, null, null, null, "3", null);
        // The twin reuses the out ID of item 0101 in the same group, so each of the two lookups
        // below has two matches and must throw.
        cfTwin.sOUT_ID = "A1";
        assertTrue(PubTabConf.addParam(cfTwin).bRetSts);
        try {
            PubTabConf.load2Memo();
            pubTab = pubTab();
            try {
                pubTab.getParamByOutID_Node("RES_TYPE_01", "INUSE", "A1");
                fail("two items of one out ID in a group");
            } catch (Exception expected) {
            }
            try {
                pubTab.getParamByOutID_PNode("RES_TYPE", "01", "A1");
                fail("two items of one out ID under a parent");
            } catch (Exception expected) {
            }
        } finally {
            PubTabConf.delParamAbsolutely(cfTwin.sID);
            // Reloading after the delete keeps the twin out of memory for the tests that follow.
            PubTabConf.load2Memo();
        }
    }

    @Test
    public void setParamIsSeenAfterAReloadInBothTables() {
        ConfItem cfPub = new ConfItem("SET_TEST", "P1", "修改测试", "old", "n", null, "INUSE", null, null);
        ConfItem cfRes = new ConfItem("SET_TEST", "P1", "修改测试", "old", "n", null, "INUSE", null, null);
        assertTrue(PubTabConf.addParam(cfPub).bRetSts);
        assertTrue(ResTabConf.addParam(cfRes).bRetSts);
        try {
            cfPub.sPARAM_VALUE = "new";
            cfRes.sPARAM_VALUE = "new";
            assertTrue(PubTabConf.setParam(cfPub).bRetSts);
            assertTrue(ResTabConf.setParam(cfRes).bRetSts);
            // The new values are read back only after load2Memo has reloaded each table.
            PubTabConf.load2Memo();
            ResTabConf.load2Memo();
            assertEquals("new", pubTab().getParamValue(cfPub.sID).sPARAM_VALUE);
            assertEquals("new", ((ResTabConf) ManageConf.getConfObj("ResTab")).getParamValue(cfRes.sID).sPARAM_VALUE);
            assertEquals("ResDB", ResTabConf.getDBPoolName());
        } finally {
            PubTabConf.delParamAbsolutely(cfPub.sID);
            ResTabConf.delParamAbsolutely(cfRes.sID);
        }
    }

    @Test
    public void lookupsByIDFindTheItemsWhileBothTablesReload() throws Exception {
        final PubTabConf pubTab = pubTab();
        final ResTabConf resTab = (ResTabConf) ManageConf.getConfObj("ResTab");
        final AtomicBoolean bReloading = new AtomicBoolean(true);
        final AtomicInteger iMisses = new AtomicInteger();
        Thread reader = new Thread() {
            public void run() {
                while (bReloading.get()) {
                    // The reader keeps the objects fetched before the reloads, and any null from a
                    // lookup by ID counts as a miss.
                    if (pubTab.getParamValue("100") == null || resTab.getParamValue("1") == null) {
                        iMisses.incrementAndGet();
                    }
                }
            }
        };
        reader.start();
        try {
            for (int i = 0; i < 10; i++) {
                PubTabConf.load2Memo();
                ResTabConf.load2Memo();
            }
        } finally {
            // Cleared in finally so the reader stops and join returns even when a reload throws.
            bReloading.set(false);
            reader.join();
        }
        assertEquals(0, iMisses.get());
    }

    @Test
    public void updateApplyAreaReadsTheItemsAreasAgainInBothTables() {
        PubTabConf pubTab = pubTab();
        ResTabConf resTab = (ResTabConf) ManageConf.getConfObj("ResTab");
        // An ID with no item fails with return code 131000.
        assertEquals(131000, pubTab.updateApplyArea("NO_SUCH_ID").iRetCode);
        ApplyArea pubArea = new ApplyArea("100", "CITY", "594", PubTabConf.S_PARAM_TAB_NAME);
        ApplyArea resArea = new ApplyArea("1", "CITY", "594", ResTabConf.S_PARAM_TAB_NAME);
        assertTrue(ApplyArea.addApplyArea(pubArea).bRetSts);
        assertTrue(ApplyArea.addApplyArea(resArea, ResTabConf.getDBPoolName()).bRetSts);
        try {
            assertTrue(pubTab.updateApplyArea("100").bRetSts);
            assertTrue(resTab.updateApplyArea("1").bRetSts);
            // After updateApplyArea, the item's aObj holds its ApplyArea array, which now includes
            // city 594.
            assertTrue(ApplyArea.isExists((ApplyArea[]) pubTab.getParamValue("100").aObj, "CITY", "594"));
            assertTrue(ApplyArea.isExists((ApplyArea[]) resTab.getParamValue("1").aObj, "CITY", "594"));
        } finally {
            // Deleting the areas and updating again removes city 594 from the items in memory as
            // well.
            ApplyArea.delete(new ApplyArea[] {pubArea, resArea});
            pubTab.updateApplyArea("100");
            resTab.updateApplyArea("1");
        }
    }
}
