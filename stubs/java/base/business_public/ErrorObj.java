/*
 * Stand-in for the framework's base.business_public.ErrorObj, which is not shipped with this
 * library: one registered error text.
 */
package base.business_public;

/**
 * Holds one error entry's number, category, level, texts and handle method, all set by the
 * constructor.
 */
public class ErrorObj {
    public int error_num;
    public String error_cat;
    public String error_lev;
    public String error_for_user;
    public String error_for_tech;
    private String handle_method;

    public ErrorObj(int iNum, String sCat, String sForUser, String sForTech, String sHandleMethod,
            String sLev) {
        error_num = iNum;
        error_cat = sCat;
        error_for_user = sForUser;
        error_for_tech = sForTech;
        handle_method = sHandleMethod;
        error_lev = sLev;
    }

    public int getError_num() {
        return error_num;
    }

    public String getError_cat() {
        return error_cat;
    }

    public String getError_lev() {
        return error_lev;
    }

    public String getError_for_tech() {
        return error_for_tech;
    }

    public String getHandle_method() {
        return handle_method;
    }
}
