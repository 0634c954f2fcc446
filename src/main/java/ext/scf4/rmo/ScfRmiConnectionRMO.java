/*
 * Server-side remote method object that lists client connections that are still open. On class
 * load, its static block registers display metadata for each of the 17 rmix_connection columns
 * with ScfMmdServerUtil: a key, a number, an HTML header and, for the two time columns, a type and
 * date pattern. connectionList builds a select over the same 17 keys, keeps rows whose disconnect
 * time is null, orders them by accept time and passes the query with the call argument to
 * ScfSqlUtil.generalList.
 */
package ext.scf4.rmo;

import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.scf3.rmo.ScfSqlUtil;

import java.sql.Date;

public class ScfRmiConnectionRMO extends RmiAbstractRMO {

    //--- Class Initialize  --------------------------------------
    static {
        // A failure is printed and swallowed, so the class still loads with whatever columns were
        // registered before the error.
        try {
            setColumn();

        } catch (java.lang.Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keys take the form table.column and are the same strings connectionList selects. Headers are
     * HTML, where br splits a heading onto two centred lines.
     */
    protected static void setColumn() throws java.lang.Exception {

        // 接続時刻
        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.accept_datetime"
                , Date.class
                , "yyyy/MM/dd HH:mm:ss"
                , 16
                , "<html><center>接続日時</center></html>"
        );

        // 切断時刻
        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.disconnect_datetime"
                , Date.class
                , "yyyy/MM/dd HH:mm:ss"
                , 16
                , "<html><center>切断日時</center></html>"
        );


        // Columns other than the two times are registered with just a number and a header, with no
        // type or pattern.
        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.local_host_address"
                , 12
                , "<html><center>ローカルホスト<br>アドレス</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.local_host_name"
                , 18
                , "<html><center>ローカルホスト<br>ネーム</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.local_port"
                , 7
                , "<html><center>ローカル<br>ポート</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.remote_host_address"
                , 12
                , "<html><center>リモートホスト<br>アドレス</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.remote_host_name"
                , 12
                , "<html><center>リモートホスト<br>ネーム</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.remote_port"
                , 7
                , "<html><center>リモート<br>ポート</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.java_version"
                , 8
                , "<html><center>Java<br>バージョン</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.os_name"
                , 12
                , "<html><center>OS<br>名称</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.os_version"
                , 8
                , "<html><center>OS<br>バージョン</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.os_arch"
                , 10
                , "<html><center>OS<br>アーキテクチャ</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.user_name"
                , 16
                , "<html><center>ユーザ名</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.user_dir"
                , 20
                , "<html><center>ユーザ<br>ディレクトリ</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.account"
                , 10
                , "<html><center>アカウント</center></html>"
        );

        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.agent_hash_code"
                , 12
                , "<html><center>エージェント<br>ハッシュコード</center></html>"
        );

        // The trailing underscore on note_ is part of the column name and matches the select
        // below.
        ScfMmdServerUtil.addColumnNameAndModel(
                "rmix_connection.note_"
                , 14
                , "<html><center>備考</center></html>"
        );
    }


    /**
     * 接続中一覧画面表示用のデーターを取得します
     */
    public void connectionList(RmiRmoArgument rmoArg) throws java.lang.Exception {

        SqlSelectQuery selectQuery = new SqlSelectQuery();

        // SELECT対象
        selectQuery.addSelectColumn("rmix_connection.accept_datetime");
        selectQuery.addSelectColumn("rmix_connection.disconnect_datetime");
        selectQuery.addSelectColumn("rmix_connection.local_host_address");
        selectQuery.addSelectColumn("rmix_connection.local_host_name");
        selectQuery.addSelectColumn("rmix_connection.local_port");
        selectQuery.addSelectColumn("rmix_connection.remote_host_address");
        selectQuery.addSelectColumn("rmix_connection.remote_host_name");
        selectQuery.addSelectColumn("rmix_connection.remote_port");
        selectQuery.addSelectColumn("rmix_connection.java_version");
        selectQuery.addSelectColumn("rmix_connection.os_name");
        selectQuery.addSelectColumn("rmix_connection.os_version");
        selectQuery.addSelectColumn("rmix_connection.os_arch");
        selectQuery.addSelectColumn("rmix_connection.user_name");
        selectQuery.addSelectColumn("rmix_connection.user_dir");
        selectQuery.addSelectColumn("rmix_connection.account");
        selectQuery.addSelectColumn("rmix_connection.agent_hash_code");
        selectQuery.addSelectColumn("rmix_connection.note_");

        // FROM対象
        selectQuery.setFromClause("rmix_connection");

        {   // WHERE句
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
                // The condition is passed as raw SQL; a null disconnect time marks a connection
                // that has not yet been closed.
                whereElement.setFormula("rmix_connection.disconnect_datetime Is Null");
            selectQuery.addWhereElement(whereElement);
        }

        // ORDER BY句
        selectQuery.getOrderByList().add("accept_datetime");

        // Both the call argument and the finished query go to the shared list helper, which runs
        // the query for this call.
        ScfSqlUtil.generalList(rmoArg, selectQuery);
    }

}

// end of ScfRmiConnectionRMO.java
