/*
 * Records RMI client connections in a database table while the application runs as a server. The
 * init method registers an agent event handler and a redirector on the shared RMI server, and
 * start deletes the connection rows stored for this server's local address and port. After that,
 * the handler writes a row when an agent's first status check arrives and stamps a disconnect time
 * when the agent is removed. The agent's hash code links those two events to the same row. The end
 * method unregisters the handler from the RMI server.
 */
package ext.scf4.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.base.net.BcAddressPort;
import ext.base.net.BcNetUtil;
import ext.base.runtime.BcRuntimeContext;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.connector.RmiObjectStreamConnector;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.server.RmiAgentEventHandler;
import ext.lib.rmi.server.RmiRemoteAgent;
import ext.lib.rmi.server.RmiServer;
import ext.scf.server.ScfAbstractServerModule;
import ext.scf.server.ScfServerContainer;
import ext.scf4.dao.ScfConnectionDAO;
import ext.scf4.model.ScfConnection;

import java.net.Socket;

public class Scf4ServerModule extends ScfAbstractServerModule {
	//############################################################################
	//# instances
	//############################################################################

	RmiAgentEventHandlerImpl rmiAgentEventHandler = new RmiAgentEventHandlerImpl();

	//############################################################################
	//# implements
	//############################################################################

	/* (非 Javadoc)
	 * @see ext.scf.server.ScfAbstractServerModule#init()
	 */
	@Override
	public void init() throws Exception {
		//サーバ段階のとき ////////////////////////////////////////////////////////
		if (AfbApplication.getInstance().isServer() == true) {
			// The RMI server comes from the shared server container, so its module must already be
			// set up before init runs in server mode.
			RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();

			// Registering the handler is what makes agentRemoved and firstStatusChecked run for
			// each agent; end removes this same instance.
			rmiServer.addAgentEventHandler(this.rmiAgentEventHandler);

			// A new redirector is created for each init call and installed on the RMI server.
			ScfRmiRedirctor rmiRedirctor = new ScfRmiRedirctor();
			rmiServer.setRedirector(rmiRedirctor);
		}//サーバ段階のとき////////////////////////////////////////////////////////
	}



	/* (非 Javadoc)
	 * @see ext.scf.server.ScfAbstractServerModule#start()
	 */
	@Override
	public void start() throws Exception {
		//サーバ段階のとき ////////////////////////////////////////////////////////
		if (AfbApplication.getInstance().isServer() == true) {
			//接続情報を全削除する ////////////////////////////////////////////////

			RmiServer rmiServer = ScfServerContainer.getInstance().rmiServerModule.getServer();
			// If the server reports no address and port, no rows are deleted.
			BcAddressPort adressPort = rmiServer.getAddressPort();
			if (adressPort != null) {
				// The session is taken from the main session factory with the module as its
				// creator, and it is destroyed in the finally block whatever the outcome.
				DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance()
						.getSessionFactoryMain();
				DtsSession dtsSession = sessionFactory.createSession(this);
				try {
					// Deletes every connection row whose local address and port match this server,
					// so the table starts with no rows for this endpoint before any agent is
					// recorded.
					ScfConnectionDAO.getInstance().deleteByLocalAddressPort(dtsSession,
							adressPort.address, adressPort.port);
					// The commit runs only after the delete returns; an exception skips it and
					// goes to the finally block.
					dtsSession.commit();
				}
				catch (Exception ex) {
					// The exception is rethrown unchanged, so start fails and the caller sees the
					// cause.
					throw ex;
				}
				finally {
					// The session is destroyed even when the delete or the commit throws.
					if (dtsSession != null) {
						//セッションを破棄する
						dtsSession.desturuct();
					}
				}
			}

			//接続情報を全削除する ////////////////////////////////////////////////
		}//サーバ段階のとき////////////////////////////////////////////////////////
	}



	/* (非 Javadoc)
	 * @see ext.scf.server.ScfAbstractServerModule#end()
	 */
	@Override
	public void end() throws Exception {
		// Skips unregistering when the container holds no RMI server module.
		if (ScfServerContainer.getInstance().rmiServerModule != null) {
			ScfServerContainer.getInstance().rmiServerModule.getServer().removeAgentEventHandler(this.rmiAgentEventHandler);
		}
	}

	//############################################################################
	//# classes
	//############################################################################

	class RmiAgentEventHandlerImpl implements RmiAgentEventHandler {
		//############################################################################
		//# methods
		//############################################################################
		/* (非 Javadoc)
		 * @see ext.lib.rmi.server.RmiAgentEventHandler#agentAdded(ext.lib.rmi.agent.RmiAgent)
		 */
		@Override
		public void agentAdded(RmiAgent rmixAgent) throws Exception {
			//何もしない
		}



