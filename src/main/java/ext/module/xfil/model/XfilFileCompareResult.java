package ext.module.xfil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * フォルダ比較の片側の結果です。
 */
public class XfilFileCompareResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 相手側に存在しない */
	public List<XfilUriEntity> notExistList = new ArrayList<>();

	/** 同一 */
	public List<XfilUriEntity> sameList = new ArrayList<>();

	/** 変更あり */
	public List<XfilUriEntity> changedList = new ArrayList<>();
}
