/*
 * Maps an OrmDataId entity's integer id to the id column and writes whole rows keyed by it. The
 * per-column hooks follow the same guarded pattern as the other persistence classes: they act only
 * when the entity or type is assignable to OrmDataId. putEntity builds one SqlUpdateQuery from the
 * proxy's common set phrase plus the caller's column/value pairs. It then inserts or updates by
 * id, falling back to an insert when the update hits no row. preTrans decides between the two and
 * draws a fresh id from OrmSequenceDAO for entities without one.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceDataId extends OrmAbstractPersistence {
    @Override
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDataId etdmDataId = (OrmDataId)dataObject;
        // The id is concatenated as bare number text, not passed through sqlContext.toSet.
        setElementList.add("id=" + etdmDataId.getDataId());
    }
    
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDataId etdmDataId = (OrmDataId)dataObject;
        updateQuery.addSetClause(new SqlSetClause("id", etdmDataId.getDataId()));
    }
    
    @Override
    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(entityType)) {
            return;
        }
        
        setColumnList.add("id");
    }

    @Override
    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDataId etdmDataId = (OrmDataId)dataObject;
        valueList.add(etdmDataId.getDataId());
    }

    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(entityType)) {
            return;
        }
        
        sqlTypeList.add(Types.INTEGER);
    }

    @Override
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDataId etdmDataId = (OrmDataId)dataObject;
        sqlContext.setPreStmtValue(preStmt, columnIndex, etdmDataId.getDataId(), Types.INTEGER);
    }

    /**
     * Adds a clause for each model field whose columnName is id, using the raw stored value; a
     * model without an id column adds nothing.
     */
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(entityType)) {
            return;
        }
        
        for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
            MmdField mmdField = generalData.getModel().getField(i);
            Object valueObject = generalData.getValue(i);
            if (mmdField.columnName.equals("id")) {
                updateQuery.addSetClause(new SqlSetClause("id", valueObject));
            }
        }
    }
    
    @Override
    public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(entityType)) {
            return;
        }
        
        String tableAlias2 = SqlUtil.tableAliasToNotNull(tableAlias);
        columnNameList.add(tableAlias2 + "id");
    }

    @Override
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmDataId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        
        OrmDataId etdmDataId = (OrmDataId)dataObject;
        dtsSession.getSqlContext();
        etdmDataId.setDataId(rs.getInt(columnIndex));
    }
    
    /**
     * Casts without a type check, so a non-OrmDataId entity throws ClassCastException. An id of 0
     * or below counts as unassigned. For example, id 0 gets the next number of the sequence keyed
     * by createTableColumnName(tableName, "id"), say 57, which is written back to the entity, and
     * true is returned. Id 12 is left alone, and false means update.
     */
    public boolean preTrans(DtsSession dtsSession, String tableName, Object entity) throws Exception {
        entity.getClass();
        OrmDataId etdmDataId = (OrmDataId)entity;
        boolean isInsert = false;
        if (etdmDataId.getDataId() <= 0) {
            //ID新規採番
            int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
            etdmDataId.setDataId(newDataId);
            isInsert = true;
        }
        
        return isInsert;
    }

    @Override
    public int putEntity(DtsSession dtsSession, OrmPersistenceProxy persistenceProxy, String tableName, List<String> columnList, List<Object> valueList, Object entity, boolean isInsertCheck) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        entity.getClass();
        // Unchecked cast: putEntity accepts only OrmDataId entities.
        OrmDataId etdmDataId = (OrmDataId)entity;
        
        boolean isInsert = false;
        // With isInsertCheck false, preTrans is skipped: no id is generated and the row is always
        // inserted.
        if (isInsertCheck) {
            isInsert = preTrans(dtsSession, tableName, entity);
        } else {
            isInsert = true;
        }
        
        SqlUpdateQuery updateQuery = new SqlUpdateQuery();
        updateQuery.tableName = tableName;
        
        // preTrans has already run, so a newly drawn id is on the entity before the common set
        // phrase is built from it.
        persistenceProxy.createCommonSetPhrase(updateQuery, entity);

        // Pairs columnList[i] with valueList[i] after the common clauses; a shorter valueList
        // throws IndexOutOfBoundsException and surplus values are ignored.
        for (int i = 0; i < columnList.size(); i++) {
            Object value = valueList.get(i);
            SqlSetClause setClause = new SqlSetClause(columnList.get(i), value);
            updateQuery.addSetClause(setClause);
        }

        String sql;
        int updateCount = 0;
        if (isInsert) {
            //更新するデータがないのでインサート
            sql = sqlContext.buildInsertQuery(updateQuery);

            // A new statement per call, closed in finally even when executeUpdate throws; the
            // failing SQL is logged at error level before the exception is rethrown.
            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                updateCount = stmt.executeUpdate(sql);
            } catch (Exception ex) {
                BcLogUtil.error("error:sql=" + sql);
                throw ex;
            } finally {
                stmt.close();
            }
        } else {
            //update=>失敗した場合は、insert
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // For id 42 the formula is id=42, ANDed into the update's WHERE list.
            whereElement.setFormula("id=" + etdmDataId.getDataId());
            updateQuery.getWhereElementList().add(whereElement);
            sql = sqlContext.buildUpdateQuery(updateQuery);

            SqlStatement stmt = dtsSession.getConnection().createStatement();
            try {
                updateCount = stmt.executeUpdate(sql);
                // No matched row, for example id 42 absent from the table, triggers an insert from
                // the same query on the same statement, and its count replaces the update's.
                // Failures in this branch are logged at debug level.
                if (updateCount <= 0) {
                    sql = sqlContext.buildInsertQuery(updateQuery);
                    updateCount = stmt.executeUpdate(sql);
                }
            } catch (Exception ex) {
                BcLogUtil.debug("error:sql=" + sql);
                throw ex;
            } finally {
                stmt.close();
            }
        }

        // The row count of the last statement run, whether the update or the fallback insert.
        return updateCount;
    }
}
