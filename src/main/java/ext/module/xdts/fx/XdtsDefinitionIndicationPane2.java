/*
 * Builds the options pane for writing table definitions into an Excel workbook: a template path,
 * an output path, an open-after-write checkbox, and execute and close buttons. Both paths get
 * defaults when the pane is built, and the output name carries a timestamp. Execute opens an
 * InnerProcessingPane whose doConnect calls creatDefinitione. That method loads words and, for the
 * objects ticked in the parent's selection pane, models and table metadata for the parent's
 * profile. It then fills the template through InnerDefinitionCreator, writes the result,
 * optionally opens it and closes the progress pane. The processingPane field is shared state: it
 * must be set before creatDefinitione or the creator's msg runs.
 */
package ext.module.xdts.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.sql.context.SqlTableMetadata;
import ext.libx.etc.model.EtcWord;
import ext.libx.etc.util.EtcWordUtil;
import ext.module.xdts.common.XdtsDefinitionCreator;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.stub.XdtsSchemaStub;
import ext.module.xdts.stub.XdtsWordStub;
import ext.module.xmmd.model.XmmdModel;
import ext.scf4.fx.HfxProcessingPane;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.stage.FileChooser;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * テンプレートファイルデータ表示ペイン。
 * テーブル定義エクセルを出力します。
 */
class XdtsDefinitionIndicationPane2 extends FxDecoratePane {

    /**
     * コンポーネント。
     */
    FxFlowPane centerPane = new FxFlowPane(11);

    //<editor-fold defaultstate="collapsed" desc="コンポーネント">

    FxTextField templeteFilePathField = new FxTextField();
    /**
     * Both browse buttons share one FileChooser; the template uses an open dialog, the destination
     * a save dialog.
     */
    FxButton templeteFileChooseButton = FxUtil.createBrowsButton(null);
    FxTextField destFilePathField = new FxTextField();
    FxButton destFileChooseButton = FxUtil.createBrowsButton(null);
    FileChooser fileChooser = new FileChooser();
    /**
     * Ticked by default in initComponent; when ticked, the written workbook is passed to
     * AwtUtil.openFile right after writing.
     */
    FxCheckBox fileOpenCheckBox = new FxCheckBox(); //作成ファイルの自動外部アプリオープン。

    Button executeButton;
    Button closeButton;

    //</editor-fold>

    XdtsDefinitionCreatePane parentPane;

    /**
     * 進捗ペイン。
     */
    InnerProcessingPane processingPane;

