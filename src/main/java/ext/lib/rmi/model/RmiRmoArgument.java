/*
 * Serializable argument bundle for a remote method call. It carries the agent, request and
 * response alongside the session data of its superclass.
 */
package ext.lib.rmi.model;

import ext.lib.datasource.DtsSessionArgument;
import ext.lib.rmi.agent.RmiAgent;
import ext.lib.rmi.agent.RmiAgentContext;

import java.io.Serializable;

public class RmiRmoArgument extends DtsSessionArgument implements Serializable, Cloneable {

	private static final long serialVersionUID = -8797993126616819439L;

	protected RmiAgent rmiAgent;
	protected RmiRequest rmiRequest;
	protected RmiRespons rmiRespons;

	public RmiRmoArgument() {
		super();
	}

	public RmiAgent getAgent() {
		return rmiAgent;
	}

	/**
	 * Also sets the owner to the agent context's userSummary, so rmiAgent must be non-null and
	 * have a context.
	 */
	public void setAgent(RmiAgent rmiAgent) throws Exception {
		this.rmiAgent = rmiAgent;
		RmiAgentContext agentContext = rmiAgent.getContext();
		setOwner(agentContext.userSummary);
	}

	public RmiRequest getRequest() {
		return rmiRequest;
	}

	public void setRequest(RmiRequest rmiRequest) {
		this.rmiRequest = rmiRequest;
	}

	public RmiRespons getRespons() {
		return rmiRespons;
	}

	public void setRespons(RmiRespons rmiRespons) {
		this.rmiRespons = rmiRespons;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {

		// Adds no copying of its own for the agent, request and response fields.
		RmiRmoArgument obj = (RmiRmoArgument) super.clone();

		return obj;
	}

}
