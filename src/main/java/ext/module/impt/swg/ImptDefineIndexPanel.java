/*
 * Edits one import definition index record in a modal dialog and can attach a definition file to
 * it. showAsDialog is the entry point: it loads or creates the record through setDataId, builds
 * the modal JDialog, stores it in window for close, and blocks until the dialog is disposed.
 * okButtonAction checks the code, name and file path, uploads any chosen file to the server
 * temporary directory and copies the form into defineIndex. It then saves the record with
 * putDefineIndex, and only this path sets resBool to true. The Cancel button and the window close
 * box both go through cancelButtonAction, so showAsDialog returns false in those cases.
 */
package ext.module.impt.swg;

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
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.stub.ImptGeneralStub;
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

public class ImptDefineIndexPanel extends SwgDecoratePanel {

    private static final long serialVersionUID = 6362726440747051428L;

    protected SwgNumberField idField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField codeField = new SwgTextField();
    protected SwgTextField nameField = new SwgTextField();
    protected SwgNumberField classIdField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgNumberField displayNoField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField noteField = new SwgTextField();
    protected SwgNumberField fileResourceIdField = new SwgNumberField(-1, 0, false, "-1");
    protected SwgTextField fileResourceNameField = new SwgTextField();

    protected SwgTextField defFilePathField = new SwgTextField();
    protected SwgButton defFileBrowsButton = new SwgButton("参照");
    protected SwgFileChooser fileChooser = new SwgFileChooser();

    /**
     * Created in the constructor with the client container's agent; used only to upload the
     * definition file when OK is pressed.
     */
    protected ScfFileUploader fileUploader;

    /**
     * The record being edited: loaded or created by setDataId, filled from the form on OK, and set
     * to null on cancel.
     */
    protected ImptDefineIndex defineIndex;

    /**
     * Return value of showAsDialog; reset to false by setDataId and set to true only after
     * putDefineIndex succeeds.
     */
    protected boolean resBool;

    /**
     * The dialog hosting this panel, assigned in showAsDialog; close disposes it, so close
     * requires showAsDialog to have run first.
     */
    protected Window window;

    /**
     * Holds the panel so the anonymous listener below can pass it as the file chooser's parent,
     * since this inside the listener is the listener.
     */
    protected Component thisComp;

