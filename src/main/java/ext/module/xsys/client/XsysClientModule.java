/*
 * Client module that checks the Java version at init, asks once for license agreement at start,
 * and then opens the desktop on the FX thread. Each dialog runs on the FX thread while the calling
 * thread waits on a BcMonitor that the dialog code unlocks. Agreement is remembered by writing a
 * log file under the application's data folder; while that file exists, the license is not shown
 * again. chackUpdate and advertisement pass the shared monitor to their checkers and wait on it
 * too.
 */
package ext.module.xsys.client;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.appfw.common.AfbLogUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcEncoder;
import ext.base.util.BcWords;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.module.advm.client.AdvmAdvertisementManager;
import ext.module.advm.client.AdvmAdvertisementTask;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xsys.fx.XdtsLicensePane;
import ext.module.xsys.fx.XsysDesktop;
import ext.module.xupd.client.XupdChacker;
import ext.scf.client.ScfAbstractClientModule;
import ext.scf5.swg.IswgTablePanel;

import java.io.File;
import java.nio.charset.Charset;

import javafx.application.Platform;

import javax.swing.JOptionPane;

/**
 * XsysClientModule.
 * 
 */
public class XsysClientModule extends ScfAbstractClientModule {
	/**
	 * Shared by licenseAgreement, chackUpdate and advertisement to block the current thread until
	 * work on another thread unlocks it.
	 */
	public BcMonitor monitor = new BcMonitor();
	
	/** aggrement */
	boolean licenseAgreement;
	
	//===================================================================================
	/**
	 * 初期化処理を行う.
	 */
	@Override
	public void init() throws Exception {
		String javaVersion = BcRuntimeUtil.getJavaVersion();
		boolean doExit = false;
		// init waits on this local monitor, not the field, and locks it only when the Java check
		// fails.
		BcMonitor monitor = new BcMonitor();
		// On any runtime other than Java 1.8 an error dialog is shown, and the process exits with
		// the NG code after the monitor is unlocked.
		if (BcRuntimeUtil.isJava_1_8() == false) {
			doExit = true;
			monitor.lock();
			final String msg = String.format("本アプリケーションは Java %s では稼動しません。", javaVersion);
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					try {
						FxOptionPane.showMessageDialog(msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
						monitor.unLock();
					} catch (Exception ex) {
						BcLogUtil.error(ex);
					}
				}
			});
		}
		// Polls once a second; on Java 1.8 the monitor was never locked, so the loop ends at once.
		while (true) {
			if (monitor.isLock() == false) break;
			Thread.sleep(1000);
		}
		if (doExit) {
			System.exit(AfbConstants.ExitCode.NG.code);
		}
	}

	/**
	 * 開始処理を行う.
	 * @throws Exception
	 */
	@Override
	public void start() throws Exception {
		// Declining ends the application with the OK exit code before the desktop is shown.
		boolean isAgreement = licenseAgreement();
		if(!isAgreement) {
			AfbApplication.getInstance().exit(AfbConstants.ExitCode.OK.code);
			return;
		}
        IswgTablePanel.printButtonEnabled = false;
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					// The desktop's show2 method is called by reflection on the FX thread; errors
					// are logged, not rethrown.
					BcReflectUtil.invoke(XsysDesktop.class.getName(), "show2");
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
			}
		});
	}
	//===================================================================================
	/**
	 * ライセンスを参照
	 * @return
	 * @throws Exception
	 */
	protected boolean licenseAgreement()  throws Exception {
		String vPath = "${APP}" + "data/" + "license_agreement.log";
		String rPath = AfbApplication.getInstance().toReal(vPath);
		File agreementLogFile = new File(rPath);
		BcLogUtil.debug("agreementLogFile="+agreementLogFile.getPath());
		// An existing agreement log means the user agreed on an earlier start, so no dialog is
		// shown.
		if (agreementLogFile.exists() == true) {
			return true;
		}
		// Locked before the dialog is scheduled; the FX runnable unlocks it after the user
		// answers, and sync below waits for that.
		monitor.lock();
		//
		// ライセンスを表示
		//
		vPath = "${APP}" + "ソフトウェア使用許諾契約書.txt";
		rPath = AfbApplication.getInstance().toReal(vPath);
		File licenseFile = new File(rPath);
		// The license file's encoding is detected, and the same charset is later reused to write
		// the agreement log.
		String charsetName = BcEncoder.detectEncoding(licenseFile);
		Charset charset = Charset.forName(charsetName);
		StringBuilder licenseStrBuf = BcFileUtil.readAsStringBuilder(new File(rPath), charset);
		// Keeps the JavaFX runtime running after the license window closes, so the desktop can
		// still be opened afterwards.
		Platform.setImplicitExit(false);
		Platform.runLater(() -> System.out.println("Inside Platform.runLater()"));
		Platform.runLater( new Runnable() {
			@Override
			public void run() {
				try {
					XdtsLicensePane licensePane = new XdtsLicensePane();
					licensePane.textArea.setText(licenseStrBuf.toString());
					// The answer is stored in the field on the FX thread and read on this thread
					// once sync returns.
					licenseAgreement = licensePane.show(null);
					monitor.unLock();
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		});
		monitor.sync();
		// On agreement, a timestamp and JVM details are saved to the log file, creating its folder
		// first, so the next start skips the dialog.
		if (licenseAgreement == true) {
			//
			// ライセンス同意したログ出力
			//
			StringBuilder agreementLog = new StringBuilder();
			agreementLog.append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd HH:mm:ss.SSS"));
			agreementLog.append(AfbLogUtil.lineSeparator);
			agreementLog.append(AfbLogUtil.jvmInfoLog());
			BcFileUtil.makeParent(agreementLogFile);
			BcFileUtil.save(agreementLogFile, agreementLog.toString(), charset);
			return true;
		}
		return false;
	}
	
	
	/**
	 * アップデートチェックを行う
	 * @return exitCode
	 * @throws Exception
	 */
	protected int chackUpdate()  throws Exception {
		XupdChacker xupdChacker = new XupdChacker();
		// The checker is given the shared monitor, and this thread waits on it before returning
		// the checker's exit code.
		int exitCode = xupdChacker.check(monitor);
		monitor.sync();
		return exitCode;
	}
	/**
	 * Advertisement check
	 * @throws Exception
	 */
	protected void advertisement() throws Exception {
		AdvmAdvertisementManager advertisementManager = new AdvmAdvertisementManager();
		advertisementManager.setAdvertisementTask(new AdvmAdvertisementTask());
		
		try {
			advertisementManager.checkBootConfig(monitor);
			monitor.sync();
			// Both limits are set only when the boot config check and the wait finish without an
			// exception.
			XdtsConstants.LIMIT_tableCount = -1;
			XdtsConstants.LIMIT_recordCount = -1;
		} catch (Exception ex) {
			// On failure the monitor is unlocked and the error logged, and the method returns
			// normally.
			monitor.unLock();
			BcLogUtil.error(ex);
		}
	}
	
	/**
	 * 例外を処理する．
	 * @param throwable 例外
	 */
	protected void handleException(Throwable throwable) {
		SwgUtil.getExceptionHandler().handleException(throwable, this);
	}
}
