package ext.base.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.reflect.BcReflectUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* 様々なCollectionクラス(java.util.Collection, java.util.Map, Array)の操作・変換を行うユーティリティークラスです。(extends java.lang.Object)
*
*/
public final class BcCollectionUtil {

    private BcCollectionUtil() {;};

    /**
     * コレクションオブジェクトのサイズを取得します。nullの場合は0を返します。
     * @param collection コレクションオブジェクト
     * @return サイズ
     */
    public static int getSize(Collection<?> collection) {

        if (collection == null) {return 0;}else {return collection.size();}
    }

    /**
     * MAPオブジェクトのサイズを取得します。nullの場合は0を返します。
     * @param map MAPオブジェクト
     * @return サイズ
     */
    public static int getSize(Map<?,?> map) {
        if (map == null) {return 0;}else {return map.size();}
    }

    /**
     * コレクションオブジェクトが空か否かを判定します。nullの場合も空扱いとします。
     * @param collection コレクションオブジェクト
     * @return true(空の場合)/false(空ではない場合)
     */
    public static boolean isEmpty(Collection<?> collection) {
        if(collection==null){ return true;}
        if(collection.size()==0){ return true;}
        return false;
    }

    /**
     * MAPオブジェクトが空か否かを判定します。nullの場合も空扱いとします。
     * @param map MAPオブジェクト
     * @return true(空の場合)/false(空ではない場合)
     */
    public static boolean isEmpty(Map<?,?> map) {
        if(map==null){ return true;}
        if(map.size()==0){ return true;}
        return false;
    }

    /**
     * 配列オブジェクトが空か否かを判定します。nullの場合も空扱いとします。
     * @param array 配列オブジェクト
     * @throws java.lang.Exception 引数が配列でない場合
     * @return true(空の場合)/false(空ではない場合)
     */
    public static boolean isEmpty(Object array) throws Exception {
        if(array==null){ return true;}

        //配列確認
        if (array.getClass().isArray()) {

            // サイズ
            int arrayLength = Array.getLength(array);
            if (arrayLength==0) {return true;}
            return false;
        }
        // Non-array objects, collections included, are rejected rather than treated as non-empty.
        throw new Exception("引数が配列ではありません。array="+array);
    }

	/**
	 * List&lt;?&gt;の添え字(index)からオブジェクトを取得します。要素がなければnull返します。
	 * @param list List&lt;?&gt;
	 * @param index 添え字(index)
	 * @return 存在しない場合はnull
	 */
	public static <T extends Object> T getElement(List<T> list, int index) {
		T value = null;
		// An index at or past size gives null; a null list throws NullPointerException.
		if(list.size()>index){ value = list.get(index);}
		return value;
	}

	/**
	 * 配列の添え字(index)からオブジェクトを取得します。要素がなければnull返します。
	 * @param array 配列オブジェクト
	 * @param index 添え字(index)
	 * @throws java.lang.Exception 引数が配列でない場合
	 * @return 存在しない場合はnull
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Object> T getElement(Object array, int index) throws Exception {

		//配列確認
        Class clazz = array.getClass();
        if(!clazz.isArray()){
            throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
        }
        int arrayLength = Array.getLength(array);

		T value = null;
		// Array.get boxes primitive elements, so an int[] gives back an Integer.
		if(Array.getLength(array)>index){ value = (T)Array.get(array, index);}
		return value;
	}

	/**
	 * Listの先頭から取得します。要素がなければnull返します。
	 * @param list リスト
	 * @return 存在しない場合はnull
	 */
	public static <T extends Object> T getFirst(List<T> list) {
			// A null stored at index 0 looks the same as an empty list.
			return getElement(list, 0);
	}

	/**
	 * Listの末尾から取得します。要素がなければnull返します。
	 * @param list リスト
	 * @return 存在しない場合はnull
	 */
	public static <T extends Object> T getLast(List<T> list) {
		T value = null;
		if(list.size()>0){ value = list.get(list.size()-1);}
		return value;
	}

	/**
	 * リストのサイズを設定します(不正なサイズ指定は何もせずに処理します)。
	 * @param list 設定対象のリスト
	 * @param size サイズ
	 */
	public static void fill(List<?> list, int size) {

		// 現在よりサイズが大きい場合
		if(list.size()<size){
			// Example: growing a 2-element list to 5 appends three nulls.
			int diff = size - list.size();
			for(int i=0;i<diff;i++){list.add(null);}
		// 現在よりサイズが小さい場合
		}else if(list.size()>size){
			// Shrinking removes from the end and keeps the first size elements.
			setHeadSize(list, size);
		}
	}

