/*
 * Shows a shared-property editor as a modal dialog: a tree built from the static rootTreeNode on
 * the left and a card panel of property editors on the right. Clicking a node whose ScfMenuContext
 * names a Java class creates that class by reflection on first use, caches it in panelMap under
 * the class name, adds its component as a card and shows that card. OK walks every cached editor:
 * integer editors write into one fresh ZScfIntProperties that is sent through
 * ZScfDomainPropertyStub, and other editors store themselves. showAsDialog must run before close
 * or cancel, because it is the only place that sets window.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgTreeView;
import ext.lib.swg.SwgUtil;
import ext.lib.tree.BcTreeNode;
import ext.scf4.model.ScfMenuContext;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;

import nlc.lib.tree.LbTreeModel;

/**
 * 共有プロパティのパネル
 */
public class IswgSharePropertyPanel extends SwgDecoratePanel {

	private static final long serialVersionUID = -4146667552250405683L;

	protected JSplitPane splitPane = new JSplitPane();

	protected JPanel cardPanel = new JPanel();

	protected CardLayout cardLayout = new CardLayout();

	protected LbTreeModel treeModel;

	protected SwgTreeView treeView;	
	
	/**
	 * Editor instances keyed by the fully qualified class name from the clicked node's menu
	 * context, so each editor class is created and added as a card at most once per panel.
	 */
	protected Map<String, Object> panelMap = new HashMap<String, Object>();
	
	protected Window window;

	//ツリーのルート
	public static BcTreeNode rootTreeNode = new BcTreeNode(new ScfMenuContext("共有プロパティ"));

	//システムプロパティ
	public static BcTreeNode systemTreeNode = new BcTreeNode(new ScfMenuContext("拡張"));

  public IswgSharePropertyPanel() throws Exception {
  	
  	super();
  	
  	//余白のサイズ指定
  	this.setBorderSize(10, 40, 0, 0);

  	centerPanel.setLayout(new BorderLayout());
  	centerPanel.add(splitPane, BorderLayout.CENTER);
  	
  	this.setOkButton(BcWords.getInstance().completion);
  	this.setCancelButton(BcWords.getInstance().cancel);

  	LbTreeModel treeModel	= new LbTreeModel(rootTreeNode);

  	treeView = new SwgTreeView(treeModel);
  	// mousePressed cannot throw checked exceptions, so any failure while opening an editor is
  	// logged and the click is otherwise ignored.
  	treeView.addMouseListener(new MouseAdapter() {
  		public void mousePressed(MouseEvent ev) {
  			try {
  				mousePressed2(ev);
  			} catch (Exception ex) {
  				BcLogUtil.error(ex);
  			}
  		}

  	});
  	splitPane.add(treeView, JSplitPane.LEFT);
  	splitPane.setDividerSize(4);
  	splitPane.setDividerLocation(180);
  	
  	splitPane.add(cardPanel, JSplitPane.RIGHT);
  	
  	cardPanel.setLayout(cardLayout);
  	
  }

