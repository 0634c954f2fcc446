package ext.scf8.cluster.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.appfw.common.AfbApplication;
import ext.base.xml.BcXmlUtil;
import ext.scf.server.ScfServerContainer;
import ext.scf8.cluster.common.KscfClusterNode;

import java.net.DatagramSocket;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * server.xml の cluster 設定で起動した二つのノードが心拍で互いを知り, 心拍の途絶えたノードの離脱を通知する
 */
class KscfClusterControllerTest {

	@Test
	void nodesFindEachOtherAndReportADroppedNode(@TempDir Path root) throws Exception {
		AfbApplication.getInstance().setRootDirectry(root.toFile());
		int port;
		try (DatagramSocket socket = new DatagramSocket(0)) {
			port = socket.getLocalPort();
		}
		ScfServerContainer.getInstance().setConfig(BcXmlUtil.createDocument("<server><cluster><nodeId>n</nodeId>"
				+ "<address>239.255.0.1</address><port>" + port + "</port>"
				+ "<heartBeat><sendInterval>100</sendInterval><checkInterval>100</checkInterval><dropTime>600</dropTime></heartBeat>"
				+ "</cluster></server>", "UTF-8"));
		KscfClusterController a = new KscfClusterController();
		KscfClusterController b = new KscfClusterController();
		a.init();
		b.init();
		List<KscfClusterNode> removed = new CopyOnWriteArrayList<>();
		a.addClusterEventHandler(removed::add);
		a.start();
		b.start();

		long limit = System.currentTimeMillis() + 10000;
		while (a.getClusterNodeList().isEmpty() || b.getClusterNodeList().isEmpty()) {
			assertTrue(System.currentTimeMillis() < limit, "nodes did not meet");
			Thread.sleep(50);
		}
		assertEquals(b.getNodeId(), a.getClusterNodeList().get(0).id);

		// b の心拍を止めると a は dropTime 後に離脱を通知する
		b.heartBeatTask.cancel();
		while (removed.isEmpty()) {
			assertTrue(System.currentTimeMillis() < limit, "drop was not reported");
			Thread.sleep(50);
		}
		assertEquals(b.getNodeId(), removed.get(0).id);
		assertTrue(a.getClusterNodeList().isEmpty());
	}
}
