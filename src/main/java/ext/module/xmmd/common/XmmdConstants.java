/*
 * Holds shared constants for the metadata module: table and column names, edit-mode codes, and a
 * list of every JDBCType. That list translates between a list position and a JDBC type number in
 * both directions. Each TableColmnName constant carries its "table.column" text in value.
 */
package ext.module.xmmd.common;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.List;

final public class XmmdConstants {

	private XmmdConstants() {
	}
	
    public enum TableColmnName {
    	xmmd_model__schema_id("xmmd_model.schema_id"), 
    	xmmd_model__table_name("xmmd_model.table_name"),
    	xmmd_field__column_name("xmmd_field.column_name");

        public final String value;

        private TableColmnName(String value) {
            this.value = value;
        }

    }
    
    public final static String TBNM_property = "z901_property";
    public final static int PROPITID_moduleEnabled = 1;
    public final static String frwk_model_id = "frwk_model.id";
    
	public final static int MODE_unknown = -1;
	public final static int MODE_add = 1;
	public final static int MODE_update = 2;
	public final static int MODE_delete = 3;
	
    public final static String TBNM_mmd_model = "xmmd_model";
    public final static String TBNM_mmd_field = "xmmd_field";
    public final static String TBNM_mmd_index = "xmmd_index";
    public final static String TBNM_mmd_index_field = "xmmd_index_field";
	
	/**
	 * Filled once in enum declaration order, so positions match JDBCType.values(); position 0 is
	 * BIT.
	 */
	public static final List<JDBCType> sqlTypeList = new ArrayList<JDBCType>();
	static {
		for (JDBCType jdbcType : JDBCType.values()) {
			sqlTypeList.add(jdbcType);
		}
	}
    
	/**
	 * There is no range check, so an index outside the list throws IndexOutOfBoundsException.
	 * Index 0 gives Types.BIT, which is -7.
	 */
	public static int indexToSqlTypeId(int index) {
		JDBCType jdbcType = XmmdConstants.sqlTypeList.get(index);
		return jdbcType.getVendorTypeNumber();
	}

	/**
	 * A linear search that returns the first matching position, or -1 when no JDBCType has that
	 * number. For example, Types.VARCHAR returns VARCHAR's position in the list.
	 */
	public static int sqlTypeIdToIndex(int jdbcTypeId) {
		for (int i = 0; i < XmmdConstants.sqlTypeList.size(); i++) {
			JDBCType jdbcType = XmmdConstants.sqlTypeList.get(i);
			if (jdbcTypeId == jdbcType.getVendorTypeNumber().intValue()) {
				return i;
			}
		}
		return -1;
	}
	
}
