/*
 * Runs the server side of the file module as one shared instance: it builds and migrates the
 * worker database, starts the background tasks, and offers helpers for deleting index groups and
 * crawlers, counting crawl results, checking capture settings and tool paths, and marking entities
 * whose files are gone. Every worker session comes from createDtsSession, which builds the worker
 * session factory on its first call through createDtsSession_L2 and reuses it afterwards.
 * startService1 cancels crawls through updateCanceled and commits before it creates and submits
 * the video-capture and tag-create tasks. startService2 starts the drag-and-drop task after
 * checking dNdTaskStarted. Shared state includes the cached noun finder, the worker factory and
 * the task lists.
 */
package ext.module.xfil.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.nlp.NlpBuilder;
import ext.lib.nlp.NlpNounFinderImpl;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xfil.common.FfmpegUtil;
import ext.module.xfil.common.FfprobeUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilCrawlerDAO;
import ext.module.xfil.dao.XfilIndexGroupDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilFileCrawlUnit;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;
import ext.module.xsys.server.XsysBasicTableCreator;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ScfSchemaVersion;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XfilServerUtil extends BcLoggableObject {
	/**
	 * Holder idiom: the JVM creates the instance once, when getInstance first touches this class,
	 * with no explicit locking.
	 */
	private static final class SingletonHolder {
		private static final XfilServerUtil instance = new XfilServerUtil();
	}

	public static XfilServerUtil getInstance() {
		return SingletonHolder.instance;
	}
	private XfilServerUtil() {
		super();
	}

	/**
	 * Number of tasks of each kind that the start methods create; with 1, each start creates one
	 * task per kind.
	 */
	int taskCnt = 1;
	/**
	 * These lists keep the created tasks so that their futures can be checked when the tasks are
	 * submitted.
	 */
	List<XfilDnDProcessingTask> dnDProcessingTaskList = new ArrayList<>();
	List<XfilVideoCaptureTask> videoCaptureTaskList = new ArrayList<>();
	List<XfilTagCreateTask> tagCreateTaskList = new ArrayList<>();
	/**
	 * Concurrent queue, so threads can offer and poll crawl units without extra locking.
	 */
	public ConcurrentLinkedQueue<XfilFileCrawlUnit> crawlQueue = new ConcurrentLinkedQueue<XfilFileCrawlUnit>();

	protected NlpNounFinderImpl nounFinder;
	
	/**
	 * Builds the finder on the first call and returns the cached one on later calls.
	 */
	public NlpNounFinderImpl getNounFinder() throws Exception {
		if (nounFinder == null) {
			nounFinder = createNounFinder();
		}
		return nounFinder;
	}

	/**
	 * Null until createDtsSession_L2 stores the worker factory; after that createDtsSession makes
	 * every session from it.
	 */
	private DtsSessionFactory dtsSessionFactoryWk;
	
	public NlpNounFinderImpl createNounFinder() throws Exception {
		NlpBuilder nlpBuilder = new NlpBuilder();

		// Every file in dictionary/person_name under the application root is fed to the builder;
		// if the directory does not exist, the finder is built with no dictionary files.
		File dir = new File(AfbApplication.getInstance().getRootDirectry(), "dictionary/person_name");
		if (dir.exists()) {
			for (File file : dir.listFiles()) {
				getLogger().debug("setopNounFinder:file=" + file.getPath());
				nlpBuilder.addFile(file);
			}
		}
		NlpNounFinderImpl nermNounFinder = nlpBuilder.boild();
		return nermNounFinder;
	}

	boolean dNdTaskStarted;
	/**
	 * Before any task is created, a worker session with lending timeout -1 runs updateCanceled and
	 * commits, so the cancel is stored before the tasks start.
	 */
	public void startService1() throws Exception {
		try (DtsSession dtsSessionWk = createDtsSession(this, -1)) {
			int canceledCount = XfilCrawlDAO.getInstance().updateCanceled(dtsSessionWk);
			getLogger().debug("Canceled crawl count=" + canceledCount);
			dtsSessionWk.commit();
		}

		DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		for(int i = 0; i < taskCnt; i ++) {
			XfilVideoCaptureTask task = new XfilVideoCaptureTask();
			BcLogger logger = createLogger("VideoCaptureTask");
			task.setLogger(logger);
			// Each video-capture task owns a main session and a worker session, and both get
			// lending timeout -1 like the other task sessions.
			task.dtsSessionMain = dtsSessionFactoryMain.createSession(this);
			task.dtsSessionMain.getConnection().setLendingTimeout(-1);
			task.dtsSessionWk = createDtsSession(this, -1);
			task.uriEntityDao = getUriEntityDAO();
			task.setName("Video Capture Task");
			this.videoCaptureTaskList.add(task);
		}
		
		// Tag-create tasks only need a worker session and the URI entity DAO.
		for(int i = 0; i < taskCnt; i ++) {
			XfilTagCreateTask task = new XfilTagCreateTask();
			BcLogger logger = createLogger("TagCreateTask");
			task.setLogger(logger);
			task.dtsSessionWk = createDtsSession(this, -1);
			task.uriEntityDao = getUriEntityDAO();
			task.setName("Tag Create Task");
			this.tagCreateTaskList.add(task);
		}
		startTask1();
	}
	/**
	 * Submits every listed task even when its earlier future is still running or done; a done
	 * future is only logged. Each task is then registered with TskTaskManager.
	 */
	protected void startTask1() throws Exception {
		for(int i = 0; i < this.videoCaptureTaskList.size(); i ++) {
			XfilVideoCaptureTask task = this.videoCaptureTaskList.get(i);
			if (task.future != null){
				if (task.future.isDone()) {
					getLogger().debug(task.getClass().getSimpleName() + " is done.");
				}
			}
			// Each task gets its own executor, and shutdown right after submit lets the submitted
			// task finish while the executor takes no new work.
			ExecutorService executorService = Executors.newCachedThreadPool();
			task.future = executorService.submit(task);
			executorService.shutdown();
			// Pairs the task with its future so the task manager can track it.
			TskCallableUnit callableUnit = new TskCallableUnit(task, task.future);
			TskTaskManager.getInstance().addCallableUnit(callableUnit);
		}
		
		for(int i = 0; i < this.tagCreateTaskList.size(); i ++) {
			XfilTagCreateTask task = this.tagCreateTaskList.get(i);
			if (task.future != null){
				if (task.future.isDone()) {
					getLogger().debug(task.getClass().getSimpleName() + " is done.");
				}
			}
			ExecutorService executorService = Executors.newCachedThreadPool();
			task.future = executorService.submit(task);
			executorService.shutdown();
			TskCallableUnit callableUnit = new TskCallableUnit(task, task.future);
			TskTaskManager.getInstance().addCallableUnit(callableUnit);
		}
	}

	/**
	 * サービスを開始する。
	 */
	public void startService2() throws Exception {
		// The flag is set before the tasks are built, so later calls return at once.
		if (this.dNdTaskStarted) {
			return;
		}
		this.dNdTaskStarted = true;
		for(int i = 0; i < taskCnt; i ++) {
			XfilDnDProcessingTask task = new XfilDnDProcessingTask();
			// Logger name FileCrawlTask, so this task writes to FileCrawlTask.log.
			BcLogger logger = createLogger("FileCrawlTask");
			task.setLogger(logger);
			task.dtsSessionWk = createDtsSession(this, -1);
			task.uriEntityDao = getUriEntityDAO();
			task.setName("D&D Processing Task");
			this.dnDProcessingTaskList.add(task);
		}
		// A task whose future is not yet done is skipped so it is not run twice. On the first
		// start every future is null, and these tasks are not registered with TskTaskManager,
		// unlike those in startTask1.
		for(int i = 0; i < this.dnDProcessingTaskList.size(); i ++) {
			XfilDnDProcessingTask task = this.dnDProcessingTaskList.get(i);
			if (task.future != null){
				if (task.future.isDone() == false) {
					getLogger().debug(task.getClass().getSimpleName() + " is running.");
					continue;
				}
			}
			ExecutorService executorService = Executors.newCachedThreadPool();
			task.future = executorService.submit(task);
			executorService.shutdown();
		}
	}

	/**
	 * The log file is named after the logger, for example VideoCaptureTask gives
	 * VideoCaptureTask.log in the application log directory, at INFO level.
	 */
	public BcLogger createLogger(String name) throws Exception {
		String loggerName = name;
		String fileName = loggerName + ".log";
		File logFile = new File(AfbApplication.getInstance().getLogDir(), fileName);
		BcLogger logger = BcLogUtil.createLogger(loggerName, false, BcLogConstants.LogLevel.INFO, true, logFile);
		return logger;
	}

	/**
	 * Deletes the group row first; only if at least one row went does it load the group's URI
	 * entities, remove each one's thumbnails, and then delete the entities by group id. Nothing is
	 * committed here, so the caller's session must commit. If no row was deleted, the result
	 * carries Target_object_does_not_exist.
	 */
	public BcResult deleteIndexGroup(DtsSession dtsSessionWk, XfilIndexGroup indexGroup) throws Exception {
		BcResult result = new BcResult();
		
		int cnt = XfilIndexGroupDAO.getInstance().deleteEntity(dtsSessionWk, indexGroup);
		if (cnt > 0) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			long crawlId = -1;
			List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(dtsSessionWk, XfilUriEntityDAO.Mode.id, -1, indexGroup.id, crawlId, null, null, null, -1, false);
			getLogger().info("deleteIndexGroup:URIエンティティ数=" + uriEntityList.size());
			for(int i = 0; i < uriEntityList.size(); i ++) {
				XfilUriEntity uriEntity = uriEntityList.get(i);
				// Thumbnail deletion is wrapped per entity, so one failure does not stop the
				// others or the entity delete.
				try {
					XfilUtil.deleteTthumbnails(uriEntity);
				} catch (Exception e) {
					getLogger().equals(e);
				}
			}
			int deleteCnt = uriEntityDAO.deleteByIndexGroupId(dtsSessionWk, indexGroup.id);
			getLogger().info("deleteCnt=" + deleteCnt);
			
			return result;
		}
		
		result.addError(BcWords.getInstance().Target_object_does_not_exist);
		
		return result;
	}
	
	/**
	 * Deletes the crawler and returns an empty result whatever the delete affected; there is no
	 * commit here.
	 */
	public BcResult deleteCrawler(DtsSession dtsSessionWk, long indexGroupId, XfilCrawler crawler) throws Exception {
		BcResult result = new BcResult();
		
		XfilCrawlerDAO.getInstance().deleteEntity(dtsSessionWk, crawler);
		return result;
	}
	
	/**
	 * Recounts from the crawl's entities into the crawl object, which is not saved here.
	 */
	public void setSummary(DtsSession dtsSession, XfilCrawl crawl) throws Exception {
		XfilUriEntityDAO uriEntitydao = XfilServerUtil.getInstance().getUriEntityDAO();
		List<XfilUriEntity> uriEntityList = uriEntitydao.getList(dtsSession, XfilUriEntityDAO.Mode.id, -1, -1, crawl.id, null, null, null, -1, false);
		// Counters are reset first so that repeated calls do not add up.
		crawl.directoryCount = 0;
		crawl.fileCount = 0;
		crawl.missingCount = 0;
		// Every type other than directory counts as a file, and missing is counted apart from
		// type. For example, one directory and two files, one with missingTimestamp set, give
		// directoryCount 1, fileCount 2 and missingCount 1.
		for(int i = 0; i < uriEntityList.size(); i ++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			if (uriEntity.entityType.shortValue() == XfilConstants.FileType.directory.id) {
				crawl.directoryCount ++;
			} else {
				crawl.fileCount ++;
			}
			if (uriEntity.missingTimestamp != null) {
				crawl.missingCount ++;
			}
		}
		getLogger().debug("crawl.id=" + crawl.id + " directoryCount=" + crawl.directoryCount + " fileCount=" + crawl.fileCount + " missingCount=" + crawl.missingCount);
	}
	
	/**
	 * Same as createDtsSession(owner) but also sets the connection lending timeout; the callers in
	 * this class pass -1.
	 */
	public synchronized DtsSession createDtsSession(Object owner, long lendingTimeout) throws Exception {
		DtsSession dtsSessionWk = createDtsSession(owner);
		dtsSessionWk.getConnection().setLendingTimeout(lendingTimeout);
		return dtsSessionWk;
	}
	
	/**
	 * synchronized, so only one thread runs the first-time factory build and later callers see the
	 * stored factory.
	 */
	public synchronized DtsSession createDtsSession(Object owner) throws Exception {
		DtsSession dtsSessionWk = null;
		if (dtsSessionFactoryWk == null) {
			DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
			// The temporary main session is closed by try-with-resources, but the worker session
			// it helped create stays open and is returned.
			try (DtsSession dtsSessionMain = dtsSessionFactoryMain.createSession(dtsSessionFactoryMain); ) {
				dtsSessionWk = createDtsSession_L2(dtsSessionMain, owner);
			}
		} else {
			dtsSessionWk = dtsSessionFactoryWk.createSession(owner);
		}
		return dtsSessionWk;
	}
	
	/**
	 * Gets worker factory 1 from XdtsSessionFactoryManager, copies the main factory's mmdFieldMap
	 * and wordManager into it, stores it, and then brings the worker schema up to version 6 before
	 * returning a session.
	 */
	protected synchronized DtsSession createDtsSession_L2(DtsSession dtsSessionMain, Object owner) throws Exception {
		DtsSessionFactory dtsSessionFactoryMain = dtsSessionMain.getSessionFactory();
		DtsSessionFactory dtsSessionFactoryWk2 = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSessionMain, 1, true);
		dtsSessionFactoryWk2.mmdFieldMap = dtsSessionFactoryMain.mmdFieldMap;
		dtsSessionFactoryWk2.wordManager = dtsSessionFactoryMain.wordManager;
		dtsSessionFactoryWk = dtsSessionFactoryWk2;
		DtsSession dtsSessionWk = dtsSessionFactoryWk.createSession(owner);
		SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
		// With no sequence table, the basic tables are created and version 3 is recorded and
		// committed.
		if (sqlContextWk.existTable(dtsSessionWk.getConnection(), OrmSequenceDAO.getInstance().getTableName()) == false) {
			XsysBasicTableCreator basicTableCreator = new XsysBasicTableCreator();
			basicTableCreator.update(dtsSessionWk, 1);
			
			ScfSchemaVersion schemaVersion = new ScfSchemaVersion();
			schemaVersion.versionId = 3;
			schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
			schemaVersion.updateEndTimestamp = schemaVersion.updateStartTimestamp;
			ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);
			dtsSessionWk.commit();
		}
		ScfSchemaVersion schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSessionWk);
		// With no version row, version 4 is recorded and the two statements below run, all in one
		// commit.
		if (schemaVersion == null) {
			getLogger().debug("schemaVersion is null.");
			schemaVersion = new ScfSchemaVersion();
			schemaVersion.versionId = 4;
			schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
			schemaVersion.updateEndTimestamp = schemaVersion.updateStartTimestamp;
			ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);
			String query = "ALTER TABLE frwk_sequence_number ALTER COLUMN sequence_name VARCHAR(255)";
			getLogger().debug("query=" + query);
			int cnt = SqlUtil.executeUpdate(dtsSessionWk.getConnection(), query);
			query = "CREATE TABLE xfil____________________ (dumy VARCHAR(1))";
			cnt = SqlUtil.executeUpdate(dtsSessionWk.getConnection(), query);
			dtsSessionWk.commit();
		} else {
			getLogger().debug("#1:" + "schemaVersion=" + schemaVersion.versionId);
		}
		// Each pass raises the version by one, runs the updater for that version, saves the timing
		// and commits, so finished steps stay stored if a later one fails. For example, if
		// getLatest returns 3, the updater runs for 4, 5 and 6.
		while (schemaVersion.versionId < 6) {
			schemaVersion.versionId ++;
			getLogger().debug("#2:" + "schemaVersion=" + schemaVersion.versionId);
			schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
			XsysDatasourceUpdater datasourceUpdater = new XsysDatasourceUpdater();
			datasourceUpdater.update(dtsSessionWk, schemaVersion.versionId, false);
			schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
			ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);
			dtsSessionWk.commit();
		}
		return dtsSessionWk;
	}

	/**
	 * DAO for the xfil_entity table, fetched from getInstance on each call.
	 */
	public XfilUriEntityDAO getUriEntityDAO() {
		XfilUriEntityDAO uriEntitydao = XfilUriEntityDAO.getInstance(XfilConstants.TableName.xfil_entity.name());
		return uriEntitydao;
	}

	/**
	 * Collects every error rather than stopping at the first. Interval and capturingCountMax must
	 * be above 0, and the margins at least 0. For example, interval 0 with headMargin -1 gives two
	 * errors.
	 */
	public BcResult validateCapturingCondition(XfilVideoCaptureParameter videoCaptureParam) throws Exception {
		BcResult result = new BcResult();
		if (videoCaptureParam.interval <= 0) {
			result.addError("キャプチャ間隔が正しくありません。");
		}
		if (videoCaptureParam.headMargin < 0) {
			result.addError("先頭マージンが正しくありません。");
		}
		if (videoCaptureParam.tailMargin < 0) {
			result.addError("末尾マージンが正しくありません。");
		}
		if (videoCaptureParam.capturingCountMax <= 0) {
			result.addError("最大キャプチャ数が正しくありません。");
		}
		return result;
	}

	/**
	 * 動画キャプチャ条件をチェックする。<BR>
	 * 
	 * @param dtsSessionMain
	 * @throws Exception
	 */
	public BcResult validateCapturingCondition(DtsSession dtsSessionMain) throws Exception {
		// Checks FFprobe and then FFmpeg in the same way: an empty property gives a "not set"
		// error, while a file that does not exist, a failed version check or an exception gives a
		// "path is wrong" error.
		BcResult result = new BcResult();
		ScfAbstractIntPropertyDAO propertyDAO2 = ZScfPropertyDAOManager.getInstance().getDao(XdtsConstants.TableName.xdts_property.name());
		String value = propertyDAO2.getValue(dtsSessionMain, XdtsConstants.Property.ffprobeFilePath.id);
		if (BcStringUtil.isEmpty(value) == false) {
			try {
				// The stored value is resolved through toReal and converted to an OS path before
				// the existence check.
				String filePath = AfbApplication.getInstance().toReal(value);
				filePath = BcFileUtil.toOsPath(filePath);
				File file = new File(filePath);
				if (file.exists()) {
					// The static path is set before checkVersion runs, so it stays changed even
					// when the check fails, and later FfprobeUtil calls use it.
					FfprobeUtil.ffprobePath = filePath;
					int ret = FfprobeUtil.checkVersion();
					if (ret != AfbConstants.ExitCode.OK.code) {
						result.addError("FFprobe のパスが正しくありません。");
					}
				} else {
					result.addError("FFprobe のパスが正しくありません。");
				}
			} catch (Exception ex) {
				getLogger().error(ex);
				result.addError("FFprobe のパスが正しくありません。");
			}
		} else {
			result.addError("FFprobe のパスが未設定です。");
		}
		
		propertyDAO2 = ZScfPropertyDAOManager.getInstance().getDao(XdtsConstants.TableName.xdts_property.name());
		value = propertyDAO2.getValue(dtsSessionMain, XdtsConstants.Property.ffmpegFilePath.id);
		if (BcStringUtil.isEmpty(value) == false) {
			try {
				String filePath = AfbApplication.getInstance().toReal(value);
				filePath = BcFileUtil.toOsPath(filePath);
				File file = new File(filePath);
				if (file.exists()) {
					// The static FFmpeg path is likewise set before the version check.
					FfmpegUtil.ffmpegPath = filePath;
					int ret = FfmpegUtil.checkVersion();
					if (ret != AfbConstants.ExitCode.OK.code) {
						result.addError("FFmpeg のパスが正しくありません。");
					}
				} else {
					result.addError("FFmpeg のパスが正しくありません。");
				}
			} catch (Exception ex) {
				getLogger().error(ex);
				result.addError("FFmpeg のパスが正しくありません。");
			}
		} else {
			result.addError("FFmpeg のパスが未設定です。");
		}
		
		return result;
	}

	/**
	 * Looks up entities by group, directory and name and takes the first. If that one has no
	 * missingTimestamp, it stamps the current time, saves it without committing and returns it. It
	 * returns null when nothing matches or when the entity is already marked.
	 */
	public XfilUriEntity fileNotExists(DtsSession dtsSessionWk, XfilUriEntityDAO uriEntityDao, XfilUriEntity uriEntity1) throws Exception {
		List<XfilUriEntity> uriEntityList;
		XfilUriEntity uriEntity2;
		uriEntityList = uriEntityDao.getListByPath(dtsSessionWk, uriEntity1.indexGroupId, uriEntity1.directory, uriEntity1.name, false);
		if (BcCollectionUtil.isEmpty(uriEntityList) == false) {
			uriEntity2 = BcCollectionUtil.getFirst(uriEntityList);
			if (uriEntity2.missingTimestamp == null) {
				uriEntity2.missingTimestamp = BcTimeUtil.createCalendar();
				uriEntityDao.putEntity(dtsSessionWk, uriEntity2);
				return uriEntity2;
			}
		}
		return null;
	}

	/**
	 * ファイルエンティティの元ファイルの存在チェックする。存在しない場合、falseを戻す。
	 * @param uriEntity ファイルエンティティ
	 * @return true = ファイル存在する。
	 * @throws Exception
	 */
	public boolean checkFileExists(XfilUriEntity uriEntity) throws Exception {
		// Files.exists gives false both for a file that is absent and for one whose existence
		// cannot be determined, and either case is treated as missing.
		File file = XfilUtil.toFile(uriEntity);
		boolean fileExists = Files.exists(file.toPath());
		if (fileExists == false) {
			getLogger().info("File missing. path=" + file.getPath());
			// An existing timestamp is kept, so the first time the file was found missing is
			// preserved; the entity is changed only in memory, and the caller must save it.
			if (uriEntity.missingTimestamp == null) {
				uriEntity.missingTimestamp = BcTimeUtil.createCalendar();
			}
		}
		return fileExists;
	}
}
