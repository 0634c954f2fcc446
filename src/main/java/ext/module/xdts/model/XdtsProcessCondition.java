/*
 * Serializable options for one processing run on a profile: the schema objects, output and error
 * paths, an optional query, the commit mode and the table handling flags. The constructor sets
 * append and then calls clear for the rest.
 */
package ext.module.xdts.model;

import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlDefinitionCondition;
import ext.module.xdts.common.XdtsConstants;

import java.io.Serializable;
import java.util.List;

public class XdtsProcessCondition implements Serializable {
    private static final long serialVersionUID = -7864389752461761513L;

    public int profileId;
    public List<XdtsSchemaObject> schemaObjectList;
    public String destDirPath;
    public String destFilePath;
    public String errorFilePath;
    public boolean executeQuery;
    public XdtsConstants.CommitMode commitMode;
    public boolean append;
    public boolean recreateTable;
    public boolean truncateTable;
    public boolean deleteRecord;
    public boolean copyRecords;
    public boolean ignoreException;
    public String query;
    public SqlConstants.DatabaseProduct databaseProduct;
    public String newTableName;
    public XdtsProfile profile2;
    public SqlDefinitionCondition definitionCondition;

    /**
     * append is set here, outside clear, so calling clear on a used instance keeps its append
     * value.
     */
    public XdtsProcessCondition() {
        append = true;
        clear();
    }

    public void clear() {
        // profileId resets to -1 rather than 0.
        profileId = -1;
        schemaObjectList = null;
        destDirPath = null;
        destFilePath = null;
        errorFilePath = null;
        executeQuery = false;
        commitMode = XdtsConstants.CommitMode.FINAL;
        query = null;
        recreateTable = false;
        // Of the table flags, only truncateTable defaults to true; recreateTable, deleteRecord and
        // copyRecords start false.
        truncateTable = true;
        deleteRecord = false;
        copyRecords = false;
        ignoreException = false;
        databaseProduct = null;
        newTableName = null;
        profile2 = null;
        definitionCondition = null;
    }
}
