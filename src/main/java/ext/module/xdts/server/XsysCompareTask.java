/*
 * Compares the schemas of two database sessions, for tables, views or both as the condition
 * selects, and reports the differences. taskProcess must run after setCondition, because it takes
 * the SQL contexts from the sessions and the compare methods then use them. Each kind of object is
 * handled in two passes over the same metadata maps. compareCommon builds side-by-side grids and
 * keeps them in public fields for display, while compareTemp_L1 and its helpers collect difference
 * messages into a BcResult. Messages from both kinds are merged, logged one by one, and returned.
 */
package ext.module.xdts.server;

import ext.base.core.BcBooleanUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcPair;
import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskAbstractCallable;
import ext.module.xdts.model.XsysCompareCondition;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XsysCompareTask extends TskAbstractCallable<BcResult> {

    /**
     * Kind of schema object being compared; subName is the word placed in the missing-object
     * messages built by compareTemp_L1.
     */
    public enum Item {
        TABLE("TABLE"),
        VIEW("VIEW");

        public final String subName;

        Item(String subName) {
            this.subName = subName;
        }
    }

    /**
     * Supplies the isTable and isView switches read by taskProcess and the rowCount switch read by
     * compareTemp_L2.
     */
    public XsysCompareCondition compareCondition;

    /**
     * Sessions for the two sides; every message and grid calls the first one DB1 and the second
     * DB2.
     */
    DtsSession dtsSession1, dtsSession2;
    /**
     * Set from the sessions at the start of taskProcess, not in setCondition, so compareTable or
     * compareView called before taskProcess finds them null.
     */
    SqlContext sqlContext1, sqlContext2;

    /**
     * Presence grids filled by compareCommon, one row per name with the columns name, DB1 and DB2;
     * each stays null when its kind is switched off.
     */
    public BcTableModel tableTable, viewTable;
    /**
     * Per-object column grids keyed by table or view name, replaced with a new map on each
     * compareTable or compareView call.
     */
    public Map<String , BcTableModel> tableFieldMap, viewFieldMap;


    public XsysCompareTask() {
    }

    public void setCondition(XsysCompareCondition compareCondition, DtsSession dtsSession1, DtsSession dtsSession2) {
        this.compareCondition = compareCondition;
        this.dtsSession1 = dtsSession1;
        this.dtsSession2 = dtsSession2;
    }

    @Override
    public BcResult taskProcess() throws Exception {
        sqlContext1 = dtsSession1.getSqlContext();
        sqlContext2 = dtsSession2.getSqlContext();

        BcResult result = new BcResult();
        // Tables are compared before views, so table messages come before view messages in the
        // merged result.
        if (compareCondition.isTable) {
            BcResult result2 = compareTable();
            result.addResult(result2);
        }

        if (compareCondition.isView) {
            BcResult result2 = compareView();
            result.addResult(result2);
        }

        // Only the error list is logged, at info level, so a run with no differences logs nothing
        // here.
        for (Object object : result.getErrorList()) {
            getLogger().info(object);
        }

        return result;
    }

    public BcResult compareTable() throws Exception {
        // A fresh map, so names from an earlier run do not linger in the grid data.
        tableFieldMap = new HashMap<>();

        BcResult result = new BcResult();

        List<String> tableNameList1 = sqlContext1.getTableNameList(dtsSession1.getConnection());
        getLogger().info("DB1のテーブル数=" + tableNameList1.size());

        getLogger().info("DB1のテーブルマップを作成中...");
        Map<String , MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, tableNameList1);

        List<String> tableNameList2 = sqlContext2.getTableNameList(dtsSession2.getConnection());
        getLogger().info("DB2のテーブル数=" + tableNameList2.size());

        getLogger().info("DB2のテーブルマップを作成中...");
        Map<String , MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, tableNameList2);

        // Both steps read the same two metadata maps; the grid pass only fills fields and adds
        // nothing to the result.
        tableTable = compareCommon(mmdMap1, mmdMap2, tableFieldMap, Item.TABLE);

        BcResult result2 = compareTemp_L1(mmdMap1, mmdMap2, Item.TABLE);
        result.addResult(result2);

        return result;
    }

    public BcResult compareView() throws Exception {
        viewFieldMap = new HashMap<>();

        BcResult result = new BcResult();

        List<String> viewNameList1 = sqlContext1.getViewNameList(dtsSession1.getConnection());
        getLogger().info("DB1のVIEW数=" + viewNameList1.size());

        getLogger().info("DB1のVIEWマップを作成中...");
        Map<String , MmdModel> mmdMap1 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession1, viewNameList1);

        List<String> viewNameList2 = sqlContext2.getViewNameList(dtsSession2.getConnection());
        getLogger().info("DB2のVIEW数=" + viewNameList2.size());

        getLogger().info("DB2のVIEWマップを作成中...");
        Map<String , MmdModel> mmdMap2 = XdtsServerUtil.getInstance().createMmdModelMap(dtsSession2, viewNameList2);

        // Same two-pass order as compareTable, over the view metadata.
        viewTable = compareCommon(mmdMap1, mmdMap2, viewFieldMap, Item.VIEW);

        BcResult result2 = compareTemp_L1(mmdMap1, mmdMap2, Item.VIEW);
        result.addResult(result2);

        return result;
    }

    /**
     * Builds the union of object names from both maps, sorted in natural String order
     * (case-sensitive, so uppercase sorts before lowercase). For each name it adds a presence row
     * and puts a column grid into fieldMap. Names come from each model's tableName, but presence
     * is looked up by map key, so the two must agree. Example: DB1 holds A and B and DB2 holds B
     * and C; the rows come out as A 〇 null, B 〇 〇, C null 〇.
     */
    protected BcTableModel compareCommon(Map<String , MmdModel> mmdMap1, Map<String , MmdModel> mmdMap2, Map<String , BcTableModel> fieldMap, Item item) throws Exception {
        List<String> tableNameList = new ArrayList<>();
        for (Map.Entry<String , MmdModel> mapEntry : mmdMap1.entrySet()) {
            MmdModel xmmd = mapEntry.getValue();
            tableNameList.add(xmmd.tableName);
        }
        for (Map.Entry<String , MmdModel> mapEntry : mmdMap2.entrySet()) {
            MmdModel xmmd = mapEntry.getValue();
            // The contains check keeps each name once, so fieldMap gets exactly one entry per
            // name.
            if (!tableNameList.contains(xmmd.tableName)) {
                tableNameList.add(xmmd.tableName);
            }
        }
        tableNameList.sort(Comparator.naturalOrder());

        BcTableModel tableTable = BcTableUtil.createTableModelByHeaderValues("Table Name", "DB1", "DB2");
        for (int i = 0; i < tableNameList.size(); i++) {
            String tableName = tableNameList.get(i);
            getLogger().info("テーブル名=" + tableName);

            List<Object> row = new ArrayList<>();
            row.add(tableName);

            MmdModel xmmd1 = mmdMap1.get(tableName);
            if (xmmd1 != null) {
                // A mark means the object is present on that side; null means it is absent.
                row.add("〇");
            } else {
                row.add(null);
            }

            MmdModel xmmd2 = mmdMap2.get(tableName);
            if (xmmd2 != null) {
                row.add("〇");
            } else {
                row.add(null);
            }

            tableTable.addRow(row);

            // One side may be null here; compareCommon_L2 then fills that side's cells with nulls.
            BcTableModel filedTable = compareCommon_L2(xmmd1, xmmd2);
            fieldMap.put(tableName, filedTable);
        }

        return tableTable;
    }

    /**
     * Column grid for one object: column names from DB1 in field order, then names found only in
     * DB2 appended in DB2 order, with no sorting. Each row is the name followed by three cells per
     * side, seven in all, matching createTableColumnModel2. Example: DB1 columns ID, NAME and DB2
     * columns ID, CODE give the rows ID, NAME, CODE, with NAME's DB2 cells and CODE's DB1 cells
     * empty.
     */
    protected BcTableModel compareCommon_L2(MmdModel xmmd1, MmdModel xmmd2) throws Exception {
        List<String> colmnNameList = new ArrayList<>();

        if (xmmd1 != null) {
            for (int i = 0; i < xmmd1.getFieldCount(); i++) {
                MmdField mmdField = xmmd1.getField(i);
                colmnNameList.add(mmdField.columnName);
            }
        }

        if (xmmd2 != null) {
            for (int i = 0; i < xmmd2.getFieldCount(); i++) {
                MmdField mmdField = xmmd2.getField(i);
                if (!colmnNameList.contains(mmdField.columnName)) {
                    colmnNameList.add(mmdField.columnName);
                }
            }
        }

        BcTableModel columnTable = BcTableUtil.createTableModel(createTableColumnModel2());
        for (int i = 0; i < colmnNameList.size(); i++) {
            String columnName = colmnNameList.get(i);
            List<Object> row = new ArrayList<>();
            row.add(columnName);

            MmdField mmdField1 = null;
            if (xmmd1 != null) {
                mmdField1 = xmmd1.getFieldByColumnName(columnName);
            }
            row.addAll(createFieldRow(mmdField1));

            MmdField mmdField2 = null;
            if (xmmd2 != null) {
                mmdField2 = xmmd2.getFieldByColumnName(columnName);
            }
            row.addAll(createFieldRow(mmdField2));

            columnTable.addRow(row);
        }

        return columnTable;
    }

    /**
     * Returns exactly three cells, in the order of the per-side columns of
     * createTableColumnModel2: ordinal position, JDBC type name and data size. A null field gives
     * three nulls, so every row keeps a width of seven.
     */
    protected List<Object> createFieldRow(MmdField mmdField) throws Exception {
        List<Object> row = new ArrayList<>();

        if (mmdField == null) {
            for (int i = 0; i < 3; i++) {
                row.add(null);
            }
            return row;
        }

        row.add(mmdField.ordinalPosition);
        // The type id is turned into a JDBCType so the grid shows its name instead of the raw
        // number.
        JDBCType jdbcType = SqlUtil.toJdbcType(mmdField.sqlTypeId);
        row.add(jdbcType.name());
        row.add(mmdField.dataSize);

        return row;
    }

    /**
     * Seven columns: the name, then Ordinal, Type and Size grouped under DB1, then the same three
     * under DB2. Each model index is the list size before the add, giving 0 to 6 in row order.
     * Reordering the blocks here needs the same change in compareCommon_L2 and createFieldRow.
     */
    protected List<BcTableColumn> createTableColumnModel2() {
        List<BcTableColumn> tableColumnList = new ArrayList<>();

        BcTableColumn tableColumn;
        MmdField mmdField;

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = String.class;
        mmdField.displayName = "Column Name";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = Integer.class;
        mmdField.displayName = "Ordinal";
        mmdField.group = "DB1";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = String.class;
        mmdField.displayName = "Type";
        mmdField.group = "DB1";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = Integer.class;
        mmdField.displayName = "Size";
        mmdField.group = "DB1";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = Integer.class;
        mmdField.displayName = "Ordinal";
        mmdField.group = "DB2";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = String.class;
        mmdField.displayName = "Type";
        mmdField.group = "DB2";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = Integer.class;
        mmdField.displayName = "Size";
        mmdField.group = "DB2";
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        return tableColumnList;
    }

    /**
     * One String column at model index 0, used only as the sort key for the name column of the
     * working tables in compareTemp_L1.
     */
    protected List<BcTableColumn> createTableColumnModelForSort() {
        List<BcTableColumn> tableColumnList = new ArrayList<>();

        BcTableColumn tableColumn;
        MmdField mmdField;

        tableColumn = new BcTableColumn();
        mmdField = new MmdField();
        mmdField.dataClass = String.class;
        tableColumn.setMmdField(mmdField);
        tableColumn.setModelIndex(tableColumnList.size());
        tableColumnList.add(tableColumn);

        return tableColumnList;
    }


    /**
     * Splits the objects into pairs present on both sides, DB1-only objects and DB2-only objects,
     * matching them by tableName. Each group is sorted by name. It then adds one error per
     * DB1-only object, then one per DB2-only object, then the column and row-count messages of
     * every pair in name order. The sorted pair list is attached as the result's user object.
     */
    protected BcResult compareTemp_L1(Map<String , MmdModel> mmdMap1, Map<String , MmdModel> mmdMap2, Item item) throws Exception {
        BcResult result = new BcResult();

        BcTableModel targetTable = new BcTableModel();
        BcTableModel notExistsTable2 = new BcTableModel();
        BcTableModel notExistsTable1 = new BcTableModel();

        for (Map.Entry<String , MmdModel> mapEntry : mmdMap1.entrySet()) {
            MmdModel xmmd1 = mapEntry.getValue();

            MmdModel xmmd2 = mmdMap2.get(xmmd1.tableName);

            if (xmmd2 != null) {
                List<Object> row = new ArrayList<>();
                row.add(xmmd1.tableName);
                // Column 1 holds the pair, so the pass after sorting can get both models back in
                // name order.
                row.add(new BcPair(xmmd1 , xmmd2));
                targetTable.addRow(row);
            } else {
                List<Object> row = new ArrayList<>();
                row.add(xmmd1.tableName);
                notExistsTable2.addRow(row);
            }
        }

        for (Map.Entry<String , MmdModel> mapEntry : mmdMap2.entrySet()) {
            MmdModel xmmd2 = mapEntry.getValue();

            MmdModel xmmd1 = mmdMap1.get(xmmd2.tableName);
            if (xmmd1 == null) {
                List<Object> row = new ArrayList<>();
                row.add(xmmd2.tableName);
                notExistsTable1.addRow(row);
            }
        }

        // sort
        List<BcTableColumn> tableColumnList = createTableColumnModelForSort();
        // Sorting by name gives a message order that does not depend on map iteration order.
        BcTableUtil.sort(targetTable, tableColumnList);

        BcTableUtil.sort(notExistsTable2, tableColumnList);
        // result
        for (int i = 0; i < notExistsTable2.getRowCount(); i++) {
            String tableName = (String) notExistsTable2.getValueAt(i, 0);
            // Objects found only in DB1 are reported as missing from DB2.
            result.addError("DB2に存在しない" + item.subName + "：" + tableName);
        }

        BcTableUtil.sort(notExistsTable1, tableColumnList);
        // result
        for (int i = 0; i < notExistsTable1.getRowCount(); i++) {
            String tableName = (String) notExistsTable1.getValueAt(i, 0);
            result.addError("DB1に存在しない" + item.subName + "：" + tableName);
        }

        List<BcPair> mmdPairList = new ArrayList<>();
        for (int i = 0; i < targetTable.getRowCount(); i++) {
            BcPair pair = (BcPair) targetTable.getValueAt(i, 1);
            MmdModel xmmd1 = (MmdModel) pair.getKey();
            MmdModel xmmd2 = (MmdModel) pair.getValue();

            BcResult result2 = compareTemp_L2(xmmd1, xmmd2);
            result.addResult(result2);

            mmdPairList.add(pair);
        }
        // Callers read the List of BcPair, each holding the two MmdModels, from here.
        result.setUserObject(mmdPairList);

        return result;
    }

    /**
     * Matches columns by columnName in both directions and reports columns missing on either side
     * by their tableColumnName. Matched pairs go to compareField in DB1 field order. When the
     * row-count switch is set, it also counts rows on each connection and reports any mismatch.
     */
    protected BcResult compareTemp_L2(MmdModel xmmd1, MmdModel xmmd2) throws Exception {
        BcResult result = new BcResult();

        List<BcPair> mmdFieldPairList = new ArrayList<>();
        for (int i = 0; i < xmmd1.getFieldCount(); i++) {
            MmdField mmdField1 = xmmd1.getField(i);
            MmdField mmdField2 = xmmd2.getFieldByColumnName(mmdField1.columnName);
            if (mmdField2 != null) {
                mmdFieldPairList.add(new BcPair(mmdField1, mmdField2));
            } else {
                result.addError("DB2に存在しないカラム：" + mmdField1.tableColumnName);
            }
        }
        for (int i = 0; i < xmmd2.getFieldCount(); i++) {
            MmdField mmdField2 = xmmd2.getField(i);
            MmdField mmdField1 = xmmd1.getFieldByColumnName(mmdField2.columnName);
            if (mmdField1 == null) {
                result.addError("DB1に存在しないカラム：" + mmdField2.tableColumnName);
            }
        }

        for (BcPair pair : mmdFieldPairList) {
            MmdField mmdField1 = (MmdField) pair.getKey();
            MmdField mmdField2 = (MmdField) pair.getValue();

            BcResult result2 = compareField(mmdField1, mmdField2);
            result.addResult(result2);
        }

        // Row counting runs a query per table on each side, so it only happens when the condition
        // asks for it.
        if (compareCondition.rowCount) {
            long recordCount1 = sqlContext1.getRowCount(dtsSession1.getConnection(), xmmd1.tableName);
            long recordCount2 = sqlContext2.getRowCount(dtsSession2.getConnection(), xmmd2.tableName);
            if (recordCount1 != recordCount2) {
                // The message gives only the two counts; the table is not named in it.
                result.addError("レコード数が異なる：DB1=" + recordCount1 + " DB2=" + recordCount2);
            }
        }

        return result;
    }

    /**
     * Compares data size, type id, decimal digits and nullability, adding one error per differing
     * attribute, so a column can yield up to four messages. Each message names the column by its
     * DB1 tableColumnName.
     */
    protected BcResult compareField(MmdField mmdField1, MmdField mmdField2) throws Exception {
        BcResult result = new BcResult();

        if (mmdField1.dataSize != mmdField2.dataSize) {
            result.addError("データサイズが異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.dataSize + " DB2=" + mmdField2.dataSize);
        }
        if (mmdField1.sqlTypeId != mmdField2.sqlTypeId) {
            // Both ids are shown as JDBCType names rather than raw numbers.
            JDBCType jdbcType1 = SqlUtil.toJdbcType(mmdField1.sqlTypeId);
            JDBCType jdbcType2 = SqlUtil.toJdbcType(mmdField2.sqlTypeId);
            result.addError("データ型が異なる：" + mmdField1.tableColumnName + " DB1=" + jdbcType1.name() + " DB2=" + jdbcType2.name());
        }
        if (mmdField1.decimalDigit != mmdField2.decimalDigit) {
            result.addError("小数部桁数が異なる：" + mmdField1.tableColumnName + " DB1=" + mmdField1.decimalDigit + " DB2=" + mmdField2.decimalDigit);
        }
        if (mmdField1.nullable != mmdField2.nullable) {
            // Converted to booleans so the message reads true or false whatever the stored form.
            boolean nullable1 = BcBooleanUtil.toBoolean(mmdField1.nullable);
            boolean nullable2 = BcBooleanUtil.toBoolean(mmdField2.nullable);
            result.addError("NULL制約が異なる：" + mmdField1.tableColumnName + " DB1=" + nullable1 + " DB2=" + nullable2);
        }

        return result;
    }

}
