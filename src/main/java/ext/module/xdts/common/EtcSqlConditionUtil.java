/*
 * Builds SqlSelectQuery objects from column metadata (MmdModel) or from a general search condition
 * (EtcGeneralCondition). createCondition turns a model's primary key into a default ORDER BY
 * string. createSelectQuery then copies the columns and FROM clause, adds one WHERE element per
 * non-empty column condition, and splits that ORDER BY string into separate entries.
 * createWhereClause_L2 chooses how to filter by the column's JDBC type: numeric, text, boolean, or
 * date/timestamp range; any other type is only logged.
 */
package ext.module.xdts.common;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdIndexElement;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlConditionSpliter;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.lib.sql.model.SqlWherecQuery;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.etc.model.EtcGeneralCondition;

import java.sql.Types;
import java.util.Calendar;
import java.util.List;

/** EtcSqlConditionUtil */
public class EtcSqlConditionUtil {
	private EtcSqlConditionUtil() throws Exception {
	}

	/**
	 * インデックスの列を ORDER BY 用のカンマ区切り文字列にする。
	 */
	public static String createIndex(MmdIndex mmdIndex) throws Exception {
		StringBuilder sb = new StringBuilder();

		// For index elements (id ascending) and (add_date descending) the result is "id, add_date
		// DESC"; an index with no elements gives an empty string.
		for (int i = 0; i < mmdIndex.indexElementList.size(); i++) {
			MmdIndexElement indexElement = mmdIndex.indexElementList.get(i);
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(indexElement.columnName);
			if (indexElement.isAscending == false) {
				sb.append(" DESC");
			}
		}
		return sb.toString();
	}

	public static SqlSelectQuery createSelectQuery(SqlContext sqlContext, MmdModel mmdModel)
			throws Exception {
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		List<String> tableColumnNameList = MmdUtil.toTableColumnNameList(mmdModel);
		selectQuery.getSelectColumnList().addAll(tableColumnNameList);

		// The table name alone is the FROM clause, so the query reads a single table.
		String fromClause = mmdModel.tableName;
		selectQuery.setFromClause(fromClause);
		return selectQuery;
	}

	public static EtcGeneralCondition createCondition(MmdModel mmdModel) throws Exception {
		EtcGeneralCondition condition = new EtcGeneralCondition();
		// A model without a primary index leaves orderByColumnNames unset, and createSelectQuery
		// then adds no ordering.
		MmdIndex primaryKey = mmdModel.getPrimaryIndex();
		if (primaryKey != null) {
			condition.orderByColumnNames = createIndex(primaryKey);
		}

		return condition;
	}

	public static SqlSelectQuery createSelectQuery(SqlContext sqlContext, EtcGeneralCondition generalCondition)
			throws Exception {
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		selectQuery.getSelectColumnList().addAll(generalCondition.tableColumnNameList);
		selectQuery.setFromClause(generalCondition.fromClause);

		createWhereClause(sqlContext, selectQuery, generalCondition);

		if (!BcStringUtil.isEmpty(generalCondition.orderByColumnNames)) {
			// order by, limit
			List<String> tokenList = BcStringUtil.stringTokenize(generalCondition.orderByColumnNames, BcStringUtil.COMMA_STR, true, true);
			selectQuery.getOrderByList().addAll(tokenList);
		}

		// A negative rowLimit means no limit; zero or more sets the limit and resets the offset to
		// the first row.
		if (generalCondition.rowLimit >= 0) {
			selectQuery.rowOffset = 0;
			selectQuery.rowLimit = generalCondition.rowLimit;
		}

		return selectQuery;
	}

	public static void createWhereClause(SqlContext sqlContext, SqlSelectQuery selectQuery,
			EtcGeneralCondition generalCondition) throws Exception {

		for (EtcColumnCondition columnCondition : generalCondition.columnConditionList) {
			// Conditions with an empty value add no filter; createWhereClause_L2 repeats this
			// check so direct callers get the same behaviour.
			if (BcStringUtil.isEmpty(columnCondition.value)) {
				continue;
			}
			createWhereClause_L2(sqlContext, selectQuery, columnCondition);
		}
	}

