package ext.lib.doc.editor;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import nlc.lib.doc.DcfPage;

/**
 * ページ編集パネル
 * <br>
 * 中央に編集領域(図形グループごとのセクション)、右にプロパティ、下に座標とステータスを表示します。
 */
public class DcfEditorControlPanel extends SwgPanel {
	private static final long serialVersionUID = 1L;

	/** マウス座標の表示 */
	public SwgTextField pointField = new SwgTextField();

	/** ステータスの表示 */
	public JLabel statusJLabel = new JLabel(" ");

	/** プロパティパネル (編集領域が項目を配置します) */
	protected JPanel propertyPanel = new JPanel(new BorderLayout());

	/** 編集領域 */
	protected DcfEditorMainPane mainPane;

	/** 編集中のページ */
	protected DcfPage page;

	/** 編集済み */
	protected boolean edited;

	public DcfEditorControlPanel() throws Exception {
		super();
		setLayout(new BorderLayout());

		propertyPanel.setPreferredSize(new Dimension(330, 0));
		mainPane = new DcfEditorMainPane(this);
		mainPane.setPreferredSize(new Dimension(1600, 1200));

		pointField.setEditable(false);
		pointField.setColumns(20);
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		statusPanel.add(pointField);
		statusPanel.add(statusJLabel);

		add(new JScrollPane(mainPane), BorderLayout.CENTER);
		add(propertyPanel, BorderLayout.EAST);
		add(statusPanel, BorderLayout.SOUTH);
	}

	public DcfPage getPage() {
		return page;
	}

	/**
	 * 編集するページを設定します。
	 */
	public void setPage(DcfPage page) throws Exception {
		this.page = page;
		this.edited = false;
		mainPane.initValue();
		if (page != null) {
			mainPane.calcSectionLocation();
		}
		mainPane.revalidate();
		mainPane.repaint();
	}

	public JPanel getPropertyPanel() {
		return propertyPanel;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}
}
