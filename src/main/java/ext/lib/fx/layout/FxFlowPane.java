/*
 * A Region that places FxNodeUnits itself, each unit being an optional left node followed by a
 * list of right nodes. Units are kept in nodeUnitList and their nodes are added as children.
 * layoutChildren reruns the layout only when the size differs from the last pass, so each mutator
 * sets preWidth to -1 to force the next pass. The vertical arrangement stacks rows of units into
 * columns, starting a new column when the height runs out, with left nodes right-aligned to a
 * shared width. The horizontal arrangements place units from left to right, wrap to new lines and
 * can be centred.
 */
package ext.lib.fx.layout;

import ext.base.core.BcDouble;
import ext.base.log.BcLogUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.swg.SwgUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Region;

public class FxFlowPane
	extends Region
{
	public static final int VERTICAL_TOP = 11;
	public static final int HORIZONTAL_LEFT = 21;
	public static final int HORIZONTAL_CENTER = 22;

	/**
	 * One of VERTICAL_TOP, HORIZONTAL_LEFT or HORIZONTAL_CENTER; any other value makes
	 * layoutChildren_L2 place nothing.
	 */
	private int arrangement = VERTICAL_TOP;

	public double topMargin = 8;
	public double bottomMargin = 8;
	public double leftMargin = 8;
	public double leftRightSpace = 4;
	public double rightNodeSpace = 2;
	public double rowSpace = 4;
	public double unitSpace =16;

	public List<FxNodeUnit> nodeUnitList = new ArrayList();

	/**
	 * Size at the last layout pass; -1 marks the layout as stale.
	 */
	private double preWidth;
	private double preHeight;

	/**
	 * Per-unit value: in vertical layout, ARRANGEMENT_continue puts a unit on the same row as the
	 * unit before it.
	 */
	public static final int ARRANGEMENT_null = 0;
	public static final int ARRANGEMENT_continue = 1;

	/**
	 * Per-unit value: HANDLING_widthIgnore places the left node at the unit's x instead of
	 * right-aligning it.
	 */
	public static final int HANDLING_null =0;
	public static final int HANDLING_widthIgnore = 1;

	public boolean isDebug;

	public FxFlowPane(int arrangement) throws Exception {
		setArrangement(arrangement);
	}
	public FxFlowPane() throws Exception {
	}
	
	public void removeAll() throws Exception {
		getChildren().clear();
		nodeUnitList.clear();
		preWidth = -1;
		preHeight = -1;
	}
	public int getArrangement(){
		return arrangement;
	}
	public void setArrangement(int arrangement){
		this.arrangement = arrangement;
		preWidth = -1;
		// Runs the layout at once; setting preWidth to -1 first keeps the size check from skipping
		// it.
		layoutChildren();
	}
	public void layoutChildren(){

		// Layout failures go to the shared exception handler instead of escaping the layout pass;
		// the size is recorded even then, so the same size is not retried.
		if(preWidth != getWidth() || preHeight != getHeight()){
			try{
				layoutChildren_L2();
			}catch(Exception ex){
				handleException(ex);
			}
		}
		preWidth = getWidth();
		preHeight = getHeight();
	}
	protected void layoutChildren_L2() throws Exception{
		switch(arrangement){
		case VERTICAL_TOP :
			verticalLayout_L1();
			break;
		case HORIZONTAL_LEFT :
		case HORIZONTAL_CENTER :
			horizontalLayout_L1();
			break;
		}
	}
	public void addNodeUnit(FxNodeUnit nodeUnit) throws Exception {
		nodeUnitList.add(nodeUnit);
		preWidth = -1;

		ObservableList<Node> children = getChildren();

		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null){
			children.add(leftNode);
		}
		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) { 
			Node rightNode = (Node)nodeUnit.getRightNodeList().get(i);
			if(rightNode != null){
				children.add(rightNode);
			}
		}
	}
	public void removeNodeUnit(FxNodeUnit nodeUnit) throws Exception {
		nodeUnitList.remove(nodeUnit);;
		removeUnitNodes(nodeUnit);
		preWidth = -1;
	}
	public void clearNodeUnit() throws Exception {
		for(int i = 0; i < nodeUnitList.size(); i++) { 
			removeUnitNodes(nodeUnitList.get(i));
		}
		nodeUnitList.clear();
		preWidth = -1;
	}
	private void removeUnitNodes(FxNodeUnit nodeUnit) throws Exception {
		ObservableList<Node> children = getChildren();
		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null){
			children.remove(leftNode);
		}
		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) { 
			Node rightNode = (Node)nodeUnit.getRightNodeList().get(i);
			if(rightNode != null){
				children.remove(rightNode);
			}
		}
	}
	protected void verticalLayout_L1() throws Exception {

		List<List<FxNodeUnit>> groups = separate();

		BcDouble x = new BcDouble(leftMargin);
		BcDouble y = new BcDouble(topMargin);

		List<List<FxNodeUnit>> placedGroups = new ArrayList();

		for(int i = 0; i < groups.size(); i++) { 
			List<FxNodeUnit> group = groups.get(i);
			
			double unitHeightMax = FxUtil.computeHeightMax(group);
			// Space left in the current column after this row, e.g. height 200, y 150, row height
			// 40 and bottomMargin 8 give 2, while y 160 gives -8 and starts a new column.
			double vRest = getHeight() - y.value - unitHeightMax - bottomMargin;

			// column is full: lay out the collected rows and start a new column
			if(vRest < 0){
				
				// The rows collected so far share one left width so their right nodes line up;
				// only the first unit of a row uses it, and later units use their own left width.
				double leftWidthMax = FxUtil.computeLeftWidthMax(placedGroups);
				y.value = topMargin;
				double rowWidthMax = 0;

				for(int j = 0; j < placedGroups.size(); j++) { 
					List<FxNodeUnit>  row = placedGroups.get(j);
					if(j > 0){
						y.value += rowSpace;
					}
					double rowX = x.value;
					for(int k = 0; k < row.size(); k++) { 
						FxNodeUnit nodeUnit = row.get(k);
						double leftWidth = leftWidthMax;
						if(k > 0){
							rowX += unitSpace;
							leftWidth = FxUtil.computeLeftWidth(nodeUnit);
						}
						double rowWidth = verticalLayout_L2(rowX, y.value, leftWidth, nodeUnit);
						rowX += rowWidth;
						
					}
					double rowHeight = FxUtil.computeHeightMax(row);
					y.value += rowHeight;
					// The widest row decides where the next column starts, plus unitSpace.
					rowWidthMax = Math.max(rowWidthMax, rowX - x.value);
				}
				placedGroups.clear();
				x.value += unitSpace;
				x.value += rowWidthMax;
				y.value = topMargin;
			}
			// Only heights are counted here; positions are assigned when a column is flushed,
			// either on overflow or after the loop.
			y.value += unitHeightMax;
			y.value += rowSpace;
			placedGroups.add(group);
		}
		// The last column, holding the rows not yet placed, is laid out at the current x.
		y.value = topMargin;
		double leftMax = FxUtil.computeLeftWidthMax(placedGroups);
		for(int j = 0; j < placedGroups.size(); j++) { 
			List<FxNodeUnit>  row = placedGroups.get(j);
			double rowX = x.value;
			for(int k = 0; k < row.size(); k++) { 
				FxNodeUnit nodeUnit = row.get(k);
				double leftWidth = leftMax;
				if(k > 0){
					rowX += unitSpace;
					leftWidth = FxUtil.computeLeftWidth(nodeUnit);
				}
				double rowWidth = verticalLayout_L2(rowX, y.value, leftWidth, nodeUnit);
				rowX += rowWidth;
			}
			double rowHeight = FxUtil.computeHeightMax(row);
			y.value += rowHeight;
			y.value += rowSpace;
		}
	}
	protected double verticalLayout_L2(double x, double y, double leftWidth, FxNodeUnit nodeUnit) throws Exception {

		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null){
			double prefWidth = FxUtil.getPrefWidth(leftNode);
			double prefHeight = FxUtil.getPrefHeight(leftNode);

			double leftX = x;
			// Right-aligns the left node within leftWidth, e.g. leftWidth 80 and a preferred width
			// of 50 place it at x + 30.
			if(nodeUnit.leftNodeHandling != HANDLING_widthIgnore){
				leftX += leftWidth - prefWidth;
			}
			leftNode.relocate(leftX, y);
			leftNode.resize(prefWidth, prefHeight);

			if(leftNode instanceof Label){
				Label label = (Label)leftNode;
				label.setAlignment(Pos.CENTER_RIGHT);
			}
		}

		// Right nodes start after the full left width even when the unit has no left node.
		double cursorX = x + leftWidth + leftRightSpace;

		int rightNodeCnt = 0;
		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) { 
			Node rightNode = (Node)nodeUnit.getRightNodeList().get(i);
			if(rightNode != null){
				if(++rightNodeCnt > 1){
					cursorX += rightNodeSpace;
				}
				double prefWidth = FxUtil.getPrefWidth(rightNode);
				double prefHeight = FxUtil.getPrefHeight(rightNode);

				rightNode.relocate(cursorX, y);
				rightNode.resize(prefWidth, prefHeight);
				cursorX += prefWidth;
			}
		}
		double rowWidth = cursorX - x;
		
		return rowWidth;
	}
	protected List<List<FxNodeUnit>> separate() throws Exception {
		

		List<List<FxNodeUnit>> groups = new ArrayList();
		
		List<FxNodeUnit> group = null;

		// units marked as continuing share the row of the previous unit
		for(int i = 0; i < nodeUnitList.size(); i++) { 
			FxNodeUnit nodeUnit = nodeUnitList.get(i);
			// The first unit always opens a group, whatever its arrangement value.
			if(i == 0 || nodeUnit.arrangement != ARRANGEMENT_continue){
				group = new ArrayList();
				groups.add(group);
			}
			group.add(nodeUnit);
		}
		return groups;
	}
	protected void horizontalLayout_L1() throws Exception {

		// One left width for all units, used as the width of every left node in horizontal layout.
		double leftMax = FxUtil.computeLeftWidthMax((Collection)nodeUnitList);

		BcDouble x = new BcDouble(leftMargin);
		BcDouble y = new BcDouble(topMargin);

		double heightMax = 0;

		if(arrangement == HORIZONTAL_CENTER){
			double unitWidthSum = 0;

			for(int i = 0; i < nodeUnitList.size(); i++) { 
				FxNodeUnit nodeUnit = nodeUnitList.get(i);
				unitWidthSum += FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			}
			if(nodeUnitList.size() > 0){
				unitWidthSum += (rowSpace * nodeUnitList.size()) - 1;
			}
			// Centring applies only when the estimated total plus both margins fits; otherwise the
			// line starts at leftMargin.
			if(unitWidthSum + (leftMargin * 2) <= getWidth()){
				x.value = (getWidth() - unitWidthSum) / 2;
			}
		}

		for(int i = 0; i < nodeUnitList.size(); i++) { 
			FxNodeUnit nodeUnit = nodeUnitList.get(i);

			double nodeUnitWidth = FxUtil.computeNodeUnitWidth(nodeUnit, leftRightSpace, rightNodeSpace);
			double rest = getWidth() - x.value - nodeUnitWidth;

			// A unit that would overrun the width starts a new line at leftMargin, below the
			// tallest unit of the current line plus rowSpace.
			if(rest < 0){
				x.value = leftMargin;
				y.value += heightMax;
				y.value += rowSpace;

				heightMax = 0;
			}
			heightMax = Math.max(heightMax, FxUtil.computeHeight(nodeUnit));
			horizontalLayout_L2(x, y, nodeUnit, leftMax);
			x.value += unitSpace;
		}
	}
	protected void horizontalLayout_L2(BcDouble x, BcDouble y, FxNodeUnit nodeUnit, double leftMax) throws Exception {

		Node leftNode = nodeUnit.getLeftNode();
		if(leftNode != null){
			double prefHeight = FxUtil.getPrefHeight(leftNode);

			leftNode.relocate(x.value, y.value);
			leftNode.resize(leftMax, prefHeight);

			if(leftNode instanceof Label){
				Label label = (Label)leftNode;
				label.setAlignment(Pos.CENTER_RIGHT);
			}
		}
		// When no unit has any left width, leftMax is 0 and no gap is added before the right
		// nodes.
		if(leftMax > 0){
			x.value += leftMax;
			x.value += leftRightSpace;
		}
		for(int i = 0; i < nodeUnit.getRightNodeList().size(); i++) { 
			Node rightNode = (Node)nodeUnit.getRightNodeList().get(i);
			if(rightNode != null){
				double prefWidth = FxUtil.getPrefWidth(rightNode);
				double prefHeight = FxUtil.getPrefHeight(rightNode);

				rightNode.relocate(x.value, y.value);
				rightNode.resize(prefWidth, prefHeight);
				x.value += prefWidth;
				// x is advanced in place so the caller continues after this unit, including one
				// trailing rightNodeSpace.
				x.value += rightNodeSpace;
			}
		}
	}
	protected void handleException(Throwable throwable){
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
	protected void debugLog(Object log){
		if(isDebug){
			BcLogUtil.debug(log);
		}
	}
}
