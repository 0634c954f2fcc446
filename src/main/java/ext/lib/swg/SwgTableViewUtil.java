/*
 * Static helpers for Swing tables built on the Bc table column and model classes. On class load it
 * measures the look-and-feel font and derives a two-line header height and a row height that other
 * classes read. The helpers size columns from field character counts and header text, select rows
 * while skipping bad indexes, read values of given or selected rows through BcTableUtil, and fill
 * caller-supplied editor or label components per value type (number, date, boolean, text). Smaller
 * helpers derive grid and row colours from a base colour and build a read-only three-column name /
 * ":" / value condition table.
 */
package ext.lib.swg;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcConditionElement;
import ext.base.util.BcGeneralComparator;
import ext.lib.awt.AwtColorUtil;
import ext.lib.awt.AwtFontUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * （ＧＵＩ部品）  テーブルビューユーティリティ
 */
public class SwgTableViewUtil {

	/**
	 * Filled in the static block for a two-line header; stays 0 if measuring the font throws.
	 */
	static public int HEADER_HEIGHT;
	static public int COLUMN_MARGIN = 1;
	/**
	 * Text height plus 6 pixels; stays 0 if the static block fails before this assignment.
	 */
	static public int ROW_HEIGHT;
	static public int ROW_MARGIN = 1;

	/**
	 * Built once from the margin values at class load, so later changes to COLUMN_MARGIN or
	 * ROW_MARGIN do not alter this Dimension.
	 */
	static public Dimension INTERCELL_SPACING = new Dimension(COLUMN_MARGIN, ROW_MARGIN);

	/**
	 * Added to the field-based width and to the minimum width; header text lines get a fixed 4
	 * pixels instead.
	 */
	static double widthMargin = 10; // ヘッダ文字幅に追加する幅
	/**
	 * Cached lazily by getMinWidth; once positive, later calls return it whatever font they pass.
	 */
	static double minWidth;

	static {
		try {
			// ビューの初期化
			int textHeight = AwtFontUtil.getTextSize( SwgLafManager.getInstance().font).height;
			int rowCount = 2;
			// Example: with a text height of 16, calcHeaderHeight(16, 2) gives 6 + 6 + 32 + 6 =
			// 50, and ROW_HEIGHT becomes 22.
			HEADER_HEIGHT = calcHeaderHeight(textHeight, rowCount);
			ROW_HEIGHT = textHeight + 6;
		} catch (Exception ex) {
			// The exception is only logged, so the class still loads with whatever heights were
			// already assigned.
			BcLogUtil.error(ex);
		}
	}

	/**
	 * Private constructor; every member is static and the class is not instantiated.
	 */
	private SwgTableViewUtil() throws Exception {
	}

	/**
     * テーブルの編集可能フィールドを設定します。
     * 個別のセルに編集可能を設定する場合に、使用します。
     */
    static public void setEditable(BcTableColumnModel tableColumnModel, boolean isEditable) {
    	// Sets the flag on every column currently in the model, so it overrides any per-column
    	// setting made earlier.
    	for (int i = 0; i < tableColumnModel.getColumnCount();  i++ ) {
    		BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
    		tableColumn.isEditable = isEditable;
    	}
	}

