package ext.lib.rmi.model;

import ext.base.mmd.MmdField;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;

import java.io.Serializable;

/**
 * クライアントの接続設定。<br>
 * remoteHostAddressTable は 列0 が接続先（BcAddressPort）、列1 が優先順位（Integer）。
 */
public class RmiNetConfig implements Serializable {

	private static final long serialVersionUID = 2293587011526440377L;

	/** 現在の接続先 */
	public BcAddressPort currentRemoteHostAddressPort;

	/** ローカルホスト */
	public BcAddressPort localHostAddressPort;

	/** 接続先の一覧 */
	public BcTableModel remoteHostAddressTable = new BcTableModel();

	/** 接続の試行回数の上限（0 以下は無制限） */
	public int connectRetryCountMax = 0;

	/** 接続の試行間隔（ミリ秒） */
	public long connectRetryIntervalMillis = 5000;

	public RmiNetConfig() {
		addColumn("remoteHost", BcAddressPort.class);
		addColumn("priority", Integer.class);
	}

	private void addColumn(String name, Class dataClass) {
		MmdField mmdField = new MmdField();
		mmdField.dataClass = dataClass;
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		tableColumn.setHeaderValue(name);
		tableColumn.setModelIndex(remoteHostAddressTable.getColumnCount());
		remoteHostAddressTable.addColumn(tableColumn);
	}
}
