/*
 * Serializable holder for the parts of one select query: its column list, from, where and having
 * elements, group and order text, parsed where clause, order indexes, control contexts, and row
 * limit and offset.
 */
package ext.module.xdts.model.v0001;

import ext.base.mmd.MmdIndex;
import ext.lib.sql.model.SqlWherecQuery;
import ext.module.xdts.model.XdtsControlContext;

import java.io.Serializable;
import java.util.List;

public class XdtsSelectContext implements Serializable{

	private static final long serialVersionUID = 6583329532768828584L;

	public int id;
	public String queryOrign;

	public List<XdtsSelectColumn> selectColumnList;
	public XdtsSelectElemet from;
	public XdtsSelectElemet whereBase;
	public String groupBy;
	public XdtsSelectElemet having;
	public String orderBy;
	
	public SqlWherecQuery wherecClauseSql;
	public List<MmdIndex> orderByList;
	
	public List<XdtsControlContext> controlContextList;
	
	public long rowLimit;
	public long rowOffset;
	
}
