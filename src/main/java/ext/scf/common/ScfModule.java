package ext.scf.common;

import org.w3c.dom.Node;

/**
* モジュールインターフェイス。
* 
* モジュールとは、サーバーを構成するクラスを指す独自の言葉。
*/
public interface ScfModule {

	/**
	* モジュール名を取得。
	*
	* @return モジュール名
	*/
	
	public String getModuleName();
	
	/**
	* 初期化実行番号を取得。（setInitNoの値）
	*
	* @return 初期化実行番号
	*/
	
	public int getInitNo();

	/**
	 * Init, start and end each carry their own execution number, set independently of the other
	 * two.
	 */
	public void setInitNo(int initNo);

	/**
	* スタート実行番号を取得。（setStartNoの値）
	*
	* @return スタート実行番号
	*/
	
	public int getStartNo();
	
	public void setStartNo(int startNo);

	/**
	* 終了実行番号を取得。（setEndNoの値）
	*
	* @return 終了実行番号
	*/
	
	public int getEndNo();
	
	public void setEndNo(int endNo);
	
	/**
	* モジュールを初期化する。
	*/
	
	public void init() throws Exception;

	/**
	* モジュールを開始する。
	*/
	
	public void start() throws Exception;

	/**
	* モジュールを終了する。
	*/
	
	public void end() throws Exception;

	/**
	* モジュールの設定情報を設定する。
	* 
	* @param node モジュールの設定情報のDOMノード
	*/
	
	public void setModuleNode(Node node) throws Exception;
}
