/*
 * Checks an entity's fields against their metadata and collects error messages for each field that
 * fails. The public validate uses the class's simple name as the entity name. The protected
 * overload walks the field/metadata pairs, reads each value by reflection and runs the per-field
 * checks. Only failing fields are stored, keyed by entity name plus metadata field name.
 * validateForGui and inputErrorPreprocessing merge the stored messages into one BcResult error
 * list, and getInstance hands out one shared instance.
 */
package ext.module.xsys.validation;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcInputValidator;
import ext.base.util.BcResult;
import ext.module.xmmd.common.XmmdUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XsysValidator extends BcLoggableObject {

	/** インスタンス保持用のinnerクラス。
	 */
	private static final class SingletonHolder {
		/**
		 * The JVM initialises the holder class on the first getInstance call, so the instance is
		 * created lazily and only once, even across threads.
		 */
		private static final XsysValidator instance = new XsysValidator();
	}

	/**
	 * XsysValidatorのインスタンスを返します。
	 * @return
	 */
	public static XsysValidator getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 入力値チェックを行います。
	 * @param entity
	 * @return 入力値チェック結果。エラー項目のみが対象となります。<br>
	 * OKの項目はエントリーとして存在しません。
	 * @throws Exception
	 */
	public XsysValidationResult validate(Object entity) throws Exception {
		// For an entity of class com.example.Order the name is "Order", which becomes the first
		// part of each error key.
		String entityName = entity.getClass().getSimpleName();
		return validate(entity, entityName);
	}
	/**
	 * 入力値チェックを行います。
	 * @param entity
	 * @param entityName
	 * @return 入力値チェック結果。エラー項目のみが対象となります。<br>
	 * OKの項目はエントリーとして存在しません。
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected XsysValidationResult validate(Object entity, String entityName) throws Exception {
		XsysValidationResult result = new XsysValidationResult();
		Class entityType = entity.getClass();
		List<Map.Entry<Field,MmdField>> amiList = XmmdUtil.createFieldEntryList(entityType);
		for(int lii=0; lii < amiList.size(); lii++) {
			Map.Entry<Field,MmdField> wMapEntry = amiList.get(lii);
			Field field= wMapEntry.getKey();
			MmdField mmdField = wMapEntry.getValue();
			Object fieldValue = BcReflectUtil.getFieldValue(field, entity);

			// An empty list means the field passed, so the field is skipped and the result holds
			// only failing fields.
			List msgList = validate(entity, field, mmdField, fieldValue);
			if(BcCollectionUtil.isEmpty(msgList)) {
				continue;
			}
			
			// エラーを追加

			//入力エラー情報のキー
			String key = XsysFieldKeyCreator.getInstance().createKey(new String[]{entityName,mmdField.fieldName});
			XsysValidationElement element = new XsysValidationElement();
			element.field = field;
			element.mmdField=mmdField;
			element.value=fieldValue;
			element.msgList = msgList;
			// The result map keeps one element per key, so a later entry with an equal key
			// replaces an earlier one.
			result.fieldErrMap.put(key, element);	
			
		}
		return result;
	}
	
	
	
	/**
	 * 入力値チェックを行います。
	 * @param field
	 * @param mmdField
	 * @param fieldValue
	 * @return 入力値チェックエラーが存在した場合はエラーメッセージリストを返します。
	 * @throws Exception
	 */
	protected List validate(Object entity, Field field, MmdField mmdField, Object fieldValue) throws Exception {
		
			List msgList = new ArrayList();
	
			if(mmdField.required) {
				// NULLないしは空文字
				if(BcStringUtil.isEmpty(fieldValue)) {
					msgList.add(BcInputValidator.getInstance(
							)._0_is_required(BcStringUtil.singleQuotation(mmdField.displayName)));
					// Returning here skips the length and pattern checks, so a missing required
					// value yields exactly one message.
					return msgList;
				}
			}
		
			// This one string value feeds both the length check and the pattern check.
			String strValue = BcStringUtil.toStringNotNull(fieldValue);
			// A dataSize of zero or less turns the length check off. With dataSize 10, an
			// 11-character value adds "最大 10 文字です。". Length is counted in UTF-16 chars.
			if(mmdField.dataSize > 0) {
				if(strValue.length() > mmdField.dataSize) {
					msgList.add(String.format("最大 %d 文字です。", mmdField.dataSize));
				}
			}
			if(BcStringUtil.isEmpty(mmdField.inputPattern) == false) {
				// matches() needs the whole value to fit the pattern, so "[0-9]+" rejects "12a".
				// The length and pattern checks can both add a message for the same field.
				Pattern pattern = Pattern.compile(mmdField.inputPattern);
				Matcher matcher = pattern.matcher(strValue);
				if(matcher.matches() == false) {
					msgList.add(createPatternUnmatchMessage(entity, field, mmdField, fieldValue));
				}
			}
	
			return msgList;
	}

	
	/**
	 * パターンに合致しない場合のエラーメッセージを生成します。<br>
	 * 正規表現のパターンがユーザーフレンドリーではない場合を想定しています。
	 * @param entity
	 * @param field
	 * @param mmdField
	 * @param fieldValue
	 * @return
	 * @throws Exception
	 */
	protected String createPatternUnmatchMessage(Object entity, Field field
			, MmdField mmdField, Object fieldValue) throws Exception {
		
	
		// The message is the fixed text followed by the raw pattern. Because this method is
		// protected, a subclass can override it to give different wording.
		return new StringBuilder("パターンに合致しません。"
			).append(mmdField.inputPattern
			).toString();
		
	}
	

	/**
	 * GUIに表示するエラーメッセージを生成します。
	 * @param entity
	 * @return 
	 * @throws Exception
	 */
	public BcResult validateForGui(Object entity) throws Exception {
		XsysValidationResult result = validate(entity);
		return inputErrorPreprocessing(result);
	}

	
	/**
	 * 入力値チェック結果の事前処理を行います。<br>
	 * @param result
	 * @return
	 * @throws Exception
	 */
	public BcResult inputErrorPreprocessing(XsysValidationResult result) throws Exception {
		BcResult bcResult = new BcResult();

		// Messages are appended in the map's iteration order. The field key is only logged, so the
		// merged list no longer shows which field each message came from.
		Iterator<Map.Entry<String, XsysValidationElement>> iite = result.fieldErrMap.entrySet().iterator();
		while(iite.hasNext()) {
			Map.Entry<String,XsysValidationElement> amiEntry = iite.next();
			getLogger().debug("key=" + amiEntry.getKey());
			XsysValidationElement element = amiEntry.getValue();
			bcResult.getErrorList().addAll(element.msgList);
		}
		return bcResult;
	}
}
