/*
 * Converts metadata between the MmdModel/MmdField form and the XmmdModel/XmmdField/XmmdIndex form,
 * and builds SELECT and INSERT text from an XmmdModel's column names. It also builds per-field
 * metadata from an entity class through reflection and annotations. createFieldContexList feeds
 * creatFieldPack, which indexes the contexts by "entity.field" keys and splits them into layout
 * groups. Every createMmd call shares one static word manager.
 */
package ext.module.xmmd.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcPair;
import ext.lib.datasource.util.DtsWordManagerImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.sql.SqlUtil;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.model.YwebFieldContext;
import ext.module.xmmd.model.YwebFieldPack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nlc.module.apcm.fx.Y_ApcmFxUtil3;
import nlc.module.apcm.model.ApcmFieldAnnotation;

public final class XmmdUtil {

	private XmmdUtil() {
	}
	
	/**
	 * Fills and returns the given model. Header values are copied (logicalName becomes modelName),
	 * then each field is converted in list order and added. Indexes are not carried over in this
	 * direction.
	 */
	public static MmdModel toMmdModel(XmmdModel xmmdModel, MmdModel mmdModel) throws Exception {
		mmdModel.modelName = xmmdModel.logicalName;
		mmdModel.tableName = xmmdModel.tableName;
		mmdModel.wordCode = xmmdModel.wordCode;
		mmdModel.note = xmmdModel.note;
		for (int i = 0; i < xmmdModel.fieldList.size(); i++) {
			XmmdField xmmdField = xmmdModel.fieldList.get(i);
			MmdField mmdField = toMmdField(xmmdField);
			mmdModel.addField(mmdField);
		}
		return mmdModel;
	}
	
	public static MmdModel toMmdModel(XmmdModel xmmdModel) throws Exception {
		MmdModel mmdModel = new MmdModel();
		return toMmdModel(xmmdModel, mmdModel);
	}
	
	/**
	 * A one-to-one copy, except that format, displayClass and the converter names map to
	 * differently named targets. dataClass is derived from sqlTypeId through SqlUtil.toJavaType
	 * and has no counterpart in the reverse copy.
	 */
	public static void toMmdField(XmmdField xmmdField, MmdField mmdField) throws Exception {
		mmdField.columnName = xmmdField.columnName;
		mmdField.sqlTypeId = xmmdField.sqlTypeId;
		mmdField.dataSize = xmmdField.dataSize;
		mmdField.nullable = xmmdField.nullable;
		mmdField.decimalDigit = xmmdField.decimalDigit;
		mmdField.roundingMode = xmmdField.roundingMode;
		mmdField.ordinalPosition = xmmdField.ordinalPosition;
		mmdField.columnCount = xmmdField.columnCount;
		mmdField.rowCount = xmmdField.rowCount;
		mmdField.horizonalAlignment = xmmdField.horizonalAlignment;
		mmdField.verticalAlignment = xmmdField.verticalAlignment;
		mmdField.formatPattern = xmmdField.format;
		mmdField.displayClassName = xmmdField.displayClass;
		mmdField.datasourceConverterClassName = xmmdField.datasourceConverter;
		mmdField.renderingConverterClassName = xmmdField.renderingConverter;
		mmdField.wordCode = xmmdField.wordCode;
		mmdField.note = xmmdField.note;
		mmdField.dataClass = SqlUtil.toJavaType(xmmdField.sqlTypeId);
	}
	
	public static MmdField toMmdField(XmmdField xmmdField) throws Exception {
		MmdField mmdField = new MmdField();
		toMmdField(xmmdField, mmdField);
		return mmdField;
	}
	
