package ext.module.xdts.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.lib.sql.SqlConstants;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContextFactory;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.etc.model.EtcGeneralCondition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * データ ビュー（簡易検索）の文字列条件: 一致方法ごとの LIKE（大文字小文字を区別しない）と完全一致, 空白区切りの複数値は OR
 */
class EtcSqlConditionUtilTest {

	static List<String> names(Connection conn, SqlConstants.PatternMatch patternMatch, String value) throws Exception {
		SqlContext sqlContext = SqlContextFactory.getSqlContext(SqlConstants.DatabaseProduct.H2);
		EtcGeneralCondition condition = new EtcGeneralCondition();
		condition.tableColumnNameList.add("name");
		condition.fromClause = "customer";
		condition.orderByColumnNames = "id";
		EtcColumnCondition columnCondition = new EtcColumnCondition();
		columnCondition.tableColumnName = "name";
		columnCondition.sqlTypeId = Types.VARCHAR;
		columnCondition.patternMatch = patternMatch;
		columnCondition.value = value;
		condition.columnConditionList.add(columnCondition);
		String sql = sqlContext.buildSelectQuery(EtcSqlConditionUtil.createSelectQuery(sqlContext, condition));
		List<String> list = new ArrayList<>();
		try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	@Test
	void textConditionsMatchByPatternIgnoringCase() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:etc_condition", "sa", "")) {
			conn.createStatement().execute("CREATE TABLE customer (id INT, name VARCHAR(20));"
					+ "INSERT INTO customer VALUES (1, 'Alice'), (2, 'Bob'), (3, 'Carol'), (4, 'Robert')");
			assertEquals(List.of("Bob", "Robert"), names(conn, SqlConstants.PatternMatch.partialMatch, "OB"));
			assertEquals(List.of("Bob"), names(conn, SqlConstants.PatternMatch.forwardMatch, "bo"));
			assertEquals(List.of("Carol"), names(conn, SqlConstants.PatternMatch.backwardMatch, "OL"));
			assertEquals(List.of("Bob"), names(conn, SqlConstants.PatternMatch.exactMatch, "Bob"));
			assertEquals(List.of(), names(conn, SqlConstants.PatternMatch.exactMatch, "bob"));
			assertEquals(List.of("Alice", "Carol"), names(conn, SqlConstants.PatternMatch.partialMatch, "ali car"));
		}
	}
}
