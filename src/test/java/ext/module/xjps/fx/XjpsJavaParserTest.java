package ext.module.xjps.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Java ソースフォルダの解析: メソッドとコンストラクタごとに結果の表に1行 (ファイル情報は名前のみ確かめる)
 */
class XjpsJavaParserTest {

	@TempDir
	Path tempDir;

	@Test
	void parsesSourceFolderIntoTheTableModel() throws Exception {
		write("a/Shop.java", "package shop.model;\n\nimport java.util.List;\n\n@Deprecated\npublic final class Shop {\n\n"
				+ "\tpublic Shop(String name) {\n\t}\n\n"
				+ "\tprotected static int count(List<String> names, int... codes) {\n\t\treturn 0;\n\t}\n}\n");
		write("b/util/Util.java", "package shop.util;\nabstract class Util {\n\tabstract void run(final String[] args, long[] ids[]);\n}\n");
		write("b/readme.txt", "not java");

		XjpsJavaParser parser = new XjpsJavaParser();
		parser.parse(tempDir.toFile());

		List<String> rows = new ArrayList<>();
		for (int i = 0; i < parser.tableModel.getRowCount(); i++) {
			List<Object> row = new ArrayList<>(parser.tableModel.getRow(i).subList(0, 10));
			row.add(parser.tableModel.getRow(i).get(11));
			rows.add(row.stream().map(String::valueOf).collect(Collectors.joining("|")));
		}
		assertEquals(List.of(
				"shop.model|public final|Shop|Y|public|Shop|1|String name|null|8|Shop.java",
				"shop.model|public final|Shop|N|protected static|count|2|List<String> names, int... codes|int|11|Shop.java",
				"shop.util|abstract|Util|N|abstract|run|2|String[] args, long[] ids[]|void|3|Util.java"), rows);
	}

	@Test
	void methodsAfterANestedClassKeepTheirClassInTheDefaultPackage() throws Exception {
		write("Outer.java", "class Outer {\n\tstatic class In {\n\t\tvoid i() {\n\t\t}\n\t}\n\n\tvoid o() {\n\t}\n}\n");

		XjpsJavaParser parser = new XjpsJavaParser();
		parser.parse(tempDir.toFile());

		List<String> rows = new ArrayList<>();
		for (int i = 0; i < parser.tableModel.getRowCount(); i++) {
			List<Object> row = parser.tableModel.getRow(i);
			rows.add(row.get(0) + "|" + row.get(2) + "|" + row.get(5));
		}
		assertEquals(List.of("|In|i", "|Outer|o"), rows);
	}

	void write(String path, String text) throws Exception {
		Path file = tempDir.resolve(path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}
}
