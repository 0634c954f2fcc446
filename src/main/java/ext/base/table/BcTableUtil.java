/*
 * Static helpers that build, query, edit and sort tables made of BcTableModel, BcTableColumnModel
 * and BcTableColumn, alongside the plain Swing table interfaces. Columns are found by the table
 * column name held in each column's MmdField, compared without regard to case, and the view
 * position found is turned into a model index through the column model. Row lookups and removals
 * match cell values with a Comparator, by default BcGeneralComparator. Sorting leaves the row data
 * where it is: sort clones the model's BcIndexer, shuttlesort merge-sorts row ids between the two
 * indexers using compare, and the sorted indexer is then installed on the model. Methods that
 * change a table lock the table model, and sometimes the column model, indexer or value
 * collection, and nested calls take the same locks again.
 */
package ext.base.table;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcGeneralComparator;
import ext.base.util.BcIndexer;
import ext.base.util.BcMessageCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Only static members; callers use the class name directly.
 */
public final class BcTableUtil {
    /**
     * Private, so no instance can be created from outside the class.
     */
    private BcTableUtil() throws Exception {
    }

    /**
     * 列モデルを作成する。
     *
     * @param tableModel
     * @param doClone
     * @param columnIdList
     * @return
     * @throws Exception
     */
    public static List<BcTableColumn> craeteTableColumnList(final BcTableModel tableModel,
            final boolean doClone, final List<Integer> columnIdList) throws Exception {
        final List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
        // Columns are fetched in the order of columnIdList, so a repeated id gives the same column
        // twice, or two separate clones.
        for (int i = 0; i < columnIdList.size(); i++) {
            // Unboxes each Integer, so a null element throws NullPointerException here.
            final int columnId = columnIdList.get(i);
            final BcTableColumn tableColumn = tableModel.getColumn(columnId);
            // Cloning gives the caller copies whose settings, such as ascending, can change
            // without touching the columns held by the model; sort(tableModel, ascending,
            // comparator, columnIndexes) depends on this.
            if (doClone) {
                tableColumnList.add((BcTableColumn) tableColumn.clone());
            } else {
                tableColumnList.add(tableColumn);
            }
        }
        return tableColumnList;
    }

    /**
     * 列モデルを作成する。
     *
     * @param tableModel
     * @param doClone
     * @param columnIds
     * @return
     * @throws Exception
     */
    public static List<BcTableColumn> craeteTableColumnList(final BcTableModel tableModel,
            final boolean doClone, final int... columnIds) throws Exception {
        // Turns the varargs ids into a list and hands off to the List overload, so both overloads
        // behave the same.
        final List<Integer> columnIdList = BcNumberUtil.toList(columnIds);
        return craeteTableColumnList(tableModel, doClone, columnIdList);
    }

