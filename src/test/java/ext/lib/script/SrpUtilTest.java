package ext.lib.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * javascript エンジンでのスクリプト実行 (SrpUtil) と SrpClosureCompiler によるファイルのコンパイル
 */
class SrpUtilTest {

	@TempDir
	Path tempDir;

	/** ScriptHelper.executeScript と同じく拡張子からエンジンを選んで実行する */
	@Test
	void runsScriptOnEngineOfExtension() throws Exception {
		ScriptEngineFactory factory = SrpUtil.getEngineFactoryByFileExtension("js");
		assertNotNull(factory);
		ScriptEngine engine = new ScriptEngineManager().getEngineByName(factory.getNames().get(0));
		StringWriter writer = new StringWriter();
		engine.getContext().setWriter(writer);
		engine.eval("var total = 0; for (var i = 1; i <= 4; i++) { total += i; } print('total=' + total);");
		assertEquals("total=10", writer.toString().trim());
		assertNull(SrpUtil.getEngineFactoryByFileExtension("xyz"));
	}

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

	/** 構文誤りは例外, 文字列のコンパイルは無効の間そのまま返す */
	@Test
	void closureCompilerRejectsBrokenSource() throws Exception {
		File file = tempDir.resolve("broken.js").toFile();
		Files.writeString(file.toPath(), "function ( {");
		assertThrows(RuntimeException.class, () -> SrpClosureCompiler.getInstance().compile(List.of(file)));
		assertEquals("var  a = 1 ;", SrpClosureCompiler.getInstance().compile("var  a = 1 ;"));
	}

}
