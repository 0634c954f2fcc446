/*
 * Shows a modal dialog for creating or editing one document template record. showAsDialog loads
 * the record into the form through setDataId, or a fresh template when the id is zero or less,
 * then blocks until the dialog closes. On completion, okButtonAction checks the code, the name and
 * the optional definition file, uploads that file to the server's temporary directory and waits
 * for it, copies the field values into the template and saves it through the template stub.
 * resBool carries the result back to the caller, and both cancel and the window close box end up
 * in close().
 */
package ext.module.dcmn.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcDataCheckUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.stub.DcmnDocumentTemplateStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;
import ext.scf5.model.ScfFileResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 *文書テンプレートの編集パネル
 */
public class DcmnDocumentTemplatePanel extends SwgDecoratePanel {
    private static final long serialVersionUID = -8995553747733834894L;
    protected SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField codeField = new SwgTextField();
    protected SwgTextField nameField = new SwgTextField();
    protected SwgNumberField classIdField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgNumberField displayNoField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField noteField = new SwgTextField();
    protected SwgNumberField fileResourceIdField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField fileResourceNameField = new SwgTextField();
    protected SwgTextField defFilePathField = new SwgTextField();
    //ファイル参照ボタン
    protected SwgButton defFileBrowsButton = new SwgButton("参照");
    protected SwgFileChooser fileChooser = new SwgFileChooser();
    /**
     * Built in the constructor from the client agent, and used only by okButtonAction to send the
     * definition file.
     */
    protected ScfFileUploader fileUploader;
    protected DcmnDocumentTemplate documentTemplate;    //文書書式模板
    /**
     * Reset to false by setDataId, set true only after a successful save, and returned by
     * showAsDialog.
     */
    protected boolean resBool;   //True=更新された場合、Trueを返す
    /**
     * Assigned only in showAsDialog, and close() dereferences it, so close() needs showAsDialog to
     * have run first or it throws NullPointerException.
     */
    protected Window window;    //ダイアログの場合の、ウィンドウ
    /**
     * Holds the panel so the anonymous listener can pass it as the chooser's parent, since this
     * inside the listener is the listener itself.
     */
    protected Component thisComp;   //ファイルチューザー用
    public DcmnDocumentTemplatePanel() throws Exception {
        setBorderSize(20, 32, 8, 8);
        thisComp = this;
        //---------ファイル参照ボタン
        defFileBrowsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // Filters are reset on every press, and the current path is preselected only when
                // the field holds text, so the chooser opens on the file already chosen.
                fileChooser.resetChoosableFileFilters();
                if (!BcStringUtil.isEmpty(defFilePathField.getText())) {
                    fileChooser.setSelectedFile(new File(defFilePathField.getText()));
                }
                // Only an approved selection replaces the path; cancelling or closing the chooser
                // leaves the field as it was.
                switch (fileChooser.showDialog(thisComp, BcWords.getInstance().select)) {
                    case JFileChooser.APPROVE_OPTION:
                        defFilePathField.setText(fileChooser.getSelectedFile().getPath());
                        break;
                    default:
                        break;
                }
            }
        });
        setLine();
        setOkButton(BcWords.getInstance().completion);
        setCancelButton(BcWords.getInstance().cancel);
        idField.setEditable(false); //データＩＤは編集禁止
        fileResourceIdField.setEditable(false);//ファイルリソースＩＤは編集禁止
        fileResourceNameField.setEditable(false);//ファイルリソース名は編集禁止
        fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
        // Runs last, after the fields and the browse listener are ready, and places the components
        // on centerPanel.
        initComponent();
    }
    //初期処理（コンポーネント設定）
    protected void initComponent() {
        // Rows start at ly = rowHeight and move down by rowHeight + rowGap each. With rowHeight 20
        // and rowGap 4, ID sits at 20, code at 44 and note at 140, and the labels are 80 wide with
        // the fields starting at 80 + colGap.
        int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);   //コンポーネントの高さ
        int rowGap = SwgUtil.getRowDiff(getFont()); //コンポーネント間の隙間（行方向）
        int colGap = SwgUtil.getColDiff(getFont()); //コンポーネント間の隙間（列方向）
        int c1x = 0; //入力項目の１列めの列位置
        int c1w = 80;    //入力項目の１列めの列幅
        int c2x = c1x + c1w + colGap; //入力項目の２列目の列位置
        int ly = rowHeight; //線の位置
        //---------IDラベルと表示欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("ID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, idField, c2x, ly, 60.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------コードラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("コード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, codeField, c2x, ly, 120.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------名称ラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("名称", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, nameField, c2x, ly, 400.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------区分IDラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("区分ID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, classIdField, c2x, ly, 60.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------表示Ｎｏ．ラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("表示Ｎｏ.", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, displayNoField, c2x, ly, 60.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------備考ラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("備考", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, noteField, c2x, ly, 300.0, rowHeight);
        ly += rowHeight + rowGap;
        // A second advance leaves one blank row between the note row and the resource rows: with
        // the numbers above, resource ID lands at 188 rather than 164.
        ly += rowHeight + rowGap;
        //---------リソースIDラベルと表示欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("リソースID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, fileResourceIdField, c2x, ly, 60.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------リソース名ラベルと表示欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel("リソース名", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, fileResourceNameField, c2x, ly, 400.0, rowHeight);
        ly += rowHeight + rowGap;
        //---------定義ファイルラベルと入力欄の登録
        SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().file, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(centerPanel, defFilePathField, c2x, ly, 500.0, rowHeight);
        // The browse button sits directly to the right of the 500-wide path field, at c2x + 500.
        SwgUtil.setLocation(centerPanel, defFileBrowsButton, c2x + 500, ly, -1.0, rowHeight);
        ly += rowHeight + rowGap;
    }
    //指定したＩＤのテンプレートを読み出して、画面のコンポーネントにセットする。
    protected void setDataId(int templeteId) throws Exception {    //テンプレートＩＤ
        // Cleared on every load so a result from an earlier dialog is not returned again.
        resBool = false;
        // Any id of zero or less means a new record. Only the id field is refreshed, from the new
        // template's default data id.
        if (templeteId <= 0) {      //新規登録
            documentTemplate = new DcmnDocumentTemplate();
            idField.setText(Integer.toString(documentTemplate.getDataId()));
        } else {    //既存データの修正
            //--------選択されているテンプレートＩＤのインスタンスを読み込み
            documentTemplate = DcmnDocumentTemplateStub.getInstance().getTemplate(templeteId);
            //--------IDフィールドの値設定
            idField.setText(Integer.toString(documentTemplate.getDataId()));
            //---------画面の値設定
            codeField.setText(documentTemplate.code);
            nameField.setText(documentTemplate.name);
            classIdField.setText(Integer.toString(documentTemplate.classId));
            displayNoField.setText(Integer.toString(documentTemplate.displayNo));
            noteField.setText(documentTemplate.note);
            //--------ファイルリソースＩＤフィールドの値設定
            ScfFileResource fileResource = DcmnDocumentTemplateStub.getInstance().getFileResource(documentTemplate.fileResourceId);   //ファイルリソースのインスタンスを読み込み
            fileResourceIdField.setText(Integer.toString(fileResource.getDataId()));
            //--------ファイルリソース名フィールドの値設定
            fileResourceNameField.setText(fileResource.fileName);
        }
    }
    //決定ボタンのアクションを実行した場合、画面をクローズする。
    @Override
    protected void okButtonAction() throws Exception {
        //---------エラーチェック
        ArrayList msgList = new ArrayList();
        // Each check adds its message to msgList, so all problems are collected and shown together
        // below.
        BcDataCheckUtil.textNotNullable(codeField.getText(), "コード", msgList);
        BcDataCheckUtil.textNotNullable(nameField.getText(), "名称", msgList);
        //---------ベースファイル
        File defFile = null;
        // An empty path means no new definition file, and defFile then stays null.
        if (!BcStringUtil.isEmpty(defFilePathField.getText())) {
            defFile = new File(defFilePathField.getText());
            if (defFile.exists() == false) {
                msgList.add("ファイルが存在しません。");
            }
        }
        // When any message exists, the warning is shown and the method returns before anything is
        // uploaded or saved, which leaves the dialog open for correction.
        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList), BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
            return;
        }
        //---------添付ファイル内容をサーバーに転送する。
        if (defFile != null) {
            // The file goes to the server's temporary directory, and mon.sync() waits for the
            // upload to finish, so the save below runs only after the file has arrived.
            String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
            BcMonitor mon = new BcMonitor();
            fileUploader.upload(defFile, svDirPath, mon, null);
            mon.sync();
        }
        //---------テンプレートへの値設定
        documentTemplate.code = codeField.getText();
        documentTemplate.name = nameField.getText();
        // The number fields are read as BigDecimal and converted with intValue, which drops any
        // fraction.
        documentTemplate.classId = classIdField.getBigDecimal().intValue();
        documentTemplate.displayNo = displayNoField.getBigDecimal().intValue();
        documentTemplate.note = noteField.getText();
        //---------DB更新
        if (defFile != null) {
            // Only the file name is passed, not the local path, matching the upload into the
            // temporary directory; null is passed when no file was chosen.
            DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(documentTemplate, defFile.getName());
        } else {
            DcmnDocumentTemplateStub.getInstance().putDocumentTemplate(documentTemplate, null);
        }
        //---------画面の終了
        resBool = true;
        close();
    }
    //取消ボタンのアクションを実行した場合、画面をクローズする。
    @Override
    protected void cancelButtonAction() throws Exception {
        // The loaded template is discarded, and resBool keeps the false set by setDataId.
        documentTemplate = null;
        close();
    }
    @Override
    public void close() {
        window.dispose();
    }
    /**
    画面をダイアログで表示する。.
    templeteId		テンプレートＩＤ
    ownerCompo		ダイアログのオーナー
    */
    public boolean showAsDialog(int templeteId, Component ownerCompo) throws Exception {
        // Loading happens before the dialog is built, so a failed load throws to the caller and no
        // dialog is shown.
        setDataId(templeteId);  //指定したＩＤのテンプレートを読み出して、画面のコンポーネントにセットする。
        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // The close box does nothing on its own; the listener routes it through
        // cancelButtonAction, whose close() disposes the window, and any exception there is only
        // logged.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    cancelButtonAction();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        }
        );
        dialog.setTitle(BcWords.getInstance().template);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());
        // Assigned before the dialog is shown, because close() disposes this window.
        this.window = dialog;
        SwgUtil.setCenter(window, 720.0, 400.0);
        // setVisible on a modal dialog blocks until close() disposes it, so the return that
        // follows reads the final resBool.
        window.setVisible(true);
        return resBool;
    }
}
