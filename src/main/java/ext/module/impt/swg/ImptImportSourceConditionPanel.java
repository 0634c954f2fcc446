/*
 * A wizard step that collects where an import or conversion reads its data and which import
 * definition it uses, then hands these to the next step. The parent ImptImportPanel held in pa is
 * the shared state. The constructor reads pa.mode and pa.defineIndexList, and the Next action
 * writes pa.defineIndex, pa.importDefine, pa.importCondition fields and pa.sourceFileList before
 * calling pa.setPanel to move to the mapping panel. Mode 11 lays out the import rows and mode 21
 * adds a conversion format and an output file. preShow restores the last definition and source
 * paths from the general config document, and saveFilePath writes them back after each approved
 * browse dialog.
 */
package ext.module.impt.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.stub.ImptGeneralStub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.InetAddress;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;

/*
 * 取込対象条件設定画面
 */
public class ImptImportSourceConditionPanel extends SwgDecoratePanel implements SwgWizerdStep{
    private static final long serialVersionUID = 7734045687969523945L;

    /**
     * Items are added in the same order as pa.defineIndexList, so a selected index i always names
     * list entry i. Index 0 is treated as "use a definition file chosen on disk" rather than a
     * stored definition.
     */
    protected SwgComboBox   importModeCombo = new SwgComboBox();

    /**
     * This label, its field and its button are enabled only while combo index 0 is selected; the
     * item listener in the constructor toggles all three together.
     */
    protected SwgLabel      defineFileLabel = new SwgLabel( ImptWords.getInstance().データ取込定義, SwingConstants.RIGHT);
    protected SwgTextField  defineFilePathField = new SwgTextField();
    protected SwgButton     defineFileBrowsButton = new SwgButton( "参照");

    protected SwgLabel      sourceFileLabel = new SwgLabel( "データソース", SwingConstants.RIGHT);
    protected SwgTextField  sourceFilePathField = new SwgTextField();
    protected SwgButton     sourceFileBrowsButton = new SwgButton( "参照");

    protected SwgLabel      logFileLabel = new SwgLabel( "ログファイル", SwingConstants.RIGHT);
    protected SwgTextField  logFilePathField = new SwgTextField();
    protected SwgButton     logFileBrowsButton = new SwgButton( "参照");

    /**
     * Laid out and read only in mode 21; transExchange copies its text into pa.outpuFilePath.
     */
    protected SwgTextField  outputFilePathField = new SwgTextField();
    protected SwgButton     outputFileBrowsButton = new SwgButton( "参照");

    protected String[]      exchengFormatNames = new String[] {"CSV（カンマ区切り）"};
    protected SwgComboBox   exchengFormatCombo = new SwgComboBox();

    /**
     * Created lazily by the first browse click and then shared by every browse button, so each
     * handler resets its filters before showing it.
     */
    protected SwgFileChooser    fileChooser;

    /**
     * Must already have mode and defineIndexList set when passed to the constructor, because both
     * are read during construction.
     */
    protected ImptImportPanel     pa;

