/*
 * An editing canvas for a page made of stacked shape groups. It paints the groups, their title
 * bars and the selection handles into one screen-sized offscreen image, then copies that image
 * onto the panel. A mouse press picks a resize handle, a group bar or a shape, in that order, and
 * records the choice in eventId, curShapeGroup and curShape; later drags use that choice to move a
 * group boundary, move a shape or resize it. setProperty fills the property panel from a shape and
 * putProperty writes the panel back, and putProperty runs before the selection changes. Shape
 * coordinates are relative to the group's content area, which starts secBarHeight below the
 * group's y.
 */
package ext.lib.doc.editor;

import ext.base.log.BcLogUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.swg.SwgCheckBox;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfRectangleShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * Listens to its own key, mouse and motion events, which the constructor registers. All mouse
 * state lives in fields shared by the handlers, so the handlers depend on press-then-drag order.
 */
class DcfEditorMainPane extends SwgPanel implements KeyListener, MouseListener, MouseMotionListener {
	//////////////////////////////////////////////////////////////////////
	//メンバー
	//////////////////////////////////////////////////////////////////////
	//スクロールバーサイズ
	int scrollbarSize = 16;
	//カーソル
	Cursor                 defaultCursor     = new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor                 moveCursor        = new Cursor(Cursor.MOVE_CURSOR);
	Cursor                 handCursor        = new Cursor(Cursor.HAND_CURSOR);
	Cursor                 nResizeCursor     = new Cursor(Cursor.N_RESIZE_CURSOR);
	Cursor                 sResizeCursor     = new Cursor(Cursor.S_RESIZE_CURSOR);
	Cursor                 wResizeCursor     = new Cursor(Cursor.W_RESIZE_CURSOR);
	Cursor                 eResizeCursor     = new Cursor(Cursor.E_RESIZE_CURSOR);

	//初回時フラグ
	public boolean isFirstPaint  = true;

	//表示補正用
	int textSize = 11;
	/**
	 * Bar height in pixels. Every conversion between a group's y and its content area adds or
	 * subtracts this value, so changing it shifts all hit tests and drawing together.
	 */
	int textHeight = 14;
	int secBarHeight  = 16;

	//スクリーンサイズ
	Dimension              dim;

	//パネルサイズ
	Rectangle                  preRectangle = null;
	/**
	 * Panel bounds from the latest paint. paint compares them with preRectangle and repaints the
	 * offscreen image only when they differ.
	 */
	public Rectangle                  curRectangle = null;

	// オフスクリーン
	Image                 offImage;
	/**
	 * offImage is as large as the screen, so one buffer serves any panel size up to the screen
	 * size. It is created lazily on the first paint.
	 */
	Graphics              offImageG;

	//色
	public Color                   backgroundColor                 = Color.gray;
	public Color                   shapeGroupBackgroundColor       = Color.white;
	public Color                   shapeGroupBarColor              = Color.lightGray;
	//リサイズポインタのデータ
	ArrayList               pointList     = new ArrayList();
	/**
	 * Handles are pointSize-square. setPointerLocation subtracts 2 from each anchor so the square
	 * is centred on it.
	 */
	int                        pointSize             = 4; //ポインタのサイズ
	int                        gridUnit              = 4; //グィッド
	int                        mUnit                 = 2; //マウス移動グィッド

	//プロパティコンポーネント
	SwgTextField                objNameField        = new SwgTextField();
	SwgTextField                objJLabelField        = new SwgTextField();
	SwgComboBox                 objLocatUDCombo      = new SwgComboBox();
	SwgComboBox                 objLocatLRCombo      = new SwgComboBox();
	SwgComboBox                 objFontTypeCombo      = new SwgComboBox();
	SwgTextField                objFontSizeField      = new SwgTextField();
	SwgCheckBox                 objBoldCheckbox        = new SwgCheckBox();
	SwgCheckBox                 objItalicCheckbox        = new SwgCheckBox();
	SwgCheckBox                 objBorderLineCheckbox   = new SwgCheckBox();

	JPanel                   propatyPanel = new JPanel();

	//部品
	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();
	protected DcfEditorControlPanel editorControlPanel;

	//////////////////////////////////////////////////////////////////////
	//コンストラクター
	//////////////////////////////////////////////////////////////////////
	public DcfEditorMainPane(DcfEditorControlPanel editorControlPanel) throws Exception {
		super();
		// Must be set before initValue and setPropertyPanel, because the constructor later adds
		// the property panel to this control panel.
		this.editorControlPanel = editorControlPanel;

		//スクリーンサイズ
		dim = Toolkit.getDefaultToolkit().getScreenSize();

		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);

		setBackground(Color.blue);
		setLayout(null);
		// Resets selection and paint state. It also sets isFirstPaint, so the next paint recreates
		// the offscreen image.
		initValue();
		setPopupMenu();
		setPropertyPanel();
		editorControlPanel.getPropertyPanel().add(propatyPanel);

		//ポインタ
		for (int i = 0; i < 4; i++) {
			// Exactly four points are created, which matches the largest handle count that
			// setPointerLocation and drawResizePointer use.
			pointList.add(new Point());
		}

