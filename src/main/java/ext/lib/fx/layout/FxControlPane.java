/*
 * A horizontal strip that sorts controls into numbered groups. Each group number maps to its own
 * FlowPane, which getControlPane creates on first use and keeps as a child of this pane in
 * ascending group-number order. addControl puts a node into a group, removeControl searches every
 * group, and the alignment setting is pushed to every group pane as well as to this pane.
 */
package ext.lib.fx.layout;

import ext.lib.fx.util.FxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;

public class FxControlPane
	extends FlowPane
{
	static final int DEFAULT_GROUP_NUMBER = 0;
	private double height = 36;
	private double controlGap = 8;
	private Pos alignmentPos = Pos.CENTER;
	/**
	 * Group number to its pane; the sorted key set decides the order of the children.
	 */
	private Map<Integer,FlowPane> groupNumberMap = new HashMap();

	public FxControlPane() throws Exception {
		setOrientation(Orientation.HORIZONTAL);
		setAlignment(alignmentPos);
		setPrefHeight(height);
	}

	public void clear() throws Exception {
		for(FlowPane flowPane : groupNumberMap.values()){
			flowPane.getChildren().clear();
		}
		groupNumberMap.clear();
		this.getChildren().clear();
	}
	public FlowPane getControlPane(int groupNumber, boolean doCreate) throws Exception {
		FlowPane flowPane = groupNumberMap.get(groupNumber);
		if(flowPane != null){
			return flowPane;
		}
		// With doCreate false, a missing group yields null instead of a new pane.
		if( ! doCreate){ return flowPane; }
		flowPane = new FlowPane();
		flowPane.setHgap(controlGap);
		flowPane.setVgap(controlGap);
		flowPane.setOrientation(Orientation.HORIZONTAL);
		flowPane.setAlignment(alignmentPos);
		groupNumberMap.put(groupNumber, flowPane);
		
		// re-add all group panes ordered by group number
		List<Integer> groupNumberList = new ArrayList();
		groupNumberList.addAll(groupNumberMap.keySet());
		Collections.sort(groupNumberList);
		
		// Children are rebuilt from the sorted keys so a new group lands in order, e.g. creating
		// group 1 when groups 0 and 2 exist gives the order 0, 1, 2.
		this.getChildren().clear();
		for(int i = 0; i < groupNumberList.size(); i ++) { 
			Integer currentGroupNumber = groupNumberList.get(i);
			FlowPane groupPane = groupNumberMap.get(currentGroupNumber);
			this.getChildren().add(groupPane);
		}
		return flowPane;
	}
	public void addControl(int groupNumber, Node node) throws Exception {
		FlowPane flowPane = getControlPane(groupNumber, true);
		flowPane.getChildren().add(node);

		FxUtil.defaultInitialize(flowPane);
	}
	public void addControl(Node node) throws Exception {
		addControl(DEFAULT_GROUP_NUMBER, node);
	}
	public boolean removeControl(Node node) throws Exception {
		boolean isSuccess = false;

		for(FlowPane flowPane : groupNumberMap.values()){
			// Stops at the first group that held the node; the result is false when no group did.
			isSuccess = flowPane.getChildren().remove(node);
			if(isSuccess){
				break;
			}
		}
		return isSuccess;
	}
	public void setAlignmentPos(Pos alignmentPos) throws Exception{
		this.alignmentPos = alignmentPos;

		for(FlowPane flowPane : groupNumberMap.values()){
			flowPane.setAlignment(alignmentPos);
		}
		setAlignment(alignmentPos);
	}
}
