/*
 * Static JavaFX helpers covering several jobs. They convert geometry between AWT and JavaFX, and
 * work out preferred control sizes from the width of text in a font. They walk node trees to apply
 * size, alignment, visibility, disable, editable, opacity and font settings. They also place
 * windows on the primary screen, prepare file and directory choosers and build icon buttons. Most
 * tree walks share one shape: a Node method tests the type and recurses into Pane children,
 * ScrollPane content, SplitPane items, TabPane tab content or FxFlowPane node units, and
 * collection and FxNodeUnit overloads fan out to it. The layout helpers later read back the
 * preferred sizes that the setPrefSize family stores, so sizing must run before them.
 */
package ext.lib.fx.util;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.skin.FxSkinDefault;
import ext.lib.fx.skin.FxSkinUtil;
import ext.lib.swg.SwgUtil;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingConstants;

import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Bounds;
import javafx.geometry.Dimension2D;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.media.MediaView;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

/* ==========================================================================
 * 程序控制補助
 * ========================================================================*/
public class FxUtil {
	protected static Font defaultFont;
	/**
	 * Horizontal padding added to a measured text width to get a field width; for example, a text
	 * width of 100 gives a field width of 116.
	 */
	public static final int FIELD_MARGIN_H = 16;
	/**
	 * Vertical padding added to a measured text height; getLabeledSize adds it as well, so label
	 * and field heights both carry it.
	 */
	public static final int FIELD_MARGIN_V = 8;
	/**
	 * Extra height added to combo box, choice box and text button heights on top of the text-based
	 * height.
	 */
	public static final double comboBoxHeightPadding = 2;
	/**
	 * Base inset; computePrefSize for buttons adds half of it (4) as the gap between the graphic
	 * and the text.
	 */
	public static final double INSETS_SIZE = 8.0d;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private FxUtil() {
		super();
	}

	/**
	 * Copies x, y, width and height as they are, with no rounding, because both types hold
	 * doubles.
	 */
	public static Rectangle2D toRectangle2D(final java.awt.geom.Rectangle2D.Double awtRectangle) {
		final Rectangle2D rectangle2D = new Rectangle2D(
			awtRectangle.getX(), 
			awtRectangle.getY(), 
			awtRectangle.getWidth(),
			awtRectangle.getHeight()
		);
		return rectangle2D;
	}

	/**
	 * The integer fields of the AWT rectangle widen to double, so the JavaFX rectangle matches it
	 * exactly.
	 */
	public static Rectangle2D toRectangle2D(final java.awt.Rectangle awtRectangle) {
		final Rectangle2D rectangle2D = new Rectangle2D(
			awtRectangle.getX(), 
			awtRectangle.getY(), 
			awtRectangle.getWidth(),
			awtRectangle.getHeight()
		);
		return rectangle2D;
	}

	/**
	 * Keeps only the extent of the bounds; the position (minX, minY) is dropped.
	 */
	public static Dimension2D toDimension2D(final Bounds bounds) {
		final Dimension2D dimension2D = new Dimension2D(bounds.getWidth(), bounds.getHeight());
		return dimension2D;
	}

	/**
	 * Keeps only the width and height; the position of the rectangle is dropped.
	 */
	public static Dimension2D toDimension2D(final Rectangle2D rectangle2D) {
		final Dimension2D dimension2D = new Dimension2D(rectangle2D.getWidth(), rectangle2D.getHeight());
		return dimension2D;
	}

	/**
	 * Each double is cast to int, which truncates toward zero, so 10.9 becomes 10 and -3.7 becomes
	 * -3; sizes can shrink by up to one pixel.
	 */
	public static java.awt.Rectangle toAwtRectangle2D(final Rectangle2D rectangle2D) {
		final java.awt.Rectangle awtRectangle = new java.awt.Rectangle();
		awtRectangle.x = (int)rectangle2D.getMinX();
		awtRectangle.y = (int)rectangle2D.getMinY();
		awtRectangle.width = (int)rectangle2D.getWidth();
		awtRectangle.height = (int)rectangle2D.getHeight();
		return awtRectangle;
	}

	/**
	 * Truncates the width and height like toAwtRectangle2D and drops the position.
	 */
	public static java.awt.Dimension toAwtDimension(final Rectangle2D rectangle2D) {
		final Dimension dimension = new Dimension(
			(int)rectangle2D.getWidth(), 
			(int)rectangle2D.getHeight()
		);
		return dimension;
	}

	/**
	 * The result always starts at the origin (0, 0) because a Dimension has no position.
	 */
	public static Rectangle2D toRectangle2D(final java.awt.Dimension dimension) {
		final Rectangle2D rectangle2D = new Rectangle2D(0, 0, dimension.width, dimension.height);
		return rectangle2D;
	}

	/**
	 * Pins min, max and pref width to one value so a parent layout cannot stretch or shrink the
	 * region, then resizes it at once while keeping its current height.
	 */
	public static void setFixedWidth(final Region region, final double width) {
		region.setMinWidth(width);
		region.setMaxWidth(width);
		region.setPrefWidth(width);
		region.resize(width, region.getHeight());
	}

	/**
	 * Height counterpart of setFixedWidth: min, max and pref height become equal and the region is
	 * resized at once, keeping its current width.
	 */
	public static void setFixedHight(final Region region, final double height) {
		region.setMinHeight(height);
		region.setMaxHeight(height);
		region.setPrefHeight(height);
		region.resize(region.getWidth(), height);
	}

	/**
	 * Width is pinned before height; each step resizes using the other dimension's current value,
	 * so after both calls the region is exactly width by height.
	 */
	public static void setFixedSize(final Region region, final double width, final double height) {
		setFixedWidth(region, width);
		setFixedHight(region, height);
	}

