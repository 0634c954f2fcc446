package ext.module.scrp.model;

import java.io.Serializable;

/** スクリプト（名前・エンジン・本文・備考） */
public class ScrpScript implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	/** スクリプトエンジン名（例: javascript） */
	public String engine;
	public String script;
	public String note;
}
