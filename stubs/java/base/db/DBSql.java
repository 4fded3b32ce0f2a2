/*
 * Stand-in for the framework's base.db.DBSql, which is not shipped with this library: runs one
 * statement over JDBC against the pool's database, as named in DBPool.properties.
 */
package base.db;

import base.util.Result;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Runs one SQL statement over JDBC: getConnection loads DBPool.properties once and opens a
 * connection for the named pool, falling back to the default pool when the name is null or has no
 * url entry; execute binds the parameters and fills a Result with a query's rows as strings or
 * with an update count; executeSql wraps this, closing the connection and turning any exception
 * into result_code -1.
 */
public class DBSql {
    static final String S_DEFAULT_POOL = "DB_Default_System_Pool";
    private static Properties propPools = null;
    private String sPoolName;

    public DBSql() {
        this(null);
    }

    public DBSql(String sPoolName) {
        this.sPoolName = sPoolName;
    }

    /** a null, empty or unknown pool name means the default pool */
    static synchronized Connection getConnection(String sPoolName) throws Exception {
        if (propPools == null) {
            Properties propRead = new Properties();
            InputStream isIn = DBSql.class.getClassLoader().getResourceAsStream("DBPool.properties");
            if (isIn == null) {
                throw new Exception("DBPool.properties is not on the classpath");
            }
            propRead.load(isIn);
            isIn.close();
            propPools = propRead;
        }
        if (sPoolName == null || propPools.getProperty(sPoolName + ".url") == null) {
            sPoolName = S_DEFAULT_POOL;
        }
        return DriverManager.getConnection(propPools.getProperty(sPoolName + ".url"),
                propPools.getProperty(sPoolName + ".user"),
                propPools.getProperty(sPoolName + ".password"));
    }

    static Result fail(Exception ex) {
        Result ret = new Result();
        ret.result_code = -1;
        ret.result_desc = ex.getMessage();
        ret.result_detail = ex.getMessage();
        return ret;
    }

    /** never throws: a failure comes back as a non-zero result_code */
    public Result executeSql(String sSql, DBParam dbParam) {
        Connection conn = null;
        try {
            conn = getConnection(sPoolName);
            return execute(conn, sSql, dbParam);
        } catch (Exception ex) {
            return fail(ex);
        } finally {
            close(conn);
        }
    }

    static Result execute(Connection conn, String sSql, DBParam dbParam) throws SQLException {
        Result ret = new Result();
        PreparedStatement psStmt = conn.prepareStatement(sSql);
        try {
            if (dbParam != null) {
                dbParam.bind(psStmt);
            }
            if (psStmt.execute()) {
                ResultSet rs = psStmt.getResultSet();
                int iColumns = rs.getMetaData().getColumnCount();
                List<String[]> lRows = new ArrayList<String[]>();
                while (rs.next()) {
                    String[] aRow = new String[iColumns];
                    for (int i = 0; i < iColumns; i++) {
                        aRow[i] = rs.getString(i + 1);
                    }
                    lRows.add(aRow);
                }
                ret.aaRecord = lRows.toArray(new String[0][]);
                ret.actual_num = lRows.size();
            } else {
                ret.actual_num = psStmt.getUpdateCount();
            }
        } finally {
            psStmt.close();
        }
        return ret;
    }

    static void close(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException ex) {
        }
    }
}
