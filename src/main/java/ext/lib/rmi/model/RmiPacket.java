package ext.lib.rmi.model;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Positional items share one cursor, dataIndex, for both writing and reading; reset it with
 * setDataIndex or clear between a write pass and a read pass.
 */
public class RmiPacket implements Serializable, Cloneable {

	private static final long serialVersionUID = -851831487037992150L;

	/** ID（負値なら無効） */
	protected long id = -1;

	/** パケットタイプ */
	protected byte packetType;

	/** データ項目の配列インデックス */
	protected short dataIndex = -1;

	/** データ保持用の Map */
	protected Map<Object, Object> dataMap = new HashMap<Object, Object>(4);

	public RmiPacket() {
		super();
	}

	/**
	 * マップをクリアし内部変数を初期化する。 <BR>
	 * 変数 id は -1 に、dataIndex は -1 に設定する。 <BR>
	 * マップ内もクリアされる。
	 */
	public void clear() {
		// Locks the current map object; only clear, clone and the Object overload of putData take
		// this lock, and setDataMap swaps the object being locked.
		synchronized (dataMap) {
			id = -1;
			dataMap.clear();
			dataIndex = -1;
		}
	}

	/**
	 * ID を取得する。
	 * @return ID
	 */
	public long getId() {
		return id;
	}

	/**
	 * ID をセットする。
	 * @param id long 型のID
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * パケットタイプを取得する。
	 * @return パケットタイプ
	 */
	public int getPacketType() {
		return packetType;
	}

	/**
	 * パケットタイプをセットする。
	 * @param packetType パケットタイプ
	 */
	protected void setPacketType(byte packetType) {
		this.packetType = packetType;
	}

	/**
	 * マップを取得する。
	 * @return マップ
	 */
	public Map<Object, Object> getDataMap() {
		return dataMap;
	}

