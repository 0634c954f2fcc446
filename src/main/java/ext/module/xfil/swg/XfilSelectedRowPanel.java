/*
 * Builds a panel of mutually exclusive options and shows it as a modal dialog. Each option is a
 * button, optionally followed by a component that stays disabled until its button changes state.
 * showAsDialog blocks until the window is disposed and then returns resBool. resBool is true only
 * if OK went through okButtonAction. Cancel and the window close box both reach close without
 * setting it.
 */
package ext.module.xfil.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * 複数行選択用
 */
class XfilSelectedRowPanel
extends SwgDecoratePanel {

  // ========================================
  // フィールド
  // ========================================

	ButtonGroup buttonGroup;

  /**
   * 確認キー
   */
	String confirmKey;

	/**
	 * Set by showAsDialog and disposed by close, so close depends on showAsDialog having run
	 * first.
	 */
	Window window;

	/**
	 * Stays false unless okButtonAction runs; showAsDialog returns it once the modal dialog ends.
	 */
	boolean resBool;

  /**
   * ItemListener
   */
	protected ItemListener itemListener;

	/**
	 * Maps each option button to its component, or to null when the option has none;
	 * itemStateChanged2 looks buttons up here.
	 */
	Map<AbstractButton, Component> map;

  List entityIdList;

  /**
   * コンストラクタ
   */
  public XfilSelectedRowPanel()
  throws Exception {
    {
      buttonGroup = new ButtonGroup();
      confirmKey = "ABCDEFG";
      // Routes item events to itemStateChanged2, sending any exception to handleException so none
      // escapes the listener.
      itemListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent ev) {
          try {
            itemStateChanged2(ev);
          } catch (Exception ex) {
            handleException(ex);
          }
        }
      };
      map = new HashMap<AbstractButton, Component>();
    }
    // Runs last because initComponent uses the button group, listener and map created above.
    initComponent();
  }

  // ========================================
  // メソッド
  // ========================================

  /**
   * GUI初期化
   */
  protected void initComponent()
  throws Exception {
    List<TmpAbstractOption> optionList;
    {
      optionList = new ArrayList<TmpAbstractOption>();
    }
    {
      optionList.add(new TmpOptionIndexGroup());
      optionList.add(new TmpOptionDlete());
    }
    {
      // The options are stacked vertically, each button directly followed by its component when it
      // has one.
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
      for (int i = 0; i < optionList.size(); i++) {
        TmpAbstractOption option = optionList.get(i);
        AbstractButton button;
        {
          button = option.getButton();
        }
        button.addItemListener(itemListener);
        // The group allows only one option button to be selected at a time.
        buttonGroup.add(button);
        centerPanel.add(button);
        Component optionComponent;
        {
          optionComponent = option.getComponent();
        }
        if (optionComponent != null) {
          centerPanel.add(optionComponent);
        }
        // Buttons without a component are also stored, with null, so the lookup in
        // itemStateChanged2 returns null instead of failing.
        map.put(button, optionComponent);
        if (optionComponent != null) {
          SwgUtil.setEnabled(optionComponent, false);
        }
      }
      setBorderSize(20, 40, 8, 8);
      // The description shown to the user contains the confirmation key held in confirmKey.
      setDescription(new StringBuilder().append("確認キー'").append(confirmKey).append("' を入力して下さい。").toString(), -1);
      setOkButton(BcWords.getInstance().execute);
      setCancelButton(BcWords.getInstance().cancel);
      setLine();
    }
  } // initComponent

  /**
   * 選択されたオプションの部品を有効化
   */
  protected void itemStateChanged2(ItemEvent ev)
  throws Exception {
    {
      AbstractButton button;
      {
        // The item event does not check for selection or deselection; whichever button's state
        // changed gets its component enabled.
        button = (AbstractButton) ev.getSource();
      }
      Component component;
      {
        component = map.get(button);
      }
      if (component != null) {
          SwgUtil.setEnabled(component, true);
      }
    }
  }

  @Override
  protected void okButtonAction()
  throws Exception {
    List<String> msgList;
    {
      msgList = new ArrayList<String>();
    }
		if (msgList.size() > 0) {
			JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
		      BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
		  return;
		}
		// resBool is set before close so that showAsDialog, resuming after the modal dialog ends,
		// returns true.
		resBool = true;
		close();
  }

  @Override
  protected void cancelButtonAction ()
  {
  	close();
  }

	@Override
	public void close() {
		window.dispose();
	}

	public boolean showAsDialog(Component ownerCompo, List entityIdList)
  throws Exception {
		this.entityIdList = entityIdList;
		JDialog dialog;
		{
			dialog = SwgUtil.createDialog(ownerCompo);
      dialog.getContentPane().add(this, BorderLayout.CENTER);
			dialog.setModal(true);
			dialog.setResizable(false);
			// Closing from the window frame is routed through cancelButtonAction, which leaves
			// resBool false.
			dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			dialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing (WindowEvent ev) {
					cancelButtonAction();
				}
			});
      dialog.setTitle("シャットダウン確認");
      dialog.setIconImage(AwtImageHelper.getWindowIconImage());
      // window must be set before setVisible, because a modal dialog blocks there and close needs
      // window to dispose it.
      window = dialog;
      SwgUtil.setCenter(dialog, 640.0, 480.0);
      dialog.setVisible(true);
    }
		return resBool;
	} // showAsDialog

} // XfilSelectedRowPanel
