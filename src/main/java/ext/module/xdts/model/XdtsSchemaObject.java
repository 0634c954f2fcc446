package ext.module.xdts.model;

import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;

/** スキーマオブジェクト（テーブル・ビュー）の選択要素 */
public class XdtsSchemaObject implements Serializable {
	private static final long serialVersionUID = -1352081466379517410L;

	public String name1;										// オブジェクト名
	public XdtsConstants.SchemaObjectType schemaObjectType;		// 種類
	public boolean enabled;										// 選択
}
