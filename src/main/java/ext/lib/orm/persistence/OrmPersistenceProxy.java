/*
 * Coordinates saving, reading and deleting entity objects through one shared instance that holds
 * an ordered chain of OrmPersistence handlers plus typed handlers used for dispatch. The phrase
 * builders and transResultset walk the chain in order, so each handler contributes SET fragments,
 * select columns or result-set reads in the same sequence. Batch writes in putEntitys_1 prepare
 * one UPDATE and, only when needed, one INSERT statement, then for each entity try the update by
 * primary key and fall back to insert when no row matched. Reads go through getEntity, which
 * passes one BcInteger column position along through fields, arrays, nested objects and setters.
 * Small helpers build WHERE clauses and resolve the newest objectId of a record, meaning the row
 * whose sy_noid is -1.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcLangUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <pre>
 * OrmPersistence 操作代理儲存體類
 * </pre>
 *
 */
public class OrmPersistenceProxy extends BcLoggableObject {
    /**
     * Ordered chain filled once in the constructor. Every loop over it (SET phrases, select
     * columns, result-set reads) follows this order, so the select column order and the read order
     * line up only while the list order stays unchanged.
     */
    protected List<OrmPersistence> persistenceList;

    /**
     * <pre>
     * Initialization holder pattern implement
     * </pre>
     *
     */
    private static final class SingletonHolder {
        /**
         * Holder idiom: the JVM initializes this nested class once, on the first getInstance call,
         * so the proxy is built lazily and every caller receives the same instance.
         */
        private static final OrmPersistenceProxy instance = new OrmPersistenceProxy();
    }

    /**
     * Typed handlers that putEntity and putEntitys_1 call directly after checking which marker
     * interface the entity class implements; persistenceAddition and persistenceDataId are the
     * same objects that also sit in the chain.
     */
    protected OrmPersistenceAddition persistenceAddition;
    protected OrmPersistenceDataId persistenceDataId;
    protected OrmPersistenceAddOnly persistenceAddOnly;
    protected OrmPersistenceOverwrite persistenceOverwrite;

    /**
     * default is false
     */
    public boolean logEnabled; // default is false;

    /**
     * 初始化
     */
    private OrmPersistenceProxy() {
        persistenceAddition = new OrmPersistenceAddition();
        persistenceDataId = new OrmPersistenceDataId();
        persistenceAddOnly = new OrmPersistenceAddOnly();
        persistenceOverwrite = new OrmPersistenceOverwrite();

        // Only messages sent through log() honour this flag; it is public, so callers can switch
        // it on for the shared instance at run time.
        logEnabled = false;

        persistenceList = new ArrayList<OrmPersistence>();
        // ObjectId handling comes first, then DataId and Addition, so their columns lead every
        // generated phrase and every result-set read.
        persistenceList.add(new OrmPersistenceObjectId());
        persistenceList.add(persistenceDataId);
        persistenceList.add(persistenceAddition);
        persistenceList.add(new OrmPersistenceAddOnly());
        persistenceList.add(new OrmPersistenceOverwrite());
        persistenceList.add(new OrmPersistenceApplyPeriodTimestamp());
        persistenceList.add(new OrmPersistenceApplyPeriodDate());
        persistenceList.add(new OrmPersistenceTreeNode());
        persistenceList.add(new OrmPersistenceDomain());
    }

    /**
     * 得到OrmPersistenceProxy實例
     * @return OrmPersistenceProxy實例
     */
    public static OrmPersistenceProxy getInstance() {
        // Returns the single instance; triggers creation of the holder class on first use.
        return SingletonHolder.instance;
    }

    /**
     * log
     * @param logger
     * @param log
     */
    protected void log(BcLogger logger, Object log) {
        // Gates debug output only; the warning, error and info calls in putEntitys_1 and the
        // direct getLogger().debug calls elsewhere are always emitted.
        if (this.logEnabled) {
            logger.debug(log);
        }
    }

