/*
 * Caches, per entity class, the reflection data and SQL shapes the ORM needs: the persistent
 * public fields, annotated getter and setter methods, the derived column name list, and per-table
 * update, insert and select queries, their texts, JDBC type lists and select phrases. Each lazy
 * getter fills its field or map entry on the first call and returns that same object afterwards,
 * so the column order fixed by the first call drives all later statements. Column names come from
 * fields first and getter methods second. Array fields expand to several columns, and fields whose
 * type carries OrmPersistenceEntity recurse into that type's own context through
 * OrmEntityContextManager. createValueList walks fields and methods in the same order, so values
 * line up with columns, while primary-key binding and sequence filling work on a live entity
 * object through the same cached reflection lists.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmAdditionAnnotation;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlPreparedStatement;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存放某一Class的一些Orm处理所需要的资料。
 */
public class OrmEntityContext extends BcLoggableObject {

    /**
     * OrmEntity的物件型别。
     */
    private Class entityClass;

    /**
     * 取得所有 OrmPersistenceEntity物件内OrmPersistenceField的field列表。
     */
    private List<Field> fieldList;

    /**
     * 取得OrmPersistenceEntity物件内OrmPersistenceField Getter Method列表。
     */
    private List<Method> getterMethodList;

    /**
     * 取得OrmPersistenceEntity物件内OrmPersistenceField Setter Method列表。
     * 此列表中的Method是与getterMethodList对称。
     */
    private List<Method> setterMethodList;

    /**
     * 实体类别中所有栏名称。
     */
    private List<String> columnNameList;

    /**
     * obj的主键Filed列表。
     */
    private List<Field> primaryKeyFieldList;

    /**
     * primaryKeyFieldList对应的sql type id。
     * 此列表的型别是根据资料库型别判断。
     */
    private List<Integer> primaryKeySqlTypeIdList;

    /**
     * obj的主键Getter Method列表。
     */
    private List<Method> keyMethodList;

    /**
     * keyMethodList对应的sql type id。
     * 此列表的型别是根据资料库型别判断。
     */
    private List<Integer> keyMethodSqlTypeIdList;

    /**
     * persistence annotation。
     */
    private OrmPersistenceEntity persistenceEntity;

    /**
     * 实体类别所对应的update语法，
     * key值为table name，value 为预编译的更新语法。
     */
    private Map<String, SqlUpdateQuery> updateQueryMap = new HashMap<String, SqlUpdateQuery>();

    /**
     * 实体类别所对应的update语法文字，
     * key值为table name，value 为预编译的更新语法。
     */
    private Map<String, String> updateQueryTextMap = new HashMap<String, String>();

    /**
     * 实体类别所对应的insert语法，
     * key值为table name，value 为预编译的插入语法。
     */
    private Map<String, SqlUpdateQuery> insertQueryMap = new HashMap<String, SqlUpdateQuery>();

    /**
     * 实体类别所对应的insert语法文字，
     * key值为table name，value 为预编译的插入语法。
     */
    private Map<String, String> insertQueryTextMap = new HashMap<String, String>();

    /**
     * 参考 JDBC Types< p/>
     * Map<String, List<Integer>> sqlTypeListMap<table name, sqlTypeList><p/>
     * sqlTypeList 内存放的是 int 值，其值代表的型别，由 java.sql.Types 的常數值定義(列表於 package java.sql 内的 "class Types")<p/>
     * 此列表代表一个表格的所有欄位的 sql type 内容。<p/>
     * 此列表的sequence必需与columnNameList的sequence相同。<p/>
     * 当作 PreparedStatement 的参数设定的使用。<p/>
     */
    private Map<String, List<Integer>> sqlTypeListMap = new HashMap<String, List<Integer>>();

    /**
     * 实体类别所对应的要取出的栏位phrase，
     * key值为table alias，value 为 select 的 column phrase。
     */
    private Map<String, String> selectColumnPhraseMap = new HashMap<String, String>();

    /**
     * 实体类别所对应的select语法，
     * key值为table name，value 为预编译的查询语法。
     */
    private Map<String, SqlSelectQuery> selectQueryMap = new HashMap<String, SqlSelectQuery>();

    /**
     * Array字段的wildcard。
     */
    protected static final char ARRAY_INDEX_WILDCARD = '?';

