/*
 * Adds the two tree-node columns, parent_id and node_class_id, to each SQL-building step of the
 * persistence layer, but only when the entity or entity type is an OrmTreeNode. For any other
 * type, each method returns without touching its arguments. Every method handles parent_id before
 * node_class_id. Because of that, the column names, values, JDBC types, prepared-statement
 * bindings and result reads built by different methods line up position by position.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.mmd.MmdField;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.orm.entity.OrmTreeNode;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSetClause;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.util.List;

public class OrmPersistenceTreeNode extends OrmAbstractPersistence{
	
    public void setSetClause(SqlContext sqlContext, List<String> setElementList, Object dataObject) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(dataObject.getClass())==false)
        return;

    	OrmTreeNode treeNode = (OrmTreeNode) dataObject;

    	//parent_id
        setElementList.add("parent_id" +"=" +treeNode.getParentId());
    	setElementList.add("node_class_id" +"=" +treeNode.getNodeClassId());
    }


    public void setSetClause(SqlUpdateQuery updateQuery, Object dataObject) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(dataObject.getClass())==false)
        return;

    	OrmTreeNode treeNode = (OrmTreeNode) dataObject;

    	// Unlike the string variant above, the value is handed over as an object inside
    	// SqlSetClause rather than concatenated into text.
    	updateQuery.addSetClause(new SqlSetClause("parent_id", treeNode.getParentId()));
    	updateQuery.addSetClause(new SqlSetClause("node_class_id", treeNode.getNodeClassId()));
    	
    }


    public void setSetClause(List<String> setColumnList, Class entityType) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(entityType)==false)
        return;

    	setColumnList.add("parent_id");
    	setColumnList.add("node_class_id");
    }

    public void setValueList(List<Object> valueList, Object dataObject) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(dataObject.getClass())==false)
        return;

    	OrmTreeNode treeNode = (OrmTreeNode) dataObject;

    	valueList.add(treeNode.getParentId());
    	valueList.add(treeNode.getNodeClassId());
    }

    public void getJdbcTypes(List<Integer> sqlTypeList, Class entityType) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(entityType)==false)
        return;

    	// Both columns are registered as INTEGER, matching the types used when binding in
    	// setPreStmtValue.
    	sqlTypeList.add(java.sql.Types.INTEGER);
    	sqlTypeList.add(java.sql.Types.INTEGER);

    }
    
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt, BcInteger columnIndex, Object dataObject) throws Exception {
    	if(OrmTreeNode.class.isAssignableFrom(dataObject.getClass())==false)
        return;

    	OrmTreeNode treeNode = (OrmTreeNode) dataObject;

    	// The same columnIndex object is passed to both calls, in the same order as the column and
    	// type lists.
    	sqlContext.setPreStmtValue(preStmt, columnIndex, treeNode.getParentId(), java.sql.Types.INTEGER);
    	sqlContext.setPreStmtValue(preStmt, columnIndex, treeNode.getNodeClassId(), java.sql.Types.INTEGER);
    }


    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalData, Class entityType) throws Exception
    {
    	// Only the entity type is checked here; the values come from generalData rather than from
    	// a tree-node object.
    	if(OrmTreeNode.class.isAssignableFrom(entityType)==false)
        return;

    	// Each model field whose columnName is exactly parent_id or node_class_id yields one set
    	// clause; a model with neither adds nothing, and a repeated column name adds one clause
    	// per occurrence.
    	for(int i =0; i < generalData.getModel().getFieldCount(); i++)
    	{
    		MmdField mmdField = generalData.getModel().getField(i);
        	Object valueObject =  generalData.getValue(i);

        	if(mmdField.columnName.equals("parent_id"))
        	{
        		updateQuery.addSetClause(new SqlSetClause("parent_id", valueObject ));
        	}
        	else if(mmdField.columnName.equals("node_class_id")==true)
        	{
        		updateQuery.addSetClause(new SqlSetClause("node_class_id", valueObject ));
        	}
    	}
    }


	//select 用
	public void getSelectColumnName(List<String> columnNameList, String tableAlias, Class entityType) throws Exception{
    	if(OrmTreeNode.class.isAssignableFrom(entityType)==false)
        return;

		// The alias text returned is prepended directly to each column name, with no separator
		// added here.
		String alias = SqlUtil.tableAliasToNotNull(tableAlias);

		columnNameList.add(alias +"parent_id");
		columnNameList.add(alias +"node_class_id");
	}
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex, Object dataObject) throws Exception{
    	if(OrmTreeNode.class.isAssignableFrom(dataObject.getClass())==false)
        return;

    	OrmTreeNode treeNode = (OrmTreeNode) dataObject;

    	dtsSession.getSqlContext();

    	
    	// Both reads use the same columnIndex object, in the same order as getSelectColumnName
    	// lists the columns.
    	treeNode.setParentId(rs.getInt(columnIndex));
    	treeNode.setNodeClassId(rs.getInt(columnIndex));
    }
    
    public int putEntity(DtsSession dtsSession, String tableName, List columnList, List valueList, Object dataObject, boolean isInsertCheck) throws Exception
    {
    	// Writes nothing and always reports -1.
    	return -1;
    }
    
}
