package ext.base.table;

import ext.base.mmd.MmdField;

import javax.swing.table.TableColumn;

/**
 * MmdField を保持するテーブル列。
 * 編集可否、既定幅、ソート順、表示状態を持つ。
 */
public class BcTableColumn extends TableColumn implements Cloneable {

    private static final long serialVersionUID = 6015838962471503281L;

    /** 列の定義 */
    protected MmdField mmdField;
    /** 編集可能(既定は可。表示のみの列は false にします) */
    public boolean isEditable = true;
    /** 既定の幅（負の場合は未設定） */
    public double defaultWidth = -1;
    /** 昇順（ソート時） */
    public boolean ascending = true;
    /** 表示状態 */
    protected boolean visible = true;

    public BcTableColumn() {
        super();
    }

    public BcTableColumn(int modelIndex) {
        super(modelIndex);
    }

    public MmdField getMmdField() {
        return mmdField;
    }

    public void setMmdField(MmdField mmdField) {
        this.mmdField = mmdField;
    }

    /**
     * ヘッダ値を取得する。
     * 未設定の場合は MmdField の表示名（無ければフィールド名、列名）を返す。
     */
    @Override
    public Object getHeaderValue() {
        if (headerValue != null || mmdField == null) {
            return headerValue;
        }
        String[] names = { mmdField.displayName, mmdField.fieldName, mmdField.columnName, mmdField.tableColumnName };
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    /**
     * 列の表示・非表示を設定する（非表示は幅0）。
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        BcTableUtil.setColumnVisible(this, visible);
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * 列の複製を作成する。
     * リスナは複製しない（MmdField は共有する）。
     */
    @Override
    public Object clone() {
        BcTableColumn column = new BcTableColumn(modelIndex);
        column.identifier = identifier;
        column.headerValue = headerValue;
        column.headerRenderer = headerRenderer;
        column.cellRenderer = cellRenderer;
        column.cellEditor = cellEditor;
        column.minWidth = minWidth;
        column.maxWidth = maxWidth;
        column.width = width;
        column.setPreferredWidth(getPreferredWidth());
        column.isResizable = isResizable;
        column.mmdField = mmdField;
        column.isEditable = isEditable;
        column.defaultWidth = defaultWidth;
        column.ascending = ascending;
        column.visible = visible;
        return column;
    }
}
