package ext.module.xsys.validation;

import ext.base.mmd.MmdField;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 入力値チェックでエラーとなった項目の情報です。
 */
public class XsysValidationElement implements Serializable {
	/** シリアルバージョンID。 */
	private static final long serialVersionUID = -3117706268325919846L;

	/** フィールド（シリアライズしない） */
	public transient Field field;
	/** フィールド定義 */
	public MmdField mmdField;
	/** 入力値 */
	public Object value;
	/** エラーメッセージリスト */
	public List msgList;
}
