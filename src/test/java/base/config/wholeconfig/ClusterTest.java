/*
 * Exercises the cluster sync over the sample EJB_SERVER rows: load2Memo reloads both tables
 * through ConfigEJB, and a failed push still refreshes locally before throwing. It also covers
 * cluster and file information through the bean, and FileConfig copying the file server's files to
 * the other server over FTP. Tests that replace the static ConfigCommon.aaEjbServer put the saved
 * array back in finally.
 */
package base.config.wholeconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import base.config.ConfItem;
import base.config.ConfObj;
import base.config.ManageConf;
import base.config.PubTabConf;
import base.config.ResTabConf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * The sample EJB_SERVER rows: this server (127.0.0.1, folder target/cluster/server1/, the file
 * server too) and a second one (127.0.0.2, folder target/cluster/server2/), both served in this
 * JVM by the application server's stand-in.
 */
public class ClusterTest {
    /**
     * Folders of the two sample servers, relative to the working directory.
     */
    private static final File F_SERVER1 = new File("target/cluster/server1/");
    private static final File F_SERVER2 = new File("target/cluster/server2/");

    @Test
    public void load2MemoReloadsBothTablesThroughTheBean() {
        ManageConf.create();
        ConfItem cfPub = new ConfItem("PUSH_TEST", "P1", "同步测试", "v", "n", null, "INUSE", null, null);
        ConfItem cfRes = new ConfItem("PUSH_TEST", "P1", "同步测试", "v", "n", null, "INUSE", null, null);
        assertTrue(PubTabConf.addParam(cfPub).bRetSts);
        assertTrue(ResTabConf.addParam(cfRes).bRetSts);
        ConfObj pubBefore = ManageConf.getConfObj("PubTab");
        ConfObj resBefore = ManageConf.getConfObj("ResTab");
        try {
            PubTabConf.load2Memo();
            ResTabConf.load2Memo();
            assertNotSame(pubBefore, ManageConf.getConfObj("PubTab"));
            // A different registered object for each table shows both were rebuilt, and the new
            // rows are found in them.
            assertNotSame(resBefore, ManageConf.getConfObj("ResTab"));
            assertNotNull(ManageConf.getConfObj("PubTab").getParamValue("PUSH_TEST", "P1", "INUSE"));
            assertNotNull(ManageConf.getConfObj("ResTab").getParamValue("PUSH_TEST", "P1", "INUSE"));
        } finally {
            PubTabConf.delParamAbsolutely(cfPub.sID);
            ResTabConf.delParamAbsolutely(cfRes.sID);
        }
    }

    @Test
    public void aFailedPushStillRefreshesLocallyThenThrows() {
        ManageConf.create();
        ConfObj pubBefore = ManageConf.getConfObj("PubTab");
        String[][] aaServers = ConfigCommon.getEjbServerInfo();
        // A single row whose second field, the context factory class, names no class that exists,
        // so the push to it fails.
        ConfigCommon.aaEjbServer = new String[][] {{"t3://127.0.0.1:7001", "no.such.ContextFactory", "", "", ""}};
        try {
            PubTabConf.load2Memo();
            fail("a server that cannot be reached");
        } catch (RuntimeException expected) {
        } finally {
            ConfigCommon.aaEjbServer = aaServers;
        }
        // The registered PubTab object is new even though load2Memo threw, so the local reload ran
        // before the failure surfaced.
        assertNotSame(pubBefore, ManageConf.getConfObj("PubTab"));
    }

