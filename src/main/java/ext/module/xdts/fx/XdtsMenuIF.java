package ext.module.xdts.fx;

import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;

/**
 * XsysMenuPane に載せるモジュールメニューのインタフェースです（実装クラスは javafx の Node）。
 */
public interface XdtsMenuIF {

	/** タブのタイトル */
	String getTitle() throws Exception;

	/** メニューバーにモジュールのメニューを追加する */
	void setMenu(MenuBar menuBar) throws Exception;

	/** タブのアイコン */
	ImageView getImageView() throws Exception;

	/** 画面表示後の開始処理 */
	default void start() throws Exception {
	}
}
