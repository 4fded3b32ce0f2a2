package base.config;

import base.config.test.TestPubTabConf;
import base.config.test.TestResTabConf;
import base.config.wholeconfig.ClusterTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Every test, with the first commit's own table tests, in one JVM. AsynLoad2MemoTest goes first:
 * it starts the update thread and waits until its rounds are over, so no reload of that thread
 * runs under the tests after it.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({AsynLoad2MemoTest.class, StartupTest.class, TableConfTest.class,
        TestPubTabConf.class, TestResTabConf.class, ApplyAreaTest.class, ClusterTest.class})
public class ConfigSuite {
}
