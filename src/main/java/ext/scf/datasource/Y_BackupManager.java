/*
 * Manages an Access database file around a data source session. Before the connection opens it
 * reads backup.xml from the data directory and moves any existing database file aside. It then
 * either shows a JavaFX dialog for choosing a backup or copies the stored copy back into place.
 * After the session closes it turns the stored copy into a timestamped backup if the database
 * changed, stores a fresh copy and deletes the working file. preprocessing sets backupDir,
 * mdbFile, storageFile and backupList, which every later call reads, and the pre-monitor lock it
 * takes is released only by preprocessingPhase2, an early return or an exception.
 */
package ext.scf.datasource;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamFilter;
import ext.base.io.BcStreamTransmitter;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.thread.BcMonitor;
import ext.base.util.BcSortUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.fx.FxPlatform;
import ext.lib.sql.context.SqlContext_Access;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * バックアップ処理クラス。
 */
public class Y_BackupManager {
	BcLogger logger;
	BcMonitor preMonitor;
	BcMonitor postMonitor;
	File dataDir;
	File xmlFile;
	File mdbDir;
	File mdbFile;
	/**
	 * Set only from the backupDir element while parsing the XML; the stored copy and every backup
	 * file are resolved against this directory.
	 */
	File backupDir;
	/**
	 * The stored copy of the database, named like the database file but placed in backupDir.
	 */
	File storageFile;
	/**
	 * Only files with this extension in backupDir count as backups, and rotated copies are given
	 * it.
	 */
	String backupFileExtention = "bak";
	SecretKey secretKey;
	List<Y_BackupContext> backupList;
	/**
	 * Set by dataSelect so that phase 2 does not overwrite the chosen backup with the stored copy.
	 */
	boolean restored;

	public static final String TAG_backup = "backup";
	public static final String TAG_backupDir = "backupDir";
	public static final String TAG_datasource = "datasource";
	public static final String TAG_path = "path";
	public static final String TAG_length = "length";
	public static final String TAG_lastModified = "lastModified";
	public static final String TAG_backupTime = "backupTime";

	/**
	 * DBがオープンされる前処理
	 * 
	 * @param logger  ロガー
	 * @param monitor 同期オブジェクト
	 */
	public void preprocessing(BcLogger logger, BcMonitor monitor) throws Exception {
		logger.info("データソース接続の前処理を開始しました...");
		// 同期オブジェクト
		this.logger = logger;
		this.preMonitor = monitor;
		// ロック
		monitor.lock();
		try {

		// dataフォルダ、Xmlファイル取得
		dataDir = new File(AfbApplication.getInstance().toReal("${DATA_DIR}"));
		String  fileName  = TAG_backup + BcXmlUtil.EXTENTION_dot_xml;
		xmlFile = new File(dataDir, fileName);
		
		// Without backup.xml, backup handling is skipped for this run and backupList, mdbFile and
		// storageFile stay unset.
		if (!xmlFile.exists()) {
			monitor.unLock();
			return;
		}
		// Xmlファイルをパース
		backupList = parseXml(xmlFile);

		// DBのファイルパス取得
		DtsSessionFactory dtsSessionFactory = DtsSessionFactoryManegaer.getInstance()
				.getSessionFactory("main");
		String jdbcUrl = dtsSessionFactory.getConnectionManager().getJdbcUrl();
		// The database path is taken from the DBQ part of the JDBC URL of the "main" session
		// factory.
		String mdbPath = SqlContext_Access.extractDBQ(jdbcUrl);

		logger.info("MDBファイルパス=" + mdbPath);
		// MDBファイルを取得
		mdbFile = new File(mdbPath);
		mdbDir = mdbFile.getParentFile();

		// MDBファイルは退避済みかチェック
		storageFile = new File(backupDir, mdbFile.getName());
		logger.info("退避ファイル=" + storageFile.getPath());
		// Checked before the working file is renamed, so a missing stored copy leaves the current
		// database untouched.
		if (!storageFile.exists()) {
			throw new Exception("退避ファイルが存在しません。 " + storageFile.getPath());
		}

		// 既存のMDBファイルをリネーム
		if (mdbFile.exists()) {
			String  filePrefix = BcFileUtil.getBaseName(mdbFile);
			String tmpStr = filePrefix + "_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS();
			String errFileName = BcFileUtil.createFileName(tmpStr, "err");
			File errFile = new File(mdbDir, errFileName);
			BcFileUtil.rename(mdbFile, errFile);
		}

		// Brings the list in line with the files actually in backupDir before it is offered for
		// selection.
		backupList = checkFileExists(backupList);
		} catch (Exception ex) {
			monitor.unLock();
			throw ex;
		}

		// バックアップ選択ダイアログを表示する
		if (backupList.size() > 0) {
			openDialog(backupList, this);
		} else {
			preprocessingPhase2();
		}
	}

