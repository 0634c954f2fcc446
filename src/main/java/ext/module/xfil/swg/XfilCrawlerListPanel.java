/*
 * Crawler list screen: a keyword-only JavaFX condition bar builds a request to the list method of
 * the crawler RMO, and the rows returned fill a Swing table with add, edit, delete, execute and
 * crawl history buttons. Selecting a row stores that crawler's id in entityId and enables the row
 * buttons. actionPerformed2 checks which button fired and uses that id to open the editor, delete
 * through the crawler stub, start a crawl through the crawl stub, or open a crawl history window
 * filtered to that crawler.
 */
package ext.module.xfil.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilCrawlerRMO;
import ext.module.xfil.stub.XfilFileCrawlStub;
import ext.module.xfil.stub.XfilFileCrawlerStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * クローラ一覧画面
 */
public class XfilCrawlerListPanel extends JswgAbstractDataViewPanel_FxCondition {
//======================================
// method
//--------------------------------------
public XfilCrawlerListPanel() throws Exception {
	super(IswgAbstractDataViewPanel.DataViewStyle.Default);

	// Tab index -1 and a null previous node mean there is nothing to carry over into the first
	// condition pane.
	Parent conditionNode = createConditionNode(-1, null);
	setConditionNode(conditionNode);
}
public String getTitle() throws Exception {
	return XfilWords.getInstance().crawlerList.toPlain();
}

@Override
protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
	InnerConditionPane conditionPane = new InnerConditionPane();
	XfilConditionSet conditionSet = conditionPane.conditionSet;

	// Only the keyword unit is shown, unlike the crawl history screen, which also filters by
	// crawler and period.
	conditionPane.addNodeUnit(conditionSet.keywordUnit);

	// 前回設定を引き継ぐ
	if (preConditionNode != null) {
		InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
		conditionSet.setConditionSet(preConditionPane.conditionSet);
	}

	FxUtil.defaultInitialize(conditionPane);
	return conditionPane;
}

@Override
protected RmiRequest createRequest() throws Exception {
	// Conditions are read from the current node each time a search request is built.
	InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
	XfilAnalysisCondition analysisCondition = conditionPane.conditionSet.getCondition();

	RmiRequest rmiReq = new RmiRequest();
	rmiReq.setClassName(XfilCrawlerRMO.class.getName());
	rmiReq.setMethodName(XfilCrawlerRMO.Method.list.getMethodName());
	rmiReq.addData(analysisCondition);
	return rmiReq;
}

public IswgLoadableTablePanel createTablePanel() throws Exception {
	InnerTablePanel tablePanel = new InnerTablePanel();
	return tablePanel;
}
@Override
protected Image getIconImage() throws Exception {
	return AwtImageHelper.getImage("table_view_64x64.png");
}
//======================================
// inner class
//--------------------------------------
class InnerConditionPane extends FxFlowPane {
	XfilConditionSet conditionSet = new XfilConditionSet();

	public InnerConditionPane() throws Exception {
		super(11);

		// Every new condition pane starts with the file check box selected.
		conditionSet.fileCheckBox.setSelected(true);
	}
}
//--------------------------------------
class InnerTablePanel extends IswgLoadableTablePanel {
	List<List> rowList;
	Number entityId;
	SwgButton addButton;
	SwgButton editButton;
	SwgButton deleteButton;
	SwgButton executeButton;
	SwgButton hisoryButton;

