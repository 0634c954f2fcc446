/*
 * Collects validation errors per input key, each key holding an element with a message list, next
 * to a separate BcResult for errors not tied to a field; hasError is true when either side holds
 * an error.
 */
package ext.module.xsys.validation;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 入力値チェック結果を保持するクラスです。
 */
public class XsysValidationResult implements Serializable {
	/** シリアルバージョンID。 */
	private static final long serialVersionUID = 4506708979173697802L;

	public String id;
	
	/**
	 * 入力値チェックの戻り値(Key=fieldId、Value=メッセージリスト)。<br>
	 * OK項目はエントリーとして存在しません。
	 */
	public Map<String, XsysValidationElement> fieldErrMap = new HashMap();
	public BcResult result = new BcResult();
	
	/**
	 * 入力チェック項目にエラーを追加します。
	 * @param inputName
	 * @param msg
	 * @throws Exception
	 */
	public void addFieldError(String inputName, Object msg) throws Exception {
		// The element and its message list are created on first use, so repeated calls with one
		// name append to one list, e.g. two calls for "age" give one entry with two messages.
		XsysValidationElement validationelement = fieldErrMap.get(inputName);
		if(validationelement == null) {
			validationelement = new XsysValidationElement();
			fieldErrMap.put(inputName, validationelement);
		}

		if(validationelement.msgList== null) {
			validationelement.msgList= new ArrayList();
		}
		validationelement.msgList.add(msg);
	}

	
	/**
	 * 入力値チェックでエラーが発生したかを返します。
	 * @return true:エラーがある、false:エラーなし
	 * @throws Exception
	 */
	public boolean hasError() throws Exception {
		if(BcCollectionUtil.isEmpty(fieldErrMap) == false) {
			return true;
		}

		return result.hasError();
	}

}
