package ext.module.xdts.common;

import ext.base.log.BcLogUtil;

import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.schema.Column;

/**
 * WHERE句などの式を走査する Visitor（解析時のデバッグ用。参照する列をログに出力します）。
 */
public class MyExpressionVisitor extends ExpressionVisitorAdapter {

	@Override
	public void visit(Column column) {
		BcLogUtil.debug("column=" + column.getFullyQualifiedName());
	}
}
