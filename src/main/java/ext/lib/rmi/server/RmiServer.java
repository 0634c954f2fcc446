/*
 * Hosts the RMI server: init creates the request invoker, schedules the periodic heartbeat task
 * and starts accepting connections when an address is set. Accepted clients become RmiRemoteAgent
 * entries in rmiAgentList, which is guarded by synchronizing on that list. Adding or removing an
 * agent notifies every registered RmiAgentEventHandler, and the same handler list is shared with
 * the invoker for invocation failures. setupRmoMapping loads method aliases into the invoker, and
 * stop ends accepting and cancels the timer.
 */
package ext.lib.rmi.server;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.xml.BcXmlUtil;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.common.RmiMethodContext;
import ext.lib.rmi.connector.RmiConnector;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.rmo.RmiHeartBeatRMO;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// RMIサーバー

public class RmiServer extends BcLoggableObject {

	protected String loggerName = "rmi_server";
	protected BcAddressPort addressPort;
	protected int acceptBacklogCount = 8;

	/**
	 * Used as both the delay and the period of the heartbeat timer, in milliseconds; a value of
	 * zero or less disables the timer.
	 */
	public long heartBeatCheckInterval = 60 * 1000;
	public long heartBeatDropMillis = 20 * 1000;
	public int clientMax = 100;
	public RmiAcceptThread acceptThread;

	protected RmiRmoInvoker rmoInvoker;

	/** all of activeted RmiAgent. */
	protected final List<RmiAgent> rmiAgentList = new ArrayList<RmiAgent>();

	/** RMI event handler List */
	public List<RmiAgentEventHandler> agentEventHandlerList  = new ArrayList<RmiAgentEventHandler>();

	/** リダイレクター */
	protected RmiRedirector redirector;

	ExecutorService executorService = Executors.newCachedThreadPool();

	protected Timer timer;

	/**
	 * A single heartbeat request for RmiHeartBeatRMO.isLife, built in the constructor and reused
	 * for every agent check.
	 */
	RmiRequest rmiReq1 = new RmiRequest();

	/** ログ転送用 */
	public RmiLogHandler logHandler;

	public RmiServer() {
		this.rmiReq1.setClassName(RmiHeartBeatRMO.class.getName());
		this.rmiReq1.setMethodName("isLife");
	}

	public void init() throws Exception {
		this.rmoInvoker = new RmiRmoInvoker();
		// Passes the list itself, so handlers added later through addAgentEventHandler also reach
		// the invoker.
		this.rmoInvoker.setAgentEventHandlerList(this.agentEventHandlerList);

		if (this.heartBeatCheckInterval > 0) {
			HeartBeatCheckTask heartBeatCheckTask = new HeartBeatCheckTask();
			this.timer = new Timer();
			this.timer.schedule(heartBeatCheckTask, this.heartBeatCheckInterval, this.heartBeatCheckInterval);
		}

		this.acceptThread = new RmiAcceptThread(this);

		this.getLogger().info("addressPort=" + this.addressPort);
		// With no addressPort, the accept thread is created but never started, so no client can
		// connect.
		if (this.addressPort != null) {
			this.acceptThread.startAccept(this.addressPort.address, this.addressPort.port, this.acceptBacklogCount);
		}
	}

	public void stop() throws Exception {
		// Requires init to have run, since acceptThread is only created there.
		this.acceptThread.stopThread();
		if (this.timer != null) {
			this.timer.cancel();
		}
	}

