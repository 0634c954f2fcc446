/*
 * Reads an import file in one of two passes, with a record parser that calls back into this object
 * once per parsed row. doParse1 finds the source type from the file name and builds a preview
 * table: a row-count column, plus one text column added for each new value position. doParse2
 * reads every row again and builds per-column statistics: names from the header row, then longest
 * text, numeric-or-not, largest number and largest scale from the rows after it. Both entry
 * methods overwrite the shared fields, and doParse2 reuses the datasourceType that doParse1
 * stored.
 */
package ext.module.xdts.common;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcEncoder;
import ext.base.util.BcParseEventHandler;
import ext.base.util.BcWords;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.model.XdtsImportColumn;
import ext.module.xdts.model.XdtsImportContext;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XdtsImportAnalysis extends BcLoggableObject implements BcParseEventHandler{

	public static final int MODE_1 = 1;   //先頭行だけ読み込み
	public static final int MODE_2 = 2;   //全データを読み込み
	
	/**
	 * Set by the entry method before parsing so that parsedRow knows which row handler to run.
	 */
	int mode;
	ImptImportDefine importDefine;
	/**
	 * Keyed by zero-based value position; it is the context's own map, so the statistics stay
	 * readable after doParse2 returns.
	 */
	Map<Integer,XdtsImportColumn> columnaMap;
	XdtsImportContext importContext;
	
	/**
	 * Built only by doParse1; parsedRow_mode1 relies on both models already existing.
	 */
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	
	
	/**
	 * 
	 * @throws Exception
	 */
	public XdtsImportAnalysis()throws Exception{
		
	}
	
	/**
	 * 先頭数行分を解析して返す
	 * @param importContext
	 * @return
	 * @throws Exception
	 */
	public BcTableModel doParse1(XdtsImportContext importContext)throws Exception{
		this.importContext = importContext;
		mode = MODE_1;
		
		this.importDefine = importContext.importDefine;
		// Stored on the shared import definition; doParse2 reads it back without detecting the
		// type again.
		this.importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(importContext.file.getName());
		
		ImptAbstractRecordParser recordParser = null;
		// Types 11 and 21 use the row parser with a detected charset and type 31 uses the workbook
		// parser; any other type throws before the file is opened.
		if(importDefine.datasourceType == 11
			|| importDefine.datasourceType == 21	
		) {
			importDefine.charsetName = BcEncoder.detectEncoding(importContext.file);
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
			
		}else if(importDefine.datasourceType == 31) {
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
			
		}else {
			throw new Exception("importDefine.datasourceType=" + importDefine.datasourceType);
		}
		
		
		tableColumnModel = new BcTableColumnModel();
		MmdField mmdField = new MmdField();
		mmdField.displayName = "行";
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 6;
		BcTableColumn tableColumn = new BcTableColumn();
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		
		tableModel = new BcTableModel(tableColumnModel);
		
		FileInputStream fileInputStream = new FileInputStream(importContext.file);
		// The parser reports rows back through parsedRow, which fills tableModel before it is
		// returned.
		recordParser.doParse(importDefine, fileInputStream);
		
		return tableModel;
	}
	
	
	/**
	 * 全データの状態を解析
	 * @param importContext
	 * @throws Exception
	 */
	public void doParse2(XdtsImportContext importContext)throws Exception{
		this.importContext = importContext;
		mode = MODE_2;
		
		this.importDefine = importContext.importDefine;
		this.columnaMap = importContext.columnaMap;
		// Clearing drops names and statistics from an earlier run, so a column that exists only in
		// an older file cannot linger.
		this.columnaMap.clear();
		
		ImptAbstractRecordParser recordParser = null;
		if(importDefine.datasourceType == 11
			|| importDefine.datasourceType == 21	
		) {
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
			
		}else if(importDefine.datasourceType == 31) {
			recordParser = new XdtsWorkbookParser(importContext);
			recordParser.addEventHandler(this);
			
		}else {
			throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
		}
		
		FileInputStream fileInputStream = new FileInputStream(importContext.file);
		recordParser.doParse(importDefine, fileInputStream);
	}
	
	
	/**
	 * 解析開始時のイベントハンドラ。
	 * @throws Exception
	 */
	@Override
	public void parseStarted()throws Exception{

		
	}
	/**
	 * 解析完了時のイベントハンドラ。
	 * @throws Exception
	 */
	@Override
	public void parseFinished()throws Exception{

		
	}
	
	
	/**
	 * CSVファイル、Excelワークシートから取得したデータのイベントハンドラ
	 * @param page
	 * @param row
	 * @param valueList 値のリスト
	 * @throws Exception
	 */
	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList)throws Exception{
		// A failing row is logged and skipped, so parsing carries on; a mode other than 1 or 2
		// ignores the row.
		try {
			if(mode == MODE_1) {
				parsedRow_mode1(page,row,totalCnt,valueList);
			}else if(mode == MODE_2) {
				parsedRow_mode2(page,row,totalCnt,valueList);
			}
		}catch(Exception ex) {
			getLogger().error(ex);
		}
		
	}
	
	
	protected void parsedRow_mode1(int page, int rowNo, int totalCnt, List valueList) throws Exception{
		
		List<Object> row = new ArrayList<>();
		// The first cell is the parser's running total, not the per-page row number.
		row.add(totalCnt);
		
		for(int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);
			row.add(value);
			
			// Model column 0 holds the count, so value i sits in column i+1; a column is added
			// once i reaches the last index. With only the count column present, i=0 passes (0 >=
			// 0) and a column named from BcWords column plus 1 is added.
			if(i >= tableColumnModel.getColumnCount()-1) {
				MmdField mmdField = new MmdField();
				mmdField.displayName = BcWords.getInstance().column + (i+1);
				mmdField.dataClass = String.class;
				mmdField.columnCount = 10;
				BcTableColumn tableColumn = new BcTableColumn();
				tableColumn.setMmdField(mmdField);
				tableColumn.isEditable = false;
				tableModel.addColumn(tableColumn);
				
			}
			
		}
		
		BcTableUtil.addRow(tableModel, row);
		
	}
	
	
	protected void parsedRow_mode2(int page, int rowNo, int totalCnt, List valueList)throws Exception{
	
		// Rows before the header row are ignored, and every row after it counts as data.
		if(rowNo < importDefine.headerRow ) {
			//項目行より前は読み飛ばす
			return;
			
		}else if(rowNo == importDefine.headerRow ) {
			//項目行
			importDefine.setIndexRow(valueList);
			for(int i = 0; i < valueList.size(); i++) {
				Object value = valueList.get(i);
				
				XdtsImportColumn importColumn = columnaMap.get(i);
				// Only positions with no entry yet get one; an empty header cell gets a generated
				// name from its one-based position.
				if(importColumn == null) {
					importColumn = new XdtsImportColumn();
					String strValue = BcStringUtil.toString(value);
					if(BcStringUtil.isEmpty(strValue)) {
						importColumn.columnName = XdtsUtil.createColumnName(i+1);
					}else {
						importColumn.columnName = strValue;
					}
					
					this.columnaMap.put(i, importColumn);
				}
			}
			return;
		}
		
		//内容行
		for(int i = 0; i < valueList.size(); i++) {
			Object value = valueList.get(i);
			
			XdtsImportColumn importColumn = columnaMap.get(i);
			// Data rows wider than the header still get statistics under generated names.
			if(importColumn == null) {
				importColumn = new XdtsImportColumn();
				importColumn.columnName = XdtsUtil.createColumnName(i+1);
				this.columnaMap.put(i, importColumn);
			}
			
			// A null value counts as empty text of length 0.
			String strVal = "";
			if(value != null) {
				strVal = value.toString();
			}
			importColumn.maxLength = Math.max(importColumn.maxLength,  strVal.length());
			
			// A column is checked only while it is still numeric, and once demoted it stays text.
			// For "12.5", "7", "abc", maxBigDecimal becomes 12.5 and maxScale 1; then "abc" turns
			// isNumber off, and those maxima stay as they were.
			if(importColumn.isNumber) {
				if(BcNumberUtil.isNumber(strVal) == false) {
					importColumn.isNumber = false;
				}else {
					try {
						BigDecimal bigDecimal = BcNumberUtil.parseBigDecimal(strVal);
						if(importColumn.maxBigDecimal == null) {
							importColumn.maxBigDecimal = bigDecimal;
						}else {
							importColumn.maxBigDecimal = bigDecimal.max(importColumn.maxBigDecimal);	
						}
						importColumn.maxScale = Math.max(importColumn.maxScale, bigDecimal.scale());	
					}catch(Exception ex) {
						importColumn.isNumber = false;
					}
				}
				
			}
			
			
			
		}
		
		
		
		
	}
	
	/**
	 * 文字のデコードに失敗した時に呼ばれる
	 * @param page
	 * @param row
	 * @param totalCnt
	 * @param columnIndex
	 * @param bytes
	 * @param throwable
	 * @throws Exception
	 */
	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int  columnIndex,byte[] bytes, Throwable throwable)throws Exception{
		// Decoding failures are only logged; this handler does nothing else about them.
		getLogger().error(throwable);
	}
	
}
