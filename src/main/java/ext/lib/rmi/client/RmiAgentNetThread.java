/*
 * Background thread that connects an agent to a remote host over a socket, walking a table of
 * candidate addresses. When no current address is set, run2 picks the next table row and tries it.
 * On success it marks the agent open and suspends itself; on failure without retry it clears the
 * address so a later pass moves on. doConnectL1 loops over attempts, doConnectL2 opens the socket
 * and hands it to the versioned handler, and findAddress reads the table. Running out of rows or
 * retries ends the process with System.exit.
 */
package ext.lib.rmi.client;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcThread;
import ext.base.util.BcWords;
import ext.lib.awt.AwtUtil;
import ext.lib.rmi.model.RmiNetConfig;
import ext.scf.swg.EswgCennectMonitorPanel;

import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.ServerException;

import javax.swing.JOptionPane;

public class RmiAgentNetThread extends BcThread {

	private BcLogger logger;

	protected RmiAgentNet rmiAgentNet;
	protected RmiNetConfig rmiNetConfig;

	/** リモートホストを巡回するための行ID */
	private int addressRowId = -1;

	private EswgCennectMonitorPanel cennectMonitorPanel;

	public RmiAgentNetThread(RmiAgentNet rmiAgentNet) throws Exception {
		super();

		this.rmiAgentNet = rmiAgentNet;
		this.rmiNetConfig = rmiAgentNet.getNetConfig();

		setPriority(Thread.MIN_PRIORITY);

		setLogger(BcLogUtil.getDefaultLogger());
	}

	@Override
	public BcLogger getLogger() {
		return logger;
	}

	@Override
	public void setLogger(BcLogger logger) {
		this.logger = logger;
	}

	@Override
	protected void run2() throws Exception {

		logger.debug("rmiNetConfig.currentRemoteHostAddressPort=" + rmiNetConfig.currentRemoteHostAddressPort);

		// An address that is already set is retried under connectRetryCountMax. A freshly picked
		// one runs with doRetry false, which gives it two attempts before the next row.
		boolean doRetry = true;
		if (rmiNetConfig.currentRemoteHostAddressPort == null) {
			addressRowId++;
			BcAddressPort addressPort = findAddress();
			if (addressPort == null) {
				String msg = "リモートホスト巡回上限 に達しました。addressRowId=" + addressRowId;
				getLogger().info(msg);

				if (AwtUtil.isGuiEnabled()) {
					JOptionPane.showMessageDialog(null, msg, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
				}
				System.exit(0);
			}
			rmiNetConfig.currentRemoteHostAddressPort = addressPort;
			logger.info(rmiNetConfig.currentRemoteHostAddressPort.toString());
			doRetry = false;
		}

		// The panel must exist before doConnectL1, which writes its status field whenever the GUI
		// is enabled.
		if (AwtUtil.isGuiEnabled()) {
			if (cennectMonitorPanel == null) {
				cennectMonitorPanel = new EswgCennectMonitorPanel();
			}

			cennectMonitorPanel.showAsFrame();
		}

		try {
			boolean isConnected = doConnectL1(doRetry);
			if (isConnected) {
				rmiAgentNet.setOpen(true);
				suspendThread();

				StringBuilder sb = new StringBuilder();
				sb.append("address=" + rmiNetConfig.currentRemoteHostAddressPort.address);
				sb.append(" port=" + rmiNetConfig.currentRemoteHostAddressPort.port);
				String msg = sb + " への接続を完了しました。";
				logger.info(msg);

			} else {

				if (!doRetry) { // リトライする場合は次の試行はないので null にしない。
					rmiNetConfig.currentRemoteHostAddressPort = null;
				}
			}

		} catch (Exception ex) {
			// Any exception from the connect step is logged and the thread suspends, as it does
			// after a success.
			logger.error(ex);
			suspendThread();
		}

		if (cennectMonitorPanel != null) {
			cennectMonitorPanel.close();
		}

	}

	/**
	 * @param doRetry リトライするか否か
	 * @return 接続できたか否か
	 * @throws Exception
	 */
	protected boolean doConnectL1(boolean doRetry) throws Exception {

		boolean isConnected = false;
		int tryCnt = 0;
		// Each pass makes one attempt. With a limit of 3, attempts 1 to 4 run and the fourth
		// failure exits. A limit of 0 or less retries without end, sleeping
		// connectRetryIntervalMillis between tries.
		while (true) {
			tryCnt++;

			String msg = "address=" + rmiNetConfig.currentRemoteHostAddressPort.address + " port=" + rmiNetConfig.currentRemoteHostAddressPort.port + " に接続中（" + tryCnt + "）";
			getLogger().info(msg);

			if (AwtUtil.isGuiEnabled()) {
				cennectMonitorPanel.statusField.setText(msg);
			}

			try {
				doConnectL2();

				if (rmiAgentNet.timer != null) {
					rmiAgentNet.timer.cancel();
				}

				isConnected = true;
				break;
			} catch (SocketException ex) {
				// Every failure type is handled the same way: log the error and close the agent
				// before the next attempt.
				getLogger().error(ex);
				rmiAgentNet.close();
			} catch (ServerException ex) {
				getLogger().error(ex);
				rmiAgentNet.close();
			} catch (Exception ex) {
				getLogger().error(ex);
				rmiAgentNet.close();
			}

			if (doRetry) {
				if ((rmiNetConfig.connectRetryCountMax > 0) && (tryCnt > rmiNetConfig.connectRetryCountMax)) {

					msg = "接続試行回数上限 に達しました。";
					getLogger().info(msg);

					if (AwtUtil.isGuiEnabled()) {
						JOptionPane.showMessageDialog(null, msg, BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
					}

					System.exit(0);
				}

				Thread.sleep(rmiNetConfig.connectRetryIntervalMillis);

			} else {
				if (tryCnt > 1) { // リトライはしないが、次の address を試行する
					break;
				}
			}
		}

		return isConnected;
	}

	/**
	 * ソケットのコネクションを生成し、RmiAgentNetThread_xxx を重ねる。
	 * 
	 * @throws Exception
	 */
	protected void doConnectL2() throws Exception {

		Socket socket = new Socket(rmiNetConfig.currentRemoteHostAddressPort.address, rmiNetConfig.currentRemoteHostAddressPort.port);

		getLogger().debug("socket.getSoTimeout()=" + socket.getSoTimeout());

		// ID を送る
		ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
		// A fixed identifier string is serialized and flushed before the socket is passed to
		// RmiAgentNetThread_v100, which continues the connection.
		objos.writeObject("rmix_100");
		objos.flush();

		RmiAgentNetThread_v100 rmiAgentNetThread_v100 = new RmiAgentNetThread_v100(this, socket);
		rmiAgentNetThread_v100.setLogger(getLogger());
		rmiAgentNetThread_v100.doConnectL2();
	}

	/**
	 * @return 次のリモートホスト。null なら巡回終わった事を示す。
	 * @throws Exception
	 */
	protected BcAddressPort findAddress() throws Exception {

		// addressRowId starts at -1 and run2 increments it before calling here. With three rows,
		// ids 0, 1 and 2 return entries and 3 returns null; column 0 must hold a BcAddressPort.
		if (addressRowId >= rmiNetConfig.remoteHostAddressTable.getRowCount()) {
			return null;
		}
		BcAddressPort addressPort = (BcAddressPort) (rmiNetConfig.remoteHostAddressTable.getValueAt(addressRowId, 0));

		return addressPort;
	}
}