	/**
	 * Second half of pre-processing. It is called directly when no backups exist, restores the
	 * stored copy unless a backup was chosen, rewrites the XML and releases preMonitor.
	 */
	protected void preprocessingPhase2() throws Exception {
		try {
		// 退避ファイルをMDBファイルにコピーする。
		if (! restored) {
			copyFile(logger, storageFile, mdbFile);
		}

		// Xmlファイルをクリアする
		Document xmlDoc = createXml(backupList);
		BcFileUtil.deleteFile(xmlFile);

		// Xmlファイルを出力する
		BcXmlUtil.output(xmlDoc, xmlFile, true);
		} catch (Exception ex) {
			// Without this release the monitor would stay locked after a failure.
			preMonitor.unLock();
			throw ex;
		}
		// アンロック
		preMonitor.unLock();
	}

	/**
	 * DBがクローズされた後の処理
	 * 
	 * @param logger  ロガー
	 * @param monitor 同期オブジェクト
	 */
	public void postProcessing(BcLogger logger, BcMonitor monitor) throws Exception {
		// Depends on xmlFile having been set by preprocessing; without the XML there is nothing to
		// back up.
		if (! xmlFile.exists()) {
			monitor.unLock();
			return;
		}
		logger.info("データソース接続の後処理を開始しました...");
		// 同期オブジェクト
		this.postMonitor = monitor;
		// ロック
		monitor.lock();

		// MDBファイルが変更されたかチェック
		if (isFileUpdated(mdbFile, storageFile)) {
			logger.info("MDBファイルが変更がされました。バックアップを作成します。");
			// 退避ファイルをバックアップする
			String  filePrefix = BcFileUtil.getBaseName(storageFile);
			String tmpStr = filePrefix + "_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS();
			String backupFileName = BcFileUtil.createFileName(tmpStr, backupFileExtention);
			File backupFile = new File(backupDir, backupFileName);
			logger.info("バックアップファイル=" + backupFile.getPath());
			// Renaming the old stored copy makes it a .bak file, so checkFileExists will list it
			// on the next run.
			BcFileUtil.rename(storageFile, backupFile);

			// MDBファイルを退避する
			logger.info("MDBファイルを退避中...");
			copyFile(logger, mdbFile, storageFile);
			logger.info("MDBファイルの退避を完了");
		}

		// MDBファイルを削除する。
		logger.info("MDBファイルを削除中...");
		// A failed delete is only logged, not thrown.
		boolean deleted = BcFileUtil.deleteFile(mdbFile);
		logger.info("MDBファイル削除結果=" + deleted);

		// アンロック
		monitor.unLock();
	}

	/**
	 * ファイルコピーを行う。
	 * 
	 * @param logger
	 * @param fromFile
	 * @param toFile
	 * @throws Exception
	 */
	public void copyFile(BcLogger logger, File fromFile, File toFile) throws Exception {
		// Copies with a 400 KiB buffer.
		BcFileUtil.copyFile(fromFile, toFile, 400 * 1024);
		logger.debug("copy file finiised.");
	}

	/**
	 * File情報からY_BackupContextクラスを作成する。
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	protected Y_BackupContext toBackupContext(File file) throws Exception {
		Y_BackupContext backupContext = new Y_BackupContext();
		backupContext.fileName = file.getName();
		backupContext.length = file.length();
		backupContext.lastModified = file.lastModified();
		// backupTime is the moment of discovery, not the file's own time, for .bak files that had
		// no XML entry.
		backupContext.backupTime = System.currentTimeMillis();
		return backupContext;
	}

	/**
	 * 指定されたファイルが更新されたか否かをチェックする。 判定はサイズ、最終更新時刻で判定します。
	 * 
	 * @param file1
	 * @param file2
	 * @return
	 * @throws Exception
	 */
	protected boolean isFileUpdated(File file1, File file2) throws Exception {
		// True when either the size or the last-modified time differs.
		boolean isUpdated = !BcFileUtil.isSameSizeAndLastModified(file1, file2);
		return isUpdated;
	}

	/**
	 * Xmlファイルからバックアップ情報をパースする。
	 * 
	 * @param xmlFile
	 * @return
	 * @throws Exception
	 */
	protected List<Y_BackupContext> parseXml(File xmlFile) throws Exception {
		List<Y_BackupContext> backupList = new ArrayList<>();
		Document xmlDocument = BcXmlUtil.createDocument(xmlFile);
		parseXml(xmlDocument, backupList);
		BcLogUtil.debug("backupList.size()=" + backupList.size());
		return backupList;
	}