   /**
     * テーブルカラムの幅を計算し設定する。
     * ※ ヘッダの幅で計算します。
     */
    public static void setColumnWidth(BcTableColumn tableColumn, Font font) throws Exception {
		// 自動的にカラムの幅を計算します。

		// 幅の計算
		tableColumn.defaultWidth = SwgTableViewUtil.calcColumnWidth(tableColumn, font);
		// The double width is truncated to int for Swing's preferred and current widths.
		tableColumn.setPreferredWidth((int)tableColumn.defaultWidth);
		tableColumn.setWidth((int)tableColumn.defaultWidth);

		// A non-positive width collapses the column by pinning both its minimum and maximum to 0.
		if (tableColumn.defaultWidth <= 0) {
			tableColumn.setMinWidth(0);
			tableColumn.setMaxWidth(0);
		}
    }
	/**
     * カラム表示幅の計算
     */
	public static double calcColumnWidth(TableColumn tableColumn, Font font) throws Exception {
		MmdField mmdField = null;
		// Only a BcTableColumn carries an MmdField; a plain TableColumn is sized from its header
		// value and the minimum alone.
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn bcTableColumn = (BcTableColumn)tableColumn;
			mmdField = bcTableColumn.getMmdField();
		}
		return calcColumnWidth(mmdField, tableColumn.getHeaderValue(), font);
	}
    /**
     * カラム表示幅の計算
     */
    public static double calcColumnWidth(MmdField mmdField, Object headerValue, Font font) throws Exception {
		double width1 = -1;
		// width1 stays -1 without a field or with a negative columnCount, so it cannot win the
		// comparison below.
		if ( mmdField != null && mmdField.columnCount >= 0) {
			Dimension dim = AwtFontUtil.getTextSize(font, mmdField.columnCount);
			width1 = dim.width + widthMargin;  // マージンも加えます
		}

		double width2 = -1;
		// 列名でも、よりサイズが大きいいほうを採用します。
		if (headerValue != null && CharSequence.class.isAssignableFrom(headerValue.getClass())) {
			CharSequence charSequence = (CharSequence)headerValue;

			// 改行タグで分解
			List<String> strList = EtcHtmlUtil.toStringList(charSequence);
			for (int i=0; i < strList.size(); i++) {
				String str = strList.get(i);
				Dimension dim = AwtFontUtil.getTextSize(font, str);
				// The widest line wins, so a two-line header is as wide as its longer line; lines
				// measuring 40 and 72 give width2 = 76.
				width2 = Math.max(width2, dim.width + 4);
			}
		}

		// 最小幅を可視領域とします。
		double widthMax = BcMath.max(width1, width2, getMinWidth(font));
		return widthMax;
	}

    public static double getMinWidth(Font font) {
    	if (minWidth <= 0) {
    		// Measured through the same column-count overload used for field widths, with a count
    		// of 1.
    		Dimension dim = AwtFontUtil.getTextSize(font, 1);
    		minWidth = dim.width + widthMargin;
    	}
    	return minWidth;
    }

	/*
     * 行を選択状態にします。
     *</PRE>
     */
    static public int addRowSelection(JTable tableView, int[] indexs) {
    	int cnt = 0;
    	// Each in-range index is added separately and counted, so a duplicate index is counted
    	// twice; the return value is the number of indexes applied.
    	for (int index : indexs) {
    		// 範囲外のインデックスは無視します。
    		if (index < 0 || index > (tableView.getRowCount()-1)) {
    			continue;
    		}
    		tableView.addRowSelectionInterval(index, index);
			cnt ++;
    	}
    	return cnt;
    }
	/*
     * 行を選択状態にします。
     * @param index1　 選択行Index（始点）
     * @param index2　 選択行Index（終点）
     *</PRE>
     */
    static public int addRowSelection(JTable tableView, int index1, int index2) {
    	// インデックスに不正値がセットされている場合は選択しません。
    	int cnt = 0;;
		// Only index1's lower bound and index2's upper bound are checked; when rejected nothing is
		// selected and 0 is returned.
		if (index1 < 0 || index2 > (tableView.getRowCount()-1)) {
		} else {
			tableView.addRowSelectionInterval(index1, index2);
			// Count of rows in the interval in either order; indexes 2 and 5 give 4.
			cnt += Math.abs(index1 - index2) + 1;
		}
		return cnt;
    }
    /*
     * 行を選択状態にします。
     * @param index1　 選択行Index
     *</PRE>
     */
    static public int addRowSelection(JTable tableView, int index1) {
    	// Single-row form: the interval is just index1, so the result is 0 or 1.
    	return addRowSelection(tableView, index1, index1);
    }

    /**
     * Column indexes here are view indexes, because JTable.setValueAt maps view columns to model
     * columns.
     */
    static public void setValueAllRow(JTable tableView, Object value, int... columnIndexes) {
    	for (int i=0; i < tableView.getRowCount(); i++) {
    		for (int j = 0; j < columnIndexes.length; j++) {
    			tableView.setValueAt(value, i, columnIndexes[j]);
    		}
    	}
    	tableView.repaint();
    }
    /**
     * Unlike setValueAllRow, this iterates model rows and writes by model column id through
     * BcTableModel, independent of view order.
     */
    static public void setValueAllRowAtModel(SwgTableView tableView, Object value, int... columnIds) {
   	    BcTableModel tableModel = (BcTableModel)tableView.getModel();
    	for (int i=0; i < tableModel.getRowCount(); i++) {
    		for (int j = 0; j < columnIds.length; j++) {
    			tableModel.setValueAtModel(value, i, columnIds[j]);
    		}
    	}
    	tableView.repaint();
    }


    /*
	 * 指定された行インデックスとカラムインデックスの情報を取得する。
	 * @param rowIndexes : 行インデックス
	 * @param columnIds : 対象のインデックス
	 * @return
	 * <PRE>
	 * [ [対象カラムの値リスト],[],[] ]
	 * </PRE>
	 */
	static public List<List> getRowList(SwgTableView tableView, int[] rowIndexes, int[] columnIds) {
		// ビューのカラムからフィールドを取得
		TableModel tableModel = tableView.getModel();
		// Returns one inner list per requested row, each holding that row's values for columnIds
		// in order.
		List<List> rowList = BcTableUtil.getValues(tableModel, rowIndexes, columnIds);
		return rowList;
	}
    /*
     * 指定された行インデックスとカラムインデックスの情報を取得する。
     * @param rowIndexes : 行インデックス
     * @param tableColumnNames : コラム名
     * <PRE>
     * [ [対象カラムの値リスト],[],[] ]
     * </PRE>
     */
	static public List<List> getRowList(SwgTableView tableView, int[] rowIds, String... tableColumnNames ) throws Exception {
		// ビューのカラムからフィールドを取得
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();
		// Column names are resolved to ids through the column model, then the id-based overload
		// does the lookup.
		int[] columnIds = BcTableUtil.getColumnIds(tableColumnModel, true, tableColumnNames);
		return getRowList(tableView, rowIds, columnIds);
	}
	/**
	 * ※ カラムの表示順に影響されます。
	 */
	static public List<List> getRowList(SwgTableView tableView, int rowId, String... tableColumnNames ) throws Exception {
		// Wraps the single row id in a one-element array so the array overload can be reused.
		int[] rowIds = new int[1];
		rowIds[0] = rowId;
		return getRowList(tableView, rowIds, tableColumnNames);
    }

    /*
	 * 選択された行、カラムインデックスの情報を取得する。
	 * 単一行だけ選択データを取得したい場合は、リストの一行目の情報を取得してください。
	 * @param columnIds : 対象のカラムインデックス配列
	 * @return
	 * <PRE>
	 * [ [対象カラムの値リスト],[],[] ]
     * ※ カラムの表示順に影響されます。
	 * </PRE>
	 */
	static public List<List> getSelectedRowList(SwgTableView tableView, int... columnIds) throws Exception {
		// 選択行の取得
		int[] rowIndexes = tableView.getSelectedRows();
		// getSelectedRows yields view row indexes, which are passed unchanged to the model-based
		// lookup.
		return getRowList(tableView, rowIndexes, columnIds);
	}
	/**
     * 選択された行、カラム名のＩＤ情報を取得する。
     * @param tableColumnNames : 対象のコラム名
     * <PRE>
     * [ [対象カラムの値リスト],[],[] ]
     * </PRE>
     */
	static public List<List> getSelectedRowList(SwgTableView tableView, String... tableColumnNames) throws Exception {
		BcTableColumnModel tableColumnModel = (BcTableColumnModel)tableView.getColumnModel();
		int[] columnIds = BcTableUtil.getColumnIds(tableColumnModel, true, tableColumnNames);
		return getSelectedRowList(tableView, columnIds);
	}
	/**
     * 選択された行の先頭行を取得する。
     * @param tableColumnNames : 対象のコラム名
     * <PRE>
     * [ [対象カラムの値リスト],[],[] ]
     * </PRE>
     */
	static public List getSelectedRowTop(SwgTableView tableView, String... tableColumnNames) throws Exception {
		List<List> rowList = getSelectedRowList(tableView, tableColumnNames);
		List row = null;
		// Returns null, not an empty list, when no row is selected.
		if (rowList.size() > 0) {
			row = rowList.get(0);
		}
		return row;
	}
	/**
     * 選択された詳細の指定されたコラムの値リストを取得する。
     * ※ フィールドが複数でも、最初のコラムの値のみを取得します。
     */
	static public List getSelectedValueList(SwgTableView tableView, String tableColumnName) throws Exception {
		List<List> rowList = getSelectedRowList(tableView, tableColumnName);
		List valueList = new ArrayList();
		for (int i=0 ; i < rowList.size(); i++) {
			List row = rowList.get(i);
			// Only the first value of each row is kept, one entry per selected row.
			valueList.add(row.get(0));
		}
		return valueList;
	}
	/**
     * 値が同じ行を選択します。
     * @param  tableView
     * @param  columnId
     * @param  valueCollection
     * @param comparator　比較に使用するコンパレータ
	 * @return  選択されたインデックス配列
     */
	static public int[] selectSameValueRow(JTable tableView, int columnId, Collection<?> valueCollection, Comparator comparator ) throws Exception {
    	TableModel tableModel = tableView.getModel();
    	// Matching model rows are collected by BcTableUtil and then selected as row indexes,
    	// adding to any existing selection.
    	List<Integer> rowIndexList = BcTableUtil.getSameValueRowIndex(tableModel, columnId, valueCollection, comparator);
		int[] rowIndexes = BcNumberUtil.toIntArray(rowIndexList);

		// Out-of-range indexes are skipped by addRowSelection, yet the returned array still holds
		// every match found.
		addRowSelection(tableView, rowIndexes);
		return rowIndexes;
	}
    /**
     * 値が同じ行を選択します。
     * @param  tableView
     * @param  columnId
     * @param  valueCollection
     * @return 選択されたインデックス配列
     */
	static public int[] selectSameValueRow(JTable tableView, int columnId, Collection<?> valueCollection) throws Exception {
    	// Uses the shared BcGeneralComparator when no comparator is given.
    	return selectSameValueRow(tableView, columnId, valueCollection,
				BcGeneralComparator.getInstance() );
	}

    // 複数行選択時の選択行数を返す
    static public int getSelectedCount(ListSelectionModel listSelectionModel) {
    	int iMin = listSelectionModel.getMinSelectionIndex() ;	// 選択範囲のインデックス最小値
    	int iMax = listSelectionModel.getMaxSelectionIndex() ;	// 選択範囲のインデックス最大値

    	// 選択なし
    	if (iMin == -1|| iMax == -1) {
    		return 0;
    	}
    	int rvTmp[] = new int[iMax - iMin+1];
    	int cnt = 0;
    	// Counts only selected indexes between min and max, so gaps are excluded; min 2, max 6
    	// with 3 and 5 unselected gives 3.
    	for(int i = iMin; i <= iMax; i++){
    		if(listSelectionModel.isSelectedIndex(i))
    			cnt++;
    	}
    	return cnt;
    }

	/**
     * Number型のセルコンポネントを取得します。
     * @param mmdField
     * @param cellValue
     * @param valueClass
     * @param isEditor 編集モード
     * @param mmdRenderingConverter
     * @param decimalField
     * @param label
     * @return
     * @throws Exception
     */
    static public Component getCellComponent_Number(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
			MmdRenderingConverter mmdRenderingConverter, SwgNumberField decimalField, JLabel label) throws Exception {
		Component component = null;

		// Returns null for a non-Number class so the caller can try another type-specific builder.
		if (!Number.class.isAssignableFrom(valueClass)) {
			return component;
		}
		Number number = (Number)cellValue;

		// 編集モードの場合
		if (isEditor) {
			// Integer types edit with zero decimals; floating and BigDecimal types take
			// decimalDigit and nullable from the field; other Number classes keep the field's
			// previous settings.
			if (BcNumberUtil.isIntegeraClass(mmdField.dataClass)) {
				// 編集フィールドを設定します。
				decimalField.setDecimalPosition(0);
			} else if (BcNumberUtil.isFloatingaPointClass(mmdField.dataClass) ||
					mmdField.dataClass.equals(BigDecimal.class)) {
				// 編集フィールドを設定します。
				decimalField.setDecimalPosition(mmdField.decimalDigit);
				decimalField.setNullable(BcBooleanUtil.toBoolean(mmdField.nullable));
			}
			decimalField.setValue(number);
			// Selecting all text lets the first keystroke replace the old value.
			decimalField.selectAll();
			component = decimalField;
		} else {
			String str;
			// 編集モードのコンポネントがない場合は、ラベルを設定します。
			str = mmdRenderingConverter.toString(mmdField, cellValue);
			label.setText(str);
			label.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
			component = label;
		}
		return component;
    }

     /**
      * Calendar型のセルコンポネントを取得します。
      * @param mmdField
      * @param cellValue
      * @param valueClass
      * @param isEditor
      * @param textField
      * @param label
      * @return コンポネント
      * @throws Exception
      */
     static public Component getCellComponent_Calendar(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
 			SwgTextField textField, JLabel label) throws Exception {
 		Component component = null;

 		Calendar calendar = null;
 		// A Date is converted to a Calendar; any other class, or a null Calendar value, leaves
 		// calendar null and returns null.
 		if (Calendar.class.isAssignableFrom(valueClass) ||
 			Date.class.isAssignableFrom(valueClass)) {
 			if (Calendar.class.isAssignableFrom(valueClass)) {
 				calendar = (Calendar)cellValue;
 			} else if (Date.class.isAssignableFrom(valueClass)) {
 				Date date = (Date)cellValue;
 				calendar = BcTimeUtil.toCalendar(date);
 			}
 		}
 		if (calendar == null) {
 			return component;
 		}

 		// 編集モードの場合
		if (isEditor) {
			// Editing and display both format with the field's formatPatternWork, so edited text
			// matches what was shown.
			String str = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
			textField.setText(str);
			textField.selectAll();
			component = textField;
		} else {
			String str = BcTimeUtil.toString(calendar, mmdField.formatPatternWork);
			label.setText(str);
			label.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
			component = label;
		}
		return component;
     }


     /**
      * boolean型のセルコンポネントを取得します。
      */
     static public Component getCellComponent_Boolean(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
    		 boolean isEditable, JCheckBox checkBox, JLabel label) throws Exception {
     	Component component = null;
     	if (!Boolean.class.isAssignableFrom(valueClass)) {
     		return component;
     	}
 		// Boolean.TRUE.equals treats null or any non-TRUE value as false.
 		Boolean bool = Boolean.TRUE.equals(cellValue);

 		// 編集モードまたは編集可能な場合は、チェックボックスを使用します。
 		if (isEditor || isEditable) {
 			checkBox.setSelected(bool);
 			component = checkBox;
 		} else {
 			// それ以外は、文字を設定します。
 			label.setText(BcBooleanUtil.toYN(bool.booleanValue()));
 			label.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
 			component = label;
 		}
     	return component;
     }


     /**
      * 文字型のセルコンポネントを取得します。
      * （数値、文字列など）
      */
     static public Component getCellComponent_Text(MmdField mmdField, Object cellValue, Class valueClass, boolean isEditor,
    		 JTextField textField, JLabel label, JComponent multiLabel) throws Exception {
     	Component component = null;
     	// 編集モードの場合
 		if (isEditor) {
 			// A null cellValue throws NullPointerException here and in each display branch, since
 			// toString is called directly.
 			textField.setText(cellValue.toString());

 			textField.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
 			textField.selectAll();

 			component = textField;
 		} else {
 			JLabel jLabel = label;
 			// The display component is chosen by the runtime type of multiLabel; null or any other
 			// type falls back to the plain label.
 			if (multiLabel instanceof JLabel) {
 				jLabel = (JLabel)multiLabel;
 				jLabel.setText(cellValue.toString());
 				jLabel.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
 				component = jLabel;
 			} else if (multiLabel instanceof JTextField) {
 				JTextField jTextField = (JTextField)multiLabel;
 				jTextField.setText(cellValue.toString());
 				jTextField.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
 				component = jTextField;
 			} else if (multiLabel instanceof JTextArea) {
 				JTextArea jTextArea = (JTextArea)multiLabel;
 				jTextArea.setText(cellValue.toString());
 				// The text-area branch wraps lines and sets cyan background and red foreground,
 				// and does not apply the field's alignment.
 				jTextArea.setLineWrap(true);
 				jTextArea.setBackground(Color.CYAN);
 				jTextArea.setForeground(Color.RED);

 				component =jTextArea;
 			} else {
 				jLabel.setText(cellValue.toString());
 				jLabel.setHorizontalAlignment(MmdUtil.getHorizonalAlignment(mmdField));
 				component = jLabel;
 			}
 		}
 		return component;
     }



	/**
	 * テーブルから指定された列の値を取得する。
	 */
    static public List getSelectedValueList(JTable tableView, int columnIndex, boolean isUnique, Comparator comparator) {
		List<Object> valueList = new ArrayList<>();
		int tmpId  = -1;

		// Works on view row indexes and JTable.getValueAt, so columnIndex is also a view index.
		int[] rowIds = tableView.getSelectedRows();

		if (rowIds.length > 0) {
			for (int i=0; i < rowIds.length; i++) {
				Object value = tableView.getValueAt(rowIds[i], columnIndex);

				// Unique mode scans the collected list for each value, keeping the first
				// occurrence and the selection order.
				if (isUnique) {
					tmpId  = -1;
					for (int j=0; j < valueList.size(); j++) {
						Object existing = valueList.get(j);
						// A match is when the comparator's result equals BcCompareUtil's equals
						// value.
						if (comparator.compare(value, existing) == BcCompareUtil.Comparison.equals.value) {
							tmpId  = j;
							break;
						}
					}
					if (tmpId < 0) {
						valueList.add(value);
					}
				} else {
					valueList.add(value);
				}
			}
			// Both branches return the same list, which is empty when nothing is selected.
			return valueList;
		} else {
			return valueList;
		}
	}



	/**
     * ヘッダの高さを計算する。
     */
    static public int calcHeaderHeight(int textHeight, int rowCount) {
		// ヘッダーの高さを計算します。
		int topMargin = 6; // 上下に余白を追加します。
		int botomMargin = 6; // 上下に余白を追加します。
		int rowDiff = 6;
		// Example: a text height of 15 with 3 rows gives 6 + 6 + 45 + 12 = 69.
		int headerHeight	= topMargin + botomMargin + textHeight * rowCount + rowDiff *(rowCount-1);
		return headerHeight;
    }
    /**
	 * テーブル１行分（一セル分）を可視化する。
	 * ※ scrollRectToVisible メソッドを呼び出すと、viewport に附加した ScrollPane にスクロールが働き、
	 * 指定した矩形領域が viewport 内に表示されるようスクロールしてくれる。
	 */
	static public Rectangle scrollRectToVisible(JTable jTable, int rowId, int columnId) {
		// includeSpacing true makes the rectangle cover the intercell spacing too.
		Rectangle rectangle = jTable.getCellRect(rowId, columnId, true);
		jTable.scrollRectToVisible(rectangle);
		return rectangle;
	}
	/**
	 * テーブルから指定された列の値を取得する。
	 */
	static public List getSelectedValueList(JTable tableView, int columnIndex, boolean isUnique) {
		return getSelectedValueList(tableView, columnIndex, isUnique, BcGeneralComparator.getInstance());
	}


	// Color を基準色とした各種の色クラスを生成する
	static public Color toGridColor(Color baseColor) {
		// Each colour helper passes a fixed offset to AwtColorUtil: grid -40, odd rows -15, even
		// rows -25, selected background -20, foreground 0.
		return AwtColorUtil.toColor(baseColor, -40);
	}
	static public Color toRowOddBg(Color baseColor) {
		return AwtColorUtil.toColor(baseColor, -15);
	}
	static public Color toRowEvenBg(Color baseColor) {
		return AwtColorUtil.toColor(baseColor, -25);
	}
	// 選択状態の色設定
	static public Color toRowSelectedBg(Color baseColor) {
		return AwtColorUtil.toSelectionColor(baseColor, -20);
	}
	static public Color toRowSelectedFg(Color baseColor) {
		return AwtColorUtil.toComplementaryColor(baseColor,0);
	}

	/**
     * ヘッダの高さを設定する。
     * コラムモデルの初期化後に実行してください
     * @param jTable
	 * @throws Exception
     */
    static public void  setHeaderHeight(JTable jTable, int height) throws Exception {
    	JTableHeader tableHeader = jTable.getTableHeader();
    	// Only the height is replaced; the preferred width reported by the header is kept.
    	Dimension dim = tableHeader.getPreferredSize();
    	dim.height = height;
    	tableHeader.setPreferredSize(dim);
    }
    /**
     * ヘッダの高さを設定する。
     * 高さに、文字高を積算した行数を、見出し行数で設定します。
     * コラムモデルの初期化後に実行してください
     * @param jTable
	 * @throws Exception
     */
    static public int  setHeaderRowCount(JTable jTable, int rowCount) throws Exception {
		// Measures the current look-and-feel font again instead of reusing HEADER_HEIGHT, so a
		// font changed after class load is used.
		int textHeight = AwtFontUtil.getTextSize( SwgLafManager.getInstance().font).height;
		int height = calcHeaderHeight(textHeight, rowCount);
    	setHeaderHeight(jTable, height);
    	return height;
    }

    /**
     * テーブル名の条件設定画面を作成する。テーブルモデルの作成及び、列の幅・まちなどを定義する。
     */
    static public SwgTableView createConditionTableView(BcTableContext tableContext) throws Exception {
    	// テーブルビューを作成します。
    	BcTableColumnModel tableColumnModel = new BcTableColumnModel();
    	// The column model must be filled first because BcTableModel is built from it, and rows
    	// are added before the view is created.
    	createConditionTableColumnModel(tableColumnModel);
    	BcTableModel tableModel = new BcTableModel(tableColumnModel);
    	createConditionTable(tableContext.getConditionList(), tableModel);
    	SwgTableView tableView = new BcConditionTableView(tableModel, tableColumnModel);
		return tableView;
    }

    /**
     * コンディションエレメントリスト
	 * @param conditionList
	 * @param tableModel
	 */
	static public void createConditionTable(List<? extends BcConditionElement> conditionList, BcTableModel tableModel) {
		// コンディションをテーブルに埋め込みます。
		for (int i=0; i < conditionList.size(); i++) {
			BcConditionElement conditionElement = conditionList.get(i);
			// 表示用の値をテーブルにセットします。
			List<Object> row = new ArrayList<>();
			// Each row has three cells in the column order: the element's name, a ":" separator
			// and its value.
			row.add(conditionElement.name);
			row.add(":");
			row.add(conditionElement.value);
			tableModel.addRow(row);
		}
	}

	/**
	 * 条件リストのテーブルビューカラムを生成します。
	 * @param tableColumnModel
	 */
	static public void createConditionTableColumnModel(BcTableColumnModel tableColumnModel) {
    	// コラムの設定
    	BcTableColumn tableColumn = null;
    	MmdField mmdField = null;

    	// カラムの設定
    	tableColumn = new BcTableColumn();
    	mmdField = new MmdField();
    	mmdField.dataClass = String.class;
    	mmdField.horizonalAlignment = SwingConstants.RIGHT;
    	tableColumn.setMmdField(mmdField);
    	// Setting the model index to the current column count before adding gives the three
    	// columns indexes 0, 1 and 2.
    	tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    	// Equal minimum and maximum fix the name column at 140 pixels so users cannot resize it.
    	tableColumn.setMinWidth(140);
    	tableColumn.setMaxWidth(140);
    	tableColumn.isEditable = false;
    	tableColumnModel.addColumn(tableColumn);

    	// カラムの設定
    	tableColumn = new BcTableColumn();
    	mmdField = new MmdField();
    	mmdField.dataClass = String.class;
    	mmdField.horizonalAlignment = SwingConstants.CENTER;
    	tableColumn.setMmdField(mmdField);
    	tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    	// The separator column is fixed at 10 pixels and centred.
    	tableColumn.setMinWidth(10);
    	tableColumn.setMaxWidth(10);
    	tableColumn.isEditable = false;
    	tableColumnModel.addColumn(tableColumn);

    	tableColumn = new BcTableColumn();
    	mmdField = new MmdField();
    	mmdField.dataClass = String.class;
    	mmdField.horizonalAlignment = SwingConstants.LEFT;
    	tableColumn.setMmdField(mmdField);
    	tableColumn.setModelIndex(tableColumnModel.getColumnCount());
    	// The value column is fixed at 200 pixels, left-aligned and read-only like the others.
    	tableColumn.setMinWidth(200);
    	tableColumn.setMaxWidth(200);
    	tableColumn.isEditable = false;
    	tableColumnModel.addColumn(tableColumn);
	}

}
