/*
 * Runs an Ant build file as the update step while a JavaFX monitor pane shows progress.
 * doUpdate_L2 loads and rewrites the build file, opens the pane on the FX thread and blocks on the
 * monitor. Opening the pane starts InnerUpdateTask, whose startAntTask runs the default target,
 * closes the pane and unlocks the monitor. Ant output reaches the pane's label through
 * InnerOutputStream, and with a GUI a final dialog reports the result.
 */
package ext.module.xupd.client;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcConstants;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.swg.SwgUtil;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.Z_TskTaskScheduler;
import ext.module.xupd.common.XupdUtil;
import ext.module.xupd.fx.XupdMonitorPane;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.apache.tools.ant.BuildLogger;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.w3c.dom.Document;

public class XupdUpdater  {
	
	
	/**
	 * スレッド同期用のモニターです。
	 */
	BcMonitor monitor = new BcMonitor();


	File antFile;
	Document antDom;
	
	/**
	 * 処理結果をメッセージ形式で表すオブジェクトです。
	 */
	public BcResult result = new BcResult();
	
	/**
	 * Set on the FX thread and used by the task, the output stream and the error dialog; null when
	 * showing it failed.
	 */
	InnerMonitorPane monitorPane;
	
	/**
	 * コンストラクタです。
	 */
	public XupdUpdater() throws Exception {
		
	}
	
	
	/**
	 * 自動アップデイトを実行します。
	 */
	synchronized
	public void doUpdate(BcMonitor monitor) throws Exception {
		// The caller's monitor stays locked during the run, so a caller syncing on it waits until
		// doUpdate_L2 returns.
		if(monitor != null) {
			monitor.lock();
		}
		
		doUpdate_L2();
		
		if(monitor != null) {
			monitor.unLock();
		}
		
	}
	
	
	/**
	 * 自動アップデイトを実行します。
	 */
	protected void doUpdate_L2() throws Exception {	
		antFile =  XupdUtil.getAntFile2(); 
		byte[] buff = BcFileUtil.read(antFile);
		antDom = XupdUtil.createAntDom(buff, true);
		
		// The processed DOM goes to the path getAntFile2 returns, replacing any existing file,
		// before startAntTask parses antFile.
		File output = XupdUtil.getAntFile2();
		BcFileUtil.deleteIfExists(output);
		BcXmlUtil.output(antDom, output, true);
		
		final String progressMessage = AntUtil.getPropertyValue(antDom, "progressMessage");
		final String progressTitle = AntUtil.getPropertyValue(antDom, "progressTitle");
		// The matching unlock comes from startAntTask after Ant finishes, or from the catch below
		// if the pane cannot open.
		monitor.lock();
		FxPlatform.runLater(new Runnable() {
			public void run() {
				try {
					monitorPane = new InnerMonitorPane();
					monitorPane.infoLabeld.setText(progressMessage);
					monitorPane.show(progressTitle, null);

				} catch(Exception ex) {
					monitorPane = null;
					handleException(ex);
					monitor.unLock();

				}
			}
		});
		
		// UpdateクライアントがTaskの実行結果をMonitorPaneに表示するまでAFBを終了しない。
		monitor.sync();
		// Without a GUI no dialog is shown and no second lock is taken.
		if(AwtUtil.isGuiEnabled()) {
			monitor.lock();
			FxPlatform.runLater(new Runnable() {
				@Override
				public void run() {
					if(monitorPane != null) {
						monitorPane.close();
					}
					
					// Errors in result are joined into one warning dialog; otherwise an
					// information dialog shows, and the unlock after it releases the final sync.
					if(result.hasError()) {
						String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
						FxOptionPane.showMessageDialog(message, BcWords.getInstance().warning, 2);
					} else {
						String message = "アップデイトを完了しました。";
						FxOptionPane.showMessageDialog(message, BcWords.getInstance().information, 1);
					}

					monitor.unLock();	
					
				}
			});
		}
		
		monitor.sync();

	}
	

	
	
