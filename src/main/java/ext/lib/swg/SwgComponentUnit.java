package ext.lib.swg;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ラベルと、それに続く部品(入力部品など)をまとめた配置の単位です。
 * <br>
 * SwgFormLayout が1行(または1か所)にまとめて配置します。
 */
public class SwgComponentUnit {

	/** 左側の部品(ラベル)です。 */
	protected Component leftComponent;

	/** 右側に並べる部品です。 */
	protected List<Component> rightComponentList = new ArrayList<>();

	/**
	 * @param leftComponent 左側の部品(ラベル)。null可
	 * @param rightComponents 右側に並べる部品
	 */
	public SwgComponentUnit(Component leftComponent, Component... rightComponents) {
		this.leftComponent = leftComponent;
		this.rightComponentList.addAll(Arrays.asList(rightComponents));
	}

	public Component getLeftComponent() {
		return leftComponent;
	}

	public List<Component> getRightComponentList() {
		return rightComponentList;
	}

	/**
	 * 単位内の全部品の可否を設定します。
	 */
	public void setEnabled(boolean enabled) {
		if (leftComponent != null) {
			leftComponent.setEnabled(enabled);
		}
		for (Component component : rightComponentList) {
			component.setEnabled(enabled);
		}
	}
}
