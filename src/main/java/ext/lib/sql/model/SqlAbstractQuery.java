/*
 * Serializable base type for query models, adding no state or behaviour to SqlQuery.
 */
package ext.lib.sql.model;

import java.io.Serializable;

public abstract class SqlAbstractQuery implements SqlQuery, Serializable {
	private static final long serialVersionUID = -264479383597344163L;

}
