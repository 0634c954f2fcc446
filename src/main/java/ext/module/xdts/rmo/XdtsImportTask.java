/*
 * Imports one data file into a database table as a background task. setCondition must run first to
 * take the import definition, field model and database session from the context. taskProcess then
 * picks a text or workbook parser by data source type, prepares one INSERT for the model's fields
 * and feeds the file through the parser. The parser calls parsedRow back for each row, which binds
 * that row's values to the shared prepared statement and runs it at once, so rows are inserted one
 * by one with no batching.
 */
package ext.module.xdts.rmo;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.common.XdtsWorkbookParser;
import ext.module.xdts.model.XdtsImportContext;

import java.io.FileInputStream;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

class XdtsImportTask extends TskAbstractCallable implements BcParseEventHandler {

    XdtsImportContext   importContext;

    ImptImportDefine    importDefine;

    MmdModel            mmdModel;

    DtsSession          dtsSession;

    SqlContext          sqlContext;

    /**
     * Shared by every parsedRow call; it is created in taskProcess and closed there after parsing,
     * so rows can only be bound while doParse is running.
     */
    PreparedStatement   ppst;

    public XdtsImportTask() throws Exception {
    }

    /**
     * Must be called before the task runs, because taskProcess and parsedRow2 read the definition,
     * model and SQL context cached here.
     */
    public void setCondition(XdtsImportContext importContext, DtsSession dtsSession) throws Exception {
        this.importContext = importContext;
        this.importDefine = importContext.importDefine;
        this.mmdModel = importContext.mmdModel;
        this.dtsSession = dtsSession;
        this.sqlContext = dtsSession.getSqlContext();
    }

    @Override
    protected Object taskProcess() throws Exception {
        ImptAbstractRecordParser recordParser = null;
        // 11 / 21: text data files, 31: workbook
        if (importDefine.datasourceType == 11 || importDefine.datasourceType == 21) {
            recordParser = new ImptImportDataParser();
            recordParser.addEventHandler(this);
        } else if (importDefine.datasourceType == 31) {
            recordParser = new XdtsWorkbookParser(importContext);
            recordParser.addEventHandler(this);
        } else {
            // Any other data source type stops the task before a statement is prepared or the file
            // is opened.
            throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
        }
        // Insert parameters follow the model's field order, which parsedRow2 relies on when it
        // maps value positions to parameter indices.
        String insertQuery = sqlContext.createInsertQueryForPrepareStatement(importContext.mmdModel);
        getLogger().info("insertQuery=" + insertQuery);
        ppst = dtsSession.getConnection().prepareStatement(insertQuery);
        try {
            FileInputStream is = new FileInputStream(importContext.file);
            recordParser.doParse(importDefine, is);
        } catch (Exception e) {
            throw e;
        } finally {
            ppst.close();
        }
        return null;
    }

    @Override
    public void parseStarted() throws Exception {
    }

    @Override
    public void parseFinished() throws Exception {
    }

    @Override
    public void characterDecodingException(int page, int row, int columnCount, int columnIndex, byte[] byteSeq, Throwable exception) throws Exception {
        getLogger().error(exception);
    }

    @Override
    public void parsedRow(int page, int rowNo, int totalCnt, List<String> valueList) throws Exception {
        // Progress is logged only when the row number is a multiple of 1000, e.g. rows 1000 and
        // 2000.
        if (rowNo % 1000 == 0) {
            getLogger().info("page=" + page + " rowNo=" + rowNo + " totalCnt=" + totalCnt);
        }
        // A failing row is logged and skipped, so one bad value does not stop the rest of the file
        // from importing.
        try {
            parsedRow2(page, rowNo, totalCnt, valueList);
        } catch (Exception e) {
            getLogger().error(e);
            getLogger().debug("valueList=" + valueList);
        }
    }

    protected void parsedRow2(int page, int rowNo, int totalCnt, List valueList) throws Exception {
        // Rows numbered up to headerRow are skipped; with headerRow 1, row 1 is ignored.
        if (rowNo <= importDefine.headerRow) {
            return;
        }
        int mmdModelIndex = -1;
        // When row numbering is on, the first model field (parameter 1) gets a running number,
        // totalCnt less the header rows, e.g. totalCnt 6 with headerRow 1 gives 5.
        if (importDefine.rowNumberEnabled) {
            mmdModelIndex += 1;
            int colmunIndex = mmdModelIndex + 1;
            int newRowNbr = totalCnt;
            if (importDefine.headerRow > 0) {
                newRowNbr -= importDefine.headerRow;
            }
            ppst.setObject(colmunIndex, newRowNbr);
        }
        // Called with the count of model fields still to bind after the optional row-number field,
        // e.g. 5 fields with numbering on gives 4.
        BcCollectionUtil.fill(valueList, mmdModel.getFieldCount() - (mmdModelIndex + 1));
        for (int i = 0; i < valueList.size(); i += 1) {
            // Value i binds to field i, or to field i+1 with row numbering; JDBC parameters are
            // 1-based, hence the extra 1 in colmunIndex.
            mmdModelIndex += 1;
            int colmunIndex = mmdModelIndex + 1;
            Object value = valueList.get(i);
            MmdField mmdField = mmdModel.getField(mmdModelIndex);
            String strVal = "";
            if (value != null) {
                strVal = value.toString();
            }
            switch (mmdField.sqlTypeId) {
                case Types.LONGVARBINARY:
                case Types.BLOB: {
                    // binary columns are not set from parsed values
                    ppst.setNull(colmunIndex, mmdField.sqlTypeId);
                    break;
                }
                // A null value reaches this branch as an empty string, not as SQL NULL.
                case Types.LONGVARCHAR: {
                    sqlContext.set_LONGVARCHAR(ppst, colmunIndex, strVal);
                    break;
                }
                default: {
                    if (value == null) {
                        ppst.setNull(colmunIndex, mmdField.sqlTypeId);
                    } else {
                        // Other types convert the parsed value to the Java class that matches the
                        // field's SQL type before binding.
                        Class javaClassType = SqlUtil.toJavaType(mmdField.sqlTypeId);
                        Object convertedValue = BcObjectConvertor.getInstance().convert(value, javaClassType);
                        ppst.setObject(colmunIndex, convertedValue);
                    }
                }
            }
        }
        ppst.executeUpdate();
    }
}
