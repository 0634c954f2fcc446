/*
 * Reads file resource rows from wbs1_file_resource by id, file_name or file_name_3. The Mode enum
 * carries the column used for ORDER BY, so every Mode produces exactly one sort column.
 * createSelectQuery ANDs the id condition and the two file-name conditions when they are set.
 * getList runs the query under alias fr and casts the entities to the caller's type. getById and
 * getByFileName3 each set one filter, leave the others unset and return one entity.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1FileResource;

import java.util.List;

/**
 * Wbs1FileResourceDAO
 * @see ext.module.wbs1.model.Wbs1FileResource
 */
public class Wbs1FileResourceDAO extends OrmAbstractDAO<Wbs1FileResource>{

	private static final class SingletonHolder {
		private static final Wbs1FileResourceDAO instance = new Wbs1FileResourceDAO();
	}
	
	/**
	 * Each constant's orderBy is concatenated straight after the alias prefix, so it must name a
	 * column of wbs1_file_resource; fileName1 sorts by file_name.
	 */
	public enum Mode{
		id("id"),
		fileName1("file_name"),
		fileName3("file_name_3");
		
		public final String orderBy;
		
		Mode(String orderBy){
			this.orderBy = orderBy;
		}
	}
	
	private Wbs1FileResourceDAO(){
		 super(new Wbs1FileResource[]{});
		 setTableName("wbs1_file_resource");
	 }
	 
	 public static Wbs1FileResourceDAO getInstance(){
		 return SingletonHolder.instance;
	 }
	 
	
	 /**
	  * Wbs1FileResource取得用SelectQuery作成
	  * @param sqlContext 
	  * @param mode 
	  * @param alias 
	  * @param fileId ファイルリソースID
	  * @param fileName1 ファイル名1
	  * @param fileName3 ファイル名3
	  * @return 
	 * @throws Exception 
	  */
	public SqlSelectQuery createSelectQuery(
		SqlContext sqlContext,
		Mode mode,
		String alias,
		long fileId,
		String fileName1, 
		String fileName3
	) throws Exception{
		
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		//ファイルID
		if(fileId > 0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "id =" + fileId
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//ファイル名１
		if(!BcStringUtil.isEmpty(fileName1)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "file_name" + sqlContext.toCondition_string("=", fileName1)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//ファイル名３
		if(!BcStringUtil.isEmpty(fileName3)){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(
				aliasWk + "file_name_3" + sqlContext.toCondition_string("=", fileName3)
			);
			selectQuery.addWhereElement(whereElement);
		}
		
		//From句
		selectQuery.setFromClause(getTableName() + " AS " + alias);
		
		//順序
		selectQuery.getOrderByList().add(aliasWk + mode.orderBy);
		
		//Select句
		selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
		
		return selectQuery;
	}
	
	/**
	 * Wbs1FileResource取得
	 * @param dtsSession 
	 * @param mode
	 * @param fileId ファイルID
	 * @param fileName1 ファイル名１
	 * @param fileName3 ファイル名３
	 * @return
	 * @throws Exception 
	 */
	public <T> List<T> getList(
		DtsSession dtsSession,
		Mode mode,
		long fileId,
		String fileName1,
		String fileName3
	) throws Exception{
		
		SqlContext sqlContext = dtsSession.getSqlContext();
		
		String alias = "fr";
		SqlSelectQuery selectQuery = createSelectQuery(
			sqlContext, 
			mode, 
			alias,
			fileId,
			fileName1,
			fileName3
			);
		String query = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>) getEntityList(dtsSession, query);
	}
	
	/**
	 * Wbs1FileResource取得（ファイルID指定）
	 * @param dtsSession
	 * @param fileId
	 * @return
	 * @throws Exception 
	 */
	public <T> T getById(DtsSession dtsSession, long fileId) throws Exception {
		
		// A non-positive id returns null before querying, because the query would otherwise have
		// no condition.
		if(fileId <= 0){
			return null;
		}
		
		// Both file-name filters are null, so only id = fileId applies.
		String fileName1 = null;
		String fileName3 = null;
		List<T> resultList = getList(
			dtsSession, 
			Mode.id, 
			fileId,
			fileName1,
			fileName3
			);
		
		return BcCollectionUtil.getFirst(resultList);
	}
	
	/**
	 * Wbs1FileResource取得（ファイル名３指定）
	 * @param dtsSession 
	 * @param fileName3 ファイル名３
	 * @return 
	 * @throws Exception 
	 */
	public <T> T getByFileName3(DtsSession dtsSession, String fileName3) throws Exception{
		// An empty name returns null before querying, because the query would otherwise have no
		// WHERE condition.
		if(BcStringUtil.isEmpty(fileName3)){
			return null;
		}
		
		// fileId -1 and a null fileName1 leave only the file_name_3 condition. Mode.id orders any
		// matches by id before BcCollectionUtil.getFirst receives them.
		long fileId = -1;
		String fileName1 = null;
		List<T> resultList = getList(
			dtsSession,
			Mode.id,
			fileId,
			fileName1,
			fileName3
		);
		
		return BcCollectionUtil.getFirst(resultList);
	}
	
}
