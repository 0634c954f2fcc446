/*
 * Runs a remote request on a background thread while a socket side channel collects what a remote
 * logger sends during that call. doConnect first creates a logger handle on the server, which
 * returns a handle id and a port. It then opens a socket, sends "logger_100" and the handle id,
 * and starts ReceiveThread, which feeds received payloads into dataQueue. It also starts
 * InvokeThread, which runs rmiReq, so setRequest must be called before doConnect. When the
 * invocation ends, destruct closes the socket, removes the logger handle and stops the receiver,
 * and subclasses react through successed or exceptionOccurred.
 */
package ext.scf4.client;

import ext.base.log.BcLoggableObject;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcThread;
import ext.lib.rmi.client.RmiAgentNet;
import ext.lib.rmi.client.RmiLocalAgent;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf.rmo.ScfLoggerRMO;

import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.ServerException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ScfAbstractProcessingMonitor extends BcLoggableObject {
	protected String handleId;
	protected int port;
	protected Socket socket;
	protected long startTime;
	protected InvokeThread invokeThread;
	protected ReceiveThread receiveThread;
    protected ConcurrentLinkedQueue<Object> dataQueue = new ConcurrentLinkedQueue<>();
    protected RmiRequest rmiReq;
	protected RmiRespons rmiRes;
	
	public ScfAbstractProcessingMonitor() throws Exception {
	}
	
	protected void doConnect() {
		// rmiRes is cleared so getResponse returns null until this run's invocation completes; any
		// exception below is only logged and leaves the threads unstarted.
		startTime=System.currentTimeMillis();
		rmiRes=null;
		try {
			createLogger();
			RmiLocalAgent localAgent=ScfClientContainer.getInstance().getAgent();
			if(localAgent instanceof RmiAgentNet) {
				RmiAgentNet rmixAgentNet=(RmiAgentNet)localAgent;
				BcAddressPort addressPort=rmixAgentNet.getNetConfig().currentRemoteHostAddressPort;
				socket = new Socket(addressPort.address, addressPort.port);
			}else{
				socket=new Socket("localhost",port);
			}
			getLogger().debug("doConnect:socket="+socket);
			ObjectOutputStream objos=new ObjectOutputStream(socket.getOutputStream());
			// Flushing right after construction sends the serialization stream header, which the
			// peer's ObjectInputStream constructor waits for.
			objos.flush();
			objos.writeObject("logger_100");
			objos.flush();
			// reset clears the stream's back-reference table so every later writeObject sends the
			// object in full.
			objos.reset();
			objos.writeObject(handleId);
			objos.flush();
			objos.reset();
			// The input stream is built only after writing, because the ObjectInputStream
			// constructor blocks until the peer's header arrives.
			ObjectInputStream objis=new ObjectInputStream(socket.getInputStream());
			receiveThread=new ReceiveThread();
			receiveThread.setLogger(getLogger());
			receiveThread.start(objis);
			invokeThread=new InvokeThread();
			invokeThread.start();
		}catch (Exception ex) {
			getLogger().error(ex);
		}
	}

	/**
	 * Local rmiReq and rmiRes shadow the fields, so the monitored request and its response stay
	 * untouched.
	 */
	protected void createLogger() throws Exception {
		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(ScfLoggerRMO.class.getName());
		rmiReq.setMethodName(ScfLoggerRMO.Method.createLogger.getMethodName());
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		handleId=(String)rmiRes.getData();
		port=rmiRes.getDataAsInteger();
	}
	
	protected void removeLogger() throws Exception {
		RmiRequest rmiReq=new RmiRequest();
		rmiReq.setClassName(ScfLoggerRMO.class.getName());
		rmiReq.setMethodName(ScfLoggerRMO.Method.removeLogger.getMethodName());
		rmiReq.addData(handleId);
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	/**
	 * The handle id is added under "lhId" so the server can tie the call to this logger. destruct
	 * runs on every path before the outcome is handled. A status other than 1 throws into the
	 * generic catch, which calls destruct a second time, but then handleId and receiveThread are
	 * null and those steps are skipped.
	 */
	protected void rmoteMethodInvoke() {
		try {
			rmiReq.putData("lhId", handleId);
			rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
			destruct();
			getLogger().debug("run:rmiRes.getStatusId="+rmiRes.getStatusId());
			switch (rmiRes.getStatusId()) {
			case 1:
				successed();
				break;
			default:
				throw new Exception("Invarid rmiRes.statusId="+rmiRes.getStatusId());
			}
		}catch(ServerException ex) {
			// For a ServerException the wrapped cause, not the wrapper, is passed to
			// exceptionOccurred.
			Throwable causeThrowable=ex.getCause();
			try {
				destruct();
			}catch(Exception ex2) {
				getLogger().error(ex2);
			}
			exceptionOccurred(causeThrowable);
		}catch(Exception ex) {
			try {
				destruct();
			}catch(Exception ex2) {
				getLogger().error(ex2);
			}
			exceptionOccurred(ex);
		}
	}

	/**
	 * The command is ignored here and only the payload is queued; subclasses can override to
	 * dispatch on it.
	 */
	public void dataReceived(int command, Object data) throws Exception {
		dataQueue.add(data);
	}

	protected void successed() {
	}

	protected void exceptionOccurred(Throwable ex) {
		getLogger().error(ex);
	}

	protected void destruct() throws Exception {
		// isConnected stays true after close, so this checks whether the socket was ever
		// connected.
		if(socket.isConnected()) {
			try {
				socket.close();
			}catch(Exception ex) {
				getLogger().error(ex);
			}
		}
		if(handleId!=null) {
			try {
				removeLogger();
				// handleId is cleared only when removal succeeds, so a failed removal is retried
				// on the next destruct.
				handleId=null;
			}catch(Exception ex) {
				getLogger().error(ex);
			}
		}
		if(receiveThread!=null) {
			receiveThread.stopThread();
			receiveThread=null;
		}
		// The invoke thread is only dereferenced, not stopped, because destruct normally runs on
		// that thread, which stops itself afterwards.
		invokeThread=null;
	}

	public RmiRequest getRequest() {
		return rmiReq;
	}

	public void setRequest(RmiRequest rmiReq) {
		this.rmiReq=rmiReq;
	}

	public RmiRespons getResponse() throws Exception {
		return rmiRes;
	}

	class InvokeThread extends BcThread {

		public InvokeThread() throws Exception {
			super();
			setPriority(Thread.MIN_PRIORITY);
		}
	
		@Override
		protected void run2() throws Exception {
			rmoteMethodInvoke();
			stopThread();
		}
	}
	
	class ReceiveThread extends BcThread {

		protected ObjectInputStream objis;
		
		public ReceiveThread() throws Exception {
			super();
			setPriority(Thread.MIN_PRIORITY);
		}
	
		public void start(ObjectInputStream objis) throws Exception {
			this.objis=objis;
			startThread();
		}
	
		@Override
		protected void run2() throws Exception {
			try {
				int command=(Integer)objis.readObject();
				byte[] dataBytes=(byte[])objis.readObject();
				dataReceived(command,dataBytes);
			}catch(EOFException|SocketException e) {
				;
			}catch(Exception ex) {
				getLogger().error(ex);
				stopThread();
				try {
					objis.close();
				}catch(Exception ex2) {
					getLogger().error(ex2);
				}
			}
		}
		
	}
}
