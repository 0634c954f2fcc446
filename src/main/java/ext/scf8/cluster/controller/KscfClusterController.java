/*
 * Tracks cluster membership over multicast, with periodic heartbeats. `init` reads the "cluster"
 * config node, builds a unique node id and the heartbeat timings, and creates the multicast
 * receiver and sender. `start` sets both up and schedules two timers: one sends this node's id
 * with code 61, the other runs `heartBeatCheck` to evict silent nodes and notify handlers. Access
 * to `nodeMap` is guarded by locking on `nodeMap` itself. `clusterNodeList` caches its values and
 * is set to null whenever a node is added or removed. Node type strings hold bracketed numbers
 * that `extractNo` parses to rank nodes of the same type.
 */
package ext.scf8.cluster.controller;

import ext.appfw.common.AfbXmlUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.scf.scheduler.ScfTimerTask;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf8.cluster.common.KscfClusterEventHandler;
import ext.scf8.cluster.common.KscfClusterNode;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.w3c.dom.Node;

public class KscfClusterController extends ScfAbstractServerModule {
	protected String nodeId;
	protected BcAddressPort multicastAddressPort;
	protected KscfMulticastReceiver multicastReceiver;
	protected KscfMulticastSender multicastSender;
	/**
	 * Members keyed by id; this map is also the lock for itself and for `clusterNodeList`.
	 */
	protected Map<String, KscfClusterNode> nodeMap;
	/**
	 * Cached snapshot of `nodeMap` values; null means `getClusterNodeList` rebuilds it on the next
	 * call.
	 */
	protected List<KscfClusterNode> clusterNodeList;
	protected long heartBeatInterval;
	protected long heartBeatCheckInterval;
	/**
	 * Milliseconds of heartbeat silence after which `heartBeatCheck` drops a node.
	 */
	protected long dropTime;
	protected FwHeartBeatTask heartBeatTask;
	protected FwHeartBeatCheckTask heartBeatCheckTask;
	protected String nodeType;
	public List<KscfClusterEventHandler> clusterEventHadlerList;

