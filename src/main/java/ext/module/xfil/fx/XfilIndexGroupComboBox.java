/*
 * Lists index groups in a combo box and can optionally prepend a placeholder entry with id -1,
 * which is then selected. getEntityId and setEntityId map between the selection and entity ids.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.module.xfil.model.XfilIndexGroup;

import java.util.List;

/**
 * ｎ検索グループのコンボボックス
 */
class XfilIndexGroupComboBox extends FxComboBox<XfilIndexGroup>  {

	/** 未選択を含むか。 */
	boolean notSpecified;

	/** 
	 *	作成します。
	 */

	public XfilIndexGroupComboBox(List<XfilIndexGroup> enetityList, boolean notSpecified) throws Exception {

		for (int i = 0; i < enetityList.size(); i++) {
			XfilIndexGroup enetity = enetityList.get(i);
			this.getItems().add(enetity);
		}

		this.notSpecified = notSpecified;

		//●未選択を含む場合。
		if (notSpecified) {
			// The placeholder is inserted at index 0 after the loop, so it always appears first.
			XfilIndexGroup enetity = new XfilIndexGroup();
			enetity.id = -1;
			enetity.name = BcWords.getInstance().notSpecified;
			this.getItems().add(0, enetity);
			this.getSelectionModel().select(enetity);
		}

	}

	/** 表示文字列に変換する。 */
	@Override
	public String toString(XfilIndexGroup crawl) {
		if (crawl != null) {
			StringBuilder sb = new StringBuilder();
			if (!BcStringUtil.isEmpty(crawl.name)) {
				sb.append(crawl.name);
			}
			return sb.toString();
		}
		// A null item gets null text, while an item whose name is empty or null gets an empty
		// string.
		return null;
	}

	/** 選択されているエンティティのＩＤを取得する。 */
	public long getEntityId() {
		//●選択されているエンティティ。
		XfilIndexGroup crawl = this.getSelectionModel().getSelectedItem();
		if (crawl != null) {
			return crawl.id;
		}
		// No selection yields -1, the same id the placeholder carries.
		return -1;
	}

	/** エンティティのＩＤを指定して選択する。 */
	public void setEntityId(long crawlId) {
		for (XfilIndexGroup crawl : this.getItems()) {
			// There is no break, so if several items share the id the last match stays selected;
			// no match leaves the selection unchanged.
			if (crawl.id == crawlId) {
				this.getSelectionModel().select(crawl);
			}
		}
	}
}
