/*
 * Stand-in for the framework's base.logger.SimpleLogger, which is not shipped with this library:
 * hands each message on to java.util.logging.
 */
package base.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SimpleLogger {
    private Logger logger;

    private SimpleLogger(String sName) {
        logger = Logger.getLogger(sName);
    }

    public static SimpleLogger getInitLogger(String sName) {
        return new SimpleLogger(sName);
    }

    public void debug(String sMessage) {
        logger.log(Level.FINE, sMessage);
    }

    public void info(String sMessage) {
        logger.log(Level.INFO, sMessage);
    }

    public void warn(String sMessage) {
        logger.log(Level.WARNING, sMessage);
    }

    public void error(String sMessage) {
        logger.log(Level.SEVERE, sMessage);
    }
}
