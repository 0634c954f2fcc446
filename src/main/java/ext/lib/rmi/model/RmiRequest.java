package ext.lib.rmi.model;

import java.util.concurrent.atomic.AtomicLong;

/**
 * リモートメソッド呼び出しの要求パケット。<br>
 * 生成時にパケットタイプ 11（応答要求）と、応答と対応付けるための一意な ID を設定する。
 */
public class RmiRequest extends RmiPacket {

	private static final long serialVersionUID = 4107829637745020347L;

	/** パケットタイプ：応答を要求する */
	public static final byte PACKET_TYPE_request = 11;

	/** 要求 ID の採番 */
	private static final AtomicLong idSequence = new AtomicLong();

	/** 呼び出すクラス名（null の場合はメソッド名を別名として扱う） */
	protected String className;

	/** 呼び出すメソッド名 */
	protected String methodName;

	/** メソッドの引数（null の場合は RmiRmoArgument を引数とする） */
	protected Object[] methodParameter;

	/** メソッドの引数の型（null の場合は引数のクラスから求める） */
	protected Class[] methodParamTypes;

	public RmiRequest() {
		super();
		setPacketType(PACKET_TYPE_request);
		setId(idSequence.incrementAndGet());
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Object[] getMethodParameter() {
		return methodParameter;
	}

	public Class[] getMethodParamTypes() {
		return methodParamTypes;
	}

	@Override
	public String toString() {
		return "id=" + id + " className=" + className + " methodName=" + methodName + super.toString();
	}
}