	/**
	 * 　AntTaskをひとつ実行します。
	 
	 */
	protected void startAntTask() throws Exception {
		BcLogUtil.debug("startAntTask:antFile=" + antFile.getPath());
		
		// Each call parses the build file into a fresh project and executes only its default
		// target.
		Project antProject = new Project();
		antProject.init();
        ProjectHelper.getProjectHelper().parse(antProject, antFile);
        
        BuildLogger buildLogger = getBuildLogger();
        antProject.addBuildListener(buildLogger) ;
        antProject.executeTarget(antProject.getDefaultTarget());

		BcLogUtil.debug("Ant task completed.");
		FxPlatform.runLater(new Runnable() {
			public void run() {
				try {
					monitorPane.close();

				} catch(Exception ex) {
					handleException(ex);

				}
		 	}
		});
		
		
		monitor.unLock();
	}
	
	
	




	
	/**
	 *　BuildLoggerを返します。
	 * @return
	 */
	protected BuildLogger getBuildLogger() {
		BuildLogger buildLogger = new DefaultLogger(); 
		// Info-level messages and errors share one stream that feeds the pane; emacs mode off
		// keeps Ant's task-name prefixes.
		buildLogger.setMessageOutputLevel(Project.MSG_INFO);
		
		OutputStream logStream = new InnerOutputStream();
		PrintStream logPrintStream = new PrintStream(logStream);
		
		buildLogger.setOutputPrintStream(logPrintStream);
		buildLogger.setErrorPrintStream(logPrintStream);
		
		buildLogger.setEmacsMode(false);
		
		return buildLogger;
	}
	

///////////////////////////////////////////
// 以下、例外処理
///////////////////////////////////////////
	protected void handleException(Throwable ex) {
		SwgUtil.getExceptionHandler().handleException(ex, this);
	}
	
	/**
	 * Ant処理を実行するスレッドです。
	 */
	class InnerUpdateTask extends TskAbstractCallable {

		public Object taskProcess() throws Exception {
			startAntTask();
			return null;
		}
		
		@Override
		protected void handleException(final Throwable ex) {
			super.handleException(ex);
			BcLogUtil.error(ex);
			
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						String message = ex.getMessage();
						FxOptionPane.showMessageDialog(monitorPane.stage, message, BcWords.getInstance().error, 0);
						System.exit(AfbConstants.ExitCode.NG.code);

					} catch(Exception ex) {
						handleException(ex);

					}
				}
			});
		}
	}
	
	
	class InnerMonitorPane extends XupdMonitorPane {

		public InnerMonitorPane() throws Exception {
		}

		/**
		 * The Ant task starts only once the window has opened, so monitorPane is already set when
		 * its output or close calls use it.
		 */
		protected void windowOpend() {
			super.windowOpend();
			
					  try {
						  
							InnerUpdateTask updateTask = new InnerUpdateTask();
							Z_TskTaskScheduler.getInstance().startTask(updateTask);

					} catch(Exception ex) {
						handleException(ex);
					}
			
		}
	}
	
	
	
	/**
	 * Antの出力をモニター画面に表示するOutputStreamです。
	 */
	class InnerOutputStream extends OutputStream {
		public InnerOutputStream() {
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			final Charset charset = BcConstants.charset;
			// Each chunk is decoded with BcConstants.charset and replaces the label text, so the
			// label shows only the latest chunk.
			final String text = new String(b, off, len, charset);
			BcLogUtil.debug("text=" + text);
			
			FxPlatform.runLater(new Runnable() {
				public void run() {
					try {
						monitorPane.infoLabeld.setText(text);

					} catch(Exception ex) {
						BcLogUtil.error(ex);
						
					}
			 	}
			});
			
		}
		@Override
		public void write(byte[] b) throws IOException {
			write(b, 0, b.length);
		}
		@Override
		public void write(int b) throws IOException {
			// A single byte is wrapped in a one-element array and takes the same path as block
			// writes.
			final byte[] array = new byte[1];
			array[0] = (byte)b;

			write(array);
		}
	}


}
