/*
 * Shows a searchable table of crawl history. A condition pane holds crawler, keyword and
 * crawl-start-period inputs, and its condition is sent as a list request to the crawl remote
 * object. The returned rows fill the inner table panel. The table keeps the crawler id of the
 * current selection, and a double-click opens that crawler's pane. sercByCrawlerId lets other code
 * set a crawler id and rerun the search on the FX thread.
 */
package ext.module.xfil.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.event.ListSelectionEvent;

/**
 * クロール履歴一覧画面
 */
public class XfilCrawlListPanel extends JswgAbstractDataViewPanel_FxCondition {
//======================================
// method
//--------------------------------------
public XfilCrawlListPanel() throws Exception {
	super(IswgAbstractDataViewPanel.DataViewStyle.Default);

	// Passing -1 and null builds a fresh pane with no earlier values to copy.
	Parent conditionNode = createConditionNode(-1, null);
	setConditionNode(conditionNode);
}
public String getTitle() throws Exception {
	return XfilWords.getInstance().crawlList.toPlain();
}

@Override
protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
	InnerConditionPane conditionPane = new InnerConditionPane();
	XfilConditionSet conditionSet = conditionPane.conditionSet;
	// The crawler unit is initialized here, before it is added to the pane in the next lines.
	conditionSet.initCrawlerUnit(false, null);

	conditionPane.addNodeUnit(conditionSet.crawlerUnit);
	conditionPane.addNodeUnit(conditionSet.keywordUnit);
	conditionPane.addNodeUnit(conditionSet.crawlStartPeriodUnit);

	// 前回設定を引き継ぐ
	if (preConditionNode != null) {
		// The cast holds only when the earlier node was built by this method; any other node type
		// throws ClassCastException.
		InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
		conditionSet.setConditionSet(preConditionPane.conditionSet);
	}

	FxUtil.defaultInitialize(conditionPane);
	return conditionPane;
}

@Override
protected RmiRequest createRequest() throws Exception {
	InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
	// The condition is read from the pane's current state at request time, so each search uses the
	// latest inputs.
	XfilAnalysisCondition analysisCondition = conditionPane.conditionSet.getCondition();

	RmiRequest rmiReq = new RmiRequest();
	rmiReq.setClassName(XfilCrawlRMO.class.getName());
	// The remote class and its list method are named by string, and the condition is the request's
	// only data item.
	rmiReq.setMethodName(XfilCrawlRMO.Method.list.getMethodName());
	rmiReq.addData(analysisCondition);
	return rmiReq;
}

@Override
protected IswgLoadableTablePanel createTablePanel() throws Exception {
	InnerTablePanel tablePanel = new InnerTablePanel();
	return tablePanel;
}
@Override
protected Image getIconImage() throws Exception {
	return AwtImageHelper.getImage("table_view_64x64.png");
}

public void sercByCrawlerId(long crawlerId) throws Exception {
	InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
	
	// The condition controls are FX nodes, so the id is set and the search started through
	// runLater rather than on the caller's thread; an exception here is logged and never reaches
	// the caller.
	FxPlatform.runLater(new Runnable() {
		@Override
		public void run() {
			try {
				conditionPane.conditionSet.setCrawlerId(crawlerId);
				doSearch();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	});
}
//======================================
// inner class
//--------------------------------------
class InnerConditionPane extends FxFlowPane {
	XfilConditionSet conditionSet = new XfilConditionSet();

	public InnerConditionPane() throws Exception {
		super(11);

		// Each new pane starts with the file checkbox checked; when earlier values are copied in
		// createConditionNode, that copy runs after this constructor.
		conditionSet.fileCheckBox.setSelected(true);
	}
}
//--------------------------------------
class InnerTablePanel extends IswgLoadableTablePanel {
	List<List> rowList;
	/**
	 * Holds the crawler id of the selected row, and stays null until a row has been selected.
	 */
	Number entityId;

	public InnerTablePanel() throws Exception {
		setVisualSaveEnavled(true);
	}
	@Override
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext) throws Exception {
		super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
	}
	@Override
	protected SwgTableView createTableView() throws Exception {
		SwgTableView tableView = super.createTableView();

		return tableView;
	}
	@Override
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
		super.tableSelectionChanged(ev);
		SwgTableView tableView = getTableView();
		// Skips events fired while a selection is still being adjusted, and empty selections, so
		// entityId keeps its last value.
		if (!ev.getValueIsAdjusting() && tableView.getSelectedRows().length > 0) {
			// When several rows are selected, only the first row's xfil_crawl.crawler_id value is
			// kept.
			entityId = (Number)SwgTableViewUtil.getRowList(tableView, tableView.getSelectedRows(), new String[] { "xfil_crawl.crawler_id" }).get(0).get(0);
		}
	}
	@Override
	protected void tableMouseClicked(MouseEvent ev) throws Exception {
		super.tableMouseClicked(ev);

		// Single clicks get only the default handling.
		if (ev.getClickCount() != 2)
			return;

		// The id comes from the last completed selection, not from the clicked row itself.
		XfilFxHelper.getInstance().openCrawlerPane(entityId.longValue());
	}
}
//--------------------------------------
} // class end
