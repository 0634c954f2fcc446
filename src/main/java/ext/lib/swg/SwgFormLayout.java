package ext.lib.swg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 配置単位(SwgComponentUnit)を並べるレイアウトです。
 * <br>
 * 縦並び(既定)はラベルを右揃えの列にし、その右に部品を並べたフォームを1単位1行で作ります。
 * 横並びは単位を左から1行に並べます(ボタンバーなど)。
 * <br>
 * componentUnitList に追加した単位の部品は、レイアウト時にコンテナへ追加されます。
 * 単位に属さずコンテナへ直接追加された部品は、単位の後に横に並べます。
 */
public class SwgFormLayout implements LayoutManager {

	/** 縦並び(1単位1行のフォーム)です。 */
	public static final int VERTICAL = 1;

	/** 横並び(単位を1行に並べる)です。 */
	public static final int HORIZONTAL = 2;

	/** 配置する単位のリストです。 */
	public List<SwgComponentUnit> componentUnitList = new ArrayList<>();

	/** 単位の間隔です。 */
	public int unitSpace = 4;

	/** 上の余白です。 */
	public int topMargin = 4;

	/** 左の余白です。 */
	protected int leftMargin = 4;

	/** ラベルと部品、部品同士の間隔です。 */
	protected int componentSpace = 4;

	/** 並べる向き(VERTICAL, HORIZONTAL)です。 */
	protected int direction;

	/** このレイアウトがコンテナへ追加した部品です。 */
	protected Set<Component> addedComponents = new HashSet<>();

	public SwgFormLayout() {
		this(VERTICAL);
	}

	/**
	 * @param direction 並べる向き(VERTICAL, HORIZONTAL)
	 */
	public SwgFormLayout(int direction) {
		this.direction = direction;
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
	}

	@Override
	public void removeLayoutComponent(Component component) {
		addedComponents.remove(component);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return arrange(parent, false);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return arrange(parent, false);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			syncComponents(parent);
			arrange(parent, true);
		}
	}

	/**
	 * 単位の部品をコンテナに追加し、単位から外された部品をコンテナから除きます。
	 */
	protected void syncComponents(Container parent) {
		Set<Component> unitComponents = new HashSet<>();
		for (SwgComponentUnit unit : componentUnitList) {
			unitComponents.addAll(getComponents(unit));
		}
		for (Component component : new ArrayList<>(addedComponents)) {
			if (!unitComponents.contains(component) && component.getParent() == parent) {
				parent.remove(component);
			}
		}
		addedComponents.retainAll(unitComponents);
		for (Component component : unitComponents) {
			if (component.getParent() != parent) {
				parent.add(component);
				addedComponents.add(component);
			}
		}
	}

	/**
	 * 部品を配置(doLayout が true の場合)し、必要な大きさを返します。
	 */
	protected Dimension arrange(Container parent, boolean doLayout) {
		Insets insets = parent.getInsets();
		int x0 = insets.left + leftMargin;
		int y0 = insets.top + topMargin;
		int width = 0;
		int height = 0;

		Set<Component> unitComponents = new HashSet<>();
		List<List<Component>> rowList = new ArrayList<>();
		int labelWidth = 0;
		for (SwgComponentUnit unit : componentUnitList) {
			List<Component> row = getComponents(unit);
			unitComponents.addAll(row);
			rowList.add(row);
			if (direction == VERTICAL && unit.getLeftComponent() != null && !unit.getRightComponentList().isEmpty()) {
				labelWidth = Math.max(labelWidth, unit.getLeftComponent().getPreferredSize().width);
			}
		}
		// 単位に属さない部品は最後の行(横並び)にまとめます。
		List<Component> otherRow = new ArrayList<>();
		for (Component component : parent.getComponents()) {
			if (!unitComponents.contains(component) && !addedComponents.contains(component)) {
				otherRow.add(component);
			}
		}

		int x = x0;
		int y = y0;
		int rowHeight = 0;
		for (int i = 0; i < rowList.size(); i++) {
			SwgComponentUnit unit = componentUnitList.get(i);
			List<Component> row = rowList.get(i);
			int unitHeight = getMaxHeight(row);
			if (direction == VERTICAL) {
				x = x0;
				if (unit.getLeftComponent() != null && !unit.getRightComponentList().isEmpty()) {
					place(unit.getLeftComponent(), x, y, labelWidth, unitHeight, doLayout);
					x += labelWidth + componentSpace;
					x = placeRow(unit.getRightComponentList(), x, y, unitHeight, doLayout);
				} else {
					x = placeRow(row, x, y, unitHeight, doLayout);
				}
				width = Math.max(width, x);
				y += unitHeight + unitSpace;
				height = y;
			} else {
				x = placeRow(row, x, y, unitHeight, doLayout) + unitSpace - componentSpace;
				width = Math.max(width, x);
				rowHeight = Math.max(rowHeight, unitHeight);
				height = y + rowHeight;
			}
		}
		if (!otherRow.isEmpty()) {
			if (direction == VERTICAL) {
				x = x0;
			} else {
				y = y0;
			}
			int otherHeight = getMaxHeight(otherRow);
			x = placeRow(otherRow, x, y, otherHeight, doLayout);
			width = Math.max(width, x);
			height = Math.max(height, y + otherHeight);
		}
		return new Dimension(width + insets.right, height + insets.bottom);
	}

	/**
	 * 部品を左から推奨サイズで並べ、右端の位置を返します。
	 */
	protected int placeRow(List<Component> components, int x, int y, int height, boolean doLayout) {
		for (Component component : components) {
			int width = component.getPreferredSize().width;
			place(component, x, y, width, height, doLayout);
			x += width + componentSpace;
		}
		return x;
	}

	protected void place(Component component, int x, int y, int width, int height, boolean doLayout) {
		if (doLayout) {
			component.setBounds(x, y, width, height);
		}
	}

	protected int getMaxHeight(List<Component> components) {
		int height = 0;
		for (Component component : components) {
			height = Math.max(height, component.getPreferredSize().height);
		}
		return height;
	}

	protected List<Component> getComponents(SwgComponentUnit unit) {
		List<Component> components = new ArrayList<>();
		if (unit.getLeftComponent() != null) {
			components.add(unit.getLeftComponent());
		}
		components.addAll(unit.getRightComponentList());
		return components;
	}
}
