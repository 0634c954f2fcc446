package ext.base.runtime;

/**
 * クラスローダ.
 * <p>
 * このクラスを読み込んだクラスローダを親とします.
 *
 */
public class BcClassLoader extends ClassLoader {

	public BcClassLoader() {
		super(BcClassLoader.class.getClassLoader());
	}
}
