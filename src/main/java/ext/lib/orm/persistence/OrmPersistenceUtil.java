/*
 * Static helpers that map entity classes to SQL. They decide which Java types and fields are
 * persisted, and convert field names to column names and back. They build AND-joined "column =
 * value" where elements from primary-key declarations, and load result rows into newly created
 * entities through an OrmPersistenceProxy. They also flatten field values, including nested arrays
 * and nested entities, into a value list whose SQL types are copied from sqlTypeList1 into
 * sqlTypeList2; two shared BcInteger counters track this, typeIndex across types and arrayIndex
 * across array elements. putPreTrans runs before an insert: it assigns object ids, data ids and
 * timestamps from OrmSequenceDAO and writes rows holding new ids through insertNewRecord.
 */
package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.common.OrmConstants;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.orm.entity.OrmAddOnly;
import ext.lib.orm.entity.OrmAddition;
import ext.lib.orm.entity.OrmDataId;
import ext.lib.orm.entity.OrmOverwrite;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.model.SqlWhereElement;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class OrmPersistenceUtil {

	/**
	 * Every member is static, and the private constructor prevents instances.
	 */
	private OrmPersistenceUtil()
	{
		
	}
	
	/**
	 * Treats as directly storable all primitives, wrapper classes and every CharSequence, Calendar
	 * or BigDecimal subtype; addValues handles any other class as a nested entity.
	 */
	public static boolean isPersistence(Class clazz) throws Exception
	{
		boolean result =false;

		if(clazz.isPrimitive()==true || BcLangUtil.isWrapperClass(clazz)==true)
		{
			result = true;
		}
		else if(CharSequence.class.isAssignableFrom(clazz)==true)
		{
			result =true;
		}
		else if(Calendar.class.isAssignableFrom(clazz) == true  )
		{
			result =true;
		}
		else if(BigDecimal.class.isAssignableFrom(clazz) == true  )
		{
			result =true;
		}
		
		
		return result;
	}
	
	/**
	 * Recurses once per array dimension, so int[][] first yields int[] and then int. clazz must
	 * itself be an array type, because getComponentType gives null otherwise.
	 */
	public static Class getComponentType(Class clazz) throws Exception
	{
		Class componentType = clazz.getComponentType();
		
		if(componentType.isArray()==true)
		{
			componentType = getComponentType(componentType);
		}
		
		return componentType;
	}
	

	
	/**
	 * Final and transient fields are always excluded. Otherwise a field counts as persistent
	 * unless OrmPersistenceField is present with enable set to false, so unannotated fields are
	 * included.
	 */
	public static boolean isPersistence(Field field) throws Exception
	{
		int modifier = field.getModifiers();

		if(Modifier.isFinal(modifier) == true)
		{
			return false;
		}
		else if (Modifier.isTransient(modifier)== true)
		{
			return false;
		}
		
		
		OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);

		if(persistenceField != null && persistenceField.enable() == false)
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Converts to snake case, then appends one underscore if the result equals any name in
	 * OrmConstants.RESERVE_COLUMN_NAMES, ignoring case. The break stops after the first match, so
	 * at most one underscore is added.
	 */
	public static String toColumnName(String src) throws Exception
	{
		String newStr= BcStringUtil.toSnakeCase(src);
		
		for(int i=0; i < OrmConstants.RESERVE_COLUMN_NAMES.length; i++)
		{
			if(BcStringUtil.equalsIgnoreCase(newStr, OrmConstants.RESERVE_COLUMN_NAMES[i]) == true)
			{
				newStr += BcStringUtil.UNDER_SCORE_STR;
				break;
			}
		}

		return newStr; 
	}
	
	
	/**
	 * フィールドからカラム名を取得する. 
	 * 
	 * <PRE>
	 * カラム名は以下の要領で取得する。
	 * (1)@OrmPersistenceField に columnName が指定されている場合はそのカラム名を取得。
	 * (2)フィールドの名前からそのままカラム名を生成。ただし、isColumnNameConvert がtrueの場合は下線処理を行う。
	 * </PRE>
	 * 
	 * @param field
	 * @param prefix  プレフィックス
	 * @param isColumnNameConvert カラム名に下線処理を行うか. 
	 * 				 true:下線処理をする, false:下線処理をしない
	 * @return
	 * @throws Exception
	 */
	public static String toColumnName(Field field, String prefix, boolean isColumnNameConvert) throws Exception
	{
		OrmPersistenceField persistenceField = (OrmPersistenceField) field.getAnnotation(OrmPersistenceField.class);

		StringBuilder sb = new StringBuilder();
		
        // The prefix goes in front of every form of the name built below, including an annotated
        // column name.
        if(BcStringUtil.isEmpty(prefix) ==false)
        {
           sb.append(prefix);
        }
		//カラム名を作成する
		if(persistenceField == null)
		{
			if(isColumnNameConvert==true)
			{
				sb.append( toColumnName(field.getName()));
			}
			else
			{
				sb.append(field.getName());
			}
		}
		else
		{
			String columnName = null;
			
			// Only the first columnName entry names the field's column here; isTarget uses the
			// later entries position by position for array elements.
			if(persistenceField.columnName().length > 0)
			{
				columnName = persistenceField.columnName()[0];				
			}
			
			// A missing or empty first entry falls back to the same field-name handling as an
			// unannotated field.
			if(BcStringUtil.isEmpty(columnName) ==true)
			{
				if(isColumnNameConvert==true)
				{
					sb.append(toColumnName(field.getName()));
				}
				else
				{
					sb.append(field.getName());
				}
			}
			else
			{
				// A column name equal to OrmConstants.NULL appends nothing, so the result is just
				// the prefix, or empty when there is no prefix.
				if(OrmConstants.NULL.equals(columnName) == true)
				{
					//処理しない
				}
				else
				{
					sb.append(columnName);
				}
			}
		}

		return sb.toString();
	}

	
	public static String toColumnName(OrmPersistenceEntity persistenceEntity, Field field, String prefix) throws Exception
	{
		boolean isColumnNameConvert = isColumnNameConvert(persistenceEntity);

		return toColumnName(field, prefix, isColumnNameConvert);
	}
	
	public static String toColumnName(OrmPersistenceEntity persistenceEntity, Field field) throws Exception
	{

		return toColumnName(persistenceEntity, field, null);
	}

	/**
	 * A null entity annotation means underscore conversion is on.
	 */
	public static boolean isColumnNameConvert(OrmPersistenceEntity persistenceEntity) throws Exception
	{
		//persistenceEntityが存在する場合は規則に従うが、ない場合は 下線コンバートありが標準。
        boolean isColumnNameConvert = true;

        if(persistenceEntity != null)
        {
        	isColumnNameConvert = persistenceEntity.columnNameConvert();
        }
		
		return isColumnNameConvert;
	}
	
	
	/**
	 * Reverses snake case by dropping each underscore and upper-casing the character that follows
	 * it, so "user_id" gives "userId". preChar starts at 0, so the first character is copied
	 * unchanged and a trailing underscore is simply dropped. A doubled underscore keeps one:
	 * "a__b" gives "a_B".
	 */
	public static String toFieldName(String columnName) throws Exception
	{
		StringBuilder sb = new StringBuilder(columnName.length());
		
		char ch;
		char preChar = 0;
		
		// Pre-increment in the condition makes i run from 0 to length-1.
		for(int i = -1 ; ++i <columnName.length();)
		{
			ch =columnName.charAt(i);
			
			if(preChar == '_')
			{
				sb.append(Character.toUpperCase(ch));
			}
			else if(ch != '_')
			{
				sb.append(ch);
			}
			
			preChar = ch;
		}
		
		return sb.toString();
	}
	
	/**
	 * persistenceEntity is read directly here, so it must be non-null even though
	 * isColumnNameConvert accepts null. Elements from primaryKeyField come first and are valued
	 * from entity; elements from primaryKeyMethod follow as "?" placeholders.
	 */
	public static List<SqlWhereElement> createWhereClauseList(Class entityClass, OrmPersistenceEntity persistenceEntity, Object entity) throws Exception
	{
		boolean isColumnNameConvert =  isColumnNameConvert(persistenceEntity);
		
		List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>();
		
	    //-----------------------------------------------------------------------
	    // 主キーフィールドからwhere句を作成
	    //-----------------------------------------------------------------------
	    if(BcStringUtil.isEmpty(persistenceEntity.primaryKeyField()) ==false)
	    {
	    	List<SqlWhereElement> partElementList=createWhereClauseList_filed(entityClass, persistenceEntity.primaryKeyField(), null, isColumnNameConvert,entity);
	    	whereElementList.addAll(partElementList);
	    }
		
	    //-----------------------------------------------------------------------
	    // 主キーメソッドの戻り値フィールドからwhere句を作成
	    //-----------------------------------------------------------------------
	    if(BcStringUtil.isEmpty(persistenceEntity.primaryKeyMethod()) ==false)
	    {
	    	List<SqlWhereElement> partElementList = createWhereClauseList_method(entityClass, persistenceEntity.primaryKeyMethod(), null, isColumnNameConvert);
	    	whereElementList.addAll(partElementList);
	    }
		
		return whereElementList;
	}

	/**
	 * 指定フィールドからwhereエレメントリストを作成する。
	 * 作成されるwhereエレメントは「カラム名 = 値」 となる。エンティティがnullの場合は「カラム名 = ?」となる。
	 * @param entityClass
	 * @param fieldNames
	 * @param prefix
	 * @param isColumnNameConvert
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public static List<SqlWhereElement> createWhereClauseList_filed(Class entityClass, String fieldNames, String prefix, boolean isColumnNameConvert, Object entity)  throws Exception
	{
		List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>();
		
		//フィールド名分解
		List<String> fieldNameList = BcStringUtil.stringTokenize(fieldNames, ',', false, true);
		
		for(int i = 0; i < fieldNameList.size() ; ++i)
		{
			// getField only finds public fields, including inherited ones; an unknown name throws
			// NoSuchFieldException and aborts the whole list.
			Field field = entityClass.getField(fieldNameList.get(i));
			
			SqlWhereElement whereElement  = createWhereClause(field, prefix, isColumnNameConvert, entity);
			whereElementList.add(whereElement);
		}
    	return whereElementList;
    }
	
	
	/**
	 * A String value is escaped with SqlUtil.escapEncode and single-quoted, so it becomes part of
	 * the SQL text; other values are concatenated via toString. For example, an int field userId
	 * holding 5 gives "user_id = 5". With a null entity the value is the "?" from getFieldValue
	 * and quoting is skipped, giving "user_id = ?".
	 */
	public static SqlWhereElement createWhereClause(Field field, String prefix, boolean isColumnNameConvert , Object entity) throws Exception
	{
			String columnName = toColumnName(field, prefix, isColumnNameConvert);
			
			Object value = getFieldValue(field, entity);
			if (entity != null && value instanceof String) {
				value = BcStringUtil.singleQuotation(SqlUtil.escapEncode((String) value));
			}
			
			SqlWhereElement whereElement =  new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(columnName +" = " +value);

			return whereElement;
			
	}
	
	
	/**
	 * A null entity means the caller wants a placeholder rather than a real value.
	 */
	public static Object getFieldValue(Field field, Object entity)throws Exception
	{
		Object value = null;
		
		if(entity == null)
		{
			value = BcStringUtil.QUESTION_STR;
		}
		else
		{
			value = field.get(entity);
		}
		
	   return  value;
	}
	

	public static List<SqlWhereElement> createWhereClauseList_method(Class entityClass, String methodNames, String prefix, boolean isColumnNameConvert) throws Exception
	{
		List<SqlWhereElement> whereElementList = new ArrayList<SqlWhereElement>(); 
					
		//メソッド分解
		List<String> keyMethodNameList = BcStringUtil.stringTokenize(methodNames, ',', false, true);
				
		for(int i = 0; i < keyMethodNameList.size() ; ++i)
		{
			// Each name must match a public method with no parameters, because null is passed as
			// the parameter type list.
			Method method = entityClass.getMethod(keyMethodNameList.get(i),null);
					
			//メソッドのアノテーションからカラムネームを取得
			OrmPersistenceField persistenceField =method.getAnnotation(OrmPersistenceField.class);
					
			SqlWhereElement whereElement =  new SqlWhereElement();
			whereElement.setLogical_AND();
			// The column is the first columnName entry of the method's OrmPersistenceField, used
			// as is with no prefix or underscore conversion, so every listed method needs that
			// annotation.
			whereElement.setFormula(persistenceField.columnName()[0] +" = ?");
					
			whereElementList.add(whereElement);
		}
				
		return whereElementList;
		}
	

	
	public static void getEntity(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, SqlResultSet rs, Object entity) throws Exception
	{
		persistenceProxy.getEntity(dtsSession, rs, entity);
	}
	
	/**
	 * Only the first row is mapped, into an instance made with the no-arg constructor; null is
	 * returned when the query yields no rows. On failure the query text is logged before
	 * rethrowing, and the statement is closed in every case.
	 */
	public static Object getEntity(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class entityClass, String query) throws Exception
	{
		Object entity = null;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		try
		{
			SqlResultSet rs = stmt.executeQuery(query);
			
			if(rs.next() == true)
			{
				entity = entityClass.newInstance();
				getEntity(persistenceProxy, dtsSession, rs, entity); 
			}
			rs.close();
		}
		catch(Exception ex)
		{
			BcLogUtil.error("query=" +query);
			throw ex;
		}
		finally
		{
			stmt.close();
		}

		return entity;
	}
	
	
	/**
	 * Maps each row into a new instance and adds it to entityCollection in result-set order.
	 */
	public static void getEntitys(OrmPersistenceProxy persistenceProxy, DtsSession dtsSession, Class entityClass, String sql, Collection entityCollection) throws Exception
	{

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		
		try
		{
			SqlResultSet rs = stmt.executeQuery(sql);
			
			while(rs.next() == true)
			{
				Object entity = entityClass.newInstance();
				getEntity(persistenceProxy,dtsSession, rs, entity);
				entityCollection.add(entity);
			}

			rs.close();
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
		}
		
	}
	
	/**
	 * The handler sees, in order: statementCreated, resultSetCreated, entityAcquired once per row
	 * with a 1-based rowNumber, entityAcquiredFinished with the total row count, resultSetClosed,
	 * and finally statementClosed after the statement is closed.
	 */
	public static void getEntitys(OrmPersistenceProxy persistenceProxy,  DtsSession dtsSession, Class entityClass, String sql, OrmAcquisitionHandler acquisitionHandler) throws Exception
	{

		SqlStatement stmt = dtsSession.getConnection().createStatement();
		acquisitionHandler.statementCreated(dtsSession, stmt);
		
		try
		{
			SqlResultSet rs = stmt.executeQuery(sql);
			acquisitionHandler.resultSetCreated(dtsSession, rs);
			
			long rowNumber = 0;
						
			while(rs.next() == true)
			{
				++rowNumber;
				Object entity = entityClass.newInstance();
				getEntity(persistenceProxy,dtsSession, rs, entity);
				acquisitionHandler.entityAcquired(dtsSession, rowNumber, entity);
			}

			acquisitionHandler.entityAcquiredFinished(dtsSession, rowNumber);

			rs.close();
			acquisitionHandler.resultSetClosed(dtsSession, rs);

		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			stmt.close();
			acquisitionHandler.statementClosed(dtsSession, stmt);
		}
		
	}	
	
	/**
	 * Each scalar value appended takes the type at typeIndex from sqlTypeList1 into sqlTypeList2,
	 * which keeps values and types aligned. For example, with types [VARCHAR, TIMESTAMP, INTEGER],
	 * fields name, ts (isTimestamp) and age, and isPpst true: name gets VARCHAR, ts is skipped
	 * while typeIndex still moves to 2, and age gets INTEGER.
	 */
	public static void addValues(Object entity, OrmPersistenceField persistenceField, boolean isPpst, List<Integer> sqlTypeList1, List<Integer> sqlTypeList2, BcInteger typeIndex, Collection<Object> valueCollection, BcInteger arrayIndex) throws Exception
	{
		List<Object> valueList = new ArrayList<Object>();

		if(isAdd(persistenceField, isPpst)==false)
		{
			//追加対象のval リストに追加しない。
			typeIndex.value +=1;
			return;
		}
		
		// A null value still fills its slot with null and its type unless isTarget excludes that
		// array position; when excluded, typeIndex does not advance.
		if(entity == null)
		{
			//追加対象のval リストに追加しない。
			if(isTarget(persistenceField, arrayIndex) == false )
			{
				return;		
			}

			valueCollection.add(null);
			sqlTypeList2.add(sqlTypeList1.get(typeIndex.value));
			typeIndex.value +=1;
			return;
		}
		
		Class valueClass = (Class) entity.getClass();
		
		// Array elements are processed recursively and share typeIndex and arrayIndex with this
		// call.
		if(valueClass.isArray() == true)
		{
			//配列の場合。
			List<Object> valueList2 = getValueList_Array(entity, persistenceField, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, arrayIndex);
			valueCollection.addAll(valueList2);
		}
		else
		{
			if(OrmPersistenceUtil.isPersistence(valueClass) == true)
			{
				//非配列で永続化対象の場合。
				if(isTarget(persistenceField, arrayIndex) == false )
				{
					return;		
				}

				valueCollection.add(entity);
				sqlTypeList2.add(sqlTypeList1.get(typeIndex.value));
				typeIndex.value +=1;
			}
			else
			{
				//永続化対象外の場合。
				OrmEntityContext entityContext = OrmEntityContextManager.getInstance().getEntityContext(valueClass);
				
				List<Object> valueList2 = entityContext.createValueList(entity, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, arrayIndex);
				
				valueCollection.addAll(valueList2);

				List<Method> methodList =  entityContext.getGetterMethodList();
				
				for(int i=0; i<methodList.size(); ++i)
				{
					Method method = methodList.get(i);
					
					Object methodValue = method.invoke(entity);
					valueCollection.add(methodValue);
				}	
			}
		}

	}

	/**
	 * Non-array values, which have a null arrayIndex, are always targets. For array elements, a
	 * position is excluded only when columnName has an entry at that index and the entry is empty.
	 * arrayIndex advances on every call: with columnName {"a","","c"}, elements 0 to 3 give true,
	 * false, true, true.
	 */
	public static boolean isTarget(OrmPersistenceField persistenceField, BcInteger arrayIndex) throws Exception
	{
		if(arrayIndex == null)
		{
			return true;
		}
		
		boolean b = true;
		
		if(persistenceField != null)
		{
			if(persistenceField.columnName().length > arrayIndex.value  )
			{
				String columnName = persistenceField.columnName()[arrayIndex.value];
				
				if(BcStringUtil.isEmpty(columnName) ==true)
				{
					b = false;
				}
			}
		}
		
		
		arrayIndex.value +=1;
		return b;
	}
	
	/**
	 * 配列の場合の値リストを取得する
	 * 配列のエレメントの値リストを取得する。配列内に配列がある場合も対応する
	 * 
	 * 
	 * @param entity
	 * @param persistenceField
	 * @param isPpst
	 * @param sqlTypeList1
	 * @param sqlTypeList2
	 * @param typeIndex
	 * @param arrayIndex
	 * @return
	 * @throws Exception
	 */
	public static List<Object> getValueList_Array(Object entity, OrmPersistenceField persistenceField, boolean isPpst, List<Integer> sqlTypeList1, List<Integer> sqlTypeList2, BcInteger typeIndex, BcInteger arrayIndex) throws Exception
	{
		List<Object> valueList = new ArrayList<Object>();
		
		if(entity == null)
		{
			return valueList;
		}

		// A fresh counter starts at 0 for the outermost array. Nested arrays reuse it, so
		// positions run on across inner arrays: {{x,y},{z}} gives x at 0, y at 1 and z at 2.
		if(arrayIndex == null)
		{
			arrayIndex = new BcInteger();
		}

		int arrayLength = Array.getLength(entity);
		
		for(int i=0; i<arrayLength; ++i)
		{
			Object element = Array.get(entity, i);
			addValues(element, persistenceField, isPpst, sqlTypeList1, sqlTypeList2, typeIndex, valueList, arrayIndex);
		}
		
		return valueList;
	}
	
	/**
	 * Returns false only when isPpst is set and the field's annotation is marked isTimestamp;
	 * unannotated fields are always added.
	 */
	public static boolean isAdd(OrmPersistenceField persistenceField, boolean isPpst) throws Exception
	{
		boolean isAdd = true;
		
		if(persistenceField != null)
		{
			if(isPpst == true)
			{
				if(persistenceField.isTimestamp() ==true)
				{
					isAdd = false;
				}
			}
		}
		return isAdd;
	}
		
	/**
	 * テーブル追加前(put前)の処理
	 * 
	 * <PRE>
	 * 事前追加（追加前にオブジェクトID等を作成する）が必要な仕様関連を提供する。
	 * 以下を提供する
	 * ・オブジェクトID
	 * ・データID
	 * ・日付
	 * </PRE>
	 * @param dtsSession
	 * @param entity
	 * @param tableName
	 * @throws Exception
	 */
	public static void putPreTrans(DtsSession dtsSession, Object entity, String tableName) throws Exception
	{
		// entity must be non-null, since its class decides every step below.
		Class entityClass = entity.getClass();
		
		//Objectid
		if(OrmAddition.class.isAssignableFrom(entityClass) == true)
		{
			OrmAddition addition = (OrmAddition)entity;
			
			// When isAddition is true, a new object id is drawn even if one already exists; both
			// the old and the new id are passed to OrmPersistenceAddition.updateNextObjectId
			// before the entity takes the new id.
			if(addition.isAddition() == true)
			{
				//oid の値を新規作成　→ テーブルに新規作成 & 変数にバックアップ
				String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid");
				long newOid = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
				insertNewRecord(dtsSession, tableName, "sy_oid", newOid);

				OrmPersistenceAddition.updateNextObjectId(dtsSession, tableName, addition.getObjectId(), newOid); 

				addition.setObjectId((int) newOid);
				addition.setNoid(-1);
			}
			else if(addition.getObjectId() <=0)
			{
				String dataName = MmdUtil.createTableColumnName(tableName, "sy_oid");
				long newOid = OrmSequenceDAO.getInstance().generateNumber(dtsSession, dataName);
				insertNewRecord(dtsSession, tableName, "sy_oid", newOid);	
				addition.setObjectId(newOid);
				addition.setNoid(-1);
			}
			// The add timestamp is set on every OrmAddition entity, whether or not a new id was
			// drawn.
			addition.setAddTimestamp(BcTimeUtil.createCalendar());
			
			if(OrmDataId.class.isAssignableFrom(entityClass)==true)
			{
				OrmDataId dataId =(OrmDataId) entity;
				// A data id assigned inside this branch gets no row of its own; only the sy_oid
				// row above is inserted.
				if(dataId.getDataId() <= 0)
				{
					int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
					dataId.setDataId(newDataId);					
				}

			}

		}
		else if(OrmDataId.class.isAssignableFrom(entityClass)==true)
		{
			OrmDataId dataId =(OrmDataId) entity;
			if(dataId.getDataId() <= 0)
			{
				int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
				dataId.setDataId(newDataId);
				insertNewRecord(dtsSession, tableName, "id", newDataId); 
			}

		}
		
		// This check is independent of the branches above, so an entity implementing several of
		// these interfaces goes through each matching block. The add timestamp here is set only
		// when a new data id is assigned.
		if(OrmAddOnly.class.isAssignableFrom(entityClass)==true)
		{
			OrmAddOnly addOnly = (OrmAddOnly)entity;
			
			if(addOnly.getDataId() <= 0)
			{
				int newDataId = OrmSequenceDAO.getInstance().generateNumber_int(dtsSession, MmdUtil.createTableColumnName(tableName, "id"));
				addOnly.setDataId(newDataId);
				insertNewRecord(dtsSession, tableName, "id", newDataId); 
				addOnly.setAddTimestamp(BcTimeUtil.createCalendar());
			}
		}
		
		if(OrmOverwrite.class.isAssignableFrom(entityClass)==true)
		{
			OrmOverwrite overwrite = (OrmOverwrite)entity;
			
			// The update timestamp is set only for entities that already hold a data id.
			if(overwrite.getDataId() > 0)
			{
				overwrite.setUpdateTimestamp(BcTimeUtil.createCalendar());	
			}
		}		
	}

	
	
	/**
	 * Builds a one-column INSERT with the numeric id written into the SQL text and returns
	 * SqlUtil.executeUpdate's result; ("t_user", "id", 42) gives " INSERT INTO t_user (id) VALUES
	 * (42)".
	 */
	public static int insertNewRecord(DtsSession dtsSession, String tableName, String columnName, long objectId) throws Exception
	{
		dtsSession.getSqlContext();

		String query 
		= " INSERT INTO " +tableName
		                +" (" 
		                + columnName
		                + ")"
				         +" VALUES"
				         +" (" 
		                +objectId
		                +")";

		return SqlUtil.executeUpdate(dtsSession.getConnection(), query) ;
	}

	
}
