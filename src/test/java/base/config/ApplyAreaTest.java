/*
 * Checks ApplyArea against the CC_APPLY_AREA table: single and batch inserts, rejection of a batch
 * that repeats an existing area, filtering of the loaded rows, and the three ways of deleting. It
 * also checks that updateMemo reloads the PubTab config only for PubTabConf's table name.
 */
package base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import base.db.DBParam;
import base.db.DBSql;

import org.junit.Test;

public class ApplyAreaTest {
    private static final String S_ID = "AREA_TEST";
    private static final String S_OWNER = PubTabConf.S_PARAM_TAB_NAME;

    @Test
    public void addChecksDuplicatesAndEachDeleteFormRemovesItsRows() {
        ManageConf.create();
        // Clears rows left by an earlier run so the counts below start from zero.
        ApplyArea.deleteAbsolutely(S_ID, S_OWNER);
        ApplyArea city = new ApplyArea(S_ID, "CITY", "591", S_OWNER);
        assertTrue(ApplyArea.addApplyArea(city).bRetSts);
        assertNotNull(city.inner_id);
        ApplyArea[] aBatch = {new ApplyArea(S_ID, "COUNTY", "59101", S_OWNER), new ApplyArea(S_ID, "CITY", "591", S_OWNER)};
        assertFalse(ApplyArea.addApplyAreas(aBatch, null).bRetSts);
        // The count stays at one, so the valid COUNTY row of the rejected batch was not kept
        // either.
        assertEquals(1, ApplyArea.getApplyArea(S_ID, S_OWNER, null).length);
        aBatch[1] = new ApplyArea(S_ID, "COUNTY", "59102", S_OWNER);
        assertTrue(ApplyArea.addApplyAreas(aBatch, null).bRetSts);

        ApplyArea[] aAll = ApplyArea.getApplyArea(S_ID, S_OWNER, null);
        assertEquals(3, aAll.length);
        assertEquals(1, ApplyArea.getCitys(aAll).length);
        assertEquals(2, ApplyArea.getCountys(aAll).length);
        assertTrue(ApplyArea.isExists(aAll, "COUNTY", "59102"));
        assertFalse(ApplyArea.isExists(aAll, "CITY", "59102"));
        assertEquals(2, ApplyArea.getApplyArea(S_ID, S_OWNER, "COUNTY", null).length);

        assertTrue(ApplyArea.delete(city.inner_id).bRetSts);
        assertEquals(0, ApplyArea.getApplyArea(S_ID, S_OWNER, "CITY", null).length);
        assertTrue(ApplyArea.delete(S_ID, S_OWNER, "COUNTY").bRetSts);
        assertEquals(0, ApplyArea.getApplyArea(S_ID, S_OWNER, null).length);

        // Although getApplyArea already returns nothing, only deleteAbsolutely brings the raw
        // count of rows for the ID down to zero.
        assertTrue(ApplyArea.deleteAbsolutely(S_ID, S_OWNER).bRetSts);
        DBParam dbParam = new DBParam();
        dbParam.addParam(S_ID, "String");
        assertEquals("0", new DBSql().executeSql("select count(*) from CC_APPLY_AREA where ID=?", dbParam).aaRecord[0][0]);
    }

    @Test
    public void updateMemoReloadsPubTabConfOnlyForItsTable() {
        ManageConf.create();
        ConfObj confBefore = ManageConf.getConfObj("PubTab");
        ApplyArea.updateMemo("100", ResTabConf.S_PARAM_TAB_NAME);
        // The same object means no reload happened for the ResTab table name; a different object
        // after the next call means the PubTab config was rebuilt.
        assertSame(confBefore, ManageConf.getConfObj("PubTab"));
        ApplyArea.updateMemo("100", PubTabConf.S_PARAM_TAB_NAME);
        assertNotSame(confBefore, ManageConf.getConfObj("PubTab"));
    }
}
