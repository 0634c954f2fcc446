package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.swg.SwgTableView;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

/**
 * CSV 比較用のテーブル。pointMap（キー=行番号-列番号、XdtsTableCompare.createKey）にあるセルを色付けし、
 * 差異の内容をツールチップに出す。
 */
public class XdtsTablePanelCompare extends SwgTableView {
	private static final long serialVersionUID = 1L;

	static final Color POINT_COLOR = new Color(255, 200, 200);

	/** 差異のあるセル */
	public Map<String, Object> pointMap;

	public XdtsTablePanelCompare(BcTableModel tableModel, BcTableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		Object point = null;
		if (pointMap != null) {
			point = pointMap.get(XdtsTableCompare.createKey(convertRowIndexToModel(row), convertColumnIndexToModel(column)));
		}
		if (point != null) {
			component.setBackground(POINT_COLOR);
		} else if (!isCellSelected(row, column)) {
			component.setBackground(getBackground());
		}
		if (component instanceof JComponent) {
			((JComponent) component).setToolTipText(point == null ? null : BcStringUtil.toString(point));
		}
		return component;
	}
}
