/*
 * Builds the SQL for a list of xsod_sales rows in answer to a remote call and hands it to a
 * generic list task. salesList takes the Wbs1ArticleCondition from the request and stores it in
 * the articleCondition field. It then fills one SqlSelectQuery with columns, an optional keyword
 * WHERE, FROM and ORDER BY. The built SQL text, column list and conditions go into a ScfQueryTask,
 * which ScfSqlUtil.generalListNew runs. parseCondition reads the field, so salesList or
 * setEventCondition must set it first.
 */
package ext.module.xsod.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1ArticleCondition;
import ext.module.wbs1.server.Wbs1ServerUtil;
import ext.module.xsod.common.XsodWords;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;
import ext.scf8.util.KscfKeywordUtil;

import java.util.ArrayList;
import java.util.List;

public class XsodSalesListRMO extends RmiAbstractRMO {
    public static final String METHOD_salesList = "salesList";
    /**
     * Carries the request condition from salesList to parseCondition; it is instance state and is
     * overwritten on every call.
     */
    Wbs1ArticleCondition articleCondition;

    //===================================================================================
    /**
	 * 
	 * @param rmoArg
	 * @throws Exception
	 */
	public void salesList(RmiRmoArgument rmoArg) throws Exception {
		articleCondition = (Wbs1ArticleCondition) rmoArg.getRequest().getData();
		DtsSession dtsSession = Wbs1ServerUtil.getInstance().createSession(rmoArg, this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfQueryTask  queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		// The columns, WHERE, FROM and ORDER BY are all set on the model before buildSelectQuery
		// turns it into SQL text below.
		setColumnNameList(selectQuery); 
		parseCondition(dtsSession, selectQuery);
		getFromClause(selectQuery);
		setOrderByPhrase(selectQuery);
		queryTask.query=sqlContext.buildSelectQuery(selectQuery);
        BcLogUtil.debug("query="+queryTask.query);
        // The table is given the same column list the SQL selects, in the same order.
        queryTask.tableColumnNameList=selectQuery.getSelectColumnList();
        queryTask.tableContext.title = XsodWords.getInstance().商品リスト.toString();
        queryTask.tableContext.setConditionList(selectQuery.getConditionList());
        ScfSqlUtil.generalListNew(queryTask, this);
	}

	//===================================================================================
	/**
	 * @return the eventCondition
	 */
	public Wbs1ArticleCondition getEventCondition() {
		return articleCondition;
	}

	/**
	 * @param articleCondition the eventCondition to set
	 */
	public void setEventCondition(Wbs1ArticleCondition articleCondition) {
		this.articleCondition = articleCondition;
	}
	
	//===================================================================================
    /**
     * @param dtsSession
     * @param selectQuery
     * @throws Exception
     */
    public void parseCondition(DtsSession dtsSession, SqlSelectQuery selectQuery) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        // When keyword is empty no element is added, so the query lists every xsod_sales row.
        if (!BcStringUtil.isEmpty(articleCondition.keyword)) {
            // The keyword is converted by KscfKeywordUtil, then sqlContext.toKeyword builds the
            // match text appended after each column name. A row matches when either text_1 or
            // text_2 matches.
            String keywords = KscfKeywordUtil.conv(articleCondition.keyword);
            String tableName = "xsod_sales";
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append(tableName + ".text_1" + sqlContext.toKeyword(keywords));
            sb.append(" OR ");
            sb.append(tableName + ".text_2" + sqlContext.toKeyword(keywords));
            sb.append(")");
            SqlWhereElement whereElement = new SqlWhereElement();
            // The element is joined with AND to any other WHERE elements, and the parentheses keep
            // the OR inside this element.
            whereElement.setLogical_AND();
            whereElement.setFormula(sb.toString());
            selectQuery.addWhereElement(whereElement);
        }

    }
    /**
     * カラムの組み立て.
     * @param selectQuery
     * @throws Exception
     */
    public void setColumnNameList(SqlSelectQuery selectQuery) throws Exception {
        List<String> tmpSelectColumnNameList = new ArrayList<>();
        // Existing columns are saved, cleared and re-appended so that id, amount and tax come
        // first; an existing list [x] becomes [id, amount, tax, x].
        tmpSelectColumnNameList.addAll(selectQuery.getSelectColumnList());
        selectQuery.getSelectColumnList().clear();
        selectQuery.getSelectColumnList().add("xsod_sales.id");
        selectQuery.getSelectColumnList().add("xsod_sales.amount");
        selectQuery.getSelectColumnList().add("xsod_sales.tax"); 

        selectQuery.getSelectColumnList().addAll(tmpSelectColumnNameList);
            
     }
    /**
     * 
     * FROM 文を組み立て.
     * @param selectQuery
     * @throws Exception
     */
    public void getFromClause(SqlSelectQuery selectQuery) throws Exception {
    	selectQuery.getFromClause();
        StringBuilder sb = new StringBuilder();
        sb.append("xsod_sales");
        // The FROM clause becomes the single table xsod_sales and replaces any earlier value.
        selectQuery.setFromClause(sb.toString());
    }
    /**
     * sorting.
     * @param selectQuery
     */
    public void setOrderByPhrase(SqlSelectQuery selectQuery) {
        // Appends to the existing ordering rather than replacing it, so rows are at least sorted
        // by id.
        selectQuery.getOrderByList().add("xsod_sales.id");
    }

    
}
