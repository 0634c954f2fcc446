/*
 * Supplies table cell values for file entities, with the column layout chosen by the mode passed
 * to the constructor. Mode 1 shows path, name, size, extension and short01 in columns 0 to 4; mode
 * 2 shows name, size and child count in columns 0 to 2. Any other mode or column index yields a
 * null value. Each value is wrapped once in a read-only property, so later changes to the entity
 * do not show in the cell.
 */
package ext.module.xfil.fx;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.lib.fx.table.FxTableCellValueFactory;
import ext.lib.fx.table.FxTableColumn;
import ext.module.xfil.model.XfilUriEntity;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;

public class XfilFileCellValueFactory extends FxTableCellValueFactory {

	int mode;

	//---------------------------------------------------------------------
	public XfilFileCellValueFactory(int mode) {
		this.mode = mode;
	}

	// --------------------------------------------------------------------------------------------
	@Override
	public ObservableValue getCellValue(FxTableColumn tableColumn, Object item) {

		XfilUriEntity uriEntity = (XfilUriEntity) item;

		Object value = null;
		switch (mode) {
		case 1:
			value = getCellValue1(tableColumn, uriEntity);
			break;

		case 2:
			value = getCellValue2(tableColumn, uriEntity);
			break;

		}
		return (ObservableValue) new ReadOnlyObjectWrapper(value);
	}

	// --------------------------------------------------------------------------------------------
	protected Object getCellValue1(FxTableColumn tableColumn, XfilUriEntity uriEntity) {

		Object value = null;
		switch (tableColumn.index) {
		case 0:
			value = createPath(uriEntity);
			break;

		case 1:
			value = uriEntity.name;
			break;

		case 2:
			try {
				// A size that fails to format is logged and the cell stays empty, so the rest of
				// the table still renders.
				value = BcNumberUtil.toString(uriEntity.size);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			break;

		case 3:
			value = uriEntity.extention;
			break;

		case 4:
			value = uriEntity.short01;
			break;

		}
		return value;
	}

	// --------------------------------------------------------------------------------------------
	public Object getCellValue2(FxTableColumn tableColumn, XfilUriEntity uriEntity) {

		Object value = null;
		switch (tableColumn.index) {
		case 0:
			value = uriEntity.name;
			break;

		case 1:
			try {
				value = BcNumberUtil.toString(uriEntity.size);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			break;

		case 2:
			value = uriEntity.childCount;
			break;

		}
		return value;
	}

	// --------------------------------------------------------------------------------------------
	protected StringBuilder createPath(XfilUriEntity uriEntity) {

		StringBuilder sb = new StringBuilder();
		// The path column shows only the entity's directory, returned as a builder.
		sb.append(uriEntity.directory);

		return sb;
	}
}
