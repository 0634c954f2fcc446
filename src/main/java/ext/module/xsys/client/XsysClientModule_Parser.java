/*
 * Client module that refuses to run outside Java 1.8 and otherwise opens a Java parser pane. init
 * shows a Swing error dialog naming the running version, then exits with status -1. start calls
 * the show method of XjpsJavaParserPane by reflection on the FX thread and logs any failure.
 */
package ext.module.xsys.client;

import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.swg.SwgOptionPane;
import ext.scf.client.ScfAbstractClientModule;

import javax.swing.JOptionPane;

/**
 * XsysClientModule_Parser.
 * 
 */
public class XsysClientModule_Parser extends ScfAbstractClientModule {
	
	BcMonitor monitor = new BcMonitor();
	
	/** aggrement */
	boolean licenseAgreement;
	
	//===================================================================================
	/**
	 * 初期化処理を行う.
	 * @throws Exception
	 */
	@Override
	public void init() throws Exception {
		String javaVersion = System.getProperties().getProperty("java.version");
		if (!BcRuntimeUtil.isJava_1_8()) {
			String msg = "本アプリケーションは Java 1.8 以外では稼動しません。" 
					+ "採用された環境は " + javaVersion + " です。"
					;
			SwgOptionPane.showMessageDialog(null, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}

	/**
	 * 開始処理を行う.
	 * @throws Exception
	 */
	@Override
	public void start() throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// The pane class is named only by string, so it is resolved when this runnable
					// executes, and a lookup failure is only logged.
					BcReflectUtil.invoke("ext.module.xjps.fx.XjpsJavaParserPane", "show");

				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}
}
