package ext.module.xdts.fx;

import ext.base.thread.BcRunnable;
import ext.lib.fx.FxPlatform;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.model.XdtsCustomSql;
import ext.module.xdts.model.v0001.XdtsExtractionCondition;

import javafx.stage.Window;

/**
 * Swing の画面などから FX の画面を FX スレッドで開く。
 */
public final class XdtsFxLauncher {

	private XdtsFxLauncher() {
	}

	/**
	 * SQL の保存画面を開く。
	 */
	public static void customSqlPane(final XdtsCustomSql customSql, final Window ownerWindow) throws Exception {
		FxPlatform.runLater(new BcRunnable() {
			@Override
			public void run2() throws Exception {
				XdtsCustomSqlPane customSqlPane = new XdtsCustomSqlPane();
				customSqlPane.setCustomQuery(customSql);
				customSqlPane.show(ownerWindow);
			}
		});
	}

	/**
	 * 抽出条件の編集画面を開く。
	 */
	public static void extractionCondition(final SqlContext sqlContext, final XdtsExtractionCondition extractionCondition) throws Exception {
		FxPlatform.runLater(new BcRunnable() {
			@Override
			public void run2() throws Exception {
				XdtsExtractionConditionEditPane editPane = new XdtsExtractionConditionEditPane();
				editPane.conditionEdit1_L3(sqlContext, extractionCondition);
				editPane.show();
			}
		});
	}
}
