/*
 * Border pane whose centre flow pane holds the video capture condition pane, with the pane's
 * height fitted to that child. getCondition returns the analysis condition from a separate
 * XfilConditionSet, which this pane does not place in its layout.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xfil.model.XfilAnalysisCondition;

class XfilCaptureIndicationPane extends FxBorderPane {

	FxFlowPane centerPane;
	XfilConditionSet conditionSet;
	XfilVideoCaptureConditionPane videoCaptureConditionPane;

	Z_XfilCrawlIndicationPane parentPane;

	public XfilCaptureIndicationPane(Z_XfilCrawlIndicationPane parentPane) throws Exception {
		super();

		centerPane = new FxFlowPane(11);
		conditionSet = new XfilConditionSet();
		videoCaptureConditionPane = new XfilVideoCaptureConditionPane();

		this.parentPane = parentPane;
		// Called last, after the child panes exist, because initComponent adds and measures them.
		initComponent();
	}

	// =============================
	// Overrides/Implements
	// =============================

	protected void initComponent() throws Exception {
		setCenter(centerPane);
		FxNodeUnit controlUnit = new FxNodeUnit(videoCaptureConditionPane);
		centerPane.addNodeUnit(controlUnit);

		// Adds 8 to the child's preferred height, so a child preferring 200 gives 208.
		setPrefHeight(videoCaptureConditionPane.getPrefHeight() + 8);
	}

	// ==============================
	// Methods
	// ==============================

	/**
	 * 条件セット取得
	 * @return
	 */
	public XfilAnalysisCondition getCondition() throws Exception {
		XfilAnalysisCondition captureCondition = conditionSet.getCondition();

		return captureCondition;
	}

}
