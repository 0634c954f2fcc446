package ext.lib.rmi.client;

import ext.lib.rmi.agent.RmiAgent;

/**
 * クライアント側のエージェント。
 */
public interface RmiLocalAgent extends RmiAgent {

	public void open() throws Exception;

	public boolean isOpen() throws Exception;

	public void close() throws Exception;
}
