/*
 * Builds and holds the form controls for video capture conditions: resolution with width and
 * height, capture interval, head and tail margins, maximum capture count, and the elapsed-time
 * overlay with its horizontal and vertical positions. Each group is wrapped in a public FxNodeUnit
 * for a containing layout to place. The resolution combo box drives the width and height fields
 * through a change listener, which locks them while a preset is chosen. setCondition and
 * setConditionSet load values into the controls, and getCondition reads them back into an
 * XfilVideoCaptureCondition.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.libx.etc.util.EtcAbstractConditionSet;
import ext.module.xfil.common.FfmpegUtil;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilVideoCaptureCondition;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * 動画取り込み条件（動画からフレームを取得するときの条件）
 */
public class XfilCaptureConditionSet extends EtcAbstractConditionSet {

	/**
	 * Holds the Resolution presets plus a user-setting entry, and its selection decides whether
	 * getCondition takes width and height from the preset or from the two number fields.
	 */
	ResolutionComboBox resolutionComboBox = new ResolutionComboBox();

	public FxNodeUnit resolutionUnit;

	// 横幅
	FxNumberField capturingWidthField = new FxNumberField();
	FxNumberField capturingHeightField;

	// キャプチャー間隔
	FxNumberField intervalField;
	public FxNodeUnit intervalUnit;

	// ヘッドマージン:
	FxNumberField headMarginField;
	public FxNodeUnit headMarginUnit;

	// テールマージン
	FxNumberField tailMarginField;
	public FxNodeUnit tailMarginUnit;

	// 最大取り込み数
	FxNumberField capturingCountMaxField;
	public FxNodeUnit capturingCountMaxUnit;

	// 経過時間の合成
	FxCheckBox elapsedTimeCheckBox;

	HorizontalPositionComboBox elapsedTimeHorizontalPositionComboBox;
	VerticalPositionComboBox elapsedTimeVerticalPositionComboBox;
	public FxNodeUnit elapsedTimeUnit;

