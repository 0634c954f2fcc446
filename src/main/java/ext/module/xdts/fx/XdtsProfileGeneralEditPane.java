/*
 * Wizard page that edits a datasource profile through an XdtsDatasourcePane. When the wizard has
 * no productChoicePane, the next button is relabelled as a completion button. Pressing it writes
 * the pane's fields into the pane's own profile and calls step_finish.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.model.XdtsProfile;
import ext.scf4.fx.XdtsWizardPane;

/***************************************
 * コンパネ
 *
 */
class XdtsProfileGeneralEditPane extends XdtsWizardPane
{
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.edit);
	XdtsProfileWizard  wizard;
	/***************************************
	 * コンストラクタ
	 */
	public XdtsProfileGeneralEditPane(XdtsProfileWizard wizard) throws Exception
	{
		this.wizard = wizard;
		this.initComponent();
	}

	/***************************************
	 * コンポーネントを作成、レイアウトする
	 */
	public void initComponent() throws Exception
	{
		super.initComponent();
		
		mainDecoratePane.setCenter(this.datasourcePane);
		
		this.nextButton.setVisible(true);
		
		// Without a product choice step this page is the last one, so "next" is presented as
		// completion.
		if(this.wizard.productChoicePane == null) {
			this.nextButton.setText(BcWords.getInstance().completion);
			FxUtil.setOkButton(this.nextButton, BcWords.getInstance().completion, null);
		}
		
		this.cancelButton.setVisible(true);
		
		FxUtil.defaultInitialize(this);
	}
	
	/***************************************
	 * プロファイルデータを設定する
	 */
	public void setProfile(XdtsProfile profile) throws Exception
	{
		this.datasourcePane.setData(profile);
	}
	
	/**************************************
	 * 「次へ」ボタンの処理を行う
	 */
	protected void nextButtonAction() throws Exception
	{
		super.nextButtonAction();
		// The edited fields are written into the profile object the pane already holds, not into a
		// new one.
		this.datasourcePane.storeData(this.datasourcePane.getProfile());
		wizard.step_finish();
	}

	/**************************************
	 * 「キャンセル」ボタンの処理を行う
	 */
	protected void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();
		// The base cancel handling runs first, then the wizard asks for confirmation before
		// closing.
		this.wizard.closeConfirm();
	}
	
}
