/*
 * Table cell editor that picks an editing component from the cell value and the column's MmdField
 * metadata, then turns the edited component back into a value. getTableCellEditorComponent records
 * the table, row, column and original value. It then asks SwgTableViewUtil for a number, calendar,
 * boolean or text component, in that order, and keeps the first one returned. The chosen component
 * is stored as the current component, and getCellEditorValue reads it back according to its class.
 * One text field, one number field and one check box are reused for every cell, and a check-box
 * click ends editing at once.
 */
package ext.lib.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * テーブルのセル編集用エディタです。
 *
 */
public class SwgTableCellEditor extends AbstractCellEditor implements TableCellEditor, Serializable {
	private static final long serialVersionUID = -620669358330200611L;

	/**
	 * 編集中のテーブルです。
	 */
	protected JTable tableView;

	/**
	 *　行IDです。
	 */
	protected int rowIndex;

	/**
	 *　列IDです。
	 */
	protected int columnIndex;

	/**
	 * Mmdからコンポネントを取得
	 */
	protected MmdField mmdField;

	/**
	 * 編集用に使用するコンポーネントです。
	 */
	protected Component currentCompo;

	/**
	 * テキストフィールドです。
	 */
	protected SwgTextField textField = new SwgTextField();

	/**
	 * 数値エディタ
	 */
	protected SwgNumberField decimalField = new SwgNumberField(-1, -1, false, "0");

	/**
	 * CheckBox
	 */
	protected SwgCheckBox checkBox = new SwgCheckBox();

