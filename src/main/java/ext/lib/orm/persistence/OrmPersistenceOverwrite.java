/*
 * Maps four audit columns of entities that implement OrmOverwrite to and from SQL: update time,
 * update user id, delete time and delete user id. preTrans stamps the update time and update user
 * before a write. The other methods emit those columns as literal SET text, bound SET clauses,
 * column names, JDBC types, statement parameters or plain values, and they read the columns back
 * from a result set. Every method uses the same four-column order, so lists built by different
 * methods for one entity line up index by index. Every method except preTrans returns without
 * effect when the object or type is not an OrmOverwrite.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcTimeUtil;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

public class OrmPersistenceOverwrite
    extends OrmAbstractPersistence {

    public void preTrans(DtsSession _session, int _userId, String _tableName, Object _entity)
        throws Exception {
        // Unlike the other methods, this cast has no type check first, so an entity that is not an
        // OrmOverwrite throws ClassCastException.
        OrmOverwrite etdmOverwrite = (OrmOverwrite)_entity;

        // Only a data id above zero gets stamped with the current calendar and the given user. For
        // example, data id 0 leaves the entity unchanged, while data id 7 with user 3 sets the
        // update user to 3.
        if (etdmOverwrite.getDataId() > 0) {
            etdmOverwrite.setUpdateTimestamp(BcTimeUtil.createCalendar());
            etdmOverwrite.setUpdateUserId(_userId);
        }
    }

    @Override
    public void setSetClause(
        SqlContext cxt,
        List<String> setElementList,
        Object dataObject)
        throws Exception {

        // A null dataObject throws NullPointerException at getClass instead of being skipped.
        if(!OrmOverwrite.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmOverwrite etdmOverwrite = (OrmOverwrite)dataObject;

        // Timestamps pass through cxt.toSet to become SQL text, while user ids are concatenated as
        // plain numbers. All four columns are written every time, including both delete columns.
        setElementList.add("sy_update_time" + "=" + cxt.toSet(etdmOverwrite.getUpdateTimestamp()));
        setElementList.add("sy_update_user_id" + "=" + etdmOverwrite.getUpdateUserId());
        setElementList.add("sy_delete_time" + "=" + cxt.toSet(etdmOverwrite.getDeleteTimestamp()));
        setElementList.add("sy_delete_user_id" + "=" + etdmOverwrite.getDeleteUserId());
    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject)
        throws Exception {
        if(!OrmOverwrite.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmOverwrite etdmOverwrite = (OrmOverwrite)dataObject;
        // Same four columns and order as the string variant, but the raw values are handed to
        // SqlSetClause without text conversion.
        updateQuery.addSetClause( new SqlSetClause("sy_update_time", etdmOverwrite.getUpdateTimestamp()));
        updateQuery.addSetClause( new SqlSetClause("sy_update_user_id", etdmOverwrite.getUpdateUserId()));
        updateQuery.addSetClause( new SqlSetClause("sy_delete_time", etdmOverwrite.getDeleteTimestamp()));
        updateQuery.addSetClause( new SqlSetClause("sy_delete_user_id", etdmOverwrite.getDeleteUserId()));
    }

    @Override
    public void setSetClause(
        List<String> setColumnList,
        Class valueObjectType)
        throws Exception {

        if(!OrmOverwrite.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        // This column order is the reference order; getJdbcTypes, setValueList, setPreStmtValue,
        // getSelectColumnName and setResultSet all follow it.
        setColumnList.add("sy_update_time");
        setColumnList.add("sy_update_user_id");
        setColumnList.add("sy_delete_time");
        setColumnList.add("sy_delete_user_id");
    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class valueObjectType)
        throws Exception {

        if(!OrmOverwrite.class.isAssignableFrom(valueObjectType)) {
            return;
        }

        // Clauses are added in the model's field order, not in the fixed four-column order. Fields
        // with other column names are ignored, and a model without these columns adds no clauses.
        for ( int index = 0; index < generalData.getModel().getFieldCount(); index++ ) {
           MmdField mmdField = (MmdField) generalData.getModel().getField(index);
           Object valueObject = generalData.getValue(index);
           if ( mmdField.columnName.equals("sy_update_time") ) {
              updateQuery.addSetClause(new SqlSetClause("sy_update_time", valueObject));
           } else if ( mmdField.columnName.equals("sy_update_user_id")) {
              updateQuery.addSetClause(new SqlSetClause("sy_update_user_id", valueObject));
           } else if ( mmdField.columnName.equals("sy_delete_time") ) {
              updateQuery.addSetClause(new SqlSetClause("sy_delete_time", valueObject));
           } else if ( mmdField.columnName.equals("sy_delete_user_id")) {
              updateQuery.addSetClause(new SqlSetClause("sy_delete_user_id", valueObject));
           }
        }
    }

    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class valueObjectType)
        throws Exception {
        if(!OrmOverwrite.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        // The alternating TIMESTAMP and INTEGER entries correspond to update time, update user,
        // delete time and delete user, in that order.
        sqlTypeList.add(Types.TIMESTAMP);
        sqlTypeList.add(Types.INTEGER);
        sqlTypeList.add(Types.TIMESTAMP);
        sqlTypeList.add(Types.INTEGER);
    }

    @Override
    public void setPreStmtValue(
        SqlContext cxt,
        PreparedStatement preStmt,
        BcInteger columnIndex,
        Object dataObject)
        throws Exception {

        if(!OrmOverwrite.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmOverwrite etdmOverwrite = (OrmOverwrite)dataObject;
        // All four bindings use the same BcInteger columnIndex. Each type passed here must match
        // the entry at the same position in getJdbcTypes, so these calls must not be reordered on
        // their own.
        cxt.setPreStmtValue(preStmt, columnIndex, Types.TIMESTAMP, etdmOverwrite.getUpdateTimestamp());
        cxt.setPreStmtValue(preStmt, columnIndex, Types.INTEGER, etdmOverwrite.getUpdateUserId());
        cxt.setPreStmtValue(preStmt, columnIndex, Types.TIMESTAMP, etdmOverwrite.getDeleteTimestamp());
        cxt.setPreStmtValue(preStmt, columnIndex, Types.INTEGER, etdmOverwrite.getDeleteUserId());
    }

    @Override
    public void setValueList(List<Object> valueList, Object dataObject)
        throws Exception {

        if(!OrmOverwrite.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmOverwrite etdmOverwrite = (OrmOverwrite)dataObject;
        // Values are added unconverted, in the column-list order produced by the type-only
        // setSetClause.
        valueList.add(etdmOverwrite.getUpdateTimestamp());
        valueList.add(etdmOverwrite.getUpdateUserId());
        valueList.add(etdmOverwrite.getDeleteTimestamp());
        valueList.add(etdmOverwrite.getDeleteUserId());
    }

    @Override
    public void getSelectColumnName(
        List<String> columnNameList,
        String tableAlias,
        Class valueObjectType)
        throws Exception {
        if(!OrmOverwrite.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        // The alias returned by tableAliasToNotNull is prefixed directly to each of the four
        // column names.
        tableAlias = SqlUtil.tableAliasToNotNull(tableAlias);
        columnNameList.add(tableAlias + "sy_update_time");
        columnNameList.add(tableAlias + "sy_update_user_id");
        columnNameList.add(tableAlias + "sy_delete_time");
        columnNameList.add(tableAlias + "sy_delete_user_id");
    }

    @Override
    public void setResultSet(
        DtsSession session,
        SqlResultSet rs,
        BcInteger columnIndex,
        Object dataObject)
        throws Exception {

        if(!OrmOverwrite.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmOverwrite etdmOverwrite = (OrmOverwrite)dataObject;
        // The four reads share one columnIndex object and follow the SELECT order. Reordering them
        // without also reordering getSelectColumnName would put timestamp values into user ids.
        etdmOverwrite.setUpdateTimestamp(rs.getCalendar(columnIndex));
        etdmOverwrite.setUpdateUserId(rs.getInt(columnIndex));
        etdmOverwrite.setDeleteTimestamp(rs.getCalendar(columnIndex));
        etdmOverwrite.setDeleteUserId(rs.getInt(columnIndex));
    }
}
