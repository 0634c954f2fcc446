package ext.module.xdts.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** 抽出条件のユーザー設定（コントロール名 → 値） */
public class XdtsUserSetting implements Serializable {
	private static final long serialVersionUID = 3308425129806351287L;

	public Map<String, String> map = new LinkedHashMap<String, String>();

	public void addEntry(String key, String value) {
		map.put(key, value);
	}
}
