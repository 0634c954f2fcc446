package ext.lib.sourceparser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.core.BcBooleanUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileFilter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Java ソースフォルダの解析 (XjpsJavaParser と同じビジターの使い方)
 */
class JspSourceParserTest {

	@TempDir
	Path tempDir;

	final List<String> rows = new ArrayList<>();

	File currentFile;

	/** XjpsJavaParser.InnerVisitor と同じ列 (ファイル情報は名前のみ) */
	class InnerVisitor extends JspAbstractVisitor {
		PackageDeclaration packageDeclaration;
		TypeDeclaration typeDeclaration;

		public boolean visit(PackageDeclaration packageDeclaration) {
			this.packageDeclaration = packageDeclaration;
			return super.visit(packageDeclaration);
		}

		public boolean visit(TypeDeclaration typeDeclaration) {
			this.typeDeclaration = typeDeclaration;
			return super.visit(typeDeclaration);
		}

		public boolean visit(MethodDeclaration m) {
			rows.add(String.join("|", packageDeclaration.getName().getFullyQualifiedName(),
					JspParseUtil.toModifiersText(typeDeclaration.modifiers()), typeDeclaration.getName().getIdentifier(),
					BcBooleanUtil.toYN(m.isConstructor()), JspParseUtil.toModifiersText(m.modifiers()),
					m.getName().getFullyQualifiedName(), String.valueOf(m.parameters().size()),
					JspParseUtil.toParametersText(m.parameters()), String.valueOf(m.getReturnType2()),
					String.valueOf(compilationUnit.getLineNumber(m.getStartPosition())), currentFile.getName()));
			return super.visit(m);
		}
	}

	@Test
	void parsesSourceFolder() throws Exception {
		write("a/Shop.java", "package shop.model;\n\nimport java.util.List;\n\n@Deprecated\npublic final class Shop {\n\n"
				+ "\tpublic Shop(String name) {\n\t}\n\n"
				+ "\tprotected static int count(List<String> names, int... codes) {\n\t\treturn 0;\n\t}\n}\n");
		write("b/util/Util.java", "package shop.util;\nabstract class Util {\n\tabstract void run(final String[] args, long[] ids[]);\n}\n");
		write("b/readme.txt", "not java");

		JspSourceParser sourceParser = new JspSourceParser();
		sourceParser.setVisitor(new InnerVisitor());
		BcFileFilter fileFilter = new BcFileFilter();
		fileFilter.setHiddenEnable(false);
		fileFilter.addAcceptPattern(".*");
		new BcFileCircuiter() {
			public void fileWasFound(File file, int dirCount, int fileCount) throws Exception {
				if (file.getName().endsWith(".java")) {
					currentFile = file;
					sourceParser.parse(file);
				}
			}
		}.start(tempDir.toFile());

		assertEquals(List.of(
				"shop.model|public final|Shop|Y|public|Shop|1|String name|null|8|Shop.java",
				"shop.model|public final|Shop|N|protected static|count|2|List<String> names, int... codes|int|11|Shop.java",
				"shop.util|abstract|Util|N|abstract|run|2|String[] args, long[] ids[]|void|3|Util.java"), rows);
	}

	void write(String path, String text) throws Exception {
		Path file = tempDir.resolve(path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

}
