/*
 * Reads and writes terminal records in the tmnl_terminal table for one process and keeps a
 * per-process cache of loaded terminals keyed by data id. Reads resolve a terminal id to its
 * newest object id, then select that object's common columns followed by six terminal columns in a
 * fixed order. Updates and deletes drop the cache entry first or last, and a multicast message
 * named removeTerminalCash drops an entry on behalf of another node. Lookups by code, name, native
 * id or IP address return the first matching id or -1, and a domain id above zero narrows them to
 * that domain. All SQL is built as strings and run on a statement from the session's connection
 * that is closed in a finally block.
 */
package ext.module.tmnl.dao;

import ext.base.core.BcInteger;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.context.SqlContext;
import ext.module.tmnl.model.TmnlTerminal;
import ext.scf.common.ScfConstants;
import ext.scf8.cluster.controller.KscfMulticastData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TmnlTerminalDAO extends OrmAbstractDAO{
	/**
	 * The holder class is loaded only on the first getInstance() call, so the single instance is
	 * created lazily and exactly once by class initialization.
	 */
	private static final class SingletonHolder {
		private static final TmnlTerminalDAO instance = new TmnlTerminalDAO(); 
	}
	
	public static TmnlTerminalDAO getInstance() {
		return SingletonHolder.instance; 
	}
	
	private TmnlTerminalDAO() {
		super();
	}

	/**
	 * Filled by getTerminal(DtsSession, int) on a miss and emptied one entry at a time by
	 * removeTerminalCash; absent ids are never stored.
	 */
	private Map<Integer, TmnlTerminal> dataIdMap = new HashMap<>();
	

	/**
	 * The payload must be an Object[] whose first element names the operation and whose second is
	 * the terminal id; any other name raises an exception carrying that name.
	 */
	public void multicastPacketReceived(KscfMulticastData multicastData, Object dataObject) throws Exception {
		Object[] dataArray = (Object[])dataObject;
		String methodName = dataArray[0].toString();
		BcLogUtil.debug("multicastPacketReceived.methodName=" + methodName);
		if (BcStringUtil.equals(methodName, "removeTerminalCash")) {	
			// Unboxing an Object to int requires an Integer here; any other type fails with a
			// ClassCastException.
			int terminalId = (int)dataArray[1];
			removeTerminalCash(terminalId, false);
		} else {
			throw new Exception("multicastPacketReceived.methodName=" + methodName);
		}
	}

	public void removeTerminalCash(int terminalId, boolean doNitify) throws Exception {
		dataIdMap.remove(terminalId);
	}

	public int putTerminal(DtsSession dtsSession, TmnlTerminal terminal) throws Exception {
		int returnValue = 0;
		// Evicting before the write means the next getTerminal call reloads the row from the
		// database.
		removeTerminalCash(terminal.getDataId(), true);
		returnValue = putTerminal2(dtsSession, terminal);
		return returnValue;
	}

	/**
	 * Persists without touching the cache, so callers that need eviction go through putTerminal.
	 * The returned value is the terminal's data id, not an updated row count.
	 */
	public int putTerminal2(DtsSession dtsSession, TmnlTerminal terminal) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		String tableName = "tmnl_terminal";
		// Runs the persistence pre-step before the UPDATE text is built.
		OrmPersistenceUtil.putPreTrans(dtsSession, terminal, tableName);
		String query = new StringBuilder()
				.append(" UPDATE " + tableName + " SET")
				.append(getPersistenceProxy().createCommonSetPhrase(sqlContext, terminal))
				.append(",native_id=" + sqlContext.toSet(terminal.nativeId))
				.append(",terminal_type_id=" + sqlContext.toSet(terminal.terminalTypeId))
				.append(",code=" + sqlContext.toSet(terminal.code))
				.append(",name=" + sqlContext.toSet(terminal.name))
				.append(",ip_address=" + sqlContext.toSet(terminal.ipAddress))
				.append(",person_id=" + sqlContext.toSet(terminal.personId))
				.append(getPersistenceProxy().createWhereClause(terminal))
				.toString();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			stmt.executeUpdate(query);
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return terminal.getDataId();
	}

	/**
	 * Logically deletes the terminal row, deletes its properties, then evicts the cache entry; the
	 * result is whatever the logical delete reports.
	 */
	public int deleteTerminal(DtsSession dtsSession, int terminalId) throws Exception {
		int returnValue = 0;
		returnValue = getPersistenceProxy().logicalDeleteByDataId(dtsSession, "tmnl_terminal", terminalId);
		TmnlTerminalPropertyDAO.getInstance().deleteProperties(dtsSession, terminalId);
		removeTerminalCash(terminalId, true);
		return returnValue;
	}

	/**
	 * Physically deletes every terminal in the domain along with its properties and cache entry,
	 * returning how many ids were read. Unlike the lookups, the domain filter is applied even when
	 * domainId is 0.
	 */
	public int deleteTerminalByDomainId(DtsSession dtsSession, int domainId) throws Exception {
		dtsSession.getSqlContext();
		int returnValue = 0;
		String query = " SELECT id FROM tmnl_terminal WHERE sy_domain_id=" + domainId;
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				int terminalId = rs.getInt(1);
				returnValue++;
				getPersistenceProxy().physicalDeleteByDataId(dtsSession, "tmnl_terminal", terminalId);
				TmnlTerminalPropertyDAO.getInstance().deleteProperties(dtsSession, terminalId);
				removeTerminalCash(terminalId, true);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * Fills the caller's terminal from the row with this object id and returns true; when no row
	 * matches it returns false and leaves the object unchanged.
	 */
	public boolean getTerminalByObjectId(DtsSession dtsSession, int objectId, TmnlTerminal terminal) throws Exception {
		dtsSession.getSqlContext();
		boolean returnValue = false;
		String query = new StringBuilder()
				.append(" SELECT")
				.append(getPersistenceProxy().createCommonSelectPhrase(TmnlTerminal.class))
				.append(",native_id")
				.append(",terminal_type_id")
				.append(",code")
				.append(",name")
				.append(",ip_address")
				.append(",person_id")
				.append(" FROM")
				.append(" tmnl_terminal")
				.append(getPersistenceProxy().createObjectIdWhereClause(objectId))
				.toString();
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				// One shared column index is advanced by the common reader and then by each
				// getter, so the getters must stay in the same order as the SELECT list above.
				BcInteger columnIndex = new BcInteger();
				getPersistenceProxy().transResultset(dtsSession, rs, columnIndex, terminal);
				terminal.nativeId = rs.getString(columnIndex);
				terminal.terminalTypeId = rs.getInt(columnIndex);
				terminal.code = rs.getString(columnIndex);
				terminal.name = rs.getString(columnIndex);
				terminal.ipAddress = rs.getString(columnIndex);
				terminal.personId = rs.getInt(columnIndex);
				returnValue = true;
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	public boolean getTerminal(DtsSession dtsSession, int terminalId, TmnlTerminal terminal) throws Exception {
		// A terminal id can map to several object ids; only the newest one is read.
		int objectId = getPersistenceProxy().getObjectIdNewest(dtsSession, "tmnl_terminal", terminalId);
		return getTerminalByObjectId(dtsSession, objectId, terminal);
	}

	/**
	 * On a hit the cached instance itself is returned, so every caller shares one object. On a
	 * miss the row is loaded and stored under its own data id, while a missing terminal returns
	 * null and is queried again on every call.
	 */
	public TmnlTerminal getTerminal(DtsSession dtsSession, int terminalId) throws Exception {
		TmnlTerminal terminal = dataIdMap.get(terminalId);
		if (terminal == null) {
			terminal = getTerminal2(dtsSession, terminalId);
			if (terminal == null) return null;
			dataIdMap.put(terminal.getDataId(), terminal);
			return terminal;
		} else {
			return terminal;
		}
	}

	/**
	 * Always reads from the database and never consults or fills the cache.
	 */
	public TmnlTerminal getTerminal2(DtsSession dtsSession, int terminalId) throws Exception {
		TmnlTerminal terminal = new TmnlTerminal();
		if (getTerminal(dtsSession, terminalId, terminal)) {
			return terminal;
		} else {
			return null;
		}
	}

	/**
	 * Returns the id of the first matching row, or -1 when none match. For example, domainId 0
	 * searches every domain, while domainId 5 adds the condition sy_domain_id=5.
	 */
	public int getTerminalIdByCode(DtsSession dtsSession, int domainId, String terminalCode) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int returnValue = -1;
		String query = new StringBuilder()
				.append(" SELECT id FROM " + ScfConstants.toValidViewName_OLD("tmnl_terminal") + " WHERE")
				.append(" code" + sqlContext.toCondition_string("=", terminalCode))
				.toString();
		if (domainId > 0) {
			query += " AND " + "sy_domain_id" + "=" + domainId;
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				returnValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * When no code matches, -1 is passed on to the cached getTerminal lookup.
	 */
	public TmnlTerminal getTerminalByCode(DtsSession dtsSession, int domainId, String terminalCode) throws Exception {
		int terminalId = getTerminalIdByCode(dtsSession, domainId, terminalCode);
		return getTerminal(dtsSession, terminalId);
	}

	/**
	 * Same pattern as the code lookup, matching on the name column.
	 */
	public int getTerminalIdByName(DtsSession dtsSession, int domainId, String terminalName) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int returnValue = -1;
		String query = new StringBuilder()
				.append(" SELECT id FROM " + ScfConstants.toValidViewName_OLD("tmnl_terminal") + " WHERE")
				.append(" name" + sqlContext.toCondition_string("=", terminalName))
				.toString();
		if (domainId > 0) {
			query += " AND " + "sy_domain_id" + "=" + domainId;
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				returnValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * Same pattern as the code lookup, matching on the native_id column.
	 */
	public int getTerminalIdByNativeId(DtsSession dtsSession, int domainId, String nativeId) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int returnValue = -1;
		String query = new StringBuilder()
				.append(" SELECT id FROM " + ScfConstants.toValidViewName_OLD("tmnl_terminal") + " WHERE")
				.append(" native_id" + sqlContext.toCondition_string("=", nativeId))
				.toString();
		if (domainId > 0) {
			query += " AND " + "sy_domain_id" + "=" + domainId;
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				returnValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * Same pattern as the code lookup, matching on the ip_address column.
	 */
	public int getTerminalIdByIpAddress(DtsSession dtsSession, int domainId, String ipAddress) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		int returnValue = -1;
		String query = new StringBuilder()
				.append(" SELECT id FROM " + ScfConstants.toValidViewName_OLD("tmnl_terminal") + " WHERE")
				.append(" ip_address" + sqlContext.toCondition_string("=", ipAddress))
				.toString();
		if (domainId > 0) {
			query += " AND " + "sy_domain_id" + "=" + domainId;
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			if (rs.next()) {
				returnValue = rs.getInt(1);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * Appends to the caller's list without clearing it and returns true when at least one id was
	 * read. Each entry comes from the cached getTerminal, so an entry is null when no row is found
	 * for that id.
	 */
	public boolean getTerminalList(DtsSession dtsSession, int domainId, List<TmnlTerminal> terminalList) throws Exception {
		dtsSession.getSqlContext();
		boolean returnValue = false;
		String query = new StringBuilder()
				.append(" SELECT id FROM")
				.append(" " + ScfConstants.toValidViewName_OLD("tmnl_terminal"))
				.toString();
		if (domainId > 0) {
			query += " WHERE sy_domain_id=" + domainId;
		}
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		try {
			SqlResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				returnValue = true;
				TmnlTerminal terminal = getTerminal(dtsSession, rs.getInt(1));
				terminalList.add(terminal);
			}
			rs.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return returnValue;
	}

	/**
	 * Wraps the appending variant with a fresh list, so an empty list means no terminals matched.
	 */
	public List<TmnlTerminal> getTerminalList(DtsSession dtsSession, int domainId) throws Exception {
		List<TmnlTerminal> terminalList = new ArrayList<TmnlTerminal>();
		getTerminalList(dtsSession, domainId, terminalList);
		return terminalList;
	}
}
