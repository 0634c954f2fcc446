package ext.lib.sourceparser;

import ext.base.core.BcConstants;
import ext.base.io.BcFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Javaソースファイルを JDT の ASTParser で解析し、ビジターに渡します。
 */
public class JspSourceParser {

	/** ビジター */
	protected JspAbstractVisitor visitor;

	/**
	 * コンストラクタ
	 */
	public JspSourceParser() {
		super();
	}

	/**
	 * ビジターを設定します。
	 * @param visitor ビジター
	 */
	public void setVisitor(JspAbstractVisitor visitor) {
		this.visitor = visitor;
	}

	/**
	 * ソースファイルを解析します。
	 * @param file Javaソースファイル
	 * @return コンパイル単位
	 */
	public CompilationUnit parse(File file) throws Exception {
		final String source = new String(BcFileUtil.read(file), BcConstants.charset);

		final ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		final Map<String, String> options = new HashMap<String, String>();
		JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
		parser.setCompilerOptions(options);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setResolveBindings(false);
		parser.setUnitName(file.getName());
		parser.setSource(source.toCharArray());

		final CompilationUnit compilationUnit = (CompilationUnit) parser.createAST(null);
		if (visitor != null) {
			visitor.compilationUnit = compilationUnit;
			compilationUnit.accept(visitor);
		}
		return compilationUnit;
	}

}