	/**
	 * Build order matters: the controls and units are created first, then the resolution items are
	 * loaded, then the defaults from XfilCaptureUtil.createVideoCaptureConditionDefault are
	 * applied.
	 */
	public XfilCaptureConditionSet() throws Exception {

		// 横幅
		capturingWidthField.setPrefColumnCount(4);
		FxNodeUnit capturingWidthUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().width + "(px)"), capturingWidthField);

		// 縦幅
		capturingHeightField = new FxNumberField();
		capturingHeightField.setPrefColumnCount(4);
		FxNodeUnit capturingHeightUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().height + "(px)"), capturingHeightField);

		FxFlowPane resolutionPane = new FxFlowPane(21);
		resolutionPane.topMargin = 0;
		resolutionPane.addNodeUnit(capturingWidthUnit);
		resolutionPane.addNodeUnit(capturingHeightUnit);
		resolutionPane.setPrefWidth(600);

		// The listener is attached after this and before setData, so the select(0) in setData
		// already runs it and sets width, height and editability from the first item.
		resolutionUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().resolution), resolutionComboBox, resolutionPane);

		// イベント
		resolutionComboBox.valueProperty().addListener(new ChangeListener<Object>() {

			// Runs whenever the combo box value changes. A Resolution copies its width and height
			// into the fields and makes them read-only. The user-setting string or null leaves the
			// numbers as they are and makes the fields editable again. Reselecting the same value
			// does not fire a ChangeListener, so editability changes only on a real change.
			@Override
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				boolean editable = true; // 編集可能

				if(newValue instanceof FfmpegUtil.Resolution) {
					FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution) newValue;
					capturingWidthField.setValue(Integer.valueOf(resolution.width));
					capturingHeightField.setValue(Integer.valueOf(resolution.height));

					editable = false; // 編集不可
				}

				capturingWidthField.setEditable(editable);
				capturingHeightField.setEditable(editable);
			}
		});

		// データ設定
		resolutionComboBox.setData();

		// キャプチャー間隔
		intervalField = new FxNumberField();
		intervalField.setPrefColumnCount(4);
		intervalUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().captureInterval.toPlain() + BcWords.getInstance().sec_unit), intervalField);

		// ヘッドマージン:
		headMarginField = new FxNumberField();
		headMarginField.setPrefColumnCount(4);
		headMarginUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().headMargin.toPlain() + BcWords.getInstance().sec_unit), headMarginField);

		// テールマージン
		tailMarginField = new FxNumberField();
		tailMarginField.setPrefColumnCount(4);
		tailMarginUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().tailMargin.toPlain() + BcWords.getInstance().sec_unit), tailMarginField);

		// 最大取り込み数
		capturingCountMaxField = new FxNumberField();
		capturingCountMaxField.setPrefColumnCount(4);
		capturingCountMaxUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().maximum_number_of_captures.toPlain()), capturingCountMaxField);

		// 経過時間の合成
		elapsedTimeCheckBox = new FxCheckBox();

		// 位置
		elapsedTimeHorizontalPositionComboBox = new HorizontalPositionComboBox();
		elapsedTimeVerticalPositionComboBox = new VerticalPositionComboBox();

		FxNodeUnit unit1 = new FxNodeUnit(new FxLabel(BcWords.getInstance().horizontalPosition), elapsedTimeHorizontalPositionComboBox);
		FxNodeUnit unit2 = new FxNodeUnit(new FxLabel(BcWords.getInstance().verticalPosition), elapsedTimeVerticalPositionComboBox);

		FxFlowPane positionPane = new FxFlowPane(21);
		positionPane.topMargin = 0;
		positionPane.addNodeUnit(unit1);
		positionPane.addNodeUnit(unit2);
		positionPane.setPrefWidth(600);

		elapsedTimeUnit = new FxNodeUnit(new FxLabel(BcWords.getInstance().elapsedTime), elapsedTimeCheckBox, positionPane);

		// ====================

		// デフォルト設定
		XfilVideoCaptureCondition videoCaptureCondition = XfilCaptureUtil.createVideoCaptureConditionDefault();
		// These defaults are written after setData, so they replace the numbers the listener
		// copied, yet the first item stays selected. While that item is a Resolution, getCondition
		// returns the preset's size rather than these values, and the fields stay read-only.
		capturingWidthField.setValue(Integer.valueOf(videoCaptureCondition.capturingWidth));
		capturingHeightField.setValue(Integer.valueOf(videoCaptureCondition.capturingHeight));
		intervalField.setValue(Integer.valueOf(videoCaptureCondition.intervalSec));
		headMarginField.setValue(Integer.valueOf(videoCaptureCondition.headMarginSec));
		tailMarginField.setValue(Integer.valueOf(videoCaptureCondition.tailMarginSec));
		capturingCountMaxField.setValue(Integer.valueOf(videoCaptureCondition.capturingCountMax));
		elapsedTimeCheckBox.setSelected(videoCaptureCondition.elapsedTime);

		// 位置IDの値で選択（インデックスではない）
		elapsedTimeHorizontalPositionComboBox.getSelectionModel().select(Integer.valueOf(videoCaptureCondition.elapsedTimeHorizontalPositionId));
		elapsedTimeVerticalPositionComboBox.getSelectionModel().select(Integer.valueOf(videoCaptureCondition.elapsedTimeVerticalPositionId));
	}

	// =============================
	// Overrides/Implements
	// =============================

	/**
	 * クリア
	 */
	@Override
	public void clear() throws Exception {

	}

	// ==============================
	// Methods
	// ==============================

	/**
	 * @param conditionSet
	 */
	public void setConditionSet(XfilCaptureConditionSet conditionSet) throws Exception {

		// The resolution is selected first, so the size the listener copies from a preset is then
		// overwritten by the source fields' values, and editability follows the copied selection.
		resolutionComboBox.getSelectionModel().select(conditionSet.resolutionComboBox.getSelectionModel().getSelectedItem());

		capturingWidthField.setValue( conditionSet.capturingWidthField.getBigDecimal() );
		capturingHeightField.setValue( conditionSet.capturingHeightField.getBigDecimal() );
		intervalField.setValue( conditionSet.intervalField.getBigDecimal() );
		headMarginField.setValue( conditionSet.headMarginField.getBigDecimal() );
		tailMarginField.setValue( conditionSet.tailMarginField.getBigDecimal() );
		capturingCountMaxField.setValue( conditionSet.capturingCountMaxField.getBigDecimal() );
		elapsedTimeCheckBox.setSelected( conditionSet.elapsedTimeCheckBox.isSelected() );

		elapsedTimeHorizontalPositionComboBox.getSelectionModel().select(conditionSet.elapsedTimeHorizontalPositionComboBox.getSelectionModel().getSelectedItem());
		elapsedTimeVerticalPositionComboBox.getSelectionModel().select(conditionSet.elapsedTimeVerticalPositionComboBox.getSelectionModel().getSelectedItem());
	}

	/**
	 * @param videoCaptureCondition
	 */
	public void setCondition(XfilVideoCaptureCondition videoCaptureCondition) throws Exception {
		BcLogUtil.debug("videoCaptureCondition.elapsedTimeHorizontalPositionId=" + videoCaptureCondition.elapsedTimeHorizontalPositionId);
		BcLogUtil.debug("videoCaptureCondition.elapsedTimeVerticalPositionId=" + videoCaptureCondition.elapsedTimeVerticalPositionId);

		// Maps the stored size to a Resolution. When that is a preset, selecting it runs the
		// listener, which fills and locks the fields before the explicit size below is written.
		FfmpegUtil.Resolution resolution = XfilCaptureUtil.toResolution(videoCaptureCondition.capturingWidth, videoCaptureCondition.capturingHeight);
		resolutionComboBox.getSelectionModel().select(resolution);

		// Written even when a preset matched, so the fields always show the stored size.
		capturingWidthField.setValue(Integer.valueOf(videoCaptureCondition.capturingWidth));
		capturingHeightField.setValue(Integer.valueOf(videoCaptureCondition.capturingHeight));

		intervalField.setValue(Integer.valueOf(videoCaptureCondition.intervalSec));
		headMarginField.setValue(Integer.valueOf(videoCaptureCondition.headMarginSec));
		tailMarginField.setValue(Integer.valueOf(videoCaptureCondition.tailMarginSec));
		capturingCountMaxField.setValue(Integer.valueOf(videoCaptureCondition.capturingCountMax));
		elapsedTimeCheckBox.setSelected(videoCaptureCondition.elapsedTime);

		// Selected by ID value. Each combo box holds only the three IDs its constructor adds.
		elapsedTimeHorizontalPositionComboBox.getSelectionModel().select(Integer.valueOf(videoCaptureCondition.elapsedTimeHorizontalPositionId));
		elapsedTimeVerticalPositionComboBox.getSelectionModel().select(Integer.valueOf(videoCaptureCondition.elapsedTimeVerticalPositionId));

	}

	/**
	 * @param videoCaptureCondition
	 */
	public void getCondition(XfilVideoCaptureCondition videoCaptureCondition) throws Exception {
		// A selected preset wins over the number fields. Any other selection, such as the
		// user-setting entry, takes the typed values, truncated to int by intValue.
		Object value = resolutionComboBox.getSelectionModel().getSelectedItem();
		if(value instanceof FfmpegUtil.Resolution) {
			FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution) value;
			videoCaptureCondition.capturingWidth = resolution.width;
			videoCaptureCondition.capturingHeight = resolution.height;
		} else {
			videoCaptureCondition.capturingWidth = capturingWidthField.getBigDecimal().intValue();
			videoCaptureCondition.capturingHeight = capturingHeightField.getBigDecimal().intValue();
		}

		// Seconds and counts are also truncated by intValue, so a value of 2.7 would become 2.
		videoCaptureCondition.intervalSec = intervalField.getBigDecimal().intValue();
		videoCaptureCondition.headMarginSec = headMarginField.getBigDecimal().intValue();
		videoCaptureCondition.tailMarginSec = tailMarginField.getBigDecimal().intValue();
		videoCaptureCondition.capturingCountMax = capturingCountMaxField.getBigDecimal().intValue();
		videoCaptureCondition.elapsedTime = elapsedTimeCheckBox.isSelected();

		videoCaptureCondition.elapsedTimeHorizontalPositionId = elapsedTimeHorizontalPositionComboBox.getSelectionModel().getSelectedItem();
		videoCaptureCondition.elapsedTimeVerticalPositionId = elapsedTimeVerticalPositionComboBox.getSelectionModel().getSelectedItem();
	}

	/**
	 * 条件取得
	 */
	public XfilVideoCaptureCondition getCondition() throws Exception {
		// Fills a fresh condition through the overload above, so every field it sets comes from
		// the current controls.
		XfilVideoCaptureCondition condition = new XfilVideoCaptureCondition();
		getCondition(condition);
		return condition;
	}

}