    /**
     * Only records the class and its OrmPersistenceEntity annotation; every list, query and text
     * is built lazily by later calls.
     */
    public OrmEntityContext(Class entityClass) throws Exception {
        this.entityClass = entityClass;
        this.persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(
                OrmPersistenceEntity.class);
        // An unannotated class that implements OrmAddition gets an OrmAdditionAnnotation in its
        // place; any other unannotated class keeps a null persistenceEntity, which
        // getPrimaryKeyFieldList and getPrimaryKeyMethodList dereference.
        if (persistenceEntity == null) {
            if (OrmAddition.class.isAssignableFrom(entityClass)) {
                persistenceEntity = new OrmAdditionAnnotation();
            }
        }
    }

    /**
     * 取得所有持久化栏位
     */
    public synchronized List<Field> getFieldList() throws Exception {
        // Built once under the instance lock; later calls return the same list, so the field order
        // seen first stays fixed for column names, values and sequences.
        if (this.fieldList != null) {
            return fieldList;
        }
        fieldList = new ArrayList<Field>();

        // getFields returns only public fields, inherited ones included, in no order the JVM
        // guarantees; OrmPersistenceUtil.isPersistence decides which of them are kept.
        Field[] fields = entityClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            boolean isP = OrmPersistenceUtil.isPersistence(field);
            if (isP) {
                fieldList.add(field);
            }
        }
        return this.fieldList;
    }

    /**
     * 取得所有持久化栏位的取值方法
     */
    public synchronized List<Method> getGetterMethodList() throws Exception {
        if (this.getterMethodList != null) {
            return getterMethodList;
        }
        getterMethodList = new ArrayList<Method>();

        // getMethods also returns only public methods; a method is kept when
        // BcReflectUtil.isGetterMethod accepts it and it carries OrmPersistenceField, the
        // annotation whose columnName()[0] cretaeColumnNameList later reads.
        Method[] methodList = entityClass.getMethods();
        for (int i = 0; i < methodList.length; i++) {
            Method method = methodList[i];
            if (BcReflectUtil.isGetterMethod(method)) {
                OrmPersistenceField persistence = (OrmPersistenceField) method.getAnnotation(
                        OrmPersistenceField.class);
                if (persistence == null) {
                    continue;
                }
                this.getterMethodList.add(method);

            }
        }
        return this.getterMethodList;
    }

    /**
     * 取得所有持久化栏位的设值方法
     */
    public synchronized List<Method> getSetterMethodList() throws Exception {
        if (this.setterMethodList != null) {
            return setterMethodList;
        }
        setterMethodList = new ArrayList<Method>();

        // The getter list is forced first so the setter list is built index for index:
        // setterMethodList.get(i) is the setter for getterMethodList.get(i).
        this.getGetterMethodList();
        for (int i = 0; i < getterMethodList.size(); i++) {
            Method getter = (Method) getterMethodList.get(i);
            // Drops the first three characters of the getter name, e.g. getRefNo gives RefNo,
            // which BcReflectUtil.toSetterMethod turns into the setter name.
            String tempName = getter.getName().substring(3);
            String setterName = BcReflectUtil.toSetterMethod(tempName);
            // The setter must be public and take exactly the getter's return type; otherwise
            // getMethod throws NoSuchMethodException.
            Method setter = entityClass.getMethod(setterName, new Class[] {getter.getReturnType()});
            setterMethodList.add(setter);
        }
        return this.setterMethodList;
    }

    /**
     * 取得实体类对应的update语法。
     */
    public synchronized SqlUpdateQuery getUpdateQuery(SqlContext sqlContext, String tableName)
            throws Exception {
        // Cached per table name; every caller receives the same SqlUpdateQuery object, and
        // getInsertQuery reuses it as well.
        SqlUpdateQuery updateQuery = (SqlUpdateQuery) updateQueryMap.get(tableName);
        if (updateQuery != null) {
            return updateQuery;
        }
        // One set clause per column in the context's column order, each with a null value, so the
        // query is a template whose values are bound later through a prepared statement.
        updateQuery = new SqlUpdateQuery();
        updateQuery.tableName = tableName;
        // Uses the alias-free cached column list, the same one for every table name.
        List<String> columnNameList = this.getColumnNameList(null);
        // 填写栏位值
        for (int i = 0; i < columnNameList.size(); i++) {
            String columnName = (String) columnNameList.get(i);
            SqlSetClause setClause = new SqlSetClause(columnName, null);
            updateQuery.addSetClause(setClause);
        }
        // 填写where条件
        List<SqlWhereElement> whereElementList =
                OrmPersistenceUtil.createWhereClauseList(entityClass, persistenceEntity, null);
        // The where elements are built from the class and its annotation with no alias and
        // appended to the query's own where list.
        updateQuery.getWhereElementList().addAll(whereElementList);
        // 特殊的set clause
        this.setTimeStampFunction(sqlContext, updateQuery);

        // Stored only after setTimeStampFunction has run, so a cached query already carries its
        // timestamp functions.
        updateQueryMap.put(tableName, updateQuery);
        return updateQuery;
    }

    /**
     * 取得实体类对应的update语法文字。
     */
    public synchronized String getUpdateQueryText(SqlContext sqlContext, String tableName)
            throws Exception {
        // The text has its own cache beside the model cache; both are keyed on tableName, and the
        // text is rendered from getUpdateQuery by buildUpdateQueryForPrepareStatement.
        String query = (String) updateQueryTextMap.get(tableName);
        if (query != null) {
            return query;
        }
        // 取得UpdateQuery
        SqlUpdateQuery updateQuery = this.getUpdateQuery(sqlContext, tableName);
        query = sqlContext.buildUpdateQueryForPrepareStatement(updateQuery);
        updateQueryTextMap.put(tableName, query);
        return query;
    }

    /**
     * 取得实体类对应的insert语法。
     */
    public synchronized SqlUpdateQuery getInsertQuery(SqlContext sqlContext, String tableName)
            throws Exception {
        // Per-table cache for the insert model.
        SqlUpdateQuery insertQuery = (SqlUpdateQuery) insertQueryMap.get(tableName);
        if (insertQuery != null) {
            return insertQuery;
        }
        // The insert model is the very object getUpdateQuery built for the same table, so both
        // maps hold one shared instance with the same null-valued set clauses and timestamp
        // functions; only the text differs, since getInsertQueryText renders it with
        // buildInsertQueryForPrepareStatement.
        insertQuery = this.getUpdateQuery(sqlContext, tableName);
        insertQueryMap.put(tableName, insertQuery);
        return insertQuery;
    }

    /**
     * 取得实体类对应的insert语法文字。
     */
    public synchronized String getInsertQueryText(SqlContext sqlContext, String tableName)
            throws Exception {
        String query = (String) insertQueryTextMap.get(tableName);
        if (query != null) {
            return query;
        }
        SqlUpdateQuery insertQuery = this.getInsertQuery(sqlContext, tableName);
        query = sqlContext.buildInsertQueryForPrepareStatement(insertQuery);
        insertQueryTextMap.put(tableName, query);
        return query;
    }

    /**
     * 取得主要的select query语法。
     *
     * @param tableName 资料表格名称
     */
    public synchronized SqlSelectQuery getSelectQuery(SqlContext sqlContext, String tableName)
            throws Exception {
        // Cached per table name like the update and insert models.
        SqlSelectQuery selectQuery = (SqlSelectQuery) selectQueryMap.get(tableName);
        if (selectQuery != null) {
            return selectQuery;
        }

        // Built from the table name as the from clause, every column in context order, and the
        // same kind of where elements the update query uses.
        selectQuery = new SqlSelectQuery();
        selectQuery.setFromClause(tableName);

        // 选取的所有欄位
        List<String> columnNameList = getColumnNameList(null);
        // The columns are added into the list object that getSelectColumnList returns, so the
        // query's own selection is filled in place.
        List<String> aList = selectQuery.getSelectColumnList();
        aList.addAll(columnNameList);
        // where
        List<SqlWhereElement> whereElementList =
                OrmPersistenceUtil.createWhereClauseList(entityClass, persistenceEntity, null);
        selectQuery.getWhereElementList().addAll(whereElementList);

        selectQueryMap.put(tableName, selectQuery);
        return selectQuery;
    }

    /**
     * 传回栏位名称列表。
     *
     * @param columnAlias 栏位前置字串
     * @see #columnNameList
     */
    public List<String> getColumnNameList(String columnAlias) throws Exception {
        // Only the lazy creation is locked; the cached list is built once with a null alias.
        synchronized (this) {
            if (this.columnNameList == null) {
                this.columnNameList = this.cretaeColumnNameList(null);
            }
        }

        List<String> tmpColumnNameList;
        // With a non-empty alias a fresh list is built on each call, e.g. alias A and column ID
        // give A, then DOT_STR, then ID; with a null or empty alias the cached list itself is
        // returned, so callers must not modify it.
        if (!BcStringUtil.isEmpty(columnAlias)) {
            tmpColumnNameList = new ArrayList<String>();
            for (int i = 0; i < columnNameList.size(); i++) {
                String columnName1 = (String) columnNameList.get(i);
                String columnName2 =
                        new StringBuilder(columnAlias).append(BcStringUtil.DOT_STR).append(
                        columnName1).toString();
                tmpColumnNameList.add(columnName2);
            }
        } else {
            tmpColumnNameList = columnNameList;
        }
        return tmpColumnNameList;
    }

    /**
     * @see #sqlTypeListMap
     */
    public List<Integer> getSqlTypeList(DtsSession dtsSession, String tableName) throws Exception {
        // Type ids are requested from the session's SqlContext once per table, over the session
        // connection and for the columns in getColumnNameList order, then cached so later
        // statements skip the call.
        List<Integer> sqlTypeList = (List<Integer>) sqlTypeListMap.get(tableName);
        if (sqlTypeList != null) {
            return sqlTypeList;
        }
        List<String> columnNameList = getColumnNameList(null);
        SqlContext sqlContext = dtsSession.getSqlContext();
        sqlTypeList = sqlContext.getSqlTypeList(dtsSession.getConnection(), tableName,
                columnNameList);
        sqlTypeListMap.put(tableName, sqlTypeList);
        return sqlTypeList;
    }

    /**
     * 传回栏位名称列表。
     *
     * @see #selectColumnPhraseMap
     *
     * @param tableName 表格别名
     */
    public synchronized String getSelectColumnPhrase(String tableName) throws Exception {
        // Cached per argument; the argument serves as the column alias, so each column comes back
        // prefixed before the list goes to BcStringUtil.marge with a separator made of the line
        // separator, a comma and a space.
        String selectColumnPhrase = selectColumnPhraseMap.get(tableName);
        if (selectColumnPhrase != null) {
            return selectColumnPhrase;
        }
        List<String> columnNameList = getColumnNameList(tableName);
        StringBuilder sb = new StringBuilder();
        sb.append(BcStringUtil.marge(columnNameList,
                new StringBuilder(BcStringUtil.lineSeparator).append(BcStringUtil.COMMA_STR).append(
                BcStringUtil.SPACE_STR).toString()));
        selectColumnPhrase = sb.toString();
        selectColumnPhraseMap.put(tableName, selectColumnPhrase);
        return selectColumnPhrase;
    }

    // --------------- 主键(Primary Key)处理区开始 ---------------

    /**
     * 传回主键(Primary Key) Field清单。
     *
     * @see #primaryKeyFieldList
     */
    public synchronized List<Field> getPrimaryKeyFieldList(SqlConnection conn, String tableName)
            throws Exception {
        // Built once on the first call; later calls return the list built then, and
        // primaryKeySqlTypeIdList is filled in the same pass at matching indexes.
        if (this.primaryKeyFieldList != null) {
            return primaryKeyFieldList;
        }
        this.primaryKeyFieldList = new ArrayList<Field>();
        this.primaryKeySqlTypeIdList = new ArrayList<Integer>();
        // primaryKeyField is a comma-separated list of public field names; an empty value leaves
        // both lists empty, so no field keys are bound.
        if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyField())) {
            List<String> tmpList =
                    BcStringUtil.stringTokenize(persistenceEntity.primaryKeyField(), ',', false,
                    true);
            for (int i = 0; i < tmpList.size(); i++) {
                // getField throws NoSuchFieldException for a name that is not a public field of
                // the class.
                Field field = entityClass.getField(tmpList.get(i));
                primaryKeyFieldList.add(field);
                // The type id is obtained through the SqlContext for the mapped column name of
                // this table, not derived from the Java field type.
                int sqlTypeId = conn.getSqlContext().getSqlType(conn, tableName,
                        OrmPersistenceUtil.toColumnName(persistenceEntity, field));
                primaryKeySqlTypeIdList.add(Integer.valueOf(sqlTypeId));
            }
        }
        return primaryKeyFieldList;
    }

    /**
     * 传回主键(Primary Key) Method清单。
     *
     * @see #keyMethodList
     */
    public synchronized List<Method> getPrimaryKeyMethodList(SqlConnection conn, String tableName)
            throws Exception {
        // Same once-only build as the field keys, with keyMethodSqlTypeIdList filled in step.
        if (keyMethodList != null) {
            return keyMethodList;
        }

        keyMethodList = new ArrayList<Method>();
        this.keyMethodSqlTypeIdList = new ArrayList<Integer>();
        if (!BcStringUtil.isEmpty(persistenceEntity.primaryKeyMethod())) {
            List<String> tmpList =
                    BcStringUtil.stringTokenize(persistenceEntity.primaryKeyMethod(), ',', false,
                    true);
            for (int i = 0; i < tmpList.size(); i++) {
                String methodName = tmpList.get(i);
                // Key methods are public no-argument methods whose names are listed,
                // comma-separated, in primaryKeyMethod.
                Method method = entityClass.getMethod(methodName, null);
                keyMethodList.add(method);

                // The key method must carry OrmPersistenceField; its first column name is used to
                // look up the SQL type.
                OrmPersistenceField anno = method.getAnnotation(OrmPersistenceField.class);
                int sqlTypeId =
                        conn.getSqlContext().getSqlType(conn, tableName, anno.columnName()[0]);
                keyMethodSqlTypeIdList.add(Integer.valueOf(sqlTypeId));
            }
        }
        return keyMethodList;
    }

    /**
     * 设定PreparedStatement的sql动作主键(Primary Key)。
     */
    public void setPrimaryKeyValue(DtsSession dtsSession, SqlPreparedStatement ppst,
            String tableName, BcInteger sqlOffset, Object obj)
            throws Exception {
        // Binds each key value into ppst at the parameter index after sqlOffset, field keys first
        // and method keys second; e.g. with sqlOffset at 5 after five set columns, two field keys
        // bind to 6 and 7 and sqlOffset ends at 7.
        SqlContext sqlContext = dtsSession.getSqlContext();
        // 一般栏位主键
        List<Field> fieldList = getPrimaryKeyFieldList(dtsSession.getConnection(), tableName);
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = (Field) fieldList.get(i);
            Object value = field.get(obj);

            // The counter is advanced before binding, so it always holds the index of the last
            // parameter written and the caller can continue from it.
            sqlOffset.value += 1;
            // primaryKeySqlTypeIdList was filled alongside primaryKeyFieldList, so index i gives
            // this key's type id.
            int sqlTypeId = ((Integer) primaryKeySqlTypeIdList.get(i)).intValue();
            sqlContext.setPreStmtValue(ppst, sqlOffset.value, sqlTypeId, value);
        }
        // 特殊栏位主键
        List<Method> methodList = getPrimaryKeyMethodList(dtsSession.getConnection(), tableName);
        for (int i = 0; i < methodList.size(); i++) {
            Method method = (Method) methodList.get(i);
            OrmPersistenceField anno = method.getAnnotation(OrmPersistenceField.class);

            // Method keys are read by invoking the getter on obj with no arguments.
            Object value = method.invoke(obj);

            sqlOffset.value += 1;
            int sqlTypeId = ((Integer) keyMethodSqlTypeIdList.get(i)).intValue();
            sqlContext.setPreStmtValue(ppst, sqlOffset.value, sqlTypeId, value);
        }
    }

    /**
     * 设定PreparedStatement的sql动作主键(Primary Key)。
     */
    public void setPrimaryKeyValue(DtsSession dtsSession, SqlPreparedStatement ppst,
            String tableName, Object obj)
            throws Exception {
        // A new BcInteger serves as the offset, so the final position is not returned to the
        // caller.
        BcInteger sqlOffset = new BcInteger();
        setPrimaryKeyValue(dtsSession, ppst, tableName, sqlOffset, obj);
    }

    /**
     * 自动填写
     * 根据资料库 sequence 与sequence定义，
     * 自动填入未定义值的字段。
     *
     * @param dtsSession   work
     * @param tableName    主要table name
     * @param entityObject entity object
     *
     * @throws Exception 执行时发生错误抛出的异常。
     */
    public void autoSequence(DtsSession dtsSession, String tableName, Object entityObject)
            throws Exception {
        // Fills each persistent field whose annotation asks for a sequence and whose current value
        // is unset, using the next number from OrmSequenceDAO.
        for (int i = 0; i < getFieldList().size(); i++) {
            Field field = (Field) getFieldList().get(i);
            OrmPersistenceField anno = field.getAnnotation(OrmPersistenceField.class);
            if (anno == null) {
                continue;
            }
            // sequence() must have at least two elements; only a value above zero at index 1 turns
            // filling on for this field.
            long[] seq = anno.sequence();
            if (seq[1] <= 0) { // 不指定跳號，則跳此欄位。
                continue;
            }

            // The field value is cast to Number, so a sequence field must hold a numeric type;
            // null, zero and negative values count as unset and are replaced.
            Number value = (Number) BcReflectUtil.getFieldValue(field.getName(), entityObject);
            if (value != null && value.longValue() > 0) { // 為大於 0 的值，則跳此欄位。
                continue;
            }

            String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field);
            // The sequence name is derived from the table name and the mapped column name by
            // MmdUtil.createTableColumnName.
            String sequenceName = MmdUtil.createTableColumnName(tableName, columnName);
            Number seqId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, sequenceName);

            // The generated number is converted to the field's own type through intValue,
            // shortValue or byteValue; a field of any other type is left unchanged.
            if (field.getType().equals(Long.class) || field.getType().equals(long.class)) {
                BcReflectUtil.setFieldValue(field, entityObject, seqId);
            } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {
                BcReflectUtil.setFieldValue(field, entityObject, Integer.valueOf(seqId.intValue()));
            } else if (field.getType().equals(Short.class) || field.getType().equals(short.class)) {
                BcReflectUtil.setFieldValue(field, entityObject, Short.valueOf(seqId.shortValue()));
            } else if (field.getType().equals(Byte.class) || field.getType().equals(byte.class)) {
                BcReflectUtil.setFieldValue(field, entityObject, Byte.valueOf(seqId.byteValue()));
            }
        }
    }

    /**
     * 设定特殊函式的 timestamp
     *
     * @param sqlContext 资料库语法资讯。
     * @param updateQuery 要设定的执行内容。
     *
     * @throws Exception 异常
     */
    public void setTimeStampFunction(SqlContext sqlContext, SqlUpdateQuery updateQuery)
            throws Exception {
        // The first pass collects the mapped column names of fields whose OrmPersistenceField has
        // isTimestamp set.
        List<String> tsColumnList = new ArrayList<String>();
        for (int i = 0; i < getFieldList().size(); i++) {
            Field field = (Field) getFieldList().get(i);
            OrmPersistenceField opf = field.getAnnotation(OrmPersistenceField.class);
            if (opf == null || !opf.isTimestamp()) {
                continue;
            }
            String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field);
            tsColumnList.add(columnName);
        }
        // 特殊函式 timestamp 填値
        for (int i = 0; i < updateQuery.getSetClauseList().size(); i++) {
            // The second pass gives every set clause whose column name equals one of them exactly
            // the function from func_clockTimestamp of this SqlContext.
            SqlSetClause setClause = (SqlSetClause) updateQuery.getSetClauseList().get(i);
            for (int j = 0; j < tsColumnList.size(); j++) {
                String tsColumnName = (String) tsColumnList.get(j);
                if (setClause.columnName.equals(tsColumnName)) {
                    setClause.function = sqlContext.func_clockTimestamp();
                }
            }
        }
    }

    // --------------- 建立栏名称列表开始 ---------------

    /**
     * 传回栏位名称列表。
     *
     * @param columnAlias 栏位前置字串。
     */
    public List<String> cretaeColumnNameList(String columnAlias) throws Exception {
        // A null alias becomes an empty prefix for the method columns, which are the alias and
        // columnName()[0] concatenated with no separator; field columns receive the alias as
        // given.
        String columnName0 = columnAlias != null ? columnAlias : "";
        List<String> columnNameList = new ArrayList<String>();
        // field
        for (int i = 0; i < getFieldList().size(); i++) {
            Field field = (Field) getFieldList().get(i);
            boolean isPre = OrmPersistenceUtil.isPersistence(field);
            if (isPre) {
                List<String> clset = cretaeColumnNameList_Field(field, columnAlias);
                columnNameList.addAll(clset);
            }
        }
        // 特殊栏位
        for (int i = 0; i < getGetterMethodList().size(); i++) {
            Method method = (Method) getGetterMethodList().get(i);
            OrmPersistenceField anno = method.getAnnotation(OrmPersistenceField.class);
            String tmpStr =
                    new StringBuilder(columnName0).append(anno.columnName()[0]).toString();
            columnNameList.add(tmpStr);
        }
        return columnNameList;
    }

    /**
     * 传回栏位名称列表：栏位Filed。
     *
     * @param field Filed物件。
     * @param columnAlias 栏位前置字串。
     */
    public List<String> cretaeColumnNameList_Field(Field field, String columnAlias)
            throws Exception {
        List<String> columnNameList = new ArrayList<String>();
        // field anno
        OrmPersistenceField columnAnno = (OrmPersistenceField) field.getAnnotation(
                OrmPersistenceField.class);
        // field type
        Class fiType = field.getType();
        // Three cases: arrays expand to several columns, fields whose type carries
        // OrmPersistenceEntity expand to that type's columns, and any other field maps to one
        // column.
        if (fiType.isArray()) {

            // array fields
            List<String> clset = cretaeColumnNameList_ArrayField(field);
            columnNameList.addAll(clset);

        } else {

            OrmPersistenceEntity entityAnno = (OrmPersistenceEntity) fiType.getAnnotation(
                    OrmPersistenceEntity.class);
            if (entityAnno == null) {

                // 一般栏位
                String columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field,
                        columnAlias);
                columnNameList.add(columnName);

            } else {

                // 复乘物件栏位
                String columnNameStr = null;
                // For a nested entity, the field's first column name, or null when it lists none,
                // becomes the prefix for every column of the nested type.
                if (columnAnno != null && columnAnno.columnName().length > 0) {
                    columnNameStr = columnAnno.columnName()[0];
                }

                // Recursion goes through the manager's context for the nested type, so that type's
                // own fields and methods supply the names.
                OrmEntityContext entityContext = OrmEntityContextManager.getInstance()
                        .getEntityContext(fiType);
                List<String> dsList = entityContext.cretaeColumnNameList(columnNameStr);
                columnNameList.addAll(dsList);

            }
        }
        return columnNameList;
    }

    /**
     * 传回栏位名称列表：Array栏位。
     *
     * @param arrayField Array Filed物件。
     */
    public List<String> cretaeColumnNameList_ArrayField(Field arrayField) throws Exception {
        // 找出Array内的物件型态
        Class arrayType = OrmPersistenceUtil.getComponentType(arrayField.getType());
        // field anno
        OrmPersistenceField columnAnno =
                (OrmPersistenceField) arrayField.getAnnotation(OrmPersistenceField.class);
        List<String> columnNameList1 = new ArrayList<String>();
        List<String> columnNameList2 = new ArrayList<String>();
        // columnAnno must be present; a single name is a pattern holding a run of wildcard
        // characters, several names are used as listed, and no names produce no columns.
        if (columnAnno.columnName().length == 1) {

            // Array栏名范例："REF_ID_00", "REF_ID_01"
            String columnName = columnAnno.columnName()[0];
            // The name must contain ARRAY_INDEX_WILDCARD, otherwise indexOf gives -1 and substring
            // throws; pfxLength counts the wildcards in the first run only.
            int wcIndex = columnName.indexOf((int) ARRAY_INDEX_WILDCARD);
            String wcString = columnName.substring(wcIndex);
            int pfxLength = 0;
            for (int i = 0; i < wcString.length(); i++) {
                if (wcString.charAt(i) == ARRAY_INDEX_WILDCARD) {
                    pfxLength += 1;
                } else {
                    break;
                }
            }
            String wcIndexStr = BcStringUtil.fill(ARRAY_INDEX_WILDCARD, pfxLength);
            // Example: name REF_ID_?? with baseNumber 0 and arrayLength 2 gives pfxLength 2, and
            // numbers 0 and 1 are padded with leading zeros to two digits before replacing the
            // wildcards.
            for (int i = 0; i < columnAnno.arrayLength(); i++) {
                int number = columnAnno.baseNumber() + i;
                String numberString = Integer.toString(number);
                String numberStrTmp = BcStringUtil.fillPrefix(numberString, pfxLength, '0');
                String columnName2 =
                        BcStringUtil.replace(columnName, wcIndexStr, numberStrTmp).toString();
                columnNameList2.add(columnName2);
            }

        } else if (columnAnno.columnName().length > 1) {

            // Array栏名范例："PK1", "PK2", "PK3"
            List columnNameList3 = Arrays.asList(columnAnno.columnName());
            // Copied into an ArrayList before BcCollectionUtil.toNotEmptyList is applied, so the
            // fixed-size list over the annotation's array is not passed on.
            columnNameList3 = new ArrayList(columnNameList3);
            columnNameList3 = BcCollectionUtil.toNotEmptyList(columnNameList3);
            columnNameList2.addAll(columnNameList3);
        }

        OrmPersistenceEntity entityAnno =
                (OrmPersistenceEntity) arrayType.getAnnotation(OrmPersistenceEntity.class);
        // When the element type is itself an entity, each generated name is the prefix for a full
        // set of that type's columns, so 2 names and 3 nested columns give 6 columns; otherwise
        // the names are the columns.
        if (entityAnno != null) {

            // 复乘物件栏位
            for (int i = 0; i < columnNameList2.size(); i++) {
                String columnNameStr = (String) columnNameList2.get(i);

                OrmEntityContext entityContext = OrmEntityContextManager.getInstance()
                        .getEntityContext(arrayType);
                List<String> clset = entityContext.cretaeColumnNameList(columnNameStr);
                columnNameList1.addAll(clset);
            }

        } else {

            // 一般栏位
            columnNameList1.addAll(columnNameList2);
        }
        return columnNameList1;
    }

    // --------------- 处理插入用的值(Values)开始 ---------------

    /**
     * 取得该物件内容的值。
     *
     * @param dto dto物件
     * @param useQuestionMark 是否使用?存值。
     * @param dbSqlType 实体内容的资料库sqlType。
     * @param persistSqlType 实体内容的persist定义sqlType。
     * @param sq {@code dbSqlType}使用的目前位置索引。
     * @param valueList Array栏位的索引。
     */
    public List<Object> createValueList(Object dto, boolean useQuestionMark,
            List<Integer> dbSqlType,
            List<Integer> persistSqlType, BcInteger sq, BcInteger valueList)
            throws Exception {
        // Values are collected in cretaeColumnNameList order; field values go through
        // OrmPersistenceUtil.addValues, which receives useQuestionMark and the same sq and
        // valueList counters.
        List<Object> values = new ArrayList<Object>();
        // field
        List<Field> fl = this.getFieldList();
        for (int i = 0; i < fl.size(); i++) {

            Field field = (Field) fl.get(i);
            Object value = field.get(dto);
            OrmPersistenceField columnAnno = (OrmPersistenceField) field.getAnnotation(
                    OrmPersistenceField.class);
            OrmPersistenceUtil.addValues(value, columnAnno, useQuestionMark, dbSqlType,
                    persistSqlType, sq, values, valueList);
        }
        // 特殊栏位
        List<Method> ml = getGetterMethodList();
        for (int i = 0; i < ml.size(); i++) {

            // 取得语法片段
            Method method = (Method) ml.get(i);
            // Method columns take the raw getter result, and their type is copied from dbSqlType
            // at position sq into persistSqlType, so sq must still point inside dbSqlType after
            // the field loop.
            Object value = method.invoke(dto);
            values.add(value);
            persistSqlType.add(dbSqlType.get(sq.value));

            // Each method column advances sq by one, keeping the next method aligned with its own
            // entry in dbSqlType.
            sq.value += 1;
        }
        return values;
    }

    // --------------- 处理插入用的值(Values)结束 ---------------
}
