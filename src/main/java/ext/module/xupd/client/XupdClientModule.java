/*
 * Starts the update client: logs the Java version, puts the lib directory on the class path, runs
 * the updater under the module's monitor and then exits the application with the OK code.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.scf.client.ScfAbstractClientModule;

import java.io.File;

public class XupdClientModule extends ScfAbstractClientModule {
	
	BcMonitor monitor = new BcMonitor();

	/**
	 * モジュールの開始処理を行います。
	 */
	@Override
	public void start() throws Exception {
		String javaVersion = System.getProperties().getProperty("java.version");
		BcLogUtil.debug("javaVersion=" + javaVersion);

		
		if(BcRuntimeUtil.isJava_1_8() == false) {
			// Java 8 以外の環境でも処理は継続します。
			String errorMessage = new StringBuilder(
					"本アプリケーションは Java 8  以外では稼動しません。"
				).append("採用された環境は ").append(javaVersion
				).append(" です。").toString();
		}

		AfbApplication application = AfbApplication.getInstance();
		// The lib directory sits beside the root directory, e.g. root /app/bin gives /app/lib; the
		// extended loader becomes the context loader so code loading through it finds those jars.
		File libDir = new File(application.getRootDirectry().getParentFile(), "lib");
		if(libDir.exists()) {
			ClassLoader classLoader = BcRuntimeUtil.addClassPath(getClass().getClassLoader(), libDir);
			Thread.currentThread().setContextClassLoader(classLoader);
		}

		XupdUpdater updaer = new XupdUpdater();
		updaer.doUpdate(monitor);
		// Waits on the monitor that doUpdate locked and released before the exit call.
		monitor.sync();
		
		AfbApplication.getInstance().exit(AfbConstants.ExitCode.OK.code);
	}
	
}
