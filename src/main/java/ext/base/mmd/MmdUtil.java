/*
 * Static helpers that describe Java values and fields as MmdField and MmdModel metadata and render
 * values as display text. Reflection builds a model from an object's public, non-final fields and
 * those of its superclasses, mapping each field's type to a java.sql.Types code. getValue and
 * setValue read and write a field by name. toSting turns a value into text by the field's display
 * class, shift, decimal digits, rounding mode and format pattern, with integer dates and times
 * going through BcTimeUtil. The remaining helpers join and split table and column names, pick a
 * Swing alignment, and build header or debug text.
 */
package ext.base.mmd;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcRegexUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.SwingConstants;

/**

 * MmdUtil はMmdクラスの Util.<br>
 *
 */
public final class MmdUtil {
	// 定数
	public static final int AM_field=1;
	/**
	 * Access-mode selectors for getValue and setValue; both methods fix their mode to AM_both, so
	 * only that branch runs.
	 */
	public static final int AM_method=2;
	public static final int AM_both=3;
	/**
	 * Marks decimalDigit as unset; setDecimalPosition overwrites only values at or below it, and
	 * numberToSting rounds only when decimalDigit is zero or more.
	 */
	public static final int DECIMAL_POSITION_DEFAULT=-1;
	/**
	 * Joins a table name and a column name, as in "emp.id", and is the separator
	 * splitTableColumnName splits on.
	 */
	public static final char delimiter='.';

	/**
	 * Fixed date that time-only integers and shorts are combined with, so that only the
	 * time-of-day part of the resulting Calendar carries the value.
	 */
	static final int dummyDate=20000101;

	/**
	 * One shared converter, used by toSting to turn CharSequence values into plain text.
	 */
	protected static BcHtmlConverter htmlConverter=new BcHtmlConverter();

	// コンストラクタ
	private MmdUtil() {
	}

	/**
	 * Returns 0 for a null class. Order matters: Timestamp and Time both extend java.util.Date, so
	 * they are tested before the Date branch, which would otherwise map them to DATE. Primitive
	 * types are matched by identity, and anything unmatched becomes JAVA_OBJECT.
	 */
	public static int toSqlTypeId(Class aClass){
		int sqlTypeId=0;
		if(aClass==null) return sqlTypeId;

		if(Byte.class.isAssignableFrom(aClass) || byte.class==aClass){
			sqlTypeId=java.sql.Types.TINYINT;
		}
		else if(Short.class.isAssignableFrom(aClass) || short.class==aClass){
			sqlTypeId=java.sql.Types.SMALLINT;
		}
		else if(Integer.class.isAssignableFrom(aClass) || int.class==aClass){
			sqlTypeId=java.sql.Types.INTEGER;
		}
		else if(Long.class.isAssignableFrom(aClass) || long.class==aClass){
			sqlTypeId=java.sql.Types.BIGINT;
		}
		else if(Float.class.isAssignableFrom(aClass) || float.class==aClass){
			sqlTypeId=java.sql.Types.FLOAT;
		}
		else if(Double.class.isAssignableFrom(aClass) || double.class==aClass){
			sqlTypeId=java.sql.Types.DOUBLE;
		}
		else if(BigDecimal.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.NUMERIC;
		}
		else if(Character.class.isAssignableFrom(aClass) || char.class==aClass){
			sqlTypeId=java.sql.Types.CHAR;
		}
		else if(CharSequence.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.VARCHAR;
		}
		else if(Calendar.class.isAssignableFrom(aClass) || Timestamp.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.TIMESTAMP;
		}
		else if(Time.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.TIME;
		}
		else if(Date.class.isAssignableFrom(aClass) || java.sql.Date.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.DATE;
		}
		else if(Boolean.class.isAssignableFrom(aClass) || boolean.class==aClass){
			sqlTypeId=java.sql.Types.BOOLEAN;
		}
		else if(byte[].class==aClass){
			sqlTypeId=java.sql.Types.BINARY;
		}
		else if(Blob.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.BLOB;
		}
		else if(Clob.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.CLOB;
		}
		else if(Array.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.ARRAY;
		}
		else if(Struct.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.STRUCT;
		}
		else if(Ref.class.isAssignableFrom(aClass)){
			sqlTypeId=java.sql.Types.REF;
		}
		else{
			sqlTypeId=java.sql.Types.JAVA_OBJECT;
		}
		return sqlTypeId;
	}


