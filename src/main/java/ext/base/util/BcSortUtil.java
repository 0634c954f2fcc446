/*
 * Sorts entities by named fields. Each entity's field values become one row of a BcTableModel
 * whose columns are headed by those names, BcTableUtil sorts that table, and the resulting row
 * order is returned as a BcIndexer. createList turns the indexer back into entities by looking up
 * each model index in the source list, so it needs the same list, in the same order, that the
 * indexer was built from. The Comparator overloads skip the table and sort an array directly.
 */
package ext.base.util;

import ext.base.reflect.BcReflectUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class BcSortUtil {
    /**
     * One column per field name, in list order, with the name stored as the header value.
     */
    protected static BcTableColumnModel createTableColumnModel(List<Object> fieldNameList) throws Exception {
        BcTableColumnModel tableColumnModel = new BcTableColumnModel();
        for (int i = 0; i < fieldNameList.size(); i++) {
            Object fieldName = fieldNameList.get(i);
            BcTableColumn tableColumn = new BcTableColumn();
            tableColumn.setHeaderValue(fieldName);
            tableColumnModel.addColumn(tableColumn);
        }
        return tableColumnModel;
    }

    public static <T> BcIndexer createIndexer(Collection<T> entityCollection, List<Object> fieldNameList, boolean ascending) throws Exception {
        // An empty collection returns a new BcIndexer without building any table.
        if (entityCollection.size() <= 0) {
            return new BcIndexer();
        }
        BcTableColumnModel tableColumnModel = createTableColumnModel(fieldNameList);
        BcTableModel tableModel = new BcTableModel(tableColumnModel);
        List<BcTableColumn> sortColumnList = new ArrayList<BcTableColumn>();
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            BcTableColumn tableColumn = (BcTableColumn) tableColumnModel.getColumn(i);
            // Every sort column gets the same direction, so one call cannot mix ascending and
            // descending fields.
            tableColumn.ascending = ascending;
            sortColumnList.add(tableColumn);
        }
        for (Object entity : entityCollection) {
            // Rows are added in iteration order, so for a list, row k holds element k; createList
            // relies on this to map model indexes back to entities.
            List<Object> row = BcReflectUtil.createValueList(entity, fieldNameList);
            tableModel.addRow(row);
        }
        BcTableUtil.sort(tableModel, sortColumnList);
        return tableModel.getIndexer();
    }

    public static <T> BcIndexer createIndexer(Collection<T> entityCollection, boolean ascending, Object... fieldNames) throws Exception {
        return createIndexer(entityCollection, Arrays.asList(fieldNames), ascending);
    }

    public static <T> List<T> createList(List<T> entityList, BcIndexer indexer) throws Exception {
        List<T> newList = new ArrayList<T>();
        // If the indexer orders rows as 2, 0, 1, the new list is element 2, then element 0, then
        // element 1.
        for (int i = 0; i < indexer.getSize(); i++) {
            int modelIndex = indexer.toModelId(i);
            T entity = entityList.get(modelIndex);
            newList.add(entity);
        }
        return newList;
    }

    public static <T> void sort(List<T> entityList, List<Object> fieldNameList, boolean ascending) throws Exception {
        BcIndexer indexer = createIndexer(entityList, fieldNameList, ascending);
        // The sorted copy must be built before clear(), because createList reads entityList and
        // clearing first would leave nothing to pick from.
        List<T> newList = createList(entityList, indexer);
        entityList.clear();
        entityList.addAll(newList);
    }

    public static <T> void sort(List<T> entityList, boolean ascending, Object... fieldNames) throws Exception {
        sort(entityList, Arrays.asList(fieldNames), ascending);
    }

    public static <T> List sort(Collection<T> entityCollection, boolean ascending, Object... fieldNames) throws Exception {
        // Copying into an ArrayList leaves the caller's collection untouched and gives index
        // access for any collection type.
        ArrayList entityList = new ArrayList(entityCollection);
        sort(entityList, ascending, fieldNames);
        return entityList;
    }

    public static <T> List<T> sort(Collection<T> collection, Comparator comparator) throws Exception {
        // Arrays.sort keeps equal elements in their original order, and each element is cast back
        // to T when copied out.
        Object[] array = collection.toArray();
        Arrays.sort(array, comparator);
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length; i++) {
            list.add((T) array[i]);
        }
        return list;
    }

    public static <T> List<T> sort(Collection<T> collection) throws Exception {
        return sort(collection, BcGeneralComparator.getInstance());
    }
}
