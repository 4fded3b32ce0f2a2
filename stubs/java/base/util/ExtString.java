/*
 * Stand-in for the framework's base.util.ExtString, which is not shipped with this library:
 * only the member that base.config calls.
 */
package base.util;

import java.util.regex.Pattern;

public class ExtString {

    /**
     * Splits sText on the literal text sSeparator; trailing empty pieces are dropped. The third
     * argument is taken as the callers pass it and has no effect here.
     */
    public static String[] split(String sText, String sSeparator, String sReserved) {
        if (sText == null) {
            return new String[0];
        }
        return sText.split(Pattern.quote(sSeparator));
    }
}
