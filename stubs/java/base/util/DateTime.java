/*
 * Stand-in for the framework's base.util.DateTime, which is not shipped with this library:
 * only the member that base.config calls.
 */
package base.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

    /**
     * Reads sText with the SimpleDateFormat pattern sPattern; null when the text does not parse
     * to the end.
     */
    public static Date getStandDate(String sPattern, String sText) {
        if (sText == null) {
            return null;
        }
        SimpleDateFormat sdfFormat = new SimpleDateFormat(sPattern);
        sdfFormat.setLenient(false);
        ParsePosition ppPos = new ParsePosition(0);
        Date dtResult = sdfFormat.parse(sText, ppPos);
        if (ppPos.getIndex() != sText.length()) {
            return null;
        }
        return dtResult;
    }
}
