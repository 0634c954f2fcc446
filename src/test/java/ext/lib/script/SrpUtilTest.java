package ext.lib.script;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * スクリプト画面の構文チェック (SrpUtil.compileTest) と SrpClosureCompiler によるファイルのコンパイル
 */
class SrpUtilTest {

	@TempDir
	Path tempDir;

	/** スクリプト画面のテストボタンの判定: 構文誤り, 見つからないエンジン, 名前なしは javascript */
	@Test
	void compileTest() throws Exception {
		assertFalse(SrpUtil.compileTest("javascript", "var x = 1 + 2;").hasError());
		assertTrue(SrpUtil.compileTest("javascript", "var x = ;").hasError());
		assertTrue(SrpUtil.compileTest("", "var x = 1;").hasError());
		assertFalse(SrpUtil.compileTest((String) null, "var x = 1;").hasError());
	}

	@Test
	void closureCompilerCompilesFile() throws Exception {
		File file = tempDir.resolve("add.js").toFile();
		Files.writeString(file.toPath(), "function add(first, second) {\n  return first + second;\n}\nprint(add(1, 2));\n");
		String code = SrpClosureCompiler.getInstance().compile(List.of(file));
		assertTrue(code.contains("function add(first,second){return first+second}"), code);
	}
}
