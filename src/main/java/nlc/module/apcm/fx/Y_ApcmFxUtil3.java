package nlc.module.apcm.fx;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcLocaleUtil;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.persistence.OrmPersistenceUtil;

import java.lang.reflect.Field;

import nlc.module.apcm.model.ApcmFieldAnnotation;
import nlc.module.apcm.model.ApcmFieldInput;

/**
 * エンティティのフィールドから画面表示用のフィールド定義を作成するユーティリティ
 */
public final class Y_ApcmFxUtil3 {

	private Y_ApcmFxUtil3() {
	}

	/**
	 * フィールドの定義(型、カラム名、ApcmFieldAnnotation、ApcmFieldInput)から MmdField を作成する
	 * @param field エンティティのフィールド
	 * @param persistenceEntity エンティティの永続化定義(null 可)
	 * @param wordManager 語句マネージャ(カラム名をコードとした表示名、null 可)
	 * @return フィールド定義
	 */
	public static MmdField createMmd(Field field, OrmPersistenceEntity persistenceEntity, DtsWordManagerImpl wordManager) throws Exception {

		MmdField mmdField = MmdUtil.createMmdField(field);
		mmdField.columnName = OrmPersistenceUtil.toColumnName(persistenceEntity, field);

		ApcmFieldAnnotation fieldAnnotation = field.getAnnotation(ApcmFieldAnnotation.class);
		if (fieldAnnotation != null) {
			mmdField.displayName = fieldAnnotation.name();
			mmdField.dataSize = BcNumberUtil.parseInt(fieldAnnotation.dataSize(), mmdField.dataSize);
		}
		if (BcStringUtil.isEmpty(mmdField.displayName) && wordManager != null) {
			mmdField.displayName = wordManager.getWord(mmdField.columnName, BcLocaleUtil.getIso639().code);
		}
		if (BcStringUtil.isEmpty(mmdField.displayName)) {
			mmdField.displayName = field.getName();
		}

		ApcmFieldInput fieldInput = field.getAnnotation(ApcmFieldInput.class);
		if (fieldInput != null) {
			mmdField.required = Boolean.parseBoolean(fieldInput.required());
		}

		return mmdField;
	}
}
