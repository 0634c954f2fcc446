package ext.lib.sql;

import java.sql.SQLException;

/**
 * ロックを取得できないまま試行回数の上限に達したときの例外。
 */
public class SqlLockTimeoutException extends SQLException {
	private static final long serialVersionUID = 6921873346307512890L;

	public SqlLockTimeoutException(String message) {
		super(message);
	}
}
