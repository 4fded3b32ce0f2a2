/*
 * Stand-in for the framework's base.db.DBMap, which is not shipped with this library: reads a
 * table's rows into objects whose public fields are named like the columns.
 */
package base.db;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

public class DBMap {

    /**
     * Runs "select * from sTable sWhere" and gives one template.CopySelf() a row, as an array of
     * the template's class; null when the query fails.
     */
    public static Object[] query(ICopy template, String sTable, String sWhere, DBParam dbParam,
            String sPoolName) {
        Connection conn = null;
        try {
            conn = DBSql.getConnection(sPoolName);
            PreparedStatement psStmt = conn.prepareStatement("select * from " + sTable + " " + sWhere);
            if (dbParam != null) {
                dbParam.bind(psStmt);
            }
            ResultSet rs = psStmt.executeQuery();
            ResultSetMetaData rsMeta = rs.getMetaData();
            List<Object> lRows = new ArrayList<Object>();
            while (rs.next()) {
                Object oRow = template.CopySelf();
                for (int i = 1; i <= rsMeta.getColumnCount(); i++) {
                    for (Field field : oRow.getClass().getFields()) {
                        if (field.getName().equalsIgnoreCase(rsMeta.getColumnLabel(i))) {
                            field.set(oRow, rs.getString(i));
                        }
                    }
                }
                lRows.add(oRow);
            }
            psStmt.close();
            return lRows.toArray((Object[]) Array.newInstance(template.getClass(), lRows.size()));
        } catch (Exception ex) {
            return null;
        } finally {
            DBSql.close(conn);
        }
    }
}