	/**
	 * schemaId is set to 1 before the indexes are converted, because toXmmdIndex copies schemaId
	 * from this model. The indexes come from indexMap.values(), so their order follows that map.
	 */
	public static XmmdModel toXmmdModel(MmdModel mmdModel, XmmdModel xmmdModel) throws Exception {
		xmmdModel.schemaId = 1;
		xmmdModel.tableName = mmdModel.tableName;
		xmmdModel.logicalName = mmdModel.modelName;
		xmmdModel.wordCode = mmdModel.wordCode;
		xmmdModel.note = mmdModel.note;
		for (int i = 0; i < mmdModel.fieldList.size(); i++) {
			MmdField mmdField = mmdModel.fieldList.get(i);
			XmmdField xmmdField = toXmmdField(mmdField);
			xmmdModel.addField(xmmdField);
		}
		for (MmdIndex mmdIndex : mmdModel.indexMap.values()) {
			XmmdIndex xmmdIndex = toXmmdIndex(mmdIndex, xmmdModel);
			xmmdModel.addIndex(xmmdIndex);
		}
		xmmdModel.primaryIndexName = mmdModel.primaryIndexName;
		return xmmdModel;
	}
	
	public static XmmdModel toXmmdModel(MmdModel mmdModel) throws Exception {
		XmmdModel xmmdModel = new XmmdModel();
		toXmmdModel(mmdModel, xmmdModel);
		return xmmdModel;
	}
	
	/**
	 * Mirror of toMmdField, without dataClass, which XmmdField does not receive.
	 */
	public static void toXmmdField(MmdField mmdField, XmmdField xmmdField) {
		xmmdField.columnName = mmdField.columnName;
		xmmdField.sqlTypeId = mmdField.sqlTypeId;
		xmmdField.dataSize = mmdField.dataSize;
		xmmdField.nullable = mmdField.nullable;
		xmmdField.decimalDigit = mmdField.decimalDigit;
		xmmdField.roundingMode = mmdField.roundingMode;
		xmmdField.ordinalPosition = mmdField.ordinalPosition;
		xmmdField.columnCount = mmdField.columnCount;
		xmmdField.rowCount = mmdField.rowCount;
		xmmdField.horizonalAlignment = mmdField.horizonalAlignment;
		xmmdField.verticalAlignment = mmdField.verticalAlignment;
		xmmdField.format = mmdField.formatPattern;
		xmmdField.displayClass = mmdField.displayClassName;
		xmmdField.datasourceConverter = mmdField.datasourceConverterClassName;
		xmmdField.renderingConverter = mmdField.renderingConverterClassName;
		xmmdField.wordCode = mmdField.wordCode;
		xmmdField.note = mmdField.note;
	}
	
	public static XmmdField toXmmdField(MmdField mmdField) {
		XmmdField xmmdField = new XmmdField();
		toXmmdField(mmdField, xmmdField);
		return xmmdField;
	}
	
	/**
	 * Each element is cloned instead of shared, so the two index lists hold separate element
	 * objects.
	 */
	public static XmmdIndex toXmmdIndex(MmdIndex mmdIndex, XmmdModel xmmdModel) throws Exception {
		XmmdIndex xmmdIndex = new XmmdIndex();
		xmmdIndex.schemaId = xmmdModel.schemaId;
		xmmdIndex.indexName = mmdIndex.name;
		xmmdIndex.isUnique = mmdIndex.isUnique;
		
		for (MmdIndexElement indexElement : mmdIndex.indexElementList) {
			MmdIndexElement clonedElement = (MmdIndexElement) indexElement.clone();
			xmmdIndex.indexElementList.add(clonedElement);
		}
		return xmmdIndex;
	}
	
	/**
	 * Collects each field's columnName, in list order.
	 */
	public static List<String> toFieldNameList(List<XmmdField> fieldList) {
		List<String> fieldNameList = new ArrayList<String>();
		for (int i = 0; i < fieldList.size(); i++) {
			XmmdField xmmdField = fieldList.get(i);
			fieldNameList.add(xmmdField.columnName);
		}
		return fieldNameList;
	}
	
	/**
	 * The result is "SELECT ", the joined column list, " FROM " and the table name. For columns a
	 * and b of table t, a and b are joined with BcStringUtil.COMMA_STR, followed by FROM t.
	 */
	public static String createSelectQuery(XmmdModel xmmdModel) throws Exception {
		
		String columns = createColumns(xmmdModel);
		
		StringBuilder sql = new StringBuilder();
		sql.append(new StringBuilder("SELECT ").append(columns).append(" FROM ").append(xmmdModel.tableName).toString());
		
		return sql.toString();
	}