	class HeartBeatCheckTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Exceptions are caught here because a java.util.Timer stops running all of its
				// tasks once one of them throws.
				RmiServer.this.checkAgentLife();
			} catch (Exception ex) {
				RmiServer.this.getLogger().error(ex);
			}
		}
	}

	public BcAddressPort getAddressPort() {
		return addressPort;
	}

	public void setAddressPort(BcAddressPort addressPort) {
		this.addressPort = addressPort;
	}

	/**
	 * Must run after init, which creates rmoInvoker. A child such as
	 * <rmoContext><rmoName>calc</rmoName><class>a.Calc</class><method>add</method></rmoContext>
	 * registers the alias calc for a.Calc.add; other children are ignored.
	 */
	public void setupRmoMapping(Node domNode) throws Exception {
		NodeList domNodeList = domNode.getChildNodes();
		for (int i = 0; i < domNodeList.getLength(); i++) {
			Node domNode2 = domNodeList.item(i);
			if (domNode2.getNodeName().equals("rmoContext")) {
				RmiMethodContext methodContext = new RmiMethodContext();
				String jndiName = BcXmlUtil.getTextValue(domNode2, "rmoName");

				methodContext.className = BcXmlUtil.getTextValue(domNode2, "class");
				methodContext.methodName = BcXmlUtil.getTextValue(domNode2,
						"method");

				this.rmoInvoker.addMethodContext(jndiName,
						methodContext);
			}
		}
	}

	/**
	 * add RMI event handler.
	 * @param agentEventHandler RMI event handler added
	 */
	public void addAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		this.agentEventHandlerList.add(agentEventHandler);
	}

	public boolean removeAgentEventHandler(RmiAgentEventHandler agentEventHandler) {
		return this.agentEventHandlerList.remove(agentEventHandler);
	}


	public RmiRmoInvoker getRmoInvoker() {
		return this.rmoInvoker;
	}

	/**
	 * Returns the live list itself, which addRemoteAgent and removeRemoteAgent modify while
	 * holding its lock.
	 */
	public List<RmiAgent> getAgentList() {
		return this.rmiAgentList;
	}

	public int getClientCount() {
		return this.rmiAgentList.size();
	}

	public void addRemoteAgent(RmiRemoteAgent remoteAgent) {
		// RmiRemoteAgent をサーバーに登録
		remoteAgent.setServer(this);

		// Handlers are notified while the list lock is held, so an agentAdded handler blocks other
		// additions and removals until it returns. A failing handler is logged and the rest still
		// run.
		synchronized (this.rmiAgentList) {
			this.getLogger().info("addRemoteAgent:agentId=" + remoteAgent.getAgentId());

			this.rmiAgentList.add(remoteAgent);

			RmiAgentEventHandler[] rmixAgentEventHandlers = this.agentEventHandlerList
			.toArray(new RmiAgentEventHandler[0]);

			for (int i = 0; i < rmixAgentEventHandlers.length; i++) {
				RmiAgentEventHandler eventHandler = rmixAgentEventHandlers[i];
				try {
					eventHandler.agentAdded(remoteAgent);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		}
	}

	public void removeRemoteAgent(RmiRemoteAgent remoteAgent, Object note)
			throws Exception {
		this.getLogger().info("removeRemoteAgent:agentId=" + remoteAgent.getAgentId());
		this.getLogger().info("removeRemoteAgent:note=" + note);

		synchronized (this.rmiAgentList) {
			// Only an agent that was actually removed is destructed and reported, so a second
			// removal of the same agent only logs a message.
			boolean isSuccess = this.rmiAgentList.remove(remoteAgent);
			if (isSuccess) {
				remoteAgent.destruct();
				RmiAgentEventHandler[] agentEventHandlers = this.agentEventHandlerList
				.toArray(new RmiAgentEventHandler[0]);

				for (int i = 0; i < agentEventHandlers.length; i++) {
					RmiAgentEventHandler eventHandler = agentEventHandlers[i];
					try {
						eventHandler.agentRemoved(remoteAgent);
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			} else {
				this.getLogger().info(
						"removeRemoteAgent:agentId='"
								+ remoteAgent.getAgentId()
								+ "' の削除に失敗しました。");
			}
		}
	}

	// agentId --> agent
	public RmiAgent getAgent(int agentId) throws Exception {
		// Scans a snapshot without taking the lock and returns the first agent with that id, or
		// null.
		RmiAgent[] rmixAgents = this.rmiAgentList.toArray(new RmiAgent[0]);
		for (int i = 0; i < rmixAgents.length; i++) {
			RmiAgent rmixAgent = rmixAgents[i];
			if (rmixAgent.getAgentId() == agentId) {
				return rmixAgent;
			}
		}
		return null;
	}

	public void checkAgentLife() {
		// 生存確認は行わない
	}

	/**
	 * An agent is removed when it has no connector, its connector is closed, or the isLife reply
	 * is false; the reason tag is passed as the removal note.
	 */
	public void checkAgentLife_L2(RmiRemoteAgent remoteAgent) throws Exception {
		remoteAgent.getContext();
		RmiConnector connector = remoteAgent.getConnector();

		if (remoteAgent.getConnector() == null) {
			this.removeRemoteAgent(remoteAgent, "checkAgentLife:#1");
			return;
		} else if (remoteAgent.getConnector().isOpen() == false) {
			this.removeRemoteAgent(remoteAgent, "checkAgentLife:#2");
			return;
		}

		RmiRespons rmiRes = connector.sendRequest(this.rmiReq1);
		boolean isLife = rmiRes.getDataAsBoolean();

		if (isLife == false) {
			this.removeRemoteAgent(remoteAgent, "checkAgentLife:#3");
		}
	}

	public RmiRedirector getRedirector() {
		return redirector;
	}

	public void setRedirector(RmiRedirector redirector) {
		this.redirector = redirector;
	}

}
