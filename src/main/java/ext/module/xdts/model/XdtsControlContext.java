/*
 * Serializable settings for one input control in a condition form: the column and SQL type it maps
 * to, how it is shown, its size, its pattern match and the values entered.
 */
package ext.module.xdts.model;

import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XdtsControlContext implements Serializable {
    private static final long serialVersionUID = -2187176820539729259L;

    public String name;
    public XdtsConstants.ContextType contextType;
    public String tableColumnName;
    public int sqlTypeId;
    public String displayName;
    public boolean isAnd;
    public XdtsConstants.ControlType controlType;
    public int columnCount;
    public int rowCount;
    public SqlConstants.PatternMatch patternMatch;
    public String options;
    public String defaultValue;
    public String description;
    public List<String> inputValueList;
    public int displayOrder;

    public XdtsControlContext() {
        clear();
    }

    /**
     * Only inputValueList is replaced with a new empty list; every other field keeps its value, so
     * code that reuses an instance must reset the rest itself.
     */
    public void clear() {
        inputValueList = new ArrayList<String>();
    }
}