		/* (非 Javadoc)
		 * @see ext.lib.rmi.server.RmiAgentEventHandler#agentRemoved(ext.lib.rmi.agent.RmiAgent)
		 */
		@Override
		public void agentRemoved(RmiAgent rmixAgent) throws Exception {
			// Opens its own session on the main factory for each removal event and destroys it in
			// the finally block.
			DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance()
					.getSessionFactoryMain();
			DtsSession dtsSession = sessionFactory.createSession(this);
			try {
				//切断日時を書き込む
				ScfConnection rmixConnection = ScfConnectionDAO.getInstance()
						.getRmiConnectionByAgentHashCode(dtsSession, rmixAgent.hashCode());
				// The row was found by the agent hash code that firstStatusChecked stored; only
				// its disconnect time changes before it is written back.
				rmixConnection.disconnectDatetime = BcTimeUtil.createCalendar();
				ScfConnectionDAO.getInstance().putEntity(dtsSession, rmixConnection);
				dtsSession.commit();
			}
			catch (Exception ex) {
				throw ex;
			}
			finally {
				//セッションを破棄する
				dtsSession.desturuct();
			}
		}



		/* (非 Javadoc)
		 * @see ext.lib.rmi.server.RmiAgentEventHandler#firstStatusChecked(ext.lib.rmi.agent.RmiAgent)
		 */
		@Override
		public void firstStatusChecked(RmiAgent rmixAgent) throws Exception {
			// Casts the agent to RmiRemoteAgent and its connector to RmiObjectStreamConnector; any
			// other type throws ClassCastException before anything is written.
			RmiRemoteAgent rmiRemoteAgent = (RmiRemoteAgent) rmixAgent;
			ScfConnection rmixConnection = new ScfConnection();
			rmixConnection.acceptDatetime = BcTimeUtil.toCalendar(rmiRemoteAgent.getContext().acceptDatetime);
			// The hash code stored here is the key agentRemoved uses later to find and close this
			// row.
			rmixConnection.agentHashCode = rmixAgent.hashCode();
			RmiObjectStreamConnector rmixConnector = (RmiObjectStreamConnector) rmiRemoteAgent
					.getConnector();
			Socket socket = rmixConnector.getSocket();
			// The local fields describe this server's end of the socket: the IP text, the resolved
			// host name and the port.
			rmixConnection.localHostAddress = socket.getLocalAddress().getHostAddress();
			rmixConnection.localHostName = socket.getLocalAddress().getHostName();
			rmixConnection.localPort = socket.getLocalPort();
			// The remote address and port are parsed from the text form of the socket's remote
			// address.
			BcAddressPort remoteAddressPort = BcNetUtil.parseAddressPort(socket.getRemoteSocketAddress()
					.toString());
			rmixConnection.remoteHostAddress = remoteAddressPort.address;
			rmixConnection.remotePort = remoteAddressPort.port;
			// The runtime context carries the client's system properties, which are copied onto
			// the row before it is saved.
			BcRuntimeContext runtimeContext = rmiRemoteAgent.getContext().getRuntimeContext();
			//ランタイムコンテキストのプロパティをコネクション情報にコピーする
			copyToClientConnection(runtimeContext, rmixConnection);
			DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance()
					.getSessionFactoryMain();
			// The row is saved and committed in its own session, separate from the removal event's
			// session.
			DtsSession dtsSession = sessionFactory.createSession(this);
			try {
				ScfConnectionDAO.getInstance().putEntity(dtsSession, rmixConnection);
				dtsSession.commit();
			}
			catch (Exception ex) {
				throw ex;
			}
			finally {
				//セッションを破棄する
				dtsSession.desturuct();
			}
		}



		/* (非 Javadoc)
		 * @see ext.lib.rmi.server.RmiAgentEventHandler#invokeException(ext.lib.rmi.model.RmiRmoArgument, java.lang.Throwable)
		 */
		@Override
		public void invokeException(RmiRmoArgument rmixArg, Throwable throwable) throws Exception {}
	}

	//############################################################################
	//# public methods
	//############################################################################

	/**
	 * ランタイムコンテキストのシステムプロパティをコネクション情報にコピーする
	 * @param runtimeContext コピー元のランタイムコンテキスト
	 * @param scfConnection コピー先のコネクション情報
	 */
	public void copyToClientConnection(BcRuntimeContext runtimeContext,
			ScfConnection scfConnection) {
		//RuntimeContextのプロパティをコピー
		scfConnection.javaVersion = runtimeContext.getSystemProperties().getProperty("java.version");
		// Each value comes from the client's system properties; Properties.getProperty returns
		// null when a key is absent, so that field stays null.
		scfConnection.osName = runtimeContext.getSystemProperties().getProperty("os.name");
		scfConnection.osVersion = runtimeContext.getSystemProperties().getProperty("os.version");
		scfConnection.osArch = runtimeContext.getSystemProperties().getProperty("os.arch");
		scfConnection.userName = runtimeContext.getSystemProperties().getProperty("user.name");
		scfConnection.userDir = runtimeContext.getSystemProperties().getProperty("user.dir");
	}
}
