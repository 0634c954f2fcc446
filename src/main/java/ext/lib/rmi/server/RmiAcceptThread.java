/*
 * Opens a server socket and accepts client connections on a minimum-priority thread. startAccept
 * binds the socket, logs the endpoint and then starts the thread. Each run2 call blocks in accept
 * and hands the new socket to its own RmiAcceptThread_L2, which shares this thread's logger and
 * reaches the server through rmiServer.
 */
package ext.lib.rmi.server;

import ext.base.core.BcStringUtil;
import ext.base.net.BcNetUtil;
import ext.base.thread.BcThread;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public class RmiAcceptThread extends BcThread {

	protected RmiServer rmiServer;
	public ServerSocket serverSocket;
	public InetAddress inetAddress;

	public RmiAcceptThread(RmiServer rmiServer) throws Exception {
		super();
		this.rmiServer = rmiServer;
		this.setPriority(MIN_PRIORITY);
	}

	public void startAccept(String address, int port, int backloCount)
			throws Exception {
		if (!BcStringUtil.isEmpty(address)) {
			this.inetAddress = InetAddress.getByName(address);
			this.serverSocket = new ServerSocket(port, backloCount,	this.inetAddress);
		} else {
			// With no address given, the socket binds to the first local host address; an empty
			// list makes get(0) throw before any socket is opened.
			List<InetAddress> localHostAddressList = BcNetUtil.getLocalHostAddressList();
			this.inetAddress = localHostAddressList.get(0);
			this.serverSocket = new ServerSocket(port, backloCount, this.inetAddress);
		}

		this.getLogger().info("accept started.");
		this.getLogger().info("localHostAddress=" + this.inetAddress.getHostAddress());
		this.getLogger().info("localHostName=" + this.inetAddress.getHostName());
		this.getLogger().info("localPort=" + serverSocket.getLocalPort());
		this.getLogger().info("backlog=" + backloCount);

		this.startThread();
	}

	@Override
	protected void run2() throws Exception {
		Socket socket = this.serverSocket.accept();
		RmiAcceptThread_L2 acceptThread_L2 = new RmiAcceptThread_L2(this,
				socket);
		acceptThread_L2.setLogger(this.getLogger());
		acceptThread_L2.startThread();
	}
}