	public static String createColumns(XmmdModel xmmdModel) throws Exception {
		List<String> columnNameList = toColumnNameList(xmmdModel);
		return BcStringUtil.marge(columnNameList, BcStringUtil.COMMA_STR);
	}
	
	/**
	 * Goes through getFieldCount and getField rather than fieldList directly.
	 */
	public static List<String> toColumnNameList(XmmdModel xmmdModel) throws Exception {

		List<String> columnNameList = new ArrayList<String>();
		for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
			XmmdField xmmdField = xmmdModel.getField(i);
			columnNameList.add(xmmdField.columnName);
		}
		
		return columnNameList;
	}
	

	/**
	 * lineSep separates the INSERT INTO line, the column list, VALUES and the placeholder list.
	 * With num set, each "?" gets its 1-based position: three fields give (?1, ?2, ?3), and
	 * without num they give (?, ?, ?). The StringBuilder is returned so callers can keep
	 * appending.
	 */
	public static StringBuilder createInsertQuery(XmmdModel xmmdModel, String lineSep, boolean num) throws Exception {
		
		String columns = createColumns(xmmdModel);
		
		StringBuilder sql = new StringBuilder();
		sql.append(new StringBuilder("INSERT INTO ").append(xmmdModel.tableName).toString());
		sql.append(lineSep);
		sql.append(" " + new StringBuilder("(").append(columns).append(")").toString());
		sql.append(lineSep);
		sql.append(" VALUES");
		sql.append(lineSep);
		sql.append(" (");
		for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
			if (i > 0) {
				sql.append(", ");
			}
			sql.append("?");
			if (num) {
				sql.append(Integer.toString(i+1));
			}
		}
		sql.append(")");
		
		return sql;
	}
	
	/**
	 * Single-line form with unnumbered placeholders.
	 */
	public static StringBuilder createInsertQuery(XmmdModel xmmdModel) throws Exception {
		return createInsertQuery(xmmdModel, "", false);
	}
	
	
	
	/**
	 * Goes through MmdModel first, so the result has schemaId 1 and carries indexes and the
	 * primary index name.
	 */
	@SuppressWarnings("rawtypes")
	public static XmmdModel createXmmdModel(Class entityClass) throws Exception {

		MmdModel mmdModel = MmdUtil.createMmdModel(entityClass);

		XmmdModel xmmdModel = XmmdUtil.toXmmdModel(mmdModel);

		return xmmdModel;
	}

	/**
	 * Shared by every createMmd call in this class.
	 */
	static DtsWordManagerImpl wordManager = new DtsWordManagerImpl();
	
	/**
	 * The class's OrmPersistenceEntity annotation is passed to createMmd for each field;
	 * getAnnotation returns null when it is absent. ordinalPosition is overwritten with the
	 * 1-based list position. A list of BcPair entries keeps field order.
	 */
	@SuppressWarnings("rawtypes")
	public static List<Map.Entry<Field, MmdField>> createFieldEntryList(Class entityClass) throws Exception {

		OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(OrmPersistenceEntity.class);
		List<Field> fieldList = MmdUtil.createFieldListWithSuper(entityClass);
		List<Map.Entry<Field, MmdField>> mapEntryList = new ArrayList<Map.Entry<Field, MmdField>>();
		
		for (int i = 0; i < fieldList.size(); i++) {
			Field field = fieldList.get(i);
			MmdField mmdField = Y_ApcmFxUtil3.createMmd(field, persistenceEntity, wordManager);
			mmdField.ordinalPosition = i + 1;
			Map.Entry<Field, MmdField> mapEntry = new BcPair<Field, MmdField>(field, mmdField);
			mapEntryList.add(mapEntry);
		}
		
		return mapEntryList;
	}
	
	
	/**
	 * Same per-field steps as createFieldEntryList, but each result is wrapped in a context that
	 * also holds the entity instance and the entity name.
	 */
	@SuppressWarnings("rawtypes")
	public static List<YwebFieldContext> createFieldContexList(
			Class entityClass, 
			Object entity,
			String entityName
			) throws Exception {

		OrmPersistenceEntity persistenceEntity = (OrmPersistenceEntity) entityClass.getAnnotation(OrmPersistenceEntity.class);
		List<Field> fieldList = MmdUtil.createFieldListWithSuper(entityClass);
		List<YwebFieldContext> fieldContextList = new ArrayList<YwebFieldContext>();
		
		for (int i = 0; i < fieldList.size(); i++) {
			YwebFieldContext fieldContext = new YwebFieldContext();
			fieldContext.field = fieldList.get(i);
			
			fieldContext.mmdField = Y_ApcmFxUtil3.createMmd(fieldContext.field, persistenceEntity, wordManager);
			fieldContext.mmdField.ordinalPosition = i + 1;
			
			fieldContext.entity = entity;
			fieldContext.entityName = entityName;
			
			fieldContextList.add(fieldContext);
		}
		
		return fieldContextList;
	}
	
	/**
	 * Each context is stored under "entityName.fieldName", so a repeated key keeps the later
	 * context. Arrangement is parsed from the field's annotation, defaulting to 0. A field with
	 * arrangement 1 joins the open group, and any other value closes it and starts a new one. For
	 * example, arrangements 0, 1, 1, 0 give groups [f1, f2, f3] and [f4]. The first field always
	 * opens a group.
	 */
	@SuppressWarnings("rawtypes")
	public static YwebFieldPack creatFieldPack(
			Class entityClass, 
			Object entity,
			String entityName
			) throws Exception {
		
		YwebFieldPack fieldPack = new YwebFieldPack();
		
		fieldPack.fieldContextMap = new HashMap<String, YwebFieldContext>();
		
		List<YwebFieldContext> fieldContextList = createFieldContexList(entityClass, entity, entityName);

		fieldPack.groupList = new ArrayList<List<YwebFieldContext>>();
		List<YwebFieldContext> currentGroup = null;
		
		for (int i = 0; i < fieldContextList.size(); i++) {
			YwebFieldContext fieldContext = fieldContextList.get(i);

			String mapKey = toMapKey(fieldContext);
			fieldPack.fieldContextMap.put(mapKey, fieldContext);
			
			int arrangement = 0;
			ApcmFieldAnnotation fieldAnnotation = fieldContext.field.getAnnotation(ApcmFieldAnnotation.class);
			if (fieldAnnotation != null) {
				arrangement = BcNumberUtil.parseInt(fieldAnnotation.arrangement(), 0);
			}
			
			if (arrangement == 1 && currentGroup != null) {
				// arrangement 1 keeps the field in the current group
			} else {
				if (currentGroup != null) {
					fieldPack.groupList.add(currentGroup);
				}
				currentGroup = new ArrayList<YwebFieldContext>();
			}
			currentGroup.add(fieldContext);
			
		}
		
		// The last open group is added here, since the loop only adds a group when the next one
		// starts.
		fieldPack.groupList.add(currentGroup);
		
		return fieldPack;
	}
	
	/**
	 * Uses the runtime class, with its simple name as the entity name.
	 */
	public static YwebFieldPack creatFieldPack(
			Object entity
			) throws Exception {
		return creatFieldPack(entity.getClass(), entity, entity.getClass().getSimpleName());
	}
	
	
	/**
	 * String.valueOf turns a null entity name into "null". Entity Foo with field bar gives
	 * "Foo.bar".
	 */
	public static String toMapKey(String entityName, String fieldName) throws Exception {
		return new StringBuilder(String.valueOf(entityName)).append(".").append(fieldName).toString();
	}
	
	public static String toMapKey(YwebFieldContext fieldContext) throws Exception {
		return toMapKey(fieldContext.entityName, fieldContext.field.getName());
	}
	
	
}
