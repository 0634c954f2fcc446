package ext.libx.fx.viewer;

/**
 * ビューアに表示する内容のまとまり(文書のページ群など)。
 */
public interface FxxContentGroup {

	String getTitle() throws Exception;

	int getContentCount() throws Exception;

	/** index 番目(0 から)の内容 */
	FxxContent getContentNode(int index) throws Exception;
}
