/*
 * Table cell renderer that reuses one label, one check box and one text area for every cell and
 * restyles them on each call. Each call first derives the base row colors, which takes effect only
 * once. A value that is already a component is returned unchanged. Otherwise the renderer finds
 * the column's MmdField, or uses an empty one, converts the value with the field's rendering
 * converter, and lets SwgTableViewUtil choose a number, calendar, boolean or text component.
 * setColor then applies selection, editable and odd/even row colors, the focus border and opacity.
 * A label whose text is wider than its column gets the full text as a tooltip.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.math.BcMath;
import ext.base.mmd.MmdCellAttribute;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * テーブルのセルに表示するコンポーネントの生成です。
 */
public class SwgTableCellRenderer implements TableCellRenderer, Serializable {
	private static final long serialVersionUID = 3725527174648294999L;

	/**
	 * テキスト表示用コンポーネントです。
	 */
	public SwgLabel label = new SwgLabel();

	/**
	 * テキスト表示用コンポーネントです。
	 */
	public SwgTextArea textArea = new SwgTextArea();

	/**
	 * テキスト用のコンポーネントです。
	 */
	protected JComponent textComponent = this.label;

	/**
	 * チェックボックスコンポーネントです。
	 */
	protected SwgCheckBox checkBox = new SwgCheckBox();

	/**
	 * フォーカスをもたないセルに適用されます。
	 */
	protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * 行の色です。
	 */
	public Color oddRowBg1;

	/**
	 * The *2 fields hold the colors painted for the current cell; they are reset from the *1
	 * fields on each call and may be overridden by an MmdCellAttribute.
	 */
	public Color oddRowBg2;

	public Color oddRowFg1;

	public Color oddRowFg2;

	public Color evenRowBg1;

	public Color evenRowBg2;

	public Color evenRowFg1;

	public Color evenRowFg2;

	public Color editableOddRowBg1;

	public Color editableOddRowFg1;

	public Color editableEvenRowBg1;

	public Color editableEvenRowFg1;

	/**
	 * Set to false by the first setColor(Color, Color) call.
	 */
	boolean isFirst = true;

	/**
	 * コンストラクタです。
	 *
	 * @throws Exception
	 */
	public SwgTableCellRenderer() throws Exception {
		SwgUtil.setHtmlDisabled(this.label, true);
		this.checkBox.setHorizontalAlignment(SwgCheckBox.CENTER);
		this.textArea.setEnabled(false);
		this.textArea.forTable = true;
	}

