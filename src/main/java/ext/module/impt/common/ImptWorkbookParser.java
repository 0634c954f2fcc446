package ext.module.impt.common;

import ext.lib.poi.PoiWorkbookUtil;
import ext.module.impt.model.ImptImportDefine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel のブック（データソースタイプ 31）の解析処理です。
 * <p>
 * 全てのシートを順に読みます。ページ番号はシートの番号（1開始）、行番号はシートの行番号（1開始）です。
 * 行のない（セルのない）行は通知しません。空白のセルは null、数式のセルは計算結果の文字列になります。
 */
public class ImptWorkbookParser extends ImptAbstractRecordParser
{
	private static final long serialVersionUID = 1L;

	public ImptWorkbookParser()
	{
	}

	@Override
	public void doParse(ImptImportDefine importDefine, InputStream is) throws Exception
	{
		stopRequested = false;
		// ストリームは createWorkbook で閉じる
		Workbook workbook = PoiWorkbookUtil.createWorkbook(is);
		try
		{
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			DataFormatter formatter = new DataFormatter();
			fireParseStarted();
			int totalCnt = 0;
			sheetLoop:
			for(int s = 0; s < workbook.getNumberOfSheets(); ++s)
			{
				Sheet sheet = workbook.getSheetAt(s);
				for(int r = 0; r <= sheet.getLastRowNum(); ++r)
				{
					Row row = sheet.getRow(r);
					if(row == null || row.getLastCellNum() <= 0)
					{
						continue;
					}
					List<String> valueList = new ArrayList<String>(row.getLastCellNum());
					for(int c = 0; c < row.getLastCellNum(); ++c)
					{
						valueList.add(toValue(row.getCell(c), evaluator, formatter));
					}
					++totalCnt;
					if(!notifyRow(s + 1, r + 1, totalCnt, valueList))
					{
						break sheetLoop;
					}
				}
			}
			fireParseFinished();
		}
		finally
		{
			workbook.close();
		}
	}

	/**
	 * セルの値を文字列で取得します。
	 */
	protected String toValue(Cell cell, FormulaEvaluator evaluator, DataFormatter formatter) throws Exception
	{
		if(cell == null)
		{
			return null;
		}
		if(cell.getCellType() == CellType.FORMULA)
		{
			String value;
			try
			{
				value = formatter.formatCellValue(cell, evaluator);
			}
			catch(Exception ex)
			{
				getLogger().warning("formula cell " + PoiWorkbookUtil.getCellName(cell) + ": " + ex);
				value = formatter.formatCellValue(cell);
			}
			return value.isEmpty() ? null : value;
		}
		return PoiWorkbookUtil.getCellValueAsString(cell);
	}
}
