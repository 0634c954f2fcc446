/*
 * Builds a form for one data source profile whose set of fields depends on the Mode chosen at
 * construction. The constructor picks one of four layout builders, each appending labelled rows to
 * centerPane before it becomes the center node. setData copies a profile into every control, or
 * clears them all for null. storeData copies every control back into a caller-supplied profile.
 * actionPerformed serves the two browse buttons: one picks a driver file, the other replaces the
 * whole form with a stored profile. The driver and URL combo boxes are preloaded with sample
 * entries but stay editable.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxPasswordField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsProfile;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

/**
 * 接続先データソース編集ペイン。
 * <p>
 * データソースの名前、ドライバクラス、接続URL、ユーザ名、パスワード、パラメータ、ドライバファイルなどが入力できます。
 */
public class XdtsDatasourcePane extends FxBorderPane {

    /**
     * モードを表します。
     */
    public enum Mode {
        /**
         * edit and editDestination share one layout builder; editDestination adds the profile
         * picker and locks the name, while only edit shows group and note.
         */
        edit(1),
        editDestination(2),
        editSimple(3),
        display(21),
        displaySimple(22),;

        /**
         * Fixed number per constant: 1 to 3 for the editing modes and 21, 22 for the display
         * modes.
         */
        public final int id;

        private Mode(int id){
            this.id = id;
        }
    }
    /**
     * モード。
     */
    protected Mode mode;
    /**
     * センタペイン。
     */
    FxFlowPane centerPane = new FxFlowPane(11);

    /**
     * Every control is created whatever the mode, so setData and storeData can touch them all even
     * when a layout never adds some to centerPane; a value put into a hidden control is kept and
     * written back unchanged.
     */
    FxTextField nameTextField = new FxTextField();
    FxTextField driverTextField = new FxTextField();
    /**
     * In the display layouts the URL is shown through urlTextField, but storeData reads the URL
     * from urlComboBox, which setData fills with the same value.
     */
    FxComboBox<String> driverComboBox = new FxComboBox<>();
    FxTextField urlTextField = new FxTextField();
    FxComboBox<String> urlComboBox = new FxComboBox<>();
    FxTextField userTextField = new FxTextField();
    FxPasswordField passwordField = new FxPasswordField();
    FxTextArea parametersTextArea = new FxTextArea();
    FxTextField groupTextField = new FxTextField();
    FxTextField noteTextField = new FxTextField();

    FxTextField driverFilePathField = new FxTextField();
    /**
     * Both browse buttons are routed through actionEventHandler to actionPerformed, which tells
     * them apart by event source.
     */
    FxButton fileBrowsButton = FxUtil.createBrowsButton(null);

    /**
     * One chooser reused for every driver-file browse, re-initialised from the current path text
     * each time.
     */
    FileChooser fileChooser = new FileChooser();

    FxButton profileBrowsButton = FxUtil.createBrowsButton(null);

    /**
     * プロファイル。
     */
    XdtsProfile profile;

    //<editor-fold defaultstate="collapsed" desc="コンストラクタ">
    /**
     * コンストラクタ。
     *
     * @param mode モード
     * @throws Exception 例外
     */
    public XdtsDatasourcePane(Mode mode) throws Exception {
        this.mode = mode;

        // Only the layout differs per mode; the switch has no default, and a null mode throws
        // NullPointerException at the switch itself.
        switch(mode){
            case edit:
            case editDestination:
                setComponant_edit();
                break;
            case editSimple:
                setComponant_editSimple();
                break;
            case display:
                setComponant_display();
                break;
            case displaySimple:
                setComponant_displaySimple();
                break;
        }

        // centerPane is filled by the chosen setComponant_ method first and only then placed as
        // the center, followed by the shared default initialisation.
        setCenter(centerPane);
        FxUtil.defaultInitialize(this);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="コンポーネント">
    /**
     * コンポーネントをセットします。
     *
     * @throws Exception 例外
     */
    protected void setComponant_edit() throws Exception {

        nameTextField.setPrefColumnCount(80);
        // Each FxNodeUnit pairs a label with its control and is appended to centerPane in order,
        // so the order of these blocks is the order on screen.
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().dataSourceName), nameTextField);
        //転送先編集のとき，一覧から選択可能とする。
        if( mode == Mode.editDestination ){
            // In editDestination the name can only be filled by picking a stored profile, which
            // goes through setData and so overwrites every other field as well.
            profileBrowsButton.setOnAction(actionEventHandler);
            nodeUnit.addRightNodes(profileBrowsButton);
            nameTextField.setEditable(false); // 名前は一覧から選択したプロファイルのものを使うため編集不可にしておく。
        }
        centerPane.addNodeUnit(nodeUnit);