    /**
     * コンストラクタ
     */
    public ImptDefineIndexPanel() throws Exception {

        // The buttons are created with their captions here, and their actions arrive through
        // okButtonAction and cancelButtonAction.
        this.setBorderSize(20, 40, 10, 10);
        this.setLine();
        this.setOkButton(BcWords.getInstance().completion);
        this.setCancelButton(BcWords.getInstance().cancel);

        this.thisComp = this;

        this.defFileBrowsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {

                // 定義ファイル
                ImptDefineIndexPanel.this.fileChooser.resetChoosableFileFilters();
                // An existing path preselects that file, so the chooser opens where the user last
                // pointed.
                if (!BcStringUtil.isEmpty(ImptDefineIndexPanel.this.defFilePathField.getText())) {
                    ImptDefineIndexPanel.this.fileChooser
                            .setSelectedFile(new File(ImptDefineIndexPanel.this.defFilePathField.getText()));
                }
                // Only an approved choice updates the path field; cancelling or an error leaves
                // the previous text as it was.
                switch (ImptDefineIndexPanel.this.fileChooser.showDialog(ImptDefineIndexPanel.this.thisComp, "選択")) {
                case JFileChooser.APPROVE_OPTION:
                    ImptDefineIndexPanel.this.defFilePathField
                    .setText(ImptDefineIndexPanel.this.fileChooser.getSelectedFile().getPath());
                    break;
                case JFileChooser.CANCEL_OPTION:
                    break;
                default:
                    break;
                }
            }
        });

        // These fields are filled only from the server record, so the user cannot edit them.
        this.idField.setEditable(false);
        this.fileResourceIdField.setEditable(false);
        this.fileResourceNameField.setEditable(false);
        // The uploader is created before initComponent, after the browse listener is attached.
        this.fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
        this.initComponent();
    }

    /**
     * 画面項目の初期化を行います。
     */
    protected void initComponent() {

        // Labels sit in an 80-pixel column at x=0, and fields start at 80 plus colGap; each row
        // moves down by rowHeight plus rowGap. For example, with rowHeight 24 and rowGap 6, ID is
        // at y=24 and the code row at y=54.
        int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rowGap = SwgUtil.getRowDiff(this.getFont());
        int colGap = SwgUtil.getColDiff(this.getFont());

        int c1x = 0;
        int c1w = 80;
        int c2x = c1x + c1w + colGap;
        int ly = rowHeight;
        // ID
        SwgUtil.setLocation(this.centerPanel, new JLabel("ID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.idField, c2x, ly, 60, rowHeight);

        // コード
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("コード", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.codeField, c2x, ly, 120, rowHeight);

        // 名称
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("名称", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.nameField, c2x, ly, 400, rowHeight);

        // 区分ID
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("区分ID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.classIdField, c2x, ly, 60, rowHeight);

        // 表示順位
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("表示順位", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.displayNoField, c2x, ly, 60, rowHeight);

        // 備考
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("備考", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.noteField, c2x, ly, 300, rowHeight);

        // リソースID
        ly += rowHeight + rowGap;
        // The second step leaves one empty row between the record fields and the file resource
        // fields.
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("リソースID", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.fileResourceIdField, c2x, ly, 60, rowHeight);

        // リソース名
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("リソース名", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.fileResourceNameField, c2x, ly, 400, rowHeight);

        // 定義ファイル
        ly += rowHeight + rowGap;
        SwgUtil.setLocation(this.centerPanel, new JLabel("定義ファイル", SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
        SwgUtil.setLocation(this.centerPanel, this.defFilePathField, c2x, ly, 520, rowHeight);
        // The browse button sits right after the 520-pixel path field on the same row.
        SwgUtil.setLocation(this.centerPanel, this.defFileBrowsButton, c2x + 520, ly, -1, rowHeight);

        ly += rowHeight + rowGap;
    }

    /**
     * 元オブジェクトを設定します。
     */
    protected void setDataId(int defineIndexId) throws Exception {

        // The result is cleared first, so an earlier result from this panel cannot leak into the
        // next showAsDialog call.
        this.resBool = false;

        // Any id of zero or less creates a new record; only the ID field is refreshed, and the
        // other fields keep whatever text they already hold.
        if (defineIndexId <= 0) {
            this.defineIndex = new ImptDefineIndex();

            this.idField.setText(Integer.toString(this.defineIndex.getDataId()));
        } else {
            // An existing record is fetched from the server and its values are copied into the
            // editable fields.
            this.defineIndex = ImptGeneralStub.getInstance().getDefineIndex(defineIndexId);

            this.idField.setText(Integer.toString(this.defineIndex.getDataId()));
            this.codeField.setText(this.defineIndex.code);
            this.nameField.setText(this.defineIndex.name);
            this.classIdField.setText(Integer.toString(this.defineIndex.classId));
            this.displayNoField.setText(Integer.toString(this.defineIndex.displayNo));
            this.noteField.setText(this.defineIndex.note);

            // The attached file resource is looked up by the fileResourceId stored on the record,
            // and its id and file name fill the read-only fields.
            ScfFileResource fileResource = ImptGeneralStub.getInstance().getFileResource(this.defineIndex.fileResourceId);
            this.fileResourceIdField.setText(Integer.toString(fileResource.getDataId()));
            this.fileResourceNameField.setText(fileResource.fileName);
        }
    }

    @Override
    protected void okButtonAction() throws Exception {

        // Each check adds its messages to msgList; if any are collected, they are all shown in one
        // warning, and nothing is uploaded or saved.
        ArrayList msgList = new ArrayList();

        // code
        BcDataCheckUtil.textNotNullable(this.codeField.getText(), "コード", msgList);

        // name
        BcDataCheckUtil.textNotNullable(this.nameField.getText(), "名称", msgList);

        File defFile = null;

        // 定義ファイル
        if (!BcStringUtil.isEmpty(this.defFilePathField.getText())) {
            defFile = new File(this.defFilePathField.getText());
            if (defFile.exists() == false) {
                msgList.add("定義ファイルが存在しません。");
            }
        }

        if (msgList.size() > 0) {
            JOptionPane.showMessageDialog(this, SwgUtil.createMessageComponent(null, msgList),
                    BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);

            return;
        }

        if (defFile != null) {
            // The file goes to the server temporary directory, and mon.sync waits on the monitor
            // given to the upload before the record is saved.
            String svDirPath = ScfFileStub.getInstance().getTemporaryDirPath();
            BcMonitor mon = new BcMonitor();
            this.fileUploader.upload(defFile, svDirPath, mon, null);
            mon.sync();
        }

        // コード
        this.defineIndex.code = this.codeField.getText();

        // 名称
        this.defineIndex.name = this.nameField.getText();

        // 区分ID
        this.defineIndex.classId = this.classIdField.getBigDecimal().intValue();

        // 表示順位
        this.defineIndex.displayNo = this.displayNoField.getBigDecimal().intValue();

        // 備考
        this.defineIndex.note = this.noteField.getText();

        // 保存
        if (defFile != null) {
            // Only the bare file name is passed, not the local path; the file itself was uploaded
            // to the temporary directory above.
            ImptGeneralStub.getInstance().putDefineIndex(this.defineIndex, defFile.getName());
        } else {
            ImptGeneralStub.getInstance().putDefineIndex(this.defineIndex, null);
        }

        // This is set only after the save returns; if putDefineIndex throws, resBool stays false
        // and the dialog stays open.
        this.resBool = true;

        this.close();
    }

    @Override
    protected void cancelButtonAction() throws Exception {
        // resBool is not touched here, so it keeps the false value set by setDataId and
        // showAsDialog returns false.
        this.defineIndex = null;

        this.close();
    }

    /**
     * このパネルが配置されるダイアログを閉じます。
     */
    @Override
    public void close() {
        this.window.dispose();
    }

    /**
     * ダイアログ内に設定して表示します。
     *
     * @return 処理実行した場合は true
     */
    public boolean showAsDialog(int defineIndexId, Component ownerCompo) throws Exception {

        // The record is loaded before the dialog is built, so a failed lookup throws before any
        // window appears.
        this.setDataId(defineIndexId);

        JDialog dialog = SwgUtil.createDialog(ownerCompo);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setModal(true);
        dialog.setResizable(false);
        // Closing is handled by the listener below, so the close box acts like Cancel; exceptions
        // from the cancel action are only logged.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent ev) {
                try {
                    ImptDefineIndexPanel.this.cancelButtonAction();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
        // This must be assigned before setVisible, because the modal call blocks and close needs
        // window to dispose it.
        this.window = dialog;

        dialog.setTitle(ImptWords.getInstance().データ取込定義);
        dialog.setIconImage(AwtImageHelper.getWindowIconImage());

        SwgUtil.setCenter(dialog, 700, 420);
        // A modal dialog blocks here until close disposes it; the result set by okButtonAction or
        // cancelButtonAction is then returned.
        dialog.setVisible(true);

        return this.resBool;
    }

}
