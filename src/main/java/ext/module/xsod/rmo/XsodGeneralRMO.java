package ext.module.xsod.rmo;

import ext.base.io.BcFileUtil;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xsod.common.XsodUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汎用RMO(XsodGeneralStub)。
 */
public class XsodGeneralRMO extends RmiAbstractRMO {

	public enum Method implements RmiRemoteMethod {
		getFileList,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * クライアントの画像ファイルリストとサーバの画像ディレクトリを比較し、
	 * ダウンロードするファイル(サーバ側パス)と削除するファイル(クライアント側パス)を返します。
	 * 比較はファイル名で行い、サイズが異なるかサーバ側が新しい場合にダウンロード対象とします。
	 */
	public void getFileList(RmiRmoArgument rmoArg) throws Exception {
		List<XfilUriEntity> clientEntityList = (List<XfilUriEntity>) rmoArg.getRequest().getData();
		BcFileUtil.mkdirs(XsodUtil.getImageDir());
		List<XfilUriEntity> serverEntityList = XsodUtil.getUriEntityList();

		Map<String, XfilUriEntity> clientEntityMap = new HashMap<String, XfilUriEntity>();
		for (XfilUriEntity uriEntity : clientEntityList) {
			clientEntityMap.put(uriEntity.name, uriEntity);
		}
		Map<String, XfilUriEntity> serverEntityMap = new HashMap<String, XfilUriEntity>();
		List<File> downloadFileList = new ArrayList<File>();
		for (XfilUriEntity svEntity : serverEntityList) {
			serverEntityMap.put(svEntity.name, svEntity);
			XfilUriEntity clEntity = clientEntityMap.get(svEntity.name);
			if (clEntity == null
					|| clEntity.size != svEntity.size
					|| clEntity.lastModifiedDatetime == null
					|| clEntity.lastModifiedDatetime.before(svEntity.lastModifiedDatetime)) {
				downloadFileList.add(new File(svEntity.directory, svEntity.name));
			}
		}
		List<File> deleteFileList = new ArrayList<File>();
		for (XfilUriEntity clEntity : clientEntityList) {
			if (!serverEntityMap.containsKey(clEntity.name)) {
				deleteFileList.add(new File(clEntity.directory, clEntity.name));
			}
		}
		getLogger().info("ダウンロード数=" + downloadFileList.size() + " 削除数=" + deleteFileList.size());
		rmoArg.getRespons().addData(downloadFileList);
		rmoArg.getRespons().addData(deleteFileList);
	}
}
