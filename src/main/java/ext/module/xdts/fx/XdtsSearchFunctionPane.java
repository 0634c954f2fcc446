package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.ScrollPane;

/**
 * 検索画面に表示する抽出条件の項目を選ぶペイン。
 * <p>
 * チェックした項目は表示順が正（表示）、外した項目は表示順を 0 以下（非表示）にする。
 * 完了・取消のどちらでも uiEventHandler.closeWindow を呼ぶ。完了した場合は isCompleted が真。
 */
public class XdtsSearchFunctionPane extends FxDecoratePane {

	public XdtsUiEventHandler uiEventHandler;

	public boolean isCompleted;

	int profileId;
	XdtsExtractionCondition extractionCondition;

	FxFlowPane itemPane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
	List<FxCheckBox> checkBoxList = new ArrayList<>();
	List<XdtsControlContext> controlContextList = new ArrayList<>();

	FxButton completionButton;
	FxButton cancelButton;

	public XdtsSearchFunctionPane() throws Exception {
		completionButton = FxUtil.createCompletionButton();
		completionButton.setOnAction(actionEventHandler);
		addControlNode(completionButton);

		cancelButton = FxUtil.createCancelButton();
		cancelButton.setOnAction(actionEventHandler);
		addControlNode(cancelButton);

		ScrollPane scrollPane = new ScrollPane(itemPane);
		scrollPane.setFitToWidth(true);
		setCenter(scrollPane);
		FxUtil.defaultInitialize(this);
	}

	public void setData(int profileId, XdtsExtractionCondition extractionCondition) throws Exception {
		this.profileId = profileId;
		this.extractionCondition = extractionCondition;

		itemPane.removeAll();
		checkBoxList.clear();
		controlContextList.clear();
		for (XdtsSelectContext selectContext : extractionCondition.selectContextList) {
			if (selectContext.controlContextList == null) {
				continue;
			}
			for (XdtsControlContext controlContext : selectContext.controlContextList) {
				if (controlContext.contextType != XdtsConstants.ContextType.General) {
					continue;
				}
				String text = BcStringUtil.isEmpty(controlContext.displayName) ? controlContext.tableColumnName : controlContext.displayName;
				FxCheckBox checkBox = new FxCheckBox(text);
				checkBox.setSelected(controlContext.displayOrder > 0);
				checkBoxList.add(checkBox);
				controlContextList.add(controlContext);
				itemPane.addNodeUnit(new FxNodeUnit(null, checkBox));
			}
		}
		itemPane.setPrefHeight(Math.max(120, 32 * checkBoxList.size()));
	}

	/** チェックの状態を表示順に反映する */
	protected void storeData() throws Exception {
		int maxOrder = 0;
		for (XdtsControlContext controlContext : controlContextList) {
			maxOrder = Math.max(maxOrder, controlContext.displayOrder);
		}
		for (int i = 0; i < checkBoxList.size(); i++) {
			XdtsControlContext controlContext = controlContextList.get(i);
			boolean selected = checkBoxList.get(i).isSelected();
			if (selected && controlContext.displayOrder <= 0) {
				controlContext.displayOrder = ++maxOrder;
			} else if (!selected && controlContext.displayOrder > 0) {
				controlContext.displayOrder = -controlContext.displayOrder;
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == completionButton) {
			storeData();
			isCompleted = true;
		} else if (ev.getSource() != cancelButton) {
			return;
		}
		if (uiEventHandler != null && uiEventHandler.windowClosing(this)) {
			uiEventHandler.closeWindow(this);
		}
	}
}
