/*
 * Holds select queries keyed by string and control-unit lists keyed by select context id.
 */
package ext.module.xdts.fx;

import ext.lib.sql.model.SqlSelectQuery;

import java.util.List;
import java.util.Map;

public class XdtsFxCondition {
	public Map<String, SqlSelectQuery> selectQueryMap;
	public Map<Integer, List<XdtsControlUnit>> controlUnitMap1; // key is selectContext->id.
	SqlSelectQuery selectQuery;
}
