package ext.module.xfil.fx;

import ext.base.util.BcExceptionUtil;
import ext.lib.fx.FxPlatform;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * ファイラーの画面を開くヘルパです。<BR>
 * 同じ対象(クラスと ID)の画面が開いていれば前面に出し、なければ開きます(画面辞典)。
 * Swing のスレッドからも呼べます(処理は FX スレッドで行います)。
 */
public class XfilFxHelper {

	private static final class SingletonHolder {
		private static final XfilFxHelper instance = new XfilFxHelper();
	}

	public static XfilFxHelper getInstance() {
		return SingletonHolder.instance;
	}

	private XfilFxHelper() {
	}

	/** 開いている画面(キー = クラス名#ID) */
	protected final Map<String, Node> paneMap = new HashMap<>();

	/** マウスオーバーで表示する画像の画面 */
	protected XfilImagePane imagePane;

	//====================================================================

	/** FX の処理 */
	protected interface FxTask {
		void run() throws Exception;
	}

	/** FX スレッドで実行します。 */
	protected void runFx(final FxTask task) {
		Runnable runnable = () -> {
			try {
				task.run();
			} catch (Exception ex) {
				BcExceptionUtil.getExceptionHandler().handleException(ex, this);
			}
		};
		if (Platform.isFxApplicationThread()) {
			runnable.run();
		} else {
			FxPlatform.runLater(runnable);
		}
	}

	protected static String toKey(Class<?> clazz, long entityId) {
		return clazz.getName() + "#" + entityId;
	}

	/**
	 * 登録済みの画面が表示中なら前面に出して真を返します(閉じられていれば登録を消します)。
	 */
	protected synchronized boolean toFront(String key) {
		Node pane = paneMap.get(key);
		if (pane == null) {
			return false;
		}
		Window window = (pane.getScene() == null) ? null : pane.getScene().getWindow();
		if (window instanceof Stage && window.isShowing()) {
			((Stage) window).toFront();
			return true;
		}
		paneMap.remove(key);
		return false;
	}

	protected synchronized void put(String key, Node pane) {
		paneMap.put(key, pane);
	}

	//====================================================================

	/** クローラの画面を開きます(entityId が 0 以下は新規)。 */
	public void openCrawlerPane(final long entityId) {
		runFx(() -> {
			String key = toKey(XfilCrawlerPane.class, entityId);
			if (entityId > 0 && toFront(key)) {
				return;
			}
			XfilCrawlerPane pane = new XfilCrawlerPane();
			pane.show(entityId);
			if (entityId > 0) {
				put(key, pane);
			}
		});
	}

	/** インデックスグループの画面を開きます(entityId が 0 以下は新規)。 */
	public void openIndexGroupPane(final long entityId) {
		runFx(() -> {
			String key = toKey(XfilIndexGroupPane.class, entityId);
			if (entityId > 0 && toFront(key)) {
				return;
			}
			XfilIndexGroupPane pane = new XfilIndexGroupPane();
			pane.show(entityId);
			if (entityId > 0) {
				put(key, pane);
			}
		});
	}

	/** URI エンティティの編集画面を開きます。 */
	public void openUriEntityPane(final long entityId) {
		runFx(() -> {
			String key = toKey(XfilUriEntityPane.class, entityId);
			if (toFront(key)) {
				return;
			}
			XfilUriEntityPane pane = new XfilUriEntityPane();
			pane.show(entityId);
			put(key, pane);
		});
	}

	/** 設定画面を開きます(1 つだけ)。 */
	public void openSettingPane() {
		runFx(() -> {
			String key = XfilSettingPane.class.getName();
			if (toFront(key)) {
				return;
			}
			XfilSettingPane pane = new XfilSettingPane();
			pane.show();
			put(key, pane);
		});
	}

	/** 画面の登録を消します(画面を閉じたときに呼びます)。 */
	public synchronized void remove(Class<?> clazz) {
		paneMap.remove(clazz.getName());
	}

	/** 画面の登録を消します(画面を閉じたときに呼びます)。 */
	public synchronized void remove(Class<?> clazz, long entityId) {
		paneMap.remove(toKey(clazz, entityId));
	}

	//====================================================================

	/**
	 * 画像を指定位置(画面の座標)に表示します。画像が null の場合は閉じます。
	 *
	 * @param image 画像
	 * @param ratio 倍率
	 * @param origin 左上の位置(null 可)
	 */
	public void openImagePane(final BufferedImage image, final double ratio, final Point2D.Double origin) {
		if (image == null) {
			closeImagePane();
			return;
		}
		runFx(() -> {
			if (imagePane == null) {
				imagePane = new XfilImagePane();
			}
			imagePane.setImage(SwingFXUtils.toFXImage(image, null), ratio);
			if (origin != null) {
				imagePane.stage.setX(origin.x);
				imagePane.stage.setY(origin.y);
			}
			imagePane.stage.show();
		});
	}

	/** 画像の画面を閉じます。 */
	public void closeImagePane() {
		runFx(() -> {
			if (imagePane != null) {
				imagePane.close();
			}
		});
	}
}