	/**
	 * Reads the field directly by name. If that throws IllegalAccessException, it calls the getter
	 * whose name BcReflectUtil.toGetterMethod derives from the field name. Any other exception
	 * propagates.
	 */
	public static Object getValue(MmdField field,Object object) throws Exception {
		Object value=null;
		int accessMode=AM_both;

		switch(accessMode){
			case AM_field:
				value=BcReflectUtil.getFieldValue(field.fieldName,object);break;
			case AM_method:
				value=BcReflectUtil.invoke(field.fieldName,object);break;
			case AM_both:
				try{
					value=BcReflectUtil.getFieldValue(field.fieldName,object);
				}
				catch(IllegalAccessException e){
					String methodName=BcReflectUtil.toGetterMethod(field.fieldName);
					value=BcReflectUtil.invoke(methodName,object);
				}
				catch(Exception e){
					throw e;
				}
				break;
		}
		return value;
	}


	/**
	 * With the mode fixed to AM_both, an IllegalAccessException is only logged, so the object
	 * keeps its old value and the caller sees no error. Other exceptions propagate.
	 */
	public static void setValue(MmdField field,Object object,Object value)	throws Exception {
		int accessMode=AM_both;

		switch(accessMode){
			case AM_field:
				BcReflectUtil.setFieldValue(field.fieldName,object,value);break;
			case AM_method:
				String setter=BcReflectUtil.toGetterMethod(field.fieldName);
				invokeSetterMethod(setter,field.dataClass,object,value);break;
			case AM_both:
				try{
					BcReflectUtil.setFieldValue(field.fieldName,object,value);
				}
				catch(IllegalAccessException e){
					BcLogUtil.error(e);
				}
				catch(Exception e){
					throw e;
				}
				break;
		}
	}


	/**
	 * getDeclaredMethod finds only methods declared on the object's runtime class, not inherited
	 * ones. The parameter type must match firstParamClass exactly, so int and Integer are
	 * different signatures. Otherwise NoSuchMethodException is thrown.
	 */
	public static void invokeSetterMethod(String methodName,Class firstParamClass,Object object,Object value) throws Exception {
		Class aClass=object.getClass();
		Class[] paraTypes=new Class[1];
		paraTypes[0]=firstParamClass;
		Method method=aClass.getDeclaredMethod(methodName,paraTypes);
		Object[] paraValues=new Object[1];
		paraValues[0]=value;
		method.invoke(object,paraValues);
	}


	/**
	 * The delimiter is added only when both parts are non-empty by BcStringUtil.isEmpty:
	 * ("emp","id") gives "emp.id", (null,"id") gives "id" and ("emp",null) gives "emp".
	 * Lower-casing, when requested, applies to the joined result.
	 */
	public static String createTableColumnName(String tableName,String columnName,boolean toLowerCase){
		StringBuilder buf=new StringBuilder();
		if(!BcStringUtil.isEmpty(tableName)) buf.append(tableName);
		if(!BcStringUtil.isEmpty(columnName)){
			if(!BcStringUtil.isEmpty(tableName)) buf.append(MmdUtil.delimiter);
			buf.append(columnName);
		}
		if(toLowerCase) return buf.toString().toLowerCase();
		return buf.toString();
	}


	public static String createTableColumnName(String tableName,String columnName){
		return createTableColumnName(tableName,columnName,false);
	}


