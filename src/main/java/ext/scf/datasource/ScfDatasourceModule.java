/*
 * Loads the datasource configuration while the module initializes. The file comes from the
 * -datasource command-line argument; without it, the ${APP} path is used, falling back to the
 * ${COMMON} path. The parser registers the resulting session factories in the
 * DtsSessionFactoryManegaer singleton, which end() closes, and start() does nothing.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcArgumentUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.scf.server.ScfAbstractServerModule;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfDatasourceModule extends ScfAbstractServerModule {

	/**
	* モジュール設定のschemaVersionの値。
	* 未設定または不正な値の場合は-1。
	*/
	
	public static int schemaVersionOfBoot;
	
	/**
	* コンストラクタ。
	*/
	
	public ScfDatasourceModule() {
	}
	
	/**
	* このモジュールの情報を設定する。
	* 
	* @param domNode 設定情報のDOMノード
	*/
	
	@Override
	public void setModuleNode(Node domNode) throws Exception {

		String tmpStr = null;
		tmpStr = BcXmlUtil.getTextValue(domNode,"schemaVersion");
		
		// Stored in a static field, so all instances share the value and the last setModuleNode
		// call wins.
		schemaVersionOfBoot = BcNumberUtil.parseInt(tmpStr, -1);
	}

	/**
	* 初期化処理。
	*/
	
	@Override
	public void init() throws Exception {
		super.init();

		setupDatasource();
	}
	
	/**
	* 開始処理。
	*/
	
	@Override
	public void start() throws Exception {
	}
	
	/**
	* 終了処理。
	*/
	
	@Override
	public void end() throws Exception {
		
		/* コネクションマネージャと設定のクローズ
		 */
		
		DtsSessionFactoryManegaer.getInstance().close();
	}

	/**
	* データソースの設定。
	*/
	
	protected void setupDatasource() throws Exception {

		AfbApplication application = AfbApplication.getInstance();

		/*
		 * データソース設定ファイル配置ディレクトリから、
		 * データソース設定ファイルを読み込む
		 */

		// コマンドラインの-datasource指定の有無で読み込むファイルを決める
		//
		
		String vFilePath = BcArgumentUtil.getArgumentValue(application.getMainArguments(),"-datasource");
		File file = null;
		
		if(BcStringUtil.isEmpty(vFilePath) == true) {
			String rFilePath = application.toReal(ScfDatasourceConstants.FP_datasource_02);
			file = new File(rFilePath);

			if(file.exists() == false) {
				rFilePath = application.toReal(ScfDatasourceConstants.FP_datasource_01);
				file = new File(rFilePath);
			}
		}
		else {
			String rFilePath = application.toReal(vFilePath);
			file = new File(rFilePath);
		}

		// A missing file is only logged, and init finishes with no datasources registered.
		if(file.exists() == false) {
			BcLogUtil.warning("Not found datasource config.");
			return;
		}
		
		Document domDoc = BcXmlUtil.createDocument(file);
		
		// The document's first child must be named datasources; anything else stops initialization
		// with an exception.
		if(domDoc.getFirstChild().getNodeName().equals("datasources") == false) {
			throw new Exception("Not suported node. '" + domDoc.getFirstChild().getNodeName() + "'");
		}

		/*
		 * データソース設定ファイルの解析と必要クラスの作成
		 */
		
		ScfDatasourceConfigParser datasourceConfigParser = new ScfDatasourceConfigParser();
		// The returned list is discarded; the factories are reached through the singleton.
		datasourceConfigParser.parseDatasourceConfig(domDoc,DtsSessionFactoryManegaer.getInstance());
	}
}
