/*
 * Swing panel that edits a PoiExportCondition for file export. The constructor fills the combo
 * boxes from the separator enums, quote policies and default charsets, wires the listeners and
 * lays out labelled rows. setExportCondition copies the model into the widgets, and
 * getExportCondition writes the widget values back into that same object and returns it, so it
 * must be called after setExportCondition. Picking a field separator rewrites the file extension
 * in the path field. Picking an encoding enables or disables the BOM controls.
 */
package ext.scf4.swg;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcWords;
import ext.lib.poi.PoiConstants;
import ext.lib.poi.PoiExportCondition;
import ext.lib.poi.PoiUtil;
import ext.lib.poi.PoiWords;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class HswgExportConditionPanel
extends SwgBorderPanel {
	//#########################################################################
	//# serialVersionUID
	//#########################################################################
	private static final long serialVersionUID = 2430619727334187161L;

	//#########################################################################
	//# instance variables
	//#########################################################################

	public SwgTextField filePathField = new SwgTextField();

	/**
	 * Clicking this button opens the file chooser in actionPerformed2, and the path the user
	 * approves goes into filePathField.
	 */
	protected JButton fileChooseButton = new JButton(BcWords.getInstance().browse);
	protected SwgFileChooser fileChooser = new SwgFileChooser();

	protected SwgComboBox formatTypeCombo = new SwgComboBox();

	/**
	 * Its items follow FieldSeparator.values() order, and itemStateChanged2 maps index 0 to the
	 * csv extension and index 1 to tsv.
	 */
	protected SwgComboBox fieldSeparatorCombo = new SwgComboBox();

	protected SwgComboBox lineSeparatorCombo = new SwgComboBox();

	/**
	 * Exactly two entries: index 0 is necessary and index 1 is always. Both setExportCondition and
	 * getExportCondition translate through these indexes.
	 */
	protected SwgComboBox quotationMarkPolicyCombo = new SwgComboBox();

	protected SwgCheckBox headerEnabledCheckBox = new SwgCheckBox();

	protected SwgComboBox encodingCombo = new SwgComboBox();

	/**
	 * The label is a field so that bomSetting can enable or disable it together with the checkbox.
	 */
	protected SwgLabel bomLabel = new SwgLabel(BcWords.getInstance().bom);
	protected SwgCheckBox bomCheckBox = new SwgCheckBox();

	protected SwgCheckBox codeMapCheckBox = new SwgCheckBox();

	protected SwgCheckBox notVisibleCheckBox = new SwgCheckBox();

	/**
	 * Holds the object given to setExportCondition; getExportCondition changes it in place instead
	 * of making a copy.
	 */
	protected PoiExportCondition exportCondition;

	//コンボの選択変更をitemStateChanged2()に委譲する
	protected ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent ev) {
			try {
				// Exceptions go to handleException so they do not escape into the Swing event
				// thread.
				HswgExportConditionPanel.this.itemStateChanged2(ev);
			}
			catch (Exception ex) {
				HswgExportConditionPanel.this.handleException(ex);
			}
		}
	};

	//#########################################################################
	//# constructor
	//#########################################################################

	public HswgExportConditionPanel()
	throws Exception {
		this.formatTypeCombo.addItem(BcWords.getInstance().csv);
		//区切り文字コンボ
		for (PoiConstants.FieldSeparator fieldSeparator : PoiConstants.FieldSeparator
				.values()) {
			// The note text is both what the user sees and the key that getSeparatorByNote uses to
			// map the choice back to a separator.
			this.fieldSeparatorCombo.addItem(fieldSeparator.note);
		}
		// Only the field separator and encoding combos get the shared item listener; the other
		// widgets are read only when getExportCondition runs.
		this.fieldSeparatorCombo.addItemListener(this.itemListener);
		//改行コードコンボ
		for (BcStringUtil.LineSeparator lineSeparator : BcStringUtil.LineSeparator
				.values()) {
			this.lineSeparatorCombo.addItem(lineSeparator.note);
		}
		//引用符使用方針コンボ
		this.quotationMarkPolicyCombo
				.addItem(PoiConstants.QuotationMarkPolicy.necessary.note);
		this.quotationMarkPolicyCombo
				.addItem(PoiConstants.QuotationMarkPolicy.always.note);
		//文字セットコンボ
		for (int i = 0; i < PoiUtil.charsetListDefault.size(); i++) {
			String charsetName = PoiUtil.charsetListDefault.get(i);
			this.encodingCombo.addItem(charsetName);
		}
		// The listener is added after the combo is filled, and bomSetting is then called once
		// directly, so the BOM controls match the first charset from the start.
		this.encodingCombo.addItemListener(this.itemListener);
		//BOMセット
		bomSetting();
		//ファイル選択ボタン////////////////////////////////////////////////////////
		// ファイル選択ボタンにアクションリスナ登録
		fileChooseButton.addActionListener(actionListener);

		// ファイルチューザの設定
		// 選択モード:ファイルのみ選択可
		fileChooser.setDialogType(SwgFileChooser.OPEN_DIALOG);
		// Only single files can be chosen, so getSelectedFile in actionPerformed2 names one file.
		fileChooser.setFileSelectionMode(SwgFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		//ファイル選択ボタン////////////////////////////////////////////////////////

		this.initComponent();
	}

	//#########################################################################
	//# private,protected method
	//#########################################################################

	// コンポーネントの配置
	protected void initComponent()
	throws Exception {

		// パネルのレイアウトを決定
		SwgFormLayout formLayout = new SwgFormLayout();
		// centerPanel is inherited from SwgBorderPanel. Each unit added to componentUnitList
		// becomes one labelled row, in the order added.
		this.centerPanel.setLayout(formLayout);

		//ファイルパスコンポーネント
		this.filePathField.setPreferredSize(SwgUtil.getTextFieldSize(getFont(), 100));
		// The destination row holds the path field with the browse button beside it.
		SwgComponentUnit componentUnit = new SwgComponentUnit(new SwgLabel(
				BcWords.getInstance().destination, SwingConstants.RIGHT),
				this.filePathField, this.fileChooseButton);
		formLayout.componentUnitList.add(componentUnit);
		//形式
		componentUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().format,
				SwingConstants.RIGHT), this.formatTypeCombo);
		//区切り文字
		componentUnit = new SwgComponentUnit(new SwgLabel(
				BcWords.getInstance().fieldSeparator, SwingConstants.RIGHT),
				this.fieldSeparatorCombo);
		formLayout.componentUnitList.add(componentUnit);
		//改行コード
		componentUnit = new SwgComponentUnit(new SwgLabel(
				BcWords.getInstance().lineSeparator, SwingConstants.RIGHT),
				this.lineSeparatorCombo);
		formLayout.componentUnitList.add(componentUnit);
		//引用符使用方針
		componentUnit = new SwgComponentUnit(new SwgLabel(
				BcWords.getInstance().quotationMark, SwingConstants.RIGHT),
				this.quotationMarkPolicyCombo);
		formLayout.componentUnitList.add(componentUnit);
		//ヘッダ出力有無
		componentUnit = new SwgComponentUnit(new SwgLabel(PoiWords.getInstance().header_output
				.toPlain(), SwingConstants.RIGHT), this.headerEnabledCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		//文字セット
		componentUnit = new SwgComponentUnit(
				new SwgLabel(BcWords.getInstance().encoding, SwingConstants.RIGHT), this.encodingCombo);
		formLayout.componentUnitList.add(componentUnit);
		//BOM
		componentUnit = new SwgComponentUnit(this.bomLabel, this.bomCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		//定数変換
		componentUnit = new SwgComponentUnit(new SwgLabel(
				PoiWords.getInstance().constant_conversion.toPlain(), SwingConstants.RIGHT),
				this.codeMapCheckBox);
		formLayout.componentUnitList.add(componentUnit);
		//非表示列出力
		componentUnit = new SwgComponentUnit(new SwgLabel(
				PoiWords.getInstance().invisible_column_output
						.toPlain(), SwingConstants.RIGHT), this.notVisibleCheckBox);
		formLayout.componentUnitList.add(componentUnit);
	}



	public void setExportCondition(PoiExportCondition exportCondition)
	throws Exception {
		// The reference is kept for getExportCondition, which writes back into this object.
		this.exportCondition = exportCondition;
		// The separator is turned back into its note text because the combo holds note strings.
		this.fieldSeparatorCombo.setSelectedItem(PoiConstants.FieldSeparator
				.getNoteBySeparator(exportCondition.fieldSeparator));
		this.lineSeparatorCombo.setSelectedItem(BcStringUtil.LineSeparator
				.getNoteBySeparator(exportCondition.lineSeparator));
		// Any policy other than always, including null, selects index 0 (necessary).
		if (exportCondition.quotationMarkPolicy == PoiConstants.QuotationMarkPolicy.always) {
			this.quotationMarkPolicyCombo.setSelectedIndex(1);
		}
		else {
			this.quotationMarkPolicyCombo.setSelectedIndex(0);
		}
		this.headerEnabledCheckBox.setSelected(exportCondition.headerEnabled);
		// A null or empty encoding keeps the current selection, which starts as the first default
		// charset.
		if (BcStringUtil.isEmpty(exportCondition.encoding) == false) {
			this.encodingCombo.setSelectedItem(exportCondition.encoding);
		}
		this.bomCheckBox.setSelected(exportCondition.bomEnabled);
		this.codeMapCheckBox.setSelected(exportCondition.codeMapEnabled);
		this.notVisibleCheckBox.setSelected(exportCondition.notVisibleEnabled);
	}



	public PoiExportCondition getExportCondition()
	throws Exception {
		// Reads the selected note and maps it back to a separator. A null exportCondition or an
		// empty combo makes this throw.
		this.exportCondition.fieldSeparator = PoiConstants.FieldSeparator
				.getSeparatorByNote(this.fieldSeparatorCombo.getSelectedItem().toString());
		this.exportCondition.lineSeparator = BcStringUtil.LineSeparator
				.getSeparatorByNote(this.lineSeparatorCombo.getSelectedItem().toString());
		// Index 1 gives always; index 0, or -1 for no selection, falls to necessary.
		switch (this.quotationMarkPolicyCombo.getSelectedIndex()) {
			case 1:
				this.exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.always;
				break;
			default:
				this.exportCondition.quotationMarkPolicy = PoiConstants.QuotationMarkPolicy.necessary;
				break;
		}
		this.exportCondition.headerEnabled = this.headerEnabledCheckBox.isSelected();
		this.exportCondition.encoding = this.encodingCombo.getSelectedItem()
				.toString();
		this.exportCondition.bomEnabled = this.bomCheckBox.isSelected();
		this.exportCondition.codeMapEnabled = this.codeMapCheckBox.isSelected();
		this.exportCondition.notVisibleEnabled = this.notVisibleCheckBox.isSelected();
		// The locale is taken from the JVM default each time this runs, not from any widget.
		this.exportCondition.locale = Locale.getDefault();
		return this.exportCondition;
	}



	@Override
	protected void actionPerformed2(ActionEvent ev)
	throws Exception {
		// The parent class handles the event first, then this method checks for the browse button.
		super.actionPerformed2(ev);
		if (ev.getSource() == this.fileChooseButton) {
			// ファイルフィルタ破棄
			fileChooser.resetChoosableFileFilters();
			// The current path is set as the chooser's selected file, so the dialog opens at that
			// file.
			if (BcStringUtil.isEmpty(this.filePathField.getText()) == false) {
				this.fileChooser.setSelectedFile(new File(this.filePathField.getText()));
			}
			// ファイル選択ダイアログ表示
			switch (fileChooser.showDialog(this,
					BcWords.getInstance().select)) {
				// Only approval changes the path field; cancel, error and any other result leave
				// it as it was.
				case SwgFileChooser.APPROVE_OPTION:
					// 入力ファイル設定
					this.filePathField.setText(fileChooser.getSelectedFile().getPath());
					break;
				case SwgFileChooser.CANCEL_OPTION:
				case SwgFileChooser.ERROR_OPTION:
				default:
			}
		}
	}



	public void itemStateChanged2(ItemEvent ev) {
		// A combo change fires both DESELECTED and SELECTED events, and only SELECTED is handled,
		// so each change runs once.
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			//ファイル拡張子の変更
			if (ev.getSource() == fieldSeparatorCombo) {
				String extention = null;
				// For example, index 1 gives "tsv". An index other than 0 or 1 leaves the
				// extension null.
				switch (fieldSeparatorCombo.getSelectedIndex()) {
					case 0:
						extention = PoiConstants.Extention.csv.name();
						break;
					case 1:
						extention = PoiConstants.Extention.tsv.name();
						break;
					default:
						break;
				}
				// The path is rewritten only when the field holds text; an empty field stays
				// empty.
				if (BcStringUtil.isEmpty(filePathField.getText()) == false) {
					File file = BcFileUtil.replaceExtention(new File(filePathField
							.getText()), extention);
					filePathField.setText(file.getPath());
				}
			}
			//BOMセット
			else if (ev.getSource() == encodingCombo) {
				// Changing the encoding runs bomSetting again, so the BOM controls follow the new
				// charset.
				bomSetting();
			}
		}
	}



	//BOMセット
	public void bomSetting() {
		// Case is ignored, so both "UTF-8" and "utf-8" enable the BOM controls; any other charset
		// disables them.
		boolean isUtf8 = BcStringUtil.equalsIgnoreCase(
				(String) this.encodingCombo.getSelectedItem(), "UTF-8");
		// Disabling the checkbox does not clear its check mark, and getExportCondition still reads
		// isSelected.
		this.bomCheckBox.setEnabled(isUtf8);
		this.bomLabel.setEnabled(isUtf8);
	}
}
//HswgExportConditionPanel