        setupDriverComboBox(driverComboBox);
        nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().driverClass), driverComboBox);
        centerPane.addNodeUnit(nodeUnit);

        setupUrlComboBox(urlComboBox);
        nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlComboBox);
        centerPane.addNodeUnit(nodeUnit);

        userTextField.setPrefColumnCount(40);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
        centerPane.addNodeUnit(nodeUnit);

        passwordField.setPrefColumnCount(40);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
        // arrangement is set to 1 only on the password unit, here and in the simple edit layout.
        nodeUnit.arrangement = 1;
        centerPane.addNodeUnit(nodeUnit);

        parametersTextArea.setPrefColumnCount(100);
        parametersTextArea.setPrefRowCount(4);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().parameter), parametersTextArea);
        centerPane.addNodeUnit(nodeUnit);

        driverFilePathField.setPrefColumnCount(100);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().driverFile.toPlain()), driverFilePathField);
        fileBrowsButton.setOnAction(actionEventHandler);
        nodeUnit.addRightNodes(fileBrowsButton);
        centerPane.addNodeUnit(nodeUnit);

        // Group and note rows appear only in the full edit mode; editDestination instead gets a
        // fixed preferred size of 920 by 240.
        if(mode == Mode.edit){
            groupTextField.setPrefColumnCount(40);
            nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().group), groupTextField);
            centerPane.addNodeUnit(nodeUnit);

            noteTextField.setPrefColumnCount(100);
            nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
            centerPane.addNodeUnit(nodeUnit);
        }else if( mode == Mode.editDestination ){
            setPrefSize(920, 240);
        }

    }

    /**
     * Same rows as the edit layout without name, group and note, with a two-row parameter area and
     * a fixed preferred size of 940 by 172.
     */
    protected void setComponant_editSimple() throws Exception {

        setupDriverComboBox(driverComboBox);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().driverClass), driverComboBox);
        centerPane.addNodeUnit(nodeUnit);

        setupUrlComboBox(urlComboBox);
        nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlComboBox);
        centerPane.addNodeUnit(nodeUnit);

        userTextField.setPrefColumnCount(40);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
        centerPane.addNodeUnit(nodeUnit);

        passwordField.setPrefColumnCount(40);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().password), passwordField);
        nodeUnit.arrangement = 1;
        centerPane.addNodeUnit(nodeUnit);

        parametersTextArea.setPrefColumnCount(100);
        parametersTextArea.setPrefRowCount(2);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().parameter), parametersTextArea);
        centerPane.addNodeUnit(nodeUnit);

        driverFilePathField.setPrefColumnCount(100);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().driverFile.toPlain()), driverFilePathField);
        fileBrowsButton.setOnAction(actionEventHandler);
        nodeUnit.addRightNodes(fileBrowsButton);
        centerPane.addNodeUnit(nodeUnit);

        setPrefSize(940, 172);
    }

    /**
     * ディスプレイ用コンポーネントをセットします。
     *
     * @throws Exception 例外
     */
    protected void setComponant_display() throws Exception {
        // Display layout: name, URL through the plain text field rather than the combo box, user
        // with group on the same row, then note.
        nameTextField.setPrefColumnCount(40);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().dataSourceName), nameTextField);
        centerPane.addNodeUnit(nodeUnit);

        urlTextField.setPrefColumnCount(80);
        nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
        centerPane.addNodeUnit(nodeUnit);

        userTextField.setPrefColumnCount(20);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
        groupTextField.setPrefColumnCount(20);
        nodeUnit.addRightNodes(new FxLabel(BcWords.getInstance().group), groupTextField);
        centerPane.addNodeUnit(nodeUnit);

        noteTextField.setPrefColumnCount(80);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().note), noteTextField);
        centerPane.addNodeUnit(nodeUnit);

        setPrefSize(680, 110);
    }

    /**
     * ディスプレイ用コンポーネントをセットします。
     *
     * @throws Exception 例外
     */
    protected void setComponant_displaySimple() throws Exception {
        // Smallest display layout: name, URL and user only, at 560 by 80.
        nameTextField.setPrefColumnCount(40);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().dataSourceName), nameTextField);
        centerPane.addNodeUnit(nodeUnit);

        urlTextField.setPrefColumnCount(60);
        nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().jdbcUrl), urlTextField);
        centerPane.addNodeUnit(nodeUnit);

        userTextField.setPrefColumnCount(20);
        nodeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().user), userTextField);
        centerPane.addNodeUnit(nodeUnit);

        setPrefSize(560, 80);
    }
    //</editor-fold>

    /**
     * プロファイルを取得します。
     *
     * @return プロファイル
     * @throws Exception 例外
     */
    public XdtsProfile getProfile() throws Exception {
        // Returns the reference last passed to setData, or null; storeData does not touch this
        // field, so edits reach it only if that same object is passed to storeData.
        return profile;
    }

    /**
     * プロファイルをセットします。
     *
     * @param profile プロファイル
     * @throws Exception 例外
     */
    public void setData(XdtsProfile profile) throws Exception {
        // The reference is held, not copied, so storeData(getProfile()) writes the edits straight
        // into the object given here.
        this.profile = profile;

        // A null profile clears every control and leaves profile null, so getProfile then returns
        // null.
        if( profile == null){
            nameTextField.setText(null);
            driverTextField.setText(null);
            driverComboBox.setValue(null);
            urlTextField.setText(null);
            urlComboBox.setValue(null);
            userTextField.setText(null);
            passwordField.setText(null);
            parametersTextArea.setText(null);
            groupTextField.setText(null);
            noteTextField.setText(null);
            driverFilePathField.setText(null);
            return;
        }

        nameTextField.setText(profile.name);
        driverTextField.setText(profile.driver);
        // Driver and URL go to both the text field and the combo box so that whichever one the
        // current layout shows displays them.
        driverComboBox.setValue(profile.driver);
        urlTextField.setText(profile.url);
        urlComboBox.setValue(profile.url);
        userTextField.setText(profile.user);
        passwordField.setText(profile.password);
        parametersTextArea.setText(profile.parameters);
        groupTextField.setText(profile.group);
        noteTextField.setText(profile.note);
        driverFilePathField.setText(profile.driverFilePath);
    }


    /**
     * プロファイルにデータを格納します。
     * @param profile プロファイル
     * @throws Exception 例外
     */
    public void storeData(XdtsProfile profile) throws Exception {
        // Reads every control, shown or not, so fields missing from the current layout keep what
        // setData put there; profile must be non-null or the first assignment throws
        // NullPointerException.
        profile.name = nameTextField.getText();
        profile.driver = (String) driverComboBox.getValue();
        profile.url = (String) urlComboBox.getValue();
        profile.user = userTextField.getText();
        profile.password = passwordField.getText();
        profile.parameters = parametersTextArea.getText();
        profile.group = groupTextField.getText();
        profile.note = noteTextField.getText();
        profile.driverFilePath = driverFilePathField.getText();
    }

    //<editor-fold defaultstate="collapsed" desc="actionListener">
    /**
     * イベントをハンドルします。
     * @param ev イベント
     * @throws Exception 例外
     */
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        // The superclass handler runs first for every event; this override only adds handling for
        // the two browse buttons.
        super.actionPerformed(ev);

        if( ev.getSource() == fileBrowsButton ){
            // The chooser starts from the current path; cancelling returns null and the field is
            // left as it was.
            FxUtil.initFileChooser(fileChooser, driverFilePathField.getText());
            File selectedFile = fileChooser.showOpenDialog(getScene().getWindow());
            if( selectedFile != null ){
                driverFilePathField.setText(selectedFile.getPath());
            }
        }else if( ev.getSource() == profileBrowsButton ){
            // A fresh selection pane is opened each time; a non-null pick replaces this pane's
            // profile and all fields via setData, while null leaves the form untouched.
            XdtsProfileSelectPane profileSelectPane = new XdtsProfileSelectPane();
            XdtsProfile selectedProfile = profileSelectPane.show(getScene().getWindow());
            if( selectedProfile != null ){
                setData(selectedProfile);
            }
        }
    }
    //</editor-fold>

    public void setupDriverComboBox(FxComboBox<String> comboBox) throws Exception {
        // Makes the box editable so any driver class can be typed, and appends six common driver
        // class names as choices.
        comboBox.columnCount.set(100);
        comboBox.setEditable(true);
        comboBox.getItems().add("org.h2.Driver");
        comboBox.getItems().add("org.postgresql.Driver");
        comboBox.getItems().add("com.mysql.jdbc.Driver");
        comboBox.getItems().add("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        comboBox.getItems().add("oracle.jdbc.driver.OracleDriver");
        comboBox.getItems().add("sun.jdbc.odbc.JdbcOdbcDriver");
    }

    /**
     * Six URL patterns in the same order as the driver list, meant to be edited into a real URL;
     * the box is editable for any other value.
     */
    public void setupUrlComboBox(FxComboBox<String> comboBox) throws Exception {
        comboBox.columnCount.set(100);
        comboBox.setEditable(true);
        comboBox.getItems().add("jdbc:h2:file:C:\\hoge");
        comboBox.getItems().add("jdbc:postgresql://localhost/hoge");
        comboBox.getItems().add("jdbc:mysql://localhost:3306/hoge");
        comboBox.getItems().add("jdbc:sqlserver://localhost;databaseName=hoge");
        comboBox.getItems().add("jdbc:oracle:thin:@");
        comboBox.getItems().add("jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=");
    }

}
