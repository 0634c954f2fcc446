/*
 * Builds one Excel definition sheet per table model by copying a sheet named TEMPLATE and filling
 * its ${...} placeholders. create stores the word manager and metadata map in fields, then calls
 * create_L2 for each model. create_L2 clones the template, fills table-level tags, inserts one
 * column row per field through create_L3, and writes the index blocks through createIndexInfo.
 * Once every model is done, the TEMPLATE sheet is deleted, so the workbook must contain it and
 * create can run only once per workbook.
 */
package ext.module.xdts.common;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.poi.PoiWorkbookUtil;
import ext.lib.sql.SqlType;
import ext.lib.sql.context.SqlTableMetadata;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdIndex;
import ext.module.xmmd.model.XmmdModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * DTS定義シート自動生成
 *
 */
public class XdtsDefinitionCreator extends BcLoggableObject {

	public XdtsDefinitionCreator() throws Exception {
	}


    /**
     * 定義 Excelシート作成
     * @param xmmdList
     * @param wordManager
     * @param tableMetadataMap
     * @param workbook
     */
    public void create(List<XmmdModel> xmmdList, DtsWordManager wordManager, Map<String, SqlTableMetadata> tableMetadataMap, Workbook workbook) throws Exception {
    	// These fields must be set before the loop, because create_L2, create_L3 and
    	// getTableMetadata read them.
    	this.wordManager = wordManager;
    	this.tableMetadataMap = tableMetadataMap;
    	
        boolean isSuccess = false;
        try {
        	for (int i = 0; i < xmmdList.size(); i++) {
        		int cnt = i + 1;
        		// Progress is logged only on every 100th model, for example at cnt 100 and 200,
        		// and not for each table.
        		if (cnt % 100 == 0) {
        			BcLogUtil.info("cnt=" + cnt);
        		}
        		XmmdModel xmmd = xmmdList.get(i);
        		create_L2(xmmd, workbook);
        	}
        	
        } catch(Exception ex) {
        	throw ex;
        }
    	//最後にテンプレートSheetを削除
        workbook.removeSheetAt(workbook.getSheetIndex(templateSheetName));
    }


    protected void create_L2(XmmdModel xmmdModel, Workbook workbook) throws Exception {

    	msg("テーブル名=" + xmmdModel.tableName);
    	Sheet sheet_templete = workbook.getSheet(templateSheetName);
    	int templeteSheetIndex = workbook.getSheetIndex(templateSheetName);
    	// The clone is filled in place while the template itself stays untouched, so it can be
    	// cloned again for the next model.
    	Sheet sheet = PoiWorkbookUtil.cloneSheet(workbook, templeteSheetIndex);
    	
    	//sheetName

    	PoiWorkbookUtil.setSheetName(sheet, xmmdModel.tableName, true);
    	
    	//テーブル名
    	PoiWorkbookUtil.replaceText(sheet, TAG_tableName, xmmdModel.tableName);
    	
    	//日本語名
    	String str = wordManager.getWord(xmmdModel.tableName,  Locale.getDefault().getLanguage());
    	// The logical name is looked up in the JVM default locale's language, so the same model
    	// can produce different text on differently configured machines.
    	PoiWorkbookUtil.replaceText(sheet, TAG_tableLogicalName, str);
    	//テーブル備考
    	PoiWorkbookUtil.replaceText(sheet, TAG_tableRemark, xmmdModel.note);
    	
    	//スキーマ名
    	SqlTableMetadata tableMetadata = getTableMetadata(xmmdModel.tableName);
    	// getTableMetadata never returns null, so a table with no metadata gets the schema of an
    	// empty metadata object instead of failing.
    	PoiWorkbookUtil.replaceText(sheet, TAG_schemaName, tableMetadata.TABLE_SCHEM);
    	
    	
    	//カラム開始行
    	Cell cell_ordinalPosition = PoiWorkbookUtil.findCell(sheet, TAG_ordinalPosition);
    	// When the template has no ${ordinalPosition} cell, no column rows are written and there
    	// is no template row to remove.
    	if (cell_ordinalPosition != null) {
    		Row row_templete_columnOrdinalPosition = sheet.getRow(cell_ordinalPosition.getRowIndex());
    		
	    	for (int i = 0; i < xmmdModel.getFieldCount(); i++) {
	    		XmmdField xmmdField = xmmdModel.getField(i);
	    		create_L3(xmmdModel, xmmdField, sheet, row_templete_columnOrdinalPosition);
	    	}
	    	//カラムテンプレート行削除
	    	msg("テンプレート行を削除中...");
			// The template row is removed only after the loop, because create_L3 copies it for
			// every field.
			PoiWorkbookUtil.removeRow(sheet, row_templete_columnOrdinalPosition.getRowNum());
    	}
    	
    	//インデックス
    	createIndexInfo(xmmdModel, sheet);
    	
    	//作成日
    	Calendar now = BcTimeUtil.createCalendar();
    	// The creation date is the current calendar date in yyyy/MM/dd form.
    	String dateStr = BcTimeUtil.toString(now, "yyyy/MM/dd");
    	PoiWorkbookUtil.replaceText(sheet, TAG_createDate, dateStr);
    }
    

