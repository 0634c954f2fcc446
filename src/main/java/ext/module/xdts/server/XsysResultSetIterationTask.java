/*
 * Template for walking a result set row by row. setResultSet must be called first; it also takes
 * the SQL context from the result set's statement for subclasses to use. taskProcess calls
 * started, then calls selected for each row with a 1-based number. It closes the result set in all
 * cases and calls finised with the row total only when iteration did not throw.
 */
package ext.module.xdts.server;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcResult;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class XsysResultSetIterationTask extends TskAbstractCallable<BcResult> {
	
	protected SqlResultSet rs;
	protected SqlContext sqlContext;

	public XsysResultSetIterationTask(){
		super();
	}
	
	public void setResultSet(SqlResultSet rs) throws SQLException {
		this.rs = rs; 
		this.sqlContext = rs.getStatement().getSqlContext();
	}

	@Override
	public BcResult taskProcess() throws Exception {
		started();
		BcResult result = new BcResult();
		
		int rowNumber = 0;
		try{
			while(this.rs.next()){
				rowNumber ++;
				// Progress is logged every 1000 rows; for example, 2500 rows log at 1000 and 2000.
				if(rowNumber % 1000 == 0){
					getLogger().info("Row Number=" + BcNumberUtil.toString(Integer.valueOf(rowNumber)));
				}
				selected(rs, rowNumber);
			}
		} catch(Exception ex){
			throw ex;
		} finally {
			if(rs != null){
				try {
					rs.close();
				} catch(Exception ex){
					getLogger().error(ex);
				}
			}
		}

		getLogger().info("rowCount=" + rowNumber);
		
		finised(rowNumber);
		
		return result;
	}

	protected void started() throws Exception {
	}
	
	protected void selected(ResultSet rs, int rowNumber) throws Exception {
	}

	protected void finised(int rowNumber) throws Exception {
	}
	
}
