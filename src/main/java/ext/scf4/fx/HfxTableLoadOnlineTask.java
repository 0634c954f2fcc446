package ext.scf4.fx;

/**
 * JavaFX のテーブルビューへ読み込むオンライン（必要な行だけ取得する）モードのテーブル読み込みタスク
 * <p>
 * オンラインモードは JavaFX のテーブルでは未対応です（HfxLoadableTablePane が例外を投げます）。
 */
public class HfxTableLoadOnlineTask extends HfxTableLoadTask {

	public HfxTableLoadOnlineTask() throws Exception {
		super();
	}
}
