/*
 * Stand-in for the framework's base.db.DBSession, which is not shipped with this library: queues
 * inserts and writes them in one transaction when the session is closed.
 */
package base.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class DBSession {
    private String sPoolName = null;
    private List<Object[]> lQueue = new ArrayList<Object[]>();

    public static DBSession openSession() {
        return new DBSession();
    }

    public void setPoolName(String sPoolName) {
        this.sPoolName = sPoolName;
    }

    public void insert(String sSql, DBParam dbParam) {
        lQueue.add(new Object[] {sSql, dbParam});
    }

    public void clearSession() {
        lQueue.clear();
    }

    /** true when every queued statement was committed; false, and rolled back, otherwise */
    public boolean closeSession() {
        Connection conn = null;
        try {
            conn = DBSql.getConnection(sPoolName);
            conn.setAutoCommit(false);
            for (Object[] aStatement : lQueue) {
                DBSql.execute(conn, (String) aStatement[0], (DBParam) aStatement[1]);
            }
            conn.commit();
            return true;
        } catch (Exception ex) {
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (Exception ex1) {
            }
            return false;
        } finally {
            lQueue.clear();
            DBSql.close(conn);
        }
    }
}