    protected void create_L3(XmmdModel xmmd, XmmdField xmmdField, Sheet sheet, Row row_templete_columnOrdinalPosition) throws Exception {
    	
    	//行挿入
    	int rowId = row_templete_columnOrdinalPosition.getRowNum() +  xmmdField.ordinalPosition;
    	Row ssRow = PoiWorkbookUtil.insertRow(sheet, rowId);
    	//テンプレートから、コピー
    	PoiWorkbookUtil.copyRow(sheet, row_templete_columnOrdinalPosition, ssRow, false);

    	//カラム順番
    	PoiWorkbookUtil.replaceText(ssRow, TAG_ordinalPosition, Integer.toString(xmmdField.ordinalPosition));
    	//カラム名
    	PoiWorkbookUtil.replaceText(ssRow, TAG_columnName, xmmdField.columnName);
    	
    	
    	//データ型
    	SqlType sqlType = SqlType.getById(xmmdField.sqlTypeId);
    	String str = null;
    	// An id with no matching SqlType is written as its raw number instead of a type name.
    	if (sqlType != null) {
    		str = sqlType.name();
    	} else {
    		str = Integer.toString(xmmdField.sqlTypeId);
    	}
    	PoiWorkbookUtil.replaceText(ssRow, TAG_dataType, str);
    	
    	//桁数
    	//カンマ(,)が必要の場合は、カンマ(,)を出力
    	String dataSizeStr = null;
    	dataSizeStr = BcNumberUtil.toString(Integer.valueOf(xmmdField.dataSize));
    	// DECIMAL and NUMERIC sizes are written as precision,scale. For example, a size text of 10
    	// with decimalDigit 2 gives "10,2". Other types show only the size.
    	if ((sqlType == SqlType.DECIMAL) || (sqlType == SqlType.NUMERIC)) {
    		dataSizeStr += ",";
    		
    		dataSizeStr += Integer.toString(xmmdField.decimalDigit);
    	}
    	PoiWorkbookUtil.replaceText(ssRow, TAG_dataSize, dataSizeStr);
    	
    	//Null可
    	PoiWorkbookUtil.replaceText(ssRow, TAG_nullable, BcBooleanUtil.toYN(xmmdField.nullable));

    	
    	//カラム日本語名
    	String logicalName_column = XdtsUtil.getLogicalName(xmmd.logicalName, xmmdField, wordManager);
    	PoiWorkbookUtil.replaceText(ssRow, TAG_columnLogicalName, logicalName_column);
    	
    	//備考
    	PoiWorkbookUtil.replaceText(ssRow, TAG_note, xmmdField.note);
    	
    }
    
    
    /**
     * Maps each index column's table-column name to its 1-based position in indexElementList. For
     * example, elements A and B give A→1 and B→2. A repeated name keeps the last position.
     */
    protected Map<String, Integer> createIndexMap(XmmdModel xmmd, XmmdIndex xmmdIndex) throws Exception {
    	Map<String, Integer> indexMap = new HashMap<>();
    	for (int i = 0; i < xmmdIndex.indexElementList.size(); i++) {
    		MmdIndexElement indexElement = xmmdIndex.indexElementList.get(i);
    		String tableColumnName = MmdUtil.createTableColumnName(xmmd.logicalName, indexElement.columnName);
    		indexMap.put(tableColumnName, i + 1);
    	}
    	return indexMap;
    }
    
    
	//インデックス情報出力
	protected void createIndexInfo(XmmdModel xmmdModel, Sheet sheet) throws Exception {
		//インデックスＩＤの行を取得
		Cell cell1 = PoiWorkbookUtil.findCell(sheet, TAG_indexName);
		// If either index tag is missing, the method returns early, leaving the index template
		// rows on the sheet.
		if (cell1 == null) {
			getLogger().debug("Not found " + TAG_indexName);
			return;
		}
		Row row_templete_indexName = cell1.getRow();

		Cell cell2 = PoiWorkbookUtil.findCell(sheet, TAG_indexColumnOrdinalPosition);
		if (cell2 == null) {
			getLogger().debug("Not found " + TAG_indexColumnOrdinalPosition);
			return;
		}
		Row row_templete_indexColumnOrdinalPosition = cell2.getRow();
		
		// gap counts the rows strictly between the index-name row and the index-column row. For
		// example, rows 20 and 23 give a gap of 2. A negative gap means the column row is above
		// the name row, so nothing is generated.
		int gap = row_templete_indexColumnOrdinalPosition.getRowNum() - row_templete_indexName.getRowNum() - 1;
		if (gap < 0) {
			getLogger().debug("gap=" + gap);
			return;
		}
		// Generated index blocks are inserted starting just below the template's index-column row.
		int rowId_insert = row_templete_indexColumnOrdinalPosition.getRowNum() + 1;
		
		for (Map.Entry<String, XmmdIndex> mapEntry : xmmdModel.indexNameMap.entrySet()) { 
			XmmdIndex xmmdIndex = mapEntry.getValue();
			boolean isPrimaryIndex = false;
			// The primary index is matched by name, ignoring case. An empty primaryIndexName flags
			// no index as primary.
			if (!BcStringUtil.isEmpty(xmmdModel.primaryIndexName)) {
				isPrimaryIndex = xmmdModel.primaryIndexName.equalsIgnoreCase(xmmdIndex.indexName);
			}
			int rowCount = createIndexInfo(xmmdIndex, isPrimaryIndex, sheet, row_templete_indexName, row_templete_indexColumnOrdinalPosition, rowId_insert);
			// The insert position moves past the rows just written, plus one more so that a blank
			// row separates consecutive index blocks.
			rowId_insert += rowCount;
			
			//空行追加
			rowId_insert++;
		}
		
		getLogger().debug("row_templete_indexName.getRowNum()=" + row_templete_indexName.getRowNum());
		getLogger().debug("row_templete_indexColumnOrdinalPosition.getRowNum()=" + row_templete_indexColumnOrdinalPosition.getRowNum());
		
		//テンプレートカラム情報削除
		//ＥＸＣＥＬ上側の行から削除
		PoiWorkbookUtil.removeRow(sheet, row_templete_indexName.getRowNum(), row_templete_indexColumnOrdinalPosition.getRowNum());
	}
	
