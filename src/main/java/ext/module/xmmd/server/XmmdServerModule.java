/*
 * At module start, registers four frwk_model column names with ScfMmdServerUtil, each with a
 * number and an HTML header label.
 */
package ext.module.xmmd.server;

import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.scf.server.ScfAbstractServerModule;

/**
 * Xmmdモデルモジュール初期化処理
 * <P>
 */
public class XmmdServerModule extends ScfAbstractServerModule {

    @Override
    public void init() throws Exception {
//      ==========================================================================================
//      グリッド表示列
//      ==========================================================================================
        ScfMmdServerUtil.addColumnNameAndModel("frwk_model.id",         8,  "<html><center>\u30c7\u30fc\u30bf\u30e2<br>\u30c7\u30ebID</center></html>");
        // The labels are wrapped in HTML center tags so the header text is centered; the label for
        // the id column breaks onto two lines with a br tag.
        ScfMmdServerUtil.addColumnNameAndModel("frwk_model.model_name", 20, "<html><center>\u30c7\u30fc\u30bf\u30e2\u30c7\u30eb\u540d</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("frwk_model.table_name", 20, "<html><center>\u30c6\u30fc\u30d6\u30eb\u540d</center></html>");
        ScfMmdServerUtil.addColumnNameAndModel("frwk_model.note_",      40, "<html><center>\u5099\u8003</center></html>");
    }
}