    /*
     * コンストラクタです。
     */
    public ImptImportSourceConditionPanel( ImptImportPanel pa) throws Exception{
        this.pa = pa;

        this.setBorderSize( 64,48, 10,10);
        this.setLine();
        this.setNextButton( BcWords.getInstance().next_arrow);
        this.setCancelButton( BcWords.getInstance().cancel);

        // If defineIndexList is empty the combo gets no items and getSelectedIndex returns -1, so
        // the later defineIndexList.get call throws; nextButtonAction catches that and shows it in
        // an error dialog.
        for( int i=0; i<pa.defineIndexList.size(); i++){
            ImptDefineIndex defineIndex = pa.defineIndexList.get( i);
            this.importModeCombo.addItem( defineIndex.name);    //  取込モード
        }

        // Any mode other than 11 or 21 lays out nothing, and nextButtonAction ignores it too.
        switch( pa.mode){
        case 11:
            this.setImportComponent();        //  取込
            break;

        case 21:
            for( int i=0; i<this.exchengFormatNames.length; i++){
                this.exchengFormatCombo.addItem( this.exchengFormatNames[ i]);    //  変換フォーマット
            }
            this.setExchangeComponent();        //  変換
            break;
        }

        this.setDescription( ImptWords.getInstance().データ取込定義 + "及びデータソースを設定して下さい。", -1);

        // The listener is added after the combo is filled, so it does not run for the initial
        // selection. The define row starts enabled, which matches index 0 being selected first.
        this.importModeCombo.addItemListener( new ItemListener(){
            @Override
            public void itemStateChanged( ItemEvent ev ){
                // JComboBox also fires DESELECTED for the item being left; skipping it keeps the
                // enable state from being computed twice per change.
                if( ev.getStateChange() != ItemEvent.SELECTED){
                    return;
                }

                //  先頭（定義ファイル指定）選択時のみ定義ファイル欄を有効にします。
                boolean tmpBool = ImptImportSourceConditionPanel.this.importModeCombo.getSelectedIndex() == 0;
                ImptImportSourceConditionPanel.this.defineFileLabel.setEnabled( tmpBool);
                ImptImportSourceConditionPanel.this.defineFilePathField.setEnabled( tmpBool);
                ImptImportSourceConditionPanel.this.defineFileBrowsButton.setEnabled( tmpBool);
            }
        });

        // All three buttons share one listener; actionPerformed2 tells them apart by comparing
        // ev.getSource().
        this.defineFileBrowsButton.addActionListener( this.actionListener);
        this.sourceFileBrowsButton.addActionListener( this.actionListener);
        this.logFileBrowsButton.addActionListener( this.actionListener);
    }

