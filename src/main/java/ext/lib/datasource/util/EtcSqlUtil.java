/*
 * Static helpers that run SQL through a DtsSession's connection and turn the results into a
 * BcTableModel or a list of one column's values, plus a close helper that logs instead of
 * throwing. Column definitions come from result set metadata via ScfMmdServerUtil, and rows come
 * from SqlUtil. The query helpers close their statement or result set in a finally block, even
 * when reading fails.
 */
package ext.lib.datasource.util;

import ext.base.log.BcLogger;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * その他のDataSource処理util。
 *
 */
public final class EtcSqlUtil {

    /**
     * コンストラクタ
     */
    private EtcSqlUtil() {
    }

    /**
     * ResultSetの結果からテーブルを作成する。ResultSetは途中でcloseします。
     */
    public static BcTableModel createTableModel(ResultSet rs) throws Exception {
        BcTableModel tableModel = null;
        try {
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil
                    .createTableColumnList(rs.getMetaData());
            tableModel = SqlUtil.getAsTable(rs, tableColumnList);

            // Closed here on success and again in the finally block; closing a JDBC ResultSet that
            // is already closed has no effect.
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            rs.close();
        }
        return tableModel;
    }
    
    /**
     * クエリの結果からテーブルを作成する。ResultSetは途中でcloseします。
     */
    public static BcTableModel createTableModel(DtsSession dtsSession, String query) throws Exception {

        dtsSession.getSqlContext();

        // The statement is created before the try, so a failure here escapes with nothing to
        // close; once it exists, the finally block closes it.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        BcTableModel tableModel = null;
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil
                    .createTableColumnList(dtsSession, rs.getMetaData());
            tableModel = SqlUtil.getAsTable(rs, tableColumnList);
            
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return tableModel;
    }

    /**
     * 指定列のリストを作成する。ResultSetは途中でcloseします。
     */
    public static void getValueList(DtsSession dtsSession, String sql, int columnIndex, List rowList)
            throws Exception {

        dtsSession.getSqlContext();

        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(sql);

            // Values of column columnIndex are written into the caller's rowList by
            // SqlUtil.getValueList.
            SqlUtil.getValueList(rs, columnIndex, rowList);

            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }

    /**
     * 指定列のリストを作成する。ResultSetは途中でcloseします。
     */
    public static List getValueList(DtsSession dtsSession, String sql, int columnIndex)
            throws Exception {
        List rowList = new ArrayList();
        getValueList(dtsSession, sql, columnIndex, rowList);
        return rowList;
    }

    /**
     * セッションを閉じる。
     */
    public static void closeSession(DtsSession dtsSession, BcLogger logger) throws Exception {
        // A null session is a no-op, so callers can use this in cleanup code without their own
        // check.
        if (dtsSession == null)
            return;

        try {
            dtsSession.close();
        } catch (Exception ex) {
            //もし途中でエラーが発生していたら、それにかぶせてしまう。
            //そのときは、closeエラーはログにだけ残す。                
            logger.error(ex);
        }
    }
}
