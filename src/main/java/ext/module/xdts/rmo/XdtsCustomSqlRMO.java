/*
 * Serves remote calls that store, fetch, delete, list and copy custom SQL entries through
 * XdtsCustomSqlDAO. Each call uses the DtsSession taken from the call argument and answers by
 * adding data to the response. Saving and copying share createName, which searches for a name that
 * getByName does not find in the target profile, so that generated or copied names do not clash
 * with an existing entry.
 */
package ext.module.xdts.rmo;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.etc.util.EtcEnumStrUtil;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.dao.XdtsCustomSqlDAO;
import ext.module.xdts.model.XdtsCustomSql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XdtsCustomSqlRMO extends RmiAbstractRMO {
	
	/**
	 * getMethodName returns the constant's own name, which matches the method of the same name in
	 * this class.
	 */
	public enum Method implements RmiRemoteMethod{
		putEntity,
		getEntity,
		deleteEntity,
		getCustomSqlList,
		copyCustomSql;
		
		public String getMethodName() {
			return name();
		}
	}
	
	/**
	 * Prefix for default names, to which createName appends the entity id; for example, id 12
	 * gives SQL-12.
	 */
	String namePrefix = "SQL-";
	
	public void putEntity(RmiRmoArgument rmoArg) throws Exception {
		XdtsCustomSql customSql = (XdtsCustomSql)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// The name is trimmed and the group path is passed through XdtsUtil.reformPath before the
		// first store.
		customSql.name = BcStringUtil.trim(customSql.name);
		customSql.group = XdtsUtil.reformPath(customSql.group);
		
		XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);
		// The entity is stored before a blank name is replaced. The default name is built from
		// getDataId() read after that first store, and a second putEntity then saves the generated
		// name.
		if(BcStringUtil.isEmpty(customSql.name)){
			customSql.name = createName(dtsSession, customSql.profileId, customSql.getDataId(), null, namePrefix);
			XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);
		}
				
		rmoArg.getRespons().addData(customSql);
	}

	public void getEntity(RmiRmoArgument rmoArg) throws Exception {
		int entityId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		XdtsCustomSql customSql = (XdtsCustomSql)XdtsCustomSqlDAO.getInstance().getById(dtsSession, entityId);
				
		rmoArg.getRespons().addData(customSql);
	}

	public void deleteEntity(RmiRmoArgument rmoArg) throws Exception {
		Collection<Integer> entityIdCollection = (Collection<Integer>)rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		// One instance is reused for every id and only its data id changes, so cnt is the sum of
		// what each deleteEntity call returns.
		XdtsCustomSql sustomSql = new XdtsCustomSql();
		int cnt = 0;
		for (int entityId : entityIdCollection) {
			sustomSql.setDataId(entityId);
			cnt += XdtsCustomSqlDAO.getInstance().deleteEntity(dtsSession, sustomSql);
		}
		
		rmoArg.getRespons().addData(cnt);
	}
	
	public void getCustomSqlList(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		List<XdtsCustomSql> customSqlList = XdtsCustomSqlDAO.getInstance().getList(dtsSession, profileId);
		
		rmoArg.getRespons().addData(customSqlList);
	}
	
	public void copyCustomSql(RmiRmoArgument rmoArg) throws Exception {
		int profileId = rmoArg.getRequest().getDataAsInteger();
		Collection<Integer> customSqlIdCollection = (Collection<Integer>)rmoArg.getRequest().getData();
		String group = rmoArg.getRequest().getDataAsString();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		
		List<XdtsCustomSql> customSqlList = new ArrayList<XdtsCustomSql>();
		for (int customSqlId : customSqlIdCollection) {
			XdtsCustomSql customSql = (XdtsCustomSql)XdtsCustomSqlDAO.getInstance().getById(dtsSession, customSqlId);
			// createName runs before the ids are reset to -1, so a source without a name still
			// gets a default built from its own id. The uniqueness check is made against the
			// target profile, not the source one.
			customSql.name = createName(dtsSession, profileId, customSql.getDataId(), customSql.name, namePrefix);
			customSql.setObjectId(-1L);
			customSql.setDataId(-1);
			customSql.profileId = profileId;
			customSql.group = group;
			XdtsCustomSqlDAO.getInstance().putEntity(dtsSession, customSql);
			customSqlList.add(customSql);
		}
		
		rmoArg.getRespons().addData(customSqlList);
	}
	
	/**
	 * Starts from origName, or from the prefix plus entityId when origName is empty, and returns
	 * the first candidate that getByName does not find in the profile. After a hit it tries
	 * baseName plus EtcEnumStrUtil.toElement(1), then toElement(2), and so on. baseName comes from
	 * EtcWordUtil.getBaseName and falls back to origName when that result is empty. Example:
	 * entityId 7 with no name tries SQL-7 first. The loop ends only when a lookup returns null.
	 */
	public String createName(DtsSession dtsSession, int profileId, int entityId, String origName, String namePrefix) throws Exception{
		if(BcStringUtil.isEmpty(origName)){
			origName = namePrefix + entityId;
		}
		String newName = BcStringUtil.toStringNotNull(origName);
		String baseName = null;
		int tryCnt = 0;
		while(true){
			getLogger().debug("newName=" + newName);
			XdtsCustomSql customSql = (XdtsCustomSql)XdtsCustomSqlDAO.getInstance().getByName(dtsSession, profileId, newName);
			if(customSql == null){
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
	
	
}
