/*
 * Server-side remote method object that lists redirect entries. Its static block registers the
 * display metadata (key, number and HTML header) for five rmix_redirect columns. redirectList
 * selects those same five columns from every row, with no filter, sorts them by remote host
 * address and then remote port, and passes the query to ScfSqlUtil.generalList.
 */
package ext.scf4.rmo;

import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;

public class ScfRmiRedirectRMO extends RmiAbstractRMO {

    //--- Class Initialize  --------------------------------------
    static {
        try {
            // As in the connection RMO, a registration failure is only printed, and class loading
            // goes on.
            setColumn();
        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each key here must match a column selected in redirectList, in the same table.column form.
     */
    protected static void setColumn() throws java.lang.Exception {
        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_redirect.remote_host_address"
                , 12
                , "<html><center>リモートホスト<br>アドレス</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_redirect.remote_port"
                , 8
                , "<html><center>リモート<br>ポート</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_redirect.redirect_host_address"
                , 16
                , "<html><center>転送先<br>ホストアドレス</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_redirect.redirect_port"
                , 8
                , "<html><center>転送先<br>ポート</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_redirect.note_"
                , 40
                , "<html><center>備考</center></html>"
        );
    }

    /**
     * 一覧画面表示用のデーターを取得します
     */
    public void redirectList(RmiRmoArgument rmoArg) throws java.lang.Exception {

        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // SELECT対象
        selectQuery.addSelectColumn("rmix_redirect.remote_host_address");
        selectQuery.addSelectColumn("rmix_redirect.remote_port");
        selectQuery.addSelectColumn("rmix_redirect.redirect_host_address");
        selectQuery.addSelectColumn("rmix_redirect.redirect_port");
        selectQuery.addSelectColumn("rmix_redirect.note_");
        // FROM対象
        selectQuery.setFromClause("rmix_redirect");
        // ORDER BY句
        selectQuery.getOrderByList().add("remote_host_address");
        selectQuery.getOrderByList().add("remote_port");
        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }
}

// end of ScfRmiRedirectRMO.java
