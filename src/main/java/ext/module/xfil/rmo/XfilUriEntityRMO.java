/*
 * Remote methods that store, delete, fetch and retag URI entities through XfilUriEntityDAO, each
 * in its own session closed by try-with-resources. putUriEntities, deleteEntities and update
 * commit before the session closes, while getUriEntities only reads. Each method puts its result
 * into the response of the argument it receives.
 */
package ext.module.xfil.rmo;

import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.server.XfilServerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XfilUriEntityRMO extends RmiAbstractRMO {
	
	
	public enum Method implements RmiRemoteMethod
	{

		/**
		 * URI情報送信
		 */
		putUriEntities,
		
		/**
		 * URI情報削除
		 */
		deleteEntities,

		/**
		 * URI情報取得
		 */
		getUriEntities,

		/**
		 * 更新
		 */
		update,
		

		;


		@Override
		public String getMethodName()
		{
			return name();
		}
	}

	
	/**
	 * URI情報送信
	 * @param rmoArg
	 * @throws Exception
	 */
	public void putUriEntities(RmiRmoArgument rmoArg) throws Exception
	{
		// The collection handed to the DAO is the same one added to the response, so the caller
		// gets back those entity objects after the DAO has processed them.
		Collection<XfilUriEntity> uriEntityCollection = (Collection<XfilUriEntity>) rmoArg.getRequest().getData();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
		uriEntityDAO.putEntityCollection(dtsSessionWk, uriEntityCollection);
		rmoArg.getRespons().addData(uriEntityCollection);

		// The commit comes last, so an exception from the DAO leaves the session without reaching
		// it.
		dtsSessionWk.commit();
		} }

	/**
	 * URI情報削除
	 * @param rmoArg
	 * @throws Exception
	 */
	public void deleteEntities(RmiRmoArgument rmoArg) throws Exception
	{
		Collection<Long> entityIdCollection = (Collection<Long>) rmoArg.getRequest().getData();
		BcResult result = new BcResult();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
		List<Long> deletedEntityIdList = new ArrayList<>();
		
		// Ids with no stored entity are logged and skipped. Thumbnails are removed inside the
		// loop, before the single commit after it.
		for (Long entityId : entityIdCollection) {
			XfilUriEntity uriEntity = (XfilUriEntity) uriEntityDAO.getById(dtsSessionWk, entityId);
			if (uriEntity == null) {
				String msg = BcWords.getInstance().Object_not_found("entityId=" + entityId);
				getLogger().debug(msg);
				result.addError(msg);
				continue;
			}

			int updateCnt = uriEntityDAO.deleteBylId(dtsSessionWk, uriEntity.id);
			getLogger().debug("uriEntity.id=" + uriEntity.id + " updateCnt=" + updateCnt);

			if (updateCnt > 0) {
				// Only ids whose delete affected at least one row are returned, in request order.
				deletedEntityIdList.add(entityId);
				XfilUtil.deleteTthumbnails(uriEntity);
			}

		}
		dtsSessionWk.commit();
		rmoArg.getRespons().addData(deletedEntityIdList);
		} }

	/**
	 * URI情報取得
	 * @param rmoArg
	 * @throws Exception
	 */
	public void getUriEntities(RmiRmoArgument rmoArg) throws Exception
	{
		Collection<Long> uriEntityIdCollection = (Collection<Long>) rmoArg.getRequest().getData();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
		// LinkedHashMap keeps the request order; a repeated id yields one entry, and ids with no
		// stored entity are left out.
		Map<Long, XfilUriEntity> uriEntityIdMap = new LinkedHashMap<>();
		
		for (Long uriEntityId : uriEntityIdCollection) {
			XfilUriEntity uriEntity = (XfilUriEntity) uriEntityDAO.getById(dtsSessionWk, uriEntityId);
			if(uriEntity != null) {
				uriEntityIdMap.put(uriEntity.id, uriEntity);
			}
		}

		rmoArg.getRespons().addData(uriEntityIdMap);

		} }

	/**
	 * タグ更新
	 * @param rmoArg
	 * @throws Exception
	 */
	public void update(RmiRmoArgument rmoArg) throws Exception
	{
		Long entityId = rmoArg.getRequest().getDataAsLong();
		String tag = rmoArg.getRequest().getDataAsString();
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			XfilUriEntity uriEntity = (XfilUriEntity) uriEntityDAO.getById(dtsSessionWk, entityId);
			uriEntity.tag = tag;
			// The given tag replaces the entity's whole tag value, and the entity is written back
			// and committed before it is returned.
			uriEntityDAO.putEntity(dtsSessionWk, uriEntity);
			dtsSessionWk.commit();

			rmoArg.getRespons().addData(uriEntity);

		
		} }
}
