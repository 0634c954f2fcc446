/*
 * Base for remotely invoked objects: it reports the objectPoolEnabled flag, which is false unless
 * a subclass sets it and which decides whether instances are pooled.
 */
package ext.lib.rmi.rmo;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.common.RmiRemoteObject;

// RMOの基底クラス

public abstract class RmiAbstractRMO<T> extends BcLoggableObject implements
		RmiRemoteObject {

	protected boolean objectPoolEnabled = false;

	public RmiAbstractRMO() {
	}

	@Override
	public boolean objectPoolEnabled() throws Exception {
		return this.objectPoolEnabled;
	}
}
