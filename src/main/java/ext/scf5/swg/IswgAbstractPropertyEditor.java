package ext.scf5.swg;

import ext.lib.swg.SwgPanel;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * プロパティを自身で保存する編集部品の基底クラス
 * <p>
 * 共有プロパティのパネル（IswgSharePropertyPanel）に表示され、完了時に storeProperty() が呼ばれます。
 */
public abstract class IswgAbstractPropertyEditor extends SwgPanel {
	private static final long serialVersionUID = 4031684350174458235L;

	public IswgAbstractPropertyEditor() {
		super();
	}

	/**
	 * 初回表示時の処理（共有プロパティのパネルからは ev = null で呼ばれます）。
	 */
	@Override
	public void componentShownFirst(ComponentEvent ev) throws Exception {
		super.componentShownFirst(ev);
	}

	/**
	 * 表示する部品を返します。
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * プロパティを保存します。
	 */
	public abstract void storeProperty() throws Exception;
}
