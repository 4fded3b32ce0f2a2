/*
 * Gathers the parameter-table, resource-table and async-update-thread test cases into one JUnit
 * suite so they run together.
 */
package base.config.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * 测试其他的测试例子的生成
 */


public class TestAll extends TestCase {
  public TestAll(String name) {
    super(name);
  }

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestPubTabConf.class);
    suite.addTestSuite(TestResTabConf.class);
    suite.addTestSuite(TestAsynUpdateThread.class);
    return suite;
  }

}
