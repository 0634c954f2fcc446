/*
 * Keeps registered modules in a table whose rows hold the module and its init, start and end
 * numbers. Each lifecycle phase sorts the table on that phase's column and calls the matching
 * method in ascending order. Modules whose number for a phase is zero or less are skipped in that
 * phase.
 */
package ext.scf.common;

import ext.base.log.BcLoggableObject;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: ScfAbstractModuleContainer
 * </p>
 * <p>
 * Description: サービスモジュールを管理するクラスです。<br>
 * このコンテナと AfbApplicationSetup を継承したクラスを実装することで、サービスモジュールの管理を行うことができます。
 * </p>
 */
public class ScfAbstractModuleContainer extends BcLoggableObject {

    /** モジュールテーブルモデル */
    public BcTableModel tableModel;

    /**
     * モジュールテーブル（module, initNo, startNo, endNo）を作成します。
     */
    public ScfAbstractModuleContainer() {
        tableModel =
                BcTableUtil.createTableModelByHeaderValues("module", "initNo", "startNo",
                        "endNo");
    }

    /**
     * モジュールを追加します。
     *
     * @param module
     * @throws Exception
     */
    public void addModule(ScfModule module) throws Exception {
        // The numbers are copied into the row when the module is added, so later changes to a
        // module's numbers do not change its order.
        List row = new ArrayList();
        row.add(module);
        row.add(module.getInitNo());
        row.add(module.getStartNo());
        row.add(module.getEndNo());
        tableModel.addRow(row);
    }

    /**
     * モジュールテーブルを初期化します。
     *
     * @throws Exception
     */
    public void initModule() throws Exception {
        // Example: initNo values 3, 0 and 1 sort to 0, 1, 3; the 0 row is skipped, and init runs
        // for the module with 1, then for the one with 3.
        BcTableUtil.sort(tableModel, true, new int[] { 1 });
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            int num = (Integer) tableModel.getValueAt(i, 1);
            if (num > 0) {
                // Rows must hold ScfAbstractModule instances; any other ScfModule implementation
                // fails this cast.
                ScfAbstractModule module =
                        (ScfAbstractModule) tableModel.getValueAt(i, 0);
                module.init();
            }
        }
    }

    /**
     * モジュールテーブルをスタートします。
     *
     * @throws Exception
     */
    public void startModule() throws Exception {
        BcTableUtil.sort(tableModel, true, new int[] { 2 });
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            int num = (Integer) tableModel.getValueAt(i, 2);
            if (num > 0) {
                ScfAbstractModule module =
                        (ScfAbstractModule) tableModel.getValueAt(i, 0);
                module.start();
            }
        }
    }

    /**
     * モジュールテーブルをストップします。
     *
     * @throws Exception
     */
    public void stopModule() throws Exception {
        // テーブルモデルの endNo でソートする
        BcTableUtil.sort(tableModel, true, new int[] { 3 });
        // The table stays sorted by endNo afterwards, so row order always reflects the last phase
        // that ran.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            int num = (Integer) tableModel.getValueAt(i, 3);
            if (num > 0) {
                ScfAbstractModule module =
                        (ScfAbstractModule) tableModel.getValueAt(i, 0);
                module.end();
            }
        }
    }
}
