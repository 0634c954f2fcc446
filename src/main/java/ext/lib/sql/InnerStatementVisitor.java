package ext.lib.sql;

import java.util.List;

/**
 * SQL スクリプトのステートメントをリストに集める。コメントは捨てる。
 */
public class InnerStatementVisitor extends SqlStatementVisitor {
	private final List<String> statementList;

	/**
	 * @param statementList ステートメントを追加するリスト
	 */
	public InnerStatementVisitor(List<String> statementList) {
		this.statementList = statementList;
	}

	@Override
	protected void visitStatement(String statement) throws Exception {
		statementList.add(statement);
	}

	@Override
	protected void visitComment(String comment) throws Exception {
	}
}
