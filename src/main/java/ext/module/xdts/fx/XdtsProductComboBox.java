package ext.module.xdts.fx;

import ext.lib.fx.control.FxComboBox;
import ext.lib.sql.SqlConstants;
import ext.module.xdts.common.XdtsConstants;

/**
 * データベース製品（XdtsConstants.databaseProducts）を選ぶコンボボックス。
 */
class XdtsProductComboBox extends FxComboBox<SqlConstants.DatabaseProduct> {

	public XdtsProductComboBox() throws Exception {
		getItems().addAll(XdtsConstants.databaseProducts);

		// 列数
		int columnCount = 0;
		for (SqlConstants.DatabaseProduct databaseProduct : getItems()) {
			columnCount = Math.max(columnCount, toString(databaseProduct).length());
		}
		this.columnCount.set(columnCount + 2);
	}

	@Override
	public String toString(SqlConstants.DatabaseProduct databaseProduct) {
		return databaseProduct == null ? null : databaseProduct.productName;
	}

	/** 選択中の製品（未選択は null） */
	public SqlConstants.DatabaseProduct getDatabaseProduct() {
		return getSelectionModel().getSelectedItem();
	}

	/** 製品IDの製品を選択する（一覧に無い場合は選択を変えない） */
	public void setProductId(int productId) {
		SqlConstants.DatabaseProduct databaseProduct = SqlConstants.DatabaseProduct.getById(productId);
		if (databaseProduct != null && getItems().contains(databaseProduct)) {
			getSelectionModel().select(databaseProduct);
		}
	}
}
