/*
 * Shows a list of EtcWord objects as an editable four-column table of code, lang, value and note,
 * with buttons to add, delete and select rows. setData builds a fresh column model, an
 * InnerTableModel that reads and writes the given list in place, and an InnerTableView placed in
 * the scroll pane. The owning panel reads rows back through tableModel. Edits, added rows and
 * deleted rows all change the list passed to setData, and the view's selection listener enables
 * the delete button only while some row is selected.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 類似単語・同義語・略語一覧
 *
 */
class XdtsLogicalNameTablePanel extends SwgBorderPanel {
	SwgControlPanel controlPanel = new SwgControlPanel();
	SwgButton addRowButton = new SwgButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImageAsIcon("add_64x64.png")));
	SwgButton deleteRowButton = new SwgButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
	SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll.toPlain(), new ImageIcon(AwtImageHelper.getImageAsIcon("table_selection_all_64x64.png")));

	/**
	 * These stay null until setData runs, so the button actions and the owner's reading of rows
	 * need setData first.
	 */
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	SwgTableView tableView;
	JScrollPane tableScrollPane = new JScrollPane();

	// ******************************************************************
	//  コンストラクタ
	// ******************************************************************
	public XdtsLogicalNameTablePanel() throws Exception {
		add(controlPanel, BorderLayout.SOUTH);
		add(tableScrollPane, BorderLayout.CENTER);

		// All three buttons share the listener from the base panel, which reaches
		// actionPerformed2.
		addRowButton.addActionListener(actionListener);
		controlPanel.add(addRowButton, -1);

		deleteRowButton.addActionListener(actionListener);
		controlPanel.add(deleteRowButton, -1);

		selectAllButton.addActionListener(actionListener);
		controlPanel.add(selectAllButton, -1);

	}

	public void setData(List<EtcWord> wordList) throws Exception {
		// Each call makes a new column model, model and view, dropping earlier selection; the old
		// view is removed from the viewport before the new one is added.
		tableColumnModel = XdtsUtil.createWordTableColumnModel();
		tableModel = new InnerTableModel(tableColumnModel, wordList);
		tableView = new InnerTableView(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT + 2);

		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
	}

	// ******************************************************************
	//  ActionListener
	// ******************************************************************
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == addRowButton) {
			// The argument is ignored by InnerTableModel.addRow, which appends an empty word whose
			// lang is preset to the Japanese code.
			tableModel.addRow(null);

			// Scrolls toward the end of the table so the appended row comes into view.
			tableView.scrollRectToVisible(tableView.getCellRect(tableView.getRowCount(), 0, true));
		} else if (ev.getSource() == deleteRowButton) {
			// 選択行
			int[] selectedRows = tableView.getSelectedRows();

			// 削除
			List[] rows = tableModel.removeRows(selectedRows);
			// removeRows gets the selected view indices; each removal is done through removeRow
			// below.
			BcLogUtil.debug("deleted rows.lengt=" + rows.length);

		} else if (ev.getSource() == selectAllButton) {
			tableView.selectAll();
		}
	}

	// ******************************************************************
	//  inner class
	// ******************************************************************
	class InnerTableModel extends BcTableModel {
		private static final long serialVersionUID = 5243014823197725200L;

		/**
		 * Held by reference, so edits change the EtcWord objects the caller passed to setData.
		 */
		List<EtcWord> wordList;

		public InnerTableModel(BcTableColumnModel tableColumnModel, List<EtcWord> wordList) throws Exception {
			super(tableColumnModel);

			this.wordList = wordList;
		}

		// ************************************************************
		//  インターフェース
		// ************************************************************
		@Override
		public int getRowCount() {
			return wordList.size();
		}

		// ************************************************************
		//  値の取得
		// ************************************************************
		@Override
		public Object getValueAtModel(int rowModelId, int columnModelId) {
			// Column ids map 0 to code, 1 to lang, 2 to value and 3 to note, the same order the
			// owner reads; any other id gives null.
			EtcWord word = wordList.get(rowModelId);

			Object value = null;

			switch (columnModelId) {
			case 0:
				value = word.code;
				break;
			case 1:
				value = word.lang;
				break;
			case 2:
				value = word.value;
				break;
			case 3:
				value = word.note;
				break;
			}

			return value;
		}

		@Override
		public Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
			// Returns the value being replaced; a column id outside 0 to 3 writes nothing and
			// returns null. newValue is cast to String.
			EtcWord word = wordList.get(rowModelId);

			Object oldValue = null;

			switch (columnModelId) {
			case 0:
				oldValue = word.code;
				word.code = (String) newValue;
				break;
			case 1:
				oldValue = word.lang;
				word.lang = (String) newValue;
				break;
			case 2:
				oldValue = word.value;
				word.value = (String) newValue;
				break;
			case 3:
				oldValue = word.note;
				word.note = (String) newValue;
				break;
			}

			return oldValue;
		}

		// ************************************************************
		//  Add、Remove
		// ************************************************************
		@Override
		public int addRow(List rowList) {
			int toRowId;

			// Holds the lock on tableColumnModel, the same object removeRow locks, while the list
			// and indexer change together.
			synchronized (tableColumnModel) {
				EtcWord word = new EtcWord();
				word.lang = BcISO.ISO_639.Japanese.code;
				wordList.add(word);

				// The new word is last in the list, so with three words before, the count becomes
				// 4 and toRowId is 3.
				toRowId = getRowCount() - 1;

				// When the base model keeps an indexer, it gets one more entry at the end so
				// view-to-model mapping covers the new row.
				if (indexer != null) {
					// インデクサを末尾に拡張
					indexer.addIndex(1);
				}

				// イベント発行
				fireTableRowsInserted(toRowId, toRowId);
			}

			return toRowId;
		}

		@Override
		public List removeRow(int rowId) {
			synchronized (tableColumnModel) {
				// rowId is a view index; it is turned into the model index before the list entry
				// is removed, while the indexer entry is removed by the view index.
				int rowModelId = toRowId(rowId);

				wordList.remove(rowModelId);

				if (indexer != null) {
					// インデクサを削除
					indexer.removeIndex(rowId, rowId);
				}
			}

			// イベント発行
			fireTableRowsDeleted(rowId, rowId);

			// Always returns null rather than the removed row's values; the delete event is fired
			// after the lock is released.
			return null;
		}

	}

	/**
	 * TableView
	 *
	 */
	class InnerTableView extends SwgTableView {
		public InnerTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}

		// ************************************************************
		//  ListSelectionListener
		// ************************************************************
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			// Intermediate events while the selection is still being dragged are ignored.
			if (ev.getValueIsAdjusting()) {
				return;
			}

			deleteRowButton.setEnabled(false);

			// Reads the outer panel's tableView; the delete button is disabled and then enabled
			// again only when at least one row is selected.
			int[] selectedRowIds = tableView.getSelectedRows();
			if (selectedRowIds.length > 0) {
				deleteRowButton.setEnabled(true);
			}
		}
	}
}
