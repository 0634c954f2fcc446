package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.lib.poi.PoiWorkbookUtil;
import ext.module.impt.common.ImptWorkbookParser;
import ext.module.impt.model.ImptImportDefine;
import ext.module.xdts.model.XdtsImportContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Excel のブック（データソースタイプ 31）の、取込み条件で選んだ1シート（importContext.sheetName、未設定なら先頭シート）だけを解析します。
 * <p>
 * ページ番号はシートの番号（1開始）、行番号はシートの行番号（1開始）です。行のない行は通知しません。
 */
public class XdtsWorkbookParser extends ImptWorkbookParser {
	private static final long serialVersionUID = 1L;

	protected final XdtsImportContext importContext;

	public XdtsWorkbookParser(XdtsImportContext importContext) {
		this.importContext = importContext;
	}

	@Override
	public void doParse(ImptImportDefine importDefine, InputStream is) throws Exception {
		stopRequested = false;
		// ストリームは createWorkbook で閉じる
		Workbook workbook = PoiWorkbookUtil.createWorkbook(is);
		try {
			Sheet sheet = null;
			if (BcStringUtil.isEmpty(importContext.sheetName)) {
				sheet = workbook.getSheetAt(0);
			} else {
				sheet = workbook.getSheet(importContext.sheetName);
				if (sheet == null) {
					throw new Exception("sheet '" + importContext.sheetName + "' is not found.");
				}
			}
			int page = workbook.getSheetIndex(sheet) + 1;
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			DataFormatter formatter = new DataFormatter();
			fireParseStarted();
			int totalCnt = 0;
			for (int r = 0; r <= sheet.getLastRowNum(); ++r) {
				Row row = sheet.getRow(r);
				if (row == null || row.getLastCellNum() <= 0) {
					continue;
				}
				List<String> valueList = new ArrayList<String>(row.getLastCellNum());
				for (int c = 0; c < row.getLastCellNum(); ++c) {
					valueList.add(toValue(row.getCell(c), evaluator, formatter));
				}
				++totalCnt;
				if (!notifyRow(page, r + 1, totalCnt, valueList)) {
					break;
				}
			}
			fireParseFinished();
		} finally {
			workbook.close();
		}
	}
}