	/**
	 * The delimiter passes through BcRegexUtil.escapEncode before the split. Arrays.asList returns
	 * a fixed-size list backed by the array, so callers cannot add or remove entries.
	 */
	public static List<String> splitTableColumnName(String ｔableColumnName){
		String[] items=BcStringUtil.split(ｔableColumnName,BcRegexUtil.escapEncode(String.valueOf(delimiter)));
		List<String> columnList=Arrays.asList(items);
		return columnList;
	}


	/**
	 * Null and any other unmatched class give LEFT. Primitive classes such as int.class are not
	 * assignable to Number, so they also give LEFT, not RIGHT.
	 */
	public static int getHorizonalAlignment(Class aClass){
		int align=SwingConstants.LEFT;
		if(aClass==null){
		}
		else if(Number.class.isAssignableFrom(aClass)){
			align=SwingConstants.RIGHT;
		}
		else if(Calendar.class.isAssignableFrom(aClass) || Date.class.isAssignableFrom(aClass)){
			align=SwingConstants.CENTER;
		}
		else if(Boolean.class.isAssignableFrom(aClass)){
			align=SwingConstants.CENTER;
		}
		else {
			align=SwingConstants.LEFT;
		}
		return align;
	}


	/**
	 * An explicit alignment of zero or more wins; SwingConstants.CENTER is 0, so it counts as
	 * explicit. Otherwise displayClass decides, and dataClass only when displayClass is null.
	 */
	public static int getHorizonalAlignment(MmdField mmdField){
		if(mmdField.horizonalAlignment>=0) return mmdField.horizonalAlignment;
		if(mmdField.displayClass!=null) return getHorizonalAlignment(mmdField.displayClass);
		return getHorizonalAlignment(mmdField.dataClass);
	}


	/**
	 * Returns the first non-empty name in priority order: displayName, fieldName, columnName,
	 * tableColumnName, wordCode. Returns null if all are empty.
	 */
	public static String getProvisionalHeaderValue(MmdField mmdField){
		if(!BcStringUtil.isEmpty(mmdField.displayName)) return mmdField.displayName;
		if(!BcStringUtil.isEmpty(mmdField.fieldName)) return mmdField.fieldName;
		if(!BcStringUtil.isEmpty(mmdField.columnName)) return mmdField.columnName;
		if(!BcStringUtil.isEmpty(mmdField.tableColumnName)) return mmdField.tableColumnName;
		if(!BcStringUtil.isEmpty(mmdField.wordCode)) return mmdField.wordCode;
		return null;
	}


	/**
	 * Keeps the model's field order; a null columnName is added as a null entry.
	 */
	public static List<String> toColumnNameList(MmdModel mmdModel) throws Exception {
		List<String> columnList=new ArrayList<String>();
		for(int index=0;index<mmdModel.getFieldCount();index++){
			MmdField field=mmdModel.getField(index);
			columnList.add(field.columnName);
		}
		return columnList;
	}


	public static List<String> toTableColumnNameList(MmdModel mmdModel) throws Exception {
		List<String> list=new ArrayList<String>();
		for(int index=0;index<mmdModel.getFieldCount();index++){
			MmdField field=mmdModel.getField(index);
			list.add(field.tableColumnName);
		}
		return list;
	}


