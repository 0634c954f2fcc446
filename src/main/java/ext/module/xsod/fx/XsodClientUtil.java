package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.net.URL;

import javafx.scene.media.AudioClip;

/**
 * セルフオーダーのクライアント側ユーティリティ。
 */
public class XsodClientUtil {

	/** 操作音 */
	private static AudioClip audioClip;

	private XsodClientUtil() {
	}

	private static final class SingletonHolder {
		private static final XsodClientUtil instance = new XsodClientUtil();
	}

	public static XsodClientUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 商品編集画面を開きます。
	 *
	 * @param merchandiseCode 商品コード(null は新規登録)
	 */
	public void openMerchandiseEditPane(String merchandiseCode) throws Exception {
		XsodMerchandiseEditPane editPane = new XsodMerchandiseEditPane();
		editPane.show(merchandiseCode);
	}

	/**
	 * カテゴリー編集画面を開きます。
	 *
	 * @param categoryCode カテゴリーコード(null は新規登録)
	 */
	public void openMerchandiseCategoryEditPane(String categoryCode) throws Exception {
		XsodCategoryEditPane editPane = new XsodCategoryEditPane();
		editPane.show(categoryCode);
	}

	/**
	 * 操作音を鳴らします。音を出せない環境では何もしません。
	 */
	public static void playAudio() {
		try {
			if (audioClip == null) {
				URL soundUrl = SwgSoundUtil.getNotifyUrl();
				audioClip = new AudioClip(soundUrl.toString());
			}
			audioClip.play();
		} catch (Throwable th) {
			BcLogUtil.debug("playAudio: " + th);
		}
	}
}
