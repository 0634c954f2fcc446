package ext.module.impt.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 取込定義ファイル（XML）の解析と, その定義によるデータエクスチェンジ（CSV 出力）
 */
class ImptImportDefineParserTest {

	static final Charset MS932 = Charset.forName("Windows-31J");

	static final String DEFINE = "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n"
			+ "<importDefine datasourceType=\"csv\" headerRow=\"1\">\n"
			+ "<name>社員データ</name><charsetName>Windows-31J</charsetName><rowNumberEnabled>true</rowNumberEnabled>\n"
			+ "<columns><column name=\"社員番号\" length=\"8\"/><column><name>氏名</name><length>20</length></column></columns>\n"
			+ "<mappers>\n"
			+ "<mapper><name>番号</name><columnName>社員番号</columnName><updateMode>4</updateMode></mapper>\n"
			+ "<mapper name=\"氏名\" columnNo=\"2\" defaultValue=\"（未設定）\"/>\n"
			+ "<mapper><name>区分</name><columnName>区分</columnName><script>value == null ? 'X' : value + '!'</script></mapper>\n"
			+ "</mappers></importDefine>\n";

	@TempDir
	File dir;

	File write(String name, String text, Charset charset) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(charset));
		return file;
	}

	@Test
	void parsesDefineFile() throws Exception {
		ImptImportDefine define = new ImptImportDefineParser().parse(write("define.xml", DEFINE, Charset.forName("Shift_JIS")));
		assertEquals("社員データ", define.name);
		assertEquals(ImptConstants.DATASOURCE_TYPE_csv, define.datasourceType);
		assertEquals("Windows-31J", define.charsetName);
		assertEquals(1, define.headerRow);
		assertTrue(define.rowNumberEnabled);
		assertEquals(2, define.columnList.size());
		assertEquals("氏名", define.columnList.get(1).name);
		assertEquals(20, define.columnList.get(1).length);
		assertEquals(3, define.getMapperCount());
		ImptMapper number = define.getMapper("番号");
		assertEquals("社員番号", number.columnName);
		assertEquals(ImptConstants.DUM_updateWhenDifferent, number.updateMode);
		ImptMapper name = define.getMapper(1);
		assertEquals(2, name.columnNo);
		assertEquals("（未設定）", name.defaultValue);
		assertEquals(ImptConstants.DUM_init, name.updateMode);
		assertNull(name.script);
		assertEquals("value == null ? 'X' : value + '!'", define.getMapper(2).script);

		// ルート要素の違うファイル, 使えない文字セットは定義として受け付けない
		ImptImportDefineParser parser = new ImptImportDefineParser();
		assertThrows(Exception.class, () -> parser.parse(write("x.xml", "<define><name>x</name></define>", MS932)));
		assertThrows(Exception.class, () -> parser.parse(write("y.xml", "<importDefine><charsetName>NO-SUCH</charsetName></importDefine>", MS932)));
	}

	@Test
	void exchangeWritesConvertedCsv() throws Exception {
		ImptImportDefine define = new ImptImportDefineParser().parse(write("define.xml", DEFINE, Charset.forName("Shift_JIS")));
		File source = write("src.csv", "社員番号,氏名,区分\r\n00000001,山田,\"A,B\"\r\n00000002,,\r\n", MS932);
		File dest = new File(dir, "out.csv");
		// ImptImportFinalConfirmPanel.doExchange と同じ呼び方
		assertEquals(2, ImptImportUtil.getInstance().exchange(define, Arrays.asList(source), dest, false));
		// 先頭行はマッピング名, 列は項目行の列名・列番号で決まり, 空の値はデフォルト値, スクリプトの結果を出力
		assertEquals("番号,氏名,区分\r\n00000001,山田,\"A,B!\"\r\n00000002,（未設定）,X\r\n", Files.readString(dest.toPath(), MS932));

		// マッピングもデータソースタイプもない定義: タイプはファイル名から, 項目行をそのまま出力し, 全て引用符付き
		ImptImportDefine plain = new ImptImportDefineParser().parse(write("plain.xml", "<importDefine><headerRow>2</headerRow></importDefine>", MS932));
		File source2 = write("src2.txt", "title\na,b\n1,2\n3,4\n", Charset.forName("UTF-8"));
		assertEquals(2, ImptImportUtil.getInstance().exchange(plain, Arrays.asList(source2), dest, true));
		assertEquals("\"a\",\"b\"\r\n\"1\",\"2\"\r\n\"3\",\"4\"\r\n", Files.readString(dest.toPath()));
		assertEquals(ImptConstants.DATASOURCE_TYPE_null, plain.datasourceType);
	}
}
