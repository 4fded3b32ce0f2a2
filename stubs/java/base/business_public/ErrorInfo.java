/*
 * Stand-in for the framework's base.business_public.ErrorInfo, which is not shipped with this
 * library: a table of error texts by number and language.
 */
package base.business_public;

import java.util.Hashtable;

public class ErrorInfo {
    private static Hashtable<String, ErrorObj> htError = new Hashtable<String, ErrorObj>();

    public static void registError(int iNum, String sCat, String sForUser, String sForTech,
            String sHandleMethod, String sLanguage, String sLev) {
        htError.put(iNum + "/" + sLanguage,
                new ErrorObj(iNum, sCat, sForUser, sForTech, sHandleMethod, sLev));
    }

    /**
     * Never null: a number that was never registered still gives an ErrorObj with that number.
     */
    public static ErrorObj getErrorInfo(int iNum, String sLanguage) {
        ErrorObj errObj = htError.get(iNum + "/" + sLanguage);
        if (errObj == null) {
            errObj = new ErrorObj(iNum, "", "", "", "", "");
        }
        return errObj;
    }
}
