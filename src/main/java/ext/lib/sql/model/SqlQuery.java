/*
 * Lets a query model report whether it refers to a named table.
 */
package ext.lib.sql.model;

public interface SqlQuery {
	abstract boolean usingTable(String tableName);
}
