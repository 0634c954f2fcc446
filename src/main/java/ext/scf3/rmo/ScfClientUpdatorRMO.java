package ext.scf3.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * クライアント更新の RMO。<br>
 * サーバの ${APP}update/&lt;モジュール名&gt;/ に配布するファイルと、その版を書いた version.txt を置く。<br>
 * 応答：状態（1 = 更新不要、2 = 更新あり）、ファイル数、ファイル数 ×（File, Long ファイル長）。
 */
public class ScfClientUpdatorRMO extends RmiAbstractRMO {

	private static final long serialVersionUID = 4937261839710215624L;

	/** 配布ファイルのディレクトリ */
	public static final String DIR_update = "${APP}update/";

	/** 配布する版を書いたファイル */
	public static final String FN_version = "version.txt";

	public ScfClientUpdatorRMO() {
		super();
		this.objectPoolEnabled = true;
	}

	/**
	 * クライアントの版を確認し、更新が必要なら配布ファイルの一覧を返す。
	 * @param rmoArg 要求：モジュール名、モジュールの版
	 */
	public void getNewClientJarFilePath(RmiRmoArgument rmoArg) throws Exception {
		String moduleName = rmoArg.getRequest().getDataAsString();
		String moduleVersion = rmoArg.getRequest().getDataAsString();
		RmiRespons rmiRes = rmoArg.getRespons();

		File versionFile = null;
		if (moduleName != null && moduleName.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
			File dir = new File(AfbApplication.getInstance().toReal(DIR_update), moduleName);
			versionFile = new File(dir, FN_version);
		}
		if (versionFile == null || !versionFile.isFile()) {
			// 配布物なし
			rmiRes.addData(1);
			return;
		}
		String latestVersion = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
		getLogger().info("moduleName=" + moduleName + " moduleVersion=" + moduleVersion + " latestVersion=" + latestVersion);
		if (latestVersion.equals(moduleVersion)) {
			rmiRes.addData(1);
			return;
		}

		List<File> fileList = new ArrayList<File>();
		File[] files = versionFile.getParentFile().listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.isFile() && !file.getName().equals(FN_version)) {
				fileList.add(file);
			}
		}
		rmiRes.addData(2);
		rmiRes.addData(fileList.size());
		for (File file : fileList) {
			rmiRes.addData(file);
			rmiRes.addData(file.length());
		}
	}
}