	/**
	 * A null mmdField defers to BcStringUtil.toString, and a null value gives null. With a display
	 * class set, Integer and Short values are tried as dates or times first. A null result there,
	 * for a display class that is neither Time nor Date, falls through to ordinary number
	 * formatting.
	 */
	public static String toSting(Object object,MmdField mmdField) throws Exception {
		if(mmdField == null) return BcStringUtil.toString(object);
		if(object == null) return null ;

		Class aClass=object.getClass();
		String convertedValue=null;

		if(mmdField.displayClass!=null){
			if (Integer.class.isAssignableFrom(aClass)) {
				convertedValue=intergerToDateTime((Integer)object,mmdField);
			}
			else if (Short.class.isAssignableFrom(aClass)) {
				convertedValue=shortToTime((Short)object,mmdField);
			}
		}
		if(convertedValue!=null) return convertedValue;

		if (Number.class.isAssignableFrom(aClass)) {
			Number number=(Number)object;
			convertedValue=numberToSting(number,mmdField);
		}
		else if(CharSequence.class.isAssignableFrom(aClass)){
			convertedValue=htmlConverter.toPlain(object.toString() , false).toString() ;
		}
		else if(mmdField!=null){
			// Values that are neither numbers nor text go through BcObjectConvertor with
			// formatPatternWork and the default locale.
			convertedValue=(String)BcObjectConvertor.getInstance().convert(
							 object, String.class, mmdField.formatPatternWork,
							 Locale.getDefault());
		}
		else {
			convertedValue=object.toString() ;
		}
		return convertedValue;
	}


	/**
	 * Non-BigDecimal numbers are rebuilt from their toString text, so a Double NaN or infinity
	 * throws NumberFormatException. Example: 12345 with shift 2 becomes 123.45; with decimalDigit
	 * 1 and the default HALF_UP this gives 123.5; with pattern "#,##0.00" the scale is 1, so the
	 * double path prints "123.50".
	 */
	public static String numberToSting(Number number,MmdField mmdField) throws Exception {
		BigDecimal dec=null;
		if(BigDecimal.class.isAssignableFrom(number.getClass())){
			dec=(BigDecimal)number;
		}
		else{
			dec=new BigDecimal(number.toString());
		}
		if(mmdField.shift>0){
			dec=dec.movePointLeft(mmdField.shift);
		}
		else if(mmdField.shift<0){
			dec=dec.movePointRight(-mmdField.shift);
		}

		if(mmdField.decimalDigit>=0){
			RoundingMode roundingMode=RoundingMode.HALF_UP;
			// The int is mapped by RoundingMode.valueOf(int), which uses the legacy BigDecimal
			// rounding constants; an int outside them throws IllegalArgumentException.
			if(mmdField.roundingMode>=0) roundingMode=RoundingMode.valueOf(mmdField.roundingMode);
			dec=dec.setScale(mmdField.decimalDigit,roundingMode);
		}
		String convertedValue=null;

		if(BcStringUtil.isEmpty(mmdField.formatPattern)){
			// Without a pattern, BigDecimal.toString is used, which can give exponent notation
			// such as "1E-7" for small values.
			convertedValue=dec.toString();
		}
		else{
			Format format=new DecimalFormat(mmdField.formatPattern);
			// movePointLeft and movePointRight never leave a negative scale, so scale 0 means a
			// whole number and is formatted as a long; any fractional scale is formatted as a
			// double.
			if(dec.scale()!=0){
				convertedValue=format.format(dec.doubleValue());
			}
			else{
				convertedValue=format.format(dec.longValue());
			}
		}
		return convertedValue;
	}


	/**
	 * Time is tested before Date because java.sql.Time extends java.util.Date. A display class
	 * that is neither gives null, which toSting treats as not converted.
	 */
	public static String intergerToDateTime(int dateOrTime,MmdField mmdField) throws Exception {
		String convertedValue=null;
		if(Time.class.isAssignableFrom(mmdField.displayClass)){
			Calendar calendar=BcTimeUtil.toCalendar(MmdUtil.dummyDate,dateOrTime);
			convertedValue=BcTimeUtil.toString(calendar,mmdField.formatPatternWork);
		}
		else if(Date.class.isAssignableFrom(mmdField.displayClass)){
			// This value is never turned into a Calendar. It prints as "9999/99/99" only for the
			// "yyyy/MM/dd" pattern, and as its own digits for any other pattern.
			if(dateOrTime==99999999){
				if(BcStringUtil.equals(mmdField.formatPatternWork,"yyyy/MM/dd")){
					convertedValue="9999/99/99";
				}
				else{
					convertedValue=Integer.toString(dateOrTime);
				}
			}
			else{
				Calendar calendar=BcTimeUtil.toCalendar(dateOrTime);
				convertedValue=BcTimeUtil.toString(calendar,mmdField.formatPatternWork);
			}
		}
		return convertedValue;
	}


