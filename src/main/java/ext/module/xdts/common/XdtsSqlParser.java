/*
 * Turns one SQL query string into an XdtsExtractionCondition by parsing it with JSqlParser and
 * walking the resulting tree. createExtractionCondition checks that the input is a single SELECT.
 * The parse overloads, parseFrom and parseWhere then recurse through set operations, subqueries,
 * FROM items, joins and conditions, and hand every plain SELECT they reach to createSelectContext.
 * Each plain SELECT becomes an XdtsSelectContext appended to the shared selectContextList,
 * numbered by its position, and the text of a nested SELECT is swapped for an id-based placeholder
 * in the template of the element that contains it. WITH items, table names and set-operation
 * modifiers are only logged.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.util.BcCollectionUtil;
import ext.lib.html.util.HtmlToPlain;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Alias;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.operators.relational.ExistsExpression;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.InExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.GroupByElement;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.Limit;
import net.sf.jsqlparser.statement.select.OrderByElement;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperation;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubJoin;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * CCJSQLPARSERを使用したSQL解析
 */
public class XdtsSqlParser extends BcLoggableObject {

	HtmlToPlain htmlToPlain = new HtmlToPlain();
	
	/**
	 * 入力SQLからSELECT文解析
	 */
	public Select extractSelect( String sql ) throws Exception {
		
		getLogger().info("");
		getLogger().info( "--------------------------------------------------" );
		getLogger().info( "#parseSelect" );
		getLogger().info( "sql=" + sql );
		getLogger().info( "--------------------------------------------------" );

		// Parses the whole input as a statement list so that several statements can be counted and
		// rejected, rather than parsing only the first one.
		Statements statements = CCJSqlParserUtil.parseStatements( sql );
		
		List<Statement> statementLsitList = statements.getStatements();
		getLogger().info( "Statement数=" + statementLsitList.size() );
		for ( Statement statement : statementLsitList ) {
			getLogger().debug( "statement=" + statement );
		}

		// 複数Statementの場合は、エラー(現時点では、1つのStatementのみ許容)
		if ( statementLsitList.size() > 1 ) {
			String msg = "Statementが複数含まれています。Statement数=" + statementLsitList.size();
			throw new Exception( msg );
		}
		// The list now holds at most one statement. A null statement fails the instanceof test
		// below and goes to the exception branch like any other non-SELECT.
		Statement statement = BcCollectionUtil.getFirst(statementLsitList);
		
		Select select = null;
		if ( statement instanceof Select ) {
			select = (Select) statement;
			
		} else {
			// Not Implemented
			String msg = "SELECT文として解析出来ません。";
			throw new Exception( msg );
		}
		
		return select;
	}

	/**
	 * SQL解析条件を作成します
	 */
	public XdtsExtractionCondition createExtractionCondition( String query ) throws Exception {
		
		// The context list starts empty because createSelectContext takes each new id from its
		// current size.
		XdtsExtractionCondition extractionCondition = new XdtsExtractionCondition();
		extractionCondition.selectContextList = new ArrayList<>();
		extractionCondition.sqlOrign = query;
		
		// SELECT文解析
		Select select = extractSelect( query );
		// The outermost body has no parent context and no parent element, so no placeholder
		// replacement happens for it.
		parseSelect( select, extractionCondition );
		
		return extractionCondition;
	}
	
	/**
	 * SELECT文解析
	 */
	public void parseSelect( Select select, XdtsExtractionCondition extractionCondition ) throws Exception {
		
		getLogger().debug( "[Select]=" + select );
		getLogger().debug( XdtsSqlParserUtil.expressionLog( "select", select ) );

			SelectBody selectBody = select.getSelectBody();
			parse( selectBody, extractionCondition, null, null );

			//-- WITH
			List<WithItem> withItemList = select.getWithItemsList();
			// WITH items are only logged; their bodies are not turned into select contexts.
			if ( withItemList != null ) {
			
				for ( WithItem withItem : withItemList ) {
					getLogger().debug( "#withItem=" + withItem );
				}
			}

		// -- テーブル一覧
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
		// TablesNamesFinder collects table names across the whole statement, but they are only
		// logged and nothing is stored in the condition.
		List<String> tableNames = tablesNamesFinder.getTableList( select );
		for ( String tableName : tableNames ) {
			getLogger().debug( "#tableName=" + tableName );
		}
	}
		
