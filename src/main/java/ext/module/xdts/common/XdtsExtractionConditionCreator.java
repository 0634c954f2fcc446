/*
 * Builds a default extraction condition for a table model: a SELECT * query with one select
 * context. That context lists every table column with a 1-based order, uses the table name as its
 * FROM element, has an empty WHERE element and takes ORDER BY candidates from the model's indexes.
 * Control contexts are added in clause order (SELECT, FROM, WHERE, ORDER BY, ROW LIMIT), followed
 * by those derived from the model's fields. All methods are static, and the constructor is
 * private.
 */
package ext.module.xdts.common;

import ext.base.log.BcLoggableObject;
import ext.base.mmd.MmdIndex;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;
import ext.module.xdts.model.v0001.XdtsSelectColumn;
import ext.module.xdts.model.v0001.XdtsSelectContext;
import ext.module.xdts.model.v0001.XdtsSelectElemet;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽出条件作成
 *
 */
public class XdtsExtractionConditionCreator extends BcLoggableObject {

	/**
	 * コンストラクタ
	 */
	private XdtsExtractionConditionCreator() {
	}

  
	/**
	 * MmdModel → XdtsExtractionCondition
	 * @param sqlContext
	 * @param mmdModel
	 * @return
	 * @throws Exception
	 */
	public static XdtsExtractionCondition createExtractionCondition(SqlContext sqlContext, MmdModel mmdModel) throws Exception {
		XdtsExtractionCondition extractionCondition = new XdtsExtractionCondition();
		
		extractionCondition.name = mmdModel.tableName;
		extractionCondition.sqlOrign = "SELECT * FROM " + mmdModel.tableName;
		// The template starts out identical to the original SQL text.
		extractionCondition.sqlTemplate = extractionCondition.sqlOrign;

		extractionCondition.selectContextList = new ArrayList<XdtsSelectContext>();
		//XdtsExtractionConditionの配下には、XdtsSelectContextが１件のみ
		XdtsSelectContext selectContext = new XdtsSelectContext();
		extractionCondition.selectContextList.add(selectContext);
	
		selectContext.controlContextList = new ArrayList<XdtsControlContext>();
		//SELECT句
		selectContext.selectColumnList = new ArrayList<XdtsSelectColumn>();
		//全カラム
		List<String> tableColumnNameList = MmdUtil.toTableColumnNameList(mmdModel);
		
		for (int i = 0; i < tableColumnNameList.size(); i++) {
			String tableColumnName = tableColumnNameList.get(i);
			XdtsSelectColumn selectColumn = toSelectColumn(tableColumnName);
			//順番
			selectColumn.order = i + 1;
			selectContext.selectColumnList.add(selectColumn);
		}

		XdtsControlContext controlContext = null;
		controlContext = XdtsSqlParserUtil.createSelectContext();
		selectContext.controlContextList.add(controlContext);
		//FROM句
		controlContext = XdtsSqlParserUtil.createFromContext();
		XdtsSelectElemet selectElemet = new XdtsSelectElemet();
		selectElemet.orign = mmdModel.tableName;
		selectElemet.template = selectElemet.orign;
		selectContext.from = selectElemet;
		selectContext.controlContextList.add(controlContext);

		//WHERE句
		controlContext = XdtsSqlParserUtil.createWhereContext();
		
		selectElemet = new XdtsSelectElemet();
		// WHERE starts as an empty element with no original or template text.
		selectContext.whereBase = selectElemet;
		selectContext.controlContextList.add(controlContext);

		//ORDER BY句
		controlContext = XdtsSqlParserUtil.createOrderByContext();
		selectContext.orderByList = createOrderByList(mmdModel);
		// The ORDER BY default comes from the first entry, which is the primary key whenever the
		// model has one.
		if (selectContext.orderByList.size() > 0) {
			MmdIndex mmdIndex = selectContext.orderByList.get(0);
			controlContext.defaultValue = EtcSqlConditionUtil.createIndex(mmdIndex);
		}
		selectContext.controlContextList.add(controlContext);

		//ROW LIMIT句
		controlContext = XdtsSqlParserUtil.createRowLimitContext();
		selectContext.controlContextList.add(controlContext);
		
		//カラム情報から置換変数・制御変数作成
		List<XdtsControlContext> controlContextList = XdtsSqlParserUtil.createControlContextList(mmdModel.fieldList);
		selectContext.controlContextList.addAll(controlContextList);
		
		return extractionCondition;
	}
	
	
	//文字列→Column
	public static XdtsSelectColumn toSelectColumn(String src) throws Exception {
		XdtsSelectColumn selectColumn = new XdtsSelectColumn();
		selectColumn.tableColumnName = new XdtsSelectElemet();
		// Only the template text is set; the column element's original text stays unset.
		selectColumn.tableColumnName.template =src;
		return selectColumn;
	}
	
	
	/**
	 * ORDER BY句 作成
	 * @param mmdModel
	 * @return
	 * @throws Exception
	 */
	public static List<MmdIndex>  createOrderByList(MmdModel mmdModel) throws Exception {
		List<MmdIndex> orderByList = new ArrayList<>();
		
		//主キーを先頭に追加
		MmdIndex primaryKey = mmdModel.getPrimaryIndex();
		if (primaryKey != null) {
			// Clones are stored, so changes to the returned list's entries do not touch the
			// model's indexes.
			MmdIndex mmdIndex2 = (MmdIndex)primaryKey.clone();
			orderByList.add(mmdIndex2);
		}
		
		// The primary key is not filtered out here, so if indexMap also holds it, it appears twice
		// in the list.
		for (MmdIndex mmdIndex : mmdModel.indexMap.values()) {
			MmdIndex mmdIndex2 = (MmdIndex)mmdIndex.clone();
			orderByList.add(mmdIndex2);
		}
		
		return orderByList;
	}
	
	
}