	/**
	 * Opens the editor for the node under the mouse, creating and caching it on first click and
	 * just switching cards on later clicks.
	 */
	protected void mousePressed2(MouseEvent ev) throws Exception {
		
		TreePath		treePath = treeView.getPathForLocation(ev.getX(), ev.getY());
		
		// A click below the last row or outside any node gives no path.
		if (treePath == null) {
			return;
		}
		
		BcTreeNode	treeNode = (BcTreeNode) treePath.getLastPathComponent();
		
		// Assumes every node in the tree holds an ScfMenuContext; nodes without a class name, such
		// as the root, are skipped next.
		ScfMenuContext	menuContext = (ScfMenuContext) treeNode.getUserObject();
		
		if (menuContext == null) {
			return;
		}
		
		if (BcStringUtil.isEmpty(menuContext.getJavaClassName())) {
			return;
		}
		
		BcLogUtil.debug("menuContext.getJavaClassName()="+menuContext.getJavaClassName());
		
		Object	propertyEditorTmp = panelMap.get(menuContext.getJavaClassName());
		
		if (propertyEditorTmp == null) {
			Class clazz = Class.forName(menuContext.getJavaClassName());

			Object classInstance = BcReflectUtil.getInstance(clazz);
			
			if (IswgIntPropertyEditor.class.isAssignableFrom(clazz)) {
				//整数部門
				IswgIntPropertyEditor	intPropertyEditor = (IswgIntPropertyEditor) classInstance;

				//整数プロパティを取得
				ZScfIntProperties intProps = ZScfDomainPropertyStub.getInstance().getDomainPropertiesAll();
				
				intPropertyEditor.setProperty(intProps);
				
				JPanel	tmpPanel = new JPanel();
				tmpPanel.setLayout(new BorderLayout());
				tmpPanel.add(intPropertyEditor.getComponent(), BorderLayout.CENTER);
				
				cardPanel.add(menuContext.getJavaClassName(), tmpPanel);

			} else if (IswgAbstractPropertyEditor .class.isAssignableFrom(clazz)) {
				IswgAbstractPropertyEditor	propertyEditor = (IswgAbstractPropertyEditor) classInstance;
				
				//部品を初回表示させる
				propertyEditor.componentShownFirst(null);
				
				JPanel	tmpPanel = new JPanel();
				tmpPanel.setLayout(new BorderLayout());
				tmpPanel.add(propertyEditor.getComponent(), BorderLayout.CENTER);
				
				cardPanel.add(menuContext.getJavaClassName(), tmpPanel);
					

			}
			
			panelMap.put(menuContext.getJavaClassName(), classInstance);

		}
		
		// The card name is the same class name used when the card was added, which is what lets
		// CardLayout find it.
		cardLayout.show(cardPanel, menuContext.getJavaClassName());
		cardPanel.validate();
		
	}

	@Override
	protected void okButtonAction() throws Exception {
		
		ArrayList msgList = new ArrayList();

		Object[]	propertyEditorArray = this.panelMap.values().toArray();
		
		for (int i = 0; i < propertyEditorArray.length; i++) {
		}

		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		try {
			//整数プロパティを設定
			ZScfIntProperties intProps = new ZScfIntProperties();

			for (int i = 0; i < propertyEditorArray.length; i++) {

				Object	propertyEditorTmp = propertyEditorArray[i];
				
				BcLogUtil.debug("propertyEditorTmp="+propertyEditorTmp.getClass().getName());
				
				if (IswgIntPropertyEditor.class.isAssignableFrom(propertyEditorTmp.getClass())) {
				    IswgIntPropertyEditor	intPropertyEditor = (IswgIntPropertyEditor) propertyEditorTmp;
			
					intPropertyEditor.storeProperty(intProps);

				} else if (IswgAbstractPropertyEditor.class.isAssignableFrom(propertyEditorTmp.getClass())) {
					IswgAbstractPropertyEditor	propertyEditor = (IswgAbstractPropertyEditor) propertyEditorTmp;
						
					//プロパティを保存する
					propertyEditor.storeProperty();
						
				}
			
			}
			
			//整数プロパティを設定
			ZScfDomainPropertyStub.getInstance().putDomainProperties(intProps);

			// Closing comes before the restart notice; if any store or the put fails, close is
			// never reached and the dialog stays open with an error message.
			this.close();

			String msg = "設定を有効にするにはシステムの再起動を行ってください。";
			JOptionPane.showMessageDialog(this, msg, BcWords.getInstance().confirmation, JOptionPane.INFORMATION_MESSAGE);

		} catch(Exception ex) {
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
			
		}
	}

	@Override
	protected void cancelButtonAction() throws Exception {
		super.cancelButtonAction();

		this.close();	
	}
	
	@Override
	public void close() {
		
		//実際はウィンドを表示してるフレーム
		window.dispose();
	}

	//--------------------------------------------------------------------
	//ダイアログとして画面を表示
	//--------------------------------------------------------------------
	public void showAsDialog(Component ownerCompo) throws Exception {

		//ダイアログを表示。
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);

		dialog.setModal(true);
		dialog.setResizable(false);
		// The title-bar close button does nothing by itself; the listener below sends it through
		// cancelButtonAction, so it closes the same way as Cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent ev) {
				try {
					cancelButtonAction();
				} catch(Exception ex) {
					handleException(ex);
				}
			}

		});

		dialog.setTitle("共有プロパティ");
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		// Assigned before setVisible, because a modal setVisible blocks until the dialog is
		// disposed, and close needs window while it is open.
		window = dialog;
		SwgUtil.setCenter(window, 1020.0, 640.0);
		dialog.setVisible(true);

		
	}

}