	/**
	 * Xmlファイルからバックアップ情報をパースする。
	 * 
	 * @param xmlDoc
	 * @param backupList
	 * @throws Exception
	 */
	public void parseXml(Document xmlDoc, List<Y_BackupContext> backupList) throws Exception {
		// Among the element nodes returned, a backupDir element sets the field and each datasource
		// element becomes one context; other names are ignored.
		List<Node> nodeList = BcXmlUtil.getNodeList(xmlDoc, Node.ELEMENT_NODE);
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			if (node.getNodeName().equals(TAG_backupDir)) {
				String tmpStr = BcXmlUtil.getTextValue(node);
				backupDir = new File(tmpStr);
				logger.debug("バックアップディレクトリ=" + backupDir.getPath());
			} else if (node.getNodeName().equals(TAG_datasource)) {
				Y_BackupContext backupContext = new Y_BackupContext();
				backupContext.fileName = BcXmlUtil.getTextValue(node, TAG_path);
				// A missing or unparsable length falls back to -1.
				backupContext.length = BcNumberUtil.parseLong(BcXmlUtil.getTextValue(node, TAG_length), Long.valueOf(-1L));
				String  tmpStr = BcXmlUtil.getTextValue(node, TAG_lastModified);
				backupContext.lastModified = parseDateTime(tmpStr);
				tmpStr = BcXmlUtil.getTextValue(node, TAG_backupTime);
				backupContext.backupTime = parseDateTime(tmpStr);

				backupList.add(backupContext);
			}
		}
	}

	protected long parseDateTime(String tmpStr) throws Exception {
		Calendar calendar = BcTimeUtil.toCalendar(tmpStr);
		return calendar.getTimeInMillis();
	}

	/**
	 * バックアップ情報からXMLドキュメントを作成する。
	 * 
	 * @param backupList
	 * @return
	 * @throws Exception
	 */
	protected Document createXml(List<Y_BackupContext> backupList) throws Exception {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
		Document xmlDoc = documentBuilder.newDocument();
		Element rootElem = xmlDoc.createElement(TAG_backup);
		xmlDoc.appendChild(rootElem);

		Element backupDirElem = xmlDoc.createElement(TAG_backupDir);
		// backupDir must already be set by parseXml.
		BcXmlUtil.setTextValue(backupDirElem, backupDir.getPath());
		rootElem.appendChild(backupDirElem);
		for (int i = 0; i < backupList.size(); i++) {
			Y_BackupContext backup = backupList.get(i);

			Element datasourceElem = xmlDoc.createElement(TAG_datasource);
			BcXmlUtil.setTextValue(datasourceElem, TAG_path, backup.fileName);
			BcXmlUtil.setTextValue(datasourceElem, TAG_length, Long.valueOf(backup.length));
			BcXmlUtil.setTextValue(datasourceElem, TAG_lastModified,
					BcTimeUtil.toString(backup.lastModified, "yyyy/MM/dd HH:mm:ss"));
			BcXmlUtil.setTextValue(datasourceElem, TAG_backupTime,
					BcTimeUtil.toString(backup.backupTime, "yyyy/MM/dd HH:mm:ss"));
			rootElem.appendChild(datasourceElem);
		}
		return xmlDoc;
	}

	/**
	 * バックアップファイルが存在するかチェックする。 存在しないファイルは除外する。
	 * 
	 * @param backups
	 * @return
	 * @throws Exception
	 */
	protected List<Y_BackupContext> checkFileExists(List<Y_BackupContext> backups) throws Exception {
		// Keyed by file name, so duplicate names in the XML keep only the last entry.
		Map<String, Y_BackupContext> ctxMap = new HashMap<>();
		for (int i = 0; i < backups.size(); i++) {
			Y_BackupContext backup = backups.get(i);
			ctxMap.put(backup.fileName, backup);
		}
		Map<String, File> fileNameMap = new HashMap<>();
		File[] files = backupDir.listFiles();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// A .bak file without an entry gets one built from the file itself.
			if (backupFileExtention.equals(BcFileUtil.getExtention(file))) {
				fileNameMap.put(file.getName(), file);
				Y_BackupContext backupContext = ctxMap.get(file.getName());
				if (backupContext == null) {
					backupContext = toBackupContext(file);
					ctxMap.put(file.getName(), backupContext);
				}
			}
		}
		List<Y_BackupContext> existing = new ArrayList<>();
		Iterator<Map.Entry<String, Y_BackupContext>> iterator = ctxMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Y_BackupContext> mapEntry = iterator.next();
			Y_BackupContext backup = mapEntry.getValue();
			File file = new File(backupDir, backup.fileName);
			// Entries whose file is gone are dropped, including XML entries for deleted backups.
			if (file.exists()) {
				existing.add(backup);
			}
		}
		// Sorted by lastModified, then fileName, with the sort flag false.
		BcSortUtil.sort(existing, false, new Object[] { "lastModified", "fileName" });
		return existing;
	}

	/**
	 * 指定されたファイルを暗号化する。
	 * 
	 * @param plainFile
	 * @param cipherFile
	 * @throws Exception
	 */
	protected void encryptFile(File plainFile, File cipherFile) throws Exception {
		// The work runs on the FX thread while the caller blocks in runMonitor.sync until unLock
		// is reached.
		Y_ProgressPane progressPane = new Y_ProgressPane<>();
		BcMonitor runMonitor = new BcMonitor();
		runMonitor.lock();
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					progressPane.setDescription("aaaaaa");
					progressPane.show(null);
					// The output is written to a temporary file in the target directory and then
					// renamed, so the target is replaced only after the full pass.
					File tmpFile = File.createTempFile(cipherFile.getName(), null, cipherFile.getParentFile());

					oneTimePadCipher(plainFile, tmpFile);

					tmpFile.renameTo(cipherFile);
					progressPane.close();

					runMonitor.unLock();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		runMonitor.sync();
	}

	/**
	 * 指定されたファイルを復号化する。
	 * 
	 * @param sourceFile
	 * @param targetFile
	 * @throws Exception
	 */
	protected void decryptFile(File sourceFile, File targetFile) throws Exception {
		// Same temp-then-rename pattern as encryptFile, but it runs on the calling thread with no
		// progress pane.
		File tmpFile = File.createTempFile(targetFile.getName(), null, targetFile.getParentFile());
		oneTimePadCipher(sourceFile, tmpFile);
		tmpFile.renameTo(targetFile);
	}

	/**
	 * 指定された入力ファイルを一時パッド暗号化して、別の出力ファイルに出力する。
	 * 入力ファイルと出力ファイルは別ファイルにする必要がある。
	 * 
	 * @param plainFile
	 * @param cipherfile
	 * @throws Exception
	 */
	protected void oneTimePadCipher(File plainFile, File cipherfile) throws Exception {
		// Input and output must be different files, because opening the output stream truncates
		// it.
		try (FileInputStream inputStream = new FileInputStream(plainFile)) {
			try (FileOutputStream outputStream = new FileOutputStream(cipherfile)) {
				InneerStreamTransmitter streamTransmitter = new InneerStreamTransmitter();
				streamTransmitter.setBufferSize(200 * 1024);
				// Streams through a 200 KiB buffer, with each block passed through the XOR filter.
				streamTransmitter.transmit(inputStream, outputStream);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * データ選択
	 * 
	 * @param backup
	 * @throws Exception
	 */
	public void dataSelect(Y_BackupContext backup) throws Exception {
		// Copies the chosen backup over the working database; restored then stops phase 2 from
		// copying the stored copy over it.
		File backupFile = new File(backupDir, backup.fileName);
		copyFile(logger, backupFile, mdbFile);
		restored = true;
	}

	/**
	 * データ削除
	 * 
	 * @param backup
	 * @throws Exception
	 */
	public void deleteData(Y_BackupContext backup) throws Exception {
		File backupFile = new File(backupDir, backup.fileName);
		BcFileUtil.deleteFile(backupFile);
		// Rescans the directory so the deleted file drops out of backupList.
		backupList = checkFileExists(backupList);
	}

	/**
	 * ダイアログを表示する。
	 * 
	 * @param backupList
	 * @param Y_BackupSystem
	 * @throws Exception
	 */
	protected void openDialog(List<Y_BackupContext> backupList, Y_BackupManager Y_BackupSystem)
			throws Exception {
		// Returns at once; the pane is given this manager and the list, and is shown later on the
		// FX thread.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					RpcsMeasurementModificationPane pane = new RpcsMeasurementModificationPane(Y_BackupSystem);
					pane.setData(backupList);
					pane.show(null);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * XORs each data byte with the next byte of the filter's stream, so one class serves both
	 * encryptFile and decryptFile.
	 */
	class InneerStreamTransmitter extends BcStreamTransmitter {
		BcStreamFilter streamFilter = new BcStreamFilter("EASY");

		@Override
		protected byte[] read(byte[] buffer, int nread) {
			// Bytes past nread are copied unchanged and take no filter bytes, so the filter stream
			// advances only with real data across reads.
			byte[] result = new byte[buffer.length];
			for (int i = 0; i < buffer.length; i++) {
				if (i < nread) {
					byte filter = streamFilter.getNextByte();
					result[i] = (byte) (buffer[i] ^ filter);
				} else {
					result[i] = buffer[i];
				}
			}
			return result;
		}
	}
}