	/**
	 * Only a Time display class is handled; any other returns null, so toSting falls back to
	 * number formatting.
	 */
	public static String shortToTime(short dateOrTime,MmdField mmdField) throws Exception {
		String convertedValue=null;
		if(Time.class.isAssignableFrom(mmdField.displayClass)){
			Calendar calendar=BcTimeUtil.toCalendar(MmdUtil.dummyDate,dateOrTime);
			convertedValue=BcTimeUtil.toString(calendar,mmdField.formatPatternWork);
		}
		return convertedValue;
	}


	/**
	 * Sets decimalDigit only while it is still at or below DECIMAL_POSITION_DEFAULT, so a value
	 * already set is never overwritten.
	 */
	public static void setDecimalPosition(MmdField mmdField,int decimalDigit) throws Exception {
		if(mmdField.decimalDigit<=MmdUtil.DECIMAL_POSITION_DEFAULT){
			mmdField.decimalDigit=decimalDigit;
		}
	}

	// *****************************************************************
	// *** Class methods ***********************************************
	// *****************************************************************
	public static MmdField createMmdField(Field field) throws Exception{
		// Only name, type and SQL type code come from the reflected Field; names used for tables,
		// columns and display stay unset.
		MmdField mmdField=new MmdField();
		mmdField.fieldName=field.getName() ;
		mmdField.dataClass=field.getType();
		mmdField.sqlTypeId=toSqlTypeId(field.getType());
		mmdField.note=null;
		return mmdField;
	}

	public static MmdField createMmdField(String tableColumnName,Class displayClass,String formatPattern,int shift,int decimalPosition,
										  int columnCount,Map valueMap,int horizonalAlignment) throws Exception {
		MmdField mmdField=new MmdField();
		// The table column name is lower-cased here, so a null argument throws
		// NullPointerException.
		mmdField.tableColumnName=tableColumnName.toLowerCase();
		mmdField.displayClass=displayClass;
		mmdField.shift=shift;
		setDecimalPosition(mmdField,decimalPosition);
		mmdField.formatPattern=formatPattern;
		// The pattern is stored twice; toSting, intergerToDateTime and shortToTime read
		// formatPatternWork, while numberToSting reads formatPattern.
		mmdField.formatPatternWork=formatPattern;
		mmdField.columnCount=columnCount;
		mmdField.valueMap=valueMap;
		// A negative alignment leaves the MmdField's own default in place, which
		// getHorizonalAlignment(MmdField) then resolves from the field's classes.
		if(horizonalAlignment>=0) mmdField.horizonalAlignment=horizonalAlignment;
		return mmdField;
	}


	/**
	 * Static fields that are public and non-final are still included. getDeclaredFields returns
	 * fields in no guaranteed order, so the model's field order is not fixed by this code.
	 */
	public static List<Field> createFieldList(Class aClass) throws Exception {
		Field[] fields=aClass.getDeclaredFields();
		List<Field> fieldList=new ArrayList<Field>();
		for(int index=0;index<fields.length;index++){
			Field field=fields[index];
			if(!Modifier.isPublic(field.getModifiers())) continue; //publicフィールドのみ対象
			if(Modifier.isFinal(field.getModifiers())) continue; //finalフィールドは除外
			fieldList.add(field);
		}
		return fieldList;
	}
	
	
	/**
	 * Fields are concatenated class by class in the order BcReflectUtil.createSuperclassList
	 * returns, with no check for duplicate names.
	 */
	public static List<Field> createFieldListWithSuper(Class aClass) throws Exception {
		List<Class> classList=BcReflectUtil.createSuperclassList(aClass);
		List<Field> fieldList=new ArrayList<Field>();
		for(int index=0;index<classList.size();index++){
			Class mainClass=classList.get(index);
			fieldList.addAll(createFieldList(mainClass));
		}
		return fieldList;
	}


