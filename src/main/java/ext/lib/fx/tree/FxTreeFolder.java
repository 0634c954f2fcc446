package ext.lib.fx.tree;

/**
 * ツリーのフォルダ(グループ)を表す値。表示は名前です。
 */
public class FxTreeFolder {

	protected String name;

	public FxTreeFolder(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
