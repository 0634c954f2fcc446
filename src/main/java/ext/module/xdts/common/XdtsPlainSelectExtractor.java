package ext.module.xdts.common;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectVisitorAdapter;
import net.sf.jsqlparser.statement.select.SetOperationList;

/**
 * SELECT文（UNION 等を含む）から PlainSelect を取り出します。
 */
public class XdtsPlainSelectExtractor extends SelectVisitorAdapter {

	/** 取り出した PlainSelect（出現順） */
	public List<PlainSelect> plainSelectList = new ArrayList<PlainSelect>();

	/**
	 * @param selectBody SELECT本体
	 * @return 取り出した PlainSelect（これまでの分を含む）
	 */
	public List<PlainSelect> extract(SelectBody selectBody) {
		selectBody.accept(this);
		return plainSelectList;
	}

	@Override
	public void visit(PlainSelect plainSelect) {
		plainSelectList.add(plainSelect);
	}

	@Override
	public void visit(SetOperationList setOperationList) {
		for (SelectBody selectBody : setOperationList.getSelects()) {
			selectBody.accept(this);
		}
	}
}
