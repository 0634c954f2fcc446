/*
 * Abstract Swing panel that splits vertically into a condition area on top and tabbed search
 * results below. init must be called after construction to build the layout: it asks the subclass
 * for the first condition component, adds the execute button and creates the tabbed pane. Pressing
 * execute validates the condition; if it passes, doSearch builds a request through the subclass,
 * adds a new table tab and loads it. Each tab remembers the condition component that was current
 * when it was added, keyed by the tab component's hashCode, and selecting a tab hands that
 * component back to createConditionComponent so the condition area can be rebuilt. The panel can
 * be shown in its own frame; closing it closes AutoCloseable tabs and disposes the window.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 抽出結果を表示する画面を構成するための抽象パネルです.<br>
 */
public abstract class IswgAbstractDataViewPanel extends SwgBorderPanel {

	// ===============================================================================
	// static
	// ===============================================================================
	/** serialVersionUID */
	private static final long serialVersionUID = -7752436416137906779L;

	// ===============================================================================
	// field
	// ===============================================================================
	protected DataViewStyle dataViewStyle;

	protected JSplitPane splitPane = new JSplitPane();
	public JPanel headerPanel = new JPanel();

	protected JPanel conditionControlPanel = new JPanel();
	protected SwgPanel conditionBasePanel = new SwgPanel();
	protected SwgButton executeButton;

	protected SwgBorderPanel contentPanel = new SwgBorderPanel();
	protected JTabbedPane tabbedPane;
	/**
	 * Only increases in this class, so tab numbering keeps rising after tabs are closed.
	 */
	protected int tabCount;

	/**
	 * Key is a result tab component's hashCode; value is the condition component that was shown
	 * when that tab was created.
	 */
	protected Map<Integer, Component> contentMap = new HashMap<Integer, Component>();

	/**
	 * Null until showAsFrame2 creates the frame; afterwards a repeat call reuses it instead of
	 * building a second frame.
	 */
	protected Window window;
	/**
	 * Passed to SwgUtil.setCascadeRectangle when the frame is positioned.
	 */
	protected double ratio = 0.8;

	// ===============================================================================
	// define
	// ===============================================================================

	/**
	 * データ表示形態
	 */
	public enum DataViewStyle {
		/** デフォルト */
		Default,

		/** 以前の形式 */
		Old
	}

	// ===============================================================================
	// method
	// ===============================================================================

	/**
	 * コンストラクタ
	 */
	public IswgAbstractDataViewPanel(DataViewStyle format) throws Exception {
		dataViewStyle = format;
	}

	/**
	 * Must run once after construction and before showing the panel. Keeping this work out of the
	 * constructor means subclass overrides such as createConditionComponent, getConditionTitle and
	 * optionControlSetup run after the subclass's own fields are initialized.
	 */
	public void init() throws Exception {
		setBorderSize(0, 0, 0, 0);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setDividerSize(2);

		headerPanel.setLayout(new BorderLayout());

		// 表示形態に応じてボタンを横または下に配置
		switch (dataViewStyle) {
		// Default puts a fixed 100x40 button panel to the right of the condition area; any other
		// style, here Old, puts it below in a FlowLayout with no vertical gap.
		case Default:
			conditionControlPanel.setPreferredSize(new Dimension(100, 40));
			headerPanel.add(BorderLayout.EAST, conditionControlPanel);
			break;
		default:
			headerPanel.add(BorderLayout.SOUTH, conditionControlPanel);
			FlowLayout layout = new FlowLayout();
			layout.setVgap(0);
			conditionControlPanel.setLayout(layout);
			break;
		}
		// An empty title leaves the condition panel without a border title.
		if (! BcStringUtil.isEmpty(getConditionTitle())) {
			conditionBasePanel.setBorderTitle(getConditionTitle());
		}

		// Index -1 and a null previous component are passed for the first condition area, before
		// any result tab exists.
		Component conditonCompo = createConditionComponent(-1, null);
		setConditonComponent(conditonCompo);

		// This creates executeButton, which actionPerformed2 compares event sources against.
		optionControlSetup(conditionControlPanel);

		headerPanel.add(BorderLayout.CENTER, conditionBasePanel);

		// The "top" and "bottom" constraint strings place the header and the results in the two
		// halves of the split pane.
		splitPane.add(headerPanel, "top");

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(splitPane, BorderLayout.CENTER);

		// 下のペインのセットアップ
		contentPanel.setBorderSize(2, 2, 2, 2);
		contentPanel.centerPanel.setLayout(new BorderLayout());
		splitPane.add(contentPanel, "bottom");
		// The divider position comes from the overridable getDividerLocation, 240 by default.
		splitPane.setDividerLocation(getDividerLocation());

		tabbedPane = createTabbedPane();
		contentPanel.centerPanel.add(BorderLayout.CENTER, tabbedPane);
	}

	/**
	 * 分割位置を返す.
	 * @return 分割位置.
	 * @throws Exception 処理例外
	 */
	protected int getDividerLocation() throws Exception {
		return 240;
	}

