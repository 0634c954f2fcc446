package ext.module.scrp.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.scrp.model.ScrpScript;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * スクリプトの保管場所です。スクリプトは ${APP}data/script/ 直下のファイル（1 ファイル 1 スクリプト、UTF-8）です。
 * 名前はファイルのベース名、エンジンは拡張子 "js" なら javascript、それ以外は拡張子そのものです。
 */
public class ScrpScriptRMO extends RmiAbstractRMO {
	public static final String DIR_script = "${APP}data/script/";

	public void getScriptList(RmiRmoArgument rmoArg) throws Exception {
		List<ScrpScript> scriptList = new ArrayList<ScrpScript>();
		File dir = new File(AfbApplication.getInstance().toReal(DIR_script));
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (!file.isFile()) {
					continue;
				}
				ScrpScript script = new ScrpScript();
				script.name = BcFileUtil.getBaseName(file);
				String ext = BcFileUtil.getExtention(file);
				script.engine = (ext == null || ext.isEmpty() || "js".equalsIgnoreCase(ext)) ? "javascript" : ext;
				script.script = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				scriptList.add(script);
			}
		}
		rmoArg.getRespons().addData(scriptList);
	}
}
