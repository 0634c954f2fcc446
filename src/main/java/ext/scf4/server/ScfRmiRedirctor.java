package ext.scf4.server;

import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.server.RmiRedirector;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;

/**
 * rmix_redirect の設定に従い、クライアントを別のサーバへ転送する。<br>
 * remote_host_address がクライアントのアドレスに一致する行の転送先を返す（このサーバ自身は除く）。<br>
 * 参照に失敗した場合は転送しない。
 */
public class ScfRmiRedirctor extends BcLoggableObject implements RmiRedirector {

	private static final long serialVersionUID = 7741520953317658160L;

	/** テーブル名 */
	public static final String TABLE_NAME = "rmix_redirect";

	@Override
	public BcAddressPort getRedirect(String remoteAddress, BcAddressPort exclusion) throws Exception {
		try {
			return findRedirect(remoteAddress, exclusion);
		} catch (Exception ex) {
			getLogger().error(ex);
			return null;
		}
	}

	protected BcAddressPort findRedirect(String remoteAddress, BcAddressPort exclusion) throws Exception {
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(this);
		try {
			SqlContext sqlContext = dtsSession.getSqlContext();
			String sql = new StringBuilder()
				.append("SELECT redirect_host_address, redirect_port FROM ")
				.append(TABLE_NAME)
				.append(" WHERE remote_host_address")
				.append(sqlContext.toCondition_string("=", remoteAddress))
				.append(" ORDER BY remote_port")
				.toString();
			SqlStatement stmt = dtsSession.getConnection().createStatement();
			try {
				SqlResultSet rs = stmt.executeQuery(sql);
				while (rs.next()) {
					BcAddressPort addressPort = new BcAddressPort();
					addressPort.address = rs.getString(1);
					addressPort.port = rs.getInt(2);
					if (addressPort.address == null) {
						continue;
					}
					if (exclusion != null && addressPort.address.equals(exclusion.address) && addressPort.port == exclusion.port) {
						continue;
					}
					rs.close();
					return addressPort;
				}
				rs.close();
			} finally {
				stmt.close();
			}
		} finally {
			dtsSession.desturuct();
		}
		return null;
	}
}
