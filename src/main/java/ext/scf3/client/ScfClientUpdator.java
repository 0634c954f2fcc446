/*
 * Checks with the server whether this client module is current and, when it is not, downloads the
 * replacement files and exits the process. checkAppVersion reads name, version and destination
 * from the boot config, calls a remote method and reads the response in order: a status, a file
 * count, then one file and length per file. Each file goes through loadFile, which downloads to a
 * temporary file and renames it onto the destination, while handle turns the downloader's progress
 * events into an overall percentage and remaining time. Apart from status 1, a file count of zero
 * or a thrown exception, every path ends in System.exit.
 */
package ext.scf3.client;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;
import ext.base.log.BcLoggableObject;
import ext.base.thread.BcMonitor;
import ext.base.util.BcConsoleHelper;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.libx.swg.SwgxDesktopBase;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileDownloader;
import ext.scf3.rmo.ScfClientUpdatorRMO;
import ext.scf3.swg.ScfClientUpdateMonitorPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ScfClientUpdator extends BcLoggableObject implements BcEventHandler<BcProgressEvent> {

	protected ScfFileDownloader fileDownloader;

	/** ファイル読み込み状況のモニタパネル */
	protected ScfClientUpdateMonitorPanel loadMonitorPanel;

	/** 対象ファイル群の全体容量 */
	protected long fileLengthSum = 0;
	/** 読み込み済み容量 */
	protected long loadedSizeSum = 0;
	/**
	 * Set just before the first download; handle measures elapsed time from it.
	 */
	protected long loadStartMillis;
	
	/** モジュール名 */
	protected String moduleName;
	/** モジュールバージョン */
	protected String moduleVersion;
	/** ダウンロード先ファイル */
	protected String destFile;

	protected BcConsoleHelper consoleHelper = new BcConsoleHelper();

	public void checkAppVersion() throws Exception {
		Document bootConfig = AfbApplication.getInstance().getBootConfig();
		Node node_moduleUpdator = BcXmlUtil.getNode(bootConfig, "moduleUpdator");
		moduleName = BcXmlUtil.getTextValue(node_moduleUpdator, "name");
		moduleVersion = BcXmlUtil.getTextValue(node_moduleUpdator, "version");
		destFile = BcXmlUtil.getTextValue(node_moduleUpdator, "destFile");
		getLogger().debug("moduleName=" + moduleName + " moduleVersion=" + moduleVersion + " destFile=" + destFile);
		
		// リモートサービスの呼び出し
		getLogger().info("プログラムバージョンを確認中です...");

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(ScfClientUpdatorRMO.class.getName());
		rmiReq.setMethodName("getNewClientJarFilePath");
		rmiReq.addData(moduleName);
		rmiReq.addData(moduleVersion);
		// The response is read sequentially, so the order of the getData calls below must match
		// the order in which the server adds the values.
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

		// 第一データは 1-OK, 9-古すぎて使い物にならない
		int updateStatus = rmiRes.getDataAsInteger();
		
		// A status other than 1 or 9 goes on to read the file count.
		if (updateStatus == 1) {
			// 問題なし。
			return;
		}
		
		// 互換性が無いので終了させる。
		if (updateStatus == 9) {
			String msg = "このクライアントは互換性が無いか、アップデートが不可能です。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().information,
						JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			System.exit(0);
		}
		
		// 更新対象のファイル数
		int fileCount = rmiRes.getDataAsInteger();
		if (fileCount <= 0) {
			// 更新対象のファイルなし。
			return;
		}

		// 更新の確認
		boolean doUpdate = updateConfirm();
		if (!doUpdate) {
			System.exit(0);
		}
		
		fileDownloader = new ScfFileDownloader(ScfClientContainer.getInstance().getAgent());

		// 1024 * 1024 = 1,048,576 bytes per chunk.
		int chunkSize = (1024 * 1024);
		fileDownloader.setChunkSize(chunkSize);
		// Registers this object so handle receives progress events; it is removed again once all
		// files are loaded.
		fileDownloader.addProgressEventHandler(this);

		if (AwtUtil.isGuiEnabled()) {
			loadMonitorPanel = new ScfClientUpdateMonitorPanel();
			loadMonitorPanel.showAsFrame();
		} else {
			BoundedRangeModel boundedRangeModel = new DefaultBoundedRangeModel();
			boundedRangeModel.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent ev) {
					getLogger().info(boundedRangeModel.getValue() + " %");
				}
			});
		}

		List<File> fileList = new ArrayList<File>();
		List<Long> fileLengthList = new ArrayList<Long>();
		for (int i = 0; i < fileCount; i++) {
			File file = (File) rmiRes.getData();
			fileList.add(file);
			long fileLength = rmiRes.getDataAsLong();
			fileLengthList.add(fileLength);
			// fileLengthSum is the denominator of the percentage in handle.
			fileLengthSum += fileLength;
		}

		loadStartMillis = System.currentTimeMillis();
		for (int i = 0; i < fileList.size(); i++) {
			File svFile = (File) fileList.get(i);
			long fileLength = fileLengthList.get(i);
			if (AwtUtil.isGuiEnabled()) {
				loadMonitorPanel.fileNameLabel.setText(svFile.getName() + " (" + (i + 1) + "/" + fileList.size() + ")");
				// Size shown in whole KB by integer division, e.g. 1,536,000 bytes gives 1500KB.
				long sizeKB = fileLength / 1024;
				loadMonitorPanel.fileSizeLabel.setText(BcNumberUtil.toString(sizeKB) + "KB");
			}
			loadFile(svFile);
			// Added only after a file finishes, so during a download handle counts finished files
			// here plus the current file's progress.
			loadedSizeSum += fileLength;
		}

		fileDownloader.removeProgressEventHandler(this);
		fileDownloader = null;
		
		if (AwtUtil.isGuiEnabled()) {
			loadMonitorPanel.close();
			String msg = "ダウンロードを完了しました。";
			JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords
					.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		} else {
			String msg = "ダウンロードを完了しました。いづれかのキーを押してください。";
			consoleHelper.pause(msg);
		}
		// The process ends even after a successful download.
		System.exit(0);
		
	}
	
	/** アップデート実行のユーザー確認 */
	protected boolean updateConfirm() throws Exception {
		boolean res = false;
		String msg = "本クライアントの更新が必要です。ダウンロードを実行しますか？";
		// In the GUI only the YES button returns true; NO or closing the dialog gives false.
		if (AwtUtil.isGuiEnabled()) {
			if (JOptionPane.showConfirmDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().confirmation,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				res = true;
			}
		} else {
			res = consoleHelper.ask_yn(msg + " (Y/N)");
		}
		return res;
	}

	/** サーバ上のファイルをダウンロードし、更新先ファイルとして配置します */
	protected void loadFile(File svFile) throws Exception {
		// 既存の更新先ファイルを予め削除しておく。
		File toFile = new File(AfbApplication.getInstance().toReal(destFile));
		// The destination is removed first so the later rename does not meet an existing file; a
		// failed delete ends the process.
		if (toFile.exists()) {
			if (toFile.delete() == false) {
				String msg = "アップデートファイルの削除に失敗しました。";
				if (AwtUtil.isGuiEnabled()) {
					JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
				} else {
					consoleHelper.pause(msg);
				}
				System.exit(0);
			}
		}

		// テンポラリファイルを作成する
		File tmpFile = new File(AfbApplication.getInstance().toReal("${APP}bin/") + "temp");
		// The temporary file is "temp" in the application's bin folder, cleared before each
		// download.
		if (tmpFile.exists()) {
			if (tmpFile.delete() == false) {
				String msg = "テンポラリファイルの作成に失敗しました。";
				if (AwtUtil.isGuiEnabled()) {
					JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
				} else {
					consoleHelper.pause(msg);
				}
				System.exit(0);
			}
		}
		
		// ダウンロード実行
		BcMonitor monitor = new BcMonitor();
		fileDownloader.download(monitor, svFile, tmpFile, false);
		// isComplete is checked only after monitor.sync returns.
		monitor.sync();
		
		if (fileDownloader.isComplete() == false) {
			String msg = "ダウンロードに失敗しました。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			// The partial temporary file is deleted before the process ends.
			tmpFile.delete();
			System.exit(0);
		}
		
		// テンポラリファイルを更新先ファイル名に変更する。
		if (tmpFile.renameTo(toFile) == false) {
			String msg = "テンポラリファイルのリネームに失敗しました。";
			if (AwtUtil.isGuiEnabled()) {
				JOptionPane.showMessageDialog(SwgxDesktopBase.getInstance().getMainFrame(), msg, BcWords.getInstance().warning, JOptionPane.INFORMATION_MESSAGE);
			} else {
				consoleHelper.pause(msg);
			}
			System.exit(0);
		}
	}

	@Override
	public void handle(BcProgressEvent ev) throws Exception {
		// Percentage of all bytes: finished files plus the current file's progress over the total,
		// e.g. 4,000,000 done and 1,000,000 of the current file out of 10,000,000 gives 50.
		// Remaining time scales elapsed time by the part left: 20,000 ms elapsed at 50 percent
		// gives 20000 / 50 * 50 = 20,000 ms.
		double per = (double) (loadedSizeSum + ev.value) / fileLengthSum * 100;
		long period = System.currentTimeMillis() - loadStartMillis;
		double restTime = period / per * (100 - per);
		String restTimeStr = BcTimeUtil.toDurationString((long) restTime);
		
		if (AwtUtil.isGuiEnabled()) {
			// The bar gets the percentage truncated to an int.
			loadMonitorPanel.progressBar.setValue((int) per);
			loadMonitorPanel.restTimeLabel.setText(restTimeStr);
		} else {
			// The console line shows the percentage and the current file's progress as
			// ev.value/ev.max.
			String msg =  " ダウンロード中... " + (int) per + "%  " + ev.value + "/" + ev.max;
			getLogger().info(msg);
		}

	}
}