	/**
	 * getConditonComponent.
	 * @return Component.
	 * @throws Exception 処理例外
	 */
	protected Component getConditonComponent() throws Exception {
		// setConditonComponent must have run first, because it installs the BorderLayout this cast
		// expects.
		BorderLayout blayout = (BorderLayout) conditionBasePanel.getLayout();
		return blayout.getLayoutComponent(BorderLayout.CENTER);
	}

	/**
	 * setConditonComponent.
	 * @param conditonCompo conditonCompo
	 * @throws Exception 処理例外
	 */
	protected void setConditonComponent(Component conditonCompo) throws Exception {
		// The condition area is replaced rather than added to, and validate lays it out again so
		// the new component appears at once.
		conditionBasePanel.removeAll();
		conditionBasePanel.setLayout(new BorderLayout());
		conditionBasePanel.add(BorderLayout.CENTER, conditonCompo);
		conditionBasePanel.validate();
	}

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		// Only the execute button starts a search; other sources are handled by the superclass
		// call above.
		if (ev.getSource() == executeButton) {
			BcResult result = validateCondition();
			// On validation errors, the error list is shown in an error dialog and no search runs.
			if (result.hasError()) {
				Component compo = SwgUtil.createMessageComponent(null,
						result.getErrorList());
				SwgOptionPane.showMessageDialog(this, compo,
						BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			} else {
				doSearch();
			}

		}

	}

	/**
	 * バリデート.条件を検証します.
	 * @return 検証結果
	 * @throws Exception 処理例外
	 */
	protected BcResult validateCondition() throws Exception {
		// The default accepts any condition; subclasses override this to report errors.
		return new BcResult();
	}