	@Override
	public void init() throws Exception {
		Node baseNode = BcXmlUtil.getNode(ScfServerContainer.getInstance().getConfig(), "cluster");
		if (baseNode != null) {
			nodeId = BcXmlUtil.getTextValue(baseNode, "nodeId");
			// The `nanoTime` suffix gives each start a new id even with the same configured id on
			// the same host, e.g. "a@host[123456]".
			nodeId = nodeId + "@" + InetAddress.getLocalHost().getHostName() + "[" + System.nanoTime() + "]";
			BcLogUtil.info("nodeId=" + nodeId);

			multicastAddressPort = new BcAddressPort();
			AfbXmlUtil.parseAddressPort(baseNode, multicastAddressPort);
			BcLogUtil.info("multicastAddress=" + multicastAddressPort.address);
			BcLogUtil.info("multicastPort=" + multicastAddressPort.port);

			// Each of the three timings falls back to -1 when the config value is missing or
			// unparsable.
			heartBeatInterval = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "heartBeat/sendInterval"), -1);
			heartBeatCheckInterval = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "heartBeat/checkInterval"), -1);
			dropTime = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(baseNode, "heartBeat/dropTime"), -1);

			multicastReceiver = new KscfMulticastReceiver(this);
			multicastSender = new KscfMulticastSender(this);
		}

		// Created even without cluster config, so lookups work and see an empty membership.
		nodeMap = new HashMap<String, KscfClusterNode>();
		clusterEventHadlerList = new ArrayList<KscfClusterEventHandler>();
	}

	@Override
	public void start() throws Exception {
		// Without cluster config, no sockets or timers are started.
		if (multicastAddressPort == null) {
			return;
		}

		multicastReceiver.setup(multicastAddressPort);
		multicastSender.setup(multicastAddressPort);

		heartBeatTask = new FwHeartBeatTask();
		Timer timer = new Timer();
		// `Timer.schedule` throws `IllegalArgumentException` for a negative delay or a
		// non-positive period, so a -1 interval from `init` makes `start` fail here.
		timer.schedule(heartBeatTask, heartBeatInterval, heartBeatInterval);

		heartBeatCheckTask = new FwHeartBeatCheckTask();
		Timer timer2 = new Timer();
		timer2.schedule(heartBeatCheckTask, heartBeatCheckInterval, heartBeatCheckInterval);
	}

	public String getNodeId() {
		return nodeId;
	}

	public KscfMulticastSender getSender() {
		return multicastSender;
	}

	public KscfMulticastReceiver getReceiver() {
		return multicastReceiver;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map getCulsuterMap() {
		return nodeMap;
	}

	public void addClusterNode(KscfClusterNode clusterNode, boolean isEntry) {
		synchronized (nodeMap) {
			if (!nodeMap.containsKey(clusterNode.id)) {
				nodeMap.put(clusterNode.id, clusterNode);
				clusterNodeList = null;

				BcLogUtil.info("addClusterNode:clusterNode.id=" + clusterNode.id);
			} else if (isEntry) {
				BcLogUtil.info("addClusterNode:clusterNode.id is already exsits.");
			}
		}
	}

	public List<KscfClusterNode> getClusterNodeList() {
		synchronized (nodeMap) {
			// Callers get the same list until membership changes; it is then replaced, never
			// mutated, so callers can iterate it outside the lock.
			if (clusterNodeList != null) {
				return clusterNodeList;
			}

			List<KscfClusterNode> clusterNodeList2 = new ArrayList<KscfClusterNode>();
			Set entrySet = nodeMap.entrySet();
			Iterator iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				clusterNodeList2.add((KscfClusterNode) mapEntry.getValue());
			}

			clusterNodeList = clusterNodeList2;
		}

		return clusterNodeList;
	}

	public boolean hasMember() {
		if (nodeMap.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	/**
	 * Appends with no separator: starting from null, "A[1]" then "B[2]" gives "A[1]B[2]".
	 */
	public String addNodeType(String nodeType2) {
		BcLogUtil.debug("addNodeType:nodeType2=" + nodeType2);
		if (nodeType == null) {
			nodeType = "";
		}
		nodeType = nodeType + nodeType2;
		return nodeType;
	}

	/**
	 * Only refreshes nodes already added through `addClusterNode`; unknown ids are just logged.
	 */
	public void heartBeatRecieve(String clusterNodeId) {
		synchronized (nodeMap) {
			KscfClusterNode clusterNode = nodeMap.get(clusterNodeId);
			if (clusterNode != null) {
				clusterNode.lasrHeartBeat = System.currentTimeMillis();
			} else {
				BcLogUtil.warning("cluster heartBeatRecieve error clusterNodeId=" + clusterNodeId);
			}
		}
	}

	/**
	 * Broadcasts the current node type; does nothing when no sender was created in `init`.
	 */
	public void notifyNodeType() throws Exception {
		Object[] dataArray = { nodeType };
		if (multicastSender != null) {
			// event code of the node type notification
			multicastSender.send(51, dataArray);
		}
	}

	/**
	 * Returns -1 when `srcStr` is empty or `type` is absent. For "A[3]B[7]" with type "B": pos1=4,
	 * the next "]" is at 7, and substring(4+1+1, 7) gives "7". The +1 skips the "[".
	 */
	public int extractNo(String srcStr, String type) {
		BcLogUtil.debug("extractNo:srcStr=" + srcStr + " type=" + type);
		int psNo = -1;
		if (BcStringUtil.isEmpty(srcStr)) {
			return psNo;
		}
		int pos1 = srcStr.indexOf(type);
		if (pos1 >= 0) {
			int pos2 = srcStr.indexOf("]", pos1);
			psNo = BcNumberUtil.parseInteger(srcStr.substring(pos1 + type.length() + 1, pos2));
		}
		BcLogUtil.debug("extractNo:psNo=" + psNo);
		return psNo;
	}

	/**
	 * Result is false only if some node's number for `type` is positive and smaller than `psNo`.
	 * An equal number is logged as an error but does not change the result.
	 */
	public boolean isMostYong(String type, int psNo) {
		BcLogUtil.debug("isMostYong:type=" + type + " psNo=" + psNo);
		boolean resValue = true;
		List<KscfClusterNode> clusterNodeList2 = getClusterNodeList();
		for (int i = 0; i < clusterNodeList2.size(); i++) {
			KscfClusterNode clusterNode = clusterNodeList2.get(i);
			int psNo2 = extractNo(clusterNode.type, type);
			if (psNo2 > 0 && psNo2 < psNo) {
				resValue = false;
				break;
			} else if (psNo2 == psNo) {
				BcLogUtil.error("cluster error:1021");
			}
		}
		BcLogUtil.debug("isMostYong:resValue=" + resValue);
		return resValue;
	}

	/**
	 * Matches by substring and returns the first hit in `HashMap` iteration order, so with several
	 * matches the choice is not fixed.
	 */
	public KscfClusterNode searchNodeType(String nodoType2) {
		List<KscfClusterNode> clusterNodeList2 = getClusterNodeList();
		for (int i = 0; i < clusterNodeList2.size(); i++) {
			KscfClusterNode clusterNode = clusterNodeList2.get(i);
			if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
				return clusterNode;
			}
		}
		return null;
	}

	public int countNodeType(String nodoType2) {
		int cnt = 0;
		List<KscfClusterNode> clusterNodeList2 = getClusterNodeList();
		for (int i = 0; i < clusterNodeList2.size(); i++) {
			KscfClusterNode clusterNode = clusterNodeList2.get(i);
			if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * -1 when no node of that type carries a number.
	 */
	public int getNodeTypeMaxNo(String nodoType2) {
		int psNo1 = -1;
		List<KscfClusterNode> clusterNodeList2 = getClusterNodeList();
		for (int i = 0; i < clusterNodeList2.size(); i++) {
			KscfClusterNode clusterNode = clusterNodeList2.get(i);
			if (clusterNode.type != null && clusterNode.type.indexOf(nodoType2) >= 0) {
				int psNo2 = extractNo(clusterNode.type, nodoType2);
				if (psNo2 > psNo1) {
					psNo1 = psNo2;
				}
			}
		}
		return psNo1;
	}

	public void notifyNodeRemoved(KscfClusterNode clusterNode) {
		// Iterates an array copy, so a handler may register or unregister during its callback.
		KscfClusterEventHandler[] clusterEventHandlers = clusterEventHadlerList.toArray(new KscfClusterEventHandler[0]);
		for (int i = 0; i < clusterEventHandlers.length; i++) {
			clusterEventHandlers[i].nodeRemoved(clusterNode);
		}
	}

	public void addClusterEventHandler(KscfClusterEventHandler eventHandler) {
		synchronized (clusterEventHadlerList) {
			clusterEventHadlerList.add(eventHandler);
		}
	}

	public void removeClusterEventHandler(KscfClusterEventHandler eventHandler) {
		synchronized (clusterEventHadlerList) {
			clusterEventHadlerList.remove(eventHandler);
		}
	}

	public void heartBeatCheck() {
		long now = System.currentTimeMillis();
		List<KscfClusterNode> clusterNodeList2 = getClusterNodeList();
		for (int i = 0; i < clusterNodeList2.size(); i++) {
			KscfClusterNode clusterNode = clusterNodeList2.get(i);
			// For example, with a `dropTime` of 5000, a node last heard 6000 ms ago is removed.
			if (now - clusterNode.lasrHeartBeat >= dropTime) {
				KscfClusterNode clusterNode2;
				// Removal happens under the lock, but handlers are notified after it is released.
				synchronized (nodeMap) {
					clusterNode2 = nodeMap.remove(clusterNode.id);
					if (clusterNode2 != null) {
						clusterNodeList = null;
					}
				}
				if (clusterNode2 != null) {
					BcLogUtil.info("heartBeatCheck:down nodeId=" + clusterNode2.id);
					notifyNodeRemoved(clusterNode2);
				} else {
					// Logged when the node was already gone from the map by the time of removal.
					BcLogUtil.error("cluster error:2011");
				}
			}
		}
	}

	protected class FwHeartBeatTask extends ScfTimerTask {

		/**
		 * Runs on its own `Timer` thread and reaches the outer controller's sender and node id.
		 */
		@Override
		protected void run2() throws Exception {
			// event code of the heartbeat message
			getSender().send(61, getNodeId());
		}
	}

	/**
	 * Runs `heartBeatCheck` on a separate `Timer`, independent of the send task.
	 */
	protected class FwHeartBeatCheckTask extends ScfTimerTask {

		@Override
		protected void run2() throws Exception {
			heartBeatCheck();
		}
	}
}
