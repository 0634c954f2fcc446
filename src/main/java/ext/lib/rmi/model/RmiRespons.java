package ext.lib.rmi.model;

/**
 * リモートメソッド呼び出しの応答パケット。<br>
 * 要求の ID を requestId に持つ。ステータス 1 は成功、-9 は例外（exception に格納）。
 */
public class RmiRespons extends RmiPacket {

	private static final long serialVersionUID = -2698046132512306754L;

	/** 対応する要求の ID */
	protected long requestId = -1;

	/** ステータス */
	protected int statusId;

	/** 例外 */
	protected Exception exception;

	public RmiRespons() {
		super();
	}

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public String toString() {
		return "requestId=" + requestId + " statusId=" + statusId + super.toString();
	}
}
