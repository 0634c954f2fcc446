package ext.lib.fx.util;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.skin.FxSkinUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * FxNodeUnit の配置(FxFlowPane)、FxFontUtil による寸法、FxColorUtil による色、FxOptionPane の確認
 */
class FxUtilTest {

	/** HfxExportConditionPane と同じく FxFlowPane にラベルと入力欄の組を並べる */
	@Test
	void flowPaneAlignsNodeUnitsOnTheWidestLabel() throws Exception {
		onFx(() -> {
			FxFlowPane pane = new FxFlowPane(FxFlowPane.VERTICAL_TOP);
			FxLabel label1 = new FxLabel("Name");
			FxTextField field1 = new FxTextField();
			field1.setPrefColumnCount(10);
			FxLabel label2 = new FxLabel("Destination folder");
			FxTextField field2 = new FxTextField();
			field2.setPrefColumnCount(20);
			FxButton button2 = new FxButton("...");
			FxLabel label3 = new FxLabel("BOM");
			FxNodeUnit unit3 = new FxNodeUnit(label3, new FxCheckBox());
			unit3.arrangement = FxFlowPane.ARRANGEMENT_continue;
			FxTextField field4 = new FxTextField();
			pane.addNodeUnit(new FxNodeUnit(label1, field1));
			pane.addNodeUnit(new FxNodeUnit(label2, field2, button2));
			pane.addNodeUnit(unit3);
			pane.addNodeUnit(new FxNodeUnit(null, field4));
			FxUtil.defaultInitialize(pane);
			pane.resize(900, 600);
			pane.layoutChildren();

			assertTrue(label2.getPrefWidth() > label1.getPrefWidth() && label1.getPrefWidth() > 0);
			assertTrue(field2.getPrefWidth() > field1.getPrefWidth());
			// ラベルは最も広いラベルの右端に揃え、入力欄はその右に揃える(ラベルの無い組も)
			double fieldX = pane.leftMargin + label2.getPrefWidth() + pane.leftRightSpace;
			assertEquals(label2.getLayoutX() + label2.getPrefWidth(), label1.getLayoutX() + label1.getPrefWidth(), 0.001);
			assertEquals(fieldX, field1.getLayoutX(), 0.001);
			assertEquals(fieldX, field2.getLayoutX(), 0.001);
			assertEquals(fieldX, field4.getLayoutX(), 0.001);
			assertEquals(Pos.CENTER_RIGHT, label1.getAlignment());
			assertEquals(field2.getLayoutX() + field2.getPrefWidth() + pane.rightNodeSpace, button2.getLayoutX(), 0.001);
			// ARRANGEMENT_continue の組は前の組と同じ行に並ぶ
			assertEquals(label2.getLayoutY(), label3.getLayoutY(), 0.001);
			assertEquals(button2.getLayoutX() + button2.getPrefWidth() + pane.unitSpace, label3.getLayoutX(), 0.001);
			assertEquals(pane.topMargin, label1.getLayoutY(), 0.001);
			assertTrue(label2.getLayoutY() > label1.getLayoutY() && field4.getLayoutY() > label2.getLayoutY());
			return null;
		});
	}

	@Test
	void fieldSizesFollowTheCharacterCount() throws Exception {
		onFx(() -> {
			Font font = Font.font("Monospaced", 12);
			double one = FxUtil.getTextFieldSize(font, 1).getWidth() - FxUtil.FIELD_MARGIN_H;
			assertTrue(one > 0);
			assertEquals(10 * one + FxUtil.FIELD_MARGIN_H, FxUtil.getTextFieldSize(font, 10).getWidth(), 0.001);
			// 空の文字列は 1 文字分
			assertEquals(FxUtil.getTextFieldSize(font, 1), FxUtil.getTextFieldSize(font, ""));

			FxArrangementHint hint = FxUtil.createArrangementHint(font);
			assertEquals(16 * one + FxUtil.FIELD_MARGIN_H, hint.labelWidth, 0.001);
			assertEquals(hint.leftMargin + hint.labelWidth + hint.columnSpace, hint.fieldX, 0.001);
			return null;
		});
	}

	@Test
	void convertsAwtColorsAndChangesBrightness() throws Exception {
		UIManager.getLookAndFeelDefaults().put("FxUtilTest.color", new java.awt.Color(255, 0, 10, 51));
		assertEquals(Color.rgb(255, 0, 10, 0.2), FxSkinUtil.getColorByKey("FxUtilTest.color"));
		assertEquals(Color.BLACK, FxSkinUtil.getColorByKey("FxUtilTest.none"));
		// XupdMonitorPane: 背景色を 40 明るくする(0..255 に収める)
		assertEquals(Color.rgb(255, 140, 40, 0.5), FxColorUtil.colorChange(Color.rgb(250, 100, 0, 0.5), 40));
		assertEquals(Color.rgb(0, 60, 0), FxColorUtil.colorChange(Color.rgb(10, 100, 30), -40));
	}

	@Test
	void confirmDialogReturnsTheChosenButton() throws Exception {
		assertEquals(JOptionPane.CANCEL_OPTION, answerConfirm("FxUtilTest-1", BcWords.getInstance().cancel));
		assertEquals(JOptionPane.OK_OPTION, answerConfirm("FxUtilTest-2", BcWords.getInstance().ok));
	}

	/** 確認ダイアログを表示し、表示されたダイアログのボタンを押す */
	private static int answerConfirm(String title, String buttonText) throws Exception {
		CompletableFuture<Integer> result = CompletableFuture.supplyAsync(
				() -> FxOptionPane.showConfirmDialog(null, "continue?", title, JOptionPane.QUESTION_MESSAGE));
		ButtonBase button = null;
		for (int i = 0; i < 200 && button == null; i++) {
			Thread.sleep(50);
			button = onFx(() -> findButton(title, buttonText));
		}
		assertTrue(button != null, "dialog not shown");
		ButtonBase target = button;
		onFx(() -> {
			target.fire();
			return null;
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	private static ButtonBase findButton(String title, String buttonText) {
		for (Window window : Window.getWindows()) {
			if (window instanceof Stage && title.equals(((Stage) window).getTitle())) {
				for (Node node : window.getScene().getRoot().lookupAll(".button")) {
					if (node instanceof ButtonBase && buttonText.equals(((ButtonBase) node).getText())) {
						return (ButtonBase) node;
					}
				}
			}
		}
		return null;
	}
}
