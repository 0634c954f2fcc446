package ext.base.table;

import java.io.Serializable;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * BcTableColumnModel is a column model for uncontiguous indexes.
 * 
 *
 */
public class BcTableColumnModel extends DefaultTableColumnModel implements Serializable {
    
    private static final long serialVersionUID = -7874996292363184887L;
    
    @Override
    public void addColumn(TableColumn tableColumn) {
        synchronized (this) {
            // New columns always get the next model index, which is the current column count,
            // replacing any index already set. With 3 columns, the new one gets 3, matching the
            // cell appended at the end of each row.
            tableColumn.setModelIndex(this.tableColumns.size());
            super.addColumn(tableColumn);
        }
    }
    
    /**
     * Remove the TableColumn by resetting all subsequent "positions" to account for the missing column.
     * 
     *  @param tableColumn
     */
    @Override
    public void removeColumn(TableColumn tableColumn) {
        synchronized (this) {
            for (int i=0; i<getColumnCount(); i++) {
                // Shift model indexes of later columns down, thereby enabling
                // the removal of a column in any sequence, not just last one first.
                BcTableColumn column = (BcTableColumn)getColumn(i);
                // Every column must be a BcTableColumn. Removing model index 1 from 0..3 turns 2
                // and 3 into 1 and 2, so indexes stay contiguous.
                if (column.getModelIndex() > tableColumn.getModelIndex()) {
                    column.setModelIndex( column.getModelIndex() -1 );
                }
            }
            super.removeColumn(tableColumn);
        }
    }
    
    public int getIndexByTableColumnName(String tableColumnName) {
        return BcTableUtil.getColumnIndexByTableColumnName(this, tableColumnName);
    }
    
    public BcTableColumn getColumn(String tableColumnName) {
        int index = getIndexByTableColumnName(tableColumnName);
        if (index >=0) {
            return (BcTableColumn)getColumn(index);
        }
        return null;
    }
    
    public int toModelIndex(int columnIndex) {
        TableColumn tableColumn = getColumn(columnIndex);
        return tableColumn.getModelIndex();
    }
    
    public int toViewIndex(int columnId) {
        for (int i=0; i<getColumnCount(); i++) {
            BcTableColumn tableColumn = (BcTableColumn)getColumn(i);
            if (tableColumn.getModelIndex() == columnId) {
                return i;
            }
        }
        // No column carries that model index.
        return -1;
    }
    
}
