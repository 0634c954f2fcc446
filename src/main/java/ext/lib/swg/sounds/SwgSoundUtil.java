package ext.lib.swg.sounds;

import java.net.URL;

/**
 * 効果音のユーティリティです。音声ファイルはこのパッケージのリソースです。
 */
public final class SwgSoundUtil {

	/** 通知音のファイル名です。 */
	static final String NOTIFY_FILE = "notify.wav";

	private SwgSoundUtil() {
	}

	/**
	 * 通知音(短いビープ音、WAV)のURLを返します。
	 */
	public static URL getNotifyUrl() {
		return SwgSoundUtil.class.getResource(NOTIFY_FILE);
	}
}