	/**
	 * The model's field order follows createFieldListWithSuper, and a null object throws
	 * NullPointerException.
	 */
	public static MmdModel createMmdModel(Object object) throws Exception {
		Class aClass=object.getClass();
		MmdModel mmdModel=new MmdModel();
		mmdModel.javaClassName=aClass.getName();
		List<Field> fieldList=createFieldListWithSuper(aClass);
		for(int index=0;index<fieldList.size();index++){
			Field field=fieldList.get(index);
			MmdField mmdField=createMmdField(field);
			mmdModel.addField(mmdField);
		}
		return mmdModel;
	}


	/**
	 * Changes are made to the fields and indexes reached through the clone, and that clone is
	 * returned. Column names, table column names and index names are lower-cased with
	 * BcStringUtil.toLowerCase.
	 */
	public static MmdModel toLower(MmdModel mmdModel) throws Exception {
		MmdModel newMmdModel=(MmdModel)mmdModel.clone();
		for(int i=0;i < newMmdModel.getFieldCount();i++) {
			MmdField mmdField=newMmdModel.getField(i);
			mmdField.columnName=BcStringUtil.toLowerCase(mmdField.columnName);
			mmdField.tableColumnName=BcStringUtil.toLowerCase(mmdField.tableColumnName);
		}
		for(Iterator it=newMmdModel.indexMap.entrySet().iterator();it.hasNext();) {
			Map.Entry entry=(Map.Entry)it.next();
			MmdIndex mmdIndex=(MmdIndex)entry.getValue();
			mmdIndex.name=BcStringUtil.toLowerCase(mmdIndex.name);
		}
		return newMmdModel;
	}


	/**
	 * Names follow the collection's iteration order, so an unordered collection gives an unordered
	 * list.
	 */
	public static List<String> toColumnNameList(Collection<MmdIndexElement> elementCollection) throws Exception {
		List<String> nameList=new ArrayList<String>();
		for (Iterator iterator = elementCollection.iterator(); iterator.hasNext();) {
			MmdIndexElement mmdIndexElement=(MmdIndexElement) iterator.next();
			nameList.add(mmdIndexElement.columnName);
		}
		return nameList;
	}


	/**
	 * Lines are joined by BcStringUtil.lineSeparator with none after the last, displayName. The
	 * "decimalPosition" label shows decimalDigit.
	 */
	public static String createInfo(MmdField mmdField) throws Exception {
		StringBuilder buf=new StringBuilder();

		if(mmdField==null){
			buf.append("mmdField is null.");
			return buf.toString();
		}

		buf.append("columnName="+mmdField.columnName);buf.append(BcStringUtil.lineSeparator);
		buf.append("tableColumnName="+mmdField.tableColumnName);buf.append(BcStringUtil.lineSeparator);
		buf.append("sqlTypeId="+mmdField.sqlTypeId);buf.append(BcStringUtil.lineSeparator);
		buf.append("dataSize="+mmdField.dataSize);buf.append(BcStringUtil.lineSeparator);
		buf.append("decimalPosition="+mmdField.decimalDigit);buf.append(BcStringUtil.lineSeparator);
		buf.append("ordinalPosition="+mmdField.ordinalPosition);buf.append(BcStringUtil.lineSeparator);
		buf.append("columnCount="+mmdField.columnCount);buf.append(BcStringUtil.lineSeparator);
		buf.append("horizonalAlignment="+mmdField.horizonalAlignment);buf.append(BcStringUtil.lineSeparator);
		buf.append("verticalAlignment="+mmdField.verticalAlignment);buf.append(BcStringUtil.lineSeparator);
		buf.append("formatPattern="+mmdField.formatPattern);buf.append(BcStringUtil.lineSeparator);
		buf.append("displayName="+mmdField.displayName);
		return buf.toString();
	}

}
