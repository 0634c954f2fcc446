package ext.module.xfil.fx;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.stub.XfilFileCrawlerStub;
import ext.module.xfil.stub.XfilIndexGroupStub;

import java.util.List;

/**
 * Holds the labelled controls for analysis conditions, each paired with an FxNodeUnit that a pane
 * adds to its own layout. The index group and crawler units stay null until initIndexGroupUnit or
 * initCrawlerUnit is called, so panes must call those first.
 */
public class XfilConditionSet extends EtcAbstractConditionSet {
	public FxCheckBox overWrirteCheckBox;
	public FxNodeUnit overWrirteUnit;

	FxxGeneralControl fileExtentionControl;
	public FxNodeUnit fileExtentionUnit;

	FxxPeriodPane crawlStartPeriodControl;
	public FxNodeUnit crawlStartPeriodUnit;

	FxxGeneralControl keywordControl;
	public FxNodeUnit keywordUnit;

	public FxCheckBox fileCheckBox;
	public FxNodeUnit fileCheckBoxUnit;

	public FxCheckBox directoryCheckBox;
	public FxNodeUnit directoryCheckBoxUnit;

	FxxPeriodPane fileCreationPeriodControl;
	public FxNodeUnit fileCreationPeriodUnit;

	FxxPeriodPane fileModifiedPeriodControl;
	public FxNodeUnit fileModifiedPeriodUnit;

	FxxPeriodPane fileAccessPeriodControl;
	public FxNodeUnit fileAccessPeriodUnit;
	
	FxxPeriodPane registrationPeriodControl;
	public FxNodeUnit registrationPeriodUnit;
	
	public FxCheckBox missingOnlyCheckBox;
	public FxNodeUnit missingOnlyUnit;

	public FxCheckBox resolutionColumnCheckBox;
	public FxNodeUnit resolutionColumnUnit;

	public FxCheckBox fileAttributeColumnCheckBox;
	public FxNodeUnit fileAttributeColumnUnit;

	public FxCheckBox registrationDateTimeColumnCheckBox;
	public FxNodeUnit registrationDateTimeColumnUnit;

	FxLabel indexGroupLabel;
	public XfilIndexGroupComboBox indexGroupComboBox;
	public FxNodeUnit indexGroupUnit;

	FxLabel crawlerLabel;
	public XfilCrawlerComboBox crawlerComboBox;
	public FxNodeUnit crawlerUnit;

	/**
	 * Shared width for the keyword field and both combo boxes, so changing it keeps them aligned.
	 */
	int textColumnCount = 60;

