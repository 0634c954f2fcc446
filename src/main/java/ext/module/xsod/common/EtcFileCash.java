package ext.module.xsod.common;

/**
 * ファイルのキャッシュ(EtcImageCash が保持する)。
 */
public class EtcFileCash {

	public EtcFileCash() {
	}
}
