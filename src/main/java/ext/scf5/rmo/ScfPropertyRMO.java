package ext.scf5.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ZScfIntProperties;

import java.util.Map;

/**
 * 整数の項目ID をキーにしたプロパティテーブル（ZScfPropertyDAOManager）の RMO。<br>
 * ドメインプロパティ（ZScfDomainPropertyStub）はテーブル frwk_domain_property に置く。
 */
public class ScfPropertyRMO extends RmiAbstractRMO {

	private static final long serialVersionUID = -5216389360874311479L;

	/** ドメインプロパティのテーブル名 */
	public static final String TN_domainProperty = "frwk_domain_property";

	/**
	 * リモートメソッドクラス。<br>
	 */
	public static enum Method implements RmiRemoteMethod {
		getProperty,
		getProperties,
		putProperties,
		;
		@Override
		public String getMethodName() {
			return name();
		}
	}

	public ScfPropertyRMO() {
		super();
		this.objectPoolEnabled = true;
	}

	/**
	 * 値を 1 つ取得する。<br>
	 * 要求：テーブル名、項目ID（Integer）　応答：値（無ければ null）
	 * @param rmoArg RMO引数
	 */
	public void getProperty(RmiRmoArgument rmoArg) throws Exception {
		String tableName = checkTableName(rmoArg.getRequest().getDataAsString());
		int itemId = rmoArg.getRequest().getDataAsInteger();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		String value = ZScfPropertyDAOManager.getInstance().getDao(tableName).getValue(dtsSession, itemId);
		rmoArg.getRespons().addData(value);
	}

	/**
	 * テーブルの全ての値を取得する。<br>
	 * 要求：テーブル名　応答：ZScfIntProperties
	 * @param rmoArg RMO引数
	 */
	public void getProperties(RmiRmoArgument rmoArg) throws Exception {
		String tableName = checkTableName(rmoArg.getRequest().getDataAsString());
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ZScfIntProperties intProps = new ZScfIntProperties();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery("SELECT id, value_ FROM " + tableName);
			while (rs.next()) {
				intProps.put(rs.getInt(1), rs.getString(2));
			}
			rs.close();
		} finally {
			stmt.close();
		}
		rmoArg.getRespons().addData(intProps);
	}

	/**
	 * 値を登録する（無ければ追加、あれば更新）。<br>
	 * 要求：テーブル名、ZScfIntProperties
	 * @param rmoArg RMO引数
	 */
	public void putProperties(RmiRmoArgument rmoArg) throws Exception {
		String tableName = checkTableName(rmoArg.getRequest().getDataAsString());
		ZScfIntProperties intProps = (ZScfIntProperties) rmoArg.getRequest().getData();
		DtsSession dtsSession = rmoArg.getDtsSession(this);
		ScfAbstractIntPropertyDAO dao = ZScfPropertyDAOManager.getInstance().getDao(tableName);
		for (Map.Entry<Integer, String> entry : intProps.entrySet()) {
			dao.putPropertyElement(dtsSession, entry.getKey(), entry.getValue());
		}
	}

	/** テーブル名に使えない文字があれば例外 */
	protected String checkTableName(String tableName) throws Exception {
		if (tableName == null || !tableName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("invalid table name:" + tableName);
		}
		return tableName;
	}
}
