/*
 * Fans XA calls out to a list of SqlConnection objects, passing prepare, commit and rollback to
 * each connection's SqlContext with the Xid's global transaction id as a string. The caller adds
 * and removes connections, and each call visits them in list order. start, end and forget do
 * nothing, and timeouts and recovery are not supported.
 */
package ext.lib.sql.xa;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class SqlXAResource implements XAResource {
	protected List<SqlConnection> connectionList = new ArrayList<>();

	public SqlXAResource() throws XAException {
		super();
	}

	public void addConnection(SqlConnection sqlConn) throws XAException {
		connectionList.add(sqlConn);
	}

	public boolean removeConnection(SqlConnection sqlConn) throws XAException {
		return connectionList.remove(sqlConn);
	}

	@Override
	public void commit(Xid xid, boolean onePhase) throws XAException {
		for (int i = 0; i < connectionList.size(); i++) {
			SqlConnection sqlConn = connectionList.get(i);
			SqlContext sqlContext = sqlConn.getSqlContext();
			try {
				if (onePhase) {
					sqlConn.commit();
				} else {
					// The id bytes become a string in the platform default charset; prepare and
					// rollback use the same conversion, so all three name the same transaction.
					sqlContext.commitPrepared(sqlConn, new String(xid.getGlobalTransactionId()));
				}
			} catch (Exception ex) {
				throw new XAException(ex.getMessage());
			}
		}
	}

	@Override
	public void end(Xid xid, int flags) throws XAException {

	}

	@Override
	public void forget(Xid xid) throws XAException {

	}

	@Override
	public int getTransactionTimeout() throws XAException {
		return -1;
	}

	@Override
	public boolean isSameRM(XAResource resource) throws XAException {
		return false;
	}

	@Override
	public int prepare(Xid xid) throws XAException {
		// XA_OK comes back only after every connection is prepared; a failure partway leaves the
		// earlier connections prepared.
		for (int i = 0; i < connectionList.size(); i++) {
			SqlConnection sqlConn = connectionList.get(i);
			SqlContext sqlContext = sqlConn.getSqlContext();
			try {
				sqlContext.prepareTransaction(sqlConn, new String(xid.getGlobalTransactionId()));
			} catch (Exception ex) {
				throw new XAException(ex.getMessage());
			}
		}
		return XAResource.XA_OK;
	}

	@Override
	public Xid[] recover(int flag) throws XAException {
		return null;
	}

	@Override
	public void rollback(Xid xid) throws XAException {
		for (int i = 0; i < connectionList.size(); i++) {
			SqlConnection sqlConn = connectionList.get(i);
			SqlContext sqlContext = sqlConn.getSqlContext();
			try {
				sqlContext.rollbackPrepared(sqlConn, new String(xid.getGlobalTransactionId()));
			} catch (Exception ex) {
				throw new XAException(ex.getMessage());
			}
		}
	}

	@Override
	public boolean setTransactionTimeout(int seconds) throws XAException {
		return false;
	}

	@Override
	public void start(Xid xid, int flags) throws XAException {

	}
}
