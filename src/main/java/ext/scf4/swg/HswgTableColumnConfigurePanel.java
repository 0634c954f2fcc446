/*
 * Lets the user configure table columns through a table with name, display-order and visible
 * columns, shown in a scroll pane above Select all and Release all buttons. setDataModel must be
 * called before the buttons are used, because it creates tableView from the given model and the
 * column model built by createTableColumnModel. Each button sets the visible column of every row
 * to true or to false.
 */
package ext.scf4.swg;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/**
 * テーブルカラムの設定画面.
 */
class HswgTableColumnConfigurePanel extends SwgBorderPanel {
	protected TableModel tableModel;
	protected SwgTableView tableView;
	protected JScrollPane tableScrollPane = new JScrollPane();

	protected SwgButton selectAllBbutton = new SwgButton(BcWords.getInstance().selectAll.toPlain());
	protected SwgButton releaseAllButton = new SwgButton(BcWords.getInstance().releaseAll.toPlain());

	public HswgTableColumnConfigurePanel() throws Exception {
		super();
		this.centerPanel.setLayout(new BorderLayout());
		this.centerPanel.add(tableScrollPane, BorderLayout.CENTER);

		this.southPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// SELECT ALL
		selectAllBbutton.addActionListener(this.actionListener);
		this.southPanel.add(selectAllBbutton);
		// RELEASE ALL
		releaseAllButton.addActionListener(this.actionListener);
		this.southPanel.add(releaseAllButton);
	}

	public void setDataModel(TableModel tableModel) throws Exception {
		this.tableModel = tableModel;
		// Each call builds a new view on the given model and adds it to the scroll pane's
		// viewport.
		tableView = new SwgTableView(tableModel, createTableColumnModel());
		tableScrollPane.getViewport().add(tableView);
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		// Index 2, counting from zero, is the third column added in createTableColumnModel, the
		// Boolean visible column.
		if (ev.getSource() == selectAllBbutton) {
			SwgTableViewUtil.setValueAllRow(tableView, true, 2);
		} else if (ev.getSource() == releaseAllButton) {
			SwgTableViewUtil.setValueAllRow(tableView, false, 2);
		}
	}

	/**
	 * CREATE TABLE COLUMN MODEL.
	 * 
	 * @return TableColumnModel テーブルカラムモデルを返します。
	 * @throws Exception
	 */
	protected BcTableColumnModel createTableColumnModel() throws Exception {
		// The order in which columns are added fixes the indices used elsewhere: 0 is the name, 1
		// the display order and 2 the visibility.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		// COLUMN 名
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().columnName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 50;
		tableColumn.setMmdField(mmdField);
		// Only the name column is explicitly made non-editable.
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		// 順番
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// Only this header is passed through EtcHtmlUtil.toHtml; the other two use the plain word.
		mmdField.displayName = EtcHtmlUtil.toHtml(BcWords.getInstance().displayOrder);
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		// 表示 or 非表示
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().visible;
		// A Boolean column with centred alignment; the select-all and release-all buttons write
		// into it.
		mmdField.dataClass = Boolean.class;
		mmdField.columnCount = 4;
		mmdField.horizonalAlignment = JTextField.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}
}
