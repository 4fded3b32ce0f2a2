/*
 * Checks ManageConf startup: each configured class is registered under both its short name and its
 * full class name, and lookups work through the XML, PubTab and ResTab configs. It also checks
 * PubXmlConf's handling of a missing and a malformed file, and the TagMgr values.
 */
package base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest {

    @Test
    public void createLoadsEveryClassOfLoadClassNameUnderItsName() {
        ManageConf manageConf = ManageConf.create();
        assertEquals("base.config.PubTabConf", manageConf.getConfInfo("PubTab"));
        assertEquals("base.config.ResTabConf", manageConf.getConfInfo("ResTab"));
        assertEquals("base.config.PubXmlConf", manageConf.getConfInfo("base.config.PubXmlConf"));
        assertEquals("base.config.ResTabConf", manageConf.getConfInfo("base.config.ResTabConf"));
        assertTrue(ManageConf.getConfObj("PubTab") instanceof PubTabConf);
        assertTrue(ManageConf.getConfObj("ResTab") instanceof ResTabConf);
        assertEquals("t3://127.0.0.1:7001",
                manageConf.getParamFromPubXml("SystemConfig", "LOCALURL", "valid", null).sPARAM_VALUE);
        // The same item is found under status "valid" but not under "INUSE", so the status must
        // match the item's own.
        assertNull(manageConf.getParamFromPubXml("SystemConfig", "LOCALURL", "INUSE", null));
        assertEquals("三明", manageConf.getParamFromPubTab("AREA_CODE", "598", "INUSE", null).sPARAM_NAME);
        assertEquals("号码", manageConf.getParamQuickly("ResTab", "RES_KIND", "01", "INUSE", null).sPARAM_NAME);
        // An unregistered config name gives null instead of throwing.
        assertNull(manageConf.getParamQuickly("NoSuchConf", "RES_KIND", "01", "INUSE", null));
    }

    @Test
    public void pubXmlConfReportsAMissingAndAMalformedFile() {
        ManageConf.create();
        assertFalse(PubXmlConf.setFileName("NoSuchFile.xml"));
        assertTrue(PubXmlConf.setFileName("NotWellFormed.xml"));
        try {
            // Constructing a PubXmlConf reads the file at once and keeps the result in retInfo.
            assertEquals(ErrInfoRegist.I_ERR_XML_FORM, new PubXmlConf().retInfo.iRetCode);
        } finally {
            // The file name is static, so it is restored for the tests that follow.
            PubXmlConf.setFileName("PubXmlConf.xml");
        }
        // The registered config still answers, so the failed load of the separate instance did not
        // touch it.
        assertNotNull(ManageConf.getConfObj("PubXmlConf").getParamValue("TAGS", "TRUE_TAG", "INUSE"));
    }

    @Test
    public void tagsComeFromTheFileOrFromTheirDefault() {
        assertEquals("T", TagMgr.getTrueTag());
        assertEquals("F", TagMgr.getFalseTag());
        assertEquals("CITY", TagMgr.getCityTag());
        assertEquals("COUNTY", TagMgr.getCountyTag());
        assertEquals("INUSE", TagMgr.getValidParamStsTag());
        assertEquals("none", TagMgr.getTags("NO_SUCH_TAG", "none"));
    }
}
