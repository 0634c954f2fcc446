/*
 * Stores and reads extraction conditions, keeping the selectContextList field apart from the
 * mapped columns in the select_context_list binary column. putEntity first saves the mapped
 * columns through the inherited putEntity and then writes the Java-serialized list. getById loads
 * the row and then fills the list through getBinary, while getList and getByName do not call
 * getBinary. createSelectQuery builds the filters and ordering that getList executes, and
 * deleteEntity removes a row by id.
 */
package ext.module.xdts.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class XdtsExtractionConditionDAO
extends OrmAbstractDAO<XdtsExtractionCondition>
{

	public static enum Mode
	{
		id,
		profileId
	}

	public XdtsExtractionConditionDAO()
	{
		super();
		// No view name is set, and createSelectQuery reads from the table itself.
		setTableName("xdts_extraction_condition");
	}
	
	private static final class SingletonHolder
	{
		private static final XdtsExtractionConditionDAO instance = new XdtsExtractionConditionDAO();
	}

	public static XdtsExtractionConditionDAO getInstance()
	{
		return SingletonHolder.instance;
	}
	
	@Override
	public int putEntity(DtsSession dtsSession, int userId,XdtsExtractionCondition extractionCondition) throws Exception
	{
		
		int updateCnt = super.putEntity(dtsSession,userId,extractionCondition);
		// A non-positive count from the base save is returned as is, and the binary column is left
		// unwritten.
		if(updateCnt <= 0)
		{
			getLogger().warning("updateCnt=" + updateCnt);
			return updateCnt;
		}
			
		// the select context list is stored separately as a serialized binary column
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(baos);
		
		// Java serialization needs every element of the list to be Serializable, or else
		// writeObject throws after the mapped columns have already been saved.
		objectOutputStream.writeObject(extractionCondition.selectContextList);
		
		byte[] bytes = baos.toByteArray();
		getLogger().debug("bytes.length=" + bytes.length);
		
		// The bytes are wrapped as a stream and their exact length is passed, so putBinary writes
		// them into the row chosen by the id WHERE clause.
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		
		String whereClause = "id = " + extractionCondition.id;
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		int updateCnt2 = sqlContext.putBinary(dtsSession.getConnection(), getTableName(), "select_context_list", whereClause,bais, bytes.length);
		getLogger().debug("updateCnt2=" + updateCnt2);
		
		// The result is the count from the binary write, not the count from the base save.
		return updateCnt2;
	}
		

	public SqlSelectQuery createSelectQuery(SqlContext sqlContext, Mode mode, String alias, int entityId,int profileId,String entityName) throws Exception
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		if(entityId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "id = " + entityId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(profileId > 0)
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "profile_id = " + profileId);
			selectQuery.addWhereElement(whereElement);
		}
		
		if(!BcStringUtil.isEmpty(entityName))
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk + "name " + sqlContext.toCondition_string("=", entityName));
			selectQuery.addWhereElement(whereElement);
		}
		
		selectQuery.setFromClause(SqlUtil.createTableName(getTableName(), alias));

		// Mode affects only the sorting: id orders by id, and profileId orders by profile_id, then
		// name, then id.
		switch (mode)
		{
		case id:
			selectQuery.getOrderByList().add(aliasWk + "id");
			break;
		case profileId:
			selectQuery.getOrderByList().add(aliasWk + "profile_id");
			selectQuery.getOrderByList().add(aliasWk + "name");
			selectQuery.getOrderByList().add(aliasWk + "id");
			break;

		default:
			break;
		}
		
		// This text is built only for the debug log, and getList rebuilds the SQL after adding the
		// columns.
		String query = sqlContext.buildSelectQuery(selectQuery);
		getLogger().debug("query=" + query);

		return selectQuery;
	}

	public <T> List< T > getList(DtsSession dtsSession, Mode mode,int entityId,int profileId,String entityName) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String alias = "excon";
		SqlSelectQuery selectQuery = createSelectQuery(sqlContext, mode, alias, entityId,profileId,entityName);
		selectQuery.getSelectColumnList().addAll(getColumnNameList(null));
		
		String sql = sqlContext.buildSelectQuery(selectQuery);
		
		return (List<T>) getEntityList(dtsSession, sql);
	}

	public int deleteEntity(DtsSession dtsSession, long entityId) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		// Removes the row directly by id and returns what SqlUtil.executeUpdate reports.
		String query = "DELETE  FROM " + getTableName() + " WHERE id = " + entityId;
		
		getLogger().debug("query=" + query);
		
		return SqlUtil.executeUpdate(dtsSession.getConnection(), query);
	}

	public XdtsExtractionCondition getById(DtsSession dtsSession, int entityId) throws Exception
	{
		int profileId = -1;
		String entityName = null;
		
		List< XdtsExtractionCondition > entityList = getList(dtsSession, Mode.id, entityId,profileId,entityName);
		XdtsExtractionCondition extractionCondition =  BcCollectionUtil.getFirst(entityList);
		
		// The binary list is loaded with a second query only when the first lookup returned an
		// entity; otherwise null is returned unchanged.
		if(extractionCondition != null)
		{
			extractionCondition.selectContextList = getBinary(dtsSession,extractionCondition.id);
		}
		
		return extractionCondition;
	}

	public < T > T getByName(DtsSession dtsSession,int profileId, String entityName) throws Exception
	{
		if(BcStringUtil.isEmpty(entityName))
		{
			return null;
		}
		
		int entityId = -1;
		
		// With entityId -1, only the name filter and a positive profile filter apply, and the
		// first row in profile_id, name, id order is returned.
		List< T > entityList = getList(dtsSession, Mode.profileId, entityId,profileId,entityName);
		return BcCollectionUtil.getFirst(entityList);
	}
	public < T > List<T> getList(DtsSession dtsSession,int profileId) throws Exception
	{
		// A profileId of 0 or less adds no condition, so every row is listed.
		return getList(dtsSession, Mode.profileId, -1,profileId,null);
	}
	
	// reads back the serialized select context list from the binary column
	public List<XdtsSelectContext> getBinary(DtsSession dtsSession,int entityId) throws Exception
	{
		SqlContext sqlContext = dtsSession.getSqlContext();
		String query = "SELECT select_context_list FROM " + getTableName() + " WHERE id = " + entityId;

		getLogger().debug("query=" + query);
		
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		List<XdtsSelectContext> selectContextList = null;
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);
			// With no matching row the method returns null; with a row, column 1 is deserialized
			// as the list.
			if (rs.next())
			{
				ObjectInputStream objis = new ObjectInputStream(rs.getBinaryStream(1));
				// The filter allows classes in packages under java and ext and rejects every other
				// class, so readObject throws an InvalidClassException when it meets one.
				objis.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;ext.**;!*"));
				selectContextList = (List<XdtsSelectContext>) objis.readObject();
			}
			rs.close();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			// The statement is closed whether the read succeeds or throws.
			stmt.close();
		}
		return selectContextList;
		
	}
}
