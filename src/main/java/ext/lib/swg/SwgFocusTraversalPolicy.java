package ext.lib.swg;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

/**
 * フォーカスの移動順序です。
 * <br>
 * 画面の配置順に移動し、編集できないテキスト部品は飛ばします。
 */
public class SwgFocusTraversalPolicy extends LayoutFocusTraversalPolicy {
	private static final long serialVersionUID = 1L;

	public SwgFocusTraversalPolicy() {
		super();
	}

	@Override
	protected boolean accept(Component component) {
		if (component instanceof JTextComponent && !((JTextComponent) component).isEditable()) {
			return false;
		}
		return super.accept(component);
	}
}
