package ext.module.xsod.fx;

import javafx.scene.Node;

/**
 * サイネージ1画面の基底クラス。selfy.xml の signage/class に指定し、引数なしのコンストラクタで生成されます。
 * 表示を終えたら finished() を呼ぶと、XsodSignagePane が次のサイネージに切り替えます。
 */
public abstract class XsodAbstractSignage {

	protected XsodSignagePane signagePane;

	public void setSignagePane(XsodSignagePane signagePane) {
		this.signagePane = signagePane;
	}

	/**
	 * 表示前の初期化(バックグラウンドのスレッドで呼ばれます)。
	 */
	public void init() throws Exception {
	}

	/**
	 * 表示するノードを返します(FX スレッドで呼ばれます)。
	 */
	public abstract Node getNode() throws Exception;

	/**
	 * 表示の終了を通知します。
	 */
	public void finished() throws Exception {
		signagePane.finished();
	}
}
