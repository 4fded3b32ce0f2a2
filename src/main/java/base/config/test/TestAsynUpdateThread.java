/*
 * JUnit test that creates the configuration manager in setUp and then gets the async update
 * thread. It clears the static run flag, busy-waits until the thread reports it has stopped, then
 * starts the thread and joins it until it finishes.
 */
package base.config.test;

import base.config.AsynUpdateThread;
import base.config.ManageConf;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAsynUpdateThread extends TestCase {
  private ManageConf manageConf = null;

  protected void setUp() throws Exception {
    this.manageConf = ManageConf.create();
    super.setUp();
  }

  protected void tearDown() throws Exception {
    super.tearDown();
  }

  public static Test suite() {
    return new TestSuite(TestAsynUpdateThread.class);
  }

  public void testThead() {
    AsynUpdateThread aThread = AsynUpdateThread.create();
    if (AsynUpdateThread.bIsRun) {
      AsynUpdateThread.bIsRun = false;
    }
    // wait until the running thread has stopped
    while (aThread.getStopStatus() == false) {}

    aThread.start();
    try {
      // An interrupt during the join is ignored, and the finish message still prints.
      aThread.join();
    }
    catch (InterruptedException ex) {
    }
    System.out.println("finished!!!!!");
  }

}
