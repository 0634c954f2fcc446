/*
 * Starts the client module: init refuses to run on any Java other than 8 by showing an error
 * dialog and exiting, and start runs the update check first, then either exits the application or
 * opens the desktop on the FX thread.
 */
package ext.module.xsod.client;

import javax.swing.JOptionPane;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.xsod.fx.XsodDesktop;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;

public class XsodClientModule extends ScfAbstractClientModule {

	/**
	 * chackUpdate hands this monitor to the update checker and calls sync on it before the exit
	 * code is returned.
	 */
	public BcMonitor monitor = new BcMonitor();
	boolean licenseAgreement;




	@Override
	public void init() throws Exception {
		{
			String javaVersion = System.getProperties().getProperty("java.version");
			// System.exit ends the JVM after the dialog closes, so start is never reached on an
			// unsupported runtime.
			if(BcRuntimeUtil.isJava_1_8() == false){
				String msg = 	"本アプリケーションは Java 8  以外では稼動しません。" +
								"採用された環境は " + javaVersion + " です。";
				FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				System.exit(AfbConstants.ExitCode.NG.code);
			}
		}
	}


	@Override
	public void start() throws Exception {
		int exitCode = chackUpdate();
		// the update check asks the application to exit
		if(exitCode == 21){
			AfbApplication.getInstance().exit(exitCode);
			return;
		}
// The desktop's show2 method is called by reflection on the FX thread; any failure is logged and
// not rethrown.
FxPlatform.runLater(new Runnable() {
	@Override
	public void run() {
		try{
			BcReflectUtil.invoke(XsodDesktop.class.getName(), "show2");
		}catch(Exception ex){
			BcLogUtil.error(ex);
		}
	}
});

	}



	protected int chackUpdate() throws Exception {
		XupdChacker xupdChacker = new XupdChacker();
		int exitCode = xupdChacker.check(monitor);
		monitor.sync();
		return exitCode;
	}


	/**
	 * Passes the throwable to the shared Swing exception handler with this module as the source.
	 */
	protected void handleException(Throwable throwable){
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}




}
