package ext.base.util;

import java.util.UUID;

/**
 * UUID ユーティリティ
 */
public final class BcUuidUtil {

	private BcUuidUtil() {
	}

	/** ランダムな UUID(バージョン4)を作成します。 */
	public static UUID createUUID() {
		return UUID.randomUUID();
	}
}