	/**
	 * リストの先頭(頭)からサイズを設定します(不正なサイズ指定は何もせずに処理します)。
	 * @param list 設定対象のリスト
	 * @param size サイズ
	 * @return 元のサイズと指定サイズの差
	 */
	public static int setHeadSize(List<?> list, int size) {
		int diff = list.size() - size;
		if(diff>0){
			// A zero or negative diff changes nothing and is returned as is, e.g. size 3 to 5
			// returns -2.
			for(int i=0;i<diff;i++){ list.remove(list.size()-1);}
			return diff;
		}
		return diff;
	}

	/**
	 * リストの末尾(尾)からサイズを設定します(不正なサイズ指定は何もせずに処理します)。
	 * @param list 設定対象のリスト
	 * @param size サイズ
	 * @return 元のサイズと指定サイズの差
	 */
	public static int setTailSize(List<?> list, int size) {
		int diff = list.size() - size;
		if(diff>0){
			// Removes from the front and keeps the last size elements; on an ArrayList each
			// remove(0) shifts the rest.
			for(int i=0;i<diff;i++){ list.remove(0);}
			return diff;
		}
		return diff;
	}

	/**
	 * リストにインデックスを考慮し、オブジェクトを設定します。要素指定サイズ以下の場合、サイズを設定します。
	 * @param list リスト
	 * @param index 要素のインデックス
	 * @param obj 設定オブジェクト
	 * @return 指定したインデックスにすでに要素がある場合、元の要素(nullの可能性もある)を返します
	 */
	@SuppressWarnings("unchecked")
	public static Object setElement(List list, int index, Object obj){
		// Pads with nulls up to index, so setting index 4 on a 2-element list leaves nulls at 2
		// and 3. A newly created slot returns null.
		if(list.size()<=index){ fill(list, index+1); }
		return list.set(index, obj);
	}

