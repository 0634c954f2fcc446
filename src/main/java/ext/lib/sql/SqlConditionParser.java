package ext.lib.sql;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcConditionElement;
import ext.base.util.BcGeneralTextFormatter;
import ext.base.util.BcTextFormatter;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlWhereElement;
import ext.lib.sql.model.SqlWherecQuery;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SqlConditionParser extends BcLoggableObject implements Serializable {
    private static final long serialVersionUID = 2563955383851281352L;

    /**
     * 实现 Lazy initialization 技术的单例
     */
    private static final class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call. JVM class initialisation
         * creates this instance exactly once, even across threads.
         */
        private final static SqlConditionParser instance = new SqlConditionParser();
    }

    /**
     * 注意：
     * 请不要直接创建 {@link SqlConditionParser}，而应使用 {@link SqlConditionParser#getInstance()}。
     */
    public SqlConditionParser() {
        //默认支持 Range
        this.rangeEnabled = true;
    }

    /**
     * 创建 SqlConditionParser 的单一实例
     * @return 返回单例
     */
    public static SqlConditionParser getInstance() {
        // All callers of getInstance share this object. The switch and public fields below
        // therefore change parsing for every one of them.
        return SingletonHolder.instance;
    }

    // 是否支持 Range 的属性
    private boolean rangeEnabled;

    /**
     * 获取是否支持 range 的开关
     * @return 返回 rangeEnabled 属性的值
     */
    public boolean isRangeEnabled() {
        return rangeEnabled;
    }

    /**
     * 设置是否支持 Range 的开关属性
     * @param rangeEnabled 是否支持 Range 的开关。true=支持；false=不支持
     */
    public void setRangeEnabled(boolean rangeEnabled) {
        // With ranges off, the range sign is ordinary text and never starts a range.
        this.rangeEnabled = rangeEnabled;
    }

    protected SqlConditionSpliter conditionSpliter = SqlConditionSpliter.getInstance();
    /**
     * Used both for detecting a range and as the tokenizer delimiter set in parseRange.
     */
    public String rangeSign = BcStringUtil.HYPHEN_STR; //range 的符号
    public String wildCard = BcStringUtil.QUESTION_STR; //通配符

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause。一般用于多字段的 Where Clause
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1，用于非 Range 的条件
     * @param isNumber1 字段1的数据类型，是否为数字型字段
     * @param complementer1 字段1所用的特殊格式文本的补码生成器
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param isNumber2 字段2的数据类型，是否为数字型字段
     * @param complementer2 字段2所用的特殊格式文本的补码生成器
     * @param condition 查询条件的字符串
     * @return Compile 生成的 SQL WhereArea
     */
    public String parseCondition(SqlContext sqlContext,
            String columnName1, boolean isNumber1, BcTextFormatter complementer1,
            String columnName2, boolean isNumber2, BcTextFormatter complementer2,
            String condition) throws Exception {
        // Null or empty input gives null. Input whose split elements are all empty gives an empty
        // string instead.
        if (BcStringUtil.isEmpty(condition)) {
            return null;
        }
        String signOfInequality = null; //符号
        List<String> conditionList = this.conditionSpliter.split(condition);
        List<String> whereList = new ArrayList<String>();
        for (int i = 0; i < conditionList.size(); i++) {
            String conditionElement = conditionList.get(i);
            // Empty elements are skipped, so doubled separators produce no empty clause.
            if (BcStringUtil.isEmpty(conditionElement)) { continue; }
            int rangeIndex = -1; //是否为 Range，默认为否
            if (this.isRangeEnabled()) {
                rangeIndex = conditionElement.indexOf(this.rangeSign);
            }
            // The range test comes before the wildcard test, so an element containing both the
            // range sign and the wildcard is parsed as a range. A range uses the second column,
            // type and formatter. All other elements use the first.
            if (rangeIndex >= 0) { //是 Range。例如 1-2
                String range = parseRange(
                        sqlContext,
                        columnName2, isNumber2,
                        conditionElement, complementer2
                    );
                // An empty range fragment is dropped. Wildcard and plain results below are added
                // without that check.
                if (!BcStringUtil.isEmpty(range)) {
                    whereList.add(range);
                }
            }
            else { //不是 Range
                int wildCardIndex = conditionElement.indexOf(this.wildCard);
                if (wildCardIndex >= 0) { //含通配符
                    String sb = parseWildCard(
                            sqlContext,
                            columnName1, conditionElement, complementer1
                        );
                    whereList.add(sb);
                }
                else { //例如 1
                    String sb = parseCondition_L2(
                            sqlContext,
                            columnName1, isNumber1, conditionElement, complementer1
                        );
                    whereList.add(sb);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < whereList.size(); i++) {
            String sb1 = whereList.get(i);
            // Split elements are alternatives. "1,3-5" style input matches any one of them.
            if (i > 0) { sb.append(" OR "); }
            sb.append(sb1);
        }
        // Parentheses are added only for two or more alternatives, so the OR chain stays grouped
        // when the caller ANDs it with other clauses. A single fragment keeps its own wrapping.
        if (whereList.size() > 1) {
            sb.insert(0, "(");
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @return Compile 生成的 SQL WhereArea
     */
    public String parseCondition(SqlContext sqlContext,
            String columnName1, String columnName2, boolean isNumber, String condition,
            BcTextFormatter complementer) throws Exception {
        // Range and non-range elements share one type and one formatter here. Only the column
        // names may differ.
        return parseCondition(
                sqlContext,
                columnName1, isNumber, complementer,
                columnName2, isNumber, complementer,
                condition
            );
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause。一般用于一字段的 Where Clause
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @return Compile 生成的 SQL WhereArea
     */
    public String parseCondition(SqlContext sqlContext,
            String columnName1, boolean isNumber, String condition, BcTextFormatter complementer)
            throws Exception {
        return parseCondition(sqlContext, columnName1, columnName1, isNumber, condition, complementer);
    }

    /**
     * 由查询条件字符串，返回一般字段没有 Expanding 的 SQL WhereArea
     * @param sqlContext SQL 的格式化插件
     * @param columnName 要检测的（数据库）字段名
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @return Compile 生成的 SQL WhereArea
     */
    protected String parseCondition_L2(SqlContext sqlContext,
            String columnName, boolean isNumber, String condition, BcTextFormatter complementer)
            throws Exception {
        StringBuilder sb = new StringBuilder();
        // Formatting happens before the numeric check, so it is the padded text that must parse as
        // a number.
        if (complementer != null) {
        	condition = complementer.format(condition);
        }
        if (isNumber) { //数字型的处理
            sb.append(columnName);
            sb.append("=" + toNumberLiteral(condition));
        }
        else { //字符型的处理
            // Text conditions become a partial-match keyword clause on this one column, not an
            // equality test.
            sb.append(SqlConditionUtil.createKeywordClause(sqlContext, columnName, condition));
        }
        return sb.toString();
    }

    /**
     * 处理 Range 的情况。例如 a-b
     * @param sqlContext SQL 的格式化插件
     * @param columnName 要检测的（数据库）字段名
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @return Compile 生成的 SQL WhereArea
     */
    protected String parseRange(SqlContext sqlContext,
            String columnName, boolean isNumber, String condition, BcTextFormatter complementer)
            throws Exception {
        String from = null;
        String to = null;
        // The tokenizer also returns the delimiters as tokens, so "1-2" yields "1", "-", "2"
        // (indexes 0, 1, 2). "-5" yields "-", "5", which leaves from null and sets to "5". "5-"
        // yields "5", "-", which sets from to "5" and leaves to null.
        StringTokenizer tokenizer = new StringTokenizer(condition, this.rangeSign, true);
        for (int i = 0; tokenizer.hasMoreTokens(); i++) {
            // A fourth token means more than one range sign, as in "1-2-3" (five tokens), and the
            // whole condition fails with an exception rather than being partly used.
            // StringTokenizer treats each character of rangeSign as a separate delimiter, while
            // indexOf in the caller matches rangeSign as a whole string.
            if (i > 2) {
                throw new Exception("parseRange error."); //最多只有三个 token
            }
            String token = tokenizer.nextToken();
            if (i == 0) { //第一组字
                if (!token.equals(this.rangeSign)) { //防止取到“-”
                    from = token;
                }
            }
            else { //第二组字
                if (!token.equals(this.rangeSign)) { //防止取到“-”
                    to = token;
                }
            }
        }
        // Both bounds go through the same formatter, so padding applies to each end separately. A
        // missing bound reaches format as null.
        if (complementer != null) {
            from = complementer.format(from);
            to = complementer.format(to);
        }
        return parseRange_L2(sqlContext, columnName, from, to, isNumber);
    }

    /**
     * 用于产生 range 的 SQL 片段
     * @param sqlContext SQL 的格式化插件
     * @param columnName 字段的英文名称字符串
     * @param from range 的起始条件
     * @param to range 的结束条件
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @return 返回一个 range SQL WhereArea 的字符串（含外围括号）；为空时返回 null
     */
    protected String parseRange_L2(SqlContext sqlContext,
            String columnName, String from, String to, boolean isNumber) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (isNumber) { //数字型的处理
            sb.append(sqlContext.toCondition_between_number(columnName, toNumberLiteral(from), toNumberLiteral(to)));
        }
        else { //字符型的处理
            sb.append(sqlContext.toCondition_between_string(columnName, from, to));
        }
        // An empty fragment from the context yields null, so the caller can drop it. Otherwise the
        // fragment is wrapped in parentheses.
        if (!BcStringUtil.isEmpty(sb)) {
            sb.insert(0, "(");
            sb.append(")");
            return sb.toString();
        }
        else {
            return null;
        }
    }

    /**
     * 检查数字型条件，返回可直接用于 SQL 的数字文本
     * @param value 条件文本；为 null 时返回 null
     * @return 去除前后空白的数字文本
     */
    private static String toNumberLiteral(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        // The BigDecimal result is discarded. The constructor only acts as a check that throws
        // NumberFormatException for text that is not a decimal number, including text that is
        // empty after trimming. Only text that passes is concatenated into the SQL.
        new BigDecimal(text);
        // The trimmed text is returned as typed, not normalised. " 12.5 " becomes "12.5" and "007"
        // stays "007".
        return text;
    }

    /**
     * 处理通配符条件
     * @param sqlContext SQL 的格式化插件
     * @param columnName 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     */
    protected final String parseWildCard(SqlContext sqlContext,
            String columnName, String condition, BcTextFormatter complementer)
            throws Exception {
        String element = condition;
        // The user's wildcard is swapped for the context's own wildcard before matching.
        element = BcStringUtil.replace(element, this.wildCard, sqlContext.getWildCard()).toString();
        // Underscores are escaped with a backslash so LIKE matches them literally. This runs after
        // the substitution above, so any underscore it introduced is escaped as well.
        element = BcStringUtil.replace(element, BcStringUtil.UNDER_SCORE_STR, BcStringUtil.BACKSLASH_STR + BcStringUtil.UNDER_SCORE_STR).toString();
        StringBuilder sb = new StringBuilder();
        // The column is wrapped in LOWER, so case handling depends on the pattern that
        // toPatternMatch builds.
        sb.append("LOWER(" + columnName + ")");
        sb.append(sqlContext.toPatternMatch(element));
        return sb.toString();
    }

	/**
     * 由查询条件字符串，返回一般字段没有 Expanding 的 SQL WhereArea
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @return Compile 生成的 SQL WhereArea；条件为空时返回 null
     * @exception Exception 可能发生的任何异常
     */
    public SqlWhereElement parseCondition1(
            SqlContext sqlContext,
            String columnName1, String columnName2, String condition,
            BcTextFormatter complementer, boolean isNumber)
            throws Exception {
        // This check keeps callers from adding a where element for an absent condition.
        if (BcStringUtil.isEmpty(condition)) { return null; }
        String sb = parseCondition(sqlContext, columnName1, columnName2, isNumber, condition, complementer);
        SqlWhereElement whereElement = new SqlWhereElement();
        // The element is combined with the other where elements by AND.
        whereElement.setLogical_AND();
        whereElement.setFormula(sb);
        return whereElement;
    }

    /**
     * 由查询条件字符串，返回一般字段没有 Expanding 的 SQL WhereArea
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @param isNumber 字段的数据类型，是否为数字型字段
     * @return Compile 生成的 SQL WhereArea
     * @exception Exception 可能发生的任何异常
     */
    public SqlWhereElement parseCondition1(
            SqlContext sqlContext,
            String columnName1, String condition,
            BcTextFormatter complementer, boolean isNumber)
            throws Exception {
        return parseCondition1(sqlContext, columnName1, columnName1, condition, complementer, isNumber);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @param conditionName 条件的显示名称，非空时一并记录条件
     * @param isNumber 查询条件是否限制为数字，true 为 number；false 为非 number
     */
    public void parseCondition(
            SqlWherecQuery wherecClauseSql,
            SqlContext sqlContext,
            String columnName1, String columnName2, String condition,
            BcTextFormatter complementer, String conditionName, boolean isNumber)
            throws Exception {
        SqlWhereElement whereElement = parseCondition1(sqlContext, columnName1, columnName2, condition, complementer, isNumber);
        // Nothing is added for an empty condition. The display condition is recorded only when a
        // where element was added and a name is given.
        if (whereElement != null) {
            wherecClauseSql.addWhereElement(whereElement);
            if (!BcStringUtil.isEmpty(conditionName)) {
                wherecClauseSql.addCondition(
                        new BcConditionElement(
                                BcStringUtil.toStringNotNull(conditionName),
                                BcStringUtil.toStringNotNull(condition)
                            )
                    );
            }
        }
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @param conditionName 条件的显示名称
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition(
            SqlWherecQuery wherecClauseSql,
            SqlContext sqlContext,
            String columnName1, String columnName2, String condition,
            BcTextFormatter complementer, String conditionName)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName2, condition, complementer, conditionName, false);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2，用于 Range 的条件
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String columnName2, String condition, BcTextFormatter complementer)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName2, condition, complementer, null, false);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @param conditionName 条件的显示名称
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition, BcTextFormatter complementer, String conditionName)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName1, condition, complementer, conditionName, false);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param complementer 特殊格式文本的补码生成器
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition, BcTextFormatter complementer)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName1, condition, complementer, null, false);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName1, condition, null, null, false);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement。
     * 一般用于数字型的 Where Clause。
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param conditionName 条件的显示名称
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition4Number(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition, String conditionName)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName1, condition, null, conditionName, true);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 WhereStatement。
     * 一般用于数字型的 Where Clause。
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @exception Exception 可能发生的任何异常
     */
    public void parseCondition4Number(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition)
            throws Exception {
        parseCondition(wherecClauseSql, sqlContext, columnName1, columnName1, condition, null, null, true);
    }

    /**
     * 获得指定条件字符串的 SQL Statement Where Area
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名1
     * @param columnName2 要检测的（数据库）字段名2
     * @param condition 查询条件的字符串
     * @return 返回一段 SQL Statement Where Area
     */
    public String parse4Number(SqlContext sqlContext, String columnName1, String columnName2, String condition)
            throws Exception {
        return parseCondition(sqlContext, columnName1, columnName2, true, condition, null);
    }

    /**
     * 获得指定条件字符串的 SQL Statement Where Area
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @return 返回一段 SQL Statement Where Area
     */
    public String parse4Number(SqlContext sqlContext, String columnName1, String condition)
            throws Exception {
        return parse4Number(sqlContext, columnName1, columnName1, condition);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 查询条件字段名
     * @param columnName2 查询字段名
     * @param condition 查询条件的字符串
     * @param length 将补码至 n 位元；不大于 0 时不补码
     * @param complementChar 填充字元，比如补 0
     */
    public void parse4String(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String columnName2, String condition, int length, char complementChar)
            throws Exception {
        if (BcStringUtil.isEmpty(condition)) { return; }
        BcGeneralTextFormatter complementer = null;
        // A length of zero or less leaves the formatter null, so no padding is applied.
        if (length > 0) {
            complementer = new BcGeneralTextFormatter(length, complementChar);
        }
        String sb = parseCondition(sqlContext, columnName1, columnName2, false, condition, complementer);
        SqlWhereElement whereElement = new SqlWhereElement();
        whereElement.setLogical_AND();
        whereElement.setFormula(sb);
        // Unlike parseCondition, this adds an element whenever the condition is non-empty, even if
        // splitting produced no clause.
        wherecClauseSql.addWhereElement(whereElement);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 查询条件字段名
     * @param columnName2 查询字段名
     * @param condition 查询条件的字符串
     */
    public void parse4String(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String columnName2, String condition)
            throws Exception {
        // -1 turns padding off. The fill character is then never used.
        parse4String(wherecClauseSql, sqlContext, columnName1, columnName2, condition, -1, '0');
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     */
    public void parse4String(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition) throws Exception {
        parse4String(wherecClauseSql, sqlContext, columnName1, columnName1, condition);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 查询条件字段名
     * @param columnName2 查询字段名
     * @param condition 查询条件的字符串
     * @param length 以 0 补码至 n 位元
     */
    public void parse4StringFillZero(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String columnName2, String condition, int length)
            throws Exception {
        parse4String(wherecClauseSql, sqlContext, columnName1, columnName2, condition, length, '0');
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param length 以 0 补码至 n 位元
     */
    public void parse4StringFillZero(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition, int length)
            throws Exception {
        parse4StringFillZero(wherecClauseSql, sqlContext, columnName1, columnName1, condition, length);
    }

    /**
     * 由查询条件字符串，解析出 SQL 的 Where Clause
     * @param wherecClauseSql SQL WhereArea 的处理插件
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 要检测的（数据库）字段名
     * @param condition 查询条件的字符串
     * @param conditionName 条件的显示名称，非空时一并记录条件
     */
    public void parse4StringSimple(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String condition, String conditionName)
            throws Exception {
        if (BcStringUtil.isEmpty(condition)) { return; }
        SqlWhereElement whereElement = new SqlWhereElement();
        whereElement.setLogical_AND();
        // The whole condition is compared for equality as one value. It is not split, and range or
        // wildcard signs get no special meaning.
        whereElement.setFormula(columnName1 + sqlContext.toCondition_string("=", condition));
        wherecClauseSql.addWhereElement(whereElement);
        if (!BcStringUtil.isEmpty(conditionName)) {
            wherecClauseSql.addCondition(new BcConditionElement(
                    BcStringUtil.toStringNotNull(conditionName),
                    BcStringUtil.toStringNotNull(condition)
                ));
        }
    }

    /**
     * 构造 yyyyMMdd 类 period 的 Statement
     * @param wherecClauseSql SQL Where Clause 的处理对象
     * @param sqlContext SQL 的格式化插件
     * @param columnName 要检测的（数据库）字段名
     * @param date1 起始日期
     * @param date2 结束日期
     */
    public void period_yyyyMMdd(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName,
            int date1, int date2)
            throws Exception {
        // A date of zero or less counts as an unset bound. The element is added when at least one
        // bound is set, and nothing is added when both are unset.
        if ((date1 > 0 ) || (date2 > 0 )) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.toCondition_period_yyyyMMdd(columnName, date1, date2));
            wherecClauseSql.addWhereElement(whereElement);
        }
    }

    /**
     * 处理两个字段构成的区间与指定区间的重叠
     * @param wherecClauseSql SQL Where Clause 的处理对象
     * @param sqlContext SQL 的格式化插件
     * @param columnName1 区间起始的字段名
     * @param columnName2 区间结束的字段名
     * @param date1 起始日期
     * @param date2 结束日期
     */
    public void periodOverlap_yyyyMMddd(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName1, String columnName2,
            int date1, int date2)
            throws Exception {
        // Same rule as period_yyyyMMdd: a bound of zero or less is unset, and both unset adds
        // nothing.
        if ((date1 > 0 ) || (date2 > 0 )) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.periodOverlap_yyyyMMdd(columnName1, columnName2, date1, date2));
            wherecClauseSql.addWhereElement(whereElement);
        }
    }

    /**
     * 检测字段存在与否
     * @param wherecClauseSql SQL Where Clause 的处理对象
     * @param sqlContext SQL 的格式化插件
     * @param columnName 要检测的（数据库）字段名
     * @param existenceFlag 是否有填值。Undefined/True/False
     */
    public void IsExistence(SqlWherecQuery wherecClauseSql, SqlContext sqlContext,
            String columnName, int existenceFlag)
            throws Exception {
        // Any flag other than TRUE or FALSE adds no element.
        if (existenceFlag == BcConstants.Existence.TRUE.value) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            whereElement.setFormula(sqlContext.func_length(columnName) + " > 0");
            wherecClauseSql.addWhereElement(whereElement);
        }
        else if (existenceFlag == BcConstants.Existence.FALSE.value) {
            SqlWhereElement whereElement = new SqlWhereElement();
            whereElement.setLogical_AND();
            // In SQL, a length comparison on a NULL column is never true. The explicit Is Null
            // test is what lets unfilled NULL columns match.
            whereElement.setFormula("(" + sqlContext.func_length(columnName) + " <= 0 OR " + columnName + " Is Null)");
            wherecClauseSql.addWhereElement(whereElement);
        }
    }
}
