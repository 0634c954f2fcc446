package ext.scf4.swg;

import ext.lib.fx.FxPlatform;
import ext.lib.fx.scene.FxScene;
import ext.lib.swg.SwgPanel;
import ext.libx.fx.FxxProgressIndicationPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javafx.embed.swing.JFXPanel;
import javafx.scene.layout.Pane;

import javax.swing.SwingUtilities;

/**
 * コンテンツパネル
 * <p>
 * BorderLayout の中央にメインコンテント（表、読込中表示、メッセージなど）を1つ置きます。
 * メインコンテントの差し替えはどのスレッドから呼んでもイベントディスパッチスレッドで行います。
 */
public class HswgContentPanel extends SwgPanel {
	private static final long serialVersionUID = -6380915402583711349L;

	/** メインコンテント */
	protected Component mainContent;

	public HswgContentPanel() throws Exception {
		super();
		setLayout(new BorderLayout());
	}

	/**
	 * メインコンテントを設定します（中央の部品を差し替えます）。
	 * @param component メインコンテント
	 */
	public void setMainContent(final Component component) {
		if (SwingUtilities.isEventDispatchThread()) {
			setMainContent_L2(component);
		} else {
			SwingUtilities.invokeLater(() -> setMainContent_L2(component));
		}
	}

	protected void setMainContent_L2(Component component) {
		if (mainContent != null && mainContent != component) {
			remove(mainContent);
		}
		mainContent = component;
		if (component != null) {
			add(component, BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/**
	 * 読込中表示（JavaFX の進捗表示）をメインコンテントにします。
	 */
	public void setPogressIndicator() {
		if (SwingUtilities.isEventDispatchThread()) {
			setPogressIndicator_L2();
		} else {
			SwingUtilities.invokeLater(() -> setPogressIndicator_L2());
		}
	}

	protected void setPogressIndicator_L2() {
		FxPlatform.startup();
		final JFXPanel jfxPanel = new JFXPanel();
		setMainContent_L2(jfxPanel);
		FxPlatform.runLater(() -> {
			try {
				FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();
				setPogressIndicator_L3(progressIndicationPane.vBox);
				jfxPanel.setScene(new FxScene(progressIndicationPane));
			} catch (Exception ex) {
				SwingUtilities.invokeLater(() -> handleException(ex));
			}
		});
	}

	/**
	 * 読込中表示に部品を追加します（JavaFX アプリケーションスレッドで呼ばれます）。
	 * @param pane 進捗表示の部品を並べるペイン
	 */
	protected void setPogressIndicator_L3(Pane pane) throws Exception {
	}
}
