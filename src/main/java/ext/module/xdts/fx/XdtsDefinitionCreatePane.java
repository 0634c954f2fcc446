package ext.module.xdts.fx;

import ext.lib.fx.util.FxImageHelper;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;

import javafx.event.ActionEvent;
import javafx.scene.image.Image;

/**
 * テーブル定義書作成ペイン。
 */
public class XdtsDefinitionCreatePane extends XdtsAbstractTransferPane {

    //<editor-fold defaultstate="collapsed" desc="コンポーネント">
    XdtsDefinitionIndicationPane2 definitionIndicationPane;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="コンストラクタ">
    /**
     * コンストラクタ。
     * プロファイルを指定して生成します。
     * 
     * @param profile 接続先データソースプロファイル
     * @throws Exception 例外
     */
    public XdtsDefinitionCreatePane(XdtsProfile profile) throws Exception {
        setProfile(profile);

        setComponentCommon1();

        // The indication pane stores this pane as its parent and reads its profile, selected
        // schema objects, title and stage only when its buttons fire, so setting the title
        // afterwards is enough.
        definitionIndicationPane = new XdtsDefinitionIndicationPane2(this);
        titledPane2.setContentNode(definitionIndicationPane);

        //画面タイトル
        title = XdtsWords.getInstance().cretaeTableDefinition;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="actionListener">
    /**
     * イベントを処理します。
     * 
     * @param ev アクションイベント
     * @throws Exception 例外
     */
    @Override
    public void actionPerformed(ActionEvent ev) throws Exception {
        super.actionPerformed(ev);
    }
    //</editor-fold>

    @Override
    protected void windowShown() throws Exception {
    }

    @Override
    public Image getWindowIcon() throws Exception {
        return FxImageHelper.getImage("document_64x64.png");
    }

}
