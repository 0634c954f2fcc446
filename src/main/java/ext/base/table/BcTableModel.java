package ext.base.table;

import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcIndexer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * 
 * BcTableModel is a module for storing information displayed in a JTable component.
 *
 *
 */
public class BcTableModel extends AbstractTableModel implements Serializable {
    
    private static final long serialVersionUID = -3537418851979192646L;
    
    protected BcTableColumnModel tableColumnModel;
    protected List<List> rowList;
    protected BcIndexer indexer;
    
    public BcTableModel() {
        init(null);
    }
    
    public BcTableModel(BcTableColumnModel tableColumnModel) {
        init(tableColumnModel);
    }
    
    /**
     * A null argument gets a fresh column model, so the field is non-null after construction. It
     * also serves as the lock for rows and columns alike.
     */
    private final void init(BcTableColumnModel tableColumnModel) {
        this.tableColumnModel = tableColumnModel;
        if (this.tableColumnModel == null) {
            this.tableColumnModel = new BcTableColumnModel();
        }
        this.rowList = new ArrayList<List>();
    }
    
    @Override
    public int getColumnCount() {
        return (this.tableColumnModel.getColumnCount());
    }
    
    /**
     *  Get columnClass from mmdField.dataClass.
     */
    @Override
    public Class<?> getColumnClass(int columnId) {
        
        TableColumn tableColumn = this.tableColumnModel.getColumn(columnId);
        // Columns that are not BcTableColumn, or have no MmdField, report Object.class.
        if (BcTableColumn.class.isAssignableFrom(tableColumn.getClass())) {
            BcTableColumn lbTableColumn = (BcTableColumn)tableColumn;
            MmdField mmdField = lbTableColumn.getMmdField();
            if (mmdField != null) {
                return mmdField.dataClass;
            }
        }
        return Object.class;
    }
    
    /**
     * Add a new column at the end.
     * 
     * @param tableColumn
     */
    public void addColumn(BcTableColumn tableColumn) {
        
        synchronized (this.tableColumnModel) { // prevent modification by other threads
            this.tableColumnModel.addColumn(tableColumn);
            // Pad all rows up to the new column count.
            for (int i=0; i<this.rowList.size(); i++) {
                List<Object> row = getRow(i);
                // Rows already at or above the column count are left as they are.
                if (row.size() < this.tableColumnModel.getColumnCount()) {
                    BcCollectionUtil.fill(row , this.tableColumnModel.getColumnCount());
                }
            }
            this.fireTableStructureChanged();
        }
    }
    
    public BcTableColumn getColumn(int columnId) {
        return (BcTableColumn)this.tableColumnModel.getColumn(columnId);
    }
    
    @Override
    public String getColumnName(int columnId) {
        
        BcTableColumn tableColumn = (BcTableColumn)this.tableColumnModel.getColumn(columnId);
        if (tableColumn == null) {
            return null;
        }
        
        MmdField mmdField = tableColumn.getMmdField();
        if (mmdField != null) {
            return mmdField.fieldName;
        }
        // if mmdField is null
        Object headerValue = tableColumn.getHeaderValue();
        
        return headerValue == null ? null : headerValue.toString();
    }
    
    /***
     * Del table column cannot affect other columns.
     * 
     * @param columnIndex
     * @return: hold bcTableColumn
     */
    public BcTableColumn removeColumn(int columnIndex) {
        
        BcTableColumn tableColumn = null;
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            tableColumn = (BcTableColumn)this.tableColumnModel.getColumn(columnIndex);
            // Read the model index before removeColumn, because removeColumn shifts later indexes
            // down. The value is then the cell position to drop from each row.
            int columnId = this.tableColumnModel.toModelIndex(columnIndex);
            
            this.tableColumnModel.removeColumn(tableColumn);
            
            // Remove the column's cell from all rows.
            for (int i=0; i<this.rowList.size(); i++) {
                List row = this.rowList.get(i);
                // An int argument calls List.remove(int), which removes by position, not by value.
                row.remove(columnId);
            }
        }
        this.fireTableStructureChanged();
        