    @Test
    public void clusterInformationAndFileInfoThroughTheBean() throws Exception {
        ManageConf.create();
        assertEquals(2, ConfigCommon.getEjbServerInfo().length);
        assertEquals("127.0.0.1", ConfigCommon.getLocalIP());
        assertEquals("127.0.0.1", ConfigCommon.getFileServerIP());
        assertEquals("target/cluster/server1/", ConfigCommon.getLocalFileLocation());
        // This server is also the file server, so its local folder and the file server folder are
        // the same.
        assertEquals("target/cluster/server1/", ConfigCommon.getFileServerLocation());
        String[] aTitles = new String[ConfigCommon.getAllConfig().length];
        for (int i = 0; i < aTitles.length; i++) {
            aTitles[i] = ConfigCommon.getAllConfig()[i].getTitle();
        }
        // FileConfig is among the registered configs, with its class name as its title.
        assertTrue(Arrays.toString(aTitles).contains(FileConfig.class.getName()));

        F_SERVER1.mkdirs();
        File fInfo = new File(F_SERVER1, "info.txt");
        Files.write(fInfo.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        String[][] aaLocal = ConfigCommon.getLocalFileInfo();
        String[][] aaRemote = ConfigCommon.getFileInfo("127.0.0.2", "target/cluster/server1/");
        assertArrayEquals(aaLocal, aaRemote);
        assertTrue(Arrays.deepToString(aaRemote).contains("[info.txt, " + fInfo.lastModified() + ", 3]"));
        // A folder that does not exist gives null, not an empty listing.
        assertNull(ConfigCommon.getFileInfo("127.0.0.2", "target/cluster/no-such-folder/"));

        ConfigCommon.updateLastModifyDate(new String[][] {{"info.txt", "1000000000000", "3"}});
        // The time is in milliseconds and is applied to the file of that name in the local folder.
        assertEquals(1000000000000L, fInfo.lastModified());
    }

    @Test
    public void fileConfigUploadsTheFileServersFilesToTheOtherServerOverFtp() throws Exception {
        ManageConf.create();
        F_SERVER1.mkdirs();
        F_SERVER2.mkdirs();
        File fSource = new File(F_SERVER1, "sync.txt");
        File fTarget = new File(F_SERVER2, "sync.txt");
        Files.write(fSource.toPath(), "name=value\r\n".getBytes(StandardCharsets.UTF_8));
        // The target is removed first, so the final read proves this run copied it.
        fTarget.delete();

        // With no FTP server the upload fails, and the target is not asked to set its file times.
        String[][] aaServers = ConfigCommon.getEjbServerInfo();
        // The second row is cloned before its context factory is replaced, so the rows saved in
        // aaServers stay unchanged.
        ConfigCommon.aaEjbServer = new String[][] {aaServers[0], aaServers[1].clone()};
        ConfigCommon.aaEjbServer[1][1] = CountingContextFactory.class.getName();
        try {
            ((ConfigSuper) ConfigCommon.configHash.get(FileConfig.class.getName())).loadConfig();
        } finally {
            ConfigCommon.aaEjbServer = aaServers;
        }
        // The counter is static and never reset, so this count holds only while no earlier test
        // has used the factory.
        assertEquals("getFileInfo only", 1, CountingContextFactory.iContexts);

        FtpServerFactory ftpFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.2");
        listenerFactory.setPort(21);
        ftpFactory.addListener("default", listenerFactory.createListener());
        BaseUser user = new BaseUser();
        user.setName("ftpuser");
        user.setPassword("ftppass");
        // The FTP home is the working directory, which holds target/cluster/server2/;
        // WritePermission lets the user store files.
        user.setHomeDirectory(new File("").getAbsolutePath());
        user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
        ftpFactory.getUserManager().save(user);
        FtpServer ftpServer = ftpFactory.createServer();
        ftpServer.start();
        try {
            ((ConfigSuper) ConfigCommon.configHash.get(FileConfig.class.getName())).loadConfig();
        } finally {
            // Stopped in finally so the listener is released even when the load throws.
            ftpServer.stop();
        }
        // The CRLF line end arrives unchanged, so the file is copied byte for byte.
        assertEquals("name=value\r\n", new String(Files.readAllBytes(fTarget.toPath()), StandardCharsets.UTF_8));
    }

    /** A server that cannot be reached: counts the naming contexts asked of it. */
    public static class CountingContextFactory implements InitialContextFactory {
        static int iContexts = 0;

        public Context getInitialContext(Hashtable<?, ?> htEnvironment) throws NamingException {
            // Counts each context asked for and then fails, so every lookup through this factory
            // fails.
            iContexts++;
            throw new NamingException("no server");
        }
    }
}
