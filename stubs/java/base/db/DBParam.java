/*
 * Stand-in for the framework's base.db.DBParam, which is not shipped with this library: the
 * values bound to a statement's markers, in order.
 */
package base.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBParam {
    private List<Object> lValues = new ArrayList<Object>();
    private List<String> lTypes = new ArrayList<String>();

    /** sType is "String" or "Date"; a null value binds SQL NULL */
    public void addParam(Object oValue, String sType) {
        lValues.add(oValue);
        lTypes.add(sType);
    }

    void bind(PreparedStatement psStmt) throws SQLException {
        for (int i = 0; i < lValues.size(); i++) {
            Object oValue = lValues.get(i);
            boolean bIsDate = "Date".equalsIgnoreCase(lTypes.get(i));
            if (oValue == null) {
                psStmt.setNull(i + 1, bIsDate ? Types.TIMESTAMP : Types.VARCHAR);
            } else if (bIsDate) {
                psStmt.setTimestamp(i + 1, new Timestamp(((Date) oValue).getTime()));
            } else {
                psStmt.setString(i + 1, oValue.toString());
            }
        }
    }
}