	protected int createIndexInfo(XmmdIndex xmmdIndex, boolean isPrimaryIndex, Sheet sheet, Row row_templete_indexName, Row row_templete_indexColumnOrdinalPosition, int rowId_insert) throws Exception {
		//ＩＤ行コピー
		List<Row> rowList = PoiWorkbookUtil.copyInsertRow(sheet, row_templete_indexName.getRowNum(), row_templete_indexColumnOrdinalPosition.getRowNum() - 1, rowId_insert, true);
		Row row_indexName = BcCollectionUtil.getFirst(rowList);
		
		PoiWorkbookUtil.replaceText(row_indexName, TAG_indexName, xmmdIndex.indexName);
		PoiWorkbookUtil.replaceText(row_indexName, TAG_indexIsUnique, BcBooleanUtil.toYN(xmmdIndex.isUnique));
		PoiWorkbookUtil.replaceText(row_indexName, TAG_isPrimaryIndex, BcBooleanUtil.toYN(isPrimaryIndex));
		
		//ＣＯＬＵＭＮ行コピー
		//gapを計算
		int gap = row_templete_indexColumnOrdinalPosition.getRowNum() - row_templete_indexName.getRowNum() - 1;
		
		for (int i = 0; i < xmmdIndex.indexElementList.size(); i++) {
			MmdIndexElement mmdIndexElement = xmmdIndex.indexElementList.get(i);
			String msg = " ordinalPosition=" + mmdIndexElement.ordinalPosition + 
							"  columnName=" + mmdIndexElement.columnName + 
							" isAscending=" + mmdIndexElement.isAscending;
			msg(msg);
			
			// Element rows go right after the copied header block. For example, with the name row
			// at 30 and a gap of 2, the header occupies rows 30–32 and ordinalPosition 1 lands at
			// row 33.
			int rowId = row_indexName.getRowNum() + gap + mmdIndexElement.ordinalPosition;
			Row ssRow = PoiWorkbookUtil.copyInsertRow(sheet, row_templete_indexColumnOrdinalPosition.getRowNum(), rowId, false);
			
			//CLOUMN順番
			PoiWorkbookUtil.replaceText(ssRow, TAG_indexColumnOrdinalPosition, Integer.toString(mmdIndexElement.ordinalPosition));
	    	
	    	//カラム名
	    	PoiWorkbookUtil.replaceText(ssRow, TAG_indexColumnName, mmdIndexElement.columnName);
	    	PoiWorkbookUtil.replaceText(ssRow, TAG_isAscending, BcBooleanUtil.toYN(mmdIndexElement.isAscending));
		}
		
		// Returns the header rows plus one row per element, for example 3 + 2 = 5, which the
		// caller uses to advance its insert position.
		return rowList.size() + xmmdIndex.indexElementList.size();
	}