	public InnerTablePanel() throws Exception {
		setVisualSaveEnavled(true);

		addButton = SwgUtil.createAddButton();
		// All five buttons share one listener, and actionPerformed2 tells them apart by the event
		// source.
		addButton.addActionListener(actionListener);
		tableControlPanel.addControl3(addButton);

		editButton = SwgUtil.createEditButton();
		editButton.addActionListener(actionListener);
		// Row-dependent buttons start disabled and only tableSelectionChanged enables them, once a
		// row is selected and entityId has been set.
		editButton.setEnabled(false);
		tableControlPanel.addControl3(editButton);

		deleteButton = SwgUtil.createDeleteButton();
		deleteButton.addActionListener(actionListener);
		deleteButton.setEnabled(false);
		tableControlPanel.addControl3(deleteButton);
		
		executeButton = SwgUtil.createExecuteButton();
		executeButton.addActionListener(actionListener);
		executeButton.setEnabled(false);
		tableControlPanel.addControl3(executeButton);
		
		// Built directly rather than from a factory, with its text taken from the crawl history
		// word.
		hisoryButton = new SwgButton();
		hisoryButton.setText(XfilWords.getInstance().crawlHistory.toPlain());
		hisoryButton.addActionListener(actionListener);
		hisoryButton.setEnabled(false);
		tableControlPanel.addControl3(hisoryButton);
	}

	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
		super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
	}
	@Override
	protected SwgTableView createTableView() throws Exception {
		SwgTableView tableView = super.createTableView();
		// Add needs no selected row, so it is enabled as soon as the table view exists.
		addButton.setEnabled(true);
		return tableView;
	}
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		// Intermediate events are skipped while the selection is still changing; only the final
		// state is handled.
		if (ev.getValueIsAdjusting())
			return;

		SwgTableView tableView = getTableView();
		if (tableView.getSelectedRows().length > 0) {
			// Only the crawler id column is pulled from the selected rows. With several rows
			// selected, entityId takes the id from the first entry of the returned list.
			rowList = SwgTableViewUtil.getRowList(
					tableView,
					tableView.getSelectedRows(),
					new String[] { XfilConstants.xfil_crawler.id.fullName(), });
			entityId = (Number)rowList.get(0).get(0);
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
			executeButton.setEnabled(true);
			hisoryButton.setEnabled(true);
		} else {
			// With no selection the row buttons are disabled again, although entityId keeps its
			// last value.
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			executeButton.setEnabled(false);
			hisoryButton.setEnabled(false);
		}
	}
	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);

		// A double click opens the crawler pane for the most recently selected crawler id.
		if (ev.getClickCount() != 2)
			return;

		XfilFxHelper.getInstance().openCrawlerPane(entityId.longValue());
	}
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);

		if (ev.getSource() == addButton) {
			// Uses -1L instead of a row id, so add works with no row selected.
			XfilFxHelper.getInstance().openCrawlerPane(-1L);

		} else if (ev.getSource() == editButton) {
			XfilFxHelper.getInstance().openCrawlerPane(entityId.longValue());

		} else if (ev.getSource() == deleteButton) {
			String msg = String.format(BcWords.getInstance().Do_you_want_to_delete);
			// Any answer other than YES (0), including No, Cancel or closing the dialog, stops the
			// delete.
			if (JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_CANCEL_OPTION) != 0)
				return;
			
			// The result is checked only for errors, which are listed in a warning dialog.
			BcResult result = XfilFileCrawlerStub.getInstance().delete(entityId.longValue());
			if (result.hasError()) {
				Component messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
				SwgOptionPane.showMessageDialog(this, messageComponent, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			}
			
		} else if (ev.getSource() == executeButton) {
			String msg = String.format(BcWords.getInstance().Do_you_want_to_execute);
			// Execution offers only Yes and No, and again only a return of 0 goes ahead.
			if (SwgOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION) != 0)
				return;
			
			// Starts a crawl for the selected crawler, and any errors are listed in an error
			// dialog.
			BcResult result = XfilFileCrawlStub.getInstance().fileCrawl2(entityId.longValue());
			if (result.hasError()) {
				Component msgComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
				SwgOptionPane.showMessageDialog(this, msgComponent, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			}
			
		} else if (ev.getSource() == hisoryButton) {
			// The history window is a new crawl list panel: init runs first, then sercByCrawlerId
			// queues the crawler filter and search on the JavaFX thread, and then the panel is
			// shown as a frame.
			XfilCrawlListPanel crawlListPanel = new XfilCrawlListPanel();
			crawlListPanel.init();
			crawlListPanel.sercByCrawlerId(entityId.longValue());
			crawlListPanel.showAsFrame();
		} 
	}
}
//--------------------------------------
} // class end
