/*
 * Builds, saves, loads and deletes table model metadata on the server side. A model is read from
 * the database through an SQL context and converted, then saved as a model row plus field rows and
 * index rows. Before saving, each field and index is stamped with the model's schema id and
 * logical name, which are the keys used later to load or delete it. A single shared instance is
 * reached through getInstance.
 */
package ext.module.xmmd.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;
import ext.module.xmmd.common.XmmdUtil;
import ext.module.xmmd.dao.XmmdFieldDAO;
import ext.module.xmmd.dao.XmmdIndexDAO;
import ext.module.xmmd.dao.XmmdIndexFieldDAO;
import ext.module.xmmd.dao.XmmdModelDAO;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;

import java.util.List;

/**
 * Xmmdモデルサーバサイド情報取得ユーティリティ
 * <P>
 */
public class XmmdServerUtil {
    private XmmdServerUtil() {
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is
     * created lazily, and JVM class initialization builds it once even under concurrent calls.
     */
    private static final class SingletonHolder {
        private static final XmmdServerUtil instance = new XmmdServerUtil();
    }

    public static XmmdServerUtil getInstance() {
        return SingletonHolder.instance;
    }

    //サーバ側MMDモデル
    public XmmdModel createXmmdModel(SqlConnection sqlConn,
        String tableName, boolean getPrimaryKey, SqlContext sqlContext)
            throws Exception {

        //SQLコンテキストからメタデータを作成する
        MmdModel    mmdModel = sqlContext.createModelMetaData(sqlConn, tableName);
        // The SQL context reads the table's metadata over the given connection, and the result is
        // converted into the Xmmd form.
        XmmdModel   xmmd     = XmmdUtil.toXmmdModel(mmdModel);

        return xmmd;
    }

    //モデル、フィールド、インデックスを登録
    public void putModel(BcLogger logger, DtsSession dtsSession, XmmdModel xmmd)
            throws Exception {

        //まずモデル登録
        XmmdModelDAO.getInstance().putEntity(dtsSession, xmmd);
        //次にフィールドリストを登録
        for (int i=0; i<xmmd.fieldList.size(); i++) {
            XmmdField xmmdField = xmmd.fieldList.get(i);
            // getModel finds fields by the model's schemaId and logicalName, so each field must
            // carry those values before it is written.
            xmmdField.schemaId  = xmmd.schemaId;
            xmmdField.tableName = xmmd.logicalName;
        }
        // Field rows are written after the model row, as one collection.
        XmmdFieldDAO.getInstance().putEntityCollection(dtsSession, xmmd.fieldList);
        //インデックスを登録
        for (XmmdIndex xmmdIndex : xmmd.indexNameMap.values()) {
            // Indexes get the same two keys as fields, so getModel can find them again.
            xmmdIndex.schemaId = xmmd.schemaId;
            xmmdIndex.tableName = xmmd.logicalName;
        }
        XmmdIndexDAO.getInstance().putEntityCollection(dtsSession, xmmd.indexNameMap.values());
        for (XmmdIndex index : xmmd.indexNameMap.values()) {
        }
    }

    public XmmdModel getModel(DtsSession dtsSession, int schemaId, String modelName)
            throws Exception {

        //モデルを取得
        XmmdModel xmmd = XmmdModelDAO.getInstance().getByName(dtsSession, schemaId, modelName);

        //フィールドリストを取得
        List<XmmdField> filedList = XmmdFieldDAO.getInstance().getList(dtsSession, xmmd.schemaId, xmmd.logicalName);
        // Each stored field is added back to the model in the order the query returns it.
        for (int i=0; i<filedList.size(); i++) {
            XmmdField xmmdField = filedList.get(i);
            xmmd.addField(xmmdField);
        }

        //インデックス情報を取得
        List<XmmdIndex> indexList = XmmdIndexDAO.getInstance().getList(dtsSession, xmmd.schemaId, xmmd.logicalName);
        for (int i=0; i<indexList.size(); i++) {
            XmmdIndex xmmdIndex = indexList.get(i);
            xmmd.addIndex(xmmdIndex);
        }

        return xmmd;
    }

    public void deleteModel(BcLogger logger, DtsSession dtsSession, int schemaId, String modelName) throws Exception {
        //インデックスリスト削除
        List<XmmdIndex> indexList = XmmdIndexDAO.getInstance().getList(dtsSession, schemaId, modelName);
        // The index list is read from the index rows, so it must be fetched before those rows are
        // deleted below.
        for (int i=0; i<indexList.size(); i++) {
            XmmdIndex xmmdIndex = indexList.get(i);
            //インデックスフィールド削除
            XmmdIndexFieldDAO.getInstance().deleteByIndexName(dtsSession, xmmdIndex.schemaId, xmmdIndex.indexName);
        }
        //インデックス
        long cnt = XmmdIndexDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
        // Each delete count is written only to the debug log.
        BcLogUtil.debug("インデックス削除数=" + cnt);
        //フィールド
        cnt = XmmdFieldDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
        BcLogUtil.debug("フィールド削除数=" + cnt);
        //モデル
        cnt = XmmdModelDAO.getInstance().deleteByModelName(dtsSession, schemaId, modelName);
        BcLogUtil.debug("モデル削除数=" + cnt);
    }
}