	/**
	 *　フォーカスリスナー
	 */
	protected FocusAdapter focusAdapter = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent ev) {
			SwgTableCellEditor.this.tableView.requestFocus();
		}
	};

	/**
	 * 汎用的に利用されるアクションリスナーです。
	 */
	protected ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent ev) {
			SwgTableCellEditor.this.actionPerformed1(ev);
		}
	};

	/**
	 *　セルの値です。このフィールドを利用して、コンポーネントの変更をモデルに戻します。
	 */
	protected Object preValue;

	/**
	 *
	 * コンストラクタです。
	 *
	 * @throws Exception
	 */
	public SwgTableCellEditor() throws Exception {
		// Being nullable lets the number field be left empty; getCellEditorValue then returns null
		// for it.
		this.decimalField.setNullable(true);
		// A click calls actionPerformed1, which stops editing, so the new check state is committed
		// without pressing Enter.
		this.checkBox.addActionListener(this.actionListener);
		this.checkBox.setHorizontalAlignment(SwgCheckBox.CENTER);
	}

	/**
	 * セルがダブルクリック時に呼ばれます。<br>
	 * セルの位置からこのセルにあったコンポーネントを返します。
	 *
	 * @param value セルの値
	 * @param isSelected セルが選択されている場合true
	 * @param rowIndex セルの行位置
	 * @param columnIndex セルの列位置
	 * @return セルがダブルクリック時に表示するコンポーネントを返します。
	 */
	@Override
	public Component getTableCellEditorComponent(JTable tableView, Object value, boolean isSelected, int rowIndex, int columnIndex) {
		this.tableView = tableView;
		this.preValue = value;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		// The field is cleared on each call so metadata from a previous column is not reused when
		// this column is not a BcTableColumn.
		this.mmdField = null;

		Component component = null;
		try {
			component = this.getTableCellEditorComponent_L2(tableView, value, isSelected, rowIndex, columnIndex);
		} catch (Exception ex) {
			// A failure is logged, and the user sees the shared text field with "error" selected,
			// so typing replaces that text.
			BcLogUtil.error(ex);
			this.textField.setText("error");
			this.textField.selectAll();
			component = this.textField;
		}
		this.setCurrentComponent(component);
		return component;
	}

	/**
	 * セルがダブルクリック時に呼ばれます。<br>
	 * セルの位置からこのセルにあったコンポーネントを返します。
	 *
	 * @param cellValue セルの値
	 * @param isSelected セルが選択されている場合true
	 * @param rowIndex セルの行位置
	 * @param columnIndex セルの列位置
	 * @return セルがダブルクリック時に表示するコンポーネントを返します。
	 * @throws Exception
	 */
	public Component getTableCellEditorComponent_L2(JTable tableView, Object cellValue, boolean isSelected, int rowIndex,
			int columnIndex) throws Exception {

		// A null value edits as an empty text field, before any metadata is looked up.
		if (cellValue == null) {
			this.textField.setText(null);
			return this.textField;
		}

		Class valueClass = cellValue.getClass();
		// A value that is itself a component is edited in place; setBackground is a hook that does
		// nothing here.
		if (Component.class.isAssignableFrom(valueClass)) {
			Component component = (Component) cellValue;
			this.setBackground(tableView, component, isSelected, rowIndex, columnIndex);
			return component;
		}

		TableColumn tableColumn = tableView.getColumnModel().getColumn(columnIndex);
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn lbTableColumn = (BcTableColumn) tableColumn;
			this.mmdField = lbTableColumn.getMmdField();
		}

		// Editing continues with null metadata, and the SwgTableViewUtil calls below receive null.
		if (this.mmdField == null) {
			BcLogUtil.debug("mmdField Is Null!!!!!!!!!!");
		}

		boolean isEditor = true;
		Component component = null;
		// Each helper returns null for values it does not handle; the text helper comes last, and
		// its result is returned even when it is null.
		component = SwgTableViewUtil.getCellComponent_Number(this.mmdField, cellValue, valueClass, isEditor, null, this.decimalField, null);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Calendar(this.mmdField, cellValue, valueClass, isEditor, this.textField, null);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Boolean(this.mmdField, cellValue, valueClass, isEditor, true, this.checkBox, null);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Text(this.mmdField, cellValue, valueClass, isEditor, this.textField, null, this.textField);
		return component;

	}

	/**
	 * テーブルのセルオブジェクトを返します。
	 *
	 *
	 * @return テーブルのセルオブジェクト
	 */
	@Override
	public Object getCellEditorValue() {

		/*
		 * Mmdから JPanelがはりつけられいたら
		 */
		if (this.preValue != null && Component.class.isAssignableFrom(this.preValue.getClass())) {
			// A component value is returned as the component itself, so the model keeps that
			// object.
			return this.getCurrentComponent();
		}

		if (this.mmdField != null && Component.class.isAssignableFrom(this.mmdField.dataClass)) {
			return this.getCurrentComponent();
		}

		// From here the result depends on the class of the current component, not on the class of
		// the original value.
		if (SwgNumberField.class.isAssignableFrom(this.getCurrentComponent().getClass())) {
			if (BcStringUtil.isEmpty(this.decimalField.getText())) {
				return null;
			}
			// The text is parsed into the column's data class; if parsing gives null, the raw text
			// is returned so the input is not lost.
			Number number = BcNumberUtil.toNumber(this.decimalField.getText(), this.mmdField.dataClass);
			if (number != null) {
				return number;
			}
			return this.decimalField.getText();
		} else if (SwgTextField.class.isAssignableFrom(this.getCurrentComponent().getClass())) {
			// Empty text is stored as null, not as an empty string.
			if (BcStringUtil.isEmpty(this.textField.getText())) {
				return null;
			}
			return this.textField.getText();
		} else if (SwgCheckBox.class.isAssignableFrom(this.getCurrentComponent().getClass())) {
			// The check state is returned as a Boolean for the model.
			return this.checkBox.isSelected();
		} else {
			return this.currentCompo;
		}
	}

	/**
	 * Tabキー、Enterキーを押した時にも呼ばれます。<br>
	 */
	@Override
	public boolean stopCellEditing() {
		// The superclass notifies the editor listeners, and JTable then reads getCellEditorValue
		// to store the value.
		return super.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	/**
	 * 遷移先のコンポーネントを設定します。
	 *
	 * @param currentCompo 遷移先のコンポーネントです。
	 */
	public void setCurrentComponent(Component currentCompo) {
		this.currentCompo = currentCompo;
	}

	/**
	 * 遷移先のコンポーネントを返します。
	 *
	 * @return 遷移先のコンポーネントです。
	 */
	public Component getCurrentComponent() {
		return this.currentCompo;
	}

	/**
	 * このコンポーネントの背景色を設定します。
	 *
	 * @param tableView テーブルビュー
	 * @param component 当コンポーネント
	 * @param isSelected 選択されている状態でのみtrue
	 * @param rowId 行ID
	 * @param columnId カラムID
	 */
	protected void setBackground(JTable tableView, Component component, boolean isSelected, int rowId, int columnId) {
	}

	/**
	 * セルエディターの値が変更された時に呼ばれます。<br>
	 */
	protected void actionPerformed1(ActionEvent ev) {
		// Any action from the editor's components commits the edit at once.
		this.stopCellEditing();
	}

}
