package nlc.lib.doc.shape;

import java.io.Serializable;

/**
 * 図形の基底クラス
 * <br>
 * 位置(X,Y)は所属する図形グループの基底点からの相対座標です。
 * ページはファイルやRMIで受け渡すため直列化できます。
 */
public abstract class DcfShape implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/** 図形名 */
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 基底点X座標 */
	public abstract double getX();

	/** 基底点Y座標 */
	public abstract double getY();

	public abstract void setX(double x);

	public abstract void setY(double y);

	/**
	 * 深い複製を返します。(サブクラスは可変なメンバーを複製します)
	 */
	@Override
	public DcfShape clone() {
		try {
			return (DcfShape) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
