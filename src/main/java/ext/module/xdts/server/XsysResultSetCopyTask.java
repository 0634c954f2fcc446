/*
 * Copies each row of a source result set into a target table through one prepared INSERT built
 * from the target model. setCondition must run before the task so that the statement exists, and
 * started then zeroes updateCount. For each row, source columns are matched to target fields by
 * column name and bound at each field's ordinalPosition before the insert runs. A row that throws
 * is logged and, unless ignoreException is set, ends the iteration; finised closes the statement.
 */
package ext.module.xdts.server;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class XsysResultSetCopyTask extends XsysResultSetIterationTask {
	
	SqlConnection targetConn;
	SqlContext targetSqlContext;
	MmdModel targetModel;
	boolean ignoreException;
	Writer errorWriter;
	
	/**
	 * Prepared once in setCondition, reused for every row and closed only in finised.
	 */
	PreparedStatement targetStatement;
	boolean isTableCreated;
	
	/**
	 * Counts executed inserts; a row whose insert throws is not counted, even when the error is
	 * ignored.
	 */
	public int updateCount;
	
	public XsysResultSetCopyTask(){
		super();
	}
	
	public void setCondition(SqlConnection targetConn, MmdModel targetModel, boolean ignoreException, Writer errorWriter) throws Exception {
		this.targetConn = targetConn;
		this.targetSqlContext = targetConn.getSqlContext();
		this.targetModel = targetModel;
		this.ignoreException = ignoreException;
		this.errorWriter = errorWriter;
		
		String insertQuery = this.targetSqlContext.createInsertQueryForPrepareStatement(targetModel);
		this.getLogger().info("insertQuery=" + insertQuery);
		this.targetStatement = targetConn.prepareStatement(insertQuery);
	}
	
	protected void started() throws Exception {
		this.updateCount = 0;
	}
	
	protected void selected(ResultSet rs, int rowNumber) throws Exception {
		try{
			super.selected(rs, rowNumber);
			selected_L2(rs, rowNumber);
		} catch(Exception ex){
			this.getLogger().error(ex);
			if(!this.ignoreException){
				throw ex;
			}
		}
	}
	
	protected void selected_L2(ResultSet rs, int rowNumber) throws Exception {
		ResultSetMetaData rsmd = rs.getMetaData();
		
		for(int i = 0; i<rsmd.getColumnCount(); i++){
			// JDBC columns are 1-based, so i = 0 reads column 1.
			int columnIndex = i + 1;
			
			String columnName = rsmd.getColumnName(columnIndex);
			
			MmdField mmdField = targetModel.getFieldByColumnName(columnName);
			
			if(mmdField != null) {
				sqlContext.copyRow(rs, columnIndex,
						targetSqlContext, targetStatement, mmdField.ordinalPosition, mmdField.sqlTypeId,
						mmdField, this.getLogger());
			}
		}
		this.targetStatement.executeUpdate();
		this.updateCount++;
	}
	
	protected void finised(int rowNumber) throws Exception {
		try{
			this.targetStatement.close();
		} catch(Exception ex){
			this.getLogger().error(ex);
		}
	}
	
}
