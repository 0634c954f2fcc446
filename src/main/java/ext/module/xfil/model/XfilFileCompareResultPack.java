package ext.module.xfil.model;

import java.io.Serializable;

/**
 * フォルダ比較の結果(両側)です。
 */
public class XfilFileCompareResultPack implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 1 側から見た結果 */
	public XfilFileCompareResult result1;

	/** 2 側から見た結果 */
	public XfilFileCompareResult result2;
}
