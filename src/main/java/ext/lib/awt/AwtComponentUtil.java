package ext.lib.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * AWT コンポーネントの配置ユーティリティ (null レイアウト用)
 */
public final class AwtComponentUtil {

	private AwtComponentUtil() {
	}

	/**
	 * コンテナにコンポーネントを位置と大きさを指定して追加する
	 */
	public static void set(Container container, Component component, int x, int y, int width, int height) {
		component.setBounds(x, y, width, height);
		container.add(component);
	}

	/**
	 * コンポーネントを指定の大きさで画面の中央に置く
	 */
	public static void setCenter(Component component, int width, int height) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		component.setBounds((screenSize.width - width) / 2, (screenSize.height - height) / 2, width, height);
	}
}