	/**
	 * createTabbedPane.
	 * @return JTabbedPane.
	 * @throws Exception 処理例外
	 */
	protected JTabbedPane createTabbedPane() throws Exception {

		SwgTabbedPane p = new SwgTabbedPane(SwgTabbedPane.TOP);
		p.closeIconEnabled(true);

		// Each selection change rebuilds the condition area through tabSelected. A listener cannot
		// throw checked exceptions, so they are passed to handleException.
		ChangeListener tabListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JTabbedPane pane = (JTabbedPane) e.getSource();
				int index = pane.getSelectedIndex();
				Component compo = pane.getSelectedComponent();

				try {
					tabSelected(index, compo);
				} catch (Exception ex) {
					handleException(ex);
				}

			}
		};
		p.addChangeListener(tabListener);

		contentPanel.centerPanel.add(BorderLayout.CENTER, p);
		return p;
	}

	/**
	 * addTad.
	 * @param compo compo
	 * @throws Exception 処理例外
	 */
	protected void addTad(Component compo) throws Exception {
		// The mapping is stored before addTab because adding and selecting a tab can fire the
		// change listener, and tabSelected needs the entry already present.
		Component conditionCompo = getConditonComponent();
		contentMap.put(compo.hashCode(), conditionCompo);
		tabCount++;
		// The title is the result word followed by the running count; for example, the third
		// search gets the suffix 3.
		tabbedPane.addTab(BcWords.getInstance().result + tabCount, compo);
		tabbedPane.setSelectedComponent(compo);
	}

	/**
	 * selectedがチェンジされた場合のイベントハンドラです.
	 * @param tabIndex tabIndex
	 * @param compo compo
	 * @throws Exception 処理例外
	 */
	protected void tabSelected(int tabIndex, Component compo) throws Exception {
		// タブが全て閉じられた場合は選択コンポーネントが無い
		Component preComponent = compo != null ? contentMap.get(compo.hashCode()) : null;
		// When no tab remains, this receives a null previous component and the index reported by
		// the tabbed pane.
		Component conditionCompo = createConditionComponent(tabIndex, preComponent);
		setConditonComponent(conditionCompo);
	}

	/**
	 * コンディションエリアを構成するコンポーネントを生成します.<br>
	 * @param tabIndex tabIndex
	 * @param preComponent preComponent
	 * @return Component
	 * @throws Exception 処理例外
	 */
	protected abstract Component createConditionComponent(int tabIndex, Component preComponent) throws Exception;

	/**
	 * setHeaderDisable.<br>
	 * @throws Exception 処理例外
	 */
	public void setHeaderDisable() throws Exception {
		// Clears the header and moves the divider to 0, so the results take the full height.
		headerPanel.removeAll();
		splitPane.setDividerLocation(0);
	}

	/**
	 * getConditionTitle.
	 * @return String.
	 * @throws Exception 処理例外
	 */
	protected String getConditionTitle() throws Exception {
		return BcWords.getInstance().extractionCondition.toPlain();
	}

	/**
	 * createTablePanel.
	 * @return IswgLoadableTablePanel.
	 * @throws Exception 処理例外
	 */
	protected IswgLoadableTablePanel createTablePanel() throws Exception {
		IswgLoadableTablePanel compo = new IswgLoadableTablePanel();
		compo.setLocal(true);
		return compo;
	}

	/**
	 * setFrameOption applies this as the frame title only when the frame is first created, so it
	 * must be set before showAsFrame.
	 */
	private String title;

	/**
	 * ウィンドウタイトルの取得.
	 * @return ウィンドウタイトル
	 * @throws Exception 処理例外
	 */
	public String getTitle() throws Exception {
		return title;
	}

	/**
	 * ウィンドウタイトルの設定.
	 * @param title ウィンドウタイトル
	 * @throws Exception 処理例外
	 */
	public void setTitle(String title) throws Exception {
		this.title = title;
	}

	/**
	 * optionControlSetup.
	 * @param panel panel
	 * @throws Exception 処理例外
	 */
	protected void optionControlSetup(JPanel panel) throws Exception {
		// The button is wired to the inherited actionListener, which leads to actionPerformed2; an
		// override that skips this leaves executeButton null and nothing starts a search.
		executeButton = SwgUtil.createExecuteButton();
		executeButton.addActionListener(actionListener);
		panel.add(executeButton);
	}

	/**
	 * アイコンイメージを作成する.
	 * @return アイコンイメージ
	 * @throws Exception 処理例外
	 */
	protected Image getIconImage() throws Exception {
		return AwtImageHelper.getImage("document_64x64.png");
	}

	/**
	 * doSearch.
	 * @throws Exception 処理例外
	 */
	public void doSearch() throws Exception {
		// The request is built before the tab is added, so the tab records the condition component
		// that produced this request.
		RmiRequest rmiReq = createRequest();
		IswgLoadableTablePanel tablePanel = createTablePanel();
		addTad(tablePanel);
		tablePanel.doLoad(rmiReq);
	}

	/**
	 * createRequest.
	 * @return RmiRequest.
	 * @throws Exception 処理例外
	 */
	protected abstract RmiRequest createRequest() throws Exception;

	/**
	 * windowOpened.
	 * @param ev ev
	 * @throws Exception 処理例外
	 */
	protected void windowOpened(WindowEvent ev) throws Exception {
	}

	/**
	 * windowClosing.
	 * @param ev ev
	 * @throws Exception 処理例外
	 */
	protected void windowClosing(WindowEvent ev) throws Exception {
		// Reached through the frame's window listener because the frame's default close operation
		// is disabled.
		close();
	}

	/**
	 * 終了する
	 * @throws Exception 処理例外
	 */
	@Override
	public void close() throws Exception {
		super.close();

		// Closes each direct child of the tabbed pane that implements AutoCloseable before the
		// window goes away.
		for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
			Component compo = tabbedPane.getComponent(i);
			if (compo instanceof AutoCloseable) {
				AutoCloseable c = (AutoCloseable) compo;
				c.close();
			}
		}
		// Expects the panel to have been shown through showAsFrame, which sets window.
		window.dispose();
	}

	/**
	 * showAsFrame2.
	 * @throws Exception 処理例外
	 */
	protected void showAsFrame2() throws Exception {
		// A repeat call only brings the existing frame to the front, so one panel never gets two
		// frames.
		if (window != null) {
			window.toFront();
			return;
		}

		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);

		// With the default close operation disabled, the close button only reaches windowClosing,
		// which runs close so tabs are released before dispose.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent ev) {
				try {
					IswgAbstractDataViewPanel.this.windowOpened(ev);
				} catch (Exception ex) {
					handleException(ex);
				}
			}

			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					IswgAbstractDataViewPanel.this.windowClosing(ev);
				} catch (Exception ex) {
					handleException(ex);
				}
			}

		});

		// window is assigned before setFrameOption and setVisible so that close and later
		// showAsFrame calls can find it.
		this.window = frame;

		setFrameOption(frame);

		window.setVisible(true);
	}

	/**
	 * setFrameOption.
	 * @param frame frame
	 * @throws Exception 処理例外
	 */
	protected void setFrameOption(final JFrame frame) throws Exception {
		frame.setTitle(getTitle());

		Image image = getIconImage();
		frame.setIconImage(image);
	}

	/**
	 * showAsFrame.
	 * @throws Exception 処理例外
	 */
	public void showAsFrame() throws Exception {
		// The frame is created or raised first, then positioned relative to this panel using
		// ratio.
		showAsFrame2();
		SwgUtil.setCascadeRectangle(window, this, ratio);

	}

	/**
	 * showAsFrame.
	 * @param baseX baseX
	 * @param baseY baseY
	 * @throws Exception 処理例外
	 */
	public void showAsFrame(int baseX, int baseY) throws Exception {
		showAsFrame2();
		SwgUtil.setCascadeRectangle(window, baseX, baseY, ratio);
	}

	/**
	 * showAsFrame.
	 * @param baseCompo baseCompo
	 * @throws Exception 処理例外
	 */
	public void showAsFrame(Component baseCompo) throws Exception {
		showAsFrame2();
		SwgUtil.setCascadeRectangle(window, baseCompo, ratio);
	}

}
