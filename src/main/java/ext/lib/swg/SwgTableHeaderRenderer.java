package ext.lib.swg;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * テーブルの見出しを中央揃えで表示するレンダラです。見出しはHTML(複数行)も表示できます。
 */
public class SwgTableHeaderRenderer implements TableCellRenderer, Serializable {
	private static final long serialVersionUID = 1L;

	protected JLabel label = new JLabel();

	public SwgTableHeaderRenderer() {
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setVerticalAlignment(SwingConstants.CENTER);
		label.setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus,
			int rowIndex, int columnIndex) {
		label.setText(value == null ? "" : value.toString());
		JTableHeader header = tableView == null ? null : tableView.getTableHeader();
		if (header != null) {
			label.setFont(header.getFont());
			label.setForeground(header.getForeground());
			label.setBackground(header.getBackground());
		}
		Border border = UIManager.getBorder("TableHeader.cellBorder");
		label.setBorder(border != null ? border : BorderFactory.createEtchedBorder());
		return label;
	}
}
