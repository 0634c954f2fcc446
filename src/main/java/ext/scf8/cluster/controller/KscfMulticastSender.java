package ext.scf8.cluster.controller;

import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.StandardSocketOptions;

/**
 * クラスタのマルチキャスト送信。<br>
 * KscfMulticastData を直列化して 1 データグラムで送る（ループバックのインタフェースを使う）。
 */
public class KscfMulticastSender extends BcLoggableObject {

	private static final long serialVersionUID = -1043851307658217935L;

	protected final transient KscfClusterController clusterController;
	protected transient MulticastSocket multicastSocket;
	protected transient InetAddress groupAddress;
	protected int port;

	public KscfMulticastSender(KscfClusterController clusterController) {
		this.clusterController = clusterController;
	}

	/**
	 * 送信先を設定する。
	 * @param addressPort マルチキャストアドレスとポート
	 * @throws Exception
	 */
	public void setup(BcAddressPort addressPort) throws Exception {
		groupAddress = InetAddress.getByName(addressPort.address);
		port = addressPort.port;
		multicastSocket = new MulticastSocket();
		multicastSocket.setNetworkInterface(NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()));
		multicastSocket.setOption(StandardSocketOptions.IP_MULTICAST_LOOP, true);
	}

	/**
	 * イベントを送る。
	 * @param eventCode イベントコード
	 * @param data データ（直列化できるもの）
	 * @throws Exception
	 */
	public void send(int eventCode, Object data) throws Exception {
		KscfMulticastData multicastData = new KscfMulticastData();
		multicastData.nodeId = clusterController.getNodeId();
		multicastData.eventCode = eventCode;
		multicastData.data = data;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ObjectOutputStream objos = new ObjectOutputStream(baos)) {
			objos.writeObject(multicastData);
		}
		byte[] bytes = baos.toByteArray();
		multicastSocket.send(new DatagramPacket(bytes, bytes.length, groupAddress, port));
	}
}
