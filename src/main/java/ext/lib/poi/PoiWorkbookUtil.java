/*
 * Loads, reads, edits and saves spreadsheets of either the HSSF (.xls) or the XSSF (.xlsx) kind
 * through static helpers on top of Apache POI. Reading goes through getCellValue and its typed
 * variants, which tell dates from numbers by the cell's data format. Writing goes through
 * getCellForUpdate and setCellValue, which first create any missing row or cell. Row operations
 * (insertRow, removeRow, copyInsertRow) shift rows and keep merged regions in step, and copyRow
 * builds on copyCell and copyCellStyle. Text replacement walks workbook, sheet, row and cell; for
 * rich text, the nested InnerTextReplace moves formatting runs so fonts follow the edited text.
 * The class holds no fields, so each call acts only on the POI objects and files it is given.
 */
package ext.lib.poi;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcCollectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class PoiWorkbookUtil {

	/**
	 * コンストラクター
	 */
	private PoiWorkbookUtil(){
		super();
	}

	/**************************************************************************
	 * ワークブック生成
	 * 
	 * @param is 入力ストリーム
	 * @return ワークブック
	 * @throws Exception
	 *************************************************************************/
	public static Workbook createWorkbook(InputStream is) throws Exception {

		// WorkbookFactory picks the HSSF or XSSF implementation from the stream's content. The
		// finally block closes the stream whether creation succeeds or throws, so the caller hands
		// the stream over and cannot read it again. The catch rethrows the same exception
		// unchanged.
		try {
			//********************************
			// WorkBook生成
			//********************************
			Workbook workbook = WorkbookFactory.create(is);
			return workbook;

		} catch (Exception e) {
			throw e;
		} finally {
			if (is != null) {
				is.close();
			}
		}

	}

	/**************************************************************************
	 * ワークブック生成
	 * 
	 * @param file Excelファイル
	 * @return ワークブック
	 * @throws Exception 例外
	 *************************************************************************/
	public static Workbook createWorkbook(File file) throws Exception{

			// A missing or unreadable file makes the FileInputStream constructor throw before any
			// workbook work starts; once opened, the stream is closed by the InputStream overload.
			FileInputStream is = new FileInputStream(file);

			return createWorkbook(is);

	}

	/**************************************************************************
	 * シートの列数最大値取得
	 * 
	 * @param workbook ワークブック
	 * @return 最大列数
	 * @throws Exception 例外
	 *************************************************************************/
	public static int getColumnSizeMax(Workbook workbook) throws Exception {

		//***********************************
		// 2007構文
		//***********************************
		if (is2007(workbook)) {
			// XSSF sheets allow 16384 columns, so the highest zero-based column index is 16383.
			return 16384;
		}

		//***********************************
		// 1997構文
		//***********************************
		if (is1997(workbook)) {
			// HSSF sheets allow 256 columns, indexes 0 to 255.
			return 256;
		}

		//***********************************
		// 例外
		//***********************************
		String msg = "Not supported workbook. " + workbook.getClass().getName();
		// Any Workbook implementation that is neither an XSSFWorkbook nor an HSSFWorkbook, as
		// judged by is2007 and is1997, is rejected with its class name in the message.
		throw new Exception(msg);

	}

	/**************************************************************************
	 * シートの行数最大値取得
	 * 
	 * @param workbook ワークブック
	 * @return 行数最大値
	 * @throws Exception 例外
	 *************************************************************************/
	public static int getRowSizeMax(Workbook workbook) throws Exception {

		//***********************************
		// 2007構文
		//***********************************
		if (is2007(workbook)) {
			// XSSF sheets allow 1048576 rows, zero-based indexes up to 1048575.
			return 1048576;
		}

		//***********************************
		// 1997構文
		//***********************************
		if (is1997(workbook)) {
			// HSSF sheets allow 65536 rows, indexes 0 to 65535.
			return 65536;
		}

		//***********************************
		// 例外
		//***********************************
		String msg = "Not supported workbook. " + workbook.getClass().getName();
		// Same rejection rule as getColumnSizeMax, so the two limits always agree on which
		// workbooks are supported.
		throw new Exception(msg);

	}

	/**************************************************************************
	 * Y座標計算
	 * 
	 * @param sheet シート
	 * @param rowId 行ID
	 * @return Y座標
	 * @throws Exception 例外
	 *************************************************************************/
	public static double calcYPoint(Sheet sheet, int rowId) throws Exception {
		//*****************************************
		// 行の高さ合計を加算していく
		//*****************************************
		double yPoi = 0;
		// Sums the height of every row above rowId in twips (1/20 point), as POI reports them.
		// Rows never created count with the sheet's default height. Example: rowId 3 with rows 0
		// and 2 at 300 twips, row 1 absent and a default of 255 gives 300 + 255 + 300 = 855. A
		// rowId of 0 or less returns 0.
		for (int i = 0; i < rowId; i++) {
			Row row = sheet.getRow(i);
			if (row == null) {
				yPoi += sheet.getDefaultRowHeight();
				continue;
			}
			
			yPoi += row.getHeight();

		}

		return yPoi;
	}

	/**************************************************************************
	 * X座標計算
	 * 
	 * @param sheet シート
	 * @param rowId 行ID (未使用)
	 * @param columnId カラムID
	 * @return X座標
	 * @throws Exception 例外
	 *************************************************************************/
	public static double calcXPoint(Sheet sheet, int rowId, int columnId) throws Exception {
		//*****************************************
		// 列の幅の合計を加算していく
		//*****************************************
		double xPoi = 0;
		// Adds the widths of columns 0 to columnId-1 in POI's width unit of 1/256 of a character;
		// rowId plays no part in the result. Example: columnId 2 with widths 2048 and 3072 gives
		// 5120, and columnId 0 gives 0.
		for (int i = 0; i < columnId; i++) {
			xPoi += sheet.getColumnWidth(i);
		}

		return xPoi;
	}

	/**************************************************************************
	 * 列名→列番号変換
	 * 
	 * @param colmnName 列名
	 * @return 列番号
	 * @throws Exception 例外
	 *************************************************************************/
	public static int toColumnIndex(String colmnName) throws Exception {
		// Letters are read as base 26 with A counting as 1, then one is taken off: "A" gives 0,
		// "Z" gives 25 and "AA" gives 26.
		return CellReference.convertColStringToIndex(colmnName);
	}

	/**************************************************************************
	 * 列番号→列名変換
	 * 
	 * @param columnId 列番号
	 * @return 列名
	 * @throws Exception 例外
	 *************************************************************************/
	public static String toColumnName(int columnId) throws Exception{
		// Reverse of toColumnIndex for a zero-based index: 0 gives "A", 25 gives "Z" and 27 gives
		// "AB".
		return CellReference.convertNumToColString(columnId);
	}

	/**************************************************************************
	 * [内部編集] セル名生成
	 * 
	 * @param cell セル
	 * @return セル名 (例：A1)
	 * @throws Exception 例外
	 *************************************************************************/
	public static String getCellName(Cell cell) throws Exception {

		StringBuilder sb = new StringBuilder();
		// Column letters come from the zero-based column index, and the row number is raised by
		// one to the 1-based form Excel shows, so column index 2 on row index 4 yields "C5".
		sb.append(CellReference.convertNumToColString(cell.getColumnIndex()));
		sb.append(cell.getRow().getRowNum() + 1);

		//----------------------------
		// 戻り値編集
		//----------------------------
		return sb.toString();

	}

	/**************************************************************************
	 * セル取得
	 * 
	 * @param sheet シート
	 * @param rowId 行番号
	 * @param columnId 列番号
	 * @return セル (nullの場合あり)
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell getCell(Sheet sheet, int rowId, int columnId)
			throws Exception {

		//******************************************
		// ROW取得
		//******************************************
		Row row = sheet.getRow(rowId);
		// Read-only lookup: nothing is created, so an absent row and an absent cell both yield
		// null and the sheet is left unchanged.
		if (row == null) {
			return null;
		}

		//******************************************
		// COL取得
		//******************************************
		return row.getCell(columnId);

	}

	/**************************************************************************
	 * 行取得 [更新処理用] nullの場合は新規作成
	 * 
	 * @param sheet シート
	 * @param rowId 行ID
	 * @return 行
	 * @throws Exception 例外
	 *************************************************************************/
	public static Row getRowForUpdate(Sheet sheet, int rowId) throws Exception {

		//******************************************
		// ROW取得
		//******************************************
		Row row = sheet.getRow(rowId);

		//******************************************
		// ROW生成
		//******************************************
		if (row == null) {
			// Creating the row only when getRow found none keeps an existing row, with all its
			// cells, in place.
			row = sheet.createRow(rowId);
		}

		return row;

	}

	/**************************************************************************
	 * セル取得 [更新処理用] nullの場合は新規作成
	 * 
	 * @param sheet シート
	 * @param rowId 行ID
	 * @param columnId 列ID
	 * @return セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell getCellForUpdate(Sheet sheet, int rowId, int columnId) throws Exception {

		//******************************************
		// Row取得
		//******************************************
		Row row = PoiWorkbookUtil.getRowForUpdate(sheet, rowId);

		//******************************************
		// Cell取得
		//******************************************
		return getCellForUpdate(row, columnId);

	}

	/**************************************************************************
	 * セル取得 [更新処理用] nullの場合は新規作成
	 * 
	 * @param row 行
	 * @param columnId 列ID
	 * @return セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell getCellForUpdate(Row row, int columnId) throws Exception {

		//******************************************
		// Cell取得
		//******************************************
		Cell cell = row.getCell(columnId);
		// An existing cell is returned as it is, keeping its value and style; only a missing one
		// is created, blank and with the default style.
		if (cell == null) {

			//******************************************
			// Cell生成
			//******************************************
			cell = row.createCell(columnId);

		}

		return cell;
	}

	/**************************************************************************
	 * [内部編集] セル生成 (値のクリア時に使用)
	 * 
	 * @param cell セル
	 * @return セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell recreateCell(Cell cell) throws Exception {

		//******************************************
		// Cellの再生成
		//******************************************
		Row row = cell.getRow();
		// The cell is removed from its row, and a new blank cell with the default style takes the
		// same column, which drops value, type and style together. After this only the returned
		// cell belongs to the row; the passed-in Cell no longer does.
		row.removeCell(cell);
		Cell cell2 = row.createCell(cell.getColumnIndex());

		return cell2;

	}

	/**************************************************************************
	 * [行列 & 値指定] セルをクリア
	 * 
	 * <pre>
	 * ○補足
	 * セルを再生成し、元のスタイルを設定し直す
	 * </pre>
	 * 
	 * @param cell セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static void clearCellValue(Cell cell) throws Exception {

		//*******************************
		// セルのスタイルがクリアされる
		// ため、クリア前に保持
		//*******************************
		CellStyle cellStyle = cell.getCellStyle();
		// recreateCell hands back a cell with the default style, so the style saved beforehand is
		// put back: the value is gone, while borders, fonts and number formats stay.
		Cell cell2 = PoiWorkbookUtil.recreateCell(cell);
		cell2.setCellStyle(cellStyle);

	}

	/**************************************************************************
	 * [行列 & 値指定] セル値設定
	 * 
	 * <pre>
	 **********************************
	 * ○許可されている型
	 *   [String / リッチテキストString /
	 *     Double / Calendar / Date / 
	 *     ブール値 / null]
	 **********************************
	 * </pre>
	 * 
	 * @param cell セル
	 * @param value 許可の型は OR 条件
	 * @throws Exception 例外
	 *************************************************************************/
	public static void setCellValue(Cell cell, Object value) throws Exception {

		//*******************************
		// nullの場合はクリア
		//*******************************
		if (value == null) {
			// A null value empties the cell through clearCellValue and keeps its style, rather
			// than writing an empty string.
			clearCellValue(cell);
			return;
		}

		//*****************************************
		// 渡し値に応じて
		//  セルのvalueを設定
		//*****************************************
		if (value instanceof String) {
			// Dispatch is by runtime type, and only a boxed Double counts as a number: an Integer,
			// Long or BigDecimal falls through to the final branch and throws. Calendar and Date
			// values are stored as date serial numbers, which display as dates only if the cell's
			// style has a date format.
			cell.setCellValue((String) value);
		} else if (value instanceof RichTextString) {
			cell.setCellValue((RichTextString) value);
		} else if (value instanceof Double) {
			cell.setCellValue((double) (Double) value);
		} else if (value instanceof java.util.Calendar) {
			cell.setCellValue((java.util.Calendar) value);
		} else if (value instanceof java.util.Date) {
			cell.setCellValue((java.util.Date) value);
		} else if (value instanceof Boolean) {
			cell.setCellValue((boolean) (Boolean) value);
		} else{
			// Any other type stops here with an exception, and the cell's value is left as it was.
			throw new Exception("Not Supported. value=" + value);
		}

	}
	/**
	 * Creates the row and cell when they are absent, then writes the value. The cell is returned
	 * so the caller can go on to set its style. A null value leaves a created but blank cell.
	 */
	public static Cell setCellValue(Sheet sheet, int rowId, int columnId, Object value) throws Exception{

		//******************************************
		// Cell取得
		//******************************************
		Cell cell = getCellForUpdate(sheet, rowId, columnId);

		//***********************************
		// セル値設定
		//***********************************
		setCellValue(cell, value);

		return cell;

	}

	/**************************************************************************
	 * セル値取得
	 * 
	 * <pre>
	 **********************************************
	 * ※セルが空白の場合には null が返る
	 * ※数値の場合はBigDecimalで返す
	 * ※日付の場合はCalendarで返す
	 **********************************************
	 * </pre>
	 * 
	 * @param cell セル
	 * @return セル値
	 * @throws Exception 例外
	 *************************************************************************/
	public static Object getCellValue(Cell cell) throws Exception{

		// A null cell, such as getCell returns for an absent position, reads as null, the same as
		// a blank cell.
		if (cell == null) {
			return null;
		}

		Object value = null;
		BcLogUtil.debug("cellType=" + cell.getCellType());
		// The result type follows the cell type. NUMERIC gives a Calendar or a BigDecimal, STRING
		// gives a String, FORMULA gives the formula text rather than its result, BOOLEAN gives a
		// Boolean and ERROR gives the error code as a Byte. BLANK and any unlisted type give null.
		switch (cell.getCellType()) {
			case NUMERIC:
			{
				//************************************************
				// ※数値の場合はBigDecimalで返す
				//************************************************
				CellStyle cellStyle = cell.getCellStyle();
				BcLogUtil.debug("cellStyle.getDataFormat()=" +
						cellStyle.getDataFormat() + " " +
								cellStyle.getDataFormatString());
				// A number counts as a date when POI's own date-format test passes or when
				// PoiCellFormatUtil.contains accepts the style's format index. Formats that POI's
				// test does not recognise can therefore still be read as dates.
				if (DateUtil.isCellDateFormatted(cell) ||
						PoiCellFormatUtil.contains(cellStyle.getDataFormat())) {

					//*********************************
					// 日付値設定
					//*********************************
					Date date = cell.getDateCellValue();
					BcLogUtil.debug("date=" + date);
					value = BcTimeUtil.toCalendar(date);

				} else {
					double doubleValue = cell.getNumericCellValue();
					// The double is converted directly with new BigDecimal(double), keeping every
					// binary digit. Its scale and precision therefore follow the stored double,
					// not the text the cell displays.
					value = new BigDecimal(doubleValue);
				}
				break;
			}
			case STRING:
			{
				// Only the plain text is returned; any formatting runs in the rich text are
				// dropped.
				value = cell.getRichStringCellValue().getString();
				break;
			}
			case FORMULA:
			{
				// Formulas are not evaluated: the caller gets the formula text, for example
				// SUM(A1:A3), without a leading equals sign.
				value = cell.getCellFormula();
				break;
			}
			case BLANK:
			{
				break;
			}
			case BOOLEAN:
			{
				// The Boolean constructor builds a new object on each call, so callers should
				// compare results with equals and not with ==.
				value = new Boolean(cell.getBooleanCellValue());
				break;
			}
			case ERROR:
			{
				// The error code byte is autoboxed to Byte.
				value = cell.getErrorCellValue();
				break;
			}
			default:
			{
				// Any other type, such as _NONE, is logged as a warning and returned as null.
				BcLogUtil.warning("Not Supported. cellType=" + cell.getCellType());
				break;
			}
		} //end switch

		return value;
	}
	//************************************************************************/
	/**
	 * セル値取得（文字列）
	 * 
	 * <pre>
	 **********************************************
	 * ※セルが空白の場合には null が返る
	 * ※ブール値の場合は Yes/No 形式の文字列
	 **********************************************
	 * </pre>
	 * 
	 * @param cell セル
	 * @return セル値 (文字列)
	 * @throws Exception 例外
	 *************************************************************************/
	public static String getCellValueAsString(Cell cell) throws Exception {

		// The cell must not be null, because getCellType is called on it directly. Numbers and
		// dates come back as display text rather than as values.
		String value = null;
		switch (cell.getCellType()) {
			case NUMERIC:
			{
				CellStyle cellStyle = cell.getCellStyle();
				BcLogUtil.debug("cellStyle.getDataFormat()=" +
						cellStyle.getDataFormat() + " " +
								cellStyle.getDataFormatString());
				// Uses the same date test as getCellValue, so both methods treat the same cells as
				// dates.
				if (DateUtil.isCellDateFormatted(cell) ||
						PoiCellFormatUtil.contains(cellStyle.getDataFormat())) {

					//********************************************
					// 日付値設定
					//********************************************
					Date date = cell.getDateCellValue();

					//********************************************
					// 読み込んだ地点でフォーマットが決まる
					//********************************************
					value = PoiCellFormatUtil.formt(date, cellStyle.getDataFormat());

				} else {
					// DataFormatter renders the number with the cell's own format, as Excel would
					// display it. For example, 1234.5 under the format #,##0.00 gives "1,234.50",
					// and under General gives "1234.5".
					DataFormatter formatter = new DataFormatter();

					//********************************************
					// 読み込んだ地点でフォーマットが決まる
					//********************************************
					value = formatter.formatCellValue(cell);

				}
				break;
			}
			case STRING:
			{
				value = cell.getRichStringCellValue().getString();
				break;
			}
			case FORMULA:
			{
				// As in getCellValue, the formula text is returned, not the value it computes.
				value = cell.getCellFormula();
				break;
			}
			case BLANK:
			{
				value = null;
				break;
			}
			case BOOLEAN:
			{
				boolean b = cell.getBooleanCellValue();
				// The two possible strings come from BcBooleanUtil.toYesNo, so callers see its
				// wording for true and false.
				value = BcBooleanUtil.toYesNo(b);
				break;
			}
			case ERROR:
			{
				byte errorCode = cell.getErrorCellValue();
				// The error code is returned as its decimal digits; no error name such as #DIV/0!
				// is produced.
				value = Byte.toString(errorCode);
				break;
			}
			default:
			{
				BcLogUtil.warning("Not Supported. cellType=" + cell.getCellType());
				break;
			}
		} //end switch

		return value;
	}
	//************************************************************************/
	/**
	 * セル値取得（日付）
	 * @param cell セル
	 * @return 日付値
	 * @throws Exception 例外
	 */
	public static Calendar getCellValueAsCalendar(Cell cell) throws Exception {

		//----------------------------
		// 初期化
		//----------------------------
		Calendar calendar = null;

		//----------------------------
		// NUMERIC はPOIにより日付
		// とみなされ来ることがある
		//----------------------------
		if (cell.getCellType() == CellType.NUMERIC) {
			// A numeric cell takes one of two routes. A date-formatted value converts directly
			// from its serial number. Any other number is first formatted as displayed, then
			// parsed as text by BcTimeUtil.toCalendar. The second route returns whatever
			// toCalendar gives and throws nothing when parsing fails.
			CellStyle cellStyle = cell.getCellStyle();
			if (DateUtil.isCellDateFormatted(cell) || PoiCellFormatUtil.contains(cellStyle.getDataFormat())) {

				//********************************************
				// 読み込み地点で日付変換が決まる
				//********************************************
				Date date = cell.getDateCellValue();
				calendar = BcTimeUtil.toCalendar(date);

			} else {
				//********************************************
				// 読み込み地点で日付変換が決まる
				//********************************************
				DataFormatter formatter = new DataFormatter();
				String str = formatter.formatCellValue(cell);
				calendar = BcTimeUtil.toCalendar(str);

			}

		} else {
			//--------------------------------
			// 上記以外の場合、文字列として
			// 所得し日付と解釈不能な場合は
			// エラー
			//--------------------------------
			String str = cell.getRichStringCellValue().getString();
			// Text that BcStringUtil.isEmpty treats as empty skips parsing, and null is returned.
			// Non-empty text that BcTimeUtil cannot read as a date throws, with the cell name
			// (such as C5) and the raw text in the message.
			if (!BcStringUtil.isEmpty(str)) {
				calendar = BcTimeUtil.toCalendar(str);
				if (calendar == null) {
					//----------------------------
					// 日付と解釈不能
					//----------------------------
					String msg = "セル " + getCellName(cell) + " が日付として解析できません。value='" + str + "'";
					throw new Exception(msg);
				}
			}
		}

		//----------------------------
		// 戻り値編集
		//----------------------------
		return calendar;

	}
	//************************************************************************/
	/**
	 * セル値取得(yyyyMMdd)
	 * 
	 * <pre>
	 *  [日付]
	 * </pre>
	 * 
	 * @param cell セル
	 * @return yyyyMMdd
	 * @throws Exception 例外
	 *************************************************************************/
	public static int getCellValueAsYyyyMMdd(Cell cell) throws Exception {

		//---------------------
		// 日付取得
		//---------------------
		Calendar calendar = getCellValueAsCalendar(cell);

		//---------------------
		// 戻り値編集
		//---------------------
		int yyyyMMdd = 0;
		// A cell that yields no date becomes 0, so callers test for 0 instead of null; otherwise
		// BcTimeUtil.toYyyyMMdd turns the date into the yyyyMMdd integer.
		if (calendar != null) {
			yyyyMMdd = BcTimeUtil.toYyyyMMdd(calendar);
		}

		//---------------------
		// 戻り値編集
		//---------------------
		return yyyyMMdd;

	}
	//************************************************************************/
	/**
	 * セルのコピー
	 * 
	 * <pre>
	 *******************************************
	 * 値・スタイルをコピーし、コピー元がマージ
	 * セルの場合はコピー先にも同様のマージ
	 * セルを設定する
	 *******************************************
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param cell1 コピー元
	 * @param cell2 コピー先
	 * @param doStyleClone スタイルのクローン実行時はtrue
	 * @throws Exception 例外
	 *************************************************************************/
	public static void copyCell(Sheet sheet, Cell cell1, Cell cell2, boolean doStyleClone)
			throws Exception {

		//******************************************
		// セル複製
		//  　[データ部分]
		//******************************************
		if (cell1.getCellType() != CellType.FORMULA) {
			// 数式はsetCellFormulaで型が設定される
			cell2.setCellType(cell1.getCellType());
		}
		// Values are copied by type. The type of cell2 is set first from cell1, except for
		// formulas, whose type comes from setCellFormula. A STRING copy writes the rich text
		// itself, so its formatting runs come along as well as its characters.
		switch (cell1.getCellType()) {
		case NUMERIC:
		{
			cell2.setCellValue(cell1.getNumericCellValue());
			break;
		}
		case STRING:
		{
			RichTextString value = cell1.getRichStringCellValue();
			cell2.setCellValue(value);
			break;
		}
		case FORMULA:
		{
			cell2.setCellFormula(cell1.getCellFormula());
			break;
		}
		case BLANK:
		{
			
			break;
		}
		case BOOLEAN:
		{
			cell2.setCellValue(cell1.getBooleanCellValue());
			break;
		}
		case ERROR:
		{
			cell2.setCellErrorValue(cell1.getErrorCellValue());
			break;
		}
		default:
		{
			// An unlisted cell type throws here, before any style or merge handling runs.
			throw new Exception("Not Supported. cellType=" + cell1.getCellType());
		}
		} //end switch

		//******************************************
		// スタイル
		//******************************************
		copyCellStyle(sheet, cell1, cell2, doStyleClone);

		//*******************************************
		// マージ処理
		//  [該当セルがマージセルだった場合、複製先
		//    にも同様のマージセルを設定]
		//*******************************************
		PoiCellRangeAddressPack cellRangeAddressPack1 = getCellRangeAddress(sheet, cell1);
		// A merge is copied only when the source lies in a merged region and the target lies in
		// none. The region moves by the row and column distance between the two cells: region
		// A1:B2, cell1 at A1 and cell2 at D5 give rows 0+4..1+4 and columns 0+3..1+3, which is
		// D5:E6. Checking the target stops copyRow from adding the region again when it reaches
		// the other cells of the same region.
		if (cellRangeAddressPack1 != null) {
			PoiCellRangeAddressPack cellRangeAddressPack2 = getCellRangeAddress(sheet, cell2);
			if (cellRangeAddressPack2 == null) {

				//******************************************
				// マージセルの追加
				//******************************************
				int rowGap = cell2.getRowIndex() - cell1.getRowIndex();
				int columnGap = cell2.getColumnIndex() - cell1.getColumnIndex();
				CellRangeAddress cellRangeAddress3 = new CellRangeAddress(
						cellRangeAddressPack1.cellRangeAddress.getFirstRow() + rowGap,
						cellRangeAddressPack1.cellRangeAddress.getLastRow() + rowGap,
						cellRangeAddressPack1.cellRangeAddress.getFirstColumn() + columnGap,
						cellRangeAddressPack1.cellRangeAddress.getLastColumn() + columnGap);
				sheet.addMergedRegion(cellRangeAddress3);

			}
		}

	}
	public static void copyCell(Sheet sheet, Cell cell1, Cell cell2) throws Exception {
		// The two-cell form shares the source style object instead of cloning it.
		copyCell(sheet, cell1, cell2, false);
	}

	/**************************************************************************
	 * セルのコピー（スタイル）
	 * 
	 * @param sheet シート
	 * @param cell1 コピー元
	 * @param cell2 コピー先
	 * @param doClone trueの場合は設定されたスタイルのクローンを生成そして設定
	 * @throws Exception 例外
	 *************************************************************************/
	public static void copyCellStyle(Sheet sheet, Cell cell1, Cell cell2, boolean doClone)
			throws Exception {
		CellStyle cellStyle = null;
		// With doClone, the target gets a new style in the passed sheet's workbook, copied from
		// the source, so later edits to it leave cell1 alone. Without it, both cells hold the same
		// style object, and a change made through one shows in the other.
		if (doClone) {
			cellStyle = cloneCellStyle(sheet.getWorkbook(), cell1.getCellStyle());
		} else {
			cellStyle = cell1.getCellStyle();
		}
		cell2.setCellStyle(cellStyle);
	}

	/**************************************************************************
	 * スタイルのクローンを生成
	 * 
	 * @param workbook ワークブック
	 * @param cellStyle1 クローン元のスタイル
	 * @return クローンされたスタイル
	 *************************************************************************/
	public static CellStyle cloneCellStyle(Workbook workbook, CellStyle cellStyle1){

		// Each call adds one style to the workbook's style table. Both file formats cap how many
		// styles a file may hold, so cloning once per cell in a large loop keeps growing that
		// table.
		CellStyle cellStyle2 = workbook.createCellStyle();

		cellStyle2.cloneStyleFrom(cellStyle1);

		return cellStyle2;

	}

	/**************************************************************************
	 * 行挿入
	 * 
	 * <pre>
	 **************************************
	 * シートの行数最大値を超える場合はエラー
	 **************************************
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param rowId 行ID
	 * @return 行
	 * @throws Exception 例外
	 *************************************************************************/
	public static Row insertRow(Sheet sheet, int rowId) throws Exception {

		Row row = null;
		// Rows from rowId to the last row move down by one, and a fresh empty row takes rowId.
		// Example: with last row 9, rowId 4 moves rows 4..9 to 5..10 and creates row 4. When rowId
		// is past the last row, nothing moves and the row is just created.
		if (rowId <= sheet.getLastRowNum()) {

			//********************************
			// シフト
			//********************************
			sheet.shiftRows(rowId, sheet.getLastRowNum(), 1);
			row = sheet.createRow(rowId);

		} else{

			//-------------------------------------
			// 最終行より後の場合は新規作成のみ
			//-------------------------------------
			row = sheet.createRow(rowId);

		}

		return row;

	}

	/**************************************************************************
	 * 行削除
	 * 
	 * <pre>
	 **************************************
	 * 範囲削除後シフト
	 **************************************
	 * 【マージエリア削除】
	 *  削除行のセルを含むマージ領域も削除する
	 **************************************
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param rowId1 行ID (削除範囲の一端)
	 * @param rowId2 行ID (削除範囲の他端)
	 * @return 削除行数
	 * @throws Exception 例外
	 *************************************************************************/
	public static int removeRow(Sheet sheet, int rowId1, int rowId2) throws Exception {

		//******************************************
		// 削除開始 ⇒ 小さい方
		// 削除終了 ⇒ 大きい方
		//******************************************
		int rowIdFrom = Math.min(rowId1, rowId2);
		// Arguments may come in either order. The range is made ascending and counts both ends, so
		// removeRow(sheet, 7, 5) removes rows 5, 6 and 7 and returns 3.
		int rowIdTo = Math.max(rowId1, rowId2);

		//******************************************
		// 削除
		//******************************************
		int rowCount = rowIdTo - rowIdFrom + 1;
		for (int i = 0; i < rowCount; i++) {

			//*****************************************
			// マージ削除
			//*****************************************
			Row row = sheet.getRow(rowIdFrom + i);
			// Rows that were never created are skipped here but still count toward rowCount and
			// the shift below.
			if (row == null) {
				continue;
			}
			int cellCount = row.getLastCellNum() - row.getFirstCellNum() + 1;
			// Cell indexes run from the first to getLastCellNum, which is one past the last cell,
			// so the final index finds no cell and the null check skips it.
			for (int j = 0; j < cellCount; j++) {

				int cellNum = row.getFirstCellNum() + j;
				Cell cell = row.getCell(cellNum);

				//----------------------------
				// Nullチェック
				//----------------------------
				if (cell == null) {
					continue;
				}

				//*************************************************
				// セルのCellRangeAddress取得
				//*************************************************
				PoiCellRangeAddressPack cellRangeAddressPack = getCellRangeAddress(sheet, cell);
				// getCellRangeAddress scans the sheet's regions again for each cell. After a
				// region is removed and later indexes move down, the next lookup still gets a
				// current index, and other cells of the removed region then find none.
				if (cellRangeAddressPack != null) {
					sheet.removeMergedRegion(cellRangeAddressPack.index);
				}

			}

			//*****************************************
			// 行削除
			//*****************************************
			sheet.removeRow(row);
		}

		//*****************************************
		// 削除範囲下のスライド
		//*****************************************
		if (sheet.getLastRowNum() > rowIdTo) {

			// Runs only when rows lie below the removed range. Those rows move up by rowCount to
			// close the gap, so removing 5..7 moves row 8 to row 5. With true, row heights travel
			// with the rows; with false, the heights of the rows left behind are not reset.
			sheet.shiftRows(
					rowIdTo + 1,
					sheet.getLastRowNum(),
					rowCount * -1,
					true,
					false);

		}

		return rowCount;

	} //end method
	public static int removeRow(Sheet sheet, int rowId) throws Exception {
		// A single row is the range rowId..rowId, so this returns 1.
		return removeRow(sheet, rowId, rowId);
	}

	/**************************************************************************
	 * 行のコピー
	 * 
	 * @param sheet シート
	 * @param row1 コピー元
	 * @param row2 コピー先
	 * @param doStyleClone スタイルのクローン実行時はtrue
	 * @throws Exception 例外
	 *************************************************************************/
	public static void copyRow(Sheet sheet, Row row1, Row row2, boolean doStyleClone)
			throws Exception {

		//*****************************************
		// 行設定
		//*****************************************
		row2.setHeight(row1.getHeight());

		//*****************************************
		// セルの追加
		//*****************************************
		for (int i = 0; i < row1.getLastCellNum(); i++) {
			// Walks column indexes 0 to getLastCellNum-1 and copies each cell that exists into a
			// newly created cell of row2 at the same column. Row2 cells at columns that are empty
			// in row1 are left as they were. The height is copied first, so row2 matches row1 even
			// when row1 has no cells.
			Cell cell1 = row1.getCell(i);
			//---------------------------
			// Nullチェック
			//---------------------------
			if (cell1 != null) {

				//---------------------------
				// セル作成
				//---------------------------
				Cell cell2 = row2.createCell(cell1.getColumnIndex());

				//*******************************************
				// セルのコピー [スタイル含む]
				//*******************************************
				copyCell(sheet, cell1, cell2, doStyleClone);
			}
		}

	} //end method
	public static void copyRow(Sheet sheet, Row row1, Row row2) throws Exception {
		// The three-argument form shares styles between source and copy instead of cloning them.
		copyRow(sheet, row1, row2, false);
	}

	/**************************************************************************
	 * 行のコピー（スタイル）
	 * 
	 * @param sheet シート
	 * @param row1 コピー元
	 * @param row2 コピー先
	 * @param doStyleClone スタイルのクローン実行時はtrue
	 * @throws Exception 例外
	 *************************************************************************/
	public static void copyRowStyle(Sheet sheet, Row row1, Row row2, boolean doStyleClone)
			throws Exception {

		//******************************
		// 行単位の設定
		//******************************
		row2.setHeight(row1.getHeight());

		//******************************************
		// セルある分
		//******************************************
		for (int i = 0; i < row1.getLastCellNum(); i++) {

			//-----------------------
			// コピー元
			//-----------------------
			Cell cell1 = row1.getCell(i);

			//***********************************
			// セルの存在チェック
			//***********************************
			if (cell1 != null) {

				//-----------------------
				// コピー先
				//-----------------------
				Cell cell2 = getCellForUpdate(row2, i);

				//**********************************
				// スタイルのコピー
				//**********************************
				copyCellStyle(sheet, cell1, cell2, doStyleClone);

			}
		}
	}
	/**
	 * Delegates with doStyleClone false. Unlike copyRow, the style copy gets target cells through
	 * getCellForUpdate, so values already in row2 are kept and only their styles change.
	 */
	public static void copyRowStyle(Sheet sheet, Row row1, Row row2) throws Exception {
		copyRowStyle(sheet, row1, row2, false);
	}

	/**************************************************************************
	 * コピー行挿入
	 * 
	 * <pre>
	 ************************************
	 * ○指定行をコピーした新規行を指定
	 *   された位置(rowIdTo)へ挿入
	 ************************************
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param rowIdFrom1 行ID (from 範囲の一端)
	 * @param rowIdFrom2 行ID (from 範囲の他端)
	 * @param rowIdTo 行ID (to)
	 * @param doStyleClone スタイルのクローン実行時はtrue
	 * @return 行 (新規行)
	 * @throws Exception 例外
	 *************************************************************************/
	public static java.util.List<Row> copyInsertRow(
			Sheet sheet, int rowIdFrom1, int rowIdFrom2, int rowIdTo, boolean doStyleClone)
					throws Exception{

		//*****************************************
		// 渡し値補正
		//*****************************************
		int rowIdFrom1wk = Math.min(rowIdFrom1, rowIdFrom2);
		int rowIdFrom2wk = Math.max(rowIdFrom1, rowIdFrom2);
		// The source range is made ascending and counts both ends, so sources 3 and 5, given in
		// either order, copy three rows.
		int fromRowCnt = rowIdFrom2wk - rowIdFrom1wk + 1;

		//*****************************************
		// コピー行挿入
		//*****************************************
		java.util.List<Row> rowList = new ArrayList<Row>();


		//*****************************
		// 挿入
		//*****************************
		for (int i = 0; i < fromRowCnt; i++) {

			//*****************************************
			// 行取得 (from)
			//*****************************************
			int fromWk1 = rowIdFrom1wk + i;

			//----------------------------
			// 複製先が (from)より前の場合
			// 挿入により元行がずれる
			//----------------------------
			if (rowIdTo <= rowIdFrom1wk) {
				// When the copies go at or above the first source row, each earlier insertion has
				// pushed the remaining sources down by one, so after i insertions source row
				// base+i sits at base+2i. Example: sources 5..6 with rowIdTo 2. At i=0, row 5 is
				// copied into new row 2, which moves old row 6 to 7. At i=1, row 5+1+1 = 7 is read
				// into new row 3.
				fromWk1 = fromWk1 + i;
			}

			// Copies land in consecutive rows starting at rowIdTo, in source order.
			int toIdWk = rowIdTo + i;

			Row fromRow1 = sheet.getRow(fromWk1);
			if (fromRow1 == null) {
				// A missing source row stops the loop with an exception. Rows inserted and copied
				// on earlier iterations stay in the sheet.
				throw new Exception(String.format("rowId(from)=%d Not exitsts.", rowIdFrom1wk));
			}

			//*****************************************
			// 行挿入 (fromの行数分の挿入)
			//*****************************************
			Row row2 = insertRow(sheet, toIdWk);

			//*****************************************
			// 行複製 (fromの行数分 コピー)
			//*****************************************
			copyRow(sheet, fromRow1, row2, doStyleClone);

			// The list holds the new rows in the order they were inserted.
			rowList.add(row2);

		}

		return rowList;

	}
	public static Row copyInsertRow(
			Sheet sheet, int rowIdFrom, int rowIdTo, boolean doStyleClone) throws Exception {

		java.util.List<Row> rowList = copyInsertRow(
				sheet, rowIdFrom, rowIdFrom, rowIdTo, doStyleClone);

		// Copies one row and returns the single new row that copyInsertRow produced, taken through
		// BcCollectionUtil.getFirst.
		return BcCollectionUtil.getFirst(rowList);
	}

	/**************************************************************************
	 * シート名リスト作成
	 * 
	 * @param workbook ワークブック
	 * @return シート名リスト (シートインデックス順)
	 * @throws Exception 例外
	 *************************************************************************/
	public static java.util.List<String> createSheetNameList(Workbook workbook) throws Exception {

		List<String> sheetNameList = new ArrayList<String>();
		// Names are collected by index from 0, so list position i matches getSheetAt(i); a
		// workbook without sheets gives an empty list.
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			sheetNameList.add(workbook.getSheetName(i));
		}
		return sheetNameList;

	}

	/**************************************************************************
	 * シート名設定
	 * 
	 * <pre>
	 * ○補足
	 * 31文字制約があるのでこの上限を守ること
	 * * ／ ￥ ? [ ] 等の特殊文字を使用不可能
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param sheetName シート名
	 * @param doFit trueの場合は設定可能なシート名に補正する
	 * @return 補正があった場合は補正後の値
	 * @throws Exception 例外
	 *************************************************************************/
	public static String setSheetName(Sheet sheet, String sheetName, boolean doFit) throws Exception {

		//----------------------------
		// ワークブック
		//----------------------------
		Workbook workbook = sheet.getWorkbook();

		//----------------------------
		// 現在のシート順
		//----------------------------
		int sheetIndex = workbook.getSheetIndex(sheet);
		BcLogUtil.debug("sheetIndex=" + sheetIndex);

		//----------------------------
		// シート番号指定のセット
		//----------------------------
		if (!doFit) {

			//----------------------------
			// シート名設定
			//----------------------------
			workbook.setSheetName(sheetIndex, sheetName);
			// Without doFit, the name goes in exactly as given, and any exception POI raises for
			// it reaches the caller.
			return sheetName;

		}

		//*********************************************
		// ユニーク性の担保
		//  [一致するシート名が存在しない]
		//*********************************************
		String sheetName2 = sheetName;
		// The counter is raised before its first use, so the first suffix tried is 2.
		int cnt = 1;
		while  (true) {

			cnt++;
			//------------------
			// ユニーク担保
			//------------------
			BcLogUtil.debug(
					"cnt=" + cnt + " sheetName2=" + sheetName2 + " length=" + sheetName2.length());
			Sheet sheet2 = workbook.getSheet(sheetName2);
			// A clash exists only when another sheet holds the candidate name. Finding this same
			// sheet under that name counts as no clash, so renaming a sheet to its current name
			// succeeds.
			if (sheet2 == null || sheetIndex == workbook.getSheetIndex(sheet2)) {
				//--------------------------------------------------
				// 同名シートが無い、または同一のシートの場合はそのまま
				//--------------------------------------------------
			} else {
				// Suffixes are appended to the current candidate, not to the original name, so
				// repeated clashes grow it: "Data" becomes "Data2", then "Data23" if that one is
				// also taken.
				sheetName2 += cnt;
			}

			//-----------------------------
			// シート名設定
			//-----------------------------
			try{
				workbook.setSheetName(sheetIndex, sheetName2);
				return sheetName2;
			} catch(Exception e){
				BcLogUtil.error(e);
				// When POI refuses the candidate, createSafeSheetName replaces characters a sheet
				// name may not contain and trims the name to 31 characters. A result of 30 or more
				// characters is cut to its first 29, and the counter is appended, giving 29
				// characters plus "2" on the first pass. The loop then checks the new candidate
				// for clashes and tries again, returning the first name the workbook accepts.
				sheetName2 = WorkbookUtil.createSafeSheetName(sheetName2);
				if (sheetName2.length() >= 30) {
					sheetName2 = sheetName2.substring(0, 30 - 1);
					sheetName2 += cnt;
					BcLogUtil.debug(
							"#2 sheetName2=" + sheetName2 + " length=" + sheetName2.length());
				}
			}

		}

	}

	/**************************************************************************
	 * 書き込み
	 * 
	 * @param workbook ワークブック
	 * @param destFile 書き込み先ファイル
	 * @throws Exception 例外
	 *************************************************************************/
	public static void writeWorkbook(Workbook workbook, File destFile) throws Exception{

		BcLogUtil.info("Writing workbook... " + destFile.getPath());

		//------------------
		// Dir作成
		//------------------
		BcFileUtil.makeParent(destFile);

		//------------------
		// 出力ストリーム
		//------------------
		FileOutputStream os = new FileOutputStream(destFile);

		//------------------
		// 書き込み
		//------------------
		try {
			// The output stream is opened only after the parent directories exist, and it replaces
			// any existing content of the file. The stream is closed in every case, while the
			// workbook stays open for further use.
			workbook.write(os);
		} catch (Exception e) {
			throw e;
		} finally {
			os.close();
		}

	}

	/**************************************************************************
	 * 2007(新構文)ワークブック判定
	 * 
	 * @param workbook ワークブック
	 * @return true：2007構文 / false：2007構文以外
	 * @throws Exception 例外
	 *************************************************************************/
	public static boolean is2007(Workbook workbook) throws Exception {
		// Only XSSFWorkbook and its subclasses count as the newer format here.
		return (workbook instanceof XSSFWorkbook);
	}

	/**************************************************************************
	 * 1997(旧構文)ワークブック判定
	 * 
	 * @param workbook ワークブック
	 * @return true：1997構文(旧) / false：1997構文以外
	 * @throws Exception 例外
	 *************************************************************************/
	public static boolean is1997(Workbook workbook) throws Exception {
		// Only HSSFWorkbook and its subclasses count as the older binary format.
		return (workbook instanceof HSSFWorkbook);
	}

	/**************************************************************************
	 * セルの種別に応じた値変換
	 * 
	 * <pre>
	 ***********************************************
	 * ※セルの書式が数値で対象の値が日付と解釈が
	 *   可能か。
	 *   文字列から数値、日付への型変換
	 ***********************************************
	 * ○戻り値の型
	 *   [num / date / String]
	 ***********************************************
	 * </pre>
	 * 
	 * @param cell セル 
	 * @param str 変換対象文字列
	 * @return 変換後の値
	 * @throws Exception 例外
	 *************************************************************************/
	public static Object convByCellType(Cell cell, String str) throws Exception {

		//*****************************************
		// セルの種別に応じた値設定
		//*****************************************
		Object value = null;
		// The choice rests on the cell's current type and style, not on the text. A numeric,
		// date-formatted cell turns str into a Calendar when BcTimeUtil can parse it, keeps str
		// otherwise, and gives null for empty str. A plain numeric cell turns "12.5" into the
		// Double 12.5 and leaves "abc" as a string. Every other cell type gets str back unchanged.
		switch (cell.getCellType()) {
		case NUMERIC:
		{
			CellStyle cellStyle = cell.getCellStyle();
			if (DateUtil.isCellDateFormatted(cell) ||
					PoiCellFormatUtil.contains(cellStyle.getDataFormat())) {
				//*****************************************
				// 日付チェック
				//*****************************************
				if (!BcStringUtil.isEmpty(str)) {
					Calendar calendar = BcTimeUtil.toCalendar(str);
					if (calendar == null) {
						value = str;
					} else {
						value = calendar;
					}
				}

			} else {

				//*****************************************
				// 数値チェック
				//*****************************************
				try {
					// parseDouble accepts forms such as " 3 ", "1e3" or "NaN", but not "1,000",
					// which stays a String. A null str raises an exception that is caught, so null
					// comes back.
					value = Double.parseDouble(str);
				} catch (Exception e) {
					value = str;
				}
			}
			break;
		}
		default:
		{
			value = str;
			break;
		}
		} //end switch

		return value;

	}

	/**************************************************************************
	 * セルの下線設定 [マージセル対応版]
	 * 
	 * @param sheet シート
	 * @param cell1 開始セル
	 * @param cell2 終了セル
	 * @param borderStyle スタイル
	 * @throws Exception 例外
	 *************************************************************************/
	public static void setBorderBottom(
			Sheet sheet,
			Cell cell1,
			Cell cell2,
			BorderStyle borderStyle) throws Exception {

		//*****************************************
		// 範囲内の全てのセルに対し下線を設定
		//*****************************************
		int count = cell2.getColumnIndex() - cell1.getColumnIndex() + 1;
		// Only cell1's row is used, and cell2 just supplies the last column. For example, B3 and
		// D3 give a count of 3 and style columns B, C and D. Every cell in that span must already
		// exist.
		Row row = sheet.getRow(cell1.getRowIndex());

		for (int i = 0; i < count; i++) {

			Cell cell = row.getCell(cell1.getColumnIndex() + i);
			// Each cell gets its own cloned style, so other cells that use the original style keep
			// their border. This adds one style per cell to the workbook.
			CellStyle cellStyle = cloneCellStyle(sheet.getWorkbook(), cell.getCellStyle());
			cellStyle.setBorderBottom(borderStyle);
			cell.setCellStyle(cellStyle);

		}

	}

	/**************************************************************************
	 * リッチテキストフォントの設定
	 * 
	 * @param richTextString リッチテキストストリング
	 * @param richTextSegmentList リッチテキストセグメントのリスト
	 * @param lastFontIndex 文字列末尾用のフォントインデックス
	 * @throws Exception 例外
	 *************************************************************************/
	public static void setSegment(
			RichTextString richTextString,
			List<PoiRichTextSegment> richTextSegmentList,
			int lastFontIndex) throws Exception {

		//****************************************
		// フォント設定 (末尾以外)
		//****************************************
		int preTextIndex = 0;
		// Each segment's textIndex is the exclusive end of its run, which starts where the
		// previous one ended, and the tail after the last segment takes lastFontIndex. Example:
		// segments (3, f1) and (7, f2) on a 10-character string apply f1 to 0..3, f2 to 3..7 and
		// lastFontIndex to 7..10. Segment ends are expected in ascending order.
		for (int i = 0; i < richTextSegmentList.size(); i++) {
			PoiRichTextSegment richTextSegment = richTextSegmentList.get(i);
			richTextString.applyFont(
					preTextIndex,
					richTextSegment.textIndex,
					(short) richTextSegment.fontIndex);
			preTextIndex = richTextSegment.textIndex;
		}

		//****************************************
		// 末尾のフォント設定
		//****************************************
		int wholeLength = richTextString.getString().length();
		richTextString.applyFont(
				preTextIndex, wholeLength, (short) lastFontIndex);

	}

	/**************************************************************************
	 * リッチテキストの文字列置換
	 * 
	 * @param cell セル
	 * @param richTextString1 リッチテキストストリング
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @return リッチテキストストリング
	 * @throws Exception 例外
	 *************************************************************************/
	public static RichTextString replaceText(
			Cell cell,
			RichTextString richTextString1,
			String strFrom,
			String replacement) throws Exception{

		//***********************************
		// ワークブック
		//***********************************
		Workbook workbook = cell.getSheet().getWorkbook();

		//***********************************
		// 文字列型のstrFromが含まれるか
		//***********************************
		String content = richTextString1.getString();
		// Text that does not contain strFrom is returned as the same object, and no new string is
		// built.
		if (content.indexOf(strFrom.toString()) < 0) {
			return richTextString1;
		}

		//***********************************
		// 書式情報ありの文字列置換
		//  [失敗時は書式情報なしで置換]
		//***********************************
		if (richTextString1.numFormattingRuns() > 0) {
			// Rich text with formatting runs first goes through replaceText_2, which moves the
			// runs along with the text. If that throws, the error and the original text are
			// logged, and the plain path below runs, which loses all formatting.
			try{
				RichTextString richTextString2 =
						replaceText_2(cell, richTextString1, strFrom, replacement);
				return richTextString2;
			} catch(Exception e){
				BcLogUtil.error(e);
				BcLogUtil.warning("リッチテキストの文字列置換において例外が発生したため簡素モードで処理します。");
				BcLogUtil.warning("error content=" + content);
			}
		}

		//***********************************
		// 書式情報なしの文字列置換
		//***********************************
		Object o = null;
		// The plain path builds a new rich string of the workbook's own kind from the replaced
		// text. It carries no runs, so it shows in the cell style's font. A workbook of neither
		// kind gets null.
		StringBuilder newValue = BcStringUtil.replace(content, strFrom, replacement);
		if (is2007(workbook)) {
			o = new XSSFRichTextString(newValue.toString());
		} else if (is1997(workbook)) {
			o = new HSSFRichTextString(newValue.toString());
		}

		return (RichTextString) o;

	}

	/**************************************************************************
	 * リッチテキストの文字列置換 (書式情報を保持)
	 * 
	 * @param cell セル
	 * @param richTextString1 リッチテキストストリング
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @return リッチテキストストリング
	 * @throws Exception 例外
	 *************************************************************************/
	public static RichTextString replaceText_2(
			Cell cell,
			RichTextString richTextString1,
			CharSequence strFrom,
			CharSequence replacement) throws Exception{

		//***********************************
		// ワークブック
		//***********************************
		Workbook workbook = cell.getSheet().getWorkbook();

		String content = richTextString1.getString();

		//******************************************
		// オブジェクト型
		//******************************************
		XSSFRichTextString xssfRichTextString = null;
		HSSFRichTextString hssfRichTextString = null;
		// Casting to the workbook's concrete rich-text class gives access to the per-run font
		// lookups, which the common RichTextString interface does not offer.
		if (is2007(workbook)) {
			xssfRichTextString = (XSSFRichTextString) richTextString1;
		} else if (is1997(workbook)) {
			hssfRichTextString = (HSSFRichTextString) richTextString1;
		}
		
		//******************************************
		// フォーマットランの数分ループ
		//******************************************
		int formattingRunCount = richTextString1.numFormattingRuns();
		int preTextIndex = -1;
		int fromTextIndex = 0;
		CellStyle cellStyle = cell.getCellStyle();
		// The cell style's font is the starting font, given to the first segment when the text has
		// no run starting at index 0.
		int fontIndex = cellStyle.getFontIndex();
		List<PoiRichTextSegment> segmentList = new ArrayList<PoiRichTextSegment>();
		int textIndexSum = 0;
		// Turns POI's run starts into PoiRichTextSegment ends. Each run starting after 0 closes a
		// segment with the font current so far, and its own font then becomes current. When the
		// previous run started at 0, the segment end is textIndexSum instead of the run start.
		// Example: runs starting at 4 and 9 give segments ending at 4 (cell style font) and 9
		// (font of the run at 4).
		for (int i = 0; i < formattingRunCount; i++) {

			int runTextIndex = richTextString1.getIndexOfFormattingRun(i);
			int segmentTextIndex = runTextIndex;
			String an = content.substring(fromTextIndex, runTextIndex);

			//****************************************
			// 0スタートの場合 (0, xx, xx, xx)
			// 次期がスタートセグメントでもある
			//****************************************
			if (runTextIndex <= 0) {
				// A run starting at 0 closes no segment; it only records that start for the next
				// pass.
				preTextIndex = runTextIndex;
			} else {
				if (preTextIndex == 0) {
					segmentTextIndex = textIndexSum;
				}
				preTextIndex = runTextIndex;
				fromTextIndex = runTextIndex;
				textIndexSum += runTextIndex;
				PoiRichTextSegment richTextSegment = new PoiRichTextSegment(segmentTextIndex, fontIndex);
				segmentList.add(richTextSegment);

				// HSSF reports a run's font as a short index, while XSSF returns a font object
				// whose index is read.
				if (xssfRichTextString != null) {
					XSSFFont xssfFont = xssfRichTextString.getFontOfFormattingRun(i);
					fontIndex = xssfFont.getIndex();
				} else if (hssfRichTextString != null) {
					fontIndex = hssfRichTextString.getFontOfFormattingRun(i);
				}
			}


		} //end loop

		//****************************************
		// 末尾のランのフォント取得
		//****************************************
		String an = content.substring(fromTextIndex);
		int lastFontIndex = 0;
		if (xssfRichTextString != null) {
			// The tail font is the one at the last character of the original text, read through
			// the same format-specific lookup.
			XSSFFont xssfFont = xssfRichTextString.getFontAtIndex(content.length() - 1);
			lastFontIndex = xssfFont.getIndex();
		} else if (hssfRichTextString != null) {
			lastFontIndex = hssfRichTextString.getFontAtIndex(content.length() - 1);
		}


		InnerTextReplace textReplace = new InnerTextReplace();
		textReplace.segmentList1 = segmentList;
		// InnerTextReplace performs the replacement, and its found hook moves the segment ends.
		// segmentList1 has to be set before replace runs, because started clones it into
		// segmentList2.
		StringBuilder sb = textReplace.replace(content, strFrom, replacement, false);

		Object o = null;
		if (is2007(workbook)) {
			o = new XSSFRichTextString(sb.toString());
		} else if (is1997(workbook)) {
			o = new HSSFRichTextString(sb.toString());
		}

		// The rebuilt string of the workbook's kind receives the moved segments plus the saved
		// tail font, then goes back to replaceText.
		setSegment((RichTextString) o, textReplace.segmentList2, lastFontIndex);

		return (RichTextString) o;

	} //end method

	/**************************************************************************
	 * リッチテキストの文字列置換
	 * 
	 * @param cell セル
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static  void replaceText(Cell cell, String strFrom, String replacement) throws Exception {

		RichTextString richTextString1 = null;
		// Only STRING cells are read; numbers, formulas, booleans and blanks are left exactly as
		// they are.
		switch (cell.getCellType()) {
			case STRING:
			{
				richTextString1 = cell.getRichStringCellValue();
				break;
			}
			default:
			{
				break;
			}
		}

		if (richTextString1 != null) {
			RichTextString richTextString2 = replaceText(cell, richTextString1, strFrom, replacement);
			// The cell is written even when nothing matched; in that case it gets back the same
			// rich string object it already held.
			cell.setCellValue(richTextString2);
		}

	}

	/**************************************************************************
	 * リッチテキストの文字列置換
	 * 
	 * <pre>
	 ***********************************
	 * [指定行各セルの]文字列置換
	 ***********************************
	 * </pre>
	 * 
	 * @param row 行
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static void replaceText(Row row, String strFrom, String replacement) throws Exception {
		// Visits column indexes from 0 to the last cell and skips positions that have no cell.
		for (int i = 0; i < row.getLastCellNum(); i++) {
			Cell cell = row.getCell(i);
			if (cell != null) {
				replaceText(cell, strFrom, replacement);	
			}
		}
	}

	/**************************************************************************
	 * リッチテキストの文字列置換
	 * 
	 * <pre>
	 *********************************************
	 * [各セルの]文字列置換
	 *********************************************
	 * </pre>
	 * 
	 * @param sheet シート
	 * @param startRowNum 開始行(-1の場合は制約無し)
	 * @param endRowNum 終了行(0以下の場合は制約無し)
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static void replaceText(
			Sheet sheet,
			int startRowNum, int endRowNum,
			String strFrom, String replacement)
					throws Exception {

		// rowIterator yields only rows that exist, so rows never created cost nothing.
		Iterator<Row> iterator = sheet.rowIterator();
		while (iterator.hasNext()) {
			Row row = iterator.next();

			//*******************************************
			// 行の制約
			//*******************************************
			if (row.getRowNum() < startRowNum ||
					(endRowNum > 0 && row.getRowNum() > endRowNum)) {
				// Rows below startRowNum are skipped, so -1 admits every row from 0 upward.
				// endRowNum is an inclusive upper bound only when it is above 0, so an endRowNum
				// of 0 means no limit, not row 0 only.
				continue;
			}

			replaceText(row, strFrom, replacement);

		}

	}  //end method

	/**************************************************************************
	 * [各セルの]文字列置換
	 * 
	 * @param sheet シート
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static void replaceText(Sheet sheet, String strFrom, String replacement) throws Exception {
		// Passing -1 for both bounds lifts both limits.
		replaceText(sheet, -1, -1, strFrom, replacement);
	}

	/**************************************************************************
	 * リッチテキストの文字列置換
	 * 
	 * <pre>
	 *****************************************
	 * [全シートの各セルの]文字列置換
	 *****************************************
	 * </pre>
	 * 
	 * @param workbook ワークブック
	 * @param strFrom 置換元文字列
	 * @param replacement 置換後文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static void replaceText(Workbook workbook, String strFrom, String replacement) throws Exception {

		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {

			//**********************************************
			// シートインデックスをベースに処理
			//**********************************************
			Sheet sheet = workbook.getSheetAt(i);
			replaceText(sheet, strFrom, replacement);

		}

	}

	/**************************************************************************
	 * フォント設定
	 * 
	 * <pre>
	 *****************************
	 * ※フォントの上付き、下付き
	 *   Superscript(上付き)
	 *   Subscript (下付き)
	 *****************************
	 * </pre>
	 * 
	 * @param cell セル
	 * @param fontIndex 上付き・下付きの種別
	 * @param indexStart 開始位置
	 * @param indexEnd 終了位置
	 * @throws Exception 例外
	 *************************************************************************/
	public static void setFont(
			Cell cell, short fontIndex, int indexStart, int indexEnd)
					throws Exception{

		Workbook workbook = cell.getSheet().getWorkbook();

		//***********************************************
		// [リッチテキストの文字列取得]
		//***********************************************
		String cellValue = getCellValueAsString(cell);

		//***********************************************
		// [リッチテキストの生成]
		//***********************************************
		Object o = null;
		// The cell's whole text is rebuilt as a new rich string from getCellValueAsString. Runs
		// already in the cell are dropped, and a number or date cell becomes a text cell holding
		// its displayed form.
		if (is2007(workbook)) {
			o = new XSSFRichTextString(cellValue);
		} else if (is1997(workbook)) {
			o = new HSSFRichTextString(cellValue);
		}

		//***********************************************
		// 該当範囲に対してのフォント設定
		//***********************************************
		Font font = workbook.createFont();
		// The fontIndex value goes to setTypeOffset, so it takes Font.SS_NONE, SS_SUPER or SS_SUB.
		// Every other attribute keeps createFont's defaults, and each call adds a font to the
		// workbook. The range runs from indexStart inclusive to indexEnd exclusive, so 1 and 2 on
		// "H2O" mark only the 2.
		font.setTypeOffset(fontIndex);
		((RichTextString) o).applyFont(indexStart, indexEnd, font);
		cell.setCellValue((RichTextString) o);

	}
	/**
	 * Returns without touching the cell when its text is empty or the index list is empty.
	 * Otherwise one shared font is created, and each index from BcStringUtil.createIndexList is
	 * taken as the start of a stretch of target's length. For example, "H2O" with target "2"
	 * changes 1..2.
	 */
	public static void setFont(
			Cell cell, short fontIndex, String target)
					throws Exception{

		Workbook workbook = cell.getSheet().getWorkbook();

		//***********************************************
		// [リッチテキストの文字列取得]
		//***********************************************
		String cellValue = getCellValueAsString(cell);

		//***********************************************
		// 対象取得
		//***********************************************
		if (BcStringUtil.isEmpty(cellValue)) {
			return;
		}

		List<Integer> indexList = BcStringUtil.createIndexList(cellValue, target);


		//***********************************************
		// 該当範囲に対してのフォント設定
		//***********************************************
		if (indexList.size() <= 0) {
			return;
		}
		
		Object o = null;
		if (is2007(workbook)) {
			o = new XSSFRichTextString(cellValue);
		} else if (is1997(workbook)) {
			o = new HSSFRichTextString(cellValue);
		}
		Font font = workbook.createFont();
		font.setTypeOffset(fontIndex);
		for (int i = 0; i < indexList.size(); i++) {
			Integer indexStart = indexList.get(i);
			((RichTextString) o).applyFont(indexStart, indexStart + target.length(), font);
		}
		cell.setCellValue((RichTextString) o);

	}

	/**************************************************************************
	 * 文字列⇒Excel日付(int) ⇒ 日時
	 * 
	 * <pre>
	 * Excelシリアル値を日付型に変換
	 * </pre>
	 * 
	 * @param src 日時文字列
	 * @return 日時
	 * @throws Exception 例外
	 *************************************************************************/
	public static Calendar excelDateToCalendar(String src) throws Exception {

		// Empty input gives null before any parsing.
		if (BcStringUtil.isEmpty(src)) {
			return null;
		}

		//**************************************************
		// 基準日(1899/12/30)からの経過日数を加算
		//**************************************************
		String base = "1899/12/30";

		Calendar calendar = BcTimeUtil.toCalendar(base);
		int num = BcNumberUtil.parseInteger(src);
		// The text is read as a whole number of days and added to the base, so "0" returns the
		// base day and "1" the next day. Adding through DAY_OF_YEAR lets Calendar carry into later
		// months and years.
		calendar.add(Calendar.DAY_OF_YEAR, num);

		return calendar;

	}

	/**************************************************************************
	 * セル検索
	 * 
	 * @param row 行
	 * @param targetValue セル値 (文字列の部分一致)
	 * @return セル(リスト)
	 * @throws Exception 例外
	 *************************************************************************/
	public static java.util.List<Cell> findCells(Row row, Object targetValue)
			throws Exception {

		//**********************************
		// セルリスト生成
		//**********************************
		List<Cell> cellList = new ArrayList<Cell>();

		//------------------
		// Blank
		//------------------
		if (BcStringUtil.isEmpty(targetValue)) {
			// An empty target matches nothing and returns an empty list rather than every cell.
			return cellList;
		}

		for (int i = 0; i < row.getLastCellNum(); i++) {

			Cell cell = row.getCell(i);
			if (cell == null) {
				continue;
			}

			//--------------------
			// セル値取得
			//--------------------
			boolean found = false;
			// A target that is not a CharSequence skips every cell, so such a call yields an empty
			// list.
			if (!CharSequence.class.isAssignableFrom(targetValue.getClass())) {
				continue;
			}

			Object cellValue = null;
			// Only STRING cells are compared; formula results, numbers and booleans never match,
			// even when their displayed text contains the target.
			switch (cell.getCellType()) {
			case STRING:
			{
				cellValue = cell.getStringCellValue();
				break;
			}
			default:
			{
				break;
			}
			}

			//----------------------
			// Blank
			//----------------------
			if (BcStringUtil.isEmpty(cellValue)) {
				continue;
			}

			//--------------------
			// 文字列一致
			//--------------------
			if (cellValue.toString().indexOf(targetValue.toString()) >= 0) {
				found = true;
			}

			if (found) {
				cellList.add(cell);
			}

		}

		return cellList;

	}

	/**************************************************************************
	 * セル検索
	 * 
	 * @param sheet シート
	 * @param targetValue セル値
	 * @return セル(リスト)
	 * @throws Exception 例外
	 *************************************************************************/
	public static java.util.List<Cell> findCells(Sheet sheet, Object targetValue)
			throws Exception {

		//**********************************
		// セルリスト生成
		//**********************************
		List<Cell> cellList = new ArrayList<Cell>();

		//**********************************
		// 行毎のセル取得
		//**********************************
		Iterator<Row> iterator = sheet.rowIterator();
		while (iterator.hasNext()) {

			Row row = iterator.next();
			// Results keep row order within the sheet, then column order within each row.
			List<Cell> cellList2 = findCells(row, targetValue);
			cellList.addAll(cellList2);

		}

		return cellList;

	}

	/**************************************************************************
	 * セル検索
	 * 
	 * @param workbook ワークブック
	 * @param targetValue セル値
	 * @return セル(リスト)
	 * @throws Exception 例外
	 *************************************************************************/
	public static java.util.List<Cell> findCells(Workbook workbook, Object targetValue)
			throws Exception {

		//**********************************
		// セルリスト生成
		//**********************************
		List<Cell> cellList = new ArrayList<Cell>();

		//----------------------------------
		// シート毎のセル取得
		//----------------------------------
		for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
			Sheet sheet = workbook.getSheetAt(i);
			// Sheets are searched in index order, so matches from sheet 0 come first.
			List<Cell> cellList2 = findCells(sheet, targetValue);
			cellList.addAll(cellList2);
		}

		return cellList;

	}

	/**************************************************************************
	 * セル検索 [最初に発見されたセルのみ返す]
	 * 
	 * @param sheet シート
	 * @param targetValue セル値
	 * @return セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell findCell(Sheet sheet, Object targetValue) throws Exception{
		java.util.List<Cell> cellList = findCells(sheet, targetValue);
		// Searches the whole sheet and takes the first match in row-then-column order.
		return BcCollectionUtil.getFirst(cellList);
	}

	/**************************************************************************
	 * セル検索 [最初に発見されたセルのみ返す]
	 * 
	 * @param workbook ワークブック
	 * @param targetValue セル値
	 * @return セル
	 * @throws Exception 例外
	 *************************************************************************/
	public static Cell findCell(Workbook workbook, Object targetValue) throws Exception {
		java.util.List<Cell> cellList = findCells(workbook, targetValue);
		// Searches every sheet and takes the first match in sheet, row and column order.
		return BcCollectionUtil.getFirst(cellList);
	}

	/**************************************************************************
	 * シート複製
	 * 
	 * <pre>
	 * ※印刷の設定は別メソッドでコピーする
	 * </pre>
	 * 
	 * @param workbook ワークブック
	 * @param sheetNum 複製元のシート番号
	 * @return クローン
	 * @throws Exception 例外
	 *************************************************************************/
	public static Sheet cloneSheet(Workbook workbook, int sheetNum) throws Exception {

		//******************************************
		// クローン生成
		//******************************************
		Sheet sheet1 = workbook.getSheetAt(sheetNum);
		// workbook.cloneSheet copies the sheet into the same workbook; the print setup is then
		// copied field by field onto the clone.
		Sheet sheet2 = workbook.cloneSheet(sheetNum);

		//******************************************
		// 印刷設定
		//******************************************
		copyPrintSetup(sheet1.getPrintSetup(), sheet2.getPrintSetup());

		return sheet2;

	}

	/**************************************************************************
	 * 印刷設定の複製
	 * 
	 * @param printSetup1 印刷設定元
	 * @param printSetup2 印刷設定先
	 * @throws Exception 例外
	 *************************************************************************/
	public static void copyPrintSetup(PrintSetup printSetup1, PrintSetup printSetup2) throws Exception{

		// Copies the page setup values one at a time, among them copies, fit-to-page counts,
		// margins, resolution, orientation, paper size and scale.
		printSetup2.setCopies(printSetup1.getCopies());
		printSetup2.setDraft(printSetup1.getDraft());
		printSetup2.setFitHeight(printSetup1.getFitHeight());
		printSetup2.setFitWidth(printSetup1.getFitWidth());
		printSetup2.setFooterMargin(printSetup1.getFooterMargin());
		printSetup2.setHeaderMargin(printSetup1.getHeaderMargin());
		printSetup2.setHResolution(printSetup1.getHResolution());
		printSetup2.setLandscape(printSetup1.getLandscape());
		printSetup2.setLeftToRight(printSetup1.getLeftToRight());
		printSetup2.setNoColor(printSetup1.getNoColor());
		printSetup2.setNoOrientation(printSetup1.getNoOrientation());
		printSetup2.setNotes(printSetup1.getNotes());
		printSetup2.setPaperSize(printSetup1.getPaperSize());
		printSetup2.setScale(printSetup1.getScale());
		printSetup2.setUsePage(printSetup1.getUsePage());
		printSetup2.setValidSettings(printSetup1.getValidSettings());
		printSetup2.setVResolution(printSetup1.getVResolution());

	}

	/**************************************************************************
	 * マージセルの走査
	 * 
	 * @param sheet シート
	 * @param cell セル
	 * @return マージセル情報
	 * @throws Exception 例外
	 *************************************************************************/
	public static PoiCellRangeAddressPack getCellRangeAddress(Sheet sheet, Cell cell)
			throws Exception{

		// Regions are checked by index, and the first one holding the cell wins. The pack carries
		// that index so callers can pass it to removeMergedRegion. Bounds are inclusive, so region
		// B2:C3 holds rows 1..2 and columns 1..2. A cell in no region gives null.
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress cellRangeAddress = sheet.getMergedRegion(i);
			if (cellRangeAddress.getFirstRow() <= cell.getRowIndex() &&
					cellRangeAddress.getLastRow() >= cell.getRowIndex() &&
					cellRangeAddress.getFirstColumn() <= cell.getColumnIndex() &&
					cellRangeAddress.getLastColumn() >= cell.getColumnIndex()) {

				PoiCellRangeAddressPack cellRangeAddressPack = new PoiCellRangeAddressPack();
				cellRangeAddressPack.cellRangeAddress = cellRangeAddress;
				cellRangeAddressPack.index = i;

				return cellRangeAddressPack;

			}
		}

		return null;

	}

	/**************************************************************************
	 * Excelフォントログ生成
	 * 
	 * @param font フォント
	 * @return ログ文字列
	 * @throws Exception 例外
	 *************************************************************************/
	public static String fontLog(Font font) throws Exception {

		StringBuilder sb = new StringBuilder();

//		SS_NONE ：上付き・下付き指定なし
//		SS_SUPER：上付き
//		SS_SUB ：下付き

		String str = null;
		// A type offset other than the three known constants leaves str null, and the log shows
		// "type=null".
		switch (font.getTypeOffset()) {
		case Font.SS_NONE:
		{
			str = "SS_NONE";
			break;
		}
		case Font.SS_SUPER:
		{
			str = "SS_SUPER";
			break;
		}
		case Font.SS_SUB:
		{
			str = "SS_SUB";
			break;
		}
		}
		sb.append("type=" + str);
		sb.append(" fontName=" + font.getFontName());
		sb.append(" fontHeightInPoints=" + font.getFontHeightInPoints());
		sb.append(" bold=" + font.getBold());
		sb.append(" italic=" + font.getItalic());
		sb.append(" underline=" + font.getUnderline());


		return sb.toString();

	}
	public static String fontLog(Workbook workbook, short fontIndex) throws Exception {
		// Looks the font up by its workbook index and formats it the way fontLog(Font) does.
		Font font = workbook.getFontAt(fontIndex);
		return PoiWorkbookUtil.fontLog(font);
	}

	/*****************************************************************************
	 * InnerTextReplace
	 * 置換に合わせてフォーマットセグメントの位置を補正する
	 ****************************************************************************/
	static class InnerTextReplace extends BcStringUtil.TextReplace {

		/**
		 * セグメントリスト1 (置換前)
		 */
		List<PoiRichTextSegment> segmentList1;

		/**
		 * セグメントリスト2 (置換後)
		 */
		private  List<PoiRichTextSegment> segmentList2;

		/**
		 * 置換済みの文字数の差分
		 */
		private int shift;

		/**
		 * コンストラクター
		 */
		public InnerTextReplace() {
			super();
		}

		/**
		 * Runs before any match. replacement passes through BcStringUtil.toStringNotNull before
		 * found uses its length. segmentList2 starts as a clone of segmentList1, so the caller's
		 * list keeps its original ends. A clone failure is rethrown unchecked, because the hook
		 * cannot throw checked exceptions.
		 */
		@Override
		protected void started() {
			replacement = BcStringUtil.toStringNotNull(replacement);
			try {
				segmentList2 = BcCloneUtil.createClone(this.segmentList1);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Called for each match with its start index. shift, the summed length change of matches
		 * already handled, is added so that the index lines up with segment ends those earlier
		 * replacements already moved. Example: after an earlier match shrank the text by 2, a
		 * match reported at 10 is processed at 8.
		 */
		@Override
		protected void found(int findIndexStrat, StringBuilder beforeStr) {
			findIndexStrat += shift;

			//*************************************
			// フォーマットランの位置更新
			//*************************************
			int findIndexEnd = findIndexStrat + target.length();
			int replaceDifference = replacement.length() - target.length();
			int preTextIndex = 0;
			int influencedSegmentIndexStart = -1;
			int influencedSegmentIndexEnd = -1;
			// preTextIndex is the start of the current segment, taken from the value saved before
			// any end was changed, so each segment is tested against its span from before this
			// match.
			for (int i = 0; i < segmentList2.size(); i++) {
				int segmentIndex = i;
				PoiRichTextSegment richTextSegment = segmentList2.get(segmentIndex);
				int segmentTextLength = richTextSegment.textIndex - preTextIndex;
				int segmentTextIndexBak = richTextSegment.textIndex;

				//************************************
				// 置換開始位置を含むセグメントの場合
				//************************************
				if (findIndexStrat >= preTextIndex &&
						findIndexStrat < richTextSegment.textIndex) {

					//************************************
					// 文字列置換の開始セグメント
					//************************************
					influencedSegmentIndexStart = segmentIndex;

					//-----------------------------
					// 文字列置換の開始インデックス
					// 置換前の文字列で示す
					//-----------------------------
					int replaceStart = findIndexStrat - preTextIndex;

					//--------------------
					// 残り文字列長
					//--------------------
					int restTextLngth = richTextSegment.textIndex - findIndexStrat;

					//---------------------------------
					// テキストインデックスを補正する
					//---------------------------------
					if (findIndexEnd < richTextSegment.textIndex) {
						// The match begins and ends inside one segment, so that segment and every
						// later one move by the length difference and the walk stops.
						richTextSegment.textIndex += replaceDifference;
						for (int j = segmentIndex + 1; j < segmentList2.size(); j++) {
							segmentList2.get(j).textIndex += replaceDifference;
						}
						break;
					}
					// The match runs past this segment's end. The segment now ends right after the
					// replacement text, at findIndexStrat plus the replacement length, so the new
					// text takes this segment's font.
					int differenceInSegment = replacement.length() - restTextLngth;
					int differenceSecondly = differenceInSegment;
					richTextSegment.textIndex += differenceSecondly;

				}
				//************************************
				// 置換終了位置を含むセグメントの場合
				//************************************
				else if (findIndexEnd >= preTextIndex &&
						findIndexEnd < richTextSegment.textIndex) {

					//************************************
					// 文字列置換の終了セグメント
					//************************************
					influencedSegmentIndexEnd = segmentIndex;
					int replaceStart = findIndexEnd - preTextIndex;
					// This segment holds the match's end, so it and all later segments move by the
					// length difference. Example: ends 5, 10 and 20, with a 4-character match at 3
					// replaced by 2 characters, become 5 (3 + 2), 8 and 18.
					richTextSegment.textIndex += replaceDifference;

					//------------------
					// 残りの全セグメント
					//------------------
					int restSegmentSize = segmentList2.size() - segmentIndex - 1;
					for (int j = 0; j < restSegmentSize; j++) {
						PoiRichTextSegment richTextSegment2 = segmentList2.get(segmentIndex + j + 1);
						richTextSegment2.textIndex += replaceDifference;
					}

					break;

				}

				preTextIndex = segmentTextIndexBak; //終了セグメントの位置を次のループの開始位置に

			}


			//************************************************
			// 開始・終了セグメントの間のセグメントは削除対象
			//************************************************
			int influencedSegmentIndexDiff = influencedSegmentIndexEnd - influencedSegmentIndexStart - 1;
			// Segments lying wholly between the start and end segments held only replaced text, so
			// they are marked with -1 and dropped below. When no end segment was found, the
			// difference is negative and nothing is marked.
			if (influencedSegmentIndexDiff > 0) {
				for (int i = 0; i < influencedSegmentIndexDiff; i++) {
					int segmentIndex = influencedSegmentIndexStart + i + 1;
					PoiRichTextSegment richTextSegment = segmentList2.get(segmentIndex);
					richTextSegment.textIndex = -1;
				}
			}

			//************************************************
			// リストから論理削除する
			//************************************************
			List<PoiRichTextSegment> segmentList3 = new ArrayList<PoiRichTextSegment>();
			// Marked segments are filtered out into a fresh list, which then replaces
			// segmentList2.
			for (int i = 0; i < segmentList2.size(); i++) {
				PoiRichTextSegment richTextSegment = segmentList2.get(i);
				if (richTextSegment.textIndex < 0) {
					continue;
				}
				segmentList3.add(richTextSegment);
			}
			segmentList2 = segmentList3;
			// shift accumulates, so the next match lines up with the ends moved here.
			shift += replaceDifference;


		}

		/**
		 * Nothing remains to do once all matches are handled; the caller reads segmentList2
		 * afterwards.
		 */
		@Override
		protected void finished() {
		}

	}

}