	/**
	 * マップをセットする。
	 * @param dataMap マップ
	 */
	public void setDataMap(Map<Object, Object> dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * マップに DataKey をキーにしてデータを登録する。
	 * @param key DataKey
	 * @param value 登録するデータ(Object)
	 */
	public void putData(Object key, Object value) {
		synchronized (dataMap) {
			dataMap.put(key, value);
		}
	}

	/**
	 * マップに DataKey をキーにしてデータを登録する。
	 * @param key DataKey
	 * @param value 登録するデータ(int)
	 */
	public void putData(Object key, int value) {
		// Stored as Integer, so reading it with getDataAsLong or getDataAsShort throws
		// ClassCastException; getDataAsNumber accepts it.
		dataMap.put(key, new Integer(value));
	}

	/**
	 * マップに DataKey をキーにしてデータを登録する。
	 * @param key DataKey
	 * @param value 登録するデータ(boolean)
	 */
	public void putData(Object key, boolean value) {
		dataMap.put(key, new Boolean(value));
	}

	/**
	 * The key is the runtime class name, so getObjectByClass must be given the exact class, not a
	 * supertype; a later value of the same class replaces the earlier one, and a null value
	 * throws.
	 */
	public void putDataClassNameKey(Object value) {
		dataMap.put(value.getClass().getName(), value);
	}

	/**
	 * マップにデータを追加登録する。 <BR>
	 * 管理用変数 dataIndex を加算しその値をキーにしてデータを登録する。
	 * @param value 追加登録するデータ
	 * @exception Exception
	 */
	public void addData(Object value) throws Exception {
		// Pre-increment: starting from -1, the first item gets key 0. The cursor is a short, so
		// after 32767 it wraps to -32768.
		dataIndex++;
		putData(createKey(dataIndex), value);
	}

	/**
	 * Writes and reads both build keys here, so an override changes both sides together.
	 */
	protected Object createKey(int index) throws Exception {
		return new Integer(index);
	}

	/**
	 * マップから引数のキーのデータを消す。
	 * @param key 消したいデータのキー
	 */
	public void removeData(Object key) {
		dataMap.remove(key);
	}

	/**
	 * マップから引数のキーの Object 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return 取り出したデータ
	 */
	public Object getObject(Object key) {
		return dataMap.get(key);
	}

	public Object getObjectByClass(Class clazz) {
		return dataMap.get(clazz.getName());
	}

	/**
	 * マップからデータを取り出し String 型に変換する。
	 * @param key 取り出したいデータのキー
	 * @return String 型のデータ。
	 */
	public String getDataAsString(Object key) throws Exception {
		// A missing key or a stored null returns null without being converted.
		Object value = dataMap.get(key);
		if (value == null) {
			return null;
		}

		value = BcObjectConvertor.getInstance().convert(value, String.class, null, null);
		return (String) value;
	}

	/**
	 * マップから Long 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return Long型のデータ。
	 */
	public Long getDataAsLong(Object key) {
		return (Long) dataMap.get(key);
	}

	/**
	 * マップから Integer 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return Integer型のデータ。
	 */
	public Integer getDataAsInteger(Object key) {
		return (Integer) dataMap.get(key);
	}

	/**
	 * マップから Short 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return Short型のデータ。
	 */
	public Short getDataAsShort(Object key) {
		return (Short) dataMap.get(key);
	}

	/**
	 * マップから Number 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return Numberのデータ。
	 */
	public Number getDataAsNumber(Object key) {
		return (Number) dataMap.get(key);
	}

	/**
	 * マップから boolean 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return boolean型のデータ
	 */
	public boolean getDataAsBoolean(Object key) {
		// A missing key throws NullPointerException instead of returning false.
		Object value = dataMap.get(key);
		return ((Boolean) ((value))).booleanValue();
	}

	/**
	 * マップから Calendar 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return 取り出したCalendar型のデータ。
	 */
	public Calendar getDataAsCalendar(Object key) {
		return (Calendar) dataMap.get(key);
	}

	/**
	 * マップから byte[] 型データを取り出す。
	 * @param key 取り出したいデータのキー
	 * @return byte[] 型のデータ
	 */
	public byte[] getDataAsByteArray(Object key) {
		Object value = dataMap.get(key);
		return (byte[]) (value);
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして Object 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Object getData() throws Exception {
		// Shares the cursor with addData: after adding items 0 to 2, call setDataIndex(-1) before
		// reading them back, otherwise reading starts at key 3.
		dataIndex++;
		return getObject(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにしてデータを取り出し String 型に変換する。
	 * <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public String getDataAsString() throws Exception {
		dataIndex++;
		return getDataAsString(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして Long 型データを取り出す。
	 * <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Long getDataAsLong() throws Exception {
		dataIndex++;
		return getDataAsLong(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして Integer
	 * 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Integer getDataAsInteger() throws Exception {
		dataIndex++;
		return getDataAsInteger(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして Short
	 * 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Short getDataAsShort() throws Exception {
		dataIndex++;
		return getDataAsShort(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして java.lang.Number
	 * 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Number getDataAsNumber() throws Exception {
		dataIndex++;
		return getDataAsNumber(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして boolean 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public boolean getDataAsBoolean() throws Exception {
		dataIndex++;
		return getDataAsBoolean(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして Calendar
	 * 型データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public Calendar getDataAsCalendar() throws Exception {
		dataIndex++;
		return getDataAsCalendar(createKey(dataIndex));
	}

	/**
	 * マップから 管理用変数 dataIndex の値をキーにして byte[] 型
	 * データを取り出す。 <BR>
	 * データ取り出しの先頭で管理変数 dataIndex をインクリメントする。
	 * @return 取り出したデータ
	 * @exception Exception
	 */
	public byte[] getDataAsByteArray() throws Exception {
		dataIndex++;
		return getDataAsByteArray(createKey(dataIndex));
	}

	/**
	 * 管理変数 dataIndex に値をセットする。
	 * @param dataIndex 値
	 */
	public void setDataIndex(int dataIndex) {
		// Narrowed to short, so out-of-range values wrap; 40000 becomes -25536.
		this.dataIndex = (short) dataIndex;
	}

	/**
	 * マップから 管理用変数 dataIndex の次の値をキーにしてデータを取得し、マップにデータが存在するかしないかをチェックする。
	 * @return true - データが存在する false - データが存在しない
	 * @exception Exception
	 */
	public boolean hasMoreData() throws Exception {
		// Peeks at the next key without moving the cursor; a stored null counts as no data.
		Object value = getObject(createKey(dataIndex + 1));
		if (value != null)
			return true;
		return false;
	}

	/**
	 * 自分を複製するメソッドです。Cloneableインターフェース を実装しました。
	 * @return 自分を複製したインスタンス
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		RmiPacket obj;

		synchronized (dataMap) {
			try {
				obj = (RmiPacket) super.clone();

				// The copy gets its own map, so puts on the clone leave the original untouched;
				// the copy runs while holding the original's lock.
				obj.dataMap = new HashMap<Object, Object>(2);
				BcCollectionUtil.copy(dataMap, obj.dataMap, true);

			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return obj;
	}

	@Override
	public String toString() {

		String str = " dataMap.size()=" + dataMap.size() + " dataIndex=" + dataIndex;

		return str;
	}
}
