/*
 * Shows an editing window for one crawler record and writes the edited values back through the
 * crawler stub. show loads the record by id, or builds a default one when the id is not positive,
 * and setData spreads it over the header pane and the video capture condition tab. The completion
 * button copies both panes back onto the same object with storeData, validates it, and only on
 * success stores it and closes; cancel closes without storing. The stage and crawler fields are
 * set by show and setData, so close relies on show having run first.
 */
package ext.module.xfil.fx;

import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTabPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.stub.XfilFileCrawlerStub;
import ext.module.xsys.validation.XsysValidator;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.Tab;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

public class XfilCrawlerPane extends FxDecoratePane {

	/**
	 * Header pane that is filled from the crawler in setData and writes back to it in storeData.
	 */
	XfilCrawlerHeaderane crawlerHeaderane = new XfilCrawlerHeaderane();

	FxTabPane tabPane = new FxTabPane();

	XfilVideoCaptureConditionPane videoCaptureConditionPane = new XfilVideoCaptureConditionPane();

	FxButton completionButton = FxUtil.createCompletionButton(); // 完了ボタン
	FxButton cancelButton = FxUtil.createCancelButton(); // キャンセルボタン

	//--------------------------------------------------------------------------------------------

	XfilCrawler crawler; // 巡回先情報

	/**
	 * Created in show and closed by close, so close can only run after show.
	 */
	Stage stage;

	//============================================================================================
	// コンストラクタ
	//============================================================================================

	//--------------------------------------------------------------------------------------------
	public XfilCrawlerPane() throws Exception {


		setTop(crawlerHeaderane);

		{
			// A single tab that cannot be closed holds the capture condition pane, labelled with
			// the plain text of the condition word.
			tabPane.setSide(Side.TOP);
			{
				Tab tab = new Tab();
				tab.setText(XfilWords.getInstance().videoCaptureCondition.toPlain());
				tab.setContent(videoCaptureConditionPane);
				tab.setClosable(false);
				tabPane.getTabs().add(tab);
			}
		}
		setCenter(tabPane);

		// ----------------------------------------------------------------------------------------
		{
			// 完了ボタン --------------------------------
			completionButton.setOnAction(actionEventHandler);
			// Both buttons share actionEventHandler, which leads to actionPerformed, where the
			// event source picks the branch.
			getControlPane().addControl(completionButton);
		}
		{
			// キャンセル --------------------------------
			cancelButton.setOnAction(actionEventHandler);
			getControlPane().addControl(cancelButton);
		}
		// ----------------------------------------------------------------------------------------
		FxUtil.defaultInitialize(this);
	}

	//============================================================================================
	//
	//============================================================================================

	//--------------------------------------------------------------------------------------------
	protected void setData(final XfilCrawler crawler) throws Exception {

		// Kept so that the completion button writes back into and stores this same object, and so
		// that close can read its id.
		this.crawler = crawler;

		crawlerHeaderane.setData(crawler);

		// The crawler's flat vc fields are turned into a condition object because the condition
		// pane is filled from that form.
		XfilVideoCaptureCondition vc = XfilCaptureUtil.convVideoCaptureCondition(crawler);
		videoCaptureConditionPane.captureConditionSet.setCondition(vc);
	}

	//--------------------------------------------------------------------------------------------
	protected void storeData(final XfilCrawler crawler) throws Exception {

		crawlerHeaderane.storeData(crawler);

		// Copies the pane's condition back, field by field, onto the crawler's vc fields, the
		// reverse of the conversion in setData.
		XfilVideoCaptureCondition vc = videoCaptureConditionPane.captureConditionSet.getCondition();
		crawler.vcIntervalSec = vc.intervalSec;
		crawler.vcHeadMarginSec = vc.headMarginSec;
		crawler.vcTailMarginSec = vc.tailMarginSec;
		crawler.vcCapturingCountMax = vc.capturingCountMax;
		crawler.vcIntervalSec = vc.intervalSec;
		crawler.vcCapturingWidth = vc.capturingWidth;
		crawler.vcCapturingHeight = vc.capturingHeight;
		crawler.vcElapsedTime = vc.elapsedTime;
		crawler.vcElapsedTimeHorizontalPositionId = vc.elapsedTimeHorizontalPositionId;
		crawler.vcElapsedTimeVerticalPositionId = vc.elapsedTimeVerticalPositionId;
	}

	//--------------------------------------------------------------------------------------------
	/**
	 * 処理を実行します。
	 */
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == completionButton) {
			// Values are written onto the crawler before validation, so a failed check leaves the
			// edited values on the object while the window stays open.
			storeData(crawler);

			XsysValidator validator = XsysValidator.getInstance();
			BcResult result = validator.validateForGui(crawler);
			// On any error the messages are joined into one warning dialog and the method returns
			// without storing or closing, so the user can correct the input.
			if (result.hasError()) {
				String msg = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(this, msg, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
				return;
			}

			// Only a record that passed validation is put through the stub; the window then
			// closes.
			XfilFileCrawlerStub.getInstance().put(crawler);
			close();
		} else if (ev.getSource() == cancelButton) {
			close();
		}
	}

	//--------------------------------------------------------------------------------------------
	public void close() {
		stage.close();

		// Removes this pane's registration from the helper, keyed by its class and the crawler id.
		XfilFxHelper.getInstance().remove(this.getClass(), crawler.id);
	}

	//--------------------------------------------------------------------------------------------
	public void show(long entityId) throws Exception {

		XfilCrawler o = null;
		// Ids above zero load an existing record; zero or negative ids start from the default
		// crawler, e.g. show(0) edits a new default record.
		if (entityId > 0) {
			o = (XfilCrawler) XfilFileCrawlerStub.getInstance().get(entityId);
		} else {
			o = XfilCaptureUtil.createCrawlerDefault();
		}
		this.setData(o);

		//-------------------------------------------------------------------------------

		this.stage = new FxStage();
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(920);
		stage.setHeight(820);
		stage.setResizable(false);
		// The title shows the id that was passed in, so a new record opened with show(0) appears
		// as ID=0.
		stage.setTitle(XfilWords.getInstance().crawler + " ID=" + entityId);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
	//============================================================================================
}