	public XfilConditionSet() throws Exception {
		
		overWrirteCheckBox = new FxCheckBox();
		overWrirteUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().overWrirte.toPlain()), 
				overWrirteCheckBox);
		
		
		fileExtentionControl = new FxxGeneralControl();
		// Wider than the keyword field because it holds a comma-separated list of extensions.
		fileExtentionControl.setControlSize(90, 0);
		fileExtentionUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().fileExtension.toPlain()), 
				fileExtentionControl);

		keywordControl = new FxxGeneralControl();
		keywordControl.setControlSize(textColumnCount, 0);
		keywordUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().keyword), 
				keywordControl);
		
		fileCheckBox = new FxCheckBox();
		fileCheckBoxUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().file), fileCheckBox);

		directoryCheckBox = new FxCheckBox();
		directoryCheckBoxUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().directory), directoryCheckBox);

		fileCreationPeriodControl = new FxxPeriodPane(1);
		fileCreationPeriodUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().fileCreationDate.toPlain()), 
				fileCreationPeriodControl);
		
		fileModifiedPeriodControl = new FxxPeriodPane(1);
		fileModifiedPeriodUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().fileModifiedDate.toPlain()), 
				fileModifiedPeriodControl);

		fileAccessPeriodControl = new FxxPeriodPane(1);
		fileAccessPeriodUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().fileAccessDate.toPlain()), 
				fileAccessPeriodControl);

		registrationPeriodControl = new FxxPeriodPane(1);
		registrationPeriodUnit = new FxNodeUnit(
				new FxLabel(BcWords.getInstance().registrationDate.toPlain()), 
				registrationPeriodControl);

		missingOnlyCheckBox = new FxCheckBox();
		missingOnlyUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().missingOnly.toPlain()), missingOnlyCheckBox);

		resolutionColumnCheckBox = new FxCheckBox();
		resolutionColumnUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().resolutionColumn.toPlain()), resolutionColumnCheckBox);

		fileAttributeColumnCheckBox = new FxCheckBox();
		fileAttributeColumnUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().fileAttributeColumn.toPlain()), fileAttributeColumnCheckBox);

		registrationDateTimeColumnCheckBox = new FxCheckBox();
		registrationDateTimeColumnUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().registrationDateTimeColumn.toPlain()), registrationDateTimeColumnCheckBox);

		crawlStartPeriodControl = new FxxPeriodPane(1);
		crawlStartPeriodUnit = new FxNodeUnit(
				new FxLabel(XfilWords.getInstance().crawlStartDatetime.toPlain()), 
				crawlStartPeriodControl);

		// The default extension list is the movie extensions joined as CSV. Callers that load a
		// crawler overwrite it afterwards with setInputText.
		fileExtentionControl.setInputText(BcCsvUtil.toCsv(XfilConstants.getMovieExtentionList()));
		// The registration date-time column is the only column option on by default.
		registrationDateTimeColumnCheckBox.setSelected(true);
	}

	@Override
	public void clear() throws Exception {
		// Only the keyword is reset; every other condition keeps its value.
		keywordControl.setInputText(null);
	}
	
	/**
	 * Copies the state of another condition set into this one, control by control. The combo boxes
	 * are copied only when both sets have initialised them, since either side may be null.
	 */
	public void setConditionSet(XfilConditionSet conditionSet) throws Exception {
		this.overWrirteCheckBox.setSelected(conditionSet.overWrirteCheckBox.isSelected());
		this.fileExtentionControl.setValue(conditionSet.fileExtentionControl);
	
		// A period pane is copied as two calendars: the start in dateTimePane1 and the end in
		// dateTimePane2.
		this.crawlStartPeriodControl.dateTimePane1.setCalendar(conditionSet.crawlStartPeriodControl.dateTimePane1.getCalendar());
		this.crawlStartPeriodControl.dateTimePane2.setCalendar(conditionSet.crawlStartPeriodControl.dateTimePane2.getCalendar());
		
		this.keywordControl.setValue(conditionSet.keywordControl);

		this.fileCheckBox.setSelected(conditionSet.fileCheckBox.isSelected());
		this.directoryCheckBox.setSelected(conditionSet.directoryCheckBox.isSelected());

		this.fileCreationPeriodControl.setValue(conditionSet.fileCreationPeriodControl);
		this.fileCreationPeriodControl.dateTimePane1.setCalendar(conditionSet.fileCreationPeriodControl.dateTimePane1.getCalendar());
		this.fileCreationPeriodControl.dateTimePane2.setCalendar(conditionSet.fileCreationPeriodControl.dateTimePane2.getCalendar());

		this.fileModifiedPeriodControl.dateTimePane1.setCalendar(conditionSet.fileModifiedPeriodControl.dateTimePane1.getCalendar());
		this.fileModifiedPeriodControl.dateTimePane2.setCalendar(conditionSet.fileModifiedPeriodControl.dateTimePane2.getCalendar());
		
		this.fileAccessPeriodControl.dateTimePane1.setCalendar(conditionSet.fileAccessPeriodControl.dateTimePane1.getCalendar());
		this.fileAccessPeriodControl.dateTimePane2.setCalendar(conditionSet.fileAccessPeriodControl.dateTimePane2.getCalendar());

		this.registrationPeriodControl.dateTimePane1.setCalendar(conditionSet.registrationPeriodControl.dateTimePane1.getCalendar());
		this.registrationPeriodControl.dateTimePane2.setCalendar(conditionSet.registrationPeriodControl.dateTimePane2.getCalendar());
		
		this.missingOnlyCheckBox.setSelected(conditionSet.missingOnlyCheckBox.isSelected());

		this.resolutionColumnCheckBox.setSelected(conditionSet.resolutionColumnCheckBox.isSelected());
		this.fileAttributeColumnCheckBox.setSelected(conditionSet.fileAttributeColumnCheckBox.isSelected());
		this.registrationDateTimeColumnCheckBox.setSelected(conditionSet.registrationDateTimeColumnCheckBox.isSelected());

		if (this.indexGroupComboBox != null && conditionSet.indexGroupComboBox != null) {
			this.indexGroupComboBox.setValue(conditionSet.indexGroupComboBox.getValue());
		}
		if (this.crawlerComboBox != null && conditionSet.crawlerComboBox != null) {
	    	this.crawlerComboBox.setValue(conditionSet.crawlerComboBox.getValue());
	    }
	}

	/**
	 * Fills the given condition from the controls. Each period becomes a start and end pair of
	 * yyyyMMdd values taken from dateTimePane1 and dateTimePane2.
	 */
	public void getCondition(XfilAnalysisCondition condition) throws Exception {
		
		condition.overWrirte = this.overWrirteCheckBox.isSelected();
		condition.fileExtention = this.fileExtentionControl.getInputText();
		
		condition.crawｌPeriodStart = BcTimeUtil.toYyyyMMdd(this.crawlStartPeriodControl.dateTimePane1.getCalendar());
		condition.crawｌPeriodEnd = BcTimeUtil.toYyyyMMdd(this.crawlStartPeriodControl.dateTimePane2.getCalendar());
		
		condition.keyword = this.keywordControl.getInputText();


		condition.isFile = this.fileCheckBox.isSelected();
		condition.isDirectory = this.directoryCheckBox.isSelected();
		condition.fileCreationPeriodStart = BcTimeUtil.toYyyyMMdd(this.fileCreationPeriodControl.dateTimePane1.getCalendar());
		condition.fileCreationPeriodEnd = BcTimeUtil.toYyyyMMdd(this.fileCreationPeriodControl.dateTimePane2.getCalendar());

		
		condition.fileModifiedPeriodStart = BcTimeUtil.toYyyyMMdd(this.fileModifiedPeriodControl.dateTimePane1.getCalendar());
		condition.fileModifiedPeriodEnd = BcTimeUtil.toYyyyMMdd(this.fileModifiedPeriodControl.dateTimePane2.getCalendar());
		
		condition.fileAccessPeriodStart = BcTimeUtil.toYyyyMMdd(this.fileAccessPeriodControl.dateTimePane1.getCalendar());
		condition.fileAccessPeriodEnd = BcTimeUtil.toYyyyMMdd(this.fileAccessPeriodControl.dateTimePane2.getCalendar());

		condition.registrationPeriodStart = BcTimeUtil.toYyyyMMdd(this.registrationPeriodControl.dateTimePane1.getCalendar());
		condition.registrationPeriodEnd = BcTimeUtil.toYyyyMMdd(this.registrationPeriodControl.dateTimePane2.getCalendar());

		condition.missingOnly = this.missingOnlyCheckBox.isSelected();
		
		condition.resolutionColumn = this.resolutionColumnCheckBox.isSelected();
		condition.fileAttributeColumn = this.fileAttributeColumnCheckBox.isSelected();
		condition.registrationDateTimeColumn = this.registrationDateTimeColumnCheckBox.isSelected();


		// -1 stands for no index group when the combo box was never initialised.
		condition.indexGroupId = -1;
		if (this.indexGroupComboBox != null) {
			condition.indexGroupId = this.indexGroupComboBox.getEntityId();
		}

		// -1 is also what XfilCrawlerComboBox returns for no selection or for its "not specified"
		// entry, so all three read the same downstream.
		condition.crawlerId = -1;
		if (this.crawlerComboBox != null) {
			condition.crawlerId = this.crawlerComboBox.getEntityId();
		}
	}
	
	/**
	 * Convenience overload that fills and returns a fresh condition.
	 */
	public XfilAnalysisCondition getCondition() throws Exception {
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		getCondition(condition);
		return condition;
	}	
	
	/**
	 * Builds the index group label, combo box and unit from the stub's list. Each call replaces
	 * the previous unit, so add indexGroupUnit to a layout only after this call. notSpecified is
	 * passed through to the combo box, and last preselects the final item.
	 */
	public void initIndexGroupUnit(boolean notSpecified, boolean last) throws Exception {

		List<XfilIndexGroup> enetityList = XfilIndexGroupStub.getInstance().getList();
		
		indexGroupLabel = new FxLabel(XfilWords.getInstance().indexGroup.toPlain());
		indexGroupComboBox = new XfilIndexGroupComboBox(enetityList, notSpecified);
		indexGroupComboBox.setEditable(false);
		indexGroupComboBox.columnCount.set(textColumnCount);
		
		indexGroupUnit = new FxNodeUnit(indexGroupLabel, indexGroupComboBox);
		// select the last group when requested
		if (last && indexGroupComboBox.getItems().size() > 0) {
			// Guarded by the size check so an empty list never selects index -1.
			indexGroupComboBox.getSelectionModel().select(indexGroupComboBox.getItems().size() - 1);
		}
	}
	
	/**
	 * Builds the crawler combo box from the stub's list; a null labelText falls back to the
	 * standard crawler word.
	 */
	public void initCrawlerUnit(boolean notSpecified, String labelText) throws Exception {
		
		List<XfilCrawler> enetityList = XfilFileCrawlerStub.getInstance().getList();
		
		if (labelText == null) {
			labelText = XfilWords.getInstance().crawler;
		}
		crawlerLabel = new FxLabel(labelText);
		crawlerComboBox = new XfilCrawlerComboBox(enetityList, notSpecified);
		crawlerComboBox.setEditable(false);
		crawlerComboBox.columnCount.set(textColumnCount);
		
		crawlerUnit = new FxNodeUnit(crawlerLabel, crawlerComboBox);
	}

	/**
	 * Requires initCrawlerUnit first, otherwise crawlerComboBox is null. An id matching no item
	 * leaves the selection unchanged.
	 */
	public void setCrawlerId(long crawlerId) {
		crawlerComboBox.setEntityId(crawlerId);
	}

}
