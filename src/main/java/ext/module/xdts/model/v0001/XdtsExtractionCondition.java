package ext.module.xdts.model.v0001;

import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.List;

/** 抽出条件（xdts_extraction_condition）。selectContextList は select_context_list 列にシリアライズして保存する。 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XdtsExtractionCondition implements Serializable {
	private static final long serialVersionUID = -4419020512961853396L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public int id = -1;						// ID
	public int profileId;					// プロファイルID
	public String name;						// 名前
	public String group;					// グループ
	public String note;						// 覚え書き
	public String sqlOrign;					// 元のSQL
	public String sqlTemplate;				// SQLテンプレート
	@OrmPersistenceField(enable = false)
	public List<XdtsSelectContext> selectContextList;	// SELECT毎の条件

	/** ツリーや削除の確認で表示する名前 */
	@Override
	public String toString() {
		return name;
	}
}
