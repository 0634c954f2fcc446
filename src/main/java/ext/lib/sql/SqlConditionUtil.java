package ext.lib.sql;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.sql.context.SqlContext;

import java.util.List;

public final class SqlConditionUtil {
    private SqlConditionUtil() throws Exception {}

    /**
     * 创建一个 Pattern match clause
     * @param columnName 所比较的字段名
     * @param patternMatch 模式匹配的方式
     * @param isEquals 是否等于
     * @param isAnd 逻辑运算是否为“和”
     * @param conditionList 查询条件
     */
    public static String createPatternMatchClause(SqlContext sqlContext,
            String columnName, SqlConstants.PatternMatch patternMatch, boolean isEquals, boolean isAnd,
            List<String> conditionList)
            throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < conditionList.size(); i++) {
            String condition = conditionList.get(i);
            // Empty conditions are skipped, and an empty or all-empty list returns an empty string
            // without parentheses.
            if (BcStringUtil.isEmpty(condition)) { continue; }
            if (!BcStringUtil.isEmpty(sb)) {
                if (isAnd) {
                    sb.append(" AND ");
                }
                else {
                    sb.append(" OR ");
                }
            }
            // Only exact matching compares the column as stored. Every other mode compares its
            // lowercased value.
            sb.append(SqlConstants.PatternMatch.exactMatch == patternMatch ? columnName : "LOWER(" + columnName + ")");
            sb.append(sqlContext.toCondition_string(patternMatch, isEquals, condition));
        }
        // The clause is parenthesised so that its AND or OR chain stays grouped inside the outer
        // clause.
        if (!BcStringUtil.isEmpty(sb)) {
            sb.insert(0, "(");
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * 用于产生 Keyword 的 SQL 片段。因为是用 Like 模糊比较，所以限制为字符类数据型字段
     * @param sqlContext SQL 格式化插件
     * @param columnNameList 要比较查询的字段英文名称数组
     * @param columnAnd 对比较查询的字段数组，是否要进行“与”的逻辑运算
     * @param isAnd 对条件数组的逻辑运算是否为“与”
     * @param conditionList 用来查询的条件数组
     * @return 返回一个 keyword Where Area 的字符串（含外围括号）
     */
    public static String createKeywordClause(SqlContext sqlContext,
            List<String> columnNameList, boolean columnAnd, boolean isAnd,
            List<String> conditionList)
            throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columnNameList.size(); i++) {
            String columnName = columnNameList.get(i);
            // Every column uses the same condition list, so either every column clause is empty or
            // none is. A separator is therefore never left dangling.
            if (!BcStringUtil.isEmpty(sb)) {
                if (columnAnd) {
                    sb.append(" AND ");
                }
                else {
                    sb.append(" OR ");
                }
            }
            // Keyword search is always a partial, positive match.
            String sb2 = createPatternMatchClause(sqlContext,
                    columnName, SqlConstants.PatternMatch.partialMatch, true, isAnd, conditionList
                );
            if (!BcStringUtil.isEmpty(sb2)) {
                sb.append(sb2);
            }
        }
        if (!BcStringUtil.isEmpty(sb)) {
            sb.insert(0, "(");
            sb.append(")");
        }
        return sb.toString();
    }

    /**
     * 用于产生 Keyword 的 SQL 片段。因为是用 Like 模糊比较，所以限制为字符类数据型字段
     * @param sqlContext SQL 格式化插件
     * @param columnNameList 要比较查询的字段英文名称数组
     * @param condition 用来查询的条件字符串
     * @return 返回一个 keyword Where Area 的字符串（含外围括号）
     */
    public static String createKeywordClause(SqlContext sqlContext,
            List<String> columnNameList, String condition)
            throws Exception {
        SqlConditionSpliter conditionSpliter = SqlConditionSpliter.getInstance();
        List<String> conditionList = conditionSpliter.split(condition);
        // Both flags false: a row matches when any column matches any split condition.
        return createKeywordClause(sqlContext, columnNameList, false, false, conditionList);
    }

    /**
     * 用于产生 Keyword 的 SQL 片段。因为是用 Like 模糊比较，所以限制为字符类数据型字段
     * @param sqlContext SQL 格式化插件
     * @param columnName 要比较查询的字段英文名称
     * @param condition 用来查询的条件字符串
     * @return 返回一个 keyword Where Area 的字符串（含外围括号）
     */
    public static String createKeywordClause(SqlContext sqlContext,
            String columnName, String condition)
            throws Exception {
        List<String> columnNameList = BcCollectionUtil.asList(new String[]{columnName});
        return createKeywordClause(sqlContext, columnNameList, condition);
    }
}
