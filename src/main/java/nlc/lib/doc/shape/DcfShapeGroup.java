package nlc.lib.doc.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * 図形グループ (レポートヘッダ、明細などのセクション)
 * <br>
 * 領域の x, y はページ(余白の内側)の基底点からの位置、子図形の座標はこの x, y からの相対座標です。
 */
public class DcfShapeGroup extends DcfShape {
	private static final long serialVersionUID = 1L;

	/** 領域 */
	protected DcfRectangle2D rectangle = new DcfRectangle2D();

	/** 表示ラベル */
	protected String label;

	/** 編集時に移動できるか */
	protected boolean movable = true;

	/** 子図形 */
	protected List<DcfShape> shapeList = new ArrayList<DcfShape>();

	public DcfShapeGroup() {
	}

	public DcfRectangle2D getRectangle() {
		return rectangle;
	}

	@Override
	public double getX() {
		return rectangle.x;
	}

	@Override
	public double getY() {
		return rectangle.y;
	}

	@Override
	public void setX(double x) {
		rectangle.x = x;
	}

	@Override
	public void setY(double y) {
		rectangle.y = y;
	}

	public double getWidth() {
		return rectangle.width;
	}

	public void setWidth(double width) {
		rectangle.width = width;
	}

	public double getHeight() {
		return rectangle.height;
	}

	public void setHeight(double height) {
		rectangle.height = height;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean getMovable() {
		return movable;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void addShape(DcfShape shape) {
		shapeList.add(shape);
	}

	public DcfShape getShape(int index) {
		return shapeList.get(index);
	}

	public int getShapeCount() {
		return shapeList.size();
	}

	public void removeShape(DcfShape shape) {
		shapeList.remove(shape);
	}

	public void removeShapeAll() {
		shapeList.clear();
	}

	@Override
	public DcfShapeGroup clone() {
		DcfShapeGroup group = (DcfShapeGroup) super.clone();
		group.rectangle = rectangle.clone();
		group.shapeList = new ArrayList<DcfShape>(shapeList.size());
		for (DcfShape shape : shapeList) {
			group.shapeList.add(shape.clone());
		}
		return group;
	}
}
