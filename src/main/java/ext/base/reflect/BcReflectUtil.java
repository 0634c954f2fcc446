/*
 * Reflection helpers that find fields and methods by walking a class and its superclasses, read
 * and write field values, call methods by name, create instances and copy state between objects.
 * Lookups by name go through getField and getMethod, which search declared members from the given
 * class upward and return null instead of throwing; the value, invoke and copy helpers build on
 * those two. Reads of non-public fields go through a derived getter name, while setFieldValue
 * writes the field directly after setAccessible. Method lookups match parameter types exactly, so
 * argument-based lookups depend on the runtime classes of the arguments.
 */
package ext.base.reflect;

import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class BcReflectUtil {
	private BcReflectUtil() {
	}
	
	public static final String MN_clone = "clone";
	public static final String MN_getInstance = "getInstance";
	/**
	 * Zero-length array reused both as the parameter-type list for no-arg lookups and as the
	 * argument array for no-arg calls.
	 */
	public static Class[] enptyParamTypes = new Class[]{};

	

	/**
	 * Searches declared fields of any visibility, starting at clazz and moving to each superclass,
	 * so a subclass field hides one of the same name higher up; returns null when no class in the
	 * chain declares it.
	 */
	public static Field getField(Class clazz, String fieldName) throws Exception {
		Field field = null;
		do {
			try {
				// getDeclaredField ignores inherited members, hence the manual walk; the not-found
				// exception only means the parent is tried next.
				field = clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
			}
			if (field != null) {
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		return field;
	}

	public static Field getField(String className, String fieldName) throws Exception {
		return getField(Class.forName(className), fieldName);
	}

	/**
	 * Same upward walk as getField, for declared methods; paramTypes must equal the declared
	 * parameter types exactly, e.g. String.class does not match a method declared with an Object
	 * parameter.
	 */
	public static Method getMethod(Class clazz, String methodName, Class[] paramTypes) throws Exception {
		Method method = null;
		do {
			try {
				method = clazz.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException e) {
			}
			if (method != null) {
				break;
			}
			clazz = clazz.getSuperclass();
		} while (clazz != null);
		return method;
	}

	public static Method getMethod(Class clazz, String methodName) throws Exception {
		return getMethod(clazz, methodName, enptyParamTypes);
	}

	public static Method getMethod(String className, String methodName, Class[] paramTypes) throws Exception {
		Method method = getMethod(Class.forName(className), methodName, paramTypes);
		return method;
	}

	/**
	 * Public fields are read directly; any other field is read through its getter, e.g. field name
	 * leads to getName() searched up the hierarchy, and the result is null when no such getter
	 * exists.
	 */
	public static Object getFieldValue(Field field, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		Object value = null;
		if (Modifier.isPublic(field.getModifiers())) {
			field.setAccessible(true);
			value = field.get(entity);
		} else {
			Method method = getMethod(entityClass, BcReflectUtil.toGetterMethod(field.getName()), new Class[] {});
			if (method != null) {
				value = method.invoke(entity);
			}
		}

		return value;
	}

	/**
	 * 从实体中取字段值
	 * 
	 * @param fieldName
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public static Object getFieldValue(String fieldName, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		// Null comes back both when no field has this name and when the field holds null.
		Field field = getField(entityClass, fieldName);
		if (field == null) {
			return null;
		}
		return getFieldValue(field, entity);
	}

	
	/**
	 * 从实体中取值
	 * 
	 * @param fieldName
	 * @param entity
	 * @return
	 * @throws Exception
	 */
	public static  Object getValueByFieldAndMethod(String fieldName, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		// When no field has this name, the name itself is tried as a no-arg method, e.g. "size"
		// calls size(); null if neither exists.
		Field field = getField(entityClass, fieldName);
		Object value = null;
		if (field != null) {
			value = getFieldValue(field, entity);
		} else {
			Method method = getMethod(entityClass, fieldName, new Class[] {});
			if (method != null) {
				value = method.invoke(entity);
			}
		}
		return value;
	}

	/**
	 * 设置字段值
	 * 
	 * @param field
	 * @param entity
	 * @param value
	 * @throws Exception
	 */
	public static void setFieldValue(Field field, Object entity, Object value) throws Exception {
		Class fieldType = field.getType();
		field.setAccessible(true);
		// A null cannot be stored in a primitive field, so it is replaced by the type's default
		// from BcLangUtil.getDefaultValue; reference fields receive null.
		if (value != null) {
			field.set(entity, value);
		} else {
			if (fieldType.isPrimitive()) {
				value = BcLangUtil.getDefaultValue(fieldType);
			}
			field.set(entity, value);
		}
	}

	/**
	 * 设置字段值
	 * 
	 * @param fieldName
	 * @param entity
	 * @param value
	 * @throws Exception
	 */
	public static void setFieldValue(String fieldName, Object entity, Object value) throws Exception {
		Class entityClass = entity.getClass();
		// Only fields declared directly on the entity's own class are found here, unlike getField;
		// an inherited field raises NoSuchFieldException.
		Field field = entityClass.getDeclaredField(fieldName);
		setFieldValue(field, entity, value);
	}

	/**
	 * 生成方法参数表
	 * 
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static Class[] createParamTypes(Object... params) throws Exception {
		// Each type is the argument's runtime class, so every element must be non-null, and an
		// Integer argument yields Integer.class, which does not match a parameter declared as int.
		Class[] paramTypes = new Class[params.length];
		for (int i = 0; i < params.length; i++) {
			paramTypes[i] = params[i].getClass();
		}
		return paramTypes;
	}

	/**
	 * Wraps the array's own class as the single parameter type, so the array is described as one
	 * argument rather than one type per element.
	 */
	public static Class[] createParamTypesForArray(Object params) throws Exception {
		Class[] paramTypes = new Class[] { params.getClass() };
		return paramTypes;
	}

	/**
	 * Resolves the method from the argument types and calls it on entity; when none matches,
	 * NoSuchMethodException carries "class.method".
	 */
	public static Object invoke(Class clazz, String methodName, Object[] params, Object entity) throws Exception {
		Class[] paramTypes = createParamTypes(params);
		Method method = getMethod(clazz, methodName, paramTypes);
		if (method == null) {
			throw new NoSuchMethodException(clazz.getName() + "." + methodName);
		}else{
			return method.invoke(entity, params);
		}	
	}

	public static Object invoke(Method method, Object[] params, Object entity) throws Exception {
		createParamTypes(params);
		return method.invoke(entity, params);
	}

	/**
	 * Calls a no-arg method on entity, looked up from its runtime class upward.
	 */
	public static Object invoke(String methodName, Object entity) throws Exception {
		Class clazz = entity.getClass();
		Object[] params = new Object[0];
		return invoke(clazz, methodName, params, entity);
	}

	/**
	 * 调用方法，非静态方法时先创建实例
	 * 
	 * @param className
	 * @param methodName
	 * @param methodParams
	 * @return
	 * @throws Exception
	 */
	public static Object invoke(String className, String methodName, Object[] methodParams)
			throws Exception {
		Class clazz = Class.forName(className);
		if (clazz == null) {
			throw new java.lang.ClassNotFoundException(className);
		} else {
			Class[] paramTypes = createParamTypes(methodParams);
			Method method = getMethod(clazz, methodName, paramTypes);
			if (method == null) {
				throw new NoSuchMethodException(className+"."+methodName);
			} else {
				Object entity = null;
				// Instance methods need a receiver, so one is created with the class's no-arg
				// constructor; static methods are called with a null target.
				if (!Modifier.isStatic(method.getModifiers())) {
					entity = clazz.newInstance();
				}
				return method.invoke(entity, methodParams);
			}
		}
	}

	/**
	 * 调用无参方法
	 * 
	 * @param className
	 * @param methodName
	 * @return
	 * @throws Exception
	 */
	public static Object invoke(String className, String methodName) throws Exception {
		Object[] paramTypes = new Object[] {};
		return BcReflectUtil.invoke(className, methodName,paramTypes);
	}

	public static String toGetterMethod(String fieldName) throws Exception {
		return "get" + BcStringUtil.topCharToUpperCase(fieldName);
	}

	public static String toSetterMethod(String fieldName) throws Exception {
		return "set" + BcStringUtil.topCharToUpperCase(fieldName);
	}

	public static Method getCloneMethod(Class clazz) throws Exception {
		return getMethod(clazz, MN_clone, BcReflectUtil.enptyParamTypes);
	}

	/**
	 * 调用clone方法生成新实例
	 * 
	 * @param instance
	 * @return
	 * @throws Exception
	 */
	public static Object invokeCloneMethod(Object instance) throws Exception {
		Method method = getCloneMethod(instance.getClass());
		// enptyParamTypes is passed as the varargs array itself, so clone receives no arguments.
		return method.invoke(instance, enptyParamTypes);
	}

	public static Method getGetInstanceMethod(Class clazz) throws Exception {
		return getMethod(clazz, MN_getInstance, enptyParamTypes);
	}

	/**
	 * Prefers a no-arg getInstance method found anywhere up the hierarchy, invoked with a null
	 * target so it must be static; without one, the no-arg constructor builds the object. A null
	 * result is only logged at debug level and returned.
	 */
	public static Object getInstance(Class clazz) throws Exception {
		Method method = getGetInstanceMethod(clazz);
		Object instance = null;
		if (method == null) {
			instance = clazz.newInstance();
		} else {
			instance = method.invoke(null, enptyParamTypes);
		}
		if (instance == null) {
			BcLogUtil.debug("getInstance:class=" + clazz.getName() + " instance is null.");
		}
		return instance;
	}

	public static Object getInstance(String className) throws Exception {
		Class clazz = Class.forName(className);
		return getInstance(clazz);
	}

	public static void setFiledNull(Object entity) throws Exception {
		Class entityClass = entity.getClass();
		// getFields lists public fields including inherited ones; static and final fields are
		// skipped, and primitive fields end at their defaults through setFieldValue.
		Field[] fields = entityClass.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			setFieldValue(field, entity, null);
		}
	}

	/**
	 * True only for a public method whose name starts with "get", with no parameters and a
	 * non-void return, e.g. getName() returning String; getName(int) or a void getX() give false.
	 */
	public static boolean isGetterMethod(Method method) throws Exception {
		if (!method.getName().startsWith("get")) {
			return false;
		}
		if (!Modifier.isPublic(method.getModifiers())) {
			return false;
		}
		if (method.getParameterTypes().length > 0) {
			return false;
		}
		Class<?> returnType = method.getReturnType();
		boolean isVoid = returnType == void.class;
		return !isVoid;
	}

	public static boolean isGetterMethod(Class clazz, String methodName, Class[] paramTypes) throws Exception {
		Method method = getMethod(clazz,methodName,paramTypes);
		return isGetterMethod(method);
	}

	/**
	 * 提取类名，比如org.sample.TestClass, 
	 * 将返回TestClass
	 * 
	 * @param srcStr
	 * @return
	 * @throws Exception
	 */
	public static String extractClassName(String srcStr) throws Exception {
		// Splits on literal dots and keeps the last segment; a name without a dot comes back
		// unchanged.
		String[] strArray = Pattern.compile("[.]").split(srcStr);
		if (strArray.length > 1) {
			return strArray[strArray.length - 1];
		}
		return srcStr;
	}
	
	/**
	 * 创建值列表
	 * 将自动处理一些特殊的对象名称，包括字段、方法，然后其它处理
	 * @param fieldNameList
	 * @return
	 * @throws Exception
	 */
	public static List<Object> createValueList(Object entity,
			List<Object> fieldNameList) throws Exception {
		List<Object> valueList = new ArrayList<Object>();
		for (int i = 0; i < fieldNameList.size(); i++) {
			Object fieldName = fieldNameList.get(i);
			Object value = null;
			// Each entry may be a Field read through getFieldValue, a Method called with no
			// arguments, or any other object whose toString is resolved as a field or method name;
			// results keep entry order.
			if (fieldName instanceof Field) {
				Field field = (Field) fieldName;
				value = BcReflectUtil.getFieldValue(field, entity);
			} else if (fieldName instanceof Method) {
				Method method = (Method) fieldName;
				value = method.invoke(entity, new Class[] {});
			} else {
				value = getValueByFieldAndMethod(fieldName.toString(), entity);
			}
			valueList.add(value);
		}
		return valueList;
	}
	
	
	/**
	 * Collected from clazz up to the root, then reversed so the root comes first, e.g. a class
	 * extending Object gives [Object, clazz].
	 */
	public static List<Class> createSuperclassList(Class clazz) throws Exception {
		List<Class> classList = new ArrayList<Class>();
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			classList.add(clazz);
		}
		Collections.reverse(classList);
		return classList;
	}
	
	/**
	 * Copies entity1 into entity2 in two passes, public fields first and then getter-to-setter
	 * pairs, so a property reachable both ways is written twice and the setter pass wins.
	 */
	public static void copy(Object entity1, Object entity2) throws Exception {
		Class entity1Class = entity1.getClass();
		Class entity2Class = entity2.getClass();
		{
			Field[] fields = entity1Class.getFields();
			for (int i = 0; i < fields.length; i++) {
				Field field1 = fields[i];
				// The target field is looked up by name through entity2's whole hierarchy at any
				// visibility, then written with setFieldValue.
				Field field2 = getField(entity2Class.getName(),field1.getName());
				if (field2 != null) {
					Object value = BcReflectUtil.getFieldValue(field1, entity1);
					setFieldValue(field2, entity2, value);
				}
			}
		}
		{
			Method[] methods = entity1Class.getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method1 = methods[i];
				if (isGetterMethod(method1)) {
					Method method2 = null;
					try {
						// The setter must take exactly the getter's return type, e.g. getName()
						// returning String pairs with setName(String); without a matching setter
						// the property is skipped.
						method2 = entity2Class.getMethod("set" + method1.getName().substring(3), method1.getReturnType());
					} catch (NoSuchMethodException e) {
					}
					if (method2 != null) {
						Object value = method1.invoke(entity1);
						method2.invoke(entity2, value);
					}
				}
			}
		}
	}
	
	/**
	 * E.g. ("org.sample.TestClass", "name") gives "org.sample.TestClass#name".
	 */
	public static String toClassFieldName(CharSequence className, CharSequence fieldName) throws Exception {
		return className + "#" +  fieldName;
	}
	
	public static String toClassFieldName(Field field) throws Exception {
		return toClassFieldName(field.getDeclaringClass().getName(),field.getName());
	}
	

	/**
	 * Uses the same "#" form as fields, with the method's declaring class.
	 */
	public static String toClassMethodName(Method method) throws Exception {
		return toClassFieldName(method.getDeclaringClass().getName(),method.getName());
	}
	
}
