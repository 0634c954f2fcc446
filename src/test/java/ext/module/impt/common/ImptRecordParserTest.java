package ext.module.impt.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.util.BcParseEventHandler;
import ext.module.impt.model.ImptImportDefine;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSV（11）, 固定長（21）, Excel ブック（31）の解析を取込処理と同じ呼び方で確かめる
 */
class ImptRecordParserTest {

	@TempDir
	File dir;

	/** 通知を数えるハンドラ */
	static class Counter implements BcParseEventHandler {
		int started, finished;
		List<String> rows = new ArrayList<>();
		List<String> decodeErrors = new ArrayList<>();
		public void parseStarted() { ++started; }
		public void parseFinished() { ++finished; }
		public void parsedRow(int page, int row, int totalCnt, List<String> valueList) { rows.add(page + "/" + row + "/" + totalCnt + ":" + valueList); }
		public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) { decodeErrors.add(row + ":" + columnIndex); }
	}

	/** 定義ファイルを書いて解析し, ImptImportMainProcess と同じくパーサーを作ってファイルを読む */
	Counter parse(String defineBody, byte[] source, String sourceName) throws Exception {
		File defineFile = new File(dir, "define.xml");
		Files.writeString(defineFile.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><importDefine>" + defineBody + "</importDefine>");
		ImptImportDefine importDefine = new ImptImportDefineParser().parse(defineFile);
		File sourceFile = new File(dir, sourceName);
		Files.write(sourceFile.toPath(), source);
		ImptAbstractRecordParser recordParser = importDefine.datasourceType == 31 ? new ImptWorkbookParser() : new ImptImportDataParser();
		Counter counter = new Counter();
		recordParser.addEventHandler(counter);
		recordParser.doParse(importDefine, new BufferedInputStream(new FileInputStream(sourceFile)));
		assertEquals(1, counter.started);
		assertEquals(1, counter.finished);
		return counter;
	}

	@Test
	void csvInDefineCharsetWithQuotedComma() throws Exception {
		String csv = "コード,名前,住所\r\n001,山田,\"東京都,千代田区\"\r\n\r\n002,\"佐藤 \"\"花子\"\"\",大阪\r\n";
		Counter counter = parse("<datasourceType>11</datasourceType><charsetName>Shift_JIS</charsetName>", csv.getBytes("Shift_JIS"), "a.csv");
		assertEquals(Arrays.asList("1/1/1:[コード, 名前, 住所]", "1/2/2:[001, 山田, 東京都,千代田区]", "1/3/3:[002, 佐藤 \"花子\", 大阪]"), counter.rows);
		// 引用符で始まらない列の引用符は普通の文字で, 次の行を読むのは引用符の列が閉じていないときだけ
		csv = "code,name,price\nA1,5\"モニター,100\nA2,Pen,120\nA3,\"Note\nbook\",250\nA4,Eraser,80\n";
		counter = parse("<datasourceType>11</datasourceType>", csv.getBytes("UTF-8"), "b.csv");
		assertEquals(Arrays.asList("1/1/1:[code, name, price]", "1/2/2:[A1, 5\"モニター, 100]", "1/3/3:[A2, Pen, 120]",
				"1/4/4:[A3, Note\nbook, 250]", "1/5/5:[A4, Eraser, 80]"), counter.rows);
		// Excel の UTF-8 (BOM 付き) で先頭の見出しが引用符付き
		counter = parse("<datasourceType>11</datasourceType>", "\uFEFF\"コード\",名前\n1,x\n".getBytes("UTF-8"), "c.csv");
		assertEquals(Arrays.asList("1/1/1:[コード, 名前]", "1/2/2:[1, x]"), counter.rows);
	}

	@Test
	void fixedLengthCutsColumnsByBytes() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write("0001山田  020\r\n".getBytes("Shift_JIS"));
		bos.write("\r\n".getBytes("Shift_JIS"));
		bos.write("0002佐藤花100\n".getBytes("Shift_JIS"));
		// 2列目の終わりで2バイト文字が切れる行
		bos.write("0003abcde".getBytes("Shift_JIS"));
		bos.write("漢030".getBytes("Shift_JIS"));
		Counter counter = parse("<datasourceType>fixedLength</datasourceType><charsetName>Shift_JIS</charsetName><columns>"
				+ "<column name=\"code\" length=\"4\"/><column name=\"name\" length=\"6\"/><column name=\"age\" length=\"3\"/></columns>",
				bos.toByteArray(), "a.dat");
		assertEquals(3, counter.rows.size());
		assertEquals("1/1/1:[0001, 山田, 020]", counter.rows.get(0));
		assertEquals("1/2/2:[0002, 佐藤花, 100]", counter.rows.get(1));
		assertEquals(Arrays.asList("3:1"), counter.decodeErrors);
	}

	@Test
	void workbookReadsEverySheetWithFormulaAndBlanks() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet("data");
			Row header = sheet.createRow(0);
			header.createCell(0).setCellValue("コード");
			header.createCell(1).setCellValue("数量");
			header.createCell(2).setCellValue("合計");
			Row row = sheet.createRow(2);
			row.createCell(0).setCellValue("A1");
			row.createCell(1).setCellValue(12);
			row.createCell(2).setCellFormula("B3*2");
			Row blank = sheet.createRow(3);
			blank.createCell(1).setCellValue(5);
			workbook.createSheet("second").createRow(0).createCell(0).setCellValue("x");
			workbook.write(bos);
		}
		Counter counter = parse("<datasourceType>31</datasourceType>", bos.toByteArray(), "a.xlsx");
		// 空の行（2行目）は通知せず, 行番号はシートの行番号, totalCnt は通し番号
		assertEquals(Arrays.asList("1/1/1:[コード, 数量, 合計]", "1/3/2:[A1, 12, 24]", "1/4/3:[null, 5]", "2/1/4:[x]"), counter.rows);
	}
}
