package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.module.xsod.common.XsodConstants;
import ext.module.xsod.common.XsodWords;

import javax.swing.JOptionPane;

import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.stage.Screen;

/**
 * セルフオーダーのデスクトップ(ウィンドウ)です。
 * ${APP}config/selfy.xml の desktop/mode により、客席(T)・キッチン(K)・サイネージ(S)のいずれかの画面を構成します。
 * <pre>
 * &lt;selfy&gt;
 *   &lt;desktop&gt;
 *     &lt;mode&gt;T&lt;/mode&gt;               T:客席 K:キッチン S:サイネージ
 *     &lt;orientation&gt;H&lt;/orientation&gt;  V:縦画面 それ以外:横画面
 *     &lt;fullScreen&gt;true&lt;/fullScreen&gt;
 *   &lt;/desktop&gt;
 *   &lt;seatsCode&gt;T01&lt;/seatsCode&gt;          客席番号(客席モード)
 *   &lt;baseUrl&gt;http://127.0.0.1:8090/selfy/&lt;/baseUrl&gt;   getMenuData・getSignageData・画像の取得先
 *   &lt;signage&gt;                          サイネージモードで順に表示するクラス(XsodAbstractSignage)
 *     &lt;class&gt;ext.module.xsod.fx.XsodSignageWifi&lt;/class&gt;
 *   &lt;/signage&gt;
 * &lt;/selfy&gt;
 * </pre>
 */
public class XsodDesktop {
	/** 客席モードの画面 */
	public XsodCustomerPane customerPane;
	/** キッチンモードの画面 */
	public XsodKitchenPane kitchenPane;
	/** サイネージモードの画面 */
	public XsodSignagePane signagePane;

	FxStage stage;

	private XsodDesktop() {
	}

	private static final class SingletonHolder {
		private static final XsodDesktop instance = new XsodDesktop();
	}

	public static XsodDesktop getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * デスクトップを表示します(XsodClientModule からリフレクションで FX スレッド上で呼ばれます)。
	 */
	public static void show2() throws Exception {
		getInstance().show();
	}

	/**
	 * 設定ファイルを読み込み、画像の同期とメニューデータの取得をバックグラウンドで行ってから画面を表示します。
	 */
	public void show() throws Exception {
		if (stage != null) {
			stage.show();
			stage.toFront();
			return;
		}
		final XsodController controller = XsodController.getInstance();
		try {
			controller.setupLocalProperty();
		} catch (Exception ex) {
			fatal(ex);
			return;
		}

		Thread thread = new Thread(() -> {
			try {
				controller.loadResource();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			if (!XsodConstants.DESKTOP_MODE_signage.equalsIgnoreCase(controller.desktopMode)) {
				try {
					controller.getMenuData();
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			FxPlatform.runLater(() -> {
				try {
					show_L2();
				} catch (Exception ex) {
					fatal(ex);
				}
			});
		}, "XsodDesktopSetup");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 画面を構成できない場合、エラーを表示して終了します。
	 */
	protected void fatal(Exception ex) {
		BcLogUtil.error(ex);
		FxOptionPane.showMessageDialog(String.valueOf(ex), BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
		AfbApplication.getInstance().exit(AfbConstants.ExitCode.NG.code);
	}

	protected void show_L2() throws Exception {
		final XsodController controller = XsodController.getInstance();
		final String mode = controller.desktopMode;
		Parent root;
		String title;
		if (XsodConstants.DESKTOP_MODE_table.equalsIgnoreCase(mode)) {
			customerPane = new XsodCustomerPane();
			root = customerPane;
			title = XsodWords.getInstance().客席デスクトップ.toString();
			try {
				controller.selectTop();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}

		} else if (XsodConstants.DESKTOP_MODE_kitchen.equalsIgnoreCase(mode)) {
			kitchenPane = new XsodKitchenPane();
			root = kitchenPane;
			title = XsodWords.getInstance().キッチンデスクトップ.toString();
			kitchenPane.startPolling();

		} else if (XsodConstants.DESKTOP_MODE_signage.equalsIgnoreCase(mode)) {
			signagePane = new XsodSignagePane();
			root = signagePane;
			title = "Signage";

		} else {
			throw new Exception(XsodConstants.FN_selfy + " の desktop/mode が不正です(K, T, S のいずれか)。mode=" + mode);
		}

		stage = new FxStage();
		stage.setScene(new FxScene(root));
		stage.setTitle(XsodWords.getInstance().セルフオーダーシステム + " - " + title);
		FxImageHelper.setStageIcon(stage);

		// 既定の大きさ(1920x1080、縦画面は縦横を入れ替え)を画面に収める
		int[] size = XsodConstants.SIZE_1920x1080;
		double width = (controller.orientation == 1) ? size[1] : size[0];
		double height = (controller.orientation == 1) ? size[0] : size[1];
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		stage.setX(bounds.getMinX());
		stage.setY(bounds.getMinY());
		stage.setWidth(Math.min(width, bounds.getWidth()));
		stage.setHeight(Math.min(height, bounds.getHeight()));
		stage.setFullScreen(controller.isFullScreen);

		stage.setOnHidden(ev -> AfbApplication.getInstance().exit());
		stage.show();
		BcLogUtil.info("デスクトップを表示しました。mode=" + mode);
	}
}
