/*
 * Maps the sy_oid column of entities that implement OrmObjectId to and from SQL. It supplies the
 * column names for SELECT and column lists, the JDBC type, bound parameter values, literal and
 * bound SET clauses, and it reads the id back from a result set. Every method first checks the
 * data object or type against OrmObjectId. When it does not match, the method returns without
 * touching its list or query, so running this class over any entity adds only the columns that
 * apply.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmObjectId;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

/**
     * OBJECT_ID 인터페이스를 지원하는 영속성 관리 클래스입니다.
     * 
     */
public class OrmPersistenceObjectId
    extends OrmAbstractPersistence {

    @Override
    public void setSetClause(
        SqlContext cxt,
        List<String> setElementList,
        Object dataObject)
        throws Exception {

        // isAssignableFrom on the runtime class acts like instanceof here. A null dataObject fails
        // with NullPointerException instead of being skipped.
        if(!OrmObjectId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmObjectId etdmObjectId = (OrmObjectId)dataObject;

        // The id is written as literal SQL text, not as a bound parameter. For example, an id of
        // 42 yields the element sy_oid=42.
        setElementList.add("sy_oid" + "=" + etdmObjectId.getObjectId());
    }

    /**
     * This type-only variant adds the column name to an insert or update column list, at the same
     * position where setValueList adds the value.
     */
    @Override
    public void setSetClause(
        List<String> setColumnList,
        Class valueObjectType)
        throws Exception {

        if(!OrmObjectId.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        setColumnList.add("sy_oid");
    }

    @Override
    public void setValueList(List<Object> valueList, Object dataObject)
        throws Exception {

        if(!OrmObjectId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmObjectId etdmObjectId = (OrmObjectId)dataObject;
        // The id is boxed as a Long so this value list pairs index by index with the column list
        // built from the type alone.
        valueList.add(Long.valueOf(etdmObjectId.getObjectId()));
    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject)
        throws Exception {
        if(!OrmObjectId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmObjectId etdmObjectId = (OrmObjectId)dataObject;
        // Unlike the string variant, the id goes into the update query as a value held by the
        // SqlSetClause, not as concatenated text.
        updateQuery.addSetClause( new SqlSetClause("sy_oid", Long.valueOf(etdmObjectId.getObjectId())));
    }

    @Override
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class valueObjectType)
        throws Exception {

        if(!OrmObjectId.class.isAssignableFrom(valueObjectType)) {
            return;
        }

        // Scans every field of the general data model. Each field whose column name equals sy_oid
        // exactly, case-sensitive, adds a clause with its raw stored value. No matching field adds
        // nothing, and duplicate fields add duplicate clauses.
        for ( int index = 0; index < generalData.getModel().getFieldCount(); index++ ) {
           MmdField mmdField = (MmdField) generalData.getModel().getField(index);
           Object valueObject = generalData.getValue(index);
           if ( mmdField.columnName.equals("sy_oid") ) {
              updateQuery.addSetClause(new SqlSetClause("sy_oid", valueObject));
           }
        }
    }

    @Override
    public void getJdbcTypes(List<Integer> sqlTypeList, Class valueObjectType)
        throws Exception {
        if(!OrmObjectId.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        // One type for the one column, matching the single name added by getSelectColumnName and
        // the type-only setSetClause.
        sqlTypeList.add(Types.INTEGER);
    }

    @Override
    public void setPreStmtValue(
        SqlContext cxt,
        PreparedStatement preStmt,
        BcInteger columnIndex,
        Object dataObject)
        throws Exception {

        if(!OrmObjectId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmObjectId etdmObjectId = (OrmObjectId)dataObject;
        // The id is bound with Types.INTEGER, the same type that getJdbcTypes reports for this
        // column.
        cxt.setPreStmtValue(preStmt, columnIndex, Types.INTEGER, Long.valueOf(etdmObjectId.getObjectId()));
    }

    @Override
    public void getSelectColumnName(
        List<String> columnNameList,
        String tableAlias,
        Class valueObjectType)
        throws Exception {
        if(!OrmObjectId.class.isAssignableFrom(valueObjectType)) {
            return;
        }
        tableAlias = SqlUtil.tableAliasToNotNull(tableAlias);
        // The alias returned by SqlUtil.tableAliasToNotNull is joined directly to the column name;
        // no separator is added here.
        columnNameList.add(tableAlias + "sy_oid");
    }

    @Override
    public void setResultSet(
        DtsSession session,
        SqlResultSet rs,
        BcInteger columnIndex,
        Object dataObject)
        throws Exception {

        if(!OrmObjectId.class.isAssignableFrom(dataObject.getClass())) {
            return;
        }
        OrmObjectId etdmObjectId = (OrmObjectId)dataObject;
        SqlContext cxt = session.getSqlContext();
        // The column at columnIndex is read as an int into the entity. It must line up with where
        // getSelectColumnName placed sy_oid in the select list.
        etdmObjectId.setObjectId(rs.getInt(columnIndex));
    }

    //------------------------------------------------------------------------------
    //  Does nothing; always returns -1.
    //------------------------------------------------------------------------------
    public int putEntity(
        DtsSession _session,
        String tableName,
        List columnList,
        List valueList,
        Object newEntity,
        boolean isSet)
        throws Exception
    {
        return -1;
    }
}
