package ext.lib.doc.util;

import ext.base.core.BcDouble;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ドキュメント作成イベント (図形グループが一杯になった時に次のグループを求めます)
 */
public interface DcfDocumentEventListener {

	/**
	 * 新しい図形グループを返します。
	 * @param shapeGroup 一杯になった図形グループ
	 * @param yOffset 新しいグループでのY座標オフセット(呼び出し先が設定)
	 * @return 続きを配置する図形グループ
	 */
	DcfShapeGroup getNewShapeGroup(DcfShapeGroup shapeGroup, BcDouble yOffset) throws Exception;
}