	public static void createWhereClause_L2(SqlContext sqlContext, SqlWherecQuery wherecQuery,
			EtcColumnCondition columnCondition) throws Exception {

		if (BcStringUtil.isEmpty(columnCondition.value)) {
			return;
		}

		// For numbers, the parser reads the value and adds its own WHERE elements to wherecQuery.
		if (SqlUtil.isNumber(columnCondition.sqlTypeId)) {
			// where:数値
			SqlConditionParser.getInstance().parseCondition4Number(wherecQuery, sqlContext,
					columnCondition.tableColumnName, columnCondition.value);
		} else if (SqlUtil.isText(columnCondition.sqlTypeId)) {
			// where:テキスト
			List<String> conditionValueList = SqlConditionSpliter.getInstance().split(columnCondition.value);
			// If splitting the text yields no values, no element is added; otherwise isAnd decides
			// whether the pattern clause is joined with AND or OR.
			if (conditionValueList.size() > 0) {
				String tmpStr = SqlConditionUtil.createPatternMatchClause(sqlContext,
						columnCondition.tableColumnName,
						columnCondition.patternMatch, true, false, conditionValueList);
				SqlWhereElement whereElement = new SqlWhereElement();
				if (columnCondition.isAnd) {
					whereElement.setLogical_AND();
				} else {
					whereElement.setLogical_OR();
				}
				whereElement.setFormula(tmpStr);
				wherecQuery.addWhereElement(whereElement);
			}
		} else if (SqlUtil.isBoolean(columnCondition.sqlTypeId)) {
			// where:BOOL型
			Boolean bool = BcBooleanUtil.parseBoolean(columnCondition.value, true);
			// A value that parseBoolean cannot read returns null and adds no filter. BIT columns
			// are compared numerically against the short form of the boolean; other boolean types
			// use the SQL context's boolean condition.
			if (bool != null) {
				SqlWhereElement whereElement = new SqlWhereElement();
				whereElement.setLogical_AND();
				if (columnCondition.sqlTypeId == Types.BIT) {
					whereElement.setFormula(columnCondition.tableColumnName + " " + sqlContext.toCondition_number("=",
							BcBooleanUtil.toShort(bool)));
				} else {
					whereElement.setFormula(sqlContext.toCondition_boolean(columnCondition.tableColumnName, bool, true));
				}
				wherecQuery.addWhereElement(whereElement);
			}
		} else if (columnCondition.sqlTypeId == Types.DATE || columnCondition.sqlTypeId == Types.TIMESTAMP) {
			// The value is read as a CSV row whose first two fields are the range start and end; a
			// row with fewer than two fields makes get(1) throw IndexOutOfBoundsException.
			List<String> valueList = BcCsvUtil.parseCsvRow(columnCondition.value, true);

			Calendar calendar1 = BcTimeUtil.toCalendar(valueList.get(0));
			Calendar calendar2 = BcTimeUtil.toCalendar(valueList.get(1));

			// 条件
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// DATE columns get a date-period condition and TIMESTAMP columns a datetime-period
			// condition; both are joined with AND.
			if (columnCondition.sqlTypeId == Types.DATE) {
				whereElement.setFormula(sqlContext.toCondition_period_date(columnCondition.tableColumnName,
						calendar1, calendar2));
			} else {
				whereElement.setFormula(sqlContext.toCondition_period_datetime(columnCondition.tableColumnName,
						calendar1, calendar2));
			}
			wherecQuery.addWhereElement(whereElement);
		} else {
			// where:その他の型
			BcLogUtil.debug("Not suppoted JDBC Type. " + columnCondition.sqlTypeId + ":"
					+ SqlUtil.toJdbcType(columnCondition.sqlTypeId));
		}
	}
}