        return tableColumn;
    }
    
    public BcTableColumnModel getTableColumnModel() {
        return tableColumnModel;
    }
    
    @Override
    public int getRowCount() {
        return (this.rowList.size());
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        int rowModelId = toRowId(rowIndex);
        return getValueAtModel(rowModelId, columnIndex);
    }
    
    /**
     * Base function for set value.
     */
    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            int rowModelId = toRowId(rowIndex);
            
            Object oldValue =  setValueAtModel(newValue, rowModelId, columnIndex);
            
            this.isValueChanged(oldValue, newValue);
            if (this.isValueChanged(oldValue, newValue)) {
                // An event fires only when the value changed, and it uses the view row index, not
                // the model row.
                fireTableChanged( new TableModelEvent(this, rowIndex, rowIndex, columnIndex) );
            }
        }
    }
    
    public int toRowId(int rowIndex) {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            if (indexer != null) {
                return this.indexer.toModelId(rowIndex);
            }
            return rowIndex;
        }
    }
    
    /**
     * For creating new method in subclass.
     * 
     * @param rowId
     * @param columnId
     * @return
     */
    public Object getValueAtModel(int rowId, int columnId) {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            List row = getRow(rowId);
            return row.get (columnId);
        }
    }
    
    public List getRow(int rowId) {
        return this.rowList.get( rowId);
    }
    
    /**
     * For creating new method in subclass.
     * 
     * @param rowId
     * @param columnId
     * @return
     */
    public Object setValueAtModel(Object newValue, int rowId, int columnId) {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            List row = getRow(rowId);
            Object oldValue = row.get(columnId);
            row.set(columnId, newValue);
            return oldValue;
        }
    }
    
    /**
     * Add a row to model.
     * 
     *  @return index of the added row
     */
    public int addRow(List row) {
        
        int rowId = -1;
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            rowId = addRow2(row);
            fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
        }
        return rowId;
    }
    
    protected int addRow2(List row) {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            this.rowList.add(row);
            if (this.indexer == null) {
                return this.rowList.size()-1;
            }
            // The indexer is grown by one before the new last model row is converted. The returned
            // value is therefore the row's view index.
            this.indexer.addIndex( 1);
            return this.indexer.toIndex( this.rowList.size() - 1);
        }
    }
    
    public int addRowList(List<List> rows) {
        int rowId = -1;
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            int firstNewRow = getRowCount();
            for (int i=0; i<rows.size(); i++) {
                List row = rows.get(i);
                rowId = addRow2(row);
            }
            // An empty list adds nothing, fires no event and returns -1. Otherwise it returns the
            // id of the last row added.
            if (getRowCount() > firstNewRow) {
                fireTableRowsInserted(firstNewRow, getRowCount()-1);
            }
        }
        return rowId;
    }
    
    /**
     * Remove row from model.
     * @param rowIndex
     */
    public List removeRow(int rowIndex) throws Exception {
        List row = null;
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            
            // The model position is resolved before the indexer drops view position rowIndex,
            // because afterwards the mapping has changed.
            row = this.rowList.remove(toRowId( rowIndex)) ;
            if (this.indexer != null) {
                this.indexer.removeIndex(rowIndex, rowIndex);
            }
        }
        fireTableRowsDeleted(rowIndex, rowIndex);
        
        return row;
    }
    
    /**
     * Remove multiple rows from model.
     * Every row is removed from bottom to top.
     * @param rowIndexes
     */
    public List[] removeRows(int ... rowIndexes) throws Exception {
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            
            int[] uniqueIndexes = BcCollectionUtil.toUniqueArray( rowIndexes);
            
            List[] rows = new List[ uniqueIndexes.length];
            
            // Sorting works on a copy, so the array returned by toUniqueArray keeps its order.
            uniqueIndexes = Arrays.copyOf( uniqueIndexes, uniqueIndexes.length);
            
            Arrays.sort( uniqueIndexes);
            
            // Remove from bottom to top.
            for (int i=0; i<uniqueIndexes.length; i++) {
                // Removing from the highest index down keeps the pending lower indexes valid.
                // rows[0] holds the row at the highest index, and each call fires its own delete
                // event. The lock is reentrant, so the nested removeRow does not block.
                rows[i] = removeRow( uniqueIndexes[ uniqueIndexes.length-i-1]);
            }
            
            return rows;
        }
    }
    
    /**
     * Empty content and delete all rows in the list model.
     */
    public void clear() {
        if (getRowCount()<=0) {
            return;
        }
        
        // Capture the bounds before clearing, because the row count is 0 afterwards. An empty
        // model returns early without firing an event.
        int firstRow = 0;
        int lastRow = getRowCount()-1;
        
        synchronized (this.tableColumnModel) {  // prevent modification by other threads
            this.rowList.clear();
        
            if (this.indexer != null) {
                this.indexer.clear();
            }
        }
        fireTableRowsDeleted(firstRow, lastRow);
    }
    
    public List<List> getRowList() {
        return rowList;
    }
    
    public BcIndexer getIndexer() {
        if ( indexer == null) {
            // Created on first request, sized to the current row count. Until then, toRowId maps
            // view rows to model rows one to one.
            indexer = new BcIndexer( getRowCount());
        }
        return indexer;
    }
    
    public void setIndexer(BcIndexer indexer) {
        this.indexer = indexer;
    }
    
    protected boolean isValueChanged(Object value1, Object value2) {
        
        boolean changed = false;
        if (value1 == null) {
            if (value2 != null) {
                changed = true;
            }
        }
        else if (value2 == null) {
            changed = true;
        }
        else if ( value1.hashCode() != value2.hashCode()) {
            changed = true;
        }
        
        return changed;
    }
    
}
