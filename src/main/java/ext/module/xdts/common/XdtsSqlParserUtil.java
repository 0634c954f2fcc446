/*
 * Builds the form controls (XdtsControlContext) for an SQL extraction screen and walks JSqlParser
 * statement trees to log their parts. Each metadata field becomes one general control, typed by
 * its data class and numbered by display order. Each fixed clause (SELECT, FROM, WHERE, ORDER BY,
 * row limit) gets its own preset control, and sortControlContext orders the mixed set by
 * displayOrder. The parse overloads recurse from Select to its body, to PlainSelect or
 * SetOperationList, to the FROM item, and on into a SubSelect; they only read and debug-log, while
 * toTemplate rewrites a PlainSelect in place. The placeholder helpers produce "${...}" tokens such
 * as "${SubSelect-3}".
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogger;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcSortUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectContext;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jsqlparser.Model;
import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.ComparisonOperator;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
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
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.util.TablesNamesFinder;

/**
 * Holds only static helpers and no state, so calls can be made in any order.
 */
public final class XdtsSqlParserUtil {

  /**
   * The private constructor stops instances from being created.
   */
  private XdtsSqlParserUtil() {}

  /**
   * プレースホルダに変換する。
   */
  public static String toPlaceholder(final String src) throws Exception {
    // Wraps the text as a placeholder token, so "name" becomes "${name}"; a null argument is
    // appended by StringBuilder as the text "null", giving "${null}".
    StringBuilder sb = new StringBuilder();
    sb.append("${");
    sb.append(src);
    sb.append("}");
    return sb.toString();
  }

  /**
   * Builds the key for a sub-select from its numeric id: 7 gives "SubSelect-7", which
   * toPlaceholderSubSelect then wraps as "${SubSelect-7}".
   */
  public static String toSubSelectName(final int selectContextId) throws Exception {
    return new StringBuilder("SubSelect-").append(selectContextId).toString();
  }

  public static String toPlaceholderSubSelect(final int selectContextId) throws Exception {
    return toPlaceholder(toSubSelectName(selectContextId));
  }

  /**
   * Formats one log line as "[prefix] class=name expression=text". For example, "A", "Column" and
   * "t.x" give "[A] class=Column expression=t.x"; any null argument shows up as "null".
   */
  public static String tempLog(final String perfix, final String name, final String expression) throws Exception {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append(perfix);
    sb.append("]");
    sb.append(new StringBuilder(" class=").append(name).toString());
    sb.append(new StringBuilder(" expression=").append(expression).toString());
    return sb.toString();
  }

  /**
   * The class part comes from getClassSimpleName, so a null model logs "class=null" rather than
   * failing on getClass.
   */
  public static String expressionLog(final String perfix, final Model selectBody) throws Exception {
    return tempLog(perfix, getClassSimpleName(selectBody), BcStringUtil.toString(selectBody));
  }

  public static String expressionLog(final String perfix, final SelectItem selectItem) throws Exception {
    return tempLog(perfix, getClassSimpleName(selectItem), BcStringUtil.toString(selectItem));
  }

  public static String getClassSimpleName(final Object object) throws Exception {
    if (object == null) {
      return null;
    }
    return object.getClass().getSimpleName();
  }

  /**
   * Appends controls to every select context without clearing what is already there, so calling
   * this twice doubles the list. A fresh list is built on each pass, so no two select contexts
   * share XdtsControlContext objects.
   */
  public static void createExtractionCondition(final XdtsExtractionCondition extractionCondition, final Collection<MmdField> mmdFieldCollection, final BcLogger logger) throws Exception {
    for (int i = 0; i < extractionCondition.selectContextList.size(); i ++) {
      XdtsSelectContext selectContext = extractionCondition.selectContextList.get(i);
      List<XdtsControlContext> controlContextList = createControlContextList(mmdFieldCollection);
      selectContext.controlContextList.addAll(controlContextList);
    }
  }

  /**
   * Numbering starts at the General type's displayOrderStart and advances only for accepted
   * fields. Fields whose data class yields null are skipped without leaving a gap: for a text, an
   * unsupported and a number field, the orders are start and start+1.
   */
  public static List<XdtsControlContext> createControlContextList(final Collection<MmdField> mmdFieldCollection) throws Exception {
    List<XdtsControlContext> controlContextList = new ArrayList<>();
    int displayOrder = XdtsConstants.ContextType.General.displayOrderStart;
    for (MmdField mmdField : mmdFieldCollection) {
      XdtsControlContext controlContext = createGeneralContext(mmdField);
      if (controlContext == null) {
        continue;
      }
      controlContext.displayOrder = displayOrder;
      controlContextList.add(controlContext);
      displayOrder ++;
    }
    return controlContextList;
  }