	/**
	 * Dispatches a SELECT body by its runtime type. A PlainSelect becomes a context, a set
	 * operation such as UNION is split into its branches, and any other body type throws with its
	 * class name.
	 */
	public void parse( SelectBody selectBody, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {

		getLogger().debug( XdtsSqlParserUtil.expressionLog( "selectBody", selectBody ) );
		
		if ( selectBody instanceof PlainSelect ) {
			
			PlainSelect plainSelect = (PlainSelect) selectBody;
			createSelectContext( plainSelect, extractionCondition, parentSelectContext, parentElem );
			
		} else if ( selectBody instanceof SetOperationList ) {
			
			SetOperationList setOperationList = (SetOperationList) selectBody;
			List<SelectBody> selectBodyList = setOperationList.getSelects();
			getLogger().debug( "selectBodyList.size()=" + selectBodyList.size() );
			// This call resolves to the SetOperationList overload because the argument's static
			// type is SetOperationList, not SelectBody, so there is no infinite recursion.
			parse( setOperationList, extractionCondition, parentSelectContext, parentElem );
			
		} else {
			
			throw new Exception( "selectBody class=" + selectBody.getClass().getName() );
		}
	}

	/**
	 * Every branch of the set operation is parsed with the same parent context and parent element.
	 * For example, "SELECT a FROM t UNION SELECT a FROM u" adds two contexts with consecutive ids.
	 */
	public void parse( SetOperationList setOperationList, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {
		
		getLogger().debug( XdtsSqlParserUtil.expressionLog( "setOperationList", setOperationList ) );
		
		//-- Select(UNION)
		List<SelectBody> selectBodyList = setOperationList.getSelects();
		for ( SelectBody selectBody : selectBodyList ) {
			parse( selectBody, extractionCondition, parentSelectContext, parentElem );
		}
		
		//-- 旧式情報
		List<Boolean> bracketList = setOperationList.getBrackets();
		getLogger().debug( "bracketList=" + bracketList );
		getLogger().debug( "setOperationList.getFetch()=" + setOperationList.getFetch() );
		getLogger().debug( "setOperationList.getLimit()=" + setOperationList.getLimit() );
		getLogger().debug( "setOperationList.getOffset()=" + setOperationList.getOffset() );
		
		//-- Operation(UNION指定)
		List<SetOperation> operationList = setOperationList.getOperations();
		getLogger().debug( "operationList=" + operationList );
		
		//-- ORDER BY
		List<OrderByElement> orderByElement = setOperationList.getOrderByElements();
		getLogger().debug( "orderByElement=" + orderByElement );
	}
	
	/**
	 * Walks one FROM or JOIN item. Subqueries are parsed into new contexts, plain tables need no
	 * further work, and a parenthesised join is followed through its left item. Any other item
	 * type throws with its class name.
	 */
	public void parseFrom( FromItem fromItem, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {

		getLogger().debug( XdtsSqlParserUtil.expressionLog( "fromItem", fromItem ) );
		
		if ( fromItem instanceof SubSelect ) {
			
			SubSelect subSelect = (SubSelect) fromItem;
			getLogger().debug( "[subSelect]=" + subSelect );
			parse( subSelect, extractionCondition, parentSelectContext, parentElem );
			
		} else if ( fromItem instanceof Table ) {
			
			Table table = (Table) fromItem;
			getLogger().debug( "[Table]=" + table + " class=" + table.getClass().getSimpleName() );

		} else if ( fromItem instanceof SubJoin ) {
			
			SubJoin subJoin = (SubJoin) fromItem;
			getLogger().debug( "[SubJoin]=" + subJoin + " class=" + subJoin.getClass().getSimpleName() );
			
			FromItem leftItem = subJoin.getLeft();
			getLogger().debug( "subJoin.getLeft()=" + subJoin.getLeft() );
			getLogger().debug( "subJoin.getPivot()=" + subJoin.getPivot() + " getUnPivot=" + subJoin.getUnPivot() );
			getLogger().debug( "subJoin.getAlias()=" + subJoin.getAlias() );
			
			getLogger().debug( "subJoin.getJoinList()=" + subJoin.getJoinList() );
			
			// Only the left item of the sub-join is descended into; its join list is logged above
			// but not walked.
			parseFrom( leftItem, extractionCondition, parentSelectContext, parentElem );
			
		} else {
			
			throw new Exception( fromItem.getClass().getName() );
		}
	}
	
	/**
	 * Unwraps a subquery and parses its body with the caller's parent context and element, so the
	 * nested SELECT text is replaced inside that element's template.
	 */
	public void parse( SubSelect subSelect, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {

		getLogger().debug( XdtsSqlParserUtil.expressionLog( "subSelect", subSelect ) );
		getLogger().debug( "subSelect.getAlias()=" + subSelect.getAlias() );
		getLogger().debug( "subSelect.getPivot()=" + subSelect.getPivot() );
		getLogger().debug( "subSelect.getUnPivot()=" + subSelect.getUnPivot() );
		
		SelectBody selectBody = subSelect.getSelectBody();
		parse( selectBody, extractionCondition, parentSelectContext, parentElem );
		
		//-- WITH
		List<WithItem> withItemsList = subSelect.getWithItemsList();
		getLogger().debug( "withItemsList=" + withItemsList );
	}

	/**
	 * Searches a WHERE or HAVING expression for subqueries. Columns, literals, functions and other
	 * leaf expressions fall through all branches and are ignored, which also ends the recursion.
	 */
	public void parseWhere( Expression where, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {

		getLogger().debug( XdtsSqlParserUtil.expressionLog( "where", where ) );

		// Checked after logging, because a SELECT without WHERE or HAVING passes null here.
		if ( where == null ) return;
		
		// Covers AND, OR and comparison operators alike: the left side is visited before the
		// right, so subqueries are numbered in textual order.
		if ( where instanceof BinaryExpression ) {
			BinaryExpression binaryExpression = (BinaryExpression) where;

			Expression leftExpression = binaryExpression.getLeftExpression();
			parseWhere( leftExpression, extractionCondition, parentSelectContext, parentElem );
			Expression rightExpression = binaryExpression.getRightExpression();
			parseWhere( rightExpression, extractionCondition, parentSelectContext, parentElem );
			
		} else if ( where instanceof Parenthesis ) {
			Parenthesis parenthesis = (Parenthesis) where;
			parseWhere( parenthesis.getExpression(), extractionCondition, parentSelectContext, parentElem );
			
		} else if ( where instanceof SubSelect ) {
			
			SubSelect subSelect = (SubSelect) where;
			parse( subSelect, extractionCondition, parentSelectContext, parentElem );
			
		} else if ( where instanceof InExpression ) {
			InExpression inExpression = (InExpression) where;
			// In "x IN (SELECT ...)" the left side is the column and the right side holds the list
			// or subquery, so both are visited.
			parseWhere( inExpression.getLeftExpression(), extractionCondition, parentSelectContext, parentElem );
			parseWhere( inExpression.getRightExpression(), extractionCondition, parentSelectContext, parentElem );
			
		} else if ( where instanceof ExistsExpression ) {
			ExistsExpression existsExpression = (ExistsExpression) where;
			// EXISTS has only a right-hand expression, which is the subquery.
			parseWhere( existsExpression.getRightExpression(), extractionCondition, parentSelectContext, parentElem );
		}
	}
	
	/**
	 * Select文単位のSELECT文対応プロパティ(XdtsSelectContext)を作成します<BR>
	 */
	public XdtsSelectContext createSelectContext( PlainSelect plainSelect, XdtsExtractionCondition extractionCondition, XdtsSelectContext parentSelectContext, XdtsSelectElemet parentElem ) throws Exception {

		// Registers the context before parsing any nested part, so an outer SELECT always gets a
		// lower id than the subqueries inside it. For example, an outer query with one WHERE
		// subquery yields ids 0 and 1.
		XdtsSelectContext selectContext = new XdtsSelectContext();
		selectContext.controlContextList = new ArrayList<>();
		selectContext.id = extractionCondition.selectContextList.size();
		selectContext.queryOrign = plainSelect.toString();
		extractionCondition.selectContextList.add(selectContext);
		
		// The placeholder depends only on the id, so the parent template can later be linked back
		// to this context.
		String placeholder = XdtsSqlParserUtil.toPlaceholderSubSelect(selectContext.id);
		getLogger().debug( "placeholder=" + placeholder );
		
		// The parent element's template starts as a copy of its original text. Each nested SELECT
		// replaces only the first match, so two identical subqueries are replaced one after the
		// other, because the first is already gone when the second is searched for.
		if ( parentElem != null ) {
			StringBuilder sb = replaceFirst( parentElem.template, plainSelect.toString(), placeholder );
			getLogger().debug( "sb=" + sb );
			parentElem.template = sb.toString();
		}
		
		//-- SELECT句
		selectContext.selectColumnList = new ArrayList<>();
		// Column order is 1-based, so the first select item gets order 1.
		for ( int i=0; i<plainSelect.getSelectItems().size(); i++ ) {
			
			SelectItem selectItem = plainSelect.getSelectItems().get(i);
			getLogger().debug( XdtsSqlParserUtil.expressionLog( "selectItem", selectItem ) );
			
			if ( selectItem instanceof SelectExpressionItem ) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) selectItem;
				
				Expression expression = selectExpressionItem.getExpression();
				getLogger().debug( XdtsSqlParserUtil.expressionLog( "selectExpressionItem", expression ) );
				
				XdtsSelectColumn selectColumn = new XdtsSelectColumn();
				selectColumn.tableColumnName = new XdtsSelectElemet();
				selectColumn.tableColumnName.orign = expression.toString();
				selectColumn.tableColumnName.template = selectColumn.tableColumnName.orign;
				
				// A scalar subquery in the column list uses this column's element as its parent,
				// so its text is replaced in the column template.
				if ( expression instanceof SubSelect ) {
					SubSelect subSelect = (SubSelect) expression;
					parse( subSelect, extractionCondition, parentSelectContext, selectColumn.tableColumnName );
				}
				
				//-- エイリアス
				Alias alias = selectExpressionItem.getAlias();
				if ( alias != null ) {
					selectColumn.alias = alias.getName();
				}
				selectColumn.order = i + 1;
				
				selectContext.selectColumnList.add( selectColumn );
				
			} else if ( selectItem instanceof AllColumns || selectItem instanceof AllTableColumns ) {
				
				// "*" and "t.*" keep only their text and order; they never carry an alias.
				XdtsSelectColumn selectColumn = new XdtsSelectColumn();
				selectColumn.tableColumnName = new XdtsSelectElemet();
				selectColumn.tableColumnName.orign = selectItem.toString();
				selectColumn.tableColumnName.template = selectColumn.tableColumnName.orign;
				selectColumn.order = i + 1;
				
				selectContext.selectColumnList.add( selectColumn );
				
			} else {
				// Any other kind of select item aborts the whole parse, with the item's text as
				// the message.
				throw new Exception( selectItem.toString() );
			}
		}

		// Exactly five control contexts are appended per SELECT, in this order: select, from,
		// where, order by, row limit.
		XdtsControlContext controlContext = XdtsSqlParserUtil.createSelectContext();
		selectContext.controlContextList.add( controlContext );
		
		//-- FROM句
		controlContext = XdtsSqlParserUtil.createFromContext();
		

		FromItem fromItem = plainSelect.getFromItem();
		// The FROM text is the first item followed by each join on its own line. For example, "t1"
		// with one join gives "t1\n JOIN t2 ON ...".
		StringBuilder sb = new StringBuilder();
		if ( fromItem != null ) {
			sb.append( fromItem.toString() );
		}
		List<Join> joinList = plainSelect.getJoins();
		if ( BcCollectionUtil.isEmpty(joinList) == false ) {
			for ( int i=0; i<joinList.size(); i++ ) {
				Join join = joinList.get(i);
				getLogger().debug( "join=" + join );
				sb.append( "\n " + join.toString() );
			}
		}
		
		selectContext.from = new XdtsSelectElemet();
		selectContext.from.orign = sb.toString();
		selectContext.from.template = selectContext.from.orign;
		
		selectContext.controlContextList.add( controlContext );
		
		if ( fromItem != null ) {
			// Subqueries in FROM and JOIN get this SELECT as their parent context and the FROM
			// element as their parent, so their text becomes placeholders in the FROM template.
			parseFrom( fromItem, extractionCondition, selectContext, selectContext.from );
		}
		if ( BcCollectionUtil.isEmpty(joinList) == false ) {
			for ( Join join : joinList ) {
				// Only subquery and sub-join right items are walked. Plain tables and other item
				// types are skipped here, so they never reach the exception branch in parseFrom.
				if ( join.getRightItem() instanceof SubSelect || join.getRightItem() instanceof SubJoin ) {
					parseFrom( join.getRightItem(), extractionCondition, selectContext, selectContext.from );
				}
			}
		}
		
		//-- WHERE句
		Expression where = plainSelect.getWhere();

		selectContext.whereBase = new XdtsSelectElemet();
		selectContext.whereBase.orign = BcStringUtil.toString(where);
		selectContext.whereBase.template = selectContext.whereBase.orign;
		controlContext = XdtsSqlParserUtil.createWhereContext();

		selectContext.controlContextList.add( controlContext );
		
		// WHERE subqueries receive this method's parent context, not the new selectContext, while
		// their text is still replaced in this SELECT's whereBase template.
		parseWhere( where, extractionCondition, parentSelectContext, selectContext.whereBase );
		
		//-- GROUP BY
		GroupByElement groupByElement = plainSelect.getGroupBy();
		if ( groupByElement != null ) {
			ExpressionList expressionList = groupByElement.getGroupByExpressionList();
			
			List<Expression> groupByItems = expressionList.getExpressions();
			getLogger().debug( "expressionList2.size()=" + groupByItems.size() );
			
			sb = new StringBuilder();
			for ( int i=0; i<groupByItems.size(); i++ ) {
				Expression expression = groupByItems.get(i);
				getLogger().debug( XdtsSqlParserUtil.expressionLog( "groupByElement", expression ) );
				
				// Expressions are joined with ", ", so GROUP BY a, b is stored as "a, b".
				if ( i > 0 ) sb.append( ", " );
				sb.append( expression.toString() );
			}
			selectContext.groupBy = sb.toString();
		} else {
			
			// The absence of GROUP BY is stored as null, while the HAVING and WHERE elements are
			// always created even when their expression is null.
			selectContext.groupBy = null;
		}
		
		//-- HAVING句
		Expression havingExpression = plainSelect.getHaving();
		selectContext.having = new XdtsSelectElemet();
		selectContext.having.orign = BcStringUtil.toString(havingExpression);
		selectContext.having.template = selectContext.having.orign; 
		// HAVING is scanned for subqueries the same way as WHERE but gets no control context of
		// its own.
		parseWhere( havingExpression, extractionCondition, parentSelectContext, selectContext.having );
		
		//-- ORDER BY句
		controlContext = XdtsSqlParserUtil.createOrderByContext();
		// The order-by control context is added to the list now and its default value is filled in
		// further down; the list holds the same object, so the later assignment is still seen.
		selectContext.controlContextList.add( controlContext );
		
		List<OrderByElement> orderByElementList = plainSelect.getOrderByElements();
		selectContext.orderByList = new ArrayList<>();
		if ( orderByElementList != null ) {
			// All ORDER BY items go into a single index, in order. For example, "ORDER BY a DESC,
			// b" yields elements (a, descending) and (b, ascending).
			MmdIndex mmdIndex = new MmdIndex();
			for ( int i=0; i<orderByElementList.size(); i++ ) {
				
				OrderByElement orderByElement = orderByElementList.get(i);
				MmdIndexElement indexElement = new MmdIndexElement();
				indexElement.columnName = orderByElement.getExpression().toString();
				indexElement.isAscending = orderByElement.isAsc();
				
				mmdIndex.indexElementList.add(indexElement);
			}
			selectContext.orderByList.add( mmdIndex );
		}
		
		// orderByList holds at most one index, and it is non-empty only when the SELECT has ORDER
		// BY, so that index becomes the default ordering.
		if ( selectContext.orderByList.size() > 0 ) {
			
			MmdIndex mmdIndex = selectContext.orderByList.get(0);
			controlContext.defaultValue = EtcSqlConditionUtil.createIndex(mmdIndex);
		}
		
		//-- 行数制限(LIMIT)
		controlContext = XdtsSqlParserUtil.createRowLimitContext();
		
		Limit limit = plainSelect.getLimit();
		if ( limit != null ) {
			Expression expression = limit.getRowCount();
			// The row count is kept as expression text. For example, "LIMIT 10" gives the default
			// value "10".
			controlContext.defaultValue = expression.toString();
		}
		selectContext.controlContextList.add( controlContext );
	
		// The context is already in extractionCondition.selectContextList; the return value is an
		// extra reference to it.
		return selectContext;
	}
	
	/**
	 * 要素置換(最初に一致したパターンのみ)<BR>
	 */
	public static StringBuilder replaceFirst( String src, String target, String replacement ) {
		// Always returns a new builder, even when no replacement is made.
		StringBuilder sb = new StringBuilder();

		// An empty source gives an empty builder, and an empty target gives an unchanged copy of
		// the source.
		if ( BcStringUtil.isEmpty(src) ) return sb;
		if ( BcStringUtil.isEmpty(target) ) {
			sb.append( src );
			return sb;
		}
		if ( BcStringUtil.isEmpty( replacement)) {
			replacement = "";
		}

		// Only the first occurrence is replaced. For example, src "x IN (SELECT a FROM t)", target
		// "SELECT a FROM t" and replacement P give "x IN (P)".
		int idx1 = src.indexOf( target );
		if ( idx1 < 0 ) {
			sb.append( src );
			return sb;
		}

		sb.append( src.substring( 0, idx1 ) );
		sb.append( replacement );
		sb.append( src.substring( idx1 + target.length() ) );

		return sb;
	}

}
