package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.module.xdts.common.XdtsConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

/**
 * テーブルごとの検索条件・ユーザー設定をローカルファイル（Java 直列化）で保持する。
 * <p>
 * ファイルは ${APP}data/xdts/&lt;プロファイルID&gt;/&lt;カテゴリ&gt;/&lt;テーブル名&gt;.&lt;ファイルタイプ&gt; 。
 */
public final class XdtsPersistence {

	public static final String DIR_persistence = "${APP}data/xdts/";

	private XdtsPersistence() {
	}

	/**
	 * ファイルのパスを作成する。
	 */
	public static String createFileName(int profileId, XdtsConstants.Category category, String tableName, XdtsConstants.FileType fileType)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(AfbApplication.getInstance().toReal(DIR_persistence));
		sb.append(profileId).append('/');
		sb.append(category.name()).append('/');
		sb.append(tableName).append('.').append(fileType.name());
		return sb.toString();
	}

	/**
	 * ファイルからオブジェクトを読み込む。
	 *
	 * @return ファイルが無い場合は null
	 */
	public static Object readObject(String fileName) throws Exception {
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		try (ObjectInputStream objis = new ObjectInputStream(new FileInputStream(file))) {
			objis.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;ext.**;!*"));
			return objis.readObject();
		}
	}
}
