package ext.scf.common;

/**
 * ハンドルに保持するリソース。ハンドルを閉じる時に解放される。
 */
public interface ScfHandleResource {

	/**
	 * リソースを解放する。
	 * @throws Exception
	 */
	public void releaseResource() throws Exception;
}
