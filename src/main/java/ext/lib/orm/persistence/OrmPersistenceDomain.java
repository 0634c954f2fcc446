/*
 * Maps an OrmDomain entity's integer domain id to the sy_domain_id column for SET text, update
 * queries, insert value lists, prepared statements, select lists and result-set reads. Each hook
 * checks that the entity or type is assignable to OrmDomain and otherwise returns without changes,
 * so it can be offered any entity.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmDomain;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

// #[ ドメイン情報の永続化
public class OrmPersistenceDomain extends OrmAbstractPersistence {
    // #[ ドメイン情報をsetElementListに設定
    @Override
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {
        // Subclasses pass; a null dataObject throws NullPointerException at getClass.
        if (!OrmDomain.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmDomain etdmDomain = (OrmDomain)dataObject;
        // The domain id is appended as bare number text without sqlContext.toSet, so 7 becomes
        // sy_domain_id=7.
        setElementList.add("sy_domain_id=" + etdmDomain.getDomainId());
    }
    // #]

    // #[ ドメイン情報をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmDomain etdmDomain = (OrmDomain)dataObject;
        updateQuery.addSetClause(new SqlSetClause("sy_domain_id", etdmDomain.getDomainId()));
    }
    // #]
    
    // #[ ドメイン情報の列名をsetColumnListに設定
    @Override
    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(entityType)) {
            return;
        }
        setColumnList.add("sy_domain_id");
    }
    // #]

    // #[ ドメイン情報をvalueListに設定
    @Override
    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDomain etdmDomain = (OrmDomain)dataObject;
        // One value, aligned with the single sy_domain_id name that setSetClause(List, Class) adds
        // to the column list.
        valueList.add(etdmDomain.getDomainId());
    }
    // #]

    // #[ 常に-1を返す
    public int putEntity(DtsSession dtsSession, String tableName, List columnList, List valueList, Object dataObject, boolean isInsertCheck) throws Exception {
        // Returns -1 for any arguments and performs no database work.
        return -1;
    }
    // #]

    // #[ ドメイン情報に関するsqlTypeを設定
    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(entityType)) {
            return;
        }
        
        // A single INTEGER, matching the single column name from setSetClause(List, Class).
        sqlTypeList.add(Types.INTEGER);
    }
    // #]

    // #[ ドメイン情報をpreStmtに設定
    @Override
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDomain etdmDomain = (OrmDomain)dataObject;
        // Bound as INTEGER at the position given by columnIndex.
        sqlContext.setPreStmtValue(preStmt, columnIndex, etdmDomain.getDomainId(), Types.INTEGER);
    }
    // #]

    // #[ ドメイン情報をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(entityType)) {
            return;
        }
        
        // Reads from the generic model, not the entity: each field whose columnName is
        // sy_domain_id adds a clause with its raw value, and with no such field nothing is added.
        for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
            MmdField mmdField = generalData.getModel().getField(i);
            Object valueObject = generalData.getValue(i);
            if (mmdField.columnName.equals("sy_domain_id")) {
                updateQuery.addSetClause(new SqlSetClause("sy_domain_id", valueObject));
            }
        }
    }
    // #]
    
    // #[ ドメイン情報の列名を追加
    @Override
    public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(entityType)) {
            return;
        }
        
        // The prefix from tableAliasToNotNull is concatenated directly, so any separator must come
        // from it.
        String tableAlias2 = SqlUtil.tableAliasToNotNull(tableAlias);
        columnNameList.add(tableAlias2 + "sy_domain_id");
    }
    // #]

    // #[ ドメイン情報をResultSetから読み込む
    @Override
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmDomain.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDomain etdmDomain = (OrmDomain)dataObject;
        dtsSession.getSqlContext();
        // Read as int at columnIndex; the single read matches the single select column.
        etdmDomain.setDomainId(rs.getInt(columnIndex));
    }
    // #]
}
// #]
