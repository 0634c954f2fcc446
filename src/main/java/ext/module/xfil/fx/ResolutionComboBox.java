/*
 * Combo box listing every FfmpegUtil.Resolution followed by a plain-text user-setting entry, which
 * is why its item type is Object. Resolutions display their code and any other item displays its
 * toString.
 */
package ext.module.xfil.fx;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.module.xfil.common.FfmpegUtil;

class ResolutionComboBox extends FxComboBox<Object> {

	public ResolutionComboBox() throws Exception {
	}

	/**
	 * Items are filled here, not in the constructor, so an owner can attach a value listener first
	 * and have the select(0) below fire it. Calling this twice adds every entry again.
	 */
	public void setData() throws Exception {
		for (FfmpegUtil.Resolution resolution : FfmpegUtil.Resolution.values()) {
			getItems().add(resolution);
		}

		// ユーザー設定
		getItems().add(BcWords.getInstance().userSetting.toPlain());

		if(!BcCollectionUtil.isEmpty(getItems())) {
			getSelectionModel().select(0);
		}

		// 列数
		this.columnCount.set(6);
	}

	// ==============================
	// Overrides/Implements
	// ==============================

	@Override
	public String toString(Object value) {
		String strValue = null;
		if (value instanceof FfmpegUtil.Resolution) {
			FfmpegUtil.Resolution resolution = (FfmpegUtil.Resolution) value;
			strValue = resolution.code;
		} else {
			strValue = value.toString();
		}
		return strValue;
	}
}