	public static void setFixedSize(final Region region, final Dimension2D dim2d) {
		setFixedSize(region, dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * For a Stage only min and max are set, so the user cannot resize the window beyond that
	 * width; the current width is left as it is until the window is next shown or resized.
	 */
	public static void setFixedWidth(final Stage stage, final double width) {
		stage.setMinWidth(width);
		stage.setMaxWidth(width);
	}

	public static void setFixedHight(final Stage stage, final double height) {
		stage.setMinHeight(height);
		stage.setMaxHeight(height);
	}

	public static void setFixedSize(final Stage stage, final double width, final double height) {
		setFixedWidth(stage, width);
		setFixedHight(stage, height);
	}

	/**
	 * Binds the child's minimum size to the parent's current size so the child grows with the
	 * parent. Once bound, calling setMinWidth or setMinHeight on the child throws, because JavaFX
	 * refuses to set a bound property.
	 */
	public static void setMinSizeBinding(final Region parentRegion, final Region childRegion) throws Exception {
		childRegion.minWidthProperty().bind(parentRegion.widthProperty());
		childRegion.minHeightProperty().bind(parentRegion.heightProperty());
	}

	/**
	 * Binds the child's maximum size to the parent's size, so the child can never be laid out
	 * larger than the parent. The same rule about bound properties applies.
	 */
	public static void setMaxSizeBinding(final Region parentRegion, final Region childRegion) throws Exception {
		childRegion.maxWidthProperty().bind(parentRegion.widthProperty());
		childRegion.maxHeightProperty().bind(parentRegion.heightProperty());
	}

	public static void setPrefSize(final Region region, final Dimension2D dim2d) {
		region.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	public static void setPrefSize(final Control control, final Dimension2D dim2d) {
		control.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * Copies the preferred size from region1 to region2; the order of the arguments decides which
	 * region changes.
	 */
	public static void setPrefSize(final Region region1, final Region region2) {
		region2.setPrefSize(region1.getPrefWidth(), region1.getPrefHeight());
	}

	/**
	 * Measures textLength characters in the font through FxFontUtil and adds the field margins.
	 * For example, a text size of 100 x 15 gives 116 x 23.
	 */
	public static Dimension2D getTextFieldSize(final Font font, final int textLength, final boolean isFullWidth) {
		final Dimension2D dim1 = FxFontUtil.getTextSize(font, textLength, isFullWidth);
		final Dimension2D dim2 = new Dimension2D(dim1.getWidth() + FIELD_MARGIN_H, dim1.getHeight() + FIELD_MARGIN_V);
		return dim2;
	}

	/**
	 * Same as the three-argument form with isFullWidth false.
	 */
	public static Dimension2D getTextFieldSize(final Font font, final int textLength) {
		return getTextFieldSize(font, textLength, false);
	}

	/**
	 * Measures the actual string instead of a character count, then adds the same margins as the
	 * count-based form.
	 */
	public static Dimension2D getTextFieldSize(final Font font, final String text) {
		final Dimension2D dim1 = FxFontUtil.getTextSize(font, text);
		final Dimension2D dim2 = new Dimension2D(dim1.getWidth() + FIELD_MARGIN_H, dim1.getHeight() + FIELD_MARGIN_V);
		return dim2;
	}

	/**
	 * Labels get only the vertical margin: a text of 40 x 15 gives 40 x 23, with no horizontal
	 * padding.
	 */
	public static Dimension2D getLabeledSize(final Font font, final String text) {
		
		final Dimension2D textDim = FxFontUtil.getTextSize(font, text);
		final Dimension2D dim = new Dimension2D(textDim.getWidth(), textDim.getHeight() + FIELD_MARGIN_V);
		return dim;
	}

	/**
	 * Uses the control's own font and text; no fallback is applied if the font is null.
	 */
	public static Dimension2D getLabeledSize(final Labeled labeled) {
		return getLabeledSize(labeled.getFont(), labeled.getText());
	}

	/**
	 * The width follows the field's column count measured in a Monospaced font, so every character
	 * counts the same and the size does not depend on the current text. The full-width flag is
	 * read only from FxTextField; a plain TextField always measures as not full width.
	 */
	public static void setPrefSize_TextField(final TextField textField) throws Exception {
		Dimension2D dim = null;
	
		boolean isFullWidth = false;
		if (textField instanceof FxTextField) {
			final FxTextField fxTextField = (FxTextField)textField;
			isFullWidth = fxTextField.isFullWidth();
		}
		
		// A negative value from the style lookup is treated as "no size in the style", and the
		// default font size is used instead.
		double fontSize = FxCssUtil.getFontSizeFromStyle(textField);
		if (fontSize < 0) {
			fontSize = FxFontUtil.getDefaultFont().getSize();
		}
		final Font font = Font.font("Monospaced", fontSize);
		
		dim = getTextFieldSize(font, textField.getPrefColumnCount(), isFullWidth);
		
		textField.setPrefSize(dim.getWidth(), dim.getHeight());
	}

	/**
	 * Unlike the text field, this uses the area's actual font. The single-row height, which
	 * already includes the vertical margin, is multiplied by the row count: a row of 15 + 8 = 23
	 * with 5 rows gives 115.
	 */
	public static void setPrefSize_TextArea(final TextArea textArea) throws Exception {
		Dimension2D dim = null;
		
		boolean isFullWidth = false;
		if (textArea instanceof FxTextArea) {
			final FxTextArea fxTextArea = (FxTextArea)textArea;
			isFullWidth = fxTextArea.isFullWidth();
		}
		
		dim = getTextFieldSize(
				textArea.getFont(),
				textArea.getPrefColumnCount(),
				isFullWidth
		);
		
		textArea.setPrefSize(dim.getWidth(), dim.getHeight() * textArea.getPrefRowCount());
	}

	/**
	 * Sizes a plain label to its text plus the vertical margin.
	 */
	public static void setPrefSize_Labeled(final Labeled labeled) throws Exception {
		Dimension2D dim = null;
		dim = getLabeledSize(labeled);
		labeled.setPrefSize(dim.getWidth(), dim.getHeight());
	}

	/**
	 * Prefers the control's own font. Only when that is null does it build a Monospaced font at
	 * the style size, or at the default font size if the style gives none.
	 */
	public static Font getFont(final Labeled labeled) throws Exception {
		Font font = labeled.getFont();
		if (font != null) {
			return font;
		}

		double fontSize;
		fontSize = FxCssUtil.getFontSizeFromStyle(labeled);
		if (fontSize < 0) {
			fontSize = FxFontUtil.getDefaultFont().getSize();
		}
		font = Font.font("Monospaced", fontSize);
		
		return font;
	}

	/**
	 * Builds the size from the text and the graphic. A text of 40 x 15 becomes 40 x 23 after
	 * getLabeledSize, then 58 x 25 after the +18 and the combo padding. A 64 x 64 graphic then
	 * adds 64 + 4 to the width (126), and the height becomes max(25, 70) = 70.
	 */
	public static Dimension2D computePrefSize(final ButtonBase buttonBase) throws Exception {

		final Font font = getFont(buttonBase);

		double width = 0;
		double height = 0;

		// Empty text leaves width and height at 0, so a button with only a graphic is sized from
		// the graphic alone.
		if (!BcStringUtil.isEmpty(buttonBase.getText())) {
			final Dimension2D dim = getLabeledSize(font, buttonBase.getText());
			width = dim.getWidth() + 18;
			height = dim.getHeight() + comboBoxHeightPadding;
		}
		
		if (buttonBase.getGraphic() != null) {
			final Node graphicNode = buttonBase.getGraphic();
			// Uses the bounds in the parent, so any transform on the graphic (scale, rotation)
			// counts toward the button size.
			final double graphicNodeWidth = graphicNode.getBoundsInParent().getWidth();
			width += graphicNodeWidth;
			width += INSETS_SIZE / 2;
			height = Math.max(height, graphicNode.getBoundsInParent().getHeight() + 6);
		}

		final Dimension2D dim2d = new Dimension2D(width, height);
		return dim2d;
	}

	public static void setPrefSize_ButtonBase(final ButtonBase buttonBase) throws Exception {
		final Dimension2D dim2d = computePrefSize(buttonBase);
		buttonBase.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * The width is that of the box glyph, plus 12 and the text width when there is text. The
	 * height comes from the box glyph alone, so a taller text font does not raise it.
	 */
	public static Dimension2D computePrefSize(final CheckBox checkBox) throws Exception {

		final Font font = getFont(checkBox);

		// size of the check mark box
		final Dimension2D dim = getLabeledSize(font, "\u25a1");
		
		double width = dim.getWidth();
		final double height = dim.getHeight();
		
		if (!BcStringUtil.isEmpty(checkBox.getText())) {
			final Dimension2D dim2 = getLabeledSize(font, checkBox.getText());
			width += 12;
			width += dim2.getWidth();
		}
		
		final Dimension2D dim2d = new Dimension2D(width, height);
		return dim2d;
	}

	public static void setPrefSize_CheckBox(final CheckBox checkBox) throws Exception {
		final Dimension2D dim2d = computePrefSize(checkBox);
		checkBox.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * Like the check box, but the radio mark is measured from its own glyph, and the horizontal
	 * field margin (16) is always added, even when there is no text.
	 */
	public static Dimension2D computePrefSize(final RadioButton radioButton) throws Exception {

		final Font font = getFont(radioButton);

		final Dimension2D dim = getLabeledSize(font, "\u3007");
		
		double width = dim.getWidth();
		final double height = dim.getHeight();
		width += FIELD_MARGIN_H;
		
		if (!BcStringUtil.isEmpty(radioButton.getText())) {
			final Dimension2D dim2 = getLabeledSize(font, radioButton.getText());
			width += dim2.getWidth();
		}
		
		final Dimension2D dim2d = new Dimension2D(width, height);
		return dim2d;
	}

	public static void setPrefSize_RadioButton(final RadioButton radioButton) throws Exception {
		final Dimension2D dim2d = computePrefSize(radioButton);
		radioButton.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * Works out the width from either a fixed column count or the widest String item. When
	 * FxComboBox gives a column count of 0 or less, or the box is a plain ComboBox, the width
	 * comes from the items.
	 */
	public static <T> Dimension2D computePrefSize(final ComboBox<T> comboBox) throws Exception {
		double fontSize = FxCssUtil.getFontSizeFromStyle(comboBox);
		if (fontSize < 0) {
			fontSize = FxFontUtil.getDefaultFont().getSize();
		}
		final Font font = Font.font("Monospaced", fontSize);
		
		double widthMax = 0;
		double heightMax = 0;
		
		int columnCount = 0;
		
		if (comboBox instanceof FxComboBox) {
			@SuppressWarnings("rawtypes")
			final FxComboBox fxComboBox = (FxComboBox)comboBox;
			columnCount = fxComboBox.columnCount.get();
		}
		
		if (columnCount <= 0) {
			// Only String items are measured; other item types are skipped. With no String items
			// the text width and height stay 0, and only the arrow width below is added.
			for (int i = 0; i < comboBox.getItems().size(); i++) {
				final Object value = comboBox.getItems().get(i);
				if (value instanceof String) {
					final Dimension2D dim = getTextFieldSize(font, value.toString());
					widthMax = Math.max(widthMax, dim.getWidth());
					heightMax = Math.max(heightMax, dim.getHeight() + comboBoxHeightPadding);
				}
			}
		} else {
			final Dimension2D dim = getTextFieldSize(font, columnCount);
			widthMax = Math.max(widthMax, dim.getWidth());
			heightMax = Math.max(heightMax, dim.getHeight() + comboBoxHeightPadding);
		}
		
		// room for the drop-down arrow
		widthMax += getTextFieldSize(font, 2).getWidth();
		
		final Dimension2D dim2d = new Dimension2D(widthMax, heightMax);
		return dim2d;
	}

	public static <T> void setPrefSize_ComboBox(final ComboBox<T> comboBox) throws Exception {
		final Dimension2D dim2d = computePrefSize(comboBox);
		comboBox.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	/**
	 * Like the item-based ComboBox path but with no room added for an arrow; non-String items are
	 * ignored, and an empty box yields 0 x 0.
	 */
	public static Dimension2D computePrefSize(final ChoiceBox choiceBox) throws Exception {
		double fontSize = FxCssUtil.getFontSizeFromStyle(choiceBox);
		if (fontSize < 0) {
			fontSize = FxFontUtil.getDefaultFont().getSize();
		}
		final Font font = Font.font("Monospaced", fontSize);
		
		double widthMax = 0;
		double heightMax = 0;
		
		for (int i = 0; i < choiceBox.getItems().size(); i++) {
			final Object value = choiceBox.getItems().get(i);
			if (value instanceof String) {
				final String strValue = (String)value;
				final Dimension2D dim = getTextFieldSize(font, strValue);
				widthMax = Math.max(widthMax, dim.getWidth());
				heightMax = Math.max(heightMax, dim.getHeight() + comboBoxHeightPadding);
			}
		}
		
		final Dimension2D dim2d = new Dimension2D(widthMax, heightMax);
		return dim2d;
	}

	/**
	 * Sizes a ChoiceBox; despite the name it is chosen by overload for ChoiceBox arguments.
	 */
	public static void setPrefSize_ComboBox(final ChoiceBox choiceBox) throws Exception {
		final Dimension2D dim2d = computePrefSize(choiceBox);
		choiceBox.setPrefSize(dim2d.getWidth(), dim2d.getHeight());
	}

	public static void setPrefSize(final Collection<? extends Node> nodeCollection) throws Exception {
		for (final Node node : nodeCollection) {
			setPrefSize(node);
		}
	}

	/**
	 * Dispatches on type, so the order of the tests matters. ComboBox and ChoiceBox are tested
	 * before Labeled. CheckBox and RadioButton are tested before the general ButtonBase case
	 * because they are ButtonBase subclasses. FxFlowPane is tested before Pane so its node units
	 * are used rather than its children. Node types not listed here are left unchanged.
	 */
	public static void setPrefSize(final Node node) throws Exception {

		if (node instanceof TextField) {
			final TextField textField = (TextField)node;
			setPrefSize_TextField(textField);
		} else if (node instanceof TextArea) {
			final TextArea textArea = (TextArea)node;
			setPrefSize_TextArea(textArea);	
		} else if (node instanceof ComboBox) {
			@SuppressWarnings("rawtypes")
			final ComboBox comboBox = (ComboBox)node;
			setPrefSize_ComboBox(comboBox);
		} else if (node instanceof ChoiceBox) {
			final ChoiceBox choiceBox = (ChoiceBox)node;
			setPrefSize_ComboBox(choiceBox);
		} else if (node instanceof Labeled) {
			if (node instanceof ButtonBase) {
				if (node instanceof CheckBox) {
					final CheckBox checkBox = (CheckBox)node;
					setPrefSize_CheckBox(checkBox);
				} else if (node instanceof RadioButton) {
					final RadioButton radioButton = (RadioButton)node;
					setPrefSize_RadioButton(radioButton);
				} else {
					final ButtonBase buttonBase = (ButtonBase)node;
					setPrefSize_ButtonBase(buttonBase);
				}
			} else {
				final Labeled labeled = (Labeled)node;
				setPrefSize_Labeled(labeled);
			}
		} else if (node instanceof FxFlowPane) {
			final FxFlowPane flowPane = (FxFlowPane)node;
			setPrefSize_NodeUnit(flowPane.nodeUnitList);
		} else if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setPrefSize(pane.getChildren());
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			// Empty scroll panes are skipped so the recursion never receives a null node.
			if (scrollPane.getContent() != null) {
				setPrefSize(scrollPane.getContent());
			}
		} else if (node instanceof SplitPane) {
			final SplitPane splitPane = (SplitPane)node;
			setPrefSize(splitPane.getItems());
		} else if (node instanceof TabPane) {
			final TabPane tabPane = (TabPane)node;
			final java.util.List<Tab> tabList = tabPane.getTabs();
			for (int i = 0; i < tabList.size(); i++) {
				final Tab tab = tabList.get(i);
				if (tab.getContent() != null) {
					setPrefSize(tab.getContent());
				}
			}
		}
		
		
	}

	/**
	 * Sizes the left node and each right node; null entries in either place are skipped.
	 */
	public static void setPrefSize(final FxNodeUnit nodeUnit) throws Exception {
		
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			setPrefSize(leftNode);
		}
		
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			if (rightNode != null) {
				setPrefSize(rightNode);
			}
		}
	}

	public static void setPrefSize_NodeUnit(final Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			setPrefSize(nodeUnit);
		}
	}

	/**
	 * Only Region nodes have a preferred width here; any other node counts as 0. A Region whose
	 * pref width was never set returns the USE_COMPUTED_SIZE sentinel (-1).
	 */
	public static double getPrefWidth(final javafx.scene.Node node) throws Exception {
		double width = 0;
		if (node instanceof Region) {
			final Region region = (Region)node;
			width = region.getPrefWidth();
		}
		return width;
	}

	public static double getPrefHeight(final javafx.scene.Node node) throws Exception {
		double height = 0;
		// CheckBox is tested before Control, which it extends, so check boxes always count as 22
		// high whatever their preferred height.
		if (node instanceof CheckBox) {
			// fixed height for check boxes
			height = 22;
		} else if (node instanceof Control) {
			final Control control = (Control)node;
			height = control.getPrefHeight();
		} else if (node instanceof Region) {
			final Region region = (Region)node;
			height = region.getPrefHeight();
		}
		return height;
	}

	/**
	 * Returns the current laid-out width, which is 0 before the first layout pass. Non-Region
	 * nodes are logged and give 0 instead of throwing.
	 */
	public static double getWidth(final javafx.scene.Node node) throws Exception {
		double width = 0;
		if (node instanceof Control) {
			final Control control = (Control)node;
			width = control.getWidth();
		} else if (node instanceof Region) {
			final Region region = (Region)node;
			width = region.getWidth();
		} else {
			BcLogUtil.error("Not Supported. node=" + node.getClass().getName());
		}
		return width;
	}

	/**
	 * Returns the current laid-out height. The CheckBox branch gives the same result as the
	 * Control branch, and unsupported nodes are logged and give 0.
	 */
	public static double getHeight(final javafx.scene.Node node) throws Exception {
		double height = 0;
		if (node instanceof CheckBox) {
			height = ((CheckBox)node).getHeight();
		} else if (node instanceof Control) {
			final Control control = (Control)node;
			height = control.getHeight();
		} else if (node instanceof Region) {
			final Region region = (Region)node;
			height = region.getHeight();
		} else {
			BcLogUtil.error("Not Supported. node=" + node.getClass().getName());
		}
		return height;
	}

	/**
	 * Adds the node to the pane only if it is not already a child, so calling this again only
	 * moves the node. relocate sets the layout position, which a Pane keeps because it does not
	 * lay out its children.
	 */
	public static void setLocation(
		final Pane pane, 
		final Node node, 
		final double p_x, 
		final double p_y, 
		double width,
		double height
	) {
		if (!pane.getChildren().contains(node)) {
			pane.getChildren().add(node);
		}

		node.relocate(p_x, p_y);

		// a negative width and height keep the current size
		if (
			(width >= 0)
			||
			(height >= 0)
		) {
			node.resize(width, height);
		}
	}

	/**
	 * Moves the node without resizing it, because -1 is passed for both width and height.
	 */
	public static void setLocation(final Pane pane, final Node node, final double p_x, final double p_y) {
		setLocation(pane, node, p_x, p_y, -1, -1);
	}

	/**
	 * A negative width or height is replaced by the region's preferred value. Min and max are then
	 * pinned to the result so later layout passes keep the size, before the general overload
	 * places and resizes it.
	 */
	public static void setLocation(final Pane pane, final Region region, final double x, final double y, double width, double height) {
		if (width < 0) {
			width = region.getPrefWidth();
		}
		if (height < 0) {
			height = region.getPrefHeight();
		}
		region.setMinWidth(width);
		region.setMaxWidth(width);
		
		region.setMinHeight(height);
		region.setMaxHeight(height);
		
		// The cast forces the Node overload; without it this call would pick this same Region
		// overload again and recurse forever.
		setLocation(pane, (Node)region, x, y, width, height);
	}

	/**
	 * Same as the Region overload for controls; the explicit Node cast again avoids calling
	 * itself.
	 */
	public static void setLocation(final Pane pane, final Control control, final double x, final double y, double width, double height) {
		if (width < 0) {
			width = control.getPrefWidth();
		}
		if (height < 0) {
			height = control.getPrefHeight();
		}
		control.setMinWidth(width);
		control.setMaxWidth(width);
		
		control.setMinHeight(height);
		control.setMaxHeight(height);
		
		setLocation(pane, (Node)control, x, y, width, height);
	}

	/**
	 * Only CENTER and RIGHT are mapped explicitly; LEFT and any unrecognised value, including
	 * LEADING or TRAILING, fall through to LEFT.
	 */
	public static HPos toHPos(final int swgHorizonalAlignment) {
		
		HPos hPos = null;

		switch (swgHorizonalAlignment) {
		case SwingConstants.CENTER:
			hPos = HPos.CENTER;
			break;
		case SwingConstants.RIGHT:
			hPos = HPos.RIGHT;
			break;
		case SwingConstants.LEFT:
		default:
			hPos = HPos.LEFT;
		}
		
		return hPos;
	}

	/**
	 * CENTER and BOTTOM are mapped; TOP and any other value become TOP.
	 */
	public static VPos toVPos(final int swgVirticalAlignment) {
		
		VPos vPos = null;
		
		switch (swgVirticalAlignment) {
		case SwingConstants.CENTER:
			vPos = VPos.CENTER;
			break;
		case SwingConstants.BOTTOM:
			vPos = VPos.BOTTOM;
			break;
		case SwingConstants.TOP:
		default:
			vPos = VPos.TOP;
			break;
		}
		
		return vPos;
	}

	/**
	 * Combines the two positions into one of the nine Pos values. Any other combination, such as
	 * VPos.BASELINE or a null argument, returns null.
	 */
	public static Pos toPos(final HPos hPos, final VPos vPos) {
		
		Pos pos = null;
		
		if (vPos == VPos.TOP) {
			if (hPos == HPos.LEFT) {
				pos = Pos.TOP_LEFT;
			} else if (hPos == HPos.CENTER) {
				pos = Pos.TOP_CENTER;
			} else if (hPos == HPos.RIGHT) {
				pos = Pos.TOP_RIGHT;
			}
		} else if (vPos == VPos.CENTER) {
			if (hPos == HPos.LEFT) {
				pos = Pos.CENTER_LEFT;
			} else if (hPos == HPos.CENTER) {
				pos = Pos.CENTER;
			} else if (hPos == HPos.RIGHT) {
				pos = Pos.CENTER_RIGHT;
			}
		} else if (vPos == VPos.BOTTOM) {
			if (hPos == HPos.LEFT) {
				pos = Pos.BOTTOM_LEFT;
			} else if (hPos == HPos.CENTER) {
				pos = Pos.BOTTOM_CENTER;
			} else if (hPos == HPos.RIGHT) {
				pos = Pos.BOTTOM_RIGHT;
			}
		}
		return pos;
	}

	/**
	 * The value is never null, because toHPos and toVPos only produce values that toPos maps.
	 */
	public static Pos toPos(final int swgHorizonalAlignment, final int swgVirticalAlignment) {
		final HPos hPos = toHPos(swgHorizonalAlignment);
		final VPos vPos = toVPos(swgVirticalAlignment);
		return toPos(hPos, vPos);
	}

	/**
	 * CENTER and RIGHT map directly; LEFT and any unrecognised code become LEFT.
	 */
	public static TextAlignment toTextAlignment(final int swgHorizonalAlignment) {
		
		TextAlignment textAlignment = null;
		
		switch (swgHorizonalAlignment) {
		case SwingConstants.CENTER:
			textAlignment = TextAlignment.CENTER;
			break;
		case SwingConstants.RIGHT:
			textAlignment = TextAlignment.RIGHT;
			break;
		case SwingConstants.LEFT:
		default:
			textAlignment = TextAlignment.LEFT;
			break;
		}
		
		return textAlignment;
	}

	/**
	 * Adds each side separately to the given insets; for example, (2, 4, 2, 4) plus (1, 1, 1, 1)
	 * gives (3, 5, 3, 5).
	 */
	public static javafx.geometry.Insets createInsets(
		final javafx.geometry.Insets insets1,
		final double top, 
		final double right,
		final double bottom, 
		final double left
	) {
		final javafx.geometry.Insets insets2 = new javafx.geometry.Insets(
			insets1.getTop() + top, 
			insets1.getRight() + right,
			insets1.getBottom() + bottom, 
			insets1.getLeft() + left
		);
		return insets2;
	}

	/**
	 * Adds the same amount to all four sides; for example, (2, 4, 2, 4) plus 3 gives (5, 7, 5, 7).
	 */
	public static javafx.geometry.Insets createInsets(final javafx.geometry.Insets insets, final double addValue) {
		return createInsets(insets, addValue, addValue, addValue, addValue);
	}

	/**
	 * Sets alignment on labeled controls and text fields, and recurses into Pane children,
	 * SplitPane items and ScrollPane content. A container's own alignment is never changed, and
	 * tab panes and other nodes are ignored.
	 */
	public static void setAlignment(final Node node, Pos pos) {
		if (node instanceof Labeled) {
			final Labeled labeled = (Labeled)node;
			labeled.setAlignment(pos);
		} else if (node instanceof TextField) {
			final TextField textField = (TextField)node;
			textField.setAlignment(pos);
		} else if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setAlignment(pane.getChildren(), pos);
		} else if (node instanceof SplitPane) {
			final SplitPane splitPane = (SplitPane)node;
			setAlignment(splitPane.getItems(), pos);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			if (scrollPane.getContent() != null) {
				setAlignment(scrollPane.getContent(), pos);
			}
		}
	}

	public static void setAlignment(final Collection<? extends Node> nodeCollection, Pos pos) {
		for (Node node : nodeCollection) {
			setAlignment(node, pos);
		}
	}

	/**
	 * Only leaf nodes whose class is targetClass or a subclass change visibility; passing
	 * Button.class, for example, hides only buttons. Pane and ScrollPane containers are walked but
	 * their own visibility stays as it is. Any other container, such as a SplitPane, counts as a
	 * leaf.
	 */
	public static void setVisible(final Node node, final boolean visible, final Class targetClass) {
		if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setVisible(pane.getChildren(), visible, targetClass);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			if (scrollPane.getContent() != null) {
				setVisible(scrollPane.getContent(), visible, targetClass);
			}
		} else {
			if (targetClass.isAssignableFrom(node.getClass())) {
				node.setVisible(visible);
			}
		}
	}

	/**
	 * With Node.class every leaf qualifies, so all non-container nodes in the tree take the new
	 * visibility.
	 */
	public static void setVisible(final Node node, final boolean visible) {
		setVisible(node, visible, Node.class); 
	}

	public static void setVisible(
		final Collection<? extends Node> nodeCollection,
		final boolean visible,
		final Class targetClass
	) {
		for (Node node : nodeCollection) {
			setVisible(node, visible, targetClass);
		}
	}

	public static void setVisible(final Collection<? extends Node> nodeCollection, final boolean visible) {
		setVisible(nodeCollection, visible, Node.class);
	}

	/**
	 * Walks node units for FxFlowPane and children, content, items or tab content for other
	 * containers, changing only leaves of targetClass. FxFlowPane is tested first, so if it is
	 * also a Pane the plain Pane branch is not taken for it.
	 */
	public static void setDisable(final Node node, final boolean disable, final Class targetClass) {
		if (node instanceof FxFlowPane) {
			final FxFlowPane flowPane = (FxFlowPane)node;
			setDisableNodeUnitCollection(flowPane.nodeUnitList, disable, targetClass);
		} else if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setDisable(pane.getChildren(), disable, targetClass);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			if (scrollPane.getContent() != null) {
				setDisable(scrollPane.getContent(), disable, targetClass);
			}
		} else if (node instanceof SplitPane) {
			final SplitPane splitPane = (SplitPane)node;
			setDisable(splitPane.getItems(), disable, targetClass);
		} else if (node instanceof TabPane) {
			final TabPane tabPane = (TabPane)node;
			final java.util.List<Tab> tabList = tabPane.getTabs();
			for (int i = 0; i < tabList.size(); i++) {
				final Tab tab = tabList.get(i);
				if (tab.getContent() != null) {
					setDisable(tab.getContent(), disable, targetClass);
				}
			}
		} else {
			if (targetClass.isAssignableFrom(node.getClass())) {
				node.setDisable(disable);
			}
		}
	}

	/**
	 * Node.class matches every leaf, so all leaves in the tree are enabled or disabled.
	 */
	public static void setDisable(final Node node, final boolean disable) {
		setDisable(node, disable, Node.class);
	}

	public static void setDisable(
		final Collection<? extends Node> nodeCollection,
		final boolean disable,
		final Class targetClass
	) {
		for (Node node : nodeCollection) {
			setDisable(node, disable, targetClass);
		}
	}

	public static void setDisable(final Collection<? extends Node> nodeCollection, final boolean disable) {
		setDisable(nodeCollection, disable, Node.class);
	}

	/**
	 * Applies the setting to the left node if present and to each right node of the unit.
	 */
	public static void setDisable(
		final FxNodeUnit nodeUnit,
		final boolean disable,
		final Class targetClass
	) {
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			setDisable(leftNode, disable, targetClass);
		}
		
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			setDisable(rightNode, disable, targetClass);
		}
	}

	public static void setDisableNodeUnitCollection(
		final Collection<? extends FxNodeUnit> nodeUnitCollection,
		final boolean disable,
		final Class targetClass
	) {
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			setDisable(nodeUnit, disable, targetClass);
		}
	}

	/**
	 * Text inputs change their editable flag. Combo boxes change both the editable flag and their
	 * disabled state. Buttons are left alone, and containers are walked. Any other leaf is
	 * ignored.
	 */
	public static void setEditable(final Node node, final boolean editable) {
		if (node instanceof TextInputControl) {
			final TextInputControl textInputControl = (TextInputControl)node;
			textInputControl.setEditable(editable);
		} else if (node instanceof ComboBoxBase) {
			setEditableButtonAndComboBox(node, editable, editable);
		} else if (node instanceof ButtonBase) {
			// buttons are left unchanged
		} else if (node instanceof FxFlowPane) {
			final FxFlowPane flowPane = (FxFlowPane)node;
			setEditableNodeUnitCollection(flowPane.nodeUnitList, editable);
		} else {
			if (node instanceof Pane) {
				final Pane pane = (Pane)node;
				setEditable(pane.getChildren(), editable);
			} else if (node instanceof ScrollPane) {
				final ScrollPane scrollPane = (ScrollPane)node;
				if (scrollPane.getContent() != null) {
					setEditable(scrollPane.getContent(), editable);
				}
			}
		}
	}

	public static void setEditable(final Collection<? extends Node> nodeCollection, final boolean editable) {
		for (Node node : nodeCollection) {
			setEditable(node, editable);
		}
	}

	/**
	 * A separate editable flag for combo boxes lets a caller keep a combo box enabled but stop
	 * free typing: editable true with comboBoxEditable false. A button is disabled when editable
	 * is false.
	 */
	public static void setEditableButtonAndComboBox(
		final Node node,
		final boolean editable,
		final boolean comboBoxEditable
	) {
		if (node instanceof ButtonBase) {
			final ButtonBase buttonBase = (ButtonBase)node;
			buttonBase.setDisable(!editable);
		} else if (node instanceof ComboBoxBase) {
			final ComboBoxBase comboBoxBase = (ComboBoxBase)node;
			comboBoxBase.setEditable(comboBoxEditable);
			comboBoxBase.setDisable(!editable);
		}
	}

	/**
	 * Applies the setting to the left node if present and to each right node of the unit.
	 */
	public static void setEditable(
		final FxNodeUnit nodeUnit,
		final boolean editable
	) {
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			setEditable(leftNode, editable);
		}
		
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			setEditable(rightNode, editable);
		}
	}

	public static void setEditableNodeUnitCollection(
		final Collection<? extends FxNodeUnit> nodeUnitCollection,
		final boolean editable
	) {
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			setEditable(nodeUnit, editable);
		}
	}

	/**
	 * Pane and ScrollPane are walked and only the leaves get the opacity, so a container's own
	 * opacity stays as it is and is not multiplied in.
	 */
	public static void setOpacity(final Node node, final double opacity) {
		if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setOpacity(pane.getChildren(), opacity);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			if (scrollPane.getContent() != null) {
				setOpacity(scrollPane.getContent(), opacity);
			}
		} else {
			node.setOpacity(opacity);
		}
	}

	public static void setOpacity(final Collection<? extends Node> nodeCollection, final double opacity) {
		for (Node node : nodeCollection) {
			setOpacity(node, opacity);
		}
	}

	/**
	 * Among Labeled nodes, only ButtonBase, TitledPane and Label take the font; other Labeled
	 * subclasses are left unchanged. A TitledPane passes the font on to its content as well. A
	 * ComboBox changes only its editor's font, so the button cell and the list cells keep theirs.
	 */
	public static void setFont(final Node node, final Font font) throws Exception {
		if (node instanceof Labeled) {
			if(node instanceof ButtonBase) {
			final ButtonBase buttonBase = (ButtonBase)node;
			buttonBase.setFont(font);
			} else if (node instanceof TitledPane) {
				final TitledPane titledPane  = (TitledPane)node;
				titledPane.setFont(font);
				if (titledPane.getContent() != null) {
					setFont(titledPane.getContent(), font);
				}
			}else if (node instanceof Label) {
				final Labeled labeled = (Labeled)node;
				labeled.setFont(font);
			}
		} else if (node instanceof TextField) {
			final TextField textField = (TextField)node;
			textField.setFont(font);
		} else if (node instanceof TextArea) {
			final TextArea textField = (TextArea)node;
			textField.setFont(font);
		} else if (node instanceof Text) {
			final Text text = (Text)node;
			text.setFont(font);
		} else if (node instanceof PasswordField) {
			final PasswordField passwordField = (PasswordField)node;
			passwordField.setFont(font);
		} else if (node instanceof ComboBox) {
			@SuppressWarnings("rawtypes")
			final ComboBox comboBox = (ComboBox)node;
			comboBox.getEditor().setFont(font);
		} else if (node instanceof FxFlowPane) {
			final FxFlowPane flowPane = (FxFlowPane)node;
			setFont_NodeUnit(flowPane.nodeUnitList, font);
		} else if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setFont(pane.getChildren(), font);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			if (scrollPane.getContent() != null) {
				setFont(scrollPane.getContent(), font);
			}
		}  else if (node instanceof SplitPane) {
			final SplitPane splitPane = (SplitPane)node;
			setFont(splitPane.getItems(), font);
		} else if (node instanceof TabPane) {
			final TabPane tabPane = (TabPane)node;
			final java.util.List<Tab> tabList = tabPane.getTabs();
			for (int i = 0; i < tabList.size(); i++) {
				final Tab tab = tabList.get(i);
				if (tab.getContent() != null) {
					setFont(tab.getContent(), font);
				}
			}
		}
	}

	/**
	 * Applies the font to each node in turn, recursing into any containers.
	 */
	public static void setFont(final Collection<? extends Node> nodeCollection, final Font font) throws Exception {
		for (Node node : nodeCollection) {
			setFont(node, font);
		}
	}

	/**
	 * Applies the font to the left node if present and to each right node of the unit.
	 */
	public static void setFont(final FxNodeUnit nodeUnit, final Font font) throws Exception {
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			setFont(leftNode, font);
		}
		
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			setFont(rightNode, font);
		}
	}

	public static void setFont_NodeUnit(final Collection<? extends FxNodeUnit> nodeUnitCollection, final Font font) throws Exception {
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			setFont(nodeUnit, font);
		}
	}

	/**
	 * Only Label nodes change, while Pane and ScrollPane are walked; other labeled controls such
	 * as buttons keep their alignment.
	 */
	public static void setLabelAlignment(final Node node, Pos position) {
		if (node instanceof Label) {
			final Label label = (Label)node;
			label.setAlignment(position);
		} else if (node instanceof Pane) {
			final Pane pane = (Pane)node;
			setLabelAlignment(pane.getChildren(), position);
		} else if (node instanceof ScrollPane) {
			final ScrollPane scrollPane = (ScrollPane)node;
			setLabelAlignment(scrollPane.getContent(), position);
		}
	}

	public static void setLabelAlignment(final Collection<? extends Node> nodeCollection, Pos position) {
		for (Node node : nodeCollection) {
			setLabelAlignment(node, position);
		}
	}

	public static void setLine(
		final Line line,
		final double x1,
		final double y1,
		final double x2,
		final double y2
	) {
		line.setStartX(x1);
		line.setStartY(y1);
		line.setEndX(x2);
		line.setEndY(y2);
	}

	/**
	 * Converts the screen rectangle to AWT integers and passes its origin and the truncated size
	 * limits to AwtUtil.calcCascadeRectangle. The AWT result is then turned back into a JavaFX
	 * rectangle.
	 */
	public static Rectangle2D calcWindowSize(
		final Rectangle2D visualBounds,
		final double minWidth,
		final double minHilght,
		final double maxWidth,
		final double maxHilght
	) {
		final java.awt.Rectangle awtScreenRect = toAwtRectangle2D(visualBounds);

		final java.awt.Rectangle awtWindowRect = AwtUtil.calcCascadeRectangle(
			awtScreenRect.x,
			awtScreenRect.y,
			(int)minWidth,
			(int)minHilght,
			(int)maxWidth,
			(int)maxHilght
		);

		final Rectangle2D windowRect = toRectangle2D(awtWindowRect);

		return windowRect;
	}

	/**
	 * Returns null when the node is not yet in a scene, for example before it is added to a shown
	 * stage.
	 */
	public static Window getWindow(final Node node) {
		final Scene scene = node.getScene();
		if (scene == null) {
			return null;
		}
		
		return scene.getWindow();
	}

	/**
	 * Accepts either a JavaFX node or an AWT component and returns the matching window type, so
	 * the return type is Object. Any other argument, including null, throws
	 * IllegalArgumentException.
	 */
	public static Object getWindow2(final Object uiObject) throws Exception {
		if (uiObject instanceof Node) {
			final Node node = (Node)uiObject;
			return node.getScene().getWindow();
		} else if (uiObject instanceof java.awt.Component) {
			final java.awt.Component component = (java.awt.Component)uiObject;
			return SwgUtil.getWindow(component);
		}
		throw new IllegalArgumentException("uiObject=" + uiObject);
	}

	/**
	 * Sets the position before the size; the window moves and resizes in one step.
	 */
	public static void setWindowLocation(final Window window, final double x, final double y, final double width, final double hilgh) {
		window.setX(x);
		window.setY(y);
		window.setWidth(width);
		window.setHeight(hilgh);
	}

	public static void setWindowLocation(final Window window, final Rectangle2D rectangle) {
		setWindowLocation(
			window, 
			rectangle.getMinX(),
			rectangle.getMinY(), 
			rectangle.getWidth(),
			rectangle.getHeight()
		);
	}

	/**
	 * Only the width and height of the computed rectangle are applied. The window is then centred
	 * if isCenter is set; otherwise it keeps its current position. The rectangle is returned so
	 * the caller can see the position it proposed.
	 */
	public static Rectangle2D setWindowSize(
		final Window window,
		final double minWidth,
		final double minHilght,
		final double maxWidth,
		final double maxHilght,
		final boolean isCenter
	) {
		final Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
		final Rectangle2D windowSize = calcWindowSize(visualBounds, minWidth, minHilght, maxWidth, maxHilght);
		
		window.setWidth(windowSize.getWidth());
		window.setHeight(windowSize.getHeight());
		
		if (isCenter) {
			window.centerOnScreen();
		}
		
		return windowSize;
	}

	/**
	 * Passes the same value as both minimum and maximum, asking for that exact size within the
	 * screen limits.
	 */
	public static Rectangle2D setWindowSize(
		final Window window,
		final double width,
		final double hilght,
		final boolean isCenter
	) {
		return setWindowSize(window, width, hilght, width, hilght, isCenter);
	}

	/**
	 * Works from the base window's position truncated to integers. The rectangle from
	 * AwtUtil.calcCascadeRectangle sets both the position and the size of the new window.
	 */
	public static void setWindowCascade(final Window window, final Window baseWindow, final double width, final double height) {
		final java.awt.Rectangle awtRectangle = AwtUtil.calcCascadeRectangle(
			(int)baseWindow.getX(),
			(int)baseWindow.getY(),
			(int)width,
			(int)height
		);
		final Rectangle2D rectangle = toRectangle2D(awtRectangle);
		setWindowLocation(window, rectangle);
	}

	/**
	 * The size comes from AwtUtil.calcDimensionByRatio and the position from the base window.
	 */
	public static void setWindowCascade(final Window window, final Window baseWindow, final double ratio) {
		final java.awt.Dimension awtDimension = AwtUtil.calcDimensionByRatio(ratio);
		setWindowCascade(window, baseWindow, awtDimension.width, awtDimension.height);
	}

	/**
	 * Each margin is taken off both sides. For example, visual bounds of 1920 x 1040 with margins
	 * 100 and 50 give a window of 1720 x 940, which is then centred.
	 */
	public static void setWindowCenter(final Window window, final double xMargin, final double yMargin) {
		final Rectangle2D screenSize = Screen.getPrimary().getVisualBounds();
		window.setWidth(screenSize.getWidth() - (xMargin * 2));
		window.setHeight(screenSize.getHeight() - (yMargin * 2));
		window.centerOnScreen();
	}

	/**
	 * Scales the primary screen's visual bounds; a ratio of 0.8 on 1920 x 1040 gives 1536 x 832,
	 * then centred.
	 */
	public static void setWindowCenter(final Window window, final double ratio) {
		final Rectangle2D screenSize = Screen.getPrimary().getVisualBounds();
		window.setWidth(screenSize.getWidth() * ratio);
		window.setHeight(screenSize.getHeight() * ratio);
		window.centerOnScreen();
	}

	/**
	 * A ratio of 1 sizes the window to the whole visual area of the primary screen, without
	 * entering full-screen mode.
	 */
	public static void setWindowFull(final Window window) {
		setWindowCenter(window, 1);
	}

	/**
	 * Needs the window height to be known already. With a visual height of 1040, window height 600
	 * and margin 10, the window goes to (10, 430). The visual bounds' minX and minY are not added,
	 * so the margin counts from 0.
	 */
	public static void setWindowLowerLeft(final Window window, final double margin) {
		final Rectangle2D screenSize = Screen.getPrimary().getVisualBounds();
		final double y = (screenSize.getHeight() - window.getHeight()) - margin;
		window.setX(margin);
		window.setY(y);
	}

	/**
	 * Sizing runs before the skin style is applied, so the style is applied to nodes that already
	 * have their preferred sizes.
	 */
	public static void defaultInitialize(final Node node) throws Exception {
		setPrefSize(node);
		FxSkinDefault skin = FxSkinUtil.getSkin();
		skin.setStyle(node);
	}

	public static void defaultInitialize(final Collection<? extends Node> nodeCollection) throws Exception {
		for (final Node node : nodeCollection) {
			defaultInitialize(node);
		}
	}

	/**
	 * Initialises the left node if present and each right node of the unit.
	 */
	public static void defaultInitialize(final FxNodeUnit nodeUnit) throws Exception {
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			defaultInitialize(leftNode);
		}
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			defaultInitialize(rightNode);
		}
	}

	public static void defaultInitialize_NodeUnit(final Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			defaultInitialize(nodeUnit);
		}
	}

	/**
	 * Resolves the file through BcFileUtil.findFile and falls back to the user home directory when
	 * that gives null or no file is passed. A directory becomes the initial directory with no file
	 * name. A file sets its parent as the directory and its name as the initial name. The resolved
	 * file is returned.
	 */
	public static java.io.File initFileChooser(final FileChooser fileChooser, final java.io.File file) throws Exception {

		java.io.File fileWk = null;

		if (file != null) {
			fileWk = BcFileUtil.findFile(file);
		}

		if (fileWk == null) {
			fileWk = BcRuntimeUtil.getUserHomeDir();
		}

		if (fileWk.isDirectory()) {
			fileChooser.setInitialDirectory(fileWk);
			fileChooser.setInitialFileName(null);
		} else {
			java.io.File parentFile = fileWk.getParentFile();
			String fileName = fileWk.getName();
			// A path with no parent, such as a bare name, is used as the directory itself and the
			// name is cleared.
			if (parentFile == null) {
				parentFile = fileWk;
				fileName = null;
			}
			fileChooser.setInitialDirectory(parentFile);
			fileChooser.setInitialFileName(fileName);
		}

		return fileWk;
	}

	/**
	 * A null or empty path is passed on as null, which makes the chooser start in the user home
	 * directory.
	 */
	public static java.io.File initFileChooser(final FileChooser fileChooser, final String filePath) throws Exception {
		java.io.File file = null;
		if (!BcStringUtil.isEmpty(filePath)) {
			file = new java.io.File(filePath);
		}
		return initFileChooser(fileChooser, file);
	}

	/**
	 * Resolves the start point in the same way as initFileChooser, but only the directory is set.
	 * A file path selects its parent, or the path itself when there is no parent.
	 */
	public static java.io.File initDirectoryChooser(
		final DirectoryChooser directoryChooser,
		final java.io.File file
	) throws Exception {

		java.io.File fileWk = null;

		if (file != null) {
			fileWk = BcFileUtil.findFile(file);
		}

		if (fileWk == null) {
			fileWk = BcRuntimeUtil.getUserHomeDir();
		}

		if (fileWk.isDirectory()) {
			directoryChooser.setInitialDirectory(fileWk);
		} else {
			java.io.File parentFile = fileWk.getParentFile();
			if (parentFile == null) {
				parentFile = fileWk;
			}
			directoryChooser.setInitialDirectory(parentFile);
		}

		return fileWk;
	}

	/**
	 * A null or empty path is passed on as null, which makes the chooser start in the user home
	 * directory.
	 */
	public static java.io.File initDirectoryChooser(
		final DirectoryChooser directoryChooser,
		final String filePath
	) throws Exception {
		java.io.File file = null;
		if (!BcStringUtil.isEmpty(filePath)) {
			file = new java.io.File(filePath);
		}
		return initDirectoryChooser(directoryChooser, file);
	}

	/**
	 * Converts to a BufferedImage first, because SwingFXUtils only accepts that type. Passing null
	 * makes it allocate a new WritableImage.
	 */
	public static Image convImage(final java.awt.Image awtImage) throws Exception {
		final BufferedImage bufImage = AwtImageUtil.toBufferedImage(awtImage);
		Image image = SwingFXUtils.toFXImage(bufImage, null);
		return image;
	}

	/**
	 * Returns the first tab whose text matches, using BcStringUtil.equals; null if none matches.
	 */
	public static Tab findTabByName(final TabPane tabPane, final String name) throws Exception {
		final ObservableList<Tab> tabList = tabPane.getTabs();
		for (int i = 0; i < tabList.size(); i++) {
			final Tab tab = tabList.get(i);
			if (BcStringUtil.equals(tab.getText(), name)) {
				return tab;
			}
		}
		return null;
	}

	/**
	 * Builds a label-and-field form layout from the font. The row height is that of a
	 * one-character field, the label width that of a 16-character field and the field width that
	 * of a 28-character field. The field x position is leftMargin + labelWidth + columnSpace, for
	 * example 4 + 132 + 2 = 138.
	 */
	public static FxArrangementHint createArrangementHint(final Font font) throws Exception {
		final FxArrangementHint arrangementHint = new FxArrangementHint();
		arrangementHint.topMargin = 2.0;
		arrangementHint.leftMargin = 4.0;
		arrangementHint.rowHeight = getTextFieldSize(font, 1).getHeight();
		arrangementHint.rowSpace = 2.0;
		arrangementHint.labelWidth = getTextFieldSize(font, 16).getWidth();
		arrangementHint.columnSpace = 2.0;
		arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;
		arrangementHint.fieldWidth = getTextFieldSize(font, 28).getWidth();
		return arrangementHint;
	}

	/**
	 * Delegates the aspect-ratio fit to AwtImageUtil.calcKeepRatioSize and converts the result to
	 * a JavaFX rectangle.
	 */
	public static Rectangle2D calcToKeepScale(
		final double srcWidth,
		final double srcHeight,
		final double targetWidth,
		final double targetHeight
	) {
		final java.awt.geom.Rectangle2D.Double awtRectangle = AwtImageUtil.calcKeepRatioSize(
			srcWidth,
			srcHeight,
			targetWidth,
			targetHeight
		); 
		
		return toRectangle2D(awtRectangle);
	}

	/**
	 * A Region is scaled from its preferred size and gets a new preferred size. An ImageView and a
	 * MediaView get only a fit width with preserveRatio, so their height follows from the aspect
	 * ratio.
	 */
	public static void setKeepScaleSize(final Node node, final double width, final double height) {
		if (node instanceof Region) {
			final Region region = (Region)node;
			Rectangle2D rectangle2D = calcToKeepScale(region.getPrefWidth(), region.getPrefHeight(), width, height);
			Dimension2D dimension2D = toDimension2D(rectangle2D);
			setPrefSize(region, dimension2D);
		} else if (node instanceof ImageView) {
			final ImageView imageView = (ImageView)node;
			final Image image = imageView.getImage();
			Rectangle2D rectangle2D = calcToKeepScale(image.getWidth(), image.getHeight(), width, height);
			imageView.setSmooth(true);
			imageView.setFitWidth(rectangle2D.getWidth());
			imageView.setPreserveRatio(true);
		} else if (node instanceof MediaView) {
			final MediaView mediaView = (MediaView)node;
			// The media view's current fit size is used as the source size, so it must already
			// hold the media's dimensions.
			Rectangle2D rectangle2D = calcToKeepScale(mediaView.getFitWidth(), mediaView.getFitHeight(), width, height);
			mediaView.setSmooth(true);
			mediaView.setFitWidth(rectangle2D.getWidth());
			mediaView.setPreserveRatio(true);
		}
	}

	public static void setKeepScaleSize(final Collection<? extends Node> nodeCollection, final double width, final double height) throws Exception {

		for (final Node node : nodeCollection) {
			setKeepScaleSize(node, width, height);
		}
	}

	/**
	 * Regions scale their current laid-out size, not their preferred size, and store the result as
	 * the new preferred size. Image views scale from the image's own width. Other node types are
	 * left unchanged.
	 */
	public static void setZoomRatio(
		final Collection<? extends Node> nodeCollection,
		final double ratio
	) throws Exception {

		for (final Node node : nodeCollection) {
			if (node instanceof Region) {
				final Region region = (Region)node;
				region.setPrefSize(region.getWidth() * ratio, region.getHeight() * ratio);
			} else if (node instanceof ImageView) {
				final ImageView imageView = (ImageView)node;
				final Image image = imageView.getImage();
				final double width = image.getWidth() * ratio;
				final double height = image.getHeight() * ratio;
				imageView.setFitWidth(width);
				imageView.setPreserveRatio(true);
				imageView.setSmooth(true);
			}
		}
	}

	/**
	 * Adds up the widths of Region children, using the larger of preferred and current width, plus
	 * any FlowPane margins and one hgap between each pair. For example, widths 100, 80 and 120
	 * with hgap 5 give 300 + 2 x 5 = 310. Non-Region children are ignored.
	 */
	public static double computePrefWrapLength(final FlowPane flowPane) throws Exception {

		double wrapLength = 0;
		int regionCount = 0;

		for (final Node node : flowPane.getChildren()) {
			if (node instanceof Region) {
				final Region region = (Region)node;
				regionCount++;
				wrapLength += Math.max(region.getPrefWidth(), region.getWidth());
				final Insets margin = FlowPane.getMargin(node);
				if (margin != null) {
					wrapLength += margin.getLeft();
					wrapLength += margin.getRight();
				}
			}
		}

		if (regionCount > 0) {
			wrapLength += flowPane.getHgap() * (regionCount - 1);
		}

		return wrapLength;
	}

	/**
	 * Sets the wrap length so all regions fit on one row. The preferred width is that length plus
	 * the padding plus 100, so 310 with padding 8 each side gives 426.
	 */
	public static void setPrefWrapLength(final FlowPane flowPane) throws Exception {
		double prefWrapLength = computePrefWrapLength(flowPane);
		flowPane.setPrefWrapLength(prefWrapLength);

		double prefWidth = prefWrapLength;
		final Insets insets = flowPane.getPadding();
		if (insets != null) {
			prefWidth += insets.getLeft();
			prefWidth += insets.getRight();
		}
		// extra room beyond the wrap length
		prefWidth += 100;
		flowPane.setPrefWidth(prefWidth);
	}

	/**
	 * New constraints are appended to any already there, so calling this twice doubles the number
	 * of constraints. Each added column and row is given a percentage of 100.
	 */
	public static void setEqualityGrid(
		final GridPane gridPane,
		final int columnCount,
		final int rowCount
	) throws Exception {

		for (int i = 0; i < columnCount; i++) {
			final ColumnConstraints columnConstraints = new ColumnConstraints();
			columnConstraints.setPercentWidth(100);
			gridPane.getColumnConstraints().add(columnConstraints);
		}

		for (int i = 0; i < rowCount; i++) {
			final RowConstraints rowConstraints = new javafx.scene.layout.RowConstraints();
			rowConstraints.setPercentHeight(100);
			gridPane.getRowConstraints().add(rowConstraints);
		}
	}

	/**
	 * The left width, then the left-right gap, then each non-null right node's preferred width
	 * with the gap only between right nodes. For example, left 80, gap 4, right nodes 100 and 50
	 * with spacing 2 give 80 + 4 + 100 + 2 + 50 = 236.
	 */
	public static double computeNodeUnitWidth(final FxNodeUnit nodeUnit, final double leftRightSpace, final double rightNodeSpace) throws Exception {

		double width = computeLeftWidth(nodeUnit);
		width += leftRightSpace;

		int rightNodeCnt = 0;

		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			if (rightNode != null) {
				rightNodeCnt++;	
				// space only between right nodes
				if (rightNodeCnt > 1) {
					width += rightNodeSpace;
				}
				width += FxUtil.getPrefWidth(rightNode);
			}
		}

		return width;
	}

	/**
	 * Returns the tallest preferred height among the left and right nodes, skipping nulls; a unit
	 * with no nodes gives 0.
	 */
	public static double computeHeight(final FxNodeUnit nodeUnit) throws Exception {
		double heightMax = 0;
		final Node leftNode = nodeUnit.getLeftNode();
		if (leftNode != null) {
			heightMax = Math.max(heightMax, FxUtil.getPrefHeight(leftNode));
		}
		for (int i = 0; i < nodeUnit.getRightNodeList().size(); i++) {
			final Node rightNode = nodeUnit.getRightNodeList().get(i);
			if (rightNode != null) {
				heightMax = Math.max(heightMax, FxUtil.getPrefHeight(rightNode));
			}
		}
		return heightMax;
	}

	/**
	 * Returns the tallest unit height; an empty collection gives 0.
	 */
	public static double computeHeightMax(final Collection<FxNodeUnit> nodeUnitCollection) throws Exception {
		double unitHeightMax = 0;
		for(final FxNodeUnit nodeUnit : nodeUnitCollection) {
			final double unitHeight = computeHeight(nodeUnit);
			unitHeightMax = Math.max(unitHeightMax, unitHeight);
		}
		return unitHeightMax;
	}

	/**
	 * The left node's preferred width, or 0 when there is no left node or it is not a Region.
	 */
	public static double computeLeftWidth(final FxNodeUnit nodeUnit) throws Exception {

		double leftNodeWidth = 0;
		final Node node = nodeUnit.getLeftNode();
		if (node != null) {
			leftNodeWidth = FxUtil.getPrefWidth(node);
		}

		return leftNodeWidth;
	}

	/**
	 * Units whose leftNodeHandling equals 1 are skipped, so they do not affect the common left
	 * column width.
	 */
	public static double computeLeftWidthMax(final Collection<? extends FxNodeUnit> nodeUnitCollection) throws Exception {
		double widthMax = 0;
		for (final FxNodeUnit nodeUnit : nodeUnitCollection) {
			if (nodeUnit.leftNodeHandling == 1) {
				continue;
			}
			double width = computeLeftWidth(nodeUnit);
			widthMax = Math.max(widthMax, width);
		}
		return widthMax;
	}

	/**
	 * Only the first unit of each inner list is considered, and null first units are skipped. The
	 * result is the widest left node among those first units.
	 */
	public static double computeLeftWidthMax(final java.util.List<? extends java.util.List<? extends FxNodeUnit>> nodeUnitListList) throws Exception {
		double widthMax = 0;
		for (final java.util.List<? extends FxNodeUnit> nodeUnitList : nodeUnitListList) {
			final FxNodeUnit nodeUnit = BcCollectionUtil.getFirst(nodeUnitList);
			if (nodeUnit == null) {
				continue;
			}
			if (nodeUnit.leftNodeHandling == 1) {
				continue;
			}
			double width = computeLeftWidth(nodeUnit);
			widthMax = Math.max(widthMax, width);
		}
		return widthMax;
	}

	/**
	 * Outer edges get the full inset and edges facing a neighbouring area get half. With 8, top
	 * becomes (8, 8, 4, 8) and center 4 on every side, so areas next to each other end up 4 + 4 =
	 * 8 apart, the same as the outer border.
	 */
	public static void setInsets(final BorderPane borderPane, final double insetsSize) throws Exception {

		final double insetsSizeHalf = insetsSize / 2;

		final Node topNode = borderPane.getTop();
		if (topNode != null) {
			final Insets insets = new Insets(insetsSize, insetsSize, insetsSizeHalf, insetsSize);
			BorderPane.setMargin(topNode, insets);
		}

		final Node rightNode = borderPane.getRight();
		if (rightNode != null) {
			final Insets insets = new Insets(insetsSizeHalf, insetsSize, insetsSizeHalf, insetsSizeHalf);
			BorderPane.setMargin(rightNode, insets);
		}

		final Node bottomNode = borderPane.getBottom();
		if (bottomNode != null) {
			final Insets insets = new Insets(insetsSizeHalf, insetsSize, insetsSize, insetsSize);
			BorderPane.setMargin(bottomNode, insets);
		}

		final Node leftNode = borderPane.getLeft();
		if (leftNode != null) {
			final Insets insets = new Insets(insetsSizeHalf, insetsSizeHalf, insetsSizeHalf, insetsSize);
			BorderPane.setMargin(leftNode, insets);
		}

		final Node centerNode = borderPane.getCenter();
		if (centerNode != null) {
			final Insets insets = new Insets(insetsSizeHalf, insetsSizeHalf, insetsSizeHalf, insetsSizeHalf);
			BorderPane.setMargin(centerNode, insets);
		}
	}

	/**
	 * Shows the stage only if it is hidden, then raises it whether it was hidden or not.
	 */
	public static void showAndToFront(final Stage stage) throws Exception {
		if (!stage.isShowing()) {
			stage.show();
		}
		stage.toFront();
	}

	/**
	 * A negative argument leaves that preferred dimension computed by the pane.
	 */
	public static Pane createPane(final double prefWidth, final double prefHeight) throws Exception {
		final Pane pane = new Pane();
		if (prefWidth >= 0) {
			pane.setPrefWidth(prefWidth);
		}
		if (prefHeight >= 0) {
			pane.setPrefHeight(prefHeight);
		}
		return pane;
	}

	/**
	 * Clears the existing children first, then adds the non-null nodes in order, so null entries
	 * simply leave gaps in the argument list.
	 */
	public static void resetChildren(final Pane pane, final Node... nodes) throws Exception {
		pane.getChildren().clear();
		for (int i = 0; i < nodes.length; i++) {
			final Node node = nodes[i];
			if (node != null) {
				pane.getChildren().add(node);
			}
		}
	}

	/**
	 * Returns one entry per control in the collection's order; null or empty text is kept.
	 */
	public static List<String> getValusList(
		final Collection<? extends TextInputControl> textInputControlCollection
	) throws Exception {
		
		final List<String> valuseList = new ArrayList<String>();
		
		for (TextInputControl textInputControl : textInputControlCollection) {
			valuseList.add(textInputControl.getText());
		}
		
		return valuseList;
	}

	public static List<String> getValusList(
		final Collection<? extends TextInputControl> textInputControlCollection,
		final boolean trim,
		final boolean removeEmpty
	) throws Exception {

		final List<String> valuseList = getValusList(textInputControlCollection);
		return createNewList(valuseList, trim, removeEmpty);
	}

	/**
	 * Arrays.asList wraps the varargs array directly as a list.
	 */
	public static List<String> getValusList(
		final boolean trim,
		final boolean removeEmpty,
		final TextInputControl... textInputControls
	) throws Exception {

		final List<TextInputControl> textInputControlList = Arrays.asList(textInputControls);
		return getValusList(textInputControlList, trim, removeEmpty);
	}

	/**
	 * Builds a new list and leaves the input unchanged. Trimming runs before the empty test, so
	 * with both flags the emptiness check sees the trimmed value.
	 */
	public static List<String> createNewList(
		final Collection<String> stringCollection,
		final boolean trim,
		final boolean removeEmpty
	) {
		final List<String> newList = new ArrayList<String>();

		for (String element : stringCollection) {

			String result = element;
			if (trim) {
				result = BcStringUtil.trim(result);
			}

			if (removeEmpty && BcStringUtil.isEmpty(result)) {
				continue;
			}

			newList.add(result);
		}

		return newList;
	}

	/**
	 * True only for the primary button with a click count of exactly 2; a third click reports 3
	 * and returns false.
	 */
	public static boolean isDoubleClicked(final MouseEvent ev) throws Exception {
		boolean doubleClicked = false;
		if (ev.getButton() == MouseButton.PRIMARY) {
			doubleClicked = (ev.getClickCount() == 2);
		}
		return doubleClicked;
	}

	/**
	 * Sets the text, the check icon and a tooltip. A tooltip is created even when tooltipText is
	 * null.
	 */
	public static void setOkButton(final ButtonBase buttonBase, final String text, final String tooltipText) throws Exception {
		buttonBase.setText(text);
		buttonBase.setGraphic(FxImageHelper.createImageView_icon("check_64x64.png"));
		buttonBase.setTooltip(new javafx.scene.control.Tooltip(tooltipText));
	}

	public static FxButton createOkButton(final String text, final String tooltipText) throws Exception {
		final FxButton button = new FxButton();
		setOkButton(button, text, tooltipText);
		return button;
	}

	/**
	 * Uses the localised OK word from BcWords and no tooltip text.
	 */
	public static FxButton createOkButton() throws Exception {
		return createOkButton(BcWords.getInstance().ok, null);
	}

	/**
	 * An OK-styled button with the check icon but the completion word as its text.
	 */
	public static FxButton createCompletionButton() throws Exception {
		return createOkButton(BcWords.getInstance().completion, null);
	}

	/**
	 * Builds a button with the cancel icon, the given text and a tooltip.
	 */
	public static FxButton createCancelButton(final String text, final String tooltipText) throws Exception {
		final FxButton button = new FxButton();
		button.setText(text);
		button.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
		button.setTooltip(new javafx.scene.control.Tooltip(tooltipText));
		return button;
	}

	public static FxButton createCancelButton() throws Exception {
		return createCancelButton(BcWords.getInstance().cancel, null);
	}

	/**
	 * Close buttons are cancel buttons with different text, so they share the cancel icon.
	 */
	public static FxButton createCloseButton(final String text, final String tooltipText) throws Exception {
		return createCancelButton(text, tooltipText);
	}

	public static FxButton createCloseButton() throws Exception {
		return createCloseButton(BcWords.getInstance().close, null);
	}

	/**
	 * Builds a button with the blue triangle icon, the given text and a tooltip.
	 */
	public static FxButton createExecuteButton(final String text, final String tooltipText) throws Exception {
		final FxButton button = new FxButton();
		button.setText(text);
		button.setGraphic(FxImageHelper.createImageView_icon("bullet_triangle_blue_64x64.png"));
		button.setTooltip(new javafx.scene.control.Tooltip(tooltipText));
		return button;
	}

	public static FxButton createExecuteButton() throws Exception {
		return createExecuteButton(BcWords.getInstance().execute, null);
	}

	/**
	 * Builds a button with the find icon, the given text and a tooltip.
	 */
	public static FxButton createBrowsButton(final String text, final String tooltipText) throws Exception {
		final FxButton button = new FxButton();
		button.setText(text);
		button.setGraphic(FxImageHelper.createImageView_icon("find_64x64.png"));
		button.setTooltip(new javafx.scene.control.Tooltip(tooltipText));
		return button;
	}

	public static FxButton createBrowsButton(final String text) throws Exception {
		return createBrowsButton(text, null);
	}

	/**
	 * Builds a button with the floppy disk icon, the given text and a tooltip.
	 */
	public static FxButton createSaveButton(final String text, final String tooltipText) throws Exception {
		final FxButton button = new FxButton();
		button.setText(text);
		button.setGraphic(FxImageHelper.createImageView_icon("floppy_disk_64x64.png"));
		button.setTooltip(new javafx.scene.control.Tooltip(tooltipText));
		return button;
	}

	public static FxButton createSaveButton() throws Exception {
		return createSaveButton(BcWords.getInstance().save, null);
	}
}
