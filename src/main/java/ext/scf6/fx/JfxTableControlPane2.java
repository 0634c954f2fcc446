/*
 * Extends the table operation bar with a read-only row-count field placed before the export button
 * and a refresh button placed after it, and routes its events to a TmpControler. Refresh clicks
 * send a reload event to that controller, and settings events raised by the parent go out through
 * its fireEvent. setTmpControler binds the count field to the controller's row count and must be
 * called before either button is used.
 */
package ext.scf6.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.util.FxImageHelper;
import ext.scf4.fx.TmpControler;
import ext.scf4.fx.TmpEvent;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;

public class JfxTableControlPane2 extends JfxTableControlPane {

	/**
	 * The superclass constructor already runs this class's initControl, so these fields must stay
	 * without initializers or they would overwrite the controls it created.
	 */
	public JfxTableControlPane2() throws Exception {

	}

	/** 件数表示 */
	protected FxTextField textField;
	protected Button refreshButton;

	/**
	 * コントロールの初期化
	 * 
	 * @throws Exception
	 */
	@Override
	protected void initControl() throws Exception {

		textField = new FxTextField();
		textField.setEditable(false);
		// Added before calling super.initControl so the count field sits ahead of the export
		// button.
		getControlPane().addControl(groupNumber, textField);

		super.initControl();

		//リフレッシュボタン
		refreshButton = new FxButton();
		refreshButton.setOnAction(actionEventHandler);
		refreshButton.setGraphic(FxImageHelper.createImageView_icon("refresh_64x64.png"));
		refreshButton.setTooltip(new Tooltip(BcWords.getInstance().refresh));
		getControlPane().addControl(groupNumber, refreshButton);

	}

	/**
	 * イベント処理
	 * 
	 * @param ev
	 * @throws Exception
	 */
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		// Checked after the superclass has handled export and settings; the sources differ, so one
		// click triggers at most one action.
		if (ev.getSource() == refreshButton) {//リフレッシュボタン
			// リロード
			TmpEvent tmpEvent = new TmpEvent(this, TmpEvent.EventType.reload);
			tmpControler.reload(tmpEvent);

		}
	}

	/**
	 * 操作バーのイベントをテーブル表示の制御に通知します。
	 */
	@Override
	protected void fireTmpEvent(TmpEvent tmpEvent) throws Exception {
		tmpControler.fireEvent(tmpEvent);
	}

	TmpControler tmpControler;

	public void setTmpControler(TmpControler tmpControler) {
		this.tmpControler = tmpControler;

		// Each change in the controller's row count rewrites the field text.
		tmpControler.rowCountProperty.addListener((observable, oldValue, newValue) -> {
			String str = null;
			try {
				// If formatting throws, the error is logged and str stays null, so the field text
				// is set to null.
				str = BcNumberUtil.toString((Number) newValue) + " 件";
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			textField.setText(str);
		});
	}
}
