/*
 * Shows the result of a remote groupByList query in a table with an added Boolean select column
 * and returns the values the user ticked. The constructor builds an RmiRequest naming
 * XdtsSqlUtilRMO.groupByList with the query condition and starts loading into InnerTablePanel. As
 * columns and rows arrive, the panel sizes the first two columns, appends the select column, and
 * appends false to every row so each row matches it. getValueList then reads column 0 and column 2
 * of each view row.
 */
package ext.module.xdts.swg;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgTableView;
import ext.libx.etc.model.EtcQueryCondition;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.rmo.XdtsSqlUtilRMO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

class XdtsTemp1 extends SwgBorderPanel {
	EtcQueryCondition queryCondition;
	XdtsControlOptionPanel parentPanel;

	/**
	 * Field initializers run before the constructor body, so tablePanel already exists when doLoad
	 * is called.
	 */
	IswgLoadableTablePanel tablePanel = new InnerTablePanel();

	public XdtsTemp1(EtcQueryCondition queryCondition, XdtsControlOptionPanel parentPanel) throws Exception {
		this.queryCondition = queryCondition;
		this.parentPanel = parentPanel;

		setBorderSize(0, 0, 0, 0);

		add(tablePanel, BorderLayout.CENTER);

		RmiRequest rmiReq = new RmiRequest();

		rmiReq.setClassName(XdtsSqlUtilRMO.class.getName());
		rmiReq.setMethodName("groupByList");

		rmiReq.addData(queryCondition);

		// doLoad starts the load; columns and rows come back through tableColumnReceived and
		// rowListReceived.
		tablePanel.doLoad(rmiReq);
	}

	public class InnerTablePanel extends IswgLoadableTablePanel {
		public InnerTablePanel() throws Exception {
		}

		@Override
		public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize,
				BcTableContext tableContext) throws Exception {

			// 集計列のみ
			BcTableColumn tableColumn = tableColumnList.get(0);
			MmdField mmdField = tableColumn.getMmdField();

			// Width follows the column name length plus 4, e.g. a name of 8 characters gives 12.
			mmdField.columnCount = mmdField.tableColumnName.length() + 4;

			// 件数列
			tableColumn = tableColumnList.get(1);
			mmdField = tableColumn.getMmdField();
			mmdField.displayName = BcWords.getInstance().quantity;
			mmdField.horizonalAlignment = JLabel.CENTER;
			mmdField.columnCount = 6;
			// The count column gets the quantity display name, centered, 6 wide, and its header
			// value cleared.
			tableColumn.setHeaderValue(null);

			// 選択列を追加
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();

			mmdField.displayName = BcWords.getInstance().select;
			mmdField.dataClass = Boolean.class;
			mmdField.columnCount = 6;
			mmdField.horizonalAlignment = JLabel.CENTER;

			tableColumn.setMmdField(mmdField);

			// Appended as the third column, index 2, which getValueList reads as the tick.
			tableColumnList.add(tableColumn);

			super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);

			// Marked editable only after the base method has processed the column list.
			tableColumn.isEditable = true;
		}

		@Override
		public SwgTableView createTableView() throws Exception {
			SwgTableView tableView = super.createTableView();

			JTableHeader tableHeader = tableView.getTableHeader();
			// Reordering is off so view columns 0 and 2 used by getValueList keep pointing at the
			// value and select columns.
			tableHeader.setReorderingAllowed(false);

			return tableView;
		}

		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			for (int i = 0; i < rowList.size(); i++) {
				List row = rowList.get(i);

				// Each row gets one false, so rows start unticked and their length matches the
				// three columns.
				row.add(false);
			}

			super.rowListReceived(tableLoadTask, rowList);
		}

		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);

			if (ev.getValueIsAdjusting() == true) {
				// 選択中
				return;
			}
		}
	}

	/**
	 * チェック項目のリストを取得します。
	 * @return 選択された値のリスト
	 * @throws Exception
	 */
	public List getValueList() throws Exception {
		List valueList = new ArrayList();

		SwgTableView tableView = tablePanel.getTableView();
		for (int i = 0; i < tableView.getRowCount(); i++) {
			Object value = tableView.getValueAt(i, 0);
			Boolean isSelected = (Boolean) tableView.getValueAt(i, 2);

			// Only ticked rows with a non-null value are collected; empty text is skipped.
			if (value != null && isSelected) {
				BcLogUtil.debug("value=" + value + " isSelected=" + isSelected);

				if (value instanceof CharSequence) {
					CharSequence cs = (CharSequence) value;

					if (BcStringUtil.isEmpty(cs) == false) {
						// Text with a half-width or full-width space is wrapped by
						// doubleQuotation, other text is added as is, and non-text values go
						// through BcStringUtil.toString.
						if (BcStringUtil.indexOf(cs.toString(), BcStringUtil.SPACE_STR, BcUnicode.FULLWIDTH_SPACE_STR) >= 0) {
							// 全角or半角スペースが含まれる
							valueList.add(BcStringUtil.doubleQuotation(cs.toString()));
						} else {
							valueList.add(cs);
						}
					}
				} else {
					valueList.add(BcStringUtil.toString(value));
				}
			}
		}

		return valueList;
	}
}
