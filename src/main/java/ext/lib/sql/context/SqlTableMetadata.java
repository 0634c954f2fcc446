package ext.lib.sql.context;

import java.io.Serializable;

/**
 * {@link java.sql.DatabaseMetaData#getTables} の 1 行分の情報。RMI で送られる。
 */
public class SqlTableMetadata implements Serializable {
	private static final long serialVersionUID = -2690817453907285713L;
	public String TABLE_CAT;
	public String TABLE_SCHEM;
	public String TABLE_NAME;
	public String TABLE_TYPE;
	public String REMARKS;
	public String TYPE_CAT;
	public String TYPE_SCHEM;
	public String TYPE_NAME;
	public String SELF_REFERENCING_COL_NAME;
	public String REF_GENERATION;
}