    /*
     *  取込コンポーネントを設定します。
     */
    protected void setImportComponent() throws Exception{
        // Rows start one rowHeight down and each row adds rowHeight + rowGap. With rowHeight 24
        // and rowGap 6, the format, define and source rows land at y 24, 54 and 84. Labels are 140
        // wide at x 0, fields start at 140 + colGap, and each browse button sits at the field's
        // right edge, 500 further on.
        int rowHeight = SwgUtil.getTextFieldHeight( getFont(), null);
        int rowGap = SwgUtil.getRowDiff( getFont());
        int colGap = SwgUtil.getColDiff( getFont());

        int c1x = 0;              //  項目名　x
        int c1w = 140;
        int c2x = c1x + c1w + colGap;

        int ly = rowHeight;

        SwgUtil.setLocation( this.centerPanel, new JLabel( "ソースのフォーマット", SwingConstants.RIGHT), c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.importModeCombo, c2x,ly, 500.0,rowHeight);
        this.importModeCombo.setMaximumRowCount( 16);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, this.defineFileLabel, c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.defineFilePathField, c2x,ly, 500.0,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.defineFileBrowsButton, c2x + 500,ly, -1.0,rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, this.sourceFileLabel, c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.sourceFilePathField, c2x,ly, 500.0,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.sourceFileBrowsButton, c2x + 500,ly, -1.0,rowHeight);
        ly += rowHeight + rowGap;
    }

    /*
     * 変換コンポーネントを設定します。
     */
    protected void setExchangeComponent() throws Exception{
        int rowHeight = SwgUtil.getTextFieldHeight( getFont(), null);
        int rowGap = SwgUtil.getRowDiff( getFont());
        int colGap = SwgUtil.getColDiff( getFont());

        int c1x = 0;              //  項目名　x
        int c1w = 140;
        int c2x = c1x + c1w + colGap;

        int ly = rowHeight;

        // The first three rows use the same positions as setImportComponent, so both modes share
        // the top of the form.
        SwgUtil.setLocation( this.centerPanel, new JLabel( "ソースのフォーマット", SwingConstants.RIGHT), c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.importModeCombo, c2x,ly, 500.0,rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, this.defineFileLabel, c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.defineFilePathField, c2x,ly, 500.0,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.defineFileBrowsButton, c2x + 500,ly, -1.0,rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, this.sourceFileLabel, c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.sourceFilePathField, c2x,ly, 500.0,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.sourceFileBrowsButton, c2x + 500,ly, -1.0,rowHeight);
        ly += rowHeight + rowGap;

        // Two increments with no component leave two blank rows. With rowHeight 24 and rowGap 6,
        // the format row lands at y 174 and the output row at y 204.
        ly += rowHeight + rowGap;

        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, new JLabel( "変換フォーマット", SwingConstants.RIGHT), c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.exchengFormatCombo, c2x,ly, 360.0,rowHeight);
        ly += rowHeight + rowGap;

        SwgUtil.setLocation( this.centerPanel, new JLabel( "出力先ファイル", SwingConstants.RIGHT), c1x,ly, c1w,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.outputFilePathField, c2x,ly, 500.0,rowHeight);
        SwgUtil.setLocation( this.centerPanel, this.outputFileBrowsButton, c2x + 500,ly, -1.0,rowHeight);

        // Registered here, not in the constructor, so the output button responds only in mode 21.
        // It resets the filters but keeps the dialog type and selection mode left by an earlier
        // browse. Its dialog is parented to pa, and the chosen path is not saved to the config.
        this.outputFileBrowsButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent ev){
                if( ImptImportSourceConditionPanel.this.fileChooser == null){
                    ImptImportSourceConditionPanel.this.fileChooser = new SwgFileChooser();
                }
                ImptImportSourceConditionPanel.this.fileChooser.resetChoosableFileFilters();

                switch( ImptImportSourceConditionPanel.this.fileChooser.showDialog( ImptImportSourceConditionPanel.this.pa, "選択")){
                case JFileChooser.APPROVE_OPTION:
                    ImptImportSourceConditionPanel.this.outputFilePathField.setText( ImptImportSourceConditionPanel.this.fileChooser.getSelectedFile().getPath());
                    break;
                }
            }
        });
        ly += rowHeight + rowGap;
    }

    /*
     * アクションを実行します。
     */
    @Override
    protected void actionPerformed2( ActionEvent ev) throws Exception{
        // The parent's handling runs first, then the matching browse button's branch.
        super.actionPerformed2( ev);
        if( ev.getSource() == this.defineFileBrowsButton){
            if( this.fileChooser == null){
                this.fileChooser = new SwgFileChooser();
            }
            // Because the chooser is shared, each branch sets it back to single-file open before
            // use; otherwise a setting left by another button would carry over.
            this.fileChooser.setDialogType( JFileChooser.OPEN_DIALOG);
            this.fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
            this.fileChooser.setMultiSelectionEnabled( false);
            this.fileChooser.resetChoosableFileFilters();

            // Preselects the current path so the dialog opens at it; skipped when the field is
            // empty.
            if( !BcStringUtil.isEmpty( this.defineFilePathField.getText())){
                this.fileChooser.setSelectedFile( new File( this.defineFilePathField.getText()));
            }

            switch( this.fileChooser.showDialog( this, "選択")){
            case JFileChooser.APPROVE_OPTION:
                this.defineFilePathField.setText( this.fileChooser.getSelectedFile().getPath());
                // pa.definefFile is set right away so that saveFilePath persists the new
                // definition path. transImport replaces this value when Next is pressed.
                this.pa.definefFile = new File( this.defineFilePathField.getText());
                this.saveFilePath();
                break;
            }
        }
        else if( ev.getSource() == this.sourceFileBrowsButton){
            if( this.fileChooser == null){
                this.fileChooser = new SwgFileChooser();
            }
            this.fileChooser.setDialogType( JFileChooser.OPEN_DIALOG);
            this.fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
            this.fileChooser.setMultiSelectionEnabled( false);
            this.fileChooser.resetChoosableFileFilters();

            if( !BcStringUtil.isEmpty( this.sourceFilePathField.getText())){
                this.fileChooser.setSelectedFile( new File( this.sourceFilePathField.getText()));
            }

            switch( this.fileChooser.showDialog( this, "選択")){
            case JFileChooser.APPROVE_OPTION:
                this.sourceFilePathField.setText( this.fileChooser.getSelectedFile().getPath());
                // saveFilePath also rewrites the definition path when pa.definefFile is non-null,
                // not only the source path.
                this.saveFilePath();
                break;
            }
        }
        else if( ev.getSource() == this.logFileBrowsButton){
            if( this.fileChooser == null){
                this.fileChooser = new SwgFileChooser();
            }
            this.fileChooser.setDialogType( JFileChooser.OPEN_DIALOG);
            this.fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY);
            this.fileChooser.setMultiSelectionEnabled( false);
            this.fileChooser.resetChoosableFileFilters();

            // Unlike the other two branches, the current log path is not preselected. saveFilePath
            // stores only the definition and source paths, so the log path is not persisted.
            switch( this.fileChooser.showDialog( this, "選択")){
            case JFileChooser.APPROVE_OPTION:
                this.logFilePathField.setText( this.fileChooser.getSelectedFile().getPath());
                this.saveFilePath();
                break;
            }
        }
    }

    /*
     * 次ボタンのアクションを実行します。
     */
    @Override
    protected void nextButtonAction(){

        // A failure in either transition is logged and shown, and the wizard stays on this step.
        // The checks that show their own dialog and return without throwing also leave the step
        // unchanged.
        switch( this.pa.mode){
        case 11:       //  取込
            try{
                this.transImport();
            }
            catch( Exception ex){
                BcLogUtil.error( ex);
                JOptionPane.showMessageDialog( this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                return;
            }
            break;

        case 21:       // 変換
            try{
                this.transExchange();
            }
            catch( Exception ex){
                BcLogUtil.error( ex);
                JOptionPane.showMessageDialog( this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                return;
            }
            break;
        }
    }

    /*
     * 取込処理へ遷移します。
     */
    protected void transImport() throws Exception{
        // The selected combo index picks the matching definition entry, whose processId becomes
        // the condition's process id.
        this.pa.defineIndex = this.pa.defineIndexList.get( this.importModeCombo.getSelectedIndex());
        this.pa.importCondition.processId = this.pa.defineIndex.processId;

        // Reset so that, for a stored definition, saveFilePath no longer writes a definition path
        // left from an earlier file choice.
        this.pa.definefFile = null;
        if( this.importModeCombo.getSelectedIndex() == 0){
            //  取込定義ファイル
            this.pa.definefFile = new File( this.defineFilePathField.getText());
            // A missing file shows a message and returns normally, so nextButtonAction sees no
            // exception and no panel switch happens.
            if( !this.pa.definefFile.exists()){
                JOptionPane.showMessageDialog( this, ImptWords.getInstance().データ取込定義 + "ファイルが存在しません。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                return;
            }

            this.pa.importCondition.defFileName = this.pa.definefFile.getName();   //  定義ファイル名

            //  定義ファイルを解析します。
            ImptImportDefineParser importDefineParser = new ImptImportDefineParser();
            // The parsed definition replaces any definition loaded by an earlier press of Next.
            this.pa.importDefine = importDefineParser.parse( this.pa.definefFile);
        }
        else{
            // Stored definitions are recorded by data id and loaded through the stub by their
            // fileResourceId.
            this.pa.importCondition.defineIndexId = this.pa.defineIndex.getDataId();  //  定義ID

            //  定義ファイルをロードします。
            this.pa.importDefine = ImptGeneralStub.getInstance().getImportDefine( this.pa.defineIndex.fileResourceId);
        }

        BcLogUtil.debug( new StringBuilder( "pa.importDefine=").append( this.pa.importDefine).toString());

        File sourceFile = new File( this.sourceFilePathField.getText());

        this.pa.sourceFileList.clear();
        // Import mode accepts exactly one regular file. A directory, and also a path that does not
        // exist, both fall to the exception at the end.
        if( sourceFile.isFile()){
            this.pa.sourceFileList.add( sourceFile);                   //  ソースファイル

            // Gives the form //host/path. For host pc01 and path C:\data\a.csv this is
            // //pc01/C:\data\a.csv. getLocalHost can throw UnknownHostException, which reaches
            // nextButtonAction.
            this.pa.importCondition.sourceUrl = new StringBuilder( "//").append( InetAddress.getLocalHost().getHostName()).append( "/").append( sourceFile.getPath()).toString();     //  ソースURI

            if( this.pa.sourceFileList.size() > 0){
                //  処理の継続ではない場合のみ以下の処理を行う
                if( this.pa.importCondition.resumeImportId <= 0){
                    //  既に同じ更新日時で取り込んだ履歴が存在するかを確認
                    for( int i=0; i<this.pa.sourceFileList.size(); i++){
                        File file = this.pa.sourceFileList.get( i);

                        // A history entry with the same last-modified time triggers one
                        // confirmation, and a matching byte length as well triggers a second. Any
                        // answer other than Yes ends the step without an error dialog.
                        ImptImportContext tmpImportContext = ImptGeneralStub.getInstance().getImportContextByLastModified( file);
                        if( tmpImportContext != null){
                            String msg = new StringBuilder( String.valueOf( file.getName())).append( " と同じ更新日時のファイルを取り込んだ履歴があります。処理を続けますか？").toString();
                            if( JOptionPane.showConfirmDialog( this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
                                return;
                            }

                            //  ファイルサイズも同じ場合は処理を行うか確認します。
                            if( file.length() == tmpImportContext.fileSize){
                                msg = new StringBuilder( "ファイルサイズも同じです。処理を続けますか？ （").append( file.length()).append( " Byte)").toString();

                                if( JOptionPane.showConfirmDialog( this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
                                    return;
                                }
                            }
                        }
                    }
                }

                // Copied from the field as typed; no existence check is made on this path.
                this.pa.importCondition.logFilePath = this.logFilePathField.getText();

                int processId = this.pa.importCondition.processId;
                // Switches only after all checks pass, so the mapping panel sees a filled
                // sourceFileList and importCondition.
                this.pa.setPanel( ImptImportMappingPanel.class.getName());                     //  設定画面
            }
            else{
                JOptionPane.showMessageDialog( this, "取込対象のファイルが存在しません。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        else{
            throw new Exception( "ディレクトリは選択できません。");
        }
    }

    /*
     * 変換処理へ遷移します。
     */
    protected void transExchange() throws Exception{
        // Mirrors transImport, but pa.definefFile is not cleared, and defFileName and
        // defineIndexId are not set.
        this.pa.defineIndex = this.pa.defineIndexList.get( this.importModeCombo.getSelectedIndex());
        this.pa.importCondition.processId = this.pa.defineIndex.processId;

        if( this.importModeCombo.getSelectedIndex() == 0){
            //  取込定義ファイル
            this.pa.definefFile = new File( this.defineFilePathField.getText());
            if( !this.pa.definefFile.exists()){
                JOptionPane.showMessageDialog( this, ImptWords.getInstance().データ取込定義 + "ファイルが存在しません。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
                return;
            }

            ImptImportDefineParser importDefineParser = new ImptImportDefineParser();
            this.pa.importDefine = importDefineParser.parse( this.pa.definefFile);
        }
        else{
            this.pa.importDefine = ImptGeneralStub.getInstance().getImportDefine( this.pa.defineIndex.fileResourceId);
        }

        File sourceFile = new File( this.sourceFilePathField.getText());

        this.pa.sourceFileList.clear();
        // Conversion mode also accepts a directory.
        if( sourceFile.isFile()){
            this.pa.sourceFileList.add( sourceFile);
        }
        else{
            // Only regular files directly inside the directory are taken; subdirectories are
            // skipped, not searched. list() returns null when the path is not a readable
            // directory.
            String[] fileNames = sourceFile.list();

            // When list() returns null, this branch shows a message and continues. The list is
            // then empty, so the second message below also appears.
            if(  fileNames != null){
                for( int i=0; i<fileNames.length; i++){
                    // The child path is joined with "/". For directory /in and entry a.csv this
                    // gives /in/a.csv.
                    File file = new File( new StringBuilder( String.valueOf( sourceFile.getPath())).append( "/").append( fileNames[ i]).toString());
                    if( file.isFile()){
                        this.pa.sourceFileList.add( file);
                    }
                }
            }
            else{
                JOptionPane.showMessageDialog( this, "指定されたディレクトリにファイルが存在しません。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            }
        }

        if( this.pa.sourceFileList.size() > 0){
            // Set only when at least one file was found; otherwise the previous value of
            // pa.outpuFilePath stays.
            this.pa.outpuFilePath = this.outputFilePathField.getText();

            this.pa.setPanel( ImptImportMappingPanel.class.getName());                     //  設定画面
        }
        else{
            JOptionPane.showMessageDialog( this, "取込対象のファイルが存在しません。", BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /*
     * ファイルパスをコンフィグファイルに保存します。
     */
    protected void saveFilePath() throws Exception{
        // Writes into the in-memory general config document, then passes it to
        // updateGeneralConfig.
        Document generalConfig = AfbApplication.getInstance().getGeneralConfig();

        if( this.pa.definefFile != null){
            // Skipped while pa.definefFile is null, for example after transImport selected a
            // stored definition, so the last saved definition path is kept.
            BcXmlUtil.setTextValue( generalConfig.getDocumentElement(), "import/defineFile", this.pa.definefFile.getPath());
        }

        File sourceFileTmp = new File( this.sourceFilePathField.getText());
        // Written even when the field is empty; new File("").getPath() is the empty string, which
        // preShow then ignores.
        BcXmlUtil.setTextValue( generalConfig.getDocumentElement(), "import/sourceFile", sourceFileTmp.getPath());

        AfbApplication.getInstance().updateGeneralConfig( generalConfig);
    }

    /*
     * キャンセルのときのアクションを実行します。
     */
    @Override
    protected void cancelButtonAction(){
        // Cancelling is delegated entirely to the parent wizard.
        this.pa.cancelButtonAction();
    }

    /*
     * 画面表示前に呼ばれます。
     */
    @Override
    public void preShow() throws Exception{
        // Empty or absent config values leave the fields as they are, so text the user typed
        // earlier is not wiped.
        Document generalConfig = AfbApplication.getInstance().getGeneralConfig();

        //  取込定義ファイル
        String tmpStr = BcXmlUtil.getTextValue( generalConfig.getDocumentElement(), "import/defineFile");
        if( !BcStringUtil.isEmpty( tmpStr)){
            this.defineFilePathField.setText( tmpStr);
        }

        //  ソースファイル　あるいはディレクトリ
        tmpStr = BcXmlUtil.getTextValue( generalConfig.getDocumentElement(), "import/sourceFile");
        if( !BcStringUtil.isEmpty( tmpStr)){
            this.sourceFilePathField.setText( tmpStr);
        }
    }

    /*
     * 画面が表示された後に呼ばれます。
     */
    @Override
    public void shown() throws Exception{
    }

    /*
     * ステップ終了時に呼ばれます。
     */
    @Override
    public void exit() throws Exception{
    }
}
