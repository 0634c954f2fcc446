/*
 * Serves the remote call modeltList, which builds a SELECT over xmmd_model and passes it to the
 * framework's general list fetch. The request data is read as an XmmdCondition, a query task is
 * created, and selectQuery is then filled in by the protected steps, in this order:
 * parseCondition, setFromClause, setColumnNameList, setOrderByPhrase. selectQuery must be created
 * before these steps, because each of them writes into it. The finished query text, the select
 * column list and the condition list are copied onto the task before the fetch starts.
 */
package ext.module.xmmd.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdCondition;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

/**
 * Xmmdモデル リスト出力RMO
 * <P>
 */
public class XmmdModelListRMO extends RmiAbstractRMO {

    /**
     * Holds the name of the modeltList method as a string; the two must stay spelled the same.
     */
    public static final String METHOD_modeltList = "modeltList";

    //=====================================================================
    //検索条件
    XmmdCondition     condition;

    /**
     * Xmmdモデルリスト出力
     * <P>
     */
    public void modeltList(RmiRmoArgument rmoArg) throws Exception {
        //入力データから検索条件オブジェクトを取得する。
        condition = (XmmdCondition)rmoArg.getRequest().getData();
        //クエリータスクの作成
        ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg);
        // Taken from the task's session and used below to turn selectQuery into the query text.
        SqlContext sqlContext = queryTask.dtsSession.getSqlContext();

        //クエリーを作成
        selectQuery = new SqlSelectQuery();
        //検索条件をパースする
        parseCondition();
        //検索テーブルを設定する。
        setFromClause();
        //データ収集カラムを設定する。
        setColumnNameList();
        //並び順を設定する。
        setOrderByPhrase();
        //フェチのためのクエリーを作成する。
        queryTask.query = sqlContext.buildSelectQuery(selectQuery);
        //ログ出力
        BcLogUtil.debug("query=" + queryTask.query);
        //クエリーテーブルカラムリストを設定する。
        queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
        //検索条件リストを設定する。
        queryTask.tableContext.setConditionList(selectQuery.getConditionList());
        //フェチトランザクションを開始する。
        ScfSqlUtil.generalListNew(queryTask, this);
    }

    /**
     * Does nothing here, so no conditions are added; conditions added to selectQuery at this step
     * would reach the task's table context through getConditionList.
     */
    protected void parseCondition() throws Exception {
    }

    //=======================================================================
    //  クエリー
    //=======================================================================
    SqlSelectQuery     selectQuery;

    /**
     * 検索カラム
     *
     * @throws Exception
     */
    protected void setColumnNameList() throws Exception {
        // Selects schema id and table name, in that order; the same list later becomes the task's
        // tableColumnNameList.
        selectQuery.getSelectColumnList().add(XmmdConstants.TableColmnName.xmmd_model__schema_id.value);
        selectQuery.getSelectColumnList().add(XmmdConstants.TableColmnName.xmmd_model__table_name.value);
    }

    /**
     * 検索テーブル
     *
     * @throws Exception
     */
    protected void setFromClause() throws Exception {
        // The table is named directly as xmmd_model, not through the constants used for its
        // columns.
        selectQuery.setFromClause("xmmd_model");
    }

    /**
     * ＯＲＤＥＲ　ＢＹ
     */
    protected void setOrderByPhrase() {
        // Sorts by schema id first and then by table name, so the rows of one schema come out
        // together.
        selectQuery.getOrderByList().add(XmmdConstants.TableColmnName.xmmd_model__schema_id.value);
        selectQuery.getOrderByList().add(XmmdConstants.TableColmnName.xmmd_model__table_name.value);
    }
}
