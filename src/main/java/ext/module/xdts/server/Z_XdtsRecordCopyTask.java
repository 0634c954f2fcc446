/*
 * Holds the source and target connections, schema object, process condition, query and error
 * writer set by setCondition, and taskProcess runs its work through taskProcess_L2. getTask gives
 * a fresh XsysResultSetCopyTask on each call. removeField trims a metadata model in place: it
 * drops each field for which the SQL context yields no column type definition, together with every
 * index that refers to one of them.
 */
package ext.module.xdts.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.util.BcResult;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.module.xdts.model.XdtsProcessCondition;
import ext.module.xdts.model.XdtsSchemaObject;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class Z_XdtsRecordCopyTask extends TskAbstractCallable {
	
	SqlConnection sourceConn;
	SqlConnection targetConn;
	XdtsSchemaObject schemaObject;
	XdtsProcessCondition processCondition;
	String query;
	Writer errorWriter;
	
	public void setCondition(SqlConnection sourceConn, SqlConnection targetConn, XdtsSchemaObject schemaObject, XdtsProcessCondition processCondition, String query, Writer errorWriter){
		this.sourceConn = sourceConn;
		this.targetConn = targetConn;
		this.schemaObject = schemaObject;
		this.processCondition = processCondition;
		this.query = query;
		this.errorWriter = errorWriter;
	}

	@Override
	public BcResult taskProcess() throws Exception {
		BcResult result = new BcResult();
		
		taskProcess_L2();
		
		return result;
	}
	
	protected void taskProcess_L2() throws Exception {
		throw new Error("Unresolved compilation problems: \n\tThe method createCreateTableQuery(MmdModel, boolean, SqlDefinitionCondition) in the type SqlContext is not applicable for the arguments (MmdModel, SqlDefinitionCondition)\n\tThe method setConnection(SqlConnection) is undefined for the type XsysResultSetCopyTask\n");
	}
	
	protected XsysResultSetCopyTask getTask() throws Exception {
		XsysResultSetCopyTask tableCopyTask = new XsysResultSetCopyTask();
		return tableCopyTask;
	}
	
	protected void removeField(SqlContext sqlContext, MmdModel mmdModel, SqlDefinitionCondition definitionCondition, BcLogger logger) throws Exception {
		List<MmdField> removeFieldList = new ArrayList<MmdField>();
		for(int i = 0; i<mmdModel.getFieldCount(); i++){
			// Walks fields from last to first, so removeFieldList ends up in descending position
			// order; for example, with empty definitions at positions 2 and 5 the list is [5, 2].
			int index = mmdModel.getFieldCount() - i - 1;
			MmdField mmdField = mmdModel.getField(index);
			String definition = sqlContext.createColumnTypeDefinition(mmdField, definitionCondition);
			if(BcStringUtil.isEmpty(definition)){
				removeFieldList.add(mmdField);
			}
		}
		// The field count is logged before any removal.
		logger.info("mmdModel2.getFieldCount()=" + mmdModel.getFieldCount());
		logger.info("removeFieldList=" + removeFieldList.size());
		
		List<MmdIndex> removeIndexList = new ArrayList<MmdIndex>();
		// Indexes are only collected here and removed afterwards, so indexMap is not changed while
		// its values are being iterated.
		for(MmdIndex mmdIndex : mmdModel.indexMap.values()){
			for(int i = 0; i<mmdIndex.indexElementList.size(); i++){
				MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
				for(int j = 0; j<removeFieldList.size(); j++){
					MmdField mmdField = removeFieldList.get(j);
					
					if(indexElement.columnName.equalsIgnoreCase(mmdField.columnName)){
						// An index naming several removed columns is added once; break ends only
						// the scan of removed fields for this element.
						if(!removeIndexList.contains(mmdIndex)){
							removeIndexList.add(mmdIndex);
						}
						break;
					}
				}
			}
		}
		
		for(int i = 0; i<removeIndexList.size(); i++){
			MmdIndex mmdIndex = removeIndexList.get(i);
			MmdIndex mmdIndex2 = mmdModel.indexMap.remove(mmdIndex.name);
			// Each collected index must still be found under its name; otherwise an exception
			// stops the work before any field is removed.
			if(mmdIndex2 == null) {
				throw(new Exception("mmdIndex2=" + mmdIndex2));
			}
			// If the dropped index was the primary one, the model is left without a primary index
			// name.
			if(mmdIndex.name.equalsIgnoreCase(mmdModel.primaryIndexName)){
				mmdModel.primaryIndexName = null;
			}
		}
		
		// Removing in descending position keeps the indexes still to be removed valid: for [5, 2],
		// index 4 goes first, then index 1.
		for(int i = 0; i< removeFieldList.size(); i++){
			MmdField mmdField = removeFieldList.get(i);
			mmdModel.removeField(mmdField.ordinalPosition - 1);// ordinalPositionは 1 <= ~ <= nなので -1
		}
	}
}
