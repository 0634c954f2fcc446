/*
 * Lets the user queue files for crawling by dropping them on a text area. Dropped paths are
 * appended to the area one per line. Pressing execute, or dropping while the auto box is checked,
 * takes the text, clears the area and passes it to a background task along with the chosen index
 * group, overwrite flag and extension. On that thread the task turns each line into a File, builds
 * URI entities stamped with the index group, reads the current video capture settings and passes
 * everything to the crawl stub. Errors in the background are only logged.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxDragAndDropHelper;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.model.XfilVideoCaptureParameter;
import ext.module.xfil.stub.XfilFileCrawlStub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XfilFileCrawlDnDPane extends FxDecoratePane {

	FxBorderPane borderPane1 = new FxBorderPane();

	XfilConditionSet conditionSet = new XfilConditionSet();
	FxFlowPane indexGroupPane = new FxFlowPane(11);

	XfilVideoCaptureConditionPane videoCaptureConditionPane = new XfilVideoCaptureConditionPane();

	FxFlowPane centerPane = new FxFlowPane(11);

	/**
	 * Holds the pending paths, one per line; it is both the drop target and the input that execute
	 * reads.
	 */
	FxTextArea filePathTextArea = new FxTextArea();

	FileChooser fileChooser = new FileChooser();

	// ----------------------------------------------------------------------------------------
	FxCheckBox autoCheckBox = new FxCheckBox(BcWords.getInstance().auto);

	FxButton executeButton = FxUtil.createExecuteButton(); // 処理実行ボタン
	FxButton closeButton = FxUtil.createCloseButton(); // 閉じるボタン

	// ----------------------------------------------------------------------------------------

	Stage stage;

	// ============================================================================================
	public XfilFileCrawlDnDPane() throws Exception {

		// ------------------------------------------------------------------------------
		{
			conditionSet.initIndexGroupUnit(false, true);
			indexGroupPane.addNodeUnit(conditionSet.indexGroupUnit);
			indexGroupPane.addNodeUnit(conditionSet.overWrirteUnit);
			indexGroupPane.addNodeUnit(conditionSet.fileExtentionUnit);

			indexGroupPane.setPrefHeight(92);

			borderPane1.setTop(indexGroupPane);
			//-------------------------------------------------------------------------------------
			{
				FxTitledPane fxTitledPane = new FxTitledPane();
				fxTitledPane.setContentNode(videoCaptureConditionPane);
				fxTitledPane.setTitle(XfilWords.getInstance().videoCaptureCondition.toPlain());
				fxTitledPane.setPrefHeight(videoCaptureConditionPane.getPrefHeight());
				borderPane1.setCenter(fxTitledPane);
			}
			setTop(borderPane1);
		}
		// ------------------------------------------------------------------------------

		// ------------------------------------------------------------------------------
		{
			filePathTextArea.setPrefColumnCount(120);
			{
				FxTitledPane fxTitledPane = new FxTitledPane();
				fxTitledPane.setContentNode(filePathTextArea);
				fxTitledPane.setTitle(XfilWords.getInstance().dragAndDropArea.toPlain());
				fxTitledPane.setPrefSize(800, 260);

				FxNodeUnit nodeUnit = new FxNodeUnit(fxTitledPane);
				centerPane.addNodeUnit(nodeUnit);
			}
			setCenter(centerPane);
		}
		// ------------------------------------------------------------------------------
		{
			getControlPane().addControl(autoCheckBox);

			// 処理実行ボタン --------------------------------
			{
				executeButton.setOnAction(actionEventHandler);
				getControlPane().addControl(executeButton);
			}

			// 閉じる --------------------------------
			{
				closeButton.setOnAction(actionEventHandler);
				getControlPane().addControl(closeButton);
			}
		}
		// ------------------------------------------------------------------------------
		{
			autoCheckBox.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					CheckBox checkBox = (CheckBox) event.getSource();
					// While auto is on, execute is disabled because drops start execution
					// themselves. Checking the box also runs execute once on whatever text is
					// already there, and unchecking it only re-enables the button.
					executeButton.setDisable(checkBox.isSelected());
					if (checkBox.isSelected()) {
						try {
							executeButtonAcction();
						} catch (Exception ex) {
							// The handler cannot throw, so a failed execution is only logged.
							BcLogUtil.error(ex);
						}
					}
				}
			});
		}
		// ------------------------------------------------------------------------------
		{
			// Registers drop handling on the text area; dropped files arrive in cathFileList.
			InnerDragAndDropHelper dragAndDropHelper = new InnerDragAndDropHelper();
			dragAndDropHelper.setup(filePathTextArea);
		}
		// ------------------------------------------------------------------------------
		setPadding(new Insets(8));

		// -------------------------------------------------------------------------------
		FxUtil.defaultInitialize(this);

	}

	// --------------------------------------------------------------------------------------------
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == executeButton) {
			executeButtonAcction();
		} else if (ev.getSource() == closeButton) {
			close();
		}
	}

	// --------------------------------------------------------------------------------------------
	protected void executeButtonAcction() throws Exception {

		// The analysis condition is read now, on the UI thread, while the capture settings are
		// read later, when the task runs.
		final XfilAnalysisCondition condition = conditionSet.getCondition();
		String tmpStr = filePathTextArea.getText();
		// The text is taken and cleared before the task is submitted, so the next drop starts from
		// an empty area and these paths are not sent twice.
		filePathTextArea.clear();
		proc2(condition.indexGroupId, condition.overWrirte, condition.fileExtention, tmpStr);
	}

	// --------------------------------------------------------------------------------------------
	protected void proc2(long indexGroupId, boolean overWrirte, String fileExtention, String filePathLines)
			throws Exception {

		ValidationTask validationTask = new ValidationTask();
		validationTask.indexGroupId = indexGroupId;
		validationTask.overWrirte = overWrirte;
		validationTask.fileExtention = fileExtention;
		validationTask.filePathLines = filePathLines;

		// Each call creates its own single-thread executor, so tasks from separate presses do not
		// queue behind one another.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.submit(validationTask);
	}

	// --------------------------------------------------------------------------------------------
	protected void proc3(long indexGroupId, boolean overWrirte, String fileExtention, String filePathLines)
			throws Exception {

		// Each line becomes one File, e.g. two lines "a" and "b" give two Files; the paths are not
		// checked for existence here.
		List<String> lineList = BcStringUtil.lineSeparete(filePathLines);
		List<File> fileList = new ArrayList<File>();
		for (int i = 0; i < lineList.size(); i++) {
			String line = lineList.get(i);

			List<String> filePathList = new ArrayList<String>();
			filePathList.add(line);
			// The inner list holds only the current line, so this loop runs once per line.
			for (int j = 0; j < filePathList.size(); j++) {
				String filePath = filePathList.get(j);
				File file = new File(filePath);
				fileList.add(file);
			}
		}
		proc4(indexGroupId, fileList, overWrirte, fileExtention);
	}

	// --------------------------------------------------------------------------------------------
	protected void proc4(long indexGroupId, List<File> fileList, boolean overWrirte, String fileExtention)
			throws Exception {

		// Every entity gets the index group chosen in the conditions before the crawl starts.
		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(fileList, false);
		for (final XfilUriEntity uriEntity : uriEntityList) {
			uriEntity.indexGroupId = indexGroupId;
		}
		// The capture settings come from the pane when the task runs and are converted into the
		// parameter form that the crawl stub takes.
		XfilVideoCaptureCondition videoCaptureCondition = videoCaptureConditionPane.captureConditionSet.getCondition();
		XfilVideoCaptureParameter videoCaptureParameter = XfilCaptureUtil.convert(videoCaptureCondition);
		XfilFileCrawlStub.getInstance().fileCrawl1(uriEntityList, overWrirte, fileExtention, videoCaptureParameter);
	}

	// --------------------------------------------------------------------------------------------
	public void close() {
		// stage is set by show, so close expects show to have run first.
		stage.close();
	}

	// --------------------------------------------------------------------------------------------
	public void show(final File file) throws Exception {

		stage = new FxStage();

		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setResizable(false);
		stage.setTitle(BcWords.getInstance().dragAndDrop_abbreviation + " " + XfilWords.getInstance().fileCrawl.toPlain());
		FxImageHelper.setStageIcon(stage);

		// The window is placed at 100,100 with a size of 860 by 650 and cannot be resized.
		FxUtil.setWindowLocation(stage, 100, 100, 860, 650);

		stage.show();
	}

	// --------------------------------------------------------------------------------------------
	public String toFilesStr(final List<File> fileList) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Paths are joined with the line separator and no trailing separator, so an empty list
		// gives an empty string.
		for (int i = 0; i < fileList.size(); i++) {
			File file = fileList.get(i);
			if (i > 0) {
				sb.append(BcStringUtil.lineSeparator);
			}
			sb.append(file.getPath());
		}
		return sb.toString();
	}

	// ============================================================================================
	class InnerDragAndDropHelper extends FxDragAndDropHelper {

		//--------------------------------------------------------------------------------------------
		@Override
		protected void cathFileList(final List<File> fileList) {

			try {
				// The existing text is trimmed, and a separator is added only when some text
				// remains, e.g. "x" followed by dropped a and b becomes x, a, b on three lines.
				String tmpStr = BcStringUtil.toNotNull(BcStringUtil.trim(filePathTextArea.getText()));
				StringBuilder sb = new StringBuilder(tmpStr);
				if (!BcStringUtil.isEmpty(sb)) {
					sb.append(BcStringUtil.lineSeparator);
				}
				sb.append(toFilesStr(fileList));
				filePathTextArea.setText(sb.toString());

				// With auto on, a drop executes at once, which also clears the area.
				if (autoCheckBox.isSelected()) {
					executeButtonAcction();
				}
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	// ============================================================================================
	public class ValidationTask implements Callable {

		long indexGroupId;
		boolean overWrirte;
		String fileExtention;
		String filePathLines;

		// ---------------------------------------------------------------------
		public final Object call() throws Exception {

			try {
				proc3(indexGroupId, overWrirte, fileExtention, filePathLines);
			} catch (Exception ex) {
				// The Future from submit is discarded in proc2, so the exception is logged here
				// and would otherwise go unseen.
				BcLogUtil.error(ex);
			}
			return null;
		}
	}
}
