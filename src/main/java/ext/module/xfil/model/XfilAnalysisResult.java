package ext.module.xfil.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 解析(同一ファイル検索)の結果です。
 */
public class XfilAnalysisResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** キー(名前とサイズ)ごとの URI エンティティ */
	public Map<String, List<XfilUriEntity>> uriEntityMap;
}
