/*
 * Builds a Swing property-editor page titled "レポート" for report signature settings and moves them
 * to and from a ZScfIntProperties map under integer keys. The constructor lays out every control
 * once at fixed positions. setProperty copies stored values into the controls, and storeProperty
 * writes them back under the same four keys: 501 for the signature mode, 601 for the org-name
 * prefix flag, 1400110 for the section name and 1400120 for the person name. The two methods must
 * therefore change together.
 */
package ext.module.dcmn.swg;

import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DcmnReportPropertyPanel extends SwgPanel implements
		IswgIntPropertyEditor {

	private static final long serialVersionUID = 1079482965905326943L;

	/**
	 * Item 0 takes signature data from the login user and item 1 uses the default values further
	 * down. storeProperty and setProperty both depend on this index order.
	 */
	protected SwgComboBox signatureMode = new SwgComboBox();

	protected SwgCheckBox appendUserOrgNameCheckBox = new SwgCheckBox();
	protected SwgTextField signatureSectionNameField = new SwgTextField();
	protected SwgTextField signaturePersonNameField = new SwgTextField();

	/**
	 * コンストラクタ
	 */
	public DcmnReportPropertyPanel() throws Exception {
		initComponent();
	}

	/**
	 * Places controls on a two-column grid: labels sit at x=8 with width 180, and inputs sit at
	 * c2x = 8 + 180 + colGap. Each row moves ly down by rowHeight + rowGap, starting one row
	 * height from the top.
	 */
	protected void initComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowDiff(this.getFont());
		int colGap = SwgUtil.getColDiff(this.getFont());

		int c1x, c1w, c2x;
		int ly; // 行位置

		c1x = 8;
		c1w = 180;
		c2x = c1x + c1w + colGap;

		ly = rowHeight;
		// ----------------------------------------------------------
		// 署名方法
		SwgUtil.setLocation(this,
				new JLabel("署名方法", SwingConstants.RIGHT), c1x, ly, c1w,
				rowHeight);
		SwgUtil.setLocation(this, signatureMode, c2x, ly, 400.0, rowHeight);
		this.signatureMode.addItem("ログインユーザの情報を採用");
		this.signatureMode.addItem("デフォルト値を採用");

		ly += rowHeight + rowGap;

		// ----------------------------------------------------------
		// ログインユーザの情報を採用する際の設定

		// 1行空ける
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("署名にログインユーザの情報を採用する際について",
				SwingConstants.LEFT), c1x, ly, 480.0, rowHeight);

		ly += rowHeight + rowGap;
		this.appendUserOrgNameCheckBox.setText("所属名の接頭辞としてユーザ（組織、企業）名を付加する");
		SwgUtil.setLocation(this, this.appendUserOrgNameCheckBox, c2x, ly, 440.0,
				rowHeight);

		// ----------------------------------------------------------
		// 署名のデフォルト
		//
		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("署名のデフォルト",
				SwingConstants.LEFT), c1x, ly, 480.0, rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("所属、部署名",
				SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.signatureSectionNameField, c2x, ly, 440.0,
				rowHeight);

		ly += rowHeight + rowGap;
		SwgUtil.setLocation(this, new JLabel("氏名", SwingConstants.RIGHT), c1x,
				ly, c1w, rowHeight);
		SwgUtil.setLocation(this, this.signaturePersonNameField, c2x, ly, 440.0,
				rowHeight);

	}

	@Override
	public String getTitle() {
		return "レポート";
	}

	/**
	 * Accepts the message list but adds nothing to it, so this page never reports a validation
	 * problem.
	 */
	@Override
	public void evaluatePropertyValue(List msgList) {
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {
		// Index 1 stores "commonProperty". Index 0 and index -1 (nothing selected) both fall to
		// default and store "loginUser".
		switch (this.signatureMode.getSelectedIndex()) {
		default:
			// 署名方法
			intProps.put(Integer.valueOf(501), "loginUser");
			break;
		case 1:
			intProps.put(Integer.valueOf(501), "commonProperty");
			break;
		}
		// Stored as the text "true" or "false" so that setProperty can read it back with
		// Boolean.parseBoolean.
		intProps.put(Integer.valueOf(601),
				String.valueOf(this.appendUserOrgNameCheckBox.isSelected()));

		intProps.put(Integer.valueOf(1400110),
				signatureSectionNameField.getText());
		intProps.put(Integer.valueOf(1400120),
				signaturePersonNameField.getText());
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {
		// 署名方法
		if (intProps.get(Integer.valueOf(501), "").equals(
				"commonProperty")) {
			this.signatureMode.setSelectedIndex(1);
		} else {
			this.signatureMode.setSelectedIndex(0);
		}

		// parseBoolean gives false for null or for any text other than "true" in any letter case,
		// so an absent entry leaves the box unchecked.
		this.appendUserOrgNameCheckBox.setSelected(Boolean
				.parseBoolean(intProps.get(Integer.valueOf(601))));

		signatureSectionNameField.setText(intProps
				.get(Integer.valueOf(1400110)));
		signaturePersonNameField.setText(intProps
				.get(Integer.valueOf(1400120)));
	}

	@Override
	public Component getComponent() {
		// The panel itself is the editor component.
		return this;
	}

}
