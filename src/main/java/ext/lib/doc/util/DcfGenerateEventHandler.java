package ext.lib.doc.util;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ドキュメント生成イベント
 */
public interface DcfGenerateEventHandler {

	/**
	 * 一行分のデータを図形グループに展開した後に呼ばれます。
	 * @param shapeGroup 展開した図形グループ
	 */
	void aRowDataParsed(DcfShapeGroup shapeGroup);
}
