/*
 * Writes one literal INSERT statement per result-set row to a writer. It fills the numbered
 * placeholders of a base query with values rendered as SQL literals by the target SqlContext. The
 * superclass drives the iteration: selected runs once per row, and finised runs once at the end,
 * writing a final ';' and line separator and then closing the writer. setCondition must come
 * before the iteration so the fields are in place.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsProcessCondition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

public class XsysCreateInsertSqlTask extends XsysResultSetIterationTask {


    SqlContext sqlContext2;
    String insertBaseQuery;
    MmdModel mmdModel2;

    XdtsProcessCondition processCondition;

    Writer writer;

    public XsysCreateInsertSqlTask() {
    }

    public void setCondition(SqlContext sqlContext2, String insertBaseQuery, MmdModel mmdModel2, XdtsProcessCondition processCondition, Writer writer) throws Exception {
        this.sqlContext2 = sqlContext2;
        this.insertBaseQuery = insertBaseQuery;
        this.mmdModel2 = mmdModel2;
        this.processCondition = processCondition;
        this.writer = writer;

        insertBaseQuery = sqlContext2.createInsertQueryForPrepareStatement(mmdModel2, BcStringUtil.lineSeparator, true);
        getLogger().debug("insertBaseQuery=" + insertBaseQuery);
    }

    @Override
    protected void selected(ResultSet rs, int rowNumber) throws Exception {
        // A failing row is logged with its stack trace. With ignoreException set, the row is
        // skipped and iteration goes on; otherwise the exception stops it.
        try {
            super.selected(rs, rowNumber);

            createInsertQuery(rs);
        } catch (Exception ex) {
            String stackTrace = BcLogUtil.getStackTrace(ex);
            getLogger().error(stackTrace);
            if (processCondition.ignoreException == false) {
                throw ex;
            }
        }
    }

    @Override
    protected void finised(int rowNumber) throws Exception {
        super.finised(rowNumber);

        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
        writer.close();
    }

    /**
     * Starts each row from insertBaseQuery and replaces the placeholder of every field of
     * mmdModel2, then writes the statement followed by ';' and a line separator.
     */
    public void createInsertQuery(ResultSet rs) throws Exception {
        ResultSetMetaData rsmd = rs.getMetaData();
        StringBuilder insertQuery = new StringBuilder(insertBaseQuery);

        // replace placeholders from the last field so "?1" does not match inside "?10"
        for (int i = 0; i < mmdModel2.getFieldCount(); i++) {
            MmdField mmdField = mmdModel2.getField(mmdModel2.getFieldCount() - i - 1);

            insertQuery = createInsertSql_L2(rs, mmdField.ordinalPosition, insertQuery);
        }

        getLogger().debug("insertQuery=" + insertQuery);

        writer.write(insertQuery.toString());
        writer.write(';');
        writer.write(BcStringUtil.lineSeparator);
    }

    /**
     * Uses the field's ordinal position both as the result-set column index and as the placeholder
     * number, so the select must return columns in that order. Binary types go through temp,
     * character LOBs through clob, and everything else through getObject. A null or empty rendered
     * value is written as NULL. Example: ordinal 3 holding 5 replaces ?3 with the literal that
     * toSet returns for 5.
     */
    protected StringBuilder createInsertSql_L2(ResultSet rs, int colmunIndex, StringBuilder insertQuery) throws Exception {
        ResultSetMetaData rsmd = rs.getMetaData();

        int jdbcTypeId = rsmd.getColumnType(colmunIndex);

        String target = "?" + colmunIndex;
        String valueStr = null;

        switch (jdbcTypeId) {
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
            case Types.BLOB: {
                InputStream is = rs.getBinaryStream(colmunIndex);
                String hex = temp(is);
                if (!BcStringUtil.isEmpty(hex)) {
                    valueStr = hex;
                }
            }
            break;

            case Types.CLOB:
            case Types.NCLOB: {
                Clob clob = rs.getClob(colmunIndex);
                valueStr = clob(clob);
                if (valueStr != null) {
                    valueStr = sqlContext2.toSet(valueStr);
                }
                getLogger().debug("valueStr=" + valueStr);
            }
            break;

            default: {
                Object value = rs.getObject(colmunIndex);
                if (value != null) {
                    valueStr = sqlContext2.toSet(value);
                }
            }
            break;
        }

        if (BcStringUtil.isEmpty(valueStr)) {
            insertQuery = BcStringUtil.replace(insertQuery, target, "NULL");
        } else {
            insertQuery = BcStringUtil.replace(insertQuery, target, valueStr);
        }

        return insertQuery;
    }

    /**
     * Reads the whole stream into memory and lets the target context format the bytes as a binary
     * literal. A null stream, as JDBC returns for SQL NULL, gives null.
     */
    protected String temp(InputStream is) throws Exception {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream baos = BcStreamUtil.toBaos(is);
        byte[] bytes = baos.toByteArray();
        String str = sqlContext2.createBinaryInsert(bytes);
        return str;
    }

    /**
     * Reads the whole CLOB into a string one character at a time; a null CLOB gives null, which
     * becomes NULL in the statement.
     */
    protected String clob(Clob clob) throws Exception {
        if (clob == null) {
            return null;
        }

        Reader reader = clob.getCharacterStream();
        StringBuffer buffer = new StringBuffer();
        int ch;
        while ((ch = reader.read()) != -1) {
            buffer.append(Character.valueOf((char) ch).toString());
        }

        String str = buffer.toString();
        return str;
    }
}
