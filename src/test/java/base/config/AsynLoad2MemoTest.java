/*
 * Checks the background update thread after ManageConf.create and again after
 * PubTabConf.AsynLoad2Memo. Each time it waits until all three registered configs are replaced by
 * new objects, and it then expects a row added between the rounds to be found.
 */
package base.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AsynLoad2MemoTest {
    private static final String[] A_CONF_NAMES = {"PubXmlConf", "PubTab", "ResTab"};

    private static ConfObj[] registered() {
        ConfObj[] aConf = new ConfObj[A_CONF_NAMES.length];
        for (int i = 0; i < aConf.length; i++) {
            aConf[i] = ManageConf.getConfObj(A_CONF_NAMES[i]);
        }
        return aConf;
    }

    /** waits until the update thread has put a new object in place of every one of aOld */
    private static ConfObj[] waitForRound(ConfObj[] aOld) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart, so a round gets about ten seconds before the test
        // fails.
        for (int iTry = 0; iTry < 100; iTry++) {
            ConfObj[] aNow = registered();
            boolean bAllNew = true;
            for (int i = 0; i < aNow.length; i++) {
                // Compares references, so only a newly built object counts, not one with equal
                // content.
                bAllNew &= aNow[i] != aOld[i];
            }
            if (bAllNew) {
                return aNow;
            }
            Thread.sleep(100);
        }
        fail("the update thread did not reload every registered config");
        return null;
    }

    @Test
    public void updateThreadReloadsEveryConfigAndPicksUpNewRows() throws Exception {
        ManageConf.create();
        // create() asks for a first round; the test copy of PubXmlConf.xml sets one second
        ConfObj[] aLoaded = waitForRound(registered());
        ConfItem cfNew = new ConfItem("ASYN_TEST", "P1", "异步刷新测试", "v", "n", null, "INUSE", null, null);
        assertTrue(PubTabConf.addParam(cfNew).bRetSts);
        try {
            PubTabConf.AsynLoad2Memo();
            // Waits against the objects of the first round, so that round cannot satisfy this
            // wait.
            ConfObj[] aReloaded = waitForRound(aLoaded);
            assertNotNull(aReloaded[1].getParamValue("ASYN_TEST", "P1", "INUSE"));
        } finally {
            PubTabConf.delParamAbsolutely(cfNew.sID);
        }
    }
}
