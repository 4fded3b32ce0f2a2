/*
 * Stand-in for the framework's base.util.Result, which is not shipped with this library: the
 * outcome of one statement run through base.db.DBSql.
 */
package base.util;

public class Result {
    /** 0 on success, otherwise the statement failed */
    public int result_code = 0;
    public String result_desc = "";
    public String result_detail = "";
    /** rows read by a query, or rows changed by any other statement */
    public int actual_num = 0;
    /** a query's rows, every column as a string */
    public String[][] aaRecord = null;
}
