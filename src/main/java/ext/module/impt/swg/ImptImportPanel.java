/*
 * Hosts the import or exchange wizard: a CardLayout of step panels inside a modal dialog.
 * showAsDialog first calls init, which records the mode. In IMPORT mode, init marks a resume when
 * the newest import context has no end time and asks the user to confirm. It then opens the first
 * step. setPanel builds each step lazily by class name, caches it in a Hashtable under the same
 * name used as its card key, and calls preShow before every display. Step panels share state
 * through this object's package-visible fields. close disposes the window, so it depends on
 * showAsDialog having created that window.
 */
package ext.module.impt.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.stub.ImptGeneralStub;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
データ取込Panelです。
*/
public class ImptImportPanel extends SwgPanel {

	private static final long serialVersionUID = 54535270972741814L;
		
	/**
	 * Mode values passed to showAsDialog. Any other value matches neither case in init, which then
	 * returns true without showing any step.
	 */
	public static final int IMPORT = 11;
	public static final int EXCHANGE = 21;
	
	SwgPanel cardPanel = new SwgPanel();
	CardLayout cardLayout = new CardLayout();
	/**
	 * Maps a step class name to its panel instance. Each panel is built once per wizard and reused
	 * when the user navigates back to it.
	 */
	Hashtable panelHashtable = new Hashtable();
	
	int mode;
	/**
	 * While this is true, both cancelButtonAction and the window-close button do nothing.
	 */
	boolean isExecute;
	ImptImportCondition importCondition = new ImptImportCondition();
	List<ImptDefineIndex> defineIndexList;
	ImptDefineIndex defineIndex;
	File definefFile;
	ImptImportDefine importDefine;
	List<File> sourceFileList = new ArrayList();
	String outpuFilePath;
	ImptImportContext  importContext;
	boolean quotationEnabled;
	String
		windowTitle;
	Window window;

	//@ 
	//@ construction															
	//@ 
	public ImptImportPanel(){
		setLayout(new BorderLayout());
		add(cardPanel,BorderLayout.CENTER);
		cardPanel.setLayout(cardLayout);
	}


	protected boolean init(int mode)
	  throws Exception
	  	{
		this.mode = mode;

		switch(mode){
		case IMPORT:
			// An import context with a null endTime counts as interrupted, and its data id becomes
			// resumeImportId. This must happen before the first setPanel call, because the step
			// constructors check that id.
			importContext = ImptGeneralStub.getInstance().getImportContextNewest();
			// 前回の取込が終了していなければレジューム対象とする
			if ( importContext != null ) {
				if ( importContext.endTime == null ) {
					importCondition.resumeImportId = importContext.getDataId();
				}
			}
			String msg = null;
			if(importCondition.resumeImportId <= 0){
				windowTitle = ImptWords.getInstance().データ取込;
				msg = 
					"この処理を実行するに前に必ずデータのバックアップを行って下さい。\n";
				msg+= 
					"バックアップ方法については付属の取扱説明をご覧下さい。";
			}
			else{
				windowTitle = ImptWords.getInstance().データ取込 +"（レジューム）";
				msg = 
					"前回の"+ ImptWords.getInstance().データ取込 + "が何らか理由により中断されました。\nレジュームを行いますか？\n"
					+ "\n  ソースURL："+ importContext.sourceUrl
					+ "\n  開始日時："+ BcTimeUtil.toString(importContext.startTime,"yyyy/MM/dd HH:mm:ss")
					+ "\n    完了行："+ importContext.completeRow
					+"\n";
			}
			// Answering No makes init return false, and showAsDialog then opens no dialog.
			if(JOptionPane.showConfirmDialog(this,msg,BcWords.getInstance().confirmation,JOptionPane.YES_NO_OPTION)
				==JOptionPane.YES_OPTION){
				//定義選択用、
				defineIndexList = ImptGeneralStub.getInstance().getDefineIndexList();
				setPanel(ImptImportSourceConditionPanel.class.getName());
			}
			else{
				return false;
			}
			break;
		
		case EXCHANGE:
			windowTitle = "データエクスチェンジ";
			defineIndexList = ImptGeneralStub.getInstance().getDefineIndexList();
			setPanel(ImptImportSourceConditionPanel.class.getName());
		
			break;
		}

		return true;
	}
	
	//@ ----------------------------------------------------------------
	//@ Panel shift
	//@ ----------------------------------------------------------------
	
	/**
	 * @param className 次に表示するパネルのクラス名
	 */
	  public void setPanel(String className){
		try{
			// A class name that matches no branch below leaves panel null. The preShow call then
			// throws, and the catch block reports the error in a message dialog.
			JPanel panel = (JPanel)panelHashtable.get(className);
			if(panel==null){
				if(className.equals(ImptImportSourceConditionPanel.class.getName())){
					panel = new ImptImportSourceConditionPanel(this);
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
				else if(className.equals(ImptImportMappingPanel.class.getName())){
					panel = new ImptImportMappingPanel(this);
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
				else if(className.equals(ImptImportGeneralOptionPanel.class.getName())){
					panel = new ImptImportGeneralOptionPanel(this);
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
				else if(className.equals(ImptE6ExchangeGeneralOptionPanel.class.getName())){
					panel = new ImptE6ExchangeGeneralOptionPanel(this);
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
				else if(className.equals(ImptImportFinalConfirmPanel.class.getName())){
					panel = new ImptImportFinalConfirmPanel(this);
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
				else if(className.equals("ext.module.rdex.swg.RdexImportConfigPanel")){
					//存在していないので新規作成
					//パネルの生成
					Class clazz = Class.forName(className);
					Object instance = BcReflectUtil.getInstance(clazz);
					importPanelInterfase01 = (ImptImportPanelInterfase)instance;
					importPanelInterfase01.setImportPanel(this);

					panel = (JPanel)instance;

					//データ取込パネルに保存
					panelHashtable.put(className,panel);
					cardPanel.add(className,panel);
				}
			}
			SwgWizerdStep wizerdStep = (SwgWizerdStep)panel;
			// This runs on every display, not only at creation, so a cached step can refresh its
			// fields, such as the resume start row.
			wizerdStep.preShow();
			cardLayout.show(cardPanel,className);
		}
		catch(Exception ex){
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(),BcWords.getInstance().exception,
				JOptionPane.ERROR_MESSAGE
				);
		}
	}

	//@ ----------------------------------------------------------------
	//@ windows and actions
	//@ ----------------------------------------------------------------
	public void cancelButtonAction(){
		if(isExecute){
			return;
		}
		if(JOptionPane.showConfirmDialog(this,"この処理を中断しますか？",BcWords.getInstance().confirmation,JOptionPane.YES_NO_OPTION)
			==JOptionPane.YES_OPTION){
			close();
		}
	}

	public ImptImportDefine getImportDefine(){
		return importDefine;
	}

	@Override
	public void close(){
		window.dispose();
	}

	ImptImportPanelInterfase importPanelInterfase01;
	
	public void showAsDialog(int mode,Component ownerCompo)
	  throws Exception
	  	{
		if(init(mode)==false){ return;}

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		window = dialog;
		// The close button is routed through cancelButtonAction, so closing the window asks for
		// confirmation and is ignored while isExecute is true.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(
			new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent ev){
					cancelButtonAction();
				}
			}
			);
		// A modal dialog makes setVisible block until close disposes the window.
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.getContentPane().add(cardPanel,BorderLayout.CENTER);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.setTitle(windowTitle);
		// Sizes the dialog to 840 by 520 and centers it before it is shown.
		SwgUtil.setCenter(window,840.0,520.0);
		window.setVisible(true);
	}
}