  /**
   * Returns null when the data class is not text, number, Timestamp, java.sql.Date or Boolean, so
   * callers must check for null. The text and number tests turn the class into an SQL type id and
   * back into a Java type, so the result follows SqlUtil's mapping rather than the class alone.
   */
  public static XdtsControlContext createGeneralContext(final MmdField mmdField) throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.General;
    controlContext.tableColumnName = mmdField.tableColumnName;
    controlContext.sqlTypeId = mmdField.sqlTypeId;
    // The field's provisional header value is turned into a list of strings, and
    // BcStringUtil.marge joins the list with "." as separator to give the label.
    List<String> strList = EtcHtmlUtil.toStringList(MmdUtil.getProvisionalHeaderValue(mmdField));
    controlContext.displayName = BcStringUtil.marge(strList, String.valueOf('.')).toString();
    // The internal name is the same text as the label.
    controlContext.name = controlContext.displayName;
    // Gives the control the standard one-row, 24-column size.
    setColumnCount(controlContext);
    controlContext.description = mmdField.note;
    // Every general control starts out combined with AND.
    controlContext.isAnd = true;
    if (isTextType(mmdField.dataClass)) {
      // String:色々。
      controlContext.controlType = XdtsConstants.ControlType.Text;
      // Text fields default to partial matching. Number fields also use a text control, but their
      // pattern match is left unset.
      controlContext.patternMatch = SqlConstants.PatternMatch.partialMatch;
    } else if (isNumberType(mmdField.dataClass)) {
      // 数値型
      controlContext.controlType = XdtsConstants.ControlType.Text;
    } else if (Timestamp.class.isAssignableFrom(mmdField.dataClass)) {
      controlContext.controlType = XdtsConstants.ControlType.DateTime;
    } else if (Date.class.isAssignableFrom(mmdField.dataClass)) {
      controlContext.controlType = XdtsConstants.ControlType.Date;
    } else if (mmdField.dataClass == Boolean.class) {
      controlContext.controlType = XdtsConstants.ControlType.Boolean;
    } else {
      controlContext = null;
    }
    return controlContext;
  }

  /**
   * Changes the given PlainSelect in place into a skeleton, "SELECT column1 FROM table1". WHERE,
   * ORDER BY, LIMIT and OFFSET are cleared, but joins, GROUP BY and HAVING keep whatever they held
   * before.
   */
  public static void toTemplate(final PlainSelect plainSelect, final BcLogger logger) throws Exception {
    // 1列のみのSELECT句に。
    Column column = new Column("column1");
    SelectExpressionItem selectExpressionItem = new SelectExpressionItem(column);
    List<SelectItem> selectExpressionItemList = new ArrayList<>();
    selectExpressionItemList.add(selectExpressionItem);
    plainSelect.setSelectItems(selectExpressionItemList);
    // FROM句
    Table table = new Table("table1");
    plainSelect.setFromItem(table);
    // WHERE句は削除。
    plainSelect.setWhere(null);
    // ORDER BY句は削除。
    plainSelect.setOrderByElements(null);
    // LIMIT句は削除。
    plainSelect.setLimit(null);
    // OFFSET句は削除。
    plainSelect.setOffset(null);
  }

  /**
   * True only when SqlUtil maps the type id to a CharSequence type, such as String.
   */
  public static boolean isTextType(final int sqlTypeId) throws Exception {
    Class valueClass = SqlUtil.toJavaType(sqlTypeId);
    if (CharSequence.class.isAssignableFrom(valueClass)) {
      return true;
    }
    return false;
  }

  /**
   * Converts the class to an SQL type id through MmdUtil first, so it answers the same way as the
   * id overload.
   */
  public static boolean isTextType(final Class sqlTypeClass) throws Exception {
    int sqlTypeId = MmdUtil.toSqlTypeId(sqlTypeClass);
    return isTextType(sqlTypeId);
  }

  /**
   * True when the mapped Java type is a Number subtype, such as Integer or BigDecimal.
   */
  public static boolean isNumberType(final int sqlTypeId) throws Exception {
    Class valueClass = SqlUtil.toJavaType(sqlTypeId);
    if (Number.class.isAssignableFrom(valueClass)) {
      return true;
    }
    return false;
  }

  public static boolean isNumberType(final Class sqlTypeClass) throws Exception {
    int sqlTypeId = MmdUtil.toSqlTypeId(sqlTypeClass);
    return isNumberType(sqlTypeId);
  }

  /**
   * Each clause control takes its name from the enum constant, its label from SqlWords and its
   * position from its type's displayOrderStart. The SELECT control sets no size or control type.
   */
  public static XdtsControlContext createSelectContext() throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.Select;
    controlContext.name = controlContext.contextType.name();
    controlContext.displayName = SqlWords.getInstance().extractColumn;
    controlContext.displayOrder = controlContext.contextType.displayOrderStart;
    return controlContext;
  }

  public static XdtsControlContext createFromContext() throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.From;
    controlContext.name = controlContext.contextType.name();
    controlContext.displayName = SqlWords.getInstance().fromClause;
    // The FROM control is a larger box (80 columns by 6 rows), so it holds a multi-line table
    // expression.
    controlContext.columnCount = 80;
    controlContext.rowCount = 6;
    controlContext.displayOrder = controlContext.contextType.displayOrderStart;
    return controlContext;
  }

  public static XdtsControlContext createWhereContext() throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.Where;
    controlContext.name = controlContext.contextType.name();
    controlContext.displayName = SqlWords.getInstance().whereClause;
    // WHERE uses the same width as FROM but only 3 rows.
    controlContext.columnCount = 80;
    controlContext.rowCount = 3;
    controlContext.displayOrder = controlContext.contextType.displayOrderStart;
    return controlContext;
  }

  public static XdtsControlContext createOrderByContext() throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.OrderBy;
    controlContext.name = controlContext.contextType.name();
    controlContext.displayName = SqlWords.getInstance().orderByClause;
    controlContext.displayName = SqlWords.getInstance().orderByClause;
    // ORDER BY is a single-line text control sized by setColumnCount.
    controlContext.controlType = XdtsConstants.ControlType.Text;
    controlContext.displayOrder = controlContext.contextType.displayOrderStart;
    setColumnCount(controlContext);
    return controlContext;
  }

  public static XdtsControlContext createRowLimitContext() throws Exception {
    XdtsControlContext controlContext = new XdtsControlContext();
    controlContext.contextType = XdtsConstants.ContextType.RowLimit;
    controlContext.name = controlContext.contextType.name();
    controlContext.displayName = XdtsWords.getInstance().rowLimit;
    controlContext.controlType = XdtsConstants.ControlType.Text;
    // The offered limits are CSV values written with thousands separators, plus the value "-1".
    controlContext.options = BcCsvUtil.toCsv("100", "500", "1,000", "5,000", "10,000", "50,000", "100,000", "-1");
    // The default is written exactly like one of the options above, with the comma, so it lines up
    // with that option.
    controlContext.defaultValue = "1,000";
    setColumnCount(controlContext);
    controlContext.displayOrder = controlContext.contextType.displayOrderStart;
    return controlContext;
  }

  /**
   * Overwrites both size fields with 24 columns and 1 row. Calling it after a custom size, such as
   * FROM's 80 by 6, would replace that size.
   */
  public static void setColumnCount(final XdtsControlContext controlContext) throws Exception {
    controlContext.columnCount = 24;
    controlContext.rowCount = 1;
  }

  public static void parse (final String sql, final BcLogger logger) throws Exception {
    logger.debug(new StringBuilder("sql=").append(sql).toString());
    // Malformed SQL makes CCJSqlParserUtil throw, and the exception leaves this method. A
    // statement that is not a SELECT is only logged.
    Statement statement = CCJSqlParserUtil.parse(sql);
    logger.debug(new StringBuilder("statement=").append(statement).append(" class=").append(statement.getClass().getSimpleName()).toString());
    if (statement instanceof Select) {
      Select select = (Select) statement;
      parse(select, logger);
    }
  }

  public static void parse(final Select select, final BcLogger logger) throws Exception {
    SelectBody selectBody = select.getSelectBody();
    // The body is walked first. The WITH items are only logged, never descended into.
    parse(selectBody, logger);
    List<WithItem> withItemList = select.getWithItemsList();
    if (withItemList == null) {
    } else {
      for (WithItem withItem : withItemList) {
        logger.debug(new StringBuilder("#withItem=").append(withItem).toString());
      }
    }
    TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
    // TablesNamesFinder scans the whole statement, including nested queries, so this logs every
    // table name it finds, not just those in the outer FROM.
    List<String> tableNames = tablesNamesFinder.getTableList(select);
    for (String tableName : tableNames) {
      logger.debug(new StringBuilder("#tableName=").append(tableName).toString());
    }
  }

  public static void parse(final SelectBody selectBody, final BcLogger logger) throws Exception {
    logger.debug(new StringBuilder("selectBody=").append(selectBody).append(" class=").append(selectBody.getClass().getSimpleName()).toString());
    // Only PlainSelect and SetOperationList are walked further; any other body type stops after
    // the log line above.
    if (selectBody instanceof PlainSelect) {
      PlainSelect plainSelect = (PlainSelect) selectBody;
      parse(plainSelect, logger);
    } else if (selectBody instanceof SetOperationList) {
      SetOperationList setOperationList = (SetOperationList) selectBody;
      List<SelectBody> selectBodyList = setOperationList.getSelects();
      logger.debug(new StringBuilder("selectBodyList.size()=").append(selectBodyList.size()).toString());
      parse(setOperationList, logger);
    }
  }

  public static void parse(final SetOperationList setOperationList, final BcLogger logger) throws Exception {
    List<SelectBody> selectBodyList = setOperationList.getSelects();
    // Each branch of a UNION-style list is walked recursively before the list-level settings
    // (brackets, fetch, limit, offset, operators, ORDER BY) are logged.
    for (SelectBody selectBody : selectBodyList) {
      parse(selectBody, logger);
    }
    List<Boolean> bracketList = setOperationList.getBrackets();
    logger.debug(new StringBuilder("bracketList=").append(bracketList).toString());
    logger.debug(new StringBuilder("setOperationList.getFetch()=").append(setOperationList.getFetch()).toString());
    logger.debug(new StringBuilder("setOperationList.getLimit()=").append(setOperationList.getLimit()).toString());
    logger.debug(new StringBuilder("setOperationList.getOffset()=").append(setOperationList.getOffset()).toString());
    List<SetOperation> operationList = setOperationList.getOperations();
    logger.debug(new StringBuilder("operationList=").append(operationList).toString());
    List<OrderByElement> orderByElement = setOperationList.getOrderByElements();
    logger.debug(new StringBuilder("orderByElement=").append(orderByElement).toString());
  }

  /**
   * Logs each clause of a single SELECT in order. Only the FROM item is descended into, while
   * joins, GROUP BY, HAVING and ORDER BY are just printed.
   */
  public static void parse(final PlainSelect plainSelect, final BcLogger logger) throws Exception {
    for (int i = 0; i < plainSelect.getSelectItems().size(); i ++) {
      SelectItem selectItem = plainSelect.getSelectItems().get(i);
      logger.debug(new StringBuilder("selectItem=").append(selectItem).toString());
    }
    FromItem fromItem = plainSelect.getFromItem();
    logger.debug(new StringBuilder("fromItem=").append(fromItem).toString());
    if (fromItem != null) {
      parse(fromItem, logger);
    }
    List<Join> joinList = plainSelect.getJoins();
    if (joinList == null) {
    } else {
      for (int i = 0; i < joinList.size(); i ++) {
        Join join = joinList.get(i);
        logger.debug(new StringBuilder("join=").append(join).toString());
      }
    }
    Expression whereExpression = plainSelect.getWhere();
    logger.debug(new StringBuilder("where=").append(whereExpression).toString());
    if (whereExpression == null) {
    } else {
      logger.debug(new StringBuilder("whereExpression.class=").append(whereExpression.getClass().getSimpleName()).toString());
      MyExpressionVisitor myExpressionVisitor = new MyExpressionVisitor();
      // Walks only down the left side of the WHERE tree. For "a = 1 AND b = 2 AND c = 3", which
      // parses as ((a = 1 AND b = 2) AND c = 3), the loop logs the outer AND, then the inner AND,
      // then stops at "a = 1". The later conditions appear only as logged right operands.
      Expression expressionWk = whereExpression;
      while (true) {
        // ComparisonOperator is a subclass of BinaryExpression in JSqlParser, so it must be tested
        // first. Otherwise a comparison would take the binary branch, step into its left column,
        // and end at "?" without its operator text being logged.
        if (expressionWk instanceof ComparisonOperator) {
          ComparisonOperator comparisonOperator = (ComparisonOperator) expressionWk;
          Expression leftExpression = comparisonOperator.getLeftExpression(); // 普通に使える。
          Expression rightExpression = comparisonOperator.getRightExpression();
          logger.debug(new StringBuilder("  leftExpression=").append(leftExpression).append(" class=").append(leftExpression.getClass().getSimpleName()).toString());
          logger.debug(new StringBuilder("  rightExpression=").append(rightExpression).append(" class=").append(rightExpression.getClass().getSimpleName()).toString());
          logger.debug(new StringBuilder("  getStringExpression=").append(comparisonOperator.getStringExpression()).toString());
          break;
        } else if (expressionWk instanceof BinaryExpression) {
          BinaryExpression binaryExpression = (BinaryExpression) expressionWk;
          Expression leftExpression = binaryExpression.getLeftExpression(); // 普通に使える。続ける
          Expression rightExpression = binaryExpression.getRightExpression();
          logger.debug(new StringBuilder("  leftExpression=").append(leftExpression).append(" class=").append(leftExpression.getClass().getSimpleName()).toString());
          logger.debug(new StringBuilder("  rightExpression=").append(rightExpression).append(" class=").append(rightExpression.getClass().getSimpleName()).toString());
          // Each step moves to a child node, so the loop always reaches a leaf and ends.
          expressionWk = leftExpression;
        } else {
          // Any other node, such as a parenthesised group, a function call or a bare column, ends
          // the walk here.
          logger.debug("?");
          break;
        }
      }
    }
    GroupByElement groupByElement = plainSelect.getGroupBy();
    logger.debug(new StringBuilder("groupByElement=").append(groupByElement).toString());
    Expression having = plainSelect.getHaving();
    logger.debug(new StringBuilder("having=").append(having).toString());
    List<OrderByElement> orderByElementList = plainSelect.getOrderByElements();
    logger.debug(new StringBuilder("orderByElementList=").append(orderByElementList).toString());
    if (orderByElementList == null) {
    } else {
      for (int i = 0; i < orderByElementList.size(); i ++) {
        OrderByElement orderByElement = orderByElementList.get(i);
        logger.debug(new StringBuilder("orderByElement.getExpression()=").append(orderByElement.getExpression()).toString());
        logger.debug(new StringBuilder("orderByElement.isAsc()=").append(orderByElement.isAsc()).toString());
      }
    }
    Limit limit = plainSelect.getLimit();
    logger.debug(new StringBuilder("limit=").append(limit).toString());
    // A missing LIMIT logs "limit=null" above and skips reading the row count and offset.
    if (limit == null) {
    } else {
      Expression rowCount = limit.getRowCount();
      Expression offset = limit.getOffset();
      logger.debug(new StringBuilder("rowCount=").append(rowCount).append(" offset=").append(offset).toString());
    }
  }

  public static void parse(final FromItem fromItem, final BcLogger logger) throws Exception {
    logger.debug(new StringBuilder("fromItem.getClass=").append(fromItem.getClass().getSimpleName()).toString());
    // Only a sub-select in FROM is walked further; a plain table or any other FROM item just gets
    // the marker line.
    if (fromItem instanceof SubSelect) {
      SubSelect subSelect = (SubSelect) fromItem;
      parse(subSelect, logger);
    } else {
      logger.debug("????????????????");
    }
  }

  public static void parse(final SubSelect subSelect, final BcLogger logger) throws Exception {
    logger.debug(new StringBuilder("subSelect.getAlias()=").append(subSelect.getAlias()).toString());
    logger.debug(new StringBuilder("subSelect.getPivot()=").append(subSelect.getPivot()).toString());
    logger.debug(new StringBuilder("subSelect.getUnPivot()=").append(subSelect.getUnPivot()).toString());
    // Recursing into the body lets sub-selects nested in FROM be followed to any depth.
    // Sub-selects inside WHERE or joins are not reached by this path.
    SelectBody selectBody = subSelect.getSelectBody();
    parse(selectBody, logger);
    List<WithItem> withItemsList = subSelect.getWithItemsList();
    logger.debug(new StringBuilder("withItemsList=").append(withItemsList).toString());
  }

  public static List<XdtsControlContext> sortControlContext(final Collection<XdtsControlContext> controlContextCollection) throws Exception {
    // Copies into a new list so that the caller's collection keeps its order. BcSortUtil then
    // sorts the copy by the displayOrder property, which mixes the general controls and the clause
    // controls into one order.
    List<XdtsControlContext> controlContextList = new ArrayList<>();
    controlContextList.addAll(controlContextCollection);
    BcSortUtil.sort(controlContextList, true, new Object[] {"displayOrder"});
    return controlContextList;
  }

}