    /**
     * 列モデルを作成する。
     *
     * @param tableModel
     * @param doClone
     * @return
     * @throws Exception
     */
    public static List<BcTableColumn> createTableColumnList(final BcTableModel tableModel,
            final boolean doClone) throws Exception {
        // Walks the table model's own columns by index 0..columnCount-1, and the list is sized to
        // that count up front.
        final List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>(tableModel.getColumnCount());
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            final BcTableColumn tableColumn = tableModel.getColumn(i);
            if (doClone) {
                tableColumnList.add((BcTableColumn) tableColumn.clone());
            } else {
                tableColumnList.add(tableColumn);
            }
        }
        return tableColumnList;
    }

    /**
     * 列モデルを作成する。
     *
     * @param tableColumnModel
     * @param doClone
     * @return
     * @throws Exception
     */
    public static List<BcTableColumn> createTableColumnList(final BcTableColumnModel tableColumnModel,
            final boolean doClone) throws Exception {
        // Walks the column model in its own order, which can differ from the table model's column
        // order.
        final List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            // The cast requires every column in the model to be a BcTableColumn; any other
            // TableColumn throws ClassCastException.
            final BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
            if (doClone) {
                tableColumnList.add((BcTableColumn) tableColumn.clone());
            } else {
                tableColumnList.add(tableColumn);
            }
        }
        return tableColumnList;
    }

    /**
     * テーブル列名を比較する。
     *
     * @param tableColumn
     * @param tableColumnName
     * @return
     */
    public static boolean comparatorTableColumnName(
            final BcTableColumn tableColumn, final String tableColumnName) {
        final MmdField mmdField = tableColumn.getMmdField();
        // A column with no MmdField never matches. Otherwise the field's tableColumnName is
        // compared with BcStringUtil.equalsIgnoreCase, so "NAME" and "name" both match.
        if (mmdField != null) {
            return BcStringUtil.equalsIgnoreCase(mmdField.tableColumnName, tableColumnName);
        } else {
            return false;
        }
    }

    /**
     * テーブル列名からインデックス。
     */
    public static int getColumnIndexByTableColumnName(final BcTableColumnModel tableColumnModel,
            final String tableColumnName) {
        // Stays -1 when no column matches. The loop stops at the first match, so a duplicated name
        // resolves to the lowest position.
        int index = -1;
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            final BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
            if (comparatorTableColumnName(tableColumn, tableColumnName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 列のインデックスを取得する。
     *
     * @param tableColumnModel
     * @param throwException
     * @param tableColumnNames
     * @return
     * @throws Exception
     */
    public static int[] getColumnIds(final BcTableColumnModel tableColumnModel,
            final boolean throwException, final String... tableColumnNames) throws Exception {
        // Gives one entry per requested name, in the same order as the names; an empty name array
        // gives an empty result.
        final int[] columnIds = new int[tableColumnNames.length];
        for (int i = 0; i < tableColumnNames.length; i++) {
            final String tableColumnName = tableColumnNames[i];
            final int columnIndex = getColumnIndexByTableColumnName(tableColumnModel, tableColumnName);
            if (columnIndex >= 0) {
                // The position found is in the column model, so it is converted with toModelIndex
                // before use as a model column id.
                columnIds[i] = tableColumnModel.toModelIndex(columnIndex);
            } else {
                // A missing name is recorded as -1. With throwException set, the method instead
                // throws at the first missing name and returns nothing. Example: names {"A","X"}
                // with X absent and throwException false give {idOfA, -1}.
                columnIds[i] = -1;
                if (throwException) {
                    final String msg =
                            BcMessageCreator.getInstance().bindMessage("列 '{0}' は存在しません。", tableColumnName);
                    throw new Exception(msg);
                }
            }
        }
        return columnIds;
    }

    /**
     * 列のインデックスを取得する。
     *
     * @param tableColumnModel
     * @param tableColumnName
     * @param throwException
     * @return
     * @throws Exception
     */
    public static int getColumnId(final BcTableColumnModel tableColumnModel,
            final String tableColumnName, final boolean throwException) throws Exception {
        // Wraps the single name in a one-element call, so the answer is the only entry, at index
        // 0.
        final int[] columnIds = getColumnIds(tableColumnModel, throwException, tableColumnName);
        return columnIds[0];
    }

    /**
     * 列のインデックスを取得する。
     *
     * @param tableColumnModel
     * @param tableColumnName
     * @return
     * @throws Exception
     */
    public static int getColumnId(final BcTableColumnModel tableColumnModel,
            final String tableColumnName) throws Exception {
        // Never throws for a missing name; it returns -1 instead.
        return getColumnId(tableColumnModel, tableColumnName, false);
    }

    /**
     * 列名からインデックスを取得する。
     */
    public static int getColumnIndex(final List<? extends BcTableColumn> tableColumnList,
            final String columnName) {
        // Matches on the field's columnName, not on tableColumnName, and returns the position
        // within the given list rather than a model index, or -1 if nothing matches.
        for (int i = 0; i < tableColumnList.size(); i++) {
            final BcTableColumn tableColumn = tableColumnList.get(i);
            final MmdField mmdField = tableColumn.getMmdField();
            if (BcStringUtil.equals(mmdField.columnName, columnName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * テーブル列モデルのインデックスを取得する。
     *
     * @param tableColumnModel
     * @param tableColumn1
     * @return
     */
    public static int getColumnIndex(final TableColumnModel tableColumnModel,
            final TableColumn tableColumn1) {
        // Compares by reference (==), so a clone of a column does not match its original, even
        // with equal settings.
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            final TableColumn tableColumn2 = tableColumnModel.getColumn(i);
            if (tableColumn1 == tableColumn2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * テーブル列名を指定してテーブル列モデルを取得する。
     *
     * @param tableColumnModel
     * @param tableColumnName
     * @return
     */
    public static BcTableColumn getTableColumnByTableColumnName(
            final BcTableColumnModel tableColumnModel, final String tableColumnName) {
        // Looks up the view position by table column name and returns the column at that position
        // in the column model.
        final int columnIndex = getColumnIndexByTableColumnName(tableColumnModel, tableColumnName);
        final BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(columnIndex);
        return tableColumn;
    }

    /**
     * 列名を指定してリストのテーブル列モデルを取得する。
     *
     * @param tableColumnList
     * @param tableColumnName
     * @return
     */
    public static BcTableColumn getTableColumnByTableColumnName(
            final List<? extends BcTableColumn> tableColumnList,
            final String tableColumnName) {
        // Returns the first column in list order whose table column name matches, or null when
        // none does.
        for (int i = 0; i < tableColumnList.size(); i++) {
            final BcTableColumn tableColumn = tableColumnList.get(i);
            final MmdField mmdField = tableColumn.getMmdField();
            if (comparatorTableColumnName(tableColumn, tableColumnName)) {
                return tableColumn;
            }
        }
        return null;
    }

    /**
     * 列を追加する。
     *
     * @param tableColumnModel
     * @param tableColumnCollection
     */
    public static void addTableColumn(final DefaultTableColumnModel tableColumnModel,
            final Collection<? extends TableColumn> tableColumnCollection) {

        // Appends the columns in the collection's iteration order, after any columns the model
        // already holds.
        for (final TableColumn tableColumn : tableColumnCollection) {
            tableColumnModel.addColumn(tableColumn);
        }
    }

    /**
     * 列を削除する。
     *
     * @param tableModel
     * @param columnIndexes
     * @throws Exception
     */
    public static void removeColumns(final BcTableModel tableModel,
            final int... columnIndexes) throws Exception {

        // Sorts the caller's array in place, so the caller sees its indexes reordered after the
        // call.
        Arrays.sort(columnIndexes);
        final BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
        synchronized (tableColumnModel) {
            for (int i = 0; i < columnIndexes.length; i++) {
                // Removes from the highest index down, so removing one column does not shift the
                // ones still to be removed. Example: {1,3} removes 3 and then 1; removing 1 first
                // would turn the old column 3 into 2.
                final int columnIndex = columnIndexes[columnIndexes.length - i - 1];
                final BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(columnIndex);
                tableModel.removeColumn(columnIndex);
            }
        }
    }

    /**
     * 行を追加する。
     *
     * @param tableModel
     * @param row
     */
    public static void addRow(final BcTableModel tableModel, final List row) {
        // Pads the caller's list in place up to the model's column count before it is added, so
        // short rows can be passed in.
        BcCollectionUtil.fill(row, tableModel.getColumnCount());
        tableModel.addRow(row);
    }

    /**
     * 行を追加する。
     */
    public static void addRow(final BcTableModel tableModel, final int rowCount) {
        // Builds a new list for every row so rows never share storage; a rowCount of zero or less
        // adds nothing.
        for (int i = 0; i < rowCount; i++) {
            List<Object> row = new ArrayList<Object>();
            addRow(tableModel, row);
        }
    }

    /**
     * テーブルモデルから指定された範囲の値をリストにして取得する。
     *
     * @param tableModel
     * @param rowIndexes
     * @param columnIds
     * @return
     */
    public static List<List> getValues(final TableModel tableModel,
            final int[] rowIndexes, final int[] columnIds) {

        // Result row i holds the cells of rowIndexes[i], in the order given by columnIds. Example:
        // rowIndexes {2,0} and columnIds {1} give [[cell(2,1)], [cell(0,1)]].
        final List<List> rowList = new ArrayList<List>();
        for (int i = 0; i < rowIndexes.length; i++) {
            final List row = new ArrayList();
            for (int j = 0; j < columnIds.length; j++) {
                Object value = tableModel.getValueAt(rowIndexes[i], columnIds[j]);
                row.add(value);
            }
            rowList.add(row);
        }
        return rowList;
    }

    /**
     * リストのリストで表現された列に対して１次元配列に変換する。
     *
     * @param tableModel
     * @param rowIndexes
     * @param columnId
     * @param valueList
     */
    public static void getValueList(final TableModel tableModel,
            final int[] rowIndexes, final int columnId, final List valueList) {

        // Appends to valueList without clearing it, one value per entry in rowIndexes and in the
        // same order.
        for (int i = 0; i < rowIndexes.length; i++) {
            final Object value = tableModel.getValueAt(rowIndexes[i], columnId);
            valueList.add(value);
        }
    }

    /**
     * リストのリストで表現された列に対して１次元配列に変換する。
     *
     * @param tableModel
     * @param rowIndexes
     * @param columnId
     * @return
     */
    public static List getValueList(final TableModel tableModel,
            final int[] rowIndexes, final int columnId) {

        // Same as the appending overload, but collects into a new list and returns it.
        final List valueList = new ArrayList();
        getValueList(tableModel, rowIndexes, columnId, valueList);
        return valueList;
    }

    /**
     * リストのリストで表現された列に対して１次元配列に変換する。
     *
     * @param tableModel
     * @param rowIndexCollection
     * @param columnId
     * @param valueList
     */
    public static void getValueList(TableModel tableModel,
            Collection rowIndexCollection, int columnId, List valueList) {
        // Turns the index collection into an int array with BcNumberUtil.toIntArray, then reads
        // through the array overload.
        final int[] rowIndexes = BcNumberUtil.toIntArray(rowIndexCollection);
        getValueList(tableModel, rowIndexes, columnId, valueList);
    }

    /**
     * リストのリストで表現された列に対して１次元配列に変換する。
     *
     * @param tableModel
     * @param rowIndexCollection
     * @param columnId
     * @return
     */
    public static List<Object> getValueList(final TableModel tableModel,
            final Collection rowIndexCollection, final int columnId) {

        // Collects into a new list through the collection overload and returns it.
        final List valueList = new ArrayList();
        getValueList(tableModel, rowIndexCollection, columnId, valueList);
        return valueList;
    }

    /**
     * リストから設定単位の値を取得する。
     *
     * @param rowList
     * @param rowId
     * @param columnId
     * @return
     */
    public static Object getValueAt(final List<List> rowList,
            final int rowId, final int columnId) {
        // Reads from a row list rather than a model; an out-of-range rowId or columnId throws
        // IndexOutOfBoundsException from List.get.
        final List row = rowList.get(rowId);
        final Object value = row.get(columnId);
        return value;
    }

    /**
     * リストのリストの列から、１次元リストの値を取得する。
     *
     * @param <T>
     * @param rowList
     * @param columnId
     * @param valueList
     */
    public static <T> void getValueList(final List<List> rowList,
            final int columnId, final List<T> valueList) {

        for (int i = 0; i < rowList.size(); i++) {
            final List row = rowList.get(i);
            // The cast to T is unchecked because of erasure, so a wrong element type only fails
            // later, where the caller uses the value.
            final T value = (T) BcCollectionUtil.getElement(row, columnId);
            valueList.add(value);
        }
    }

    /**
     * リストのリストの列から、１次元リストの値を取得する。
     *
     * @param rowList
     * @param columnId
     * @return
     */
    public static List<Object> getValueList(final List<List> rowList,
            final int columnId) {

        // Collects the column from every row into a new list through the appending overload.
        final List<Object> valueList = new ArrayList<Object>();
        getValueList(rowList, columnId, valueList);
        return valueList;
    }

    /**
     * 列すべての行に対して値を設定する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     */
    public static void setValueAllRow(final TableModel tableModel,
            final int columnId, final Object value) {

        // Writes the same object reference into every row of the column, so a mutable value ends
        // up shared by all rows.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setValueAt(value, i, columnId);
        }
    }

    /**
     * テーブル列モデルを生成する。
     *
     * @param tableColumnCollection
     * @return
     */
    public static BcTableColumnModel
            createTableColumnModel(final Collection<? extends TableColumn> tableColumnCollection) {
        // Creates an empty column model and appends the given columns in iteration order.
        final BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        addTableColumn(tableColumnModel, tableColumnCollection);
        return tableColumnModel;
    }

    /**
     * テーブル列モデルを生成する。
     *
     * @param headerValueCollection
     * @return
     */
    public static BcTableColumnModel createTableColumnModelByHeaderValues(
            final Collection headerValueCollection) {
        final BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        for (final Object headerValue : headerValueCollection) {
            // Each header value gets a new BcTableColumn; only the header value is set here.
            final BcTableColumn tableColumn = new BcTableColumn();
            tableColumn.setHeaderValue(headerValue);
            tableColumnModel.addColumn(tableColumn);
        }
        return tableColumnModel;
    }

    /**
     * テーブルモデルを作成する。
     *
     * @param tableColumnCollection
     * @return
     */
    public static BcTableModel
            createTableModel(final Collection<? extends TableColumn> tableColumnCollection) {
        final BcTableColumnModel tableColumnModel = createTableColumnModel(tableColumnCollection);
        final BcTableModel tableModel = new BcTableModel(tableColumnModel);
        return tableModel;
    }

    /**
     * テーブルモデルを作成する。
     *
     * @param headerValues
     * @return
     */
    public static BcTableModel createTableModelByHeaderValues(
            final Object... headerValues) {
        // Arrays.asList wraps the varargs array as a fixed-size list view, and that list is then
        // used as the header collection.
        final List headerValueList = Arrays.asList(headerValues);
        return createTableModelByHeaderValues(headerValueList);
    }

    /**
     * テーブルモデルを作成する。
     *
     * @param headerValueCollection
     * @return
     */
    public static BcTableModel createTableModelByHeaderValues(
            final Collection headerValueCollection) {
        final BcTableColumnModel tableColumnModel =
            createTableColumnModelByHeaderValues(headerValueCollection);
        final BcTableModel tableModel = new BcTableModel(tableColumnModel);
        return tableModel;
    }

    /**
     * テーブルモデルを生成する。
     *
     * @param map
     * @return
     */
    public static BcTableModel createTableModel(final Map map) {
        // Builds an empty model, then adds one row for each map entry through toTableModel.
        final BcTableModel tableModel = new BcTableModel();
        toTableModel(map, tableModel);
        return tableModel;
    }

    /**
     * マップの内容をテーブルモデルに追加する。
     *
     * @param map
     * @param tableModel
     */
    public static void toTableModel(final Map<? extends Object, ? extends Object> map,
            final BcTableModel tableModel) {
        // Each entry becomes a two-element row [key, value], added in the map's iteration order.
        // The row goes straight to tableModel.addRow, so it is not padded to the column count the
        // way addRow(tableModel, row) pads.
        for (final Map.Entry mapEntry : map.entrySet()) {
            final List<Object> row = new ArrayList<Object>();
            row.add(mapEntry.getKey());
            row.add(mapEntry.getValue());
            tableModel.addRow(row);
        }
    }

    /**
     * 2つの行を比較する。
     *
     * @param tableModel
     * @param tableColumnList
     * @param rowId1
     * @param rowId2
     * @param comparator
     * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
     * @throws Exception
     */
    public static int compare(
            final BcTableModel tableModel,
            final List<? extends BcTableColumn> tableColumnList,
            final int rowId1, final int rowId2, final Comparator comparator) throws Exception {

        // The columns act as sort keys in list order, and the first column whose values differ
        // decides the result. Cells are read by model row id and the column's model index through
        // getValueAtModel, so rowId1 and rowId2 must be model row ids.
        for (int i = 0; i < tableColumnList.size(); i++) {
            final BcTableColumn tableColumn = tableColumnList.get(i);
            final Object obj1 = tableModel.getValueAtModel(rowId1, tableColumn.getModelIndex());
            final Object obj2 = tableModel.getValueAtModel(rowId2, tableColumn.getModelIndex());
            final int result = comparator.compare(obj1, obj2);
            if (result != BcCompareUtil.Comparison.equals.value) {
                // A descending column flips the comparator's sign. Example: keys [A ascending, B
                // descending] with equal A values; if the comparator returns -1 for B, the result
                // is 1, so row 1 sorts after row 2.
                return tableColumn.ascending ? result : -result;
            }
        }
        // Every key was equal, so the two rows rank the same.
        return BcCompareUtil.Comparison.equals.value;
    }

    /**
     * 特殊なソートメソッド
     *
     * @param tableModel
     * @param tableColumnList
     * @param indexer1
     * @param indexer2
     * @param low
     * @param high
     * @param comparator
     * @throws Exception
     */
    public static void shuttlesort(
            final BcTableModel tableModel,
            final List<? extends BcTableColumn> tableColumnList,
            BcIndexer indexer1, BcIndexer indexer2, int low,
            int high, final Comparator comparator) throws Exception {

        // Holds the model lock for the whole recursion, so the table cannot change between
        // comparisons.
        synchronized (tableModel) {
            int middle = (low + high) / 2;
            // A range of zero or one element is already sorted and nothing is written. This relies
            // on both indexers starting equal, which is why sort passes a clone.
            if (high - low < 2) {
                return;
            }
            // 前半と後半をそれぞれソートしてからマージする。
            shuttlesort(tableModel, tableColumnList, indexer2, indexer1, low, middle, comparator);
            // Both halves are sorted with the indexer roles swapped, so they end up sorted in
            // indexer1; the merge below then writes them into indexer2. Switching roles at each
            // level avoids a temporary buffer.
            shuttlesort(tableModel, tableColumnList, indexer2, indexer1, middle, high, comparator);
            int p = low;
            int q = middle;

            /*
             * This is an optimization for the common case where the last
             * document of the first half of
             * the array sorts before the first
             * document of the second half.
             */
            if (high - low >= 4 && compare(tableModel,
                                                          tableColumnList,
                                                          indexer1.toModelId(middle - 1),
                                                          indexer1.toModelId(middle),
                                                          comparator) <= 0) {
                // The halves are already in order, so the range is copied straight across;
                // indexer2 must still be filled because the caller one level up reads from it.
                for (int i = low; i < high; i++) {
                    indexer2.setIndex(i, indexer1.toModelId(i));
                }
                return;
            }

            for (int i = low; i < high; i++) {
                // Takes from the second half when the first half is used up, or when the
                // first-half row compares strictly greater. Ties take from the first half, which
                // keeps equal rows in their earlier order. Example: halves [a,c] and [b,d] with
                // a<b<c<d yield a, b, c, d.
                if (q < high && (p >= middle ||
                                          (compare(
                                                          tableModel,
                                                          tableColumnList,
                                                          indexer1.toModelId(p), indexer1.toModelId(q),
                                                          comparator) >
                                                   0))) {
                    indexer2.setIndex(i, indexer1.toModelId(q++));
                } else {
                    indexer2.setIndex(i, indexer1.toModelId(p++));
                }
            }
        }
    }

    /**
     * テーブルをソートする。
     *
     * @param tableModel
     * @param tableColumnList
     * @param comparator
     * @throws Exception
     */
    public static void sort(final BcTableModel tableModel,
            final List<? extends BcTableColumn> tableColumnList, final Comparator comparator)
        throws Exception {
        synchronized (tableModel) {

            // Starts from the model's current row order, or from a new indexer sized to the row
            // count when none is set.
            BcIndexer indexer1 = tableModel.getIndexer();
            // インデクサが未設定の場合。
            if (indexer1 == null) {
                indexer1 = new BcIndexer(tableModel.getRowCount());
            }
            synchronized (indexer1) {
                // The clone makes indexer2 start equal to indexer1, as shuttlesort needs. indexer1
                // is also written during the sort as the other buffer, which is why it is locked.
                BcIndexer indexer2 = (BcIndexer) indexer1.clone();
                // indexer1をindexer2にソートする。
                shuttlesort(tableModel, tableColumnList, indexer1,
                                            indexer2, 0, tableModel.getRowCount(), comparator);
                // The sorted order becomes visible only once the whole range 0..rowCount has been
                // merged.
                tableModel.setIndexer(indexer2);
            }
        }
    }

    /**
     * テーブルをソートする。
     */
    public static void sort(final BcTableModel tableModel,
            final List<? extends BcTableColumn> tableColumnList) throws Exception {
        // Uses the shared BcGeneralComparator instance as the default.
        Comparator comparator = BcGeneralComparator.getInstance();
        sort(tableModel, tableColumnList, comparator);
    }

    /**
     * テーブルをソートする。
     *
     * @param tableModel
     * @param ascending
     * @param comparator
     * @param columnIndexes
     * @throws Exception
     */
    public static void sort(final BcTableModel tableModel, final boolean ascending,
            final Comparator comparator, final int... columnIndexes) throws Exception {
        synchronized (tableModel) {

            // Cloned columns let ascending be set for this sort only, leaving the model's own
            // columns unchanged.
            final List<BcTableColumn> tableColumnList = craeteTableColumnList(tableModel, true, columnIndexes);
            // 昇順・降順を設定する。
            for (BcTableColumn tableColumn : tableColumnList) {
                // Every key column gets the same direction.
                tableColumn.ascending = ascending;
            }
            sort(tableModel, tableColumnList, comparator);
        }
    }

    /**
     * テーブルをソートする。
     *
     * @param tableModel
     * @param ascending
     * @param columnIndexes
     * @throws Exception
     */
    public static void sort(final BcTableModel tableModel, final boolean ascending,
            final int... columnIndexes) throws Exception {
        // Sorts with the default BcGeneralComparator.
        Comparator comparator = BcGeneralComparator.getInstance();
        sort(tableModel, ascending, comparator, columnIndexes);
    }

    /**
     * 選択されている数量を取得する。
     *
     * @param listSelectionModel
     * @return
     */
    public static int getSelectedCount(ListSelectionModel listSelectionModel) {
        int iMin = listSelectionModel.getMinSelectionIndex();
        int iMax = listSelectionModel.getMaxSelectionIndex();

        // ListSelectionModel reports -1 for both bounds when nothing is selected.
        if ((iMin == -1) || (iMax == -1)) {
            return 0;
        }

        int[] rvTmp = new int[1 + (iMax - iMin)];

        int cnt = 0;
        // Tests every index from the lowest to the highest selected one, so the cost grows with
        // that span. Example: selection {2,5,6} checks 2 through 6 and counts 3.
        for (int i = iMin; i <= iMax; i++) {
            if (listSelectionModel.isSelectedIndex(i)) {
                cnt++;
            }
        }

        return cnt;
    }

    /**
     * 該当する値をもつ行を取得する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     * @param comparator
     * @return
     * @throws Exception
     */
    public static List<Integer> getSameValueRowIndex(TableModel tableModel,
            final int columnId, final Object value, Comparator comparator) throws Exception {

        List<Integer> rowIndexList = new ArrayList<Integer>();
        int rowId = -1;
        // Compares the search value against each cell of the column, with the search value as the
        // first argument, and collects matching row indexes in ascending order.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            final Object value2 = tableModel.getValueAt(i, columnId);
            if (comparator.compare(value, value2) == BcCompareUtil.Comparison.equals.value) {
                rowIndexList.add(i);
            }
        }
        return rowIndexList;
    }

    /**
     * 該当する値をもつ行を取得する。
     *
     * @param tableModel
     * @param columnId
     * @param valueCollection
     * @param comparator
     * @return
     * @throws Exception
     */
    public static List<Integer> getSameValueRowIndex(TableModel tableModel,
            final int columnId, final Collection<?> valueCollection, Comparator comparator)
        throws Exception {

        List<Integer> rowIndexList = new ArrayList<Integer>();
        // Matches are gathered for each value in turn; a row that matches more than one value
        // appears more than once until the duplicates are removed below.
        for (final Object value : valueCollection) {
            List<Integer> rowIndexList2 = getSameValueRowIndex(tableModel, columnId, value, comparator);
            rowIndexList.addAll(rowIndexList2);
        }
        // 重複要素の除去
        rowIndexList = BcCollectionUtil.toUniqueList(rowIndexList);
        return rowIndexList;
    }

    /**
     * 該当する値をもつ行を取得する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     * @return
     * @throws Exception
     */
    public static List<Integer> getSameValueRowIndex(TableModel tableModel,
            final int columnId, final Object value) throws Exception {

        // Matches with the default BcGeneralComparator.
        Comparator comparator = BcGeneralComparator.getInstance();
        return getSameValueRowIndex(tableModel, columnId, value, comparator);
    }

    /**
     * 該当する値を条件にしてリストを取得する。
     *
     * @param tableModel
     * @param comparisonColumnId
     * @param comparisonValue
     * @param targetColumnId
     * @param valueList
     * @throws Exception
     */
    public static void getValueList(BcTableModel tableModel,
            final int comparisonColumnId, final Object comparisonValue,
            final int targetColumnId, final List valueList) throws Exception {

        // Finds the rows whose comparison column equals comparisonValue, then appends those rows'
        // target-column cells to valueList in row order. Example: rows (x,1), (y,2), (x,3),
        // matched on x, append 1 and 3.
        final List<Integer> rowIdList = getSameValueRowIndex(
                tableModel, comparisonColumnId, comparisonValue);
        final int[] rowIds = BcNumberUtil.toIntArray(rowIdList);
        getValueList(tableModel, rowIds, targetColumnId, valueList);
    }

    /**
     * 該当する値を条件にしてリストを取得する。
     *
     * @param tableModel
     * @param comparisonTableColumnName
     * @param comparisonValue
     * @param targetTableColumnName
     * @param valueList
     * @throws Exception
     */
    public static void getValueList(BcTableModel tableModel,
            final String comparisonTableColumnName, final Object comparisonValue,
            final String targetTableColumnName, final List valueList) throws Exception {

        // Resolves both table column names through the column model to model ids, then filters
        // through the id overload.
        BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
        int comparisonColumnIndex = getColumnIndexByTableColumnName(
                tableColumnModel, comparisonTableColumnName);
        int comparisonColumnId = tableColumnModel.toModelIndex(comparisonColumnIndex);
        int targetColumnIndex = getColumnIndexByTableColumnName(
                tableColumnModel, targetTableColumnName);
        int targetColumnId = tableColumnModel.toModelIndex(targetColumnIndex);
        getValueList(tableModel, comparisonColumnId, comparisonValue,
                targetColumnId, valueList);
    }

    /**
     * テーブル列の表示を設定する。
     *
     * @param tableColumn
     * @param visible
     */
    public static void setColumnVisible(BcTableColumn tableColumn, boolean visible) {
        if (visible) {
            // 64 is the fallback width when defaultWidth is negative; (int) drops any fraction, so
            // 80.7 becomes 80.
            double width = 64d;
            if (tableColumn.defaultWidth >= 0) {
                width = tableColumn.defaultWidth;
            }

            // The maximum is raised before the width is set because TableColumn.setPreferredWidth
            // clamps to the current min and max, and a column hidden earlier has max 0.
            tableColumn.setMaxWidth(Integer.MAX_VALUE);

            tableColumn.setPreferredWidth((int) width);
            // The actual width is taken from the clamped preferred width, not from the raw value.
            tableColumn.setWidth(tableColumn.getPreferredWidth());
            tableColumn.setResizable(true);
        } else {
            // Hiding sets min, max and width to 0 and turns off resizing, so the user cannot drag
            // the column open again.
            tableColumn.setMinWidth(0);
            tableColumn.setMaxWidth(0);
            tableColumn.setWidth(0);
            tableColumn.setResizable(false);
        }
    }

    /**
     * 指定された値と一致する（比較可能である）最初のインデックスを取得する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     * @return
     */
    public static int getRowIndex(TableModel tableModel, final int columnId,
            final Object value) {
        // Uses BcCompareUtil.compare directly rather than a Comparator, and stops at the first
        // matching row; -1 means no row matched.
        int rowId = -1;
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            final Object value2 = tableModel.getValueAt(i, columnId);
            if (BcCompareUtil.compare(value, value2) == BcCompareUtil.Comparison.equals.value) {
                rowId = i;
                break;
            }
        }
        return rowId;
    }

    /**
     * 指定された値と一致する（比較可能である）最初のインデックスを取得する。
     *
     * @param tableModel
     * @param tableColumnName
     * @param value
     * @return
     */
    public static int getRowIndex(BcTableModel tableModel, final String tableColumnName, final Object value) {
        // The column model's getIndexByTableColumnName gives the column index, which is then
        // passed to getValueAt as is.
        return getRowIndex(tableModel, tableModel.getTableColumnModel().getIndexByTableColumnName(tableColumnName), value);
    }

    /**
     * 該当する値をもつ行を削除する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     * @param comparator
     * @return
     * @throws Exception
     */
    public static List<Integer> removeRow(BcTableModel tableModel,
            final int columnId, final Object value, final Comparator comparator)
        throws Exception {

        // All matching indexes are gathered first and removed in a single removeRows call, so
        // removals do not shift the indexes still to be removed. The list returned holds the
        // indexes as they were before removal.
        final List<Integer> rowIndexList =
                getSameValueRowIndex(tableModel, columnId, value, comparator);
        final int[] rowIndexes = BcNumberUtil.toIntArray(rowIndexList);
        tableModel.removeRows(rowIndexes);
        return rowIndexList;
    }

    /**
     * 該当する値をもつ行を削除する。
     *
     * @param tableModel
     * @param columnId
     * @param value
     * @return
     * @throws Exception
     */
    public static List<Integer> removeRow(BcTableModel tableModel,
            final int columnId, final Object value) throws Exception {

        Comparator comparator = BcGeneralComparator.getInstance();
        return removeRow(tableModel, columnId, value, comparator);
    }

    /**
     * 該当する値をもつ行を削除する。
     *
     * @param tableModel
     * @param columnId
     * @param valueCollection
     * @param comparator
     * @return
     * @throws Exception
     */
    public static List<Integer> removeRow(BcTableModel tableModel,
            final int columnId, final Collection<?> valueCollection,
            final Comparator comparator) throws Exception {

        List<Integer> rowIndexList = new ArrayList<Integer>();
        synchronized (tableModel) {
            synchronized (valueCollection) {
                // Each value is removed in its own pass, so the indexes returned for later values
                // refer to the already shrunk table. Example: rows [x,y,x] and values {x,y} give
                // [0,2] and then [0], so [0,2,0] in total.
                for (final Object value : valueCollection) {
                    List<Integer> rowIndexList2 = removeRow(tableModel, columnId,
                            value, comparator);
                    rowIndexList.addAll(rowIndexList2);
                }
            }
        }
        return rowIndexList;
    }

    /**
     * 該当する値をもつ行を削除する。
     *
     * @param tableModel
     * @param columnId
     * @param valueCollection
     * @return
     * @throws Exception
     */
    public static List<Integer> removeRow(BcTableModel tableModel,
            final int columnId, final Collection<?> valueCollection) throws Exception {

        // Removes with the default BcGeneralComparator.
        Comparator comparator = BcGeneralComparator.getInstance();
        return removeRow(tableModel, columnId, valueCollection, comparator);
    }

    /**
     * テーブル間でデータをコピーする。
     *
     * @param tableModel1
     * @param tableModel2
     * @param tableColumnNames
     * @throws Exception
     */
    public static void copyRows(final BcTableModel tableModel1,
            final BcTableModel tableModel2, String... tableColumnNames) throws Exception {

        // tableModel1の値を作成する。
        final BcTableColumnModel tableColumnModel1 = tableModel1.getTableColumnModel();
        // Throws if any name is missing from the source table.
        final int[] columnIds1 = getColumnIds(tableColumnModel1, true, tableColumnNames);
        final int[] rowIds1 = new int[tableModel1.getRowCount()];
        for (int i = 0; i < rowIds1.length; i++) {
            rowIds1[i] = i;
        }
        // Snapshots every source row, in model order, for the named columns before anything is
        // added to the target.
        final List<List> rowList1 = getValues(tableModel1, rowIds1, columnIds1);

        // tableModel2に値を設定する。
        final BcTableColumnModel tableColumnModel2 = tableModel2.getTableColumnModel();
        // The target ids are resolved after reading the source, and a missing name throws before
        // any row is added.
        final int[] columnIds2 = getColumnIds(tableColumnModel2, true, tableColumnNames);
        for (int i = 0; i < rowList1.size(); i++) {
            final List row1 = rowList1.get(i);
            final List newRow = new ArrayList();
            // Each new row starts padded to the target's column count, so target columns not named
            // keep the padding value.
            BcCollectionUtil.fill(newRow, tableColumnModel2.getColumnCount());
            for (int j = 0; j < row1.size(); j++) {
                final Object value = row1.get(j);
                // Value j lands in the target column that has the same name. Example: names
                // {"B","A"} with target ids {0,2} and three target columns give [B, pad, A].
                newRow.set(columnIds2[j], value);
            }
            tableModel2.addRow(newRow);
        }
    }

    /**
     * 存在しない列IDの一覧を作成する。
     *
     * @param tableColumnModel
     * @param tableColumnNames
     * @return
     * @throws Exception
     */
    public static List<Integer> createNotExistsColumnIndexList(
            final BcTableColumnModel tableColumnModel,
            String... tableColumnNames) throws Exception {
        // Collects column-model positions, not model ids, of the columns whose table column name
        // appears in none of tableColumnNames, compared without regard to case. Example: columns
        // [ID, NAME, AGE] and names {"id","age"} give [1].
        final List<Integer> columnIndexList = new ArrayList<Integer>();
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            final BcTableColumn tableColumn =
                    (BcTableColumn) tableColumnModel.getColumn(i);
            boolean exists = false;
            for (int j = 0; j < tableColumnNames.length; j++) {
                if (tableColumnNames[j].equalsIgnoreCase(tableColumn.getMmdField().tableColumnName)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                columnIndexList.add(i);
            }
        }
        return columnIndexList;
    }

    /**
     * テーブルモデルの行サイズを整える。
     * すべての行の項目数をcolumnCountと同じにする。
     *
     * @param tableModel
     */
    public static void adjustRowSize(BcTableModel tableModel) {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            // Pads the list returned by getRow(i) up to the current column count.
            final List row = tableModel.getRow(i);
            // 項目数がすべての行が列数と等しくない場合は余った部分に未設定項目を入れる。
            BcCollectionUtil.fill(row, tableModel.getColumnCount());
        }
    }

}