	/**
	 * テーブルに表示するセルコンポーネントを返します。
	 */
	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowrIndex,
			int columnIndex) {

		// Runs on every call but only has an effect the first time.
		this.setColor(tableView.getBackground(), tableView.getForeground());

		Component component = null;
		// A JComponent value is drawn as it is, with no colors, border or tooltip applied.
		if (value != null && JComponent.class.isAssignableFrom(value.getClass())) {
			component = (JComponent) value;
			return component;
		}

		// Clears any override that the previous cell's MmdCellAttribute left in the *2 fields,
		// because the renderer is shared across cells.
		this.oddRowBg2 = this.oddRowBg1;
		this.oddRowFg2 = this.oddRowFg1;
		this.evenRowBg2 = this.evenRowBg1;
		this.evenRowFg2 = this.evenRowFg1;

		TableColumn tableColumn = tableView.getColumnModel().getColumn(columnIndex);
		MmdField mmdField = null;
		if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
			BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
			mmdField = bcTableColumn.getMmdField();
		}

		if (mmdField == null) {
			// An empty MmdField lets the converter and helpers run without null metadata.
			mmdField = new MmdField();
			BcLogUtil.debug("mmdField Is Null.");
		}

		try {
			boolean isEditable = tableView.isCellEditable(rowrIndex, columnIndex);
			component = this.getRendererComponent_L2(mmdField, value, isEditable);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			this.label.setText("error");
			component = this.label;
		}

		this.setColor(tableView, isSelected, hasFocus, rowrIndex, columnIndex, component);

		/*
		 * ツールチップ文字列 セルの長さに合わせた文字列が表示されているか？
		 */
		if (component == this.label) {

			// Cleared first because the label is shared, so a tooltip from an earlier cell does
			// not carry over.
			this.label.setToolTipText(null);
			String toolTipText = null;

			if (!BcStringUtil.isEmpty(this.label.getText())) {

				int margin = 4;

				FontMetrics fontMetrics = this.label.getFontMetrics(this.label.getFont());
				int strWidth = fontMetrics.stringWidth(this.label.getText());
				// Example: in a 100-pixel column the limit is 96, so text 97 pixels wide gets a
				// tooltip and text 96 pixels wide does not.
				if (strWidth > tableColumn.getWidth() - margin) {
					toolTipText = this.label.getText();
				}
				ToolTipManager.sharedInstance().setInitialDelay(500);
			}
			this.label.setToolTipText(toolTipText);
		}

		return component;
	}

	/**
	 *　セルコンポーネントに背景色、フォントを設定します。
	 */
	protected void setColor(JTable tableView, boolean isSelected, boolean hasFocus, int rowrIndex, int columnIndex, Component component) {

		if (JComponent.class.isAssignableFrom(component.getClass())) {
			JComponent jComponent = (JComponent) component;

			/*
			 * 背景色
			 */
			if (isSelected) {
				if (BcMath.isEven(rowrIndex)) {
					jComponent.setBackground(tableView.getSelectionBackground());
					jComponent.setForeground(tableView.getSelectionForeground());
				} else {
					jComponent.setBackground(tableView.getSelectionBackground());
					jComponent.setForeground(tableView.getSelectionForeground());
				}
			} else if (tableView.isCellEditable(rowrIndex, columnIndex)) {
				if (BcMath.isEven(rowrIndex)) {
					jComponent.setBackground(this.editableEvenRowBg1);
					jComponent.setForeground(this.editableEvenRowFg1);
				} else {
					jComponent.setBackground(this.editableOddRowBg1);
					jComponent.setForeground(this.editableOddRowFg1);
				}
			} else {
				// Cells that are neither selected nor editable use the *2 parity colors, which may
				// hold this cell's MmdCellAttribute colors.
				if (BcMath.isEven(rowrIndex)) {
					jComponent.setBackground(this.evenRowBg2);
					jComponent.setForeground(this.evenRowFg2);
				} else {
					jComponent.setBackground(this.oddRowBg2);
					jComponent.setForeground(this.oddRowFg2);
				}
			}

			/*
			 * フォーカス
			 */
			if (hasFocus) {
				jComponent.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
				// A focused editable cell uses the look-and-feel focus colors in place of the
				// colors chosen above.
				if (tableView.isCellEditable(rowrIndex, columnIndex)) {
					jComponent.setBackground(UIManager.getColor("Table.focusCellBackground"));
					jComponent.setForeground(UIManager.getColor("Table.focusCellForeground"));
				}
			} else {
				jComponent.setBorder(this.noFocusBorder);
			}

			/*
			 * 背景の透過処理 セルの背景色が不透明なテーブルの背景色と同じ場合は透過する
			 */
			Color background = jComponent.getBackground();
			// A background equal to the opaque table's background makes the component transparent
			// so the table paints it; any other color keeps the component opaque so its own
			// background shows.
			boolean colorMatch = (background != null) && background.equals(tableView.getBackground()) && tableView.isOpaque();

			jComponent.setOpaque(!colorMatch);
			jComponent.setFont(tableView.getFont());
		}
	}

	/**
	 * セルレンダリングタイプを参照確認して、表示可能なコンポーネントを生成します。<br>
	 * テーブル参照中にレンダリングタイプは変更される場合があります。
	 *
	 * @throws Exception
	 */
	protected Component getRendererComponent_L2(MmdField mmdField, Object cellValue1, boolean isEditable) throws Exception {

		MmdRenderingConverter renderingConverter = MmdDefaultRenderingConverter.getInstance();
		// When the field names a converter class, it is loaded by name and obtained through
		// BcReflectUtil on each call; otherwise the default converter instance is used.
		if (!BcStringUtil.isEmpty(mmdField.renderingConverterClassName)) {
			Class clazz = Class.forName(mmdField.renderingConverterClassName);
			renderingConverter = (MmdRenderingConverter) BcReflectUtil.getInstance(clazz);
		}
		Object cellValue2 = renderingConverter.convertValue(mmdField, cellValue1);

		// A null converted value renders as an empty label.
		if (cellValue2 == null) {
			this.label.setText(null);
			return this.label;
		}

		Class valueClass = cellValue2.getClass();
		// The attribute applies only when the field has a valueMap; its javaClassType changes
		// which helper takes the value, and its colors replace both parity colors for this cell
		// only.
		if (mmdField.valueMap != null && MmdCellAttribute.class.isAssignableFrom(cellValue2.getClass())) {
			MmdCellAttribute cellAttribute = (MmdCellAttribute) cellValue2;
			if (cellAttribute.javaClassType != null) {
				valueClass = cellAttribute.javaClassType;
			}
			if (cellAttribute.background != null) {
				this.oddRowBg2 = cellAttribute.background;
				this.evenRowBg2 = cellAttribute.background;
			}
			if (cellAttribute.foreground != null) {
				this.oddRowFg2 = cellAttribute.foreground;
				this.evenRowFg2 = cellAttribute.foreground;
			}
		}

		boolean isEditor = false;
		Component component = null;
		// The helpers are tried in order and the first non-null component wins; the text helper is
		// last, and its result is returned as it is.
		component = SwgTableViewUtil.getCellComponent_Number(mmdField, cellValue2, valueClass, isEditor, renderingConverter, null, this.label);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Calendar(mmdField, cellValue2, valueClass, isEditor, null, this.label);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Boolean(mmdField, cellValue2, valueClass, isEditor, isEditable, this.checkBox, this.label);
		if (component != null) {
			return component;
		}

		component = SwgTableViewUtil.getCellComponent_Text(mmdField, cellValue2, valueClass, isEditor, null, this.label, this.textComponent);
		return component;
	}

	/**
	 * セルコンポーネントの色を設定します。初回のみ有効です。
	 */
	public void setColor(Color backgroundColor, Color foregroundColor) {
		// Only the first call counts, so the row colors follow the background of the first table
		// rendered with this renderer; later background changes have no effect.
		if (!this.isFirst) {
			return;
		}

		/*
		 * 奇数行・偶数行の背景色設定
		 */
		this.oddRowBg1 = SwgTableViewUtil.toRowOddBg(backgroundColor);
		this.evenRowBg1 = SwgTableViewUtil.toRowEvenBg(backgroundColor);

		this.isFirst = false;
	}

	/**
	 * Returns str unchanged when the fixed target string is absent; otherwise the target is
	 * replaced through BcStringUtil.replace with a red font-tag version, and the whole result is
	 * wrapped in html tags. str must not be null, since indexOf is called on it.
	 */
	protected String conv(String str) throws Exception {

		String target = "山";
		int index = str.indexOf(target);
		if (index < 0) {
			return str;
		}

		StringBuilder strbuf1 = new StringBuilder();
		strbuf1.append("<font color=\"#FF0000\">");
		strbuf1.append(target);
		strbuf1.append("</font>");

		StringBuilder strbuf2 = BcStringUtil.replace(str, target, strbuf1);
		strbuf2.insert(0, "<html>");
		strbuf2.append("</html>");
		return strbuf2.toString();
	}
}
