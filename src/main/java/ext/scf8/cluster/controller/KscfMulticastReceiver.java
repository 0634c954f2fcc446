package ext.scf8.cluster.controller;

import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcThread;
import ext.scf8.cluster.common.KscfClusterNode;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

/**
 * クラスタのマルチキャスト受信。<br>
 * 他ノードのハートビート（61）とノード種別（51）を受け取り、クラスタコントローラのノード一覧に反映する。
 */
public class KscfMulticastReceiver extends BcThread {

	/** 受信バッファのサイズ */
	protected static final int BUFFER_SIZE = 65536;

	protected final KscfClusterController clusterController;
	protected MulticastSocket multicastSocket;

	public KscfMulticastReceiver(KscfClusterController clusterController) {
		super("KscfMulticastReceiver");
		this.clusterController = clusterController;
		setDaemon(true);
	}

	/**
	 * マルチキャストグループに参加し、受信を開始する。
	 * @param addressPort マルチキャストアドレスとポート
	 * @throws Exception
	 */
	public void setup(BcAddressPort addressPort) throws Exception {
		InetAddress groupAddress = InetAddress.getByName(addressPort.address);
		NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
		multicastSocket = new MulticastSocket(addressPort.port);
		multicastSocket.joinGroup(new InetSocketAddress(groupAddress, addressPort.port), networkInterface);
		startThread();
	}

	@Override
	protected void run2() throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
		multicastSocket.receive(packet);

		KscfMulticastData multicastData;
		try (ObjectInputStream objis = new ObjectInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()))) {
			objis.setObjectInputFilter(ObjectInputFilter.Config.createFilter("ext.scf8.cluster.controller.KscfMulticastData;java.lang.*;!*"));
			multicastData = (KscfMulticastData) objis.readObject();
		}
		if (multicastData.nodeId == null || multicastData.nodeId.equals(clusterController.getNodeId())) {
			// 自ノードが送ったもの
			return;
		}
		dataReceived(multicastData);
	}

	/**
	 * 受信したイベントを処理する。
	 * @param multicastData 受信データ
	 * @throws Exception
	 */
	protected void dataReceived(KscfMulticastData multicastData) throws Exception {
		boolean isNew = false;
		if (!clusterController.getCulsuterMap().containsKey(multicastData.nodeId)) {
			KscfClusterNode clusterNode = new KscfClusterNode();
			clusterNode.id = multicastData.nodeId;
			clusterNode.lasrHeartBeat = System.currentTimeMillis();
			clusterController.addClusterNode(clusterNode, false);
			isNew = true;
		}

		switch (multicastData.eventCode) {
		case 61:
			// ハートビート
			clusterController.heartBeatRecieve(multicastData.nodeId);
			break;
		case 51:
			// ノード種別
			KscfClusterNode clusterNode = (KscfClusterNode) clusterController.getCulsuterMap().get(multicastData.nodeId);
			Object[] dataArray = (Object[]) multicastData.data;
			if (clusterNode != null && dataArray != null && dataArray.length > 0) {
				clusterNode.type = (String) dataArray[0];
			}
			clusterController.heartBeatRecieve(multicastData.nodeId);
			break;
		default:
			BcLogUtil.debug("multicast eventCode=" + multicastData.eventCode + " nodeId=" + multicastData.nodeId);
			break;
		}

		if (isNew) {
			// 新しいノードに自ノードの種別を知らせる
			clusterController.notifyNodeType();
		}
	}
}