    //<editor-fold defaultstate="collapsed" desc="コンストラクタ">
    /**
     * コンストラクタ。
     * スキーマオブジェクトは後で親ペインより取得。
     *
     * @param parentPane 親ペイン
     * @throws Exception 例外
     */
    public XdtsDefinitionIndicationPane2(XdtsDefinitionCreatePane parentPane) throws Exception {
        // parentPane is stored before initComponent and later supplies the profile, the schema
        // selection, the stage, the title and close.
        this.parentPane = parentPane;
        initComponent();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="コンポーネント">
    protected void initComponent() throws Exception {
        // 実行ボタン。
        executeButton = FxUtil.createExecuteButton();
        executeButton.setOnAction(actionEventHandler);
        addControlNode(executeButton);

        // 閉じるボタン。
        closeButton = FxUtil.createCloseButton();
        closeButton.setOnAction(actionEventHandler);
        addControlNode(closeButton);

        templeteFilePathField.setPrefColumnCount(100);
        templeteFileChooseButton.setOnAction(actionEventHandler);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("テンプレート"), templeteFilePathField, templeteFileChooseButton);
        centerPane.addNodeUnit(nodeUnit);

        destFilePathField.setPrefColumnCount(100);
        destFileChooseButton.setOnAction(actionEventHandler);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().destination), destFilePathField, destFileChooseButton);
        centerPane.addNodeUnit(nodeUnit);

        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().openFile), fileOpenCheckBox);
        centerPane.addNodeUnit(nodeUnit);
        fileOpenCheckBox.setSelected(true);
        
        setCenter(centerPane);

        //ファイル初期値セット。
        /*
         * テンプレートファイル設定。
         * */
        File tempateDir = new File(AfbApplication.getInstance().toReal("${APP}resource/template/"));
        File templeteFile = new File(tempateDir, "table_definition.xlsx");
        templeteFilePathField.setText(templeteFile.getPath());

        /*
         * 出力先ファイル設定。
         * */
        File destDir = new File(AfbApplication.getInstance().toReal("${APP}export/"));
        // The default output name embeds a timestamp from create_yyyyMMdd_HHmmssSSS, computed once
        // when the pane is built, in the export folder.
        String destFileName = "table_definition_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS() + ".xlsx";
        File destFile = new File(destDir, destFileName);
        destFilePathField.setText(destFile.getPath());

        FxUtil.defaultInitialize(this);
    }

    @Override
    protected void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);

        if( ev.getSource() == templeteFileChooseButton ){

            FxUtil.initFileChooser(fileChooser, templeteFilePathField.getText());
            File selectedFile = fileChooser.showOpenDialog(parentPane.getStage());
            if (selectedFile != null) {
                templeteFilePathField.setText(selectedFile.getPath());
            }

        }else if( ev.getSource() == destFileChooseButton ){

            FxUtil.initFileChooser(fileChooser, destFilePathField.getText());
            File selectedFile = fileChooser.showSaveDialog(parentPane.getStage());
            if (selectedFile != null) {
                destFilePathField.setText(selectedFile.getPath());
            }
        }else if (ev.getSource() == executeButton) {
            // A new processing pane per run, stored in the field before show because
            // creatDefinitione and InnerDefinitionCreator write progress to its console.
            processingPane = new InnerProcessingPane();
            processingPane.show(parentPane.title, parentPane.getStage());

        }else if( ev.getSource() == closeButton ){
            parentPane.close();
        }
    }
    //</editor-fold>

    /**
     * 実際のテーブル定義作成処理を行います。
     *
     * @throws Exception 例外
     */
    protected void creatDefinitione() throws Exception {
        
        //<editor-fold defaultstate="collapsed" desc="ワード">
        processingPane.consolePane.addLine("スキーマオブジェクトを取得中...");

        // Words for the parent profile's data id go into a fresh word manager that is then handed
        // to the creator.
        List<EtcWord> wordList = XdtsWordStub.getInstance().getWordList(parentPane.profile.getDataId());
        DtsWordManager wordManager = new DtsWordManagerImpl();

        EtcWordUtil.setWordCollection(wordManager, wordList);
        //</editor-fold>

        List<XdtsSchemaObject> schemaObjectList = parentPane.schemaObjectSelectionPane.getSelecteSchemaObjectList();
        // Only the names of the objects ticked in the parent's selection pane are sent; models and
        // metadata come back as maps keyed by name.
        List<String> objectNameList = XdtsUtil.toNameList(schemaObjectList);
        Map<String, XmmdModel> xmmdMap = XdtsSchemaStub.getInstance().getXmmdModelMap(parentPane.profile.getDataId(), objectNameList);
        processingPane.consolePane.addLine("xmmdMap.size()=" + xmmdMap.size());

        Map<String, SqlTableMetadata> tableMetadataMap = XdtsSchemaStub.getInstance().getTableMetadataMap(parentPane.profile.getDataId(), objectNameList);

        // Models are copied into a list in the map's own iteration order, which is the order
        // handed to the creator.
        List<XmmdModel> xmmdList = new ArrayList<>();
        for( Map.Entry<String, XmmdModel> mapEntry:xmmdMap.entrySet()){
            xmmdList.add(mapEntry.getValue());
        }

        /*
         * テンプレートファイルを読み込みます。
         * */
        processingPane.consolePane.addLine("テンプレートを読み込み中...");
        processingPane.consolePane.addLine("ファイル=" + templeteFilePathField.getText());
        File templateFile = new File(templeteFilePathField.getText());
        // The template must exist; this check runs before any stream is opened on it.
        BcFileUtil.notEexistsException(templateFile);
        Workbook workbook = PoiWorkbookUtil.createWorkbook(new FileInputStream(templateFile) );

        InnerDefinitionCreator definitionCreator = new InnerDefinitionCreator();
        // The creator fills the template workbook in memory; nothing reaches disk until
        // writeWorkbook below.
        definitionCreator.create(xmmdList, wordManager, tableMetadataMap, workbook);

        /*
         * ワークブックファイルを書き込みます。
         * */
        File destFile = new File(destFilePathField.getText());
        PoiWorkbookUtil.writeWorkbook(workbook, destFile);
        

        // Opening happens only after the write has returned and only when the checkbox is ticked.
        if( fileOpenCheckBox.isSelected() ){
            AwtUtil.openFile(destFile);
        }

        // Closing the processing pane is handed to FxPlatform.runLater instead of being done
        // inline; an error while closing is only logged.
        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    processingPane.close();
                } catch (Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    /**
     * テーブル定義作成クラス。
     * 途中経過を進捗ペインに出力するためのInnerクラス。
     */
    class InnerDefinitionCreator extends XdtsDefinitionCreator{

        /**
         * コンストラクタ。
         * @throws Exception 例外
         */
        public InnerDefinitionCreator() throws Exception {
        }

        /**
         * Each progress message still goes to the base msg first, then is also added as a line to
         * the current processing pane's console.
         */
        @Override
        protected void msg(String msg) throws Exception {
            super.msg(msg);
            processingPane.consolePane.addLine(msg);
        }
    }

    /**
     * Progress pane whose doConnect runs the whole creation; loopL1 is left empty.
     */
    class InnerProcessingPane extends HfxProcessingPane {

        /**
         * コンストラクタ。
         *
         * @throws Exception 例外
         */
        public InnerProcessingPane() throws Exception {

        }

        @Override
        protected void doConnect() {
            try {
                creatDefinitione();
            } catch (Exception ex) {
                // Any failure, including a missing template, goes to exceptionOccurred; the steps
                // after the failing one do not run, so the file may be unwritten and the runLater
                // close at the end is never queued.
                exceptionOccurred(ex);
            }
        }

        @Override
        protected void loopL1() {
        }

    }
}
