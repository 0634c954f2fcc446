/*
 * Wizard page where the user sets a file path, either by typing it or by picking it in a file-open
 * dialog. initComponent rebuilds the center row of label, text field and browse button each time
 * it runs, and puts it in the wizard's decorated layout. The browse button goes through
 * actionPerformed, which seeds the chooser from the current text and writes the chosen path back.
 * The next button runs validateInputValue, shows a warning dialog and stays on this page when the
 * result has errors, and otherwise calls the wizard's phase1. Cancel defers to the wizard's
 * closeConfirm.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

class HfxExportPane2 extends XdtsWizardPane {

    FxFlowPane centerPane = new FxFlowPane(11);
    FxTextField filePathField = new FxTextField();
    FxButton fileChooseButton = new FxButton(BcWords.getInstance().browse);
    FileChooser fileChooser = new FileChooser();

    HfxExportWizard wizard;

    public HfxExportPane2(HfxExportWizard wizard) throws Exception {
        this.wizard = wizard;
    }

    @Override
    public void initComponent() throws Exception {
        super.initComponent();

        // Clearing first keeps repeated initComponent calls from stacking duplicate rows in the
        // same pane.
        centerPane.removeAll();
        mainDecoratePane.setCenter(centerPane);

        String description = "<html><font size=\"4\">"+"取り込み対象のファイルを設定して下さい。"
                + "<br>" + "「次へ」ボタンを押下により分析を行います。" + "</font></html>";
        mainDecoratePane.setDescription(description);

        filePathField.setPrefColumnCount(100);
        fileChooseButton.setOnAction(actionEventHandler);

        FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel(BcWords.getInstance().file), filePathField, fileChooseButton );
        centerPane.addNodeUnit(nodeUnit);

        nextButton.setVisible(true);
        cancelButton.setVisible(true);

        FxUtil.defaultInitialize(this);
    }

    protected BcResult validateInputValue() throws Exception {
        BcResult result = new BcResult();
        BcInputValidator inputValidator = BcInputValidator.getInstance();

        return result;
    }

    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);

        if (ev.getSource() == fileChooseButton) {
            // With no path typed, the chooser opens in the user's home directory. Otherwise it
            // opens in the typed path's parent folder with its name preselected, so
            // "C:\data\out.csv" gives folder "C:\data" and name "out.csv".
            if (BcStringUtil.isEmpty(filePathField.getText())) {
                fileChooser.setInitialDirectory( BcRuntimeUtil.getUserHomeDir() );
            } else {
                File file = new File(filePathField.getText());
                fileChooser.setInitialDirectory(file.getParentFile());
                fileChooser.setInitialFileName(file.getName());
            }

            // showOpenDialog blocks until the dialog closes and returns null on cancel, so in that
            // case the field keeps its old text.
            File file = fileChooser.showOpenDialog(wizard.stage);
            if (file != null) {
                filePathField.setText(file.getPath());
            }
        }
    }

    @Override
    protected void nextButtonAction() throws Exception {
        // An error result stops here after the warning dialog. Only a result without errors moves
        // on to the wizard's phase1, which puts the condition pane in the center.
        BcResult result = validateInputValue();
        if (result.hasError()) {
            String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
            // 2 = warning message type
            FxOptionPane.showMessageDialog(wizard.stage, message, BcWords.getInstance().warning, 2);
            return;
        }

        // 次へ
        wizard.phase1();
    }

    @Override
    protected void cancelButtonAction() throws Exception {
        wizard.closeConfirm();
    }
}
