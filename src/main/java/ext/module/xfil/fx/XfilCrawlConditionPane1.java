package ext.module.xfil.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcSortUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.stage.DirectoryChooser;

/**
 * Pane for starting a crawl: name, target directories, extensions and index group. getCondition
 * turns the entries into a new XfilCrawler.
 */
class XfilCrawlConditionPane1 extends FxBorderPane {

	FxFlowPane centerPane = new FxFlowPane(11);

	FxTextField crawlNameField = new FxTextField();
	
	FxTextField directoryField = new FxTextField();
	FxButton browsButton = FxUtil.createBrowsButton(null);
	DirectoryChooser directoryChooser = new DirectoryChooser();
	
	XfilConditionSet conditionSet = new XfilConditionSet();

	public XfilCrawlConditionPane1() throws Exception {
		initComponent();
	}	
	
	protected void initComponent() throws Exception {
		
		setCenter(centerPane);
		// setDefault must run before the prefill below, so the latest crawler's path can replace
		// the file-system-root default.
		setDefault();
		
		// The crawler unit is built only to read the existing crawlers and is never added to
		// centerPane.
		conditionSet.initCrawlerUnit(false, null);

		// prefill from the most recent crawler
		if (conditionSet.crawlerComboBox.getItems().size() > 0) {
			ArrayList<XfilCrawler> crawlList = new ArrayList<XfilCrawler>(); 
			crawlList.addAll(conditionSet.crawlerComboBox.getItems());
			// The crawler taken is the last element after sorting by startDateTime; its target
			// path and extensions are copied.
			BcSortUtil.sort(crawlList, false, new Object[] {"startDateTime"} );
			
			XfilCrawler crawlerWk = BcCollectionUtil.getLast(crawlList);
			directoryField. setText(crawlerWk.targetPath);
			conditionSet.fileExtentionControl.setInputText(crawlerWk.fileExtention);
		}
		
		
		crawlNameField.setPrefColumnCount(100);
		FxNodeUnit controlUnit = new FxNodeUnit(	
			new FxLabel(XfilWords.getInstance().crawlerName.toPlain()), 
			crawlNameField);
		centerPane.addNodeUnit(controlUnit);

		directoryField.setPrefColumnCount(100);
		browsButton.setOnAction(this.actionEventHandler);
		controlUnit = new FxNodeUnit(	
			new FxLabel(BcWords.getInstance().directory), 
			directoryField, 
			browsButton);
		centerPane.addNodeUnit(controlUnit);

		
		// last=true preselects the final index group; the unit exists only after this call, so it
		// is added here.
		conditionSet.initIndexGroupUnit(false, true);
		centerPane.addNodeUnit(conditionSet.indexGroupUnit);

		this.setPrefHeight(140);
		
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == this.browsButton) {
			FxUtil.initDirectoryChooser(directoryChooser, directoryField.getText());
			// showDialog returns null when the dialog is cancelled, which leaves the field
			// unchanged.
			File selectedFile = directoryChooser.showDialog(this.getScene().getWindow());

			if (selectedFile != null) {
				this.directoryField.setText(selectedFile.getPath());
			}
		}

	}

	protected void setDefault() throws Exception {
		Calendar now = BcTimeUtil.createCalendar();
		String dateTimeStr = BcTimeUtil.toString(now, "yyyy/MM/dd HH:mm:ss");		
		// The default name is timestamped to the second, so two crawls started in the same second
		// get the same name.
		crawlNameField.setText(dateTimeStr + " のクロール");
		
		
		// default to all file system roots
		File[] files = File.listRoots();
	
		List<String> driveNameList = new ArrayList<String>();
		for(File file : files) {
			driveNameList.add(file.getPath());
		}

		// All roots are joined into one CSV string, so the default crawl covers every drive.
		directoryField.setText(BcCsvUtil.toCsv(driveNameList));
	}

	protected void setData(XfilCrawler crawler) throws Exception {

		crawlNameField.setText(crawler.name);
		directoryField.setText(crawler.targetPath);

		conditionSet.fileExtentionControl.setInputText(crawler.fileExtention);
	}
	
	/**
	 * Only the name, target path and extensions are set; id and every other field keep the
	 * XfilCrawler defaults.
	 */
	public XfilCrawler getCondition() throws Exception {
		
		XfilAnalysisCondition captureCondition = conditionSet.getCondition();
		XfilCrawler crawler = new XfilCrawler();
		
		crawler.name = crawlNameField.getText();
		crawler.targetPath = directoryField.getText();
		crawler.fileExtention = captureCondition.fileExtention;
		
		return crawler;
	}
	
}
