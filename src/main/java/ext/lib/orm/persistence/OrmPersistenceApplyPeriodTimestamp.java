/*
 * Maps an OrmApplyPeriodTimestamp entity's Calendar start and end to the sy_apply_start and
 * sy_apply_end columns as TIMESTAMP values and back. Each hook first checks that the object's
 * class, or the given type, is assignable to OrmApplyPeriodTimestamp, and returns untouched
 * otherwise, so it can be called for any entity. All hooks emit or read start before end, keeping
 * names, values, types and parameters aligned by position.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.entity.OrmApplyPeriodTimestamp;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;

// #[ 適用開始日時から終了日時に関する永続化
public class OrmPersistenceApplyPeriodTimestamp extends OrmAbstractPersistence {
    // #[ 適用開始日時から終了日時をsetElementListに設定
    @Override
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {
        // Subclasses pass this check; a null dataObject throws NullPointerException at getClass.
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp)dataObject;
        // The start is not defaulted; a null start goes to toSet as is.
        setElementList.add("sy_apply_start=" + sqlContext.toSet(etdmApplyPeriod.getAppliTermStart()));
        // A null end is replaced on the caller's entity with a clone of
        // OrmConstants.APPLY_TERMINATION_CALENDAR. Cloning keeps later changes to the entity's
        // Calendar from altering the shared constant. Only this text path fills a null end; the
        // other write paths pass it on as null.
        if (etdmApplyPeriod.getApplyTermEnd() == null) {
            etdmApplyPeriod.setApplyTermEnd((Calendar)OrmConstants.APPLY_TERMINATION_CALENDAR.clone());
        }
        setElementList.add("sy_apply_end=" + sqlContext.toSet(etdmApplyPeriod.getApplyTermEnd()));
    }
    // #]

    // #[ 適用開始日から終了日をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp)dataObject;
        updateQuery.addSetClause(new SqlSetClause("sy_apply_start", etdmApplyPeriod.getAppliTermStart()));
        updateQuery.addSetClause(new SqlSetClause("sy_apply_end", etdmApplyPeriod.getApplyTermEnd()));
    }
    // #]
    
    // #[ 適用開始日から終了日の列名をsetColumnListに設定
    @Override
    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType)) {
            return;
        }
        setColumnList.add("sy_apply_start");
        setColumnList.add("sy_apply_end");
    }
    // #]

    // #[ 適用開始日から終了日をvalueListに設定
    @Override
    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp)dataObject;
        valueList.add(etdmApplyPeriod.getAppliTermStart());
        valueList.add(etdmApplyPeriod.getApplyTermEnd());
    }
    // #]

    // #[ 常に-1を返す
    public int putEntity(DtsSession dtsSession, String tableName, List columnList, List valueList, Object dataObject, boolean isInsertCheck) throws Exception {
        // Returns -1 for any arguments without touching the database or the lists.
        return -1;
    }
    // #]
    
    // #[ 適用開始日から終了日に関するsqlTypeを設定
    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType)) {
            return;
        }
        // One TIMESTAMP per column, ordered like the names from setSetClause(List, Class) and
        // getSelectColumnName.
        sqlTypeList.add(Types.TIMESTAMP);
        sqlTypeList.add(Types.TIMESTAMP);
    }
    // #]
    
    // #[ 適用開始日から終了日をpreStmtに設定
    @Override
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp)dataObject;
        // This SqlContext overload takes the JDBC type before the value, the reverse of the
        // integer calls in the other persistence classes; start is bound before end through the
        // shared columnIndex.
        sqlContext.setPreStmtValue(preStmt, columnIndex, Types.TIMESTAMP, etdmApplyPeriod.getAppliTermStart());
        sqlContext.setPreStmtValue(preStmt, columnIndex, Types.TIMESTAMP, etdmApplyPeriod.getApplyTermEnd());
    }
    // #]

    // #[ 適用開始日から終了日をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType)) {
            return;
        }
        // Scans the generic model's fields, not the entity. Each field named sy_apply_start or
        // sy_apply_end adds a clause with its raw value in field order. A model with duplicate
        // column names therefore adds duplicate clauses, and one with neither adds none.
        for (int i = 0; i < generalData.getModel().getFieldCount(); i++) {
            MmdField mmdField = generalData.getModel().getField(i);
            Object valueObject = generalData.getValue(i);
            if (mmdField.columnName.equals("sy_apply_start")) {
                updateQuery.addSetClause(new SqlSetClause("sy_apply_start", valueObject));
            }
            if (mmdField.columnName.equals("sy_apply_end")) {
                updateQuery.addSetClause(new SqlSetClause("sy_apply_end", valueObject));
            }
        }
    }
    // #]
    
    // #[ 適用開始日から終了日の列名を追加
    @Override
    public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(entityType)) {
            return;
        }
        // Any separator between alias and column must come from tableAliasToNotNull, since the
        // result is concatenated directly.
        String tableAlias2 = SqlUtil.tableAliasToNotNull(tableAlias);
        columnNameList.add(tableAlias2 + "sy_apply_start");
        columnNameList.add(tableAlias2 + "sy_apply_end");
    }
    // #]

    // #[ 適用開始日から終了日をResultSetから読み込む
    @Override
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmApplyPeriodTimestamp.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodTimestamp etdmApplyPeriod = (OrmApplyPeriodTimestamp)dataObject;
        dtsSession.getSqlContext();
        // getCalendar is read for start, then end, matching the select column order; swapping them
        // would swap the two bounds on the entity.
        etdmApplyPeriod.setApplyTermStart(rs.getCalendar(columnIndex));
        etdmApplyPeriod.setApplyTermEnd(rs.getCalendar(columnIndex));
    }
    // #]
}
// #]
