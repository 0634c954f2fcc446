/*
 * Maps an OrmApplyPeriodDate entity's integer start and end dates to the sy_apply_start and
 * sy_apply_end columns and back. Every hook first checks that the entity, or the entity type, is
 * assignable to OrmApplyPeriodDate. If it is not, the hook returns without touching its list,
 * query or entity, so one instance can be offered any entity. Column names, values, JDBC types,
 * statement parameters, select columns and result reads all keep the order start then end, so
 * callers that line these lists up by position get matching pairs.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmApplyPeriodDate;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

// #[ 適用開始日から終了日に関する永続化
public class OrmPersistenceApplyPeriodDate extends OrmAbstractPersistence {
    // #[ 適用開始日から終了日をsetElementListに設定
    @Override
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {
        // isAssignableFrom on the runtime class accepts subclasses too; a null dataObject fails
        // here with NullPointerException before any element is added.
        if (!OrmApplyPeriodDate.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate)dataObject;
        // The start date goes through toSet unchanged, even when negative.
        setElementList.add("sy_apply_start=" + sqlContext.toSet(etdmApplyPeriod.getApplyStartDate()));
        // A negative end date is overwritten on the caller's entity before rendering. For an end
        // of -1 the element becomes sy_apply_end= followed by toSet(99999999), and the entity
        // keeps 99999999 afterwards. Only this text path does this; the query, value-list and
        // prepared-statement paths write the end date as stored.
        if (etdmApplyPeriod.getApplyEndDate() < 0) {
            etdmApplyPeriod.setApplyEndDate(99999999);
        }
        setElementList.add("sy_apply_end=" + sqlContext.toSet(etdmApplyPeriod.getApplyEndDate()));
    }
    // #]
    
    // #[ 適用開始日から終了日をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate)dataObject;
        updateQuery.addSetClause(new SqlSetClause("sy_apply_start", etdmApplyPeriod.getApplyStartDate()));
        updateQuery.addSetClause(new SqlSetClause("sy_apply_end", etdmApplyPeriod.getApplyEndDate()));
    }
    // #]
    
    // #[ 適用開始日から終了日の列名をsetColumnListに設定
    @Override
    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(entityType)) {
            return;
        }
        setColumnList.add("sy_apply_start");
        setColumnList.add("sy_apply_end");
    }
    // #]

    // #[ 適用開始日から終了日をvalueListに設定
    @Override
    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate)dataObject;
        valueList.add(etdmApplyPeriod.getApplyStartDate());
        valueList.add(etdmApplyPeriod.getApplyEndDate());
    }
    // #]

    // #[ 常に-1を返す
    public int putEntity(DtsSession dtsSession, String tableName, List columnList, List valueList, Object dataObject, boolean isInsertCheck) throws Exception {
        // Returns -1 for any arguments and touches neither the database nor the lists.
        return -1;
    }
    // #]
    
    // #[ 適用開始日から終了日に関するsqlTypeを設定
    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(entityType)) {
            return;
        }
        // One INTEGER per column, in the same start-then-end order as the column names, so the
        // type and name lists stay aligned.
        sqlTypeList.add(Types.INTEGER);
        sqlTypeList.add(Types.INTEGER);
    }
    // #]
    
    // #[ 適用開始日から終了日をpreStmtに設定
    @Override
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate)dataObject;
        // Both values are bound as INTEGER through the same columnIndex object, start before end;
        // reordering these calls would swap the two dates against the column list.
        sqlContext.setPreStmtValue(preStmt, columnIndex, etdmApplyPeriod.getApplyStartDate(), Types.INTEGER);
        sqlContext.setPreStmtValue(preStmt, columnIndex, etdmApplyPeriod.getApplyEndDate(), Types.INTEGER);
    }
    // #]

    // #[ 適用開始日から終了日をsqlUpdateQueryに設定
    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(entityType)) {
            return;
        }
        // Works from the generic model rather than the entity. Every field whose columnName equals
        // one of the two columns yields a set clause with its raw value, in field order. Other
        // fields are skipped, and a model with neither column adds nothing.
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
        if (!OrmApplyPeriodDate.class.isAssignableFrom(entityType)) {
            return;
        }
        // The prefix is concatenated directly to each name, so any separator must come from
        // tableAliasToNotNull.
        String tableAlias2 = SqlUtil.tableAliasToNotNull(tableAlias);
        columnNameList.add(tableAlias2 + "sy_apply_start");
        columnNameList.add(tableAlias2 + "sy_apply_end");
    }
    // #]

    // #[ 適用開始日から終了日をResultSetから読み込む
    @Override
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception {
        if (!OrmApplyPeriodDate.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmApplyPeriodDate etdmApplyPeriod = (OrmApplyPeriodDate)dataObject;
        dtsSession.getSqlContext();
        // The start read must stay before the end read to match the order in which
        // getSelectColumnName emits the columns.
        etdmApplyPeriod.setApplyStartDate(rs.getInt(columnIndex));
        etdmApplyPeriod.setApplyEndDate(rs.getInt(columnIndex));
    }
    // #]
}
// #]
