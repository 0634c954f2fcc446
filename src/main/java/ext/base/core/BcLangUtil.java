/*
 * Static reflection helpers that map primitive types to their wrapper classes and back, produce
 * zero-like default values, look up enum constants by ordinal or name, and turn classes and
 * packages into resource path strings. getDefaultValue builds on isWrapperClass and
 * toPrimitiveType so that a wrapper and its primitive yield the same default. Unsupported types
 * make these helpers throw a plain Exception, while a failed lookup by name or class returns null.
 */
package ext.base.core;

import java.util.ArrayList;
import java.util.List;

/**
 * 言語上の基本機能群
 *
 */

public final class BcLangUtil {
    private BcLangUtil() {}

    /**
     * Maps a wrapper to its primitive, e.g. Integer.class to int.class. The wrapper classes are
     * final, so each isAssignableFrom test matches only the wrapper itself; any other class,
     * including a primitive class, reaches the exception.
     */
    public static Class toPrimitiveType(Class clazz) throws Exception {
        if(Integer.class.isAssignableFrom(clazz)) {
            return int.class;
        }
        if(Short.class.isAssignableFrom(clazz)) {
            return short.class;
        }
        if(Long.class.isAssignableFrom(clazz)) {
            return long.class;
        }
        if(Byte.class.isAssignableFrom(clazz)) {
            return byte.class;
        }
        if(Double.class.isAssignableFrom(clazz)) {
            return double.class;
        }
        if(Float.class.isAssignableFrom(clazz)) {
            return float.class;
        }
        if(Character.class.isAssignableFrom(clazz)) {
            return char.class;
        }
        if(Boolean.class.isAssignableFrom(clazz)) {
            return boolean.class;
        }

        throw new Exception(clazz.getName() + " のプリミティブ型はありません。");
    }

    /**
     * The reverse mapping, matched by identity against the eight primitive class objects;
     * void.class and every reference type fall through to the exception.
     */
    public static Class toWrapperClass(Class clazz) throws Exception {
        if(clazz == int.class) {
            return Integer.class;
        }
        if(clazz == short.class) {
            return Short.class;
        }
        if(clazz == long.class) {
            return Long.class;
        }
        if(clazz == byte.class) {
            return Byte.class;
        }
        if(clazz == double.class) {
            return Double.class;
        }
        if(clazz == float.class) {
            return Float.class;
        }
        if(clazz == char.class) {
            return Character.class;
        }
        if(clazz == boolean.class) {
            return Boolean.class;
        }

        throw new Exception(clazz.getName() + " のラッパークラスはありません。");
    }

    /**
     * True only for the eight wrappers; primitive classes such as int.class return false, which is
     * how getDefaultValue tells the two apart.
     */
    public static boolean isWrapperClass(Class clazz) throws Exception {
        if(Integer.class.isAssignableFrom(clazz)
                || Short.class.isAssignableFrom(clazz)
                || Long.class.isAssignableFrom(clazz)
                || Byte.class.isAssignableFrom(clazz)
                || Double.class.isAssignableFrom(clazz)
                || Float.class.isAssignableFrom(clazz)
                || Character.class.isAssignableFrom(clazz)
                || Boolean.class.isAssignableFrom(clazz)) {
            return true;
        }

        return false;
    }

    /**
     * A null obj returns false before getClass could be called on it; otherwise obj's runtime
     * class must be clazz or a subtype or implementer of it.
     */
    public static boolean isAssignableFrom(Class clazz, Object obj) throws Exception {
        if(obj == null) {
            return false;
        }
        return clazz.isAssignableFrom(obj.getClass());
    }

    /**
     * True for byte[] only: the component type must be the primitive byte, so Byte[] and byte[][]
     * (component byte[]) return false.
     */
    public static boolean isByteArray(Class clazz) throws Exception {
        if(clazz.isArray() == true
                && byte.class.isAssignableFrom(clazz.getComponentType()) == true) {
            return true;
        }
        return false;

    }

    /**
     * プリミティブ型の初期値を取得する
     */
    public static Object getDefaultValue(Class clazz) throws Exception {
        Object value = null;

        //プリミティブ型に変換する
        if(isWrapperClass(clazz) == true) {
            // Wrappers are first reduced to primitives, so Integer.class and int.class take the
            // same branch below and both give 0.
            clazz = toPrimitiveType(clazz);
        }

        //初期値を設定する
        if(clazz == int.class) {
            value = 0;
        }
        else if(clazz == short.class) {
            // Each literal is autoboxed into the wrapper of its own type, so the casts here and
            // for byte make the result a Short or Byte rather than an Integer.
            value = (short)0;
        }
        else if(clazz == long.class) {
            value = 0L;
        }
        else if(clazz == byte.class) {
            value = (byte)0;
        }
        else if(clazz == double.class) {
            value = 0.0;
        }
        else if(clazz == float.class) {
            value = 0F;
        }
        else if(clazz == char.class) {
            value = '0';
        }
        else if(clazz == boolean.class) {
            value = false;
        }
        else {
            // Any class that is neither a primitive nor a wrapper, such as String or void, ends
            // here.
            throw new Exception("Not suported. class=" + clazz.getName());
        }

        return value;
    }

    /**
     * 序数から列挙定数を取得する
     */
    public static <E extends Enum<E>> E getEnumByOrdinal(Class<E> enumClass, int ordinal) {
        // getEnumConstants returns constants in declaration order, so the array index equals
        // Enum.ordinal(). An ordinal outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        E[] list = enumClass.getEnumConstants();
        return list[ordinal];
    }

    /**
     * Linear scan on the exact Enum.name(). No match, including a null name, returns null.
     */
    public static <E extends Enum<E>> E getEnumByName(Class<E> enumClass, String name) {
        for (E e : enumClass.getEnumConstants()) {
            if (e.name().equals(name)) {
                return e;
            }
        }

        return null;
    }

    /**
     * Like getEnumByName but case-insensitive, so "red" finds RED. When two constants differ only
     * in case, the one declared first wins.
     */
    public static <E extends Enum<E>> E getEnumByNameIgnoreCase(Class<E> enumClass, String name) {
        for (E e : enumClass.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(name)) {
                return e;
            }
        }

        return null;
    }

    public static <E extends Enum<E>> List<E> toEnumList(Class<E> enumClass) throws Exception {
        List<E> enumList = new ArrayList<>();

        // Copies the constants in declaration order into a new mutable list that the caller owns.
        for(E enumValue : enumClass.getEnumConstants()) {
            enumList.add(enumValue);
        }

        return enumList;
    }

    public static String toClassFileName(Class clazz) {
        // Uses the simple name only, so the package is dropped and a nested class Outer.Inner
        // yields "Inner.class".
        return clazz.getSimpleName() + "." + "class";
    }

    public static String toPath(Package aPackage) {
        // replaceAll takes a regex, hence the escaped dot; "java.util" becomes "java/util/",
        // always with a trailing slash.
        String path = aPackage.getName().replaceAll("\\.","/") + "/";
        return path;
    }

    public static Class<?> forName(String className, boolean isInit,ClassLoader classLoader) throws Exception {
        Class clazz = null;
        try {
            // isInit decides whether static initializers run on loading. A class that cannot be
            // found leaves clazz null and returns null; any other exception is rethrown unchanged.
            clazz = Class.forName(className, isInit, classLoader);
        }
        catch(ClassNotFoundException e) {
        }
        catch(Exception e) {
            throw e;
        }
        return clazz;
    }
}
