/*
 * Remote methods that read URI entities and return them, or the tags found in them, to the caller.
 * Each call opens its own session, which try-with-resources closes on exit. Both methods ask the
 * DAO for the same list, in name mode with -1 and null for the remaining arguments. fileList
 * returns that list as it is. tagList turns each entity's text01 value into distinct tag strings,
 * and each method adds its result to the response of the argument it receives.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.server.XfilServerUtil;

import java.util.ArrayList;
import java.util.List;

public class XfilTempRMO extends RmiAbstractRMO {
	
	
	/**
	 * Each constant names a remote method, and getMethodName returns the constant's own name, so
	 * fileList and tagList match the public methods below.
	 */
	public enum Method implements RmiRemoteMethod
	{

		/**
		 * 全FILEリスト
		 */
		fileList,

		tagList,
		

		;


		@Override
		public String getMethodName()
		{
			return name();
		}
	}

	
	/**
	 * 全FILEリスト
	 * @param rmoArg
	 * @throws Exception
	 */
	public void fileList(RmiRmoArgument rmoArg) throws Exception
	{
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		
		
		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
		List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(dtsSessionWk, XfilUriEntityDAO.Mode.name, -1, -1, -1, null, null, null, -1, false);

		getLogger().info("uriEntityList.size()=" + uriEntityList.size());
		rmoArg.getRespons().addData(uriEntityList);
	
		} }
	
	/**
	 * タグリスト
	 * @param rmoArg
	 * @throws Exception
	 */
	public void tagList(RmiRmoArgument rmoArg) throws Exception
	{
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {

		
		
		XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
		List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(dtsSessionWk, XfilUriEntityDAO.Mode.name, -1, -1, -1, null, null, null, -1, false);

		getLogger().info("uriEntityList.size()=" + uriEntityList.size());
		
		List<String> tagList = new ArrayList<>();
		// Tags are kept in the order they are first seen while walking the entity list; entities
		// with empty text01 add nothing.
		for (int ii = 0; ii < uriEntityList.size(); ii++) {
			XfilUriEntity uriEntity = uriEntityList.get(ii);
			if(BcStringUtil.isEmpty(uriEntity.text01)) {
				continue;
			}
			// 先頭と末尾の1文字を除いてCSVとして解析する
			String csv = uriEntity.text01.substring(1, uriEntity.text01.length() - 1);
			List<String> valueList = BcCsvUtil.parseCsvRow(csv , false);
			for (String tag : valueList) {
				// A tag shared by several entities appears once; List.contains is a linear scan,
				// so the cost grows with tags times entities.
				if(!tagList.contains(tag)) {
					tagList.add(tag);
				}
			}
			
		}
		
		rmoArg.getRespons().addData(tagList);
	
		} }
	
}