    /**
     * 邏輯刪除某一筆資訊
     * @param dtsSession
     * @param tableName
     * @param dataId
     * @param logger
     * @return
     * @throws Exception
     */
    public int logicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId, BcLogger logger) throws Exception {
        //id to objectId
        int objectId = this.getObjectIdNewest(dtsSession, tableName, dataId);
        // The dataId has just been mapped to the newest version's objectId; if no row has
        // sy_noid=-1, the value logged and passed on is -1.
        this.getLogger().debug("logicalDeleteByDataId:objectId = " + objectId);
        // The logical delete itself is delegated to the static helper on OrmPersistenceAddition,
        // acting on that newest objectId.
        return OrmPersistenceAddition.logicalDeleted(dtsSession, tableName, objectId, logger);
    }

    /**
     * 邏輯刪除某一筆資訊
     * @param dtsSession
     * @param tableName
     * @param dataId
     * @return
     * @throws Exception
     */
    public int logicalDeleteByDataId(DtsSession dtsSession, String tableName, int dataId) throws Exception {
        // Same as the overload above, logging through this proxy's own logger.
        return this.logicalDeleteByDataId(dtsSession, tableName, dataId, this.getLogger());
    }

    /**
     * 邏輯刪除某一筆資訊
     * @param dtsSession
     * @param tableName
     * @param objectId
     * @param userId
     * @param logger
     * @return
     * @throws Exception
     */
    public int logicalDeleteByObjectId(DtsSession dtsSession, String tableName, long objectId, int userId, BcLogger logger) throws Exception {
        this.getLogger().debug("logicalDeleteByObjectId:objectId = " + objectId);
        // Unlike the dataId variant, no lookup is done: the caller's objectId and userId go
        // straight to the logical-delete helper.
        return OrmPersistenceAddition.logicalDeleted(dtsSession, tableName, objectId, userId, logger);
    }

    /**
     * physical delete,可直接依據objectId刪除某一筆資訊,但通常都建議不要去做實體刪除
     * @param dtsSession
     * @param tableName
     * @param objectId
     * @return
     * @throws Exception
     */
    public int physicalDeleteByObjectId(DtsSession dtsSession, String tableName, long objectId) throws Exception {
        String sql = null;
        int deletedCount = 0;
        // tableName and objectId are concatenated into the statement text as they are, so
        // tableName must be a plain table identifier; the method returns the number of rows
        // removed, 0 when none matched.
        sql = "DELETE FROM " + tableName + " WHERE " + "sy_oid" + "=" + objectId;
        deletedCount = SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
        return deletedCount;
    }

    /**
     * physical delete,可直接依據id刪除某一筆資訊,但通常都建議不要去做實體刪除
     * @param dtsSession
     * @param tableName
     * @param dataId
     * @return
     * @throws Exception
     */
    public int physicalDeleteByDataId(DtsSession dtsSession, String tableName, long dataId) throws Exception {
        String sql = null;
        int deletedCount = 0;
        // Same as physicalDeleteByObjectId but matching the "id" column; every row sharing that
        // id, across all its versions, is removed.
        sql = "DELETE FROM " + tableName + " WHERE " + "id" + "=" + dataId;

        deletedCount = SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
        return deletedCount;
    }

    /**
     * 建立SQL中,update的SET (XXX=0,XX=0...) 子字串
     * @param sqlContext
     * @param entity
     * @return
     * @throws Exception
     */
    public StringBuilder createCommonSetPhrase(SqlContext sqlContext, Object entity) throws Exception {
        OrmPersistence persistence = null;
        List<String> phraseList = new ArrayList<String>();
        int i = 0;
        // Each handler, in chain order, may append its own "column=value" fragments to phraseList
        // for this entity.
        for (i = 0; i < persistenceList.size(); i++) {
            persistence = persistenceList.get(i);
            persistence.setSetClause(sqlContext, phraseList, entity);
        }

        StringBuilder sb = new StringBuilder(256);
        // Joins the fragments with a leading space and commas, e.g. ["a=1","b=2"] becomes "
        // a=1,b=2"; an empty list yields an empty builder.
        for (i = 0; i < phraseList.size(); i++) {
            if (i == 0) {
                sb.append(" ");
            }
            else {
                sb.append(",");
            }
            sb.append(phraseList.get(i));
        }
        return sb;
    }

    /**
     * 建立SQL中,update的SET (XXX=0,XX=0...) 子字串
     * @param updateQuery
     * @param entity
     * @throws Exception
     */
    public void createCommonSetPhrase(SqlUpdateQuery updateQuery, Object entity) throws Exception {
        OrmPersistence persistence = null;
        int i = 0;
        // Structured counterpart of the string version: each handler adds its SET entries straight
        // into updateQuery instead of returning text.
        for (i = 0; i < persistenceList.size(); i++) {
            persistence = persistenceList.get(i);
            persistence.setSetClause(updateQuery, entity);
        }
    }

    /**
     * select使用的欄位字串
     * @param javaClassType
     * @param tableAlias
     * @return
     * @throws Exception
     */
    public StringBuilder createCommonSelectPhrase(Class javaClassType, String tableAlias) throws Exception {
        OrmPersistence persistence = null;
        List<String> columnNameList = new ArrayList<String>();
        int i = 0;
        // Each handler appends its column names, qualified with tableAlias when the handler
        // applies it, in the same chain order that transResultset later reads them.
        for (i = 0; i < persistenceList.size(); i++) {
            persistence = persistenceList.get(i);
            persistence.getSelectColumnName(columnNameList, tableAlias, javaClassType);
        }

        StringBuilder sb = new StringBuilder(256);
        // Same joining rule as the SET phrase: ["sy_oid","id"] becomes " sy_oid,id".
        for (i = 0; i < columnNameList.size(); i++) {
            if (i == 0) {
                sb.append(' ');
            }
            else {
                sb.append(',');
            }
            sb.append(columnNameList.get(i));
        }
        return sb;
    }

    /**
     * select使用的欄位字串
     * @param entityClass
     * @return
     * @throws Exception
     */
    public StringBuilder createCommonSelectPhrase(Class entityClass) throws Exception {
        // A null alias is handed to every handler, which produce unqualified column names in that
        // case.
        return this.createCommonSelectPhrase(entityClass, null);
    }

    /**
     * 從ResultSet取得值填入Entity
     * @param dtsSession
     * @param rs
     * @param columnIndex
     * @param entity
     * @throws Exception
     */
    public void transResultset(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity) throws Exception {
        OrmPersistence persistence = null;
        int i = 0;
        // Handlers read their values from rs in chain order, sharing columnIndex, so the result
        // set must have been produced with the column order from createCommonSelectPhrase.
        for (i = 0; i < persistenceList.size(); i++) {
            persistence = persistenceList.get(i);
            persistence.setResultSet(dtsSession, rs, columnIndex, entity);
        }
    }

    /**
     * 產生使用objectId為key的SQL字串
     * @param objectId
     * @return
     * @throws Exception
     */
    public String createObjectIdWhereClause(long objectId) throws Exception {
        // Leading space lets the result be appended directly after a table name, e.g. objectId 42
        // gives " WHERE sy_oid=42".
        return new StringBuilder(" WHERE sy_oid=").append(objectId).toString();
    }

    /**
     * 產生使用objectId為key的SQL字串
     * @param objectIdentity
     * @return
     * @throws Exception
     */
    public String createWhereClause(OrmObjectId objectIdentity) throws Exception {
        // Delegates with the entity's objectId.
        return this.createObjectIdWhereClause(objectIdentity.getObjectId());
    }

    /**
     * 產生使用dataId為key的SQL字串
     * @param dataId
     * @return
     * @throws Exception
     */
    public String createDataIdWhereClause(int dataId) throws Exception {
        // Example: dataId 7 gives " WHERE id=7".
        return new StringBuilder(" WHERE id=").append(dataId).toString();
    }

    /**
     * 產生使用dataId為key的SQL字串
     * @param etdmDataId
     * @return
     * @throws Exception
     */
    public String createDataIdWhereClause(OrmDataId etdmDataId) throws Exception {
        // Delegates with the entity's dataId.
        return this.createDataIdWhereClause(etdmDataId.getDataId());
    }

    /**
     * 建立使用objectId為key的SQL字串
     * @param generalData
     * @param updateQuery
     * @throws Exception
     */
    //sy_oid part
    public void createWhereClause(OrmGeneralData generalData, SqlUpdateQuery updateQuery) throws Exception {
        SqlWhereElement whereElement = null;
        // Scans every model field; each field whose column is named sy_oid adds an AND condition
        // built from that field's current value and SQL type, and a model without such a column
        // leaves updateQuery unchanged.
        for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
            MmdField mmdField = generalData.getModel().getField(i);
            if (mmdField.columnName.equals("sy_oid")) {
                Object valueObject = generalData.getValue(i);
                whereElement = new SqlWhereElement();
                whereElement.setLogical_AND();
                whereElement.setFormula(new StringBuilder("sy_oid").append(SqlUtil.toWhere("=", valueObject, mmdField.sqlTypeId)).toString());
                updateQuery.addWhereElement(whereElement);
            }
        }
    }

    /**
     * 儲存某一筆Entity物件資料,依物件的型態做不同的儲存處裡
     * @param dtsSession
     * @param userId
     * @param tableName
     * @param columnList
     * @param valueList
     * @param entity
     * @param isInsertCheck 是否要依據主關註鍵檢查庫是否再進行Insert
     * @return
     * @throws Exception
     */
    public int putEntity(DtsSession dtsSession, int userId, String tableName, List<String> columnList, List<Object> valueList, Object entity, boolean isInsertCheck) throws Exception {
        // Dispatch order matters: OrmAddition is tested first, so a class implementing both
        // interfaces is saved as an addition; a class implementing neither is not written and 0 is
        // returned. This proxy is passed in so the handler can call back into it.
        int updateCount = 0;
        Class entityClass = entity.getClass();

        if (OrmAddition.class.isAssignableFrom(entityClass)) {
            updateCount = this.persistenceAddition.putEntity(dtsSession, this, tableName, columnList, valueList, entity, isInsertCheck);
        }
        else if (OrmDataId.class.isAssignableFrom(entityClass)) {
            updateCount = this.persistenceDataId.putEntity(dtsSession, this, tableName, columnList, valueList, entity, isInsertCheck);
        }
        return updateCount;
    }

    /**
     * 儲存某一筆Entity物件資料,依物件的型態做不同的儲存處裡
     * @param dtsSession
     * @param userId
     * @param tableName
     * @param columnList
     * @param valueList
     * @param entity
     * @return
     * @throws Exception
     */
    public int putEntity(DtsSession dtsSession, int userId, String tableName, List<String> columnList, List<Object> valueList, Object entity) throws Exception {
        // Defaults isInsertCheck to true.
        return this.putEntity(dtsSession, userId, tableName, columnList, valueList, entity, true);
    }

    /**
     * 儲存某一筆Entity物件資料,依物件的型態做不同的儲存處裡
     * @param dtsSession
     * @param tableName
     * @param columnList
     * @param valueList
     * @param entity
     * @return
     * @throws Exception
     */
    public int putEntity(DtsSession dtsSession, String tableName, List<String> columnList, List<Object> valueList, Object entity) throws Exception {
        // Uses -1 as userId when the caller has none.
        return this.putEntity(dtsSession, -1, tableName, columnList, valueList, entity);
    }

    /**
     * 將一起Entity陣列全部寫進系統
     * @param dtsSession
     * @param userId
     * @param tableName
     * @param manipulationPolicy 1 = insert only
     * @param logger
     * @param entitys
     * @return
     * @throws Exception
     */
    public int putEntitys_1(DtsSession dtsSession, int userId, String tableName, int manipulationPolicy, BcLogger logger, Object... entitys) throws Exception {
        // An empty batch logs a warning and returns 0 before any statement is prepared.
        if (entitys.length <= 0) {
            logger.warning("putEntity:entitys.length=" + entitys.length);
            return 0;
        }

        SqlContext sqlContext = dtsSession.getSqlContext();

        //建立 update 的sql字串
        Class entityClass = entitys[0].getClass();
        // The context, the SQL type list and the type checks below all come from the first
        // element's class, so every element of the batch is expected to share that class.
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        // Column SQL types for the table, handed to createValueList for each entity.
        List<Integer> sqlTypeList1 = entityContext.getSqlTypeList(dtsSession, tableName);

        SqlUpdateQuery updateQuery = entityContext.getUpdateQuery(sqlContext, tableName);
        String updateQueryStr = null;

        //建立PreparedStatement-update
        SqlPreparedStatement ppstUpdate = null;
        // UPDATE is attempted unless the policy is 1 (insert only) or the update query has no
        // WHERE elements, since without key conditions there is nothing to match; in both cases
        // every entity goes straight to INSERT.
        boolean duUpdate = true;
        if (manipulationPolicy == 1) {
            duUpdate = false;
        }
        else if (BcCollectionUtil.isEmpty(updateQuery.getWhereElementList())) {
            duUpdate = false;
        }
        if (duUpdate) {
            updateQueryStr = sqlContext.buildUpdateQueryForPrepareStatement(updateQuery);
            log(logger, "updateQueryStr=" + updateQueryStr);
            // Prepared once and reused for every entity in the batch; closed in the finally block.
            ppstUpdate = dtsSession.getConnection().prepareStatement(updateQueryStr);
        }

        String insertSqlStr = null;
        SqlPreparedStatement ppstInsert = null;

        List<Object> valueList = null;
        int updateSummaryCount = 0;
        int i = 0;
        try {
            for (i = 0; i < entitys.length; i++) {
                Object entity = entitys[i];
                // For any policy other than 1 each entity first gets its sequence values and
                // type-specific preparation; insert-only batches skip this, so their entities must
                // already carry complete values. For data-id entities the AddOnly and Overwrite
                // steps run before the DataId step.
                if (manipulationPolicy != 1) {
                    entityContext.autoSequence(dtsSession, tableName, entity);
                    if (OrmAddition.class.isAssignableFrom(entityClass)) {
                        this.persistenceAddition.preTrans(dtsSession, userId, tableName, entity);
                    }
                    else if (OrmDataId.class.isAssignableFrom(entityClass)) {
                        if (OrmAddOnly.class.isAssignableFrom(entityClass)) {
                            this.persistenceAddOnly.preTrans(dtsSession, userId, tableName, entity);
                        }
                        if (OrmOverwrite.class.isAssignableFrom(entityClass)) {
                            this.persistenceOverwrite.preTrans(dtsSession, userId, tableName, entity);
                        }
                        this.persistenceDataId.preTrans(dtsSession, tableName, entity);
                    }
                }

                // A fresh type index and type list per entity; createValueList fills sqlTypeList2
                // so its positions match valueList, and both are bound to whichever statement
                // runs.
                BcInteger typeIndex = new BcInteger();
                List<Integer> sqlTypeList2 = new ArrayList<Integer>();
                valueList = entityContext.createValueList(entity, true, sqlTypeList1, sqlTypeList2, typeIndex, null);
                log(logger, "valueList=" + valueList);

                int updateCount = 0;
                if (ppstUpdate != null) {
                    updateCount = this.putEntity_update(dtsSession, entityContext, sqlTypeList2, valueList, tableName, ppstUpdate, entity, logger);
                    log(logger, "updateCount#1=" + updateCount);
                }
                // Falls back to INSERT when no update was attempted or it matched no row. The
                // insert statement is prepared lazily on first need, so a batch whose rows all
                // exist never prepares it. Example: three entities where the first two update one
                // row each and the third matches none gives 1+1+1 = 3.
                if (updateCount <= 0) {
                    if (ppstInsert == null) {
                        insertSqlStr = entityContext.getInsertQueryText(sqlContext, tableName);
                        log(logger, "insertSqlStr=" + insertSqlStr);
                        ppstInsert = dtsSession.getConnection().prepareStatement(insertSqlStr);
                    }
                    updateCount = this.putEntity_insert(dtsSession, sqlTypeList2, valueList, ppstInsert, logger);
                    log(logger, "putEntity:updateCount#2=" + updateCount);
                }
                updateSummaryCount += updateCount;
                // Progress line every 100 entities: at i=99 it logs "[100/n]".
                if ((i + 1) % 100 == 0) {
                    logger.info("putEntity:" + tableName + " [" + (i + 1) + "/" + entitys.length + "]");
                }
            }
        }
        catch (Exception ex) {
            // Logs the SQL texts and the values of the failing entity, then rethrows; statements
            // already executed for earlier entities are not undone here.
            logger.error("updateQueryStr=" + updateQueryStr);
            logger.error("insertSqlStr=" + insertSqlStr);
            logger.error("valueList=" + valueList);
            throw ex;
        }
        finally {
            // Closes whichever statements were actually prepared, on success or failure.
            if (ppstUpdate != null) {
                ppstUpdate.close();
            }
            if (ppstInsert != null) {
                ppstInsert.close();
            }
        }

        return updateSummaryCount;
    }

    /**
     * 將一起Entity陣列全部寫進系統
     * @param dtsSession
     * @param userId
     * @param tableName
     * @param insertOnly
     * @param entitys
     * @return
     * @throws Exception
     */
    public int putEntitys_1(DtsSession dtsSession, int userId, String tableName, boolean insertOnly, Object... entitys) throws Exception {
        // true maps to policy 1 (insert only), false to 0 (update, then insert).
        int manipulationPolicy = 0;
        if (insertOnly) {
            manipulationPolicy = 1;
        }
        return this.putEntitys_1(dtsSession, userId, tableName, manipulationPolicy, this.getLogger(), entitys);
    }

    /**
     * 將一起Entity陣列全部寫進系統
     * @param dtsSession
     * @param userId
     * @param tableName
     * @param entitys
     * @return
     * @throws Exception
     */
    public int putEntitys_2(DtsSession dtsSession, int userId, String tableName, Object... entitys) throws Exception {
        // Update-or-insert with this proxy's logger.
        return this.putEntitys_1(dtsSession, userId, tableName, false, entitys);
    }

    /**
     * 將一起Entity陣列全部寫進系統
     * @param dtsSession
     * @param tableName
     * @param entitys
     * @return
     * @throws Exception
     */
    public int putEntitys_3(DtsSession dtsSession, String tableName, Object... entitys) throws Exception {
        // Update-or-insert with userId -1.
        return this.putEntitys_2(dtsSession, -1, tableName, entitys);
    }

    /**
     * 將一起Entity集合全部寫進系統
     * @param dtsSession  Session環境
     * @param userId    使用者系統代碼
     * @param tableName Table名稱
     * @param insertOnly
     * @param entityCollection  資料集合
     * @return  更新筆數
     * @throws Exception -  更新失敗以Exception處理
     */
    public int putEntityCollection(DtsSession dtsSession, int userId, String tableName, boolean insertOnly, Collection entityCollection) throws Exception {
        // Copies the collection to an array; an empty collection ends in the warning-and-0 path of
        // putEntitys_1.
        return this.putEntitys_1(dtsSession, userId, tableName, insertOnly, entityCollection.toArray());
    }

    /**
     * 將一起Entity集合全部寫進系統
     * @param dtsSession  Session環境
     * @param userId    使用者系統代碼
     * @param tableName Table名稱
     * @param entityCollection  資料集合
     * @return  更新筆數
     * @throws Exception -  更新失敗以Exception處理
     */
    public int putEntityCollection(DtsSession dtsSession, int userId, String tableName, Collection entityCollection) throws Exception {
        // Update-or-insert for the whole collection.
        return this.putEntityCollection(dtsSession, userId, tableName, false, entityCollection);
    }

    /**
     * 將一起Entity集合全部寫進系統
     * @param dtsSession  Session環境
     * @param tableName Table名稱
     * @param entityCollection  資料集合
     * @return  更新筆數
     * @throws Exception -  更新失敗以Exception處理
     */
    public int putEntityCollection(DtsSession dtsSession, String tableName, Collection entityCollection) throws Exception {
        // Update-or-insert with userId -1.
        return this.putEntityCollection(dtsSession, -1, tableName, entityCollection);
    }

    /**
    * 修改 Entity
    */
    protected int putEntity_update(DtsSession dtsSession, OrmEntityContext entityContext,
            List<Integer> sqlTypeIdList, List<Object> valueList,
            String tableName,
            SqlPreparedStatement ppstUpdate, Object entity, BcLogger logger) throws Exception {
        // Returns the driver's affected-row count; putEntitys_1 treats 0 or less as "no row
        // matched" and inserts instead.
        int updateCount;
        SqlContext sqlContext = dtsSession.getSqlContext();

        //prepare statement set value
        sqlContext.setPreStmtValues(ppstUpdate, sqlTypeIdList, valueList);

        //primary key values follow the SET values
        BcInteger primaryKeyOffset = new BcInteger();
        // SET values take the first valueList.size() parameter slots and the primary-key values
        // are bound after them; with 5 SET values the key binding starts after those 5.
        primaryKeyOffset.value = valueList.size();
        entityContext.setPrimaryKeyValue(dtsSession, ppstUpdate, tableName, primaryKeyOffset, entity);

        //update
        updateCount = ppstUpdate.executeUpdate();

        return updateCount;
    }

    /*
    * 新增 Entity
    */
    protected int putEntity_insert(DtsSession dtsSession, List<Integer> sqlTypeIdList, List<Object> valueList, SqlPreparedStatement ppstInsert, BcLogger logger) throws Exception {
        // Binds the same valueList as the update, so the insert text must list its columns in the
        // order createValueList produces them.
        int updateCount;
        SqlContext sqlContext = dtsSession.getSqlContext();

        //prepare statement set value
        sqlContext.setPreStmtValues(ppstInsert, sqlTypeIdList, valueList);

        //insert
        updateCount = ppstInsert.executeUpdate();

        return updateCount;
    }

    /**
     * 刪除 Entity, 將Sql字串連接上為條件 ,執行刪除後回傳刪除筆數
     * @param dtsSession
     * @param tableName
     * @param entity
     * @return
     * @throws Exception
     */
    public int deleteEntity(DtsSession dtsSession, String tableName, Object entity) throws Exception {
        //建立 delete 的sql字串
        Class entityClass = entity.getClass();
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        SqlContext sqlContext = dtsSession.getSqlContext();
        // The delete is built from the entity's update query model, reusing its primary-key WHERE
        // conditions.
        SqlUpdateQuery updateQuery = entityContext.getUpdateQuery(sqlContext, tableName);
        String query = sqlContext.buildDeleteQuery(updateQuery);
        log(this.getLogger(), new StringBuilder("query").append(query).toString());

        //建立PreparedStatement-delete
        SqlPreparedStatement ppst = dtsSession.getConnection().prepareStatement(query);
        int updateCount = 0;
        //delete
        try {
            // Key values are bound from the first parameter on, since the delete has no SET values
            // ahead of them; the statement is closed in finally whether or not this throws.
            entityContext.setPrimaryKeyValue(dtsSession, ppst, tableName, entity);
            updateCount = ppst.executeUpdate();
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            ppst.close();
        }
        return updateCount;
    }

    /**
     * 產生使用欄位為key的SQL字串,select使用
     * @param entityClass
     * @param tableAlias
     * @return
     * @throws Exception
     */
    public String createSelectColumnPhrase(Class entityClass, String tableAlias) throws Exception {
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        // The column list comes from the cached entity context rather than from the handler chain.
        return entityContext.getSelectColumnPhrase(tableAlias);
    }

    /**
     * 產生select使用的欄位字串
     * @param entityClass
     * @return
     * @throws Exception
     */
    public String createSelectColumnPhrase(Class entityClass) throws Exception {
        return this.createSelectColumnPhrase(entityClass, null);
    }

    /**
     * 查詢Entity,需將Entity物件的 Primary Key值設定完成
     * @param dtsSession
     * @param tableName
     * @param entity
     * @return 是否有查到
     * @throws Exception
     */
    public boolean getEntity(DtsSession dtsSession, String tableName, Object entity) throws Exception {
        // The entity's primary-key fields must already be set; they are bound into the select,
        // only the first returned row is copied in, and if no row matches the entity is left as it
        // was and false is returned.
        boolean dataExits = false;
        //建立 select 的sql字串
        Class entityClass = entity.getClass();

        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlSelectQuery selectQuery = entityContext.getSelectQuery(sqlContext, tableName);
        String query = sqlContext.buildSelectQuery(selectQuery);

        //建立PreparedStatement-select
        SqlPreparedStatement ppst1 = dtsSession.getConnection().prepareStatement(query);
        //select
        try {
            entityContext.setPrimaryKeyValue(dtsSession, ppst1, tableName, entity);
            SqlResultSet rs = ppst1.executeQuery();
            if (rs.next()) {
                // Starts a fresh column position for this row.
                this.getEntity(dtsSession, rs, entity);
                dataExits = true;
            }
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            ppst1.close();
        }
        return dataExits;
    }

    /**
     *  Array 解析的入口
     * @param dtsSession
     * @param rs
     * @param columnIndex
     * @param array
     * @throws Exception
     */
    protected void getEntity_ArrayFiled(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object array) throws Exception {
        // Fills the existing array in index order; its length decides how many result columns are
        // consumed, and the array must not be null because its class is read here.
        Class componentType = array.getClass().getComponentType();
        int arrayLength = Array.getLength(array);
        for (int i = 0; i < arrayLength; i++) {
            this.getEntity_ArrayFiled_L2(dtsSession, rs, columnIndex, array, componentType, i);
        }
    }

    /**
     *  Array 解析
     * @param dtsSession
     * @param rs
     * @param columnIndex
     * @param array
     * @param componentType
     * @param index
     * @throws Exception
     */
    protected void getEntity_ArrayFiled_L2(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object array, Class componentType, int index) throws Exception {
        // Primitive components use the typed Array setters; wrappers and String are read as
        // objects and converted to the component type; any other component is filled recursively,
        // as a nested array or as an entity.
        if (componentType.isPrimitive()) { //for Array.setXXX, because there is no setter by obj
            this.setPrimitiveAyrrayValue(rs, columnIndex, array, componentType, index);
        }
        else if (BcLangUtil.isWrapperClass(componentType) || componentType.equals(String.class)) {
            Object value1 = rs.getObject(columnIndex);
            Object value2 = BcObjectConvertor.getInstance().convert(value1, componentType);
            Array.set(array, index, value2);
        }
        else {
            Object arrayElement = Array.get(array, index);
            if (arrayElement != null) {
                if (arrayElement.getClass().isArray()) {
                    this.getEntity_ArrayFiled(dtsSession, rs, columnIndex, arrayElement);
                }
                else {
                    this.getEntity(dtsSession, rs, columnIndex, arrayElement);
                }
            }
            else {
                // A null element is replaced by a new instance made with the component type's
                // no-argument constructor, then filled from the result set.
                arrayElement = componentType.newInstance();
                Array.set(array, index, arrayElement);
                this.getEntity(dtsSession, rs, columnIndex, arrayElement);
            }
        }
    }

    /**
     *  Array Primitive-Datatype 解析設定
     * @param rs
     * @param columnIndex
     * @param array
     * @param componentType
     * @param index
     * @throws Exception
     */
    protected void setPrimitiveAyrrayValue(SqlResultSet rs, BcInteger columnIndex, Object array, Class componentType, int index) throws Exception {
        // For primitive classes isAssignableFrom holds only for the identical class, so each
        // branch acts as an exact type match.
        if (int.class.isAssignableFrom(componentType)) {
            Array.setInt(array, index, rs.getInt(columnIndex));
        }
        else if (short.class.isAssignableFrom(componentType)) {
            Array.setShort(array, index, rs.getShort(columnIndex));
        }
        else if (long.class.isAssignableFrom(componentType)) {
            Array.setLong(array, index, rs.getLong(columnIndex));
        }
        else if (byte.class.isAssignableFrom(componentType)) {
            Array.setByte(array, index, rs.getByte(columnIndex));
        }
        else if (double.class.isAssignableFrom(componentType)) {
            Array.setDouble(array, index, rs.getDouble(columnIndex));
        }
        else if (float.class.isAssignableFrom(componentType)) {
            Array.setFloat(array, index, rs.getFloat(columnIndex));
        }
        else if (char.class.isAssignableFrom(componentType)) {
            Array.setChar(array, index, rs.getChar(columnIndex));
        }
        else if (boolean.class.isAssignableFrom(componentType)) {
            Array.setBoolean(array, index, rs.getBoolean(columnIndex));
        }
        else {
            // Reached by any type not listed above, which the caller never passes because it
            // checks isPrimitive first.
            throw new Exception(componentType.getName() + " is not primitive.");
        }
    }

    /**
     * @param dtsSession
     * @param rs
     * @param columnIndex
     * @param entity
     * @param field
     * @throws Exception
     */
    protected void getEntity_field(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity, Field field) throws Exception {
        // Fields the persistence check rejects are skipped and consume no result columns.
        if (!OrmPersistenceUtil.isPersistence(field)) {
            return;
        }
        Class fieldType = field.getType();
        // An array field is filled in place; no new array is created, so its length must already
        // match the stored columns.
        if (fieldType.isArray()) { // array
            Object array = field.get(entity);
            this.getEntity_ArrayFiled(dtsSession, rs, columnIndex, array);
            return;
        }
        else if (!OrmPersistenceUtil.isPersistence(fieldType)) { // nested object
            Object entity2 = BcReflectUtil.getFieldValue(field, entity);
            OrmEntityContext entityContext2 = OrmEntityContextManager.getInstance().getEntityContext(fieldType);

            List<Field> fieldList2 = entityContext2.getFieldList();
            for (int i = 0; i < fieldList2.size(); i++) {
                Field field2 = fieldList2.get(i);
                this.getEntity_field(dtsSession, rs, columnIndex, entity2, field2);
            }
            return;
        }

        // Plain column: the raw value is converted by the session's SqlContext to the field's
        // declared type before being set.
        Object jdbcValue = rs.getObject(columnIndex);
        SqlContext sqlContext = dtsSession.getSqlContext();
        Object fieldValue = sqlContext.toFieldValue(jdbcValue, fieldType);
        BcReflectUtil.setFieldValue(field, entity, fieldValue);
    }

    /**
     * 從ResultSet取得值填入Entity的欄位與setter
     */
    protected void getEntity(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object entity) throws Exception {
        // Fields are read before setters, so the selected columns must list the field columns
        // first and the setter columns after them.
        Class entityClass = entity.getClass();
        OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);

        //for Field
        for (int i = 0; i < entityContext.getFieldList().size(); i++) {
            Field field = (Field)entityContext.getFieldList().get(i);
            this.getEntity_field(dtsSession, rs, columnIndex, entity, field);
        }

        //for Setter/Getter
        for (int i = 0; i < entityContext.getSetterMethodList().size(); i++) {
            Method setterMehtod = (Method)entityContext.getSetterMethodList().get(i);
            Object jdbcValue = rs.getObject(columnIndex);
            // Each setter's single parameter type is the conversion target for its column value.
            Object fieldValue = dtsSession.getSqlContext().toFieldValue(jdbcValue, setterMehtod.getParameterTypes()[0]);
            setterMehtod.invoke(entity, fieldValue);
        }
    }

    /**
     * 從ResultSet取得值填入Entity
     * @param dtsSession
     * @param rs
     * @param entity
     * @throws Exception
     */
    public void getEntity(DtsSession dtsSession, SqlResultSet rs, Object entity) throws Exception {
        // A new position object per call, so every row is read from its first column.
        BcInteger columnIndex = new BcInteger();
        this.getEntity(dtsSession, rs, columnIndex, entity);
    }

    /**
     * 查詢物件最新版次的objectId,此方法會以sy_noid=-1來判定為最新版次，依columnName為指定查詢條件
     * @param dtsSession
     * @param tableName table名稱
     * @param columnName 查詢條件名稱
     * @param dataId 查詢條件的值
     * @return objectId
     * @throws Exception
     */
    public int getObjectIdNewest(DtsSession dtsSession, String tableName, String columnName, long dataId) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        int objectId = -1;
        // Builds e.g. "SELECT sy_oid FROM emp WHERE id=<toSet(7)> AND sy_noid=-1 ORDER BY sy_oid
        // DESC"; if several rows are marked newest, the highest sy_oid wins.
        String query = new StringBuilder("SELECT sy_oid FROM ").append(tableName)
                .append(" WHERE ").append(columnName).append("=").append(sqlContext.toSet(dataId))
                .append(" AND ").append("sy_noid").append("=").append(-1)
                .append(" ORDER BY ").append("sy_oid").append(" DESC").toString();
        // Limits the result to one row using the session's SQL dialect.
        query = sqlContext.setLimit(query, 1, -1);
        //using statement
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(query);
            if (rs.next()) {
                // The objectId is read as an int; -1 is kept when no row matches.
                objectId = rs.getInt(1);
            }
            rs.close();
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            stmt.close();
        }
        return objectId;
    }

    /**
     * 查詢物件最新版次的objectId,此方法會以sy_noid=-1來判定為最新版次，依dataId為指定查詢條件
     * @param dtsSession
     * @param tableName table名稱
     * @param dataId 查詢條件的值
     * @return objectId
     * @throws Exception
     */
    public int getObjectIdNewest(DtsSession dtsSession, String tableName, int dataId) throws Exception {
        // Looks up the newest objectId by the "id" column.
        return this.getObjectIdNewest(dtsSession, tableName, "id", dataId);
    }
}