		repaint(); //起動時パーント発行
	}

	//変数初期化
	public void initValue() throws Exception{
		// Resets selection, mouse mode and paint flags so that a fresh page starts with nothing
		// selected. The offscreen buffer is rebuilt on the next paint.
		shapeRenderer.setEdit(true);
		isFirstPaint = true;
		preRectangle = null;
		curRectangle = null;

		eventId = -1;
		curShapeGroup = null;
		preShape = null;
		curShape = null;
	}

	//////////////////////////////////////////////////////////////////////
	//ポップアップ
	//////////////////////////////////////////////////////////////////////
	//ポップ宣言
	PopupMenu              editMenu             = new PopupMenu("編集");
	MenuItem               addSquareMenu        = new MenuItem("SQUARE 追加");
	MenuItem               addLineMenu          = new MenuItem("LINE 追加");
	MenuItem               removeShapeMenu      = new MenuItem("削除");

	void setPopupMenu() throws Exception {
		//ポップメニュー
		add(editMenu);
		// The popup's three items share one listener. actionPerformed2 tells them apart by event
		// source.
		addSquareMenu.addActionListener(this.actionListener);
		editMenu.add(addSquareMenu);
		addLineMenu.addActionListener(this.actionListener);
		editMenu.add(addLineMenu);
		editMenu.addSeparator();
		// Starts disabled. mousePressed enables it only when the press lands on a shape.
		removeShapeMenu.setEnabled(false);
		removeShapeMenu.addActionListener(this.actionListener);
		editMenu.add(removeShapeMenu);
	}

	//シェイプを追加します
	public void add(DcfShape shape) throws Exception{
		// Saves the edits of the previous selection before the property panel is refilled for the
		// new shape.
		putProperty(curShape);

		// Placement uses the last mouse position, which is normally the press that opened the
		// popup. If that point is outside every group's content area, nothing is added.
		DcfShapeGroup shapeGroup = getSectionByArea(mPX, mPY);
		if (shapeGroup == null) {
			return;
		}

		double tX = mPX /gridUnit*gridUnit ;
		// The y is made relative to the group's content area. For example, mPY 102 in a group at y
		// 50 gives 102 - 50 - 16 = 36.
		double tY = (mPY - shapeGroup.getRectangle().y - secBarHeight)  /gridUnit*gridUnit;

		// Only the argument's type matters. A new shape is built at the pointer and the argument's
		// own values are ignored.
		if (shape instanceof DcfRectangleShape) {
			// The default rectangle is 80 by 16 pixels, which is twenty by four grid units.
			DcfRectangleShape rectangleShape = new DcfRectangleShape("", tX, tY, gridUnit*20, gridUnit*4);
			shapeGroup.addShape(rectangleShape);
			shape = rectangleShape;
		} else if (shape instanceof DcfLineShape) {
			// The default line is horizontal and 80 pixels long, starting at the pointer.
			DcfLineShape lineShape = new DcfLineShape("", tX, tY, tX + gridUnit*20, tY);
			shapeGroup.addShape(lineShape);
			shape = lineShape;
		}
		curShapeGroup = shapeGroup;
		setProperty(shape);
		setPointerLocation(shape);
		drawAllElement();
		// Draws straight onto the panel instead of waiting for paint, because paint only rebuilds
		// the image after a bounds change.
		getGraphics().drawImage(offImage, 0, 0, null);
		editorControlPanel.setEdited(true);
		curShape = shape;
	}

	//アクション
	protected void actionPerformed2(ActionEvent ev)  throws Exception{
		if (ev.getSource() == addSquareMenu) {
			//SQUARE追加
			DcfRectangleShape rectangleShape = new DcfRectangleShape();
			this.add(rectangleShape);
		}else if (ev.getSource() == addLineMenu) {
			//LINE追加
			DcfLineShape lineShape = new DcfLineShape();
			this.add(lineShape);
		}else if (ev.getSource() == removeShapeMenu) {
			//項目削除
			if (curShapeGroup != null && curShape != null) {
				// Removes whichever shape the last press selected. curShape is cleared so that no
				// handles are drawn for the removed shape.
				curShapeGroup.removeShape(curShape);
				curShape = null;
				drawAllElement();
				getGraphics().drawImage(offImage, 0, 0, null);
				editorControlPanel.setEdited(true);
			}
		}
	}


	//////////////////////////////////////////////////////////////////////
	//再描画（paint,update）
	//////////////////////////////////////////////////////////////////////
	public void update(Graphics g) {
		paint(g);
	}
	/**
	 * Painting rebuilds the offscreen image only when the panel bounds change. Otherwise it copies
	 * the cached image, so any code that edits the image must draw it itself.
	 */
	public void paint(Graphics g) {
		curRectangle = getBounds();

		if (isFirstPaint) {
			//オフスクリーン
			offImage = createImage(dim.width, dim.height);
			offImageG = offImage.getGraphics();
			isFirstPaint = false;
		}

		if (editorControlPanel.getPage() != null) {
			// preRectangle starts as null, so the first paint with a page always draws. equals
			// fails against null.
			if (!curRectangle.equals(preRectangle)) {
				try {
					drawAllElement();
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
				// Stored only after a drawing attempt. A failed draw is logged, and the same
				// bounds are not retried until they change.
				preRectangle = curRectangle;
			}
			g.drawImage(offImage, 0, 0, null);
		}
	}
	//イメージを貼り付けします
	protected void showOffImage() throws Exception{
		// Uses getGraphics for an immediate copy. Event handlers call this after drawAllElement
		// because paint would reuse the image as it stands.
		getGraphics().drawImage(offImage, 0, 0, null);
	}

	//////////////////////////////////////////////////////////////////////
	//プロパティパネルを作成します
	//////////////////////////////////////////////////////////////////////
	protected void setPropertyPanel() throws Exception {
		// Lays out rows by hand at fixed positions, since SwgUtil.setLocation receives explicit
		// bounds. Each row advances y by 24 pixels.
		int rowHeight = 20;
		int yGap = 4;
		int labelWidth = 100;
		int fieldWidth = 200;
		int x1 = 10;
		// The field column starts 10 pixels after the 100-pixel label column, at x 120.
		int x2 = x1 + labelWidth + 10;
		int y = 10;

		//名前
		SwgUtil.setLocation(propatyPanel, new JLabel("名前"), x1, y, labelWidth, rowHeight);
		SwgUtil.setLocation(propatyPanel, objNameField, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//式
		SwgUtil.setLocation(propatyPanel, new JLabel("式"), x1, y, labelWidth, rowHeight);
		SwgUtil.setLocation(propatyPanel, objJLabelField, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//上下位置
		SwgUtil.setLocation(propatyPanel, new JLabel("上下位置"), x1, y, labelWidth, rowHeight);
		objLocatUDCombo.addItem("上");
		objLocatUDCombo.addItem("中");
		objLocatUDCombo.addItem("下");
		SwgUtil.setLocation(propatyPanel, objLocatUDCombo, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//左右位置
		SwgUtil.setLocation(propatyPanel, new JLabel("左右位置"), x1, y, labelWidth, rowHeight);
		objLocatLRCombo.addItem("左");
		objLocatLRCombo.addItem("中");
		objLocatLRCombo.addItem("右");
		SwgUtil.setLocation(propatyPanel, objLocatLRCombo, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//フォントタイプ
		SwgUtil.setLocation(propatyPanel, new JLabel("フォントタイプ"), x1, y, labelWidth, rowHeight);
		objFontTypeCombo.addItem("Dialog");
		SwgUtil.setLocation(propatyPanel, objFontTypeCombo, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//フォントスタイル
		SwgUtil.setLocation(propatyPanel, new JLabel("フォントスタイル"), x1, y, labelWidth, rowHeight);
		objBoldCheckbox.setText("ボールド");
		SwgUtil.setLocation(propatyPanel, objBoldCheckbox, x2, y, fieldWidth, rowHeight);
		// The bold and italic boxes take two rows under one label. Only the first row has a label.
		y += rowHeight + yGap;
		objItalicCheckbox.setText("イタリック");
		SwgUtil.setLocation(propatyPanel, objItalicCheckbox, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//フォントサイス
		SwgUtil.setLocation(propatyPanel, new JLabel("フォントサイズ"), x1, y, labelWidth, rowHeight);
		SwgUtil.setLocation(propatyPanel, objFontSizeField, x2, y, fieldWidth, rowHeight);
		y += rowHeight + yGap;

		//枠線
		SwgUtil.setLocation(propatyPanel, new JLabel("枠線"), x1, y, labelWidth, rowHeight);
		SwgUtil.setLocation(propatyPanel, objBorderLineCheckbox, x2, y, fieldWidth, rowHeight);
	}

	//現在のプロパティパネルに項目を設定します
	public void setProperty(DcfShape shape) throws Exception{
		// A null shape leaves the fields showing whatever they held before.
		if (shape == null) {
			return;
		}

		if (shape instanceof DcfTextShape) {
			DcfTextShape rectangleShape = (DcfTextShape)shape;
			objNameField.setText(rectangleShape.getName());
			objJLabelField.setText(rectangleShape.value);

			// The top item is the default. verticalAlign 0 selects the middle item and 3 selects
			// the bottom item; any other value leaves the top item selected.
			objLocatUDCombo.setSelectedItem("上");
			if (rectangleShape.verticalAlign == 0) {
				objLocatUDCombo.setSelectedItem("中");
			}
			if (rectangleShape.verticalAlign == 3) {
				objLocatUDCombo.setSelectedItem("下");
			}

			// The same pattern applies here. horizontalAlign 0 selects the middle item, 4 selects
			// the right item, and any other value stays on the left item.
			objLocatLRCombo.setSelectedItem("左");
			if (rectangleShape.horizontalAlign == 0) {
				objLocatLRCombo.setSelectedItem("中");
			}
			if (rectangleShape.horizontalAlign == 4) {
				objLocatLRCombo.setSelectedItem("右");
			}

			objFontTypeCombo.setSelectedItem(rectangleShape.font.getName());
			// The font size is shown as a float string, so size 12 appears as "12.0".
			objFontSizeField.setText(rectangleShape.font.getSize2D() + "");

		} else if (shape instanceof DcfLineShape) {

		}
	}

	//プロパティパネルで変更した項目をシェイプに設定します
	public void putProperty(DcfShape shape) throws Exception {
		if (shape == null) {
			return;
		}

		if (shape instanceof DcfTextShape) {
			DcfTextShape rectangleShape = (DcfTextShape)shape;
			// Only the name, the expression text and the two alignments are written back. The font
			// fields and check boxes are not read here.
			shape.setName(objNameField.getText());
			rectangleShape.value = objJLabelField.getText();

			// This is the reverse of setProperty's mapping. Top writes 1, middle writes 0 and
			// bottom writes 3, so a shape that arrived with an unmapped value is saved as 1 once
			// it is committed.
			rectangleShape.verticalAlign = 1;
			if (objLocatUDCombo.getSelectedItem().equals("中")) {
				rectangleShape.verticalAlign = 0;
			}
			if (objLocatUDCombo.getSelectedItem().equals("下")) {
				rectangleShape.verticalAlign = 3;
			}

			// Left writes 2, middle writes 0 and right writes 4.
			rectangleShape.horizontalAlign = 2;
			if (objLocatLRCombo.getSelectedItem().equals("中")) {
				rectangleShape.horizontalAlign = 0;
			}
			if (objLocatLRCombo.getSelectedItem().equals("右")) {
				rectangleShape.horizontalAlign = 4;
			}
		} else if (shape instanceof DcfLineShape) {

		}
	}

	//////////////////////////////////////////////////////////////////////
	//補助
	//////////////////////////////////////////////////////////////////////
	//イメージにすべての項目を描画
	protected void drawAllElement() throws Exception{
		if (editorControlPanel.getPage() == null) {
			return;
		}

		// Both must exist. offImage is created on the first paint and curRectangle is first set
		// there, so nothing is drawn before the panel has painted once.
		if (offImage != null && curRectangle != null) {
			Graphics2D g = (Graphics2D)offImage.getGraphics();

			g.setColor(backgroundColor);
			g.fillRect(0, 0, dim.width, dim.height);

			DcfShapeGroup shapeGroup = null;
			double pX = -1;
			double pY = -1;
			for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
				shapeGroup = editorControlPanel.getPage().getGroup(i);
				pX = shapeGroup.getRectangle().x;
				pY = shapeGroup.getRectangle().y + secBarHeight;
				// The clip limits drawing to this group's content area, one pixel taller than its
				// height. Shapes cannot spill into the next group's bar.
				g.setClip((int)pX, (int)pY, dim.width + 1, (int)(shapeGroup.getRectangle().height + 1));

				g.setColor(this.shapeGroupBackgroundColor);
				// The white area is as wide as the page format's imageable width, and the gray
				// background shows to its right.
				g.fillRect((int)pX, (int)pY, (int)editorControlPanel.getPage().getPageFormat().getImageableWidth(), (int)shapeGroup.getRectangle().height);

				// Failures are logged group by group, so one group that fails to render does not
				// stop the others.
				try {
					shapeRenderer.drawGroup(g, 0.0, secBarHeight, shapeGroup);
				} catch(Exception ex) {
					BcLogUtil.error(ex);
				}
			}
			//セクションバーを表示
			for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
				this.drawSectionBar(editorControlPanel.getPage().getGroup(i));
			}
			//リサイズポインタの再表示
			drawResizePointer(curShape);
		}
	}

	//セクションバーを表示
	protected void drawSectionBar(DcfShapeGroup shapeGroup) throws Exception {
		Graphics g = offImage.getGraphics();
		g.setColor(shapeGroupBarColor);
		double pX = shapeGroup.getRectangle().x;
		double pY = shapeGroup.getRectangle().y;
		// The bar spans the panel's current width. The label baseline sits 14 pixels down inside
		// the 16-pixel bar.
		g.fill3DRect((int)pX, (int)pY, (int)curRectangle.width, (int)secBarHeight, true);
		g.setColor(Color.blue);
		g.drawString(shapeGroup.getLabel(), (int)(pX + 4), (int)(pY + 14));
	}

	//リサイズ用ポインターの位置設定
	protected void setPointerLocation(DcfShape shape) throws Exception{
		if (shape == null || curShapeGroup == null) {
			return;
		}
		// wX and wY become panel coordinates of the shape origin: group x plus shape x, and group
		// y plus bar height plus shape y.
		wX  = curShapeGroup.getRectangle().x + shape.getX();
		wY  = curShapeGroup.getRectangle().y + secBarHeight + shape.getY();

		Point point = null;
		if (shape instanceof DcfRectangleShape) {
			DcfRectangleShape rectangleShape = (DcfRectangleShape)shape;
			for(int i = 0; i < 4; i++) {
				point = (Point)pointList.get(i);
				switch(i) {
				case 0:
					//北
					point.setLocation(wX  + rectangleShape.getRectangle().width/2 - 2, wY - 2);
					break;
				case 1:
					//南
					point.setLocation(wX  + rectangleShape.getRectangle().width/2 - 2, wY + rectangleShape.getRectangle().height - 2);
					break;
				case 2:
					//西
					point.setLocation(wX - 2, wY + rectangleShape.getRectangle().height/2 - 2);
					break;
				case 3:
					//東
					point.setLocation(wX + rectangleShape.getRectangle().width - 2, wY + rectangleShape.getRectangle().height/2 - 2);
					break;
				}
			}
		} else if (shape instanceof DcfLineShape) {
			DcfLineShape lineShape = (DcfLineShape)shape;
			for(int i = 0; i < 2; i++) {
				point = (Point)pointList.get(i);
				switch(i) {
				case 0:
					point.setLocation(wX - 2, wY - 2);
					break;
				case 1:
					// The second end point is built from the line's own x2 and y2, shifted into
					// panel coordinates the same way as wX and wY.
					point.setLocation(curShapeGroup.getRectangle().x + lineShape.getLine().x2 - 2, curShapeGroup.getRectangle().y + secBarHeight + lineShape.getLine().y2 - 2);
					break;
				}
			}
		}
	}

	//リサイズ用ポインターを描画
	protected void drawResizePointer(DcfShape shape)  throws Exception{
		if (shape == null || curShapeGroup == null) {
			return;
		}
		Graphics g = offImage.getGraphics();
		g.setColor(Color.red);

		// Any shape type other than rectangle or line gets a count of zero, so it draws no
		// handles.
		int pointerCount = 0;
		if (shape instanceof DcfRectangleShape) {
			pointerCount = 4;
		} else if (shape instanceof DcfLineShape) {
			pointerCount = 2;
		}

		Point point = null;
		for(int i = 0; i < pointerCount; i++) {
			point = (Point)pointList.get(i);
			g.fillRect(point.x, point.y, pointSize, pointSize);
		}
	}

	//セクションのスクリーン位置を再計算します。
	protected final void calcSectionLocation() throws Exception{
		// Stacks the groups top to bottom. Each group's y becomes the sum of all earlier heights
		// plus one bar height per earlier group.
		DcfShapeGroup shapeGroup = null;
		double y = 0.0;
		for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
			shapeGroup = editorControlPanel.getPage().getGroup(i);
			shapeGroup.getRectangle().y = y;
			// Example: heights 100 and 50 give y values 0 and 116, and the final y is 182.
			y = y + shapeGroup.getRectangle().height + secBarHeight;
		}

		// In that example the preferred size becomes 1600 by 214. That is the stacked height plus
		// 32, and the width is fixed at 1600.
		super.setPreferredSize(new Dimension(1600, (int)(y + 32)));
	}

	//指定位置のセクションバーを返します。
	protected DcfShapeGroup getSectionBar(double pX, double pY) throws Exception{
		DcfShapeGroup shapeGroup = null;
		for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
			shapeGroup = editorControlPanel.getPage().getGroup(i);
			// Only the vertical position decides. Both ends are inclusive, so a y exactly at the
			// bar's lower edge also matches the content area below, and callers that test bars
			// first give the bar priority.
			if (pY >= shapeGroup.getRectangle().y && pY <= shapeGroup.getRectangle().y + secBarHeight) {
				return shapeGroup;
			}
		}
		return null;
	}

	//指定位置のシェイプグループを返します。
	protected DcfShapeGroup getSectionByArea(double pX, double pY) throws Exception{
		DcfShapeGroup shapeGroup = null;
		for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
			shapeGroup = editorControlPanel.getPage().getGroup(i);
			// The range is half-open: from the content top included to the content top plus height
			// excluded.
			if (pY >= shapeGroup.getRectangle().y + this.secBarHeight && pY < shapeGroup.getRectangle().y + this.secBarHeight + shapeGroup.getRectangle().height) {
				return shapeGroup;
			}
		}
		return null;
	}

	//指定位置の要素を返します。
	protected DcfShape getElement(double pX, double pY) throws Exception{
		DcfShapeGroup shapeGroup = null;
		DcfShape shape = null;
		// The first match wins, in group order and then shape order. A match also sets
		// curShapeGroup as a side effect, which mousePressed relies on.
		for (int i = 0; i < editorControlPanel.getPage().getGroupCount(); i++) {
			shapeGroup = editorControlPanel.getPage().getGroup(i) ;
			for(int j = 0; j < shapeGroup.getShapeCount(); j++) {
				shape = shapeGroup.getShape(j);
				//四角用
				if (shape instanceof DcfRectangleShape) {
					DcfRectangleShape rectangleShape = (DcfRectangleShape)shape;
					if (pX >= shapeGroup.getRectangle().x + rectangleShape.getX() && pX <= shapeGroup.getRectangle().x + rectangleShape.getRectangle().x + rectangleShape.getRectangle().width
								&& pY >= shapeGroup.getRectangle().y + secBarHeight + rectangleShape.getRectangle().y && pY <= shapeGroup.getRectangle().y + secBarHeight + rectangleShape.getY() + rectangleShape.getRectangle().height) {
						curShapeGroup = shapeGroup;
						return shape;
					}
				//線用
				} else if (shape instanceof DcfLineShape) {
					DcfLineShape line = (DcfLineShape)shape;
					// A line is hit only near an end point. The pointer must lie within gridUnit
					// (4 pixels) of that end on both axes.
					double gapX = Math.abs((double)( shapeGroup.getRectangle().x + line.getX()) -  pX);
					double gapY = Math.abs((double)( shapeGroup.getRectangle().y + secBarHeight + line.getY())- pY);
					if (gapX <= gridUnit && gapY <= gridUnit) {
						curShapeGroup = shapeGroup;
						return shape;
					}
					gapX = Math.abs((double)( shapeGroup.getRectangle().x + line.getLine().x2) - pX);
					gapY = Math.abs((double)( shapeGroup.getRectangle().y + secBarHeight + line.getLine().y2) - pY);
					if (gapX <= gridUnit && gapY <= gridUnit) {
						curShapeGroup = shapeGroup;
						return shape;
					}
				}
			}
		}
		return null;
	}

	//仮
	protected int getGridPoint(int pX, int pY) throws Exception{
		return 0;
	}
	//仮仮
	protected void vScroll(int viewRowSeqBase2) throws Exception{
	}
	//仮仮
	protected void hScroll(int viewColumnSeqBase2) throws Exception{
	}

	//////////////////////////////////////////////////////////////////////
	//イベントレシーバー (KeyListener)
	//////////////////////////////////////////////////////////////////////
	/** キーボードタイプ．*/
	public void keyTyped(KeyEvent ev) {
	}

	/** キー押下．*/
	public void keyPressed(KeyEvent ev) {
	}
	/** キー押上．*/
	public void keyReleased(KeyEvent ev) {
	}

	//////////////////////////////////////////////////////////////////////
	//イベントレシーバー (MouseListener)
	//////////////////////////////////////////////////////////////////////
	int eventId = -1;
	/**
	 * Values for eventId, set by mousePressed and read by mouseDragged and mouseReleased.
	 */
	static final int NON_EVENT                = -1; //マウスイベント処理なし
	static final int SECTION_BAR_MOVE         = 11; //セクションバーの移動
	static final int ELEMENT_MOVE             = 21; //要素の移動
	static final int ELEMENT_RESIZE           = 31; //要素のサイズ調整

	/**
	 * The offset from the grab point to the origin of the bar or shape, kept so the dragged object
	 * does not jump to the pointer.
	 */
	double gapX = -1; //位置の調整に使います。
	double gapY = -1; //位置の調整に使います。

	/**
	 * The last mouse position in panel coordinates. Every handler overwrites it, and add reads it.
	 */
	double mPX = -1;
	double mPY = -1;
	DcfShapeGroup curShapeGroup;
	DcfShape preShape;
	DcfShape curShape;
	/**
	 * Scratch values for setPointerLocation and resizing. They hold panel coordinates in one
	 * method and content coordinates in the other.
	 */
	double wX = -1;
	double wY = -1;
	double wWidth = -1;
	double wHeight = -1;
	/**
	 * The index of the handle grabbed by the last press into pointList, or -1 when no handle was
	 * hit.
	 */
	int pointIndex = -1;

	public void mouseClicked(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();
		try {
			if (editorControlPanel.getPage() == null) {
				return;
			}

			if (ev.getY() >= 0 || getElement(ev.getX(), ev.getY()) == null) {
				return;
			}
			//再描画
			this.showOffImage();
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void mousePressed(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();

		try {
			if (editorControlPanel.getPage() == null) {
				return;
			}

			if (curShape != null) {
				// Commits panel edits to the old selection before the press can replace curShape.
				putProperty(curShape);
			}

			eventId = NON_EVENT;
			//リサイズポインタを位置判定
			pointIndex = -1;
			// Handles are tested first, so a handle that overlaps a bar or a shape always wins and
			// starts a resize.
			if (pointList != null) {
				for(int i = 0; i < pointList.size(); i++) {
					Point point = (Point)pointList.get(i);
					if (mPX >= point.x && mPX <= point.x + pointSize && mPY >= point.y && mPY <= point.y + pointSize) {
						pointIndex = i;
						break;
					}
				}
				if (pointIndex >= 0) {
					eventId = ELEMENT_RESIZE;
					return;
				}
			}
			//セクションバーを順番に位置判定
			curShapeGroup = getSectionBar(mPX, mPY);
			if (curShapeGroup != null) {
				eventId = SECTION_BAR_MOVE;
				mPX = mPX /mUnit*mUnit ;
				// The y adjustment works relative to the group top, and the result is added back
				// onto the group top.
				mPY = (mPY  - curShapeGroup.getRectangle().y)  /mUnit*mUnit + curShapeGroup.getRectangle().y;
				gapX = (mPX - curShapeGroup.getRectangle().x);
				// Example: a press at y 56 on a bar whose group y is 50 gives gapY 6.
				gapY = (mPY - curShapeGroup.getRectangle().y);
				return;
			} else {
				//セクション要素を位置判定
				curShape = getElement(mPX, mPY);
				if (curShape != null) {
					eventId = ELEMENT_MOVE;
					mPX = mPX /mUnit*mUnit;
					mPY = (mPY  - curShapeGroup.getRectangle().y)  /mUnit*mUnit + curShapeGroup.getRectangle().y;
					// gapX and gapY are the pointer's distance from the shape origin in panel
					// coordinates. ELEMENT_MOVE subtracts them to keep that distance while
					// dragging.
					gapX = mPX - (curShapeGroup.getRectangle().x + curShape.getX());
					gapY = mPY - (curShapeGroup.getRectangle().y + secBarHeight + curShape.getY());
					setProperty(curShape);
					setPointerLocation(curShape);
					removeShapeMenu.setEnabled(true);
				}else {
					removeShapeMenu.setEnabled(false);
				}

				drawAllElement();
				showOffImage();
				// The popup opens only when the modifiers equal META_MASK exactly, which AWT
				// reports for a plain right-button press.
				if(ev.getModifiers() == InputEvent.META_MASK) {
					editMenu.show(this, ev.getX(), ev.getY());
				}
			}
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void mouseReleased(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();
		try {
			if (editorControlPanel.getPage() == null) {
				return;
			}

			// Only an element move keeps its cursor after release. Every other mode resets the
			// cursor to the default.
			switch(eventId) {
			case ELEMENT_MOVE:
				break;
			default:
				setCursor(defaultCursor);
			}
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void mouseEntered(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();
		try {
			if (editorControlPanel.getPage() == null) {
				return;
			}

			// When the pointer comes back onto the canvas, edits made in the property panel are
			// copied into the shape and shown at once.
			if (curShape != null) {
				putProperty(curShape);
				drawAllElement();
				showOffImage();
			}
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void mouseExited(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();
	}

	public void mouseWheelMoved(MouseWheelEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();
	}

	public void mouseDragged(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();

		try {
			if (editorControlPanel.getPage() == null) {
				return;
			}

			// NON_EVENT matches no case, but the whole image is still redrawn below for every
			// drag.
			switch(eventId) {
			case SECTION_BAR_MOVE:
				//セクション位置をチェック
				if (this.curShapeGroup.getMovable()) {
					mPX = mPX /mUnit*mUnit ;
					mPY = (mPY  - curShapeGroup.getRectangle().y)  /mUnit*mUnit + curShapeGroup.getRectangle().y;

					int index = editorControlPanel.getPage().indexOf(this.curShapeGroup);
					if (index > 0) {
						DcfShapeGroup preDocSect = editorControlPanel.getPage().getGroup(index - 1);
						// The drag resizes the group above this bar, so the bar follows the
						// pointer. Example: previous group y 0, gapY 6, pointer y 120 gives height
						// 120 - 6 - 0 - 16 = 98.
						preDocSect.getRectangle().height = mPY - gapY - preDocSect.getRectangle().y - secBarHeight;
						if (preDocSect.getRectangle().height <= 0) {
							preDocSect.getRectangle().height = 0;
						}
					}
					// Restacking then puts this bar at 0 + 98 + 16 = 114, which is the pointer y
					// minus gapY.
					this.calcSectionLocation();
				}
				editorControlPanel.setEdited(true);
				break;
			case ELEMENT_MOVE:
				//項目要素を移動
				mPX = mPX /mUnit*mUnit ;
				mPY = (mPY - this.curShapeGroup.getY())  /mUnit*mUnit + this.curShapeGroup.getY();
				// Vertical movement happens only when the shape's name contains both "N" and "S".
				// Horizontal movement, below, needs both "W" and "E".
				if (curShape.getName().indexOf("N") >= 0 && curShape.getName().indexOf("S") >= 0) {
					//縦軸調整
					curShape.setY(mPY - this.curShapeGroup.getY() - secBarHeight - gapY);
					if (curShape.getY() < 0) {
						curShape.setY(0);
					}
					if (this.curShape instanceof DcfRectangleShape) {
						DcfRectangleShape rectangleShape = (DcfRectangleShape)curShape;
						// A rectangle is kept inside the group: its top is limited to the group
						// height minus its own height.
						if (rectangleShape.getY() + rectangleShape.getRectangle().height > curShapeGroup.getHeight()) {
							rectangleShape.setY(curShapeGroup.getHeight() - rectangleShape.getRectangle().height);
						}
					} else if (this.curShape instanceof DcfLineShape) {
						// For a line, each end's y is clamped to the group height on its own.
						DcfLineShape line = (DcfLineShape)this.curShape;
						if (line.getY() > curShapeGroup.getHeight()) {
							line.setY(curShapeGroup.getHeight());
						}
						if (line.getLine().y2 > curShapeGroup.getHeight()) {
							line.getLine().y2 = curShapeGroup.getHeight();
						}
					}
				}
				if (curShape.getName().indexOf("W") >= 0 && curShape.getName().indexOf("E") >= 0) {
					//横軸調整
					curShape.setX(mPX - this.curShapeGroup.getX() - gapX);
					if (curShape.getX() < 0) {
						curShape.setX(0);
					}
				}
				this.setPointerLocation(curShape);
				editorControlPanel.setEdited(true);
				break;
			case ELEMENT_RESIZE:
				//項目要素のリサイズ
				mPX = mPX /mUnit*mUnit ;
				mPY = (mPY - this.curShapeGroup.getY())  /mUnit*mUnit + this.curShapeGroup.getY();
				if (this.curShape instanceof DcfRectangleShape) {
					DcfRectangleShape rectangleShape = (DcfRectangleShape)this.curShape;
					switch(pointIndex) {

					case 0:
						//北
						wY = mPY - this.curShapeGroup.getY() - secBarHeight;
						if (wY < 0) {
							wY = 0;
						}
						// The north handle moves the top and keeps the bottom. Example: y 20,
						// height 40, pointer content y 50 gives height 60 - 50 = 10.
						wHeight = rectangleShape.getRectangle().height + rectangleShape.getY() - wY;
						if (wHeight >= 4) {
							rectangleShape.getRectangle().height = wHeight;
							rectangleShape.setY(wY);
						} else {
							// Below the 4-pixel minimum the bottom stays fixed. With y 20 and
							// height 40, the rectangle becomes y 56 and height 4.
							rectangleShape.setY(curShape.getY() + rectangleShape.getRectangle().height - 4);
							rectangleShape.getRectangle().height = 4;
						}
						break;
					case 1:
						//南
						wY = mPY - this.curShapeGroup.getY() - secBarHeight;
						if (wY > curShapeGroup.getHeight()) {
							wY = curShapeGroup.getHeight();
						}
						// The south handle keeps the top. The bottom is clamped to the group
						// height, and the height never drops below 4.
						wHeight = wY - rectangleShape.getY();
						if (wHeight >= 4) {
							rectangleShape.getRectangle().height = wHeight;
						} else {
							rectangleShape.getRectangle().height = 4;
						}
						break;

					case 2:
						//西
						wX = mPX;
						if (wX < 0) {
							wX = 0;
						}
						// The west handle keeps the right edge at x + width and moves the left
						// edge to the pointer x. Below 4 pixels the right edge stays fixed.
						wWidth = rectangleShape.getRectangle().width + rectangleShape.getX() - wX;
						if (wWidth >= 4) {
							rectangleShape.getRectangle().width = wWidth;
							rectangleShape.setX(wX);
						} else {
							rectangleShape.setX(curShape.getX() + rectangleShape.getRectangle().width - 4);
							rectangleShape.getRectangle().width = 4;
						}
						break;
					case 3:
						//東
						wWidth = mPX  - rectangleShape.getX();
						if (wWidth >= 4) {
							rectangleShape.getRectangle().width = wWidth;
						} else {
							rectangleShape.getRectangle().width = 4;
						}
						break;
					}
				} else if (curShape instanceof DcfLineShape) {
					DcfLineShape line = (DcfLineShape)curShape;
					switch(pointIndex) {
					case 0:
						//第一点
						line.setX(mPX  + 2);
						line.setY(mPY - this.curShapeGroup.getY() - secBarHeight + 2);
						break;
					case 1:
						//第二点
						line.getLine().x2 = mPX + 2;
						line.getLine().y2 = mPY - this.curShapeGroup.getY() - secBarHeight + 2;
						break;
					}
				}
				editorControlPanel.setEdited(true);
				// The handles are moved to the new geometry before the redraw below draws them.
				this.setPointerLocation(curShape);
				break;
			}

			drawAllElement();
			showOffImage();
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	public void mouseMoved(MouseEvent ev) {
		mPX = ev.getX();
		mPY = ev.getY();

		try {
			DcfShapeGroup areaGroup = getSectionByArea(mPX, mPY);
			if (areaGroup != null) {
				//マウス座標を表示
				editorControlPanel.pointField.setText("X=" + this.mPX + "  Y=" + (mPY - areaGroup.getRectangle().y) );
			}else {
				//編集座標を非表示
				editorControlPanel.pointField.setText("");
			}
			DcfShapeGroup barGroup = getSectionBar(mPX, mPY);
			// Cursor priority: a movable bar shows the vertical resize cursor, then a shape shows
			// the hand cursor, and anything else shows the default cursor.
			if (barGroup != null && barGroup.getMovable()) {
				setCursor(nResizeCursor);
				return;
			}
			//セクションバーのアイテム要素をポインタ
			if (getElement(mPX, mPY) != null) {
				setCursor(handCursor);
			}else {
				setCursor(defaultCursor);
			}
		} catch(Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	//////////////////////////////////////////////////////////////////////
	//補助
	//////////////////////////////////////////////////////////////////////
	public void setStatus(Object obj) {
		// Shows the object's toString text in the control panel's status label.
		editorControlPanel.statusJLabel.setText(obj.toString());
	}
}
