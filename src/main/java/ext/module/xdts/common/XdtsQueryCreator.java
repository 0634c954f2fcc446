/*
 * Builds SELECT text from an extraction condition whose select contexts may refer to one another
 * through subselect placeholders. createSelectQuery goes through the contexts from last to first.
 * For each one it builds a JSqlParser PlainSelect via createPlainSelect, applies the row limit
 * through the SqlContext dialect, and puts the text of every query built so far in place of its
 * placeholder. The query built from the first context in the list is the one returned.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcSortUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;

public class XdtsQueryCreator extends BcLoggableObject {
	
	XdtsSqlParser sqlParser;
	XdtsPlainSelectExtractor plainSelectExtractor;
	
	public XdtsQueryCreator() {
		this.sqlParser = new XdtsSqlParser();
		this.plainSelectExtractor = new XdtsPlainSelectExtractor();
	}
	
	/**
	 * ユーザ設定と抽出条件からQueryを組み立て、返します。
	 * @param sqlContext
	 * @param extractionCondition
	 * @param userSetting
	 * @return
	 * @throws Exception
	 */
	public String createSelectQuery(SqlContext sqlContext, XdtsExtractionCondition extractionCondition, XdtsUserSetting userSetting)throws Exception {
		//サブSELECT部分は後ろから（内側から）作成
		
		Map<String, String> subSelectrMap = new HashMap<String, String>();
		
		String query = null;
		// An empty context list leaves query null, and null is returned.
		for(int i = 0; i < extractionCondition.selectContextList.size(); i++) {
			// The index counts down; with three contexts it is 2, 1 and then 0.
			int idx = extractionCondition.selectContextList.size() - i -1;
			XdtsSelectContext selectContext = extractionCondition.selectContextList.get(idx);
			PlainSelect plainSelect = this.createPlainSelect(selectContext);
			
			query = plainSelect.toString();
			
			//Limit Setting
			if(selectContext.rowLimit > 0 || selectContext.rowOffset > 0) {
				query = sqlContext.setLimit(query, (int)selectContext.rowLimit, (int)selectContext.rowOffset).toString();
			}
			
			//前のサブSELECTを当てはめ
			Iterator<Map.Entry<String, String>> iterator = subSelectrMap.entrySet().iterator();
			// Every stored placeholder is tried on each query, not only those of direct children.
			while(iterator.hasNext()) {
				Map.Entry<String, String> mapEntry = iterator.next();
				String key = mapEntry.getKey();
				String val = mapEntry.getValue();
				query = BcStringUtil.replace(query, key, val).toString();
			}
			
			// The finished text is stored under this context's placeholder so that contexts
			// earlier in the list can embed it.
			String placeholder = XdtsSqlParserUtil.toPlaceholderSubSelect(selectContext.id);
			subSelectrMap.put(placeholder, query);
		}
		return query;
	}
	
	
	/**
	 * select contextからPlainSelectを作成します。
	 * @param selectContext
	 * @return
	 * @throws Exception
	 */
	public PlainSelect createPlainSelect(XdtsSelectContext selectContext)throws Exception{
		
		PlainSelect plainSelect = new PlainSelect();
		
		//SELECT
		List<XdtsSelectColumn> selectColumnListWk = new ArrayList<>();
		for(int i = 0;  i < selectContext.selectColumnList.size(); i++) {
			XdtsSelectColumn selectColumn = selectContext.selectColumnList.get(i);
			// Columns with order 0 or below are left out; the rest are sorted by order, then
			// alias, then tableColumnName.
			if(selectColumn.order > 0) {
				selectColumnListWk.add(selectColumn);
			}
		}
		BcSortUtil.sort(selectColumnListWk, true, new Object[] {"order","alias","tableColumnName"});
		
		List<SelectItem> selectExpressionItemList = new ArrayList<>();
		
		for(int i = 0;  i < selectColumnListWk.size(); i++) {
			XdtsSelectColumn selectColumn = selectColumnListWk.get(i);
			
			// The template text becomes the column name as it stands, so expressions pass through
			// without being parsed.
			Column column = new Column(selectColumn.tableColumnName.template);
			
			SelectExpressionItem selectExpressionItem = new SelectExpressionItem(column);
			if(BcStringUtil.isEmpty(selectColumn.alias) == false) {
				// The true flag makes JSqlParser print the alias with the AS keyword.
				Alias alias = new Alias(selectColumn.alias,true);
				selectExpressionItem.setAlias(alias);
			}
			selectExpressionItemList.add(selectExpressionItem);
		}
		plainSelect.setSelectItems(selectExpressionItemList);
		
		//FROM
		if(BcStringUtil.isEmpty(selectContext.from.template) == false) {
			Table table = new Table(selectContext.from.template);
			plainSelect.setFromItem(table);
		}
		
		//JOINは設定しない
		plainSelect.setJoins(null);
		
		//WHERE
		StringBuilder sb = new StringBuilder();
		
		//ベース分のみ登録
		if(selectContext.whereBase != null && BcStringUtil.isEmpty(selectContext.whereBase.template) == false) {
			sb.append(selectContext.whereBase.template);
		}
		
		// Each element's logical connective is written only if text already precedes it, so with
		// no base condition the first formula has none.
		if(selectContext.wherecClauseSql != null) {
			for(int i = 0; i < selectContext.wherecClauseSql.getWhereElementList().size(); i++) {
				SqlWhereElement whereElement = (SqlWhereElement) selectContext.wherecClauseSql.getWhereElementList().get(i);
				if(sb.length() > 0) {
					sb.append(" \n");
					sb.append(whereElement.getLogical());
					sb.append(" ");
				}
				
				sb.append(whereElement.getFormula());
			}
		}
		if(BcStringUtil.isEmpty(sb)) {
			plainSelect.setWhere(null);
		}else {
			// The whole condition is wrapped in a Column so that it prints exactly as written.
			Column where = new Column(sb.toString());
			plainSelect.setWhere(where);
		}
		
		//GROUP BY
		if(BcStringUtil.isEmpty(selectContext.groupBy)) {
			plainSelect.setGroupByElement(null);
			
		}else {
			GroupByElement groupByElement = new GroupByElement();
			// The whole groupBy string becomes a single expression.
			Column column = new Column(selectContext.groupBy);
			groupByElement.addGroupByExpression(column);
			plainSelect.setGroupByElement(groupByElement);
		}
		
		//HAVING
		if(selectContext.having != null) {
			if(BcStringUtil.isEmpty(selectContext.having.template)) {
				plainSelect.setHaving(null);
			}else {
				Column having = new Column(selectContext.having.template);
				plainSelect.setHaving(having);
			}
		}
		
		//ORDER BY
		List<OrderByElement> orderByElementList = new ArrayList<>();
		// The orderBy string becomes one element, and ORDER BY is set only when that string is
		// non-empty.
		if(BcStringUtil.isEmpty(selectContext.orderBy) == false) {
			OrderByElement orderByElement = new OrderByElement();
			Column column = new Column(selectContext.orderBy);
			orderByElement.setExpression(column);
			orderByElementList.add(orderByElement);
			plainSelect.setOrderByElements(orderByElementList);
		}
		
		
		return plainSelect;
	}
	
	
	
	
}
