/*
 * Serves remote calls for extraction conditions: storing, fetching, deleting, listing and copying
 * them through XdtsExtractionConditionDAO, and deriving a new condition from a SQL query. Saving
 * and copying share createName, which picks a name that getByName does not find in the profile.
 * Deriving a condition first validates the query. It then runs the query on a work session of the
 * profile to read only its column metadata. Finally, XdtsSqlParser and XdtsSqlParserUtil build the
 * condition from the query text and those columns.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsSqlParser;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.dao.XdtsExtractionConditionDAO;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.server.XdtsSessionFactoryManager;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XdtsExtractionConditionRMO extends RmiAbstractRMO {
	
	/**
	 * The string constants name putEntity and getEntity; the other callable methods are listed in
	 * the Method enum.
	 */
	public static final String	METHOD_putEntity        = "putEntity";
	public static final String	METHOD_getEntity        = "getEntity";

	/**
	 * getMethodName returns the constant's own name, matching the method of the same name here.
	 */
	public enum Method implements RmiRemoteMethod{
		deleteEntity,
		getList,
		copyQueryContext,
		createExtractionCondition;
		
		public String getMethodName() {
			return name();
		}
	}
	
	// 新QueryContext名 接頭辞
	String namePrefix = BcWords.getInstance().extractionCondition + "-";

	public void  putEntity(RmiRmoArgument rmoArg) throws Exception{
		XdtsExtractionCondition c = (XdtsExtractionCondition)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// The name is trimmed and the group path is passed through XdtsUtil.reformPath before
		// storing.
		c.name = BcStringUtil.trim(c.name);
		c.group  = XdtsUtil.reformPath(c.group );
		
		XdtsExtractionConditionDAO.getInstance().putEntity(dtsSession, c);
		// The entity is stored first so that c.id, read afterwards, can feed the default name; a
		// second putEntity saves that name.
		if(BcStringUtil.isEmpty(c.name)){
			c.name = createName(dtsSession, c.profileId, c.id, null, namePrefix);
			XdtsExtractionConditionDAO.getInstance().putEntity(dtsSession, c);
		}
		rmoArg.getRespons().addData(c);
	}
	
	public void  deleteEntity(RmiRmoArgument rmoArg) throws Exception{
		Collection<Integer> entityIdCollection = (Collection<Integer>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// One instance is reused for all ids with only c.id changed, and cnt sums the per-id
		// delete counts.
		XdtsExtractionCondition c = new XdtsExtractionCondition();
		int cnt = 0;
		for (int entityId : entityIdCollection) {
			c.id = entityId;
			cnt += XdtsExtractionConditionDAO.getInstance().deleteEntity(dtsSession, c);
		}
		rmoArg.getRespons().addData(cnt);
	}
	
	public void  getEntity(RmiRmoArgument rmoArg) throws Exception{
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		XdtsExtractionCondition c = (XdtsExtractionCondition)XdtsExtractionConditionDAO.getInstance().getById(dtsSession, entityId);
		rmoArg.getRespons().addData(c);
	}
	
	public void  getList(RmiRmoArgument rmoArg) throws Exception{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		List<XdtsExtractionCondition> cList = XdtsExtractionConditionDAO.getInstance().getList(dtsSession, profileId);
		rmoArg.getRespons().addData(cList);
	}
	
	public void  copyQueryContext(RmiRmoArgument rmoArg) throws Exception{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<Integer> extractionConditionIdCollection = (Collection<Integer>)rmoArg.getRequest().getData();
		String group = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		List<XdtsExtractionCondition> extractionConditionList = new ArrayList<XdtsExtractionCondition>();
		for (int extractionConditionId : extractionConditionIdCollection) {
			XdtsExtractionCondition c = (XdtsExtractionCondition)XdtsExtractionConditionDAO.getInstance().getById(dtsSession, extractionConditionId);
			// The name is derived before c.id is reset to -1, so an unnamed source gets a default
			// from its own id, checked for clashes in the target profile.
			c.name = createName(dtsSession, profileId, c.id, c.name, namePrefix);
			c.id = -1;
			c.profileId = profileId;
			c.group = group;
			XdtsExtractionConditionDAO.getInstance().putEntity(dtsSession, c);
			extractionConditionList.add(c);
		}
		rmoArg.getRespons().addData(extractionConditionList);
	}
	
	/**
	 * Starts from origName, or from the BcWords extractionCondition prefix plus entityId when
	 * origName is empty, and keeps the first candidate with no stored condition of that name in
	 * the profile. After a hit it appends EtcEnumStrUtil.toElement(1), (2), and so on to baseName.
	 * baseName comes from EtcWordUtil.getBaseName or, if that is empty, from origName. For
	 * example, entityId 4 with an empty name first tries the prefix followed by 4.
	 */
	public String createName(DtsSession dtsSession, int profileId, int entityId, String origName, String namePrefix) throws Exception{
		if(BcStringUtil.isEmpty(origName)){
			origName = namePrefix + entityId;
		}
		String newName = BcStringUtil.toStringNotNull(origName);
		String baseName = null;
		int tryCnt = 0;
		while(true){
			BcLogUtil.debug("newName=" + newName);
			XdtsExtractionCondition c = (XdtsExtractionCondition)XdtsExtractionConditionDAO.getInstance().getByName(dtsSession, profileId, newName);
			if(c == null){
				// exist none
				break;
			}
			// exist
			if(BcStringUtil.isEmpty(baseName)){
				baseName = EtcWordUtil.getBaseName(origName);
				if(BcStringUtil.isEmpty(baseName)){
					baseName = origName;
				}
			}
			tryCnt++;
			newName = baseName + EtcEnumStrUtil.toElement(tryCnt);
		}
		return newName;
	}
	
	/**
	 * Opens a work session on the profile's session factory and derives the condition there.
	 * profileId is set on the condition only when the result has no error. The caller always
	 * receives the BcResult itself, carrying the condition as its user object on success.
	 */
	public void createExtractionCondition(RmiRmoArgument rmoArg) throws Exception{
		int profileId = rmoArg.getRequest().getDataAsInteger();
		String query = rmoArg.getRequest().getDataAsString();
		BcLogUtil.debug("profileId=" + profileId + " query=" + query);
		
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		DtsSessionFactory sessionFactory = null;
		DtsSession workSession = null;
		
		sessionFactory = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSession, profileId);
		workSession = sessionFactory.createSession(this);
		
		workSession.getSqlContext();
		BcResult result = createExtractionCondition_L2(workSession, query, BcLogUtil.getDefaultLogger());
		if(!result.hasError()){
			XdtsExtractionCondition c = (XdtsExtractionCondition)result.getUserObject();
			c.profileId = profileId;
		}
		rmoArg.getRespons().addData(result);
	}
	
	/**
	 * When XdtsUtil.validateSql reports an error, that result is returned unchanged and the
	 * database is never touched. Otherwise the same BcResult is returned with the built condition
	 * set as its user object.
	 */
	public BcResult createExtractionCondition_L2(DtsSession dtsSession, String query, BcLogger logger) throws Exception{
		BcResult result = XdtsUtil.validateSql(query, false);
		if(result.hasError()){
			return result;
		}

		Statement stmt = dtsSession.getConnection().createStatement();
		ResultSet rs = null;
		List<MmdField> mmdFieldList = null;
		try{
			// only the column metadata is needed
			stmt.setMaxRows(1);
			rs = stmt.executeQuery(query);
			List<String> columnNameList = null;
			Map<String, MmdField> mmdFieldMap = null;
			DtsWordManager wordManager = dtsSession.getSessionFactory().wordManager;
			// The column list and field map are passed as null, so the fields come only from the
			// result set metadata, worded through the session factory's wordManager and the
			// default locale.
			mmdFieldList = ScfMmdServerUtil.createMmdFieldList(rs.getMetaData(), columnNameList, mmdFieldMap, wordManager, Locale.getDefault());
			rs.close();
		}catch(Exception ex){
			throw ex;
		}finally {
			// The statement is closed on every path, including when the query fails.
			stmt.close();
		}
		BcLogUtil.debug("mmdFieldList.size()=" + mmdFieldList.size());
		for(int i = 0; i < mmdFieldList.size(); i++){
			MmdField mmdField = mmdFieldList.get(i);
			BcLogUtil.debug("mmdField.tableColumnName=" + mmdField.tableColumnName);
		}
		// The condition's structure comes from parsing the query text. XdtsSqlParserUtil then
		// combines it with the fields read from the metadata and logs through the given logger.
		XdtsSqlParser sqlParser = new XdtsSqlParser();
		XdtsExtractionCondition c = sqlParser.createExtractionCondition(query);
		XdtsSqlParserUtil.createExtractionCondition(c, mmdFieldList, logger);
		result.setUserObject(c);
		return result;
	}
	
	
}
