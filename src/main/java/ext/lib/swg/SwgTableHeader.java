/*
 * Builds a Swing table header whose constructors both run init(), which allows dragging and
 * resizing columns, fixes the preferred height to the shared SwgTableViewUtil.HEADER_HEIGHT and
 * installs a SwgTableHeaderRenderer. Each component listener callback is empty.
 */
package ext.lib.swg;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.Serializable;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SwgTableHeader extends JTableHeader implements ComponentListener, Serializable {

	private static final long serialVersionUID = 8465100816942842177L;

	public SwgTableHeader() {
		init();
	}

	public SwgTableHeader(TableColumnModel tableColumnModel) {
		super(tableColumnModel);
		init();
	}

	public void init() {
		setReorderingAllowed(true); // 並び順変更許可
		setResizingAllowed(true); // 幅変更許可

		// ヘッダ表示
		Dimension dim = getPreferredSize();
		// HEADER_HEIGHT is set by SwgTableViewUtil's static initializer; if font measurement
		// failed there, it stays 0 and so does this height.
		dim.height = SwgTableViewUtil.HEADER_HEIGHT;
		setPreferredSize(dim);

		// レンダラ設定
		setDefaultRenderer(new SwgTableHeaderRenderer());
	}

	@Override
	public void componentResized(ComponentEvent ev) {
	}

	@Override
	public void componentMoved(ComponentEvent ev) {
	}

	@Override
	public void componentShown(ComponentEvent ev) {
	}

	public final void componentHidden(ComponentEvent ev) {
	}
}
