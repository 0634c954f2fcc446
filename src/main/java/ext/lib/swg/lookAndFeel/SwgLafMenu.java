/*
 * Builds a "Look and Feel" submenu of radio items that share one ButtonGroup, in three sections
 * split by separators: the names in SwgLafConstants.themeNames, the NimROD theme enum names, then
 * the metal theme names. Any selection goes through the shared itemListener to itemSelected, which
 * asks SwgLafManager to apply the item's label to rootComp and falls back to the OS default theme
 * on failure. When BcCommonUtil.isDevelopment is set, a TEST item lets a NimROD theme file be
 * picked and applied. rootComp is set by createMenu, so that call must come before any item fires.
 */
package ext.lib.swg.lookAndFeel;

import com.nilo.plaf.nimrod.NimRODTheme;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcCommonUtil;
import ext.lib.swg.SwgMenu;
import ext.lib.swg.SwgMenuItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * SwgLafMenuクラス
 */
public class SwgLafMenu {

	/**
	 * Starting directory for the file chooser opened from the TEST item in actionEvent.
	 */
	File themaDir = new File("C:/ext_develop/ews_ext_g31/2221_swing/src/com/nilo/plaf/nimrod/theme/");

    /**
     * Changing a ButtonGroup selection fires DESELECTED on the old item and SELECTED on the new
     * one, so only SELECTED applies a theme; failures are logged rather than passed to Swing.
     */
    protected ItemListener itemListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent ev) {
            if (ev.getStateChange() == ItemEvent.SELECTED) {
            	try {
            		itemSelected(ev);
				} catch (Exception ex) {
			    	BcLogUtil.error(ex);
				}
            }
        }
    };

    /**
     * One group for all sections, so at most one theme item is selected at a time.
     */
    protected ButtonGroup buttonGroup = new ButtonGroup();

	/** テーマを反映するルートコンポーネント**/
	protected Component rootComp;

    /**
     * Plain item handled through actionListener; actionEvent recognises it by hash code.
     */
    SwgMenuItem testMenu = new SwgMenuItem("TEST");

	/**
	 * メニューを作る
	 * @param parentMenu メインメニュー
	 * @param rootComp テーマを反映するルートコンポーネント
	 * @return look and feelメニュー
	 */
    public SwgMenu createMenu(JMenu parentMenu, Component rootComp) {
    	this.rootComp = rootComp;
        SwgMenu lookAndFeelMenu = new SwgMenu("Look and Feel");
        parentMenu.add(lookAndFeelMenu);
        BcRuntimeUtil.OsType osType = BcRuntimeUtil.getOsType();


        for (int i = 0; i < SwgLafConstants.themeNames.length; i++) {
            String themeName = SwgLafConstants.themeNames[i];
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);

            menuItem.addItemListener(itemListener);
            buttonGroup.add(menuItem);
            lookAndFeelMenu.add(menuItem);
            // Platform-specific entries stay listed but are enabled only on their own OS, e.g. GTK
            // is greyed out on Windows and Mac.
            if(themeName.equals("GTK")) {
            	menuItem.setEnabled(osType == BcRuntimeUtil.OsType.Linux);
            }
            if(themeName.equals("Windows")) {
            	menuItem.setEnabled(osType == BcRuntimeUtil.OsType.Windows);
            }
            if(themeName.equals("Macintosh")) {
            	menuItem.setEnabled(osType == BcRuntimeUtil.OsType.Mac);
            }
        }

        lookAndFeelMenu.addSeparator();
        // The item text is the enum constant name, which itemSelected passes on as the theme name.
        for (SwgLafNimrodUtil.ThemeNames themeName:SwgLafNimrodUtil.ThemeNames.values()) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName.name());
            menuItem.addItemListener(itemListener);
            buttonGroup.add(menuItem);
            lookAndFeelMenu.add(menuItem);
        }

        lookAndFeelMenu.addSeparator();
        for (int i = 0; i < SwgLafConstants.metalThemeNames.length; i++) {
            String themeName = SwgLafConstants.metalThemeNames[i];
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(themeName);
            menuItem.addItemListener(itemListener);
            buttonGroup.add(menuItem);
            lookAndFeelMenu.add(menuItem);
        }




        // testMenu is wired to actionListener rather than itemListener, so it loads a theme file
        // instead of switching by name.
        if(BcCommonUtil.isDevelopment) {
	        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem("TEST");
	        menuItem.addItemListener(itemListener);
	        buttonGroup.add(menuItem);

	        testMenu.addActionListener(actionListener);
	        lookAndFeelMenu.add(testMenu);
        }

        return lookAndFeelMenu;
    }


	/**
	 * Look and Feelメニュー選択
	 * @param ev アイテムイベント
	 * @throws Exception 例外
	 */

    protected void itemSelected(ItemEvent ev) throws Exception {
    	AbstractButton button = (AbstractButton) ev.getSource();
        try {
            // The item's label is the theme key handed to SwgLafManager.
            String themeName = button.getText();

            SwgLafManager.getInstance().setTheme(rootComp, themeName);
        } catch (Exception ex) {
        	// On failure the OS default from SwgLafUtil.getDefaultThemeName is applied instead; if
        	// that also throws, the exception reaches itemListener and is only logged.
        	BcLogUtil.error(ex);

            String themeName = SwgLafUtil.getDefaultThemeName();
            SwgLafManager.getInstance().setTheme(rootComp, themeName);

        }
    }

	/**
	 * Exceptions from actionEvent are logged here rather than passed to Swing.
	 */
	public final ActionListener actionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent ev) {
			try {
				actionEvent(ev);
			} catch (Exception ex) {
		    	BcLogUtil.error(ex);
			}
		}
	};

	/**
	 * メニューアクション
	 * @param ev アクションイベント
	 * @throws Exception 例外
	 */
    protected void actionEvent(ActionEvent ev) throws Exception {
		// Only testMenu opens the chooser; events from other sources are ignored.
		if (ev.getSource().hashCode() == testMenu.hashCode()) {

			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(themaDir);
			// Anything other than APPROVE_OPTION, such as cancel or an error, leaves the theme
			// unchanged.
			switch( fileChooser.showDialog(rootComp, "選択")) {
				case JFileChooser.APPROVE_OPTION:
					File file = fileChooser.getSelectedFile();
					FileInputStream io = new FileInputStream(file);
					NimRODTheme nimRODTheme = SwgLafNimrodUtil.createTheme(io);
					SwgLafNimrodUtil.setTheme(nimRODTheme);
					// Reapplies UI delegates under rootComp so components already on screen pick
					// up the new theme.
					SwingUtilities.updateComponentTreeUI(rootComp);
					break;
				default:
					break;
			}
		}
    }


}
