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

  /**
   * These are cached after the first lookup, so repeated suite() calls resolve each class only
   * once.
   */
  static Class testPubTabConfClass;
  static Class testResTabConfClass;
  static Class testAsynUpdateThreadClass;

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(testPubTabConfClass == null? (testPubTabConfClass = loadTestClass("base.config.test.TestPubTabConf")):testPubTabConfClass);
    suite.addTestSuite(testResTabConfClass == null? (testResTabConfClass = loadTestClass("base.config.test.TestResTabConf")):testResTabConfClass);
    suite.addTestSuite(testAsynUpdateThreadClass == null? (testAsynUpdateThreadClass = loadTestClass("base.config.test.TestAsynUpdateThread")):testAsynUpdateThreadClass);
    return suite;
  }

  static Class loadTestClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      // This turns the checked exception into an Error, so suite() need not declare it. A missing
      // test class fails the whole suite.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
