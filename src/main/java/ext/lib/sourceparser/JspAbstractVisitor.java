package ext.lib.sourceparser;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * ソース解析用ビジターの基底クラスです。
 * <p>
 * 解析中のコンパイル単位を {@link #compilationUnit} に保持します(行番号の取得用)。
 */
public abstract class JspAbstractVisitor extends ASTVisitor {

	/** 解析中のコンパイル単位 */
	protected CompilationUnit compilationUnit;

	/**
	 * コンストラクタ
	 */
	public JspAbstractVisitor() {
		super();
	}

	@Override
	public boolean visit(CompilationUnit compilationUnit) {
		this.compilationUnit = compilationUnit;
		return super.visit(compilationUnit);
	}

}