    /**
     * テーブルメタデータ取得（無い場合は空のメタデータ）
     * @param tableName
     * @return
     */
    protected SqlTableMetadata getTableMetadata(String tableName) throws Exception {
    	// A null map or a missing table name yields a new empty metadata object, so callers never
    	// receive null.
    	SqlTableMetadata tableMetadata = null;
    	if (tableMetadataMap != null) {
    		tableMetadata = tableMetadataMap.get(tableName);
    	}
    	if (tableMetadata == null) {
    		tableMetadata = new SqlTableMetadata();
    	}
    	return tableMetadata;
    }
    
    protected void msg(String msg) throws Exception {
    	getLogger().debug(msg);
    }


    /**
     * Set by create and read while filling logical names.
     */
    protected DtsWordManager wordManager;

    protected Map<String, SqlTableMetadata> tableMetadataMap;
    

	public static final String TAG_tableName = "${tableName}"; //テーブル名
	public static final String TAG_tableLogicalName = "${tableLogicalName}"; //テーブル日本語名
	public static final String TAG_tableRemark = "${tableRemark}"; //テーブル備考
	public static final String TAG_schemaName = "${schemaName}"; //スキーマ名
	public static final String TAG_ordinalPosition = "${ordinalPosition}"; //カラム順番
	public static final String TAG_columnName = "${columnName}"; //カラムCD
	public static final String TAG_dataType = "${dataType}";//データ型
	public static final String TAG_dataSize = "${dataSize}"; //桁数
	public static final String TAG_nullable = "${nullable}"; //Null可
	public static final String TAG_columnLogicalName = "${columnLogicalName}"; //カラム日本語名
	public static final String TAG_note = "${note}"; //備考
			
	//インデックス情報
	public static final String TAG_indexName = "${indexName}";
	public static final String TAG_indexIsUnique = "${indexIsUnique}";
	public static final String TAG_isPrimaryIndex = "${isPrimaryIndex}";
	public static final String TAG_indexColumnOrdinalPosition = "${indexColumnOrdinalPosition}";
	public static final String TAG_indexColumnName = "${indexColumnName}";
	public static final String TAG_isAscending = "${isAscending}";

	public static final String TAG_createDate = "${createDate}";

    /**
     * The template is looked up by this sheet name for every clone and deleted at the end of
     * create.
     */
    String templateSheetName = "TEMPLATE";

}
