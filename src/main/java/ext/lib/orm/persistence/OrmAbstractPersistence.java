package ext.lib.orm.persistence;

import ext.base.core.BcInteger;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmGeneralData;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlUpdateQuery;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * Persistence用的空实现类
 */
public class OrmAbstractPersistence implements OrmPersistence {
    /**
     * Every method here is a no-op, so a subclass overrides only the hooks it needs. Lists passed
     * in stay unchanged, and BcInteger counters are never advanced.
     */
    public OrmAbstractPersistence() {
    }

    /**
     * Column 與Value放入 语句内
     *
     * @param sqlContext 资料库语法资讯
     * @param columnList column列表
     * @param object     待放入的对象
     *
     * @throws Exception 异常
     */
    public void setSetClause(SqlContext sqlContext, List<String> columnList, Object object) throws Exception {
    }

    /**
     * Column 與Value放入 语句内
     *
     * @param updateQuery 执行语句
     * @param object      待放入的对象
     *
     * @throws Exception 异常
     */
    public void setSetClause(SqlUpdateQuery updateQuery, Object object)
            throws Exception {
    }

    /**
     * 建立预编PreparedStatement需要的栏名称列表。
     *
     * @param columnNameList 传回的column名称列表
     * @param objectType     物件型别
     *
     * @throws Exception 异常
     */
    public void setSetClause(List<String> columnNameList, Class objectType)
            throws Exception {
    }

    /**
     * 建立存值的列表
     *
     * @param valueList 列表
     * @param object    对象
     *
     * @throws Exception 异常
     */
    public void setValueList(List<Object> valueList, Object object) throws Exception {
    }

    /**
     * 传回栏位型态列表。
     *
     * @param sqlTypeList 传回的sql type列表
     * @param objectType 对象型态
     *
     * @throws Exception 异常
     */
    public void getJdbcTypes(List<Integer> sqlTypeList, Class objectType) throws Exception {
    }

    /**
     * 设定PreparedStatement内容。
     *
     * @param preStmt 预编PreparedStatement
     * @param columnIndex 已寫入的column计数器，由 1开始
     * @param object 存入的物件
     *
     * @throws Exception 异常
     */
    public void setPreStmtValue(SqlContext sqlContext, PreparedStatement preStmt,
            BcInteger columnIndex, Object object)
            throws Exception {
    }

    /**
     * @param updateQuery 執行語句暫存位置
     * @param generalDate Orm資料
     * @param updateType Orm動作型態
     * @throws Exception
     */
    public void setSetClause(SqlUpdateQuery updateQuery, OrmGeneralData generalDate,
            Class updateType)
            throws Exception {
    }

    /**
     * 建立preparedstatement需要的欄位名稱列表。
     *
     * @param selectColumnList 使用者提供的欄位名列表。
     * @param tableAlias 表格別名。
     * @param objectType  物件型別。(要動作的物件型態)
     *
     * @throws Exception 異常。
     */
    public void getSelectColumnName(List<String> selectColumnList, String tableAlias,
            Class objectType) throws Exception {
    }

    /**
     * 设定ResultSet内容。
     *
     * @param dtsSession 执行动作的dtsSession
     * @param rs preparedstatement
     * @param columnIndex 已取出的column计数器。
     * @param object  取出的物件
     *
     * @throws Exception 异常。
     */
    public void setResultSet(DtsSession dtsSession, SqlResultSet rs, BcInteger columnIndex,
            Object object) throws Exception {
    }

    /*
     * 空实现，传回 -1。
     */
    public int putEntity(DtsSession dtsSession, OrmPersistenceProxy persistenceProxy,
            String exeStmt, List<String> columnNameList,
            List<Object> valueList, Object object,
            boolean isInsertCheck) throws Exception {
        // -1 can never be an affected-row count, so it tells this no-op apart from a write that
        // touched zero rows.
        return -1;
    }

}