	/**
	 * 配列、コレクションの中で指定したオブジェクトとequalsな場合のインデックスを取得します。
	 * @param target オブジェクト
	 * @param objects 配列オブジェクト
	 * @return 配列のインデックス
	 */
	public static int getArrayIndex(Object target, Object... objects) {
		int result = -1;
		if(objects==null){ return result;}
		for (int i=0;i<objects.length;i++) {
			if(objects[i].equals(target)){
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * リストをリバースします。
	 * @param list リスト
	 * @param reverseList リバースしたリスト
	 */
    @SuppressWarnings("unchecked")
    public static void reverse(List<?> list, List reverseList) {
        for (int i=0 ;  i<list.size() ; i++) {
        	// Appends to reverseList without clearing it first.
        	Object obj = list.get(list.size()-1-i);
            reverseList.add(obj);
        }
    }

	/**
	 * リスト、セットに重複しない要素を追加します。
	 * @param collection リスト、セット
	 * @param obj オブジェクト
	 * @throws java.lang.Exception 
	 */
	@SuppressWarnings("unchecked")
	public static void addElementUnique(Collection collection , Object obj) throws Exception {
        // Equality follows the collection's own contains; on a list each call scans every element.
        if(!collection.contains(obj)){collection.add(obj);}
	}

	@SuppressWarnings("unchecked")	
	public static <T extends Object> void toList(Object array, List<T> list) {

		//配列確認
        Class clazz = array.getClass();
        if(!clazz.isArray()){
            throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
        }

        int arrayLength = Array.getLength(array);

		for (int i=0;i<arrayLength; i++) {
            // Primitive arrays are boxed element by element, so an int[] fills the list with
            // Integer.
            T obj = (T)Array.get(array, i);
            list.add(obj);
        }
 	}

	public static List<Object> toList(Object array) {
		List<Object> list = new ArrayList<Object>();
		toList(array, list);
		return list;
	}

	/**
	 * 配列からListを生成します。
	 * @param <T> 型
	 * @param objs 配列
	 * @return Listオブジェクト
	 */
	public static <T extends Object> List<T> asList(T... objs) {
		List<T> list = new ArrayList<T>();
		toList(objs, list);
		return list;
	}

	/**
	 * 配列からListを生成します。nullは除きます。
	 * @param <T> 型
	 * @param objs 配列
	 * @return Listオブジェクト
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Object> List<T> toListNotNull(T... objs) {
		List<T> list = new ArrayList<T>();

        int arrayLength = Array.getLength(objs);

		for (int i=0;i<arrayLength; i++) {
            T obj = (T)Array.get(objs, i);
            if (obj!=null) {list.add(obj);}
        }
 		return list;
	}

	/**
	 * 配列をマージします。
	 * @param a1 配列1
	 * @param a2 配列2
	 * @return a1+a2の配列
	 */
	public static int[] marge(int[] a1, int[] a2) {

		// Both arrays must be non-null; a new array is returned even when one side is empty.
		int[] resArray = new int[a1.length + a2.length];
		System.arraycopy(a1, 0, resArray, 0, a1.length);
		System.arraycopy(a2, 0, resArray, a1.length, a2.length);
		return resArray;
	}

	/**
	 * 配列をマージします。
	 * @param a1 配列1
	 * @param a2 配列2
	 * @return a1+a2の配列
	 */
	public static byte[] marge(byte[] a1, byte[] a2) {

		byte[] resArray = new byte[a1.length + a2.length];
		System.arraycopy(a1, 0, resArray, 0, a1.length);
		System.arraycopy(a2, 0, resArray, a1.length, a2.length);
		return resArray;
	}

	/**
	 * 配列をマージします。
	 * @param a1 配列1
	 * @param a2 配列2
	 * @return a1+a2の配列
	 */
	public static String[] marge(String[] a1, String[] a2) {

		String[] resArray = new String[a1.length + a2.length];
		System.arraycopy(a1, 0, resArray, 0, a1.length);
		System.arraycopy(a2, 0, resArray, a1.length, a2.length);
		return resArray;
	}

	/**
	 * コレクションをコピーします。ディープコピーかシャローコピーかをフラグにより選択できます。
	 * @param src コピー元コレクションインスタンス
	 * @param dest コピー先コレクションインスタンス
	 * @param isDeep ディープコピーか否か 
	 * @throws java.lang.CloneNotSupportedException Cloneの使用に失敗
	 */
	public static void copy(Collection src , Collection dest, boolean isDeep) throws Exception {
		// Iteratorの取得
		Iterator collIt = src.iterator();

		// 要素数分繰り返す
		while (collIt.hasNext()) {
			// 要素を取得し出力
			Object obj = collIt.next();
			// Only Cloneable elements are cloned; other elements are shared with src even when
			// isDeep is true.
			if (obj!=null && isDeep &&  Cloneable.class.isAssignableFrom(obj.getClass())) {
				obj = BcReflectUtil.invokeCloneMethod(obj);
			}
			dest.add(obj);
		}
    }

	/**
	 * マップをコピーします。ディープコピーかシャローコピーかをフラグにより選択できます。
	 * (呼出し先で、Cloneableを実装していない場合、SHALLOWと同じ実装となります。)
	 * @param src コピー元マップインスタンス
	 * @param dest コピー先マップインスタンス
	 * @param isDeep ディープコピーか否か 
	 * @throws java.lang.CloneNotSupportedException Cloneの使用に失敗
	 */
	public static void copy(Map src , Map dest, boolean isDeep) throws Exception {

		// Iteratorの取得
		Iterator collIt = src.entrySet().iterator();

		// 要素数分繰り返す
		while (collIt.hasNext()) {

			Map.Entry entry = (Map.Entry) collIt.next();

			// 要素を取得し出力
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Keys and values are checked for Cloneable separately, so either one may be shared
			// while the other is cloned.
			if (key != null && isDeep &&  Cloneable.class.isAssignableFrom(key.getClass())) {
				key = BcReflectUtil.invokeCloneMethod(key);
			}
			if (value != null && isDeep &&  Cloneable.class.isAssignableFrom(value.getClass())) {
				value = BcReflectUtil.invokeCloneMethod(value);
			}
			dest.put(key, value);
		}
	}

	/**
	 * リストから重複するリストを除いたリストを生成します。
	 * @param <T> インスタンスの型
	 * @param srcList リスト
	 * @return 重複を除いたリスト。元のリストの順番を維持します。
	 * @throws java.lang.Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Object> List<T> toUniqueList(List<T> srcList) throws Exception{
		// The result has the same class as srcList, so that class needs an accessible no-argument
		// constructor; a list from Arrays.asList fails here.
		List<T> newList = (List<T>)srcList.getClass().newInstance();
		for(int i=0; i<srcList.size();i++){
			T data = srcList.get(i);
			// The first occurrence wins, e.g. [3,1,3,2,1] gives [3,1,2]; indexOf on the growing
			// result makes this quadratic.
			if(newList.indexOf(data)<0){ newList.add(data);}
		}
		return newList;
	}

	/**
	 * ユニークチェックを行い、Listを生成します。
	 * @param intArray int配列
	 * @return 重複を除いたList。元の配列の順番を維持します。
	 * @throws java.lang.Exception
	 */
	public static List<Integer> toUniqueList(int... intArray) throws Exception{
		List<Integer> result = BcNumberUtil.toList(intArray);
		return toUniqueList(result);
	}

	/**
	 * intの可変長引数からユニーク配列を返します。
	 * @param intArray int配列
	 * @return 重複を除いた配列。元の配列の順番を維持します。
	 * @throws java.lang.Exception
	 */
	public static int[] toUniqueArray(int... intArray) throws Exception{
		List<Integer> result = toUniqueList(intArray);
		return BcNumberUtil.toIntArray(result);
	}

	/**
	 * 文字列が空でないものだけのリストを生成します。
	 * @param <T> インスタンスの型
	 * @param srcList リスト
	 * @return 文字列が空でないものだけのリスト、元のリストの順番を維持します。
	 * @throws java.lang.Exception
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Object> List toNotEmptyList(List<T> srcList) throws Exception{
		// Like toUniqueList, the list class must be instantiable, and BcStringUtil.isEmpty decides
		// which elements are dropped.
		List newList = (List)srcList.getClass().newInstance();
		for(int i=0; i<srcList.size();i++){
			T data = srcList.get(i);
			if(!BcStringUtil.isEmpty(data)){ newList.add(data);}
		}
		return newList;
	}

    /**
     * マップからキーコレクションで指定された値で削除を行います。
     * @param map マップ
     * @param keyCollection キーコレクション
     */
    public static void removeByKeyCollection(Map map, Collection keyCollection) {
    	for (Iterator iterator = keyCollection.iterator(); iterator.hasNext();) {
    		Object object = (Object) iterator.next();
    		map.remove(object);
    	}
	}

    public static List<Object> removeNotExistsKey(Map targetMap, Map keyMap) {
        // キーを削除しつつ、キー一覧も記録する
    	List<Object> removeKeyList = new ArrayList<Object>();
        for (Iterator<Map.Entry> iterator = targetMap.entrySet().iterator();iterator.hasNext();) {
            Map.Entry e = iterator.next();
            if (!keyMap.containsKey(e.getKey())) {
                // Removed through the iterator so the map can change while it is being traversed;
                // keys that are only in keyMap are ignored.
                iterator.remove();
                removeKeyList.add(e.getKey());
            }
        }
        return removeKeyList;
    }

	/**
	 * マップから値で削除を行います。
	 * @param map マップ
	 * @param value 値
	 * @return 削除したキーの一覧
	 */
    public static List<Object> removeByValue(Map<?, ?> map, Object value) {
    	List<Object> removeKeyList = new ArrayList<Object>();
    	Iterator<?> iterator = map.entrySet().iterator();
    	while(iterator.hasNext()) {
    		Map.Entry entry = (Map.Entry<?, ?>)iterator.next();
    		Object key = entry.getKey();
    		// Entries with a null value are never removed, even when value is null.
    		if(entry.getValue() != null && entry.getValue().equals(value)) {
    			iterator.remove();
    			removeKeyList.add(key);
    		}
    	}
    	return removeKeyList;
    }

    public static Object[] toTopAndLast(List<?> list) {
    	Object[] obj = new Object[2]; 
    	// A null or empty list gives {null, null}; a one-element list gives the same element
    	// twice.
    	if(list == null || list.size() == 0) {
    		return obj;
    	}
    	obj[0] = list.get(0);
    	obj[1] = list.get(list.size() -1);
    	return obj;
    }

    public static <T> List<T> toDifferentList(Collection<T> list1, Collection<T> list2) {
    	List<T> list = new ArrayList<T>();
    	for(T val : list1) {
    		// Symmetric difference: first the items of list1 not in list2, then the items of list2
    		// not in list1. Repeated items are kept as often as they occur.
    		if(!list2.contains(val)) {list.add(val);}
    	}
    	for(T val : list2) {
    		if(!list1.contains(val)) {list.add(val);}
    	}
    	return list;
    }

    public static StringBuilder toString(Map<?, ?> map) throws Exception {
    	
    	int cnt = 0;
    	StringBuilder sb = new StringBuilder();
    	for(Map.Entry<?, ?> entry : map.entrySet()) {
    		cnt++;
    		// Entries are separated by newlines with no trailing newline, in the map's iteration
    		// order.
    		if(cnt>1) {sb.append("\n");}
    		sb.append("key="+entry.getKey());
    		sb.append(" ");
    		sb.append("value="+entry.getValue());
    	}
    	return sb;
    }

}
