package ext.scf4.model;

/**
 * メニュー（ツリーの項目）の情報。表示名と、選択時に開くクラスの名前を持つ。
 */
public class ScfMenuContext {

	/** 表示名 */
	protected String menuName;

	/** 選択時に開くクラスの名前 */
	protected String javaClassName;

	public ScfMenuContext() {
	}

	public ScfMenuContext(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getJavaClassName() {
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}

	/** ツリーの表示名 */
	@Override
	public String toString() {
		return menuName;
	}
}
