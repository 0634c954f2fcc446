package ext.module.xfil.server;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilCrawler;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * クローラを実行するタスクです。<BR>
 * 対象パス(1 行に 1 パス)を辿ってファイルを登録し、除外パスとその配下は辿りません。
 * 終了後、対象パス配下の既存エントリのうちファイルが無くなったものを所在不明にします。
 */
public class XfilFileCrawlTask extends TskAbstractCallable {

	public Future future;
	public DtsSession dtsSessionWk;
	public XfilUriEntityDAO uriEntitydao;
	public XfilCrawler crawler;
	public XfilCrawl crawl;
	public List<String> fileExtentionList;
	public XfilVideoCaptureParameter videoCaptureParameter;

	//====================================================================

	@Override
	public Object taskProcess() throws Exception {
		getLogger().info("crawl start:crawler.id=" + crawler.id + " crawl.id=" + crawl.id);
		try {
			// 処理中にする
			crawl.statusId = XfilConstants.CrawlStatus.processing.id;
			crawl.startTimestamp = BcTimeUtil.createCalendar();
			XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, crawl);
			dtsSessionWk.commit();

			List<Path> targetPathList = toPathList(crawler.targetPath);
			List<Path> exclusionPathList = toPathList(crawler.exclusionPath);

			CrawlVisitor visitor = new CrawlVisitor(getLogger(), dtsSessionWk, uriEntitydao);
			visitor.overwrirte = crawler.overwrirte;
			visitor.fileExtentionList = trim(fileExtentionList);
			visitor.indexGroupId = crawler.indexGroupId;
			visitor.crawl = crawl;
			visitor.videoCaptureParameter = videoCaptureParameter;
			visitor.exclusionPathList = exclusionPathList;
			for (Path targetPath : targetPathList) {
				if (Files.exists(targetPath) == false) {
					getLogger().warning("Target path not found:" + targetPath);
					continue;
				}
				Files.walkFileTree(targetPath, visitor);
			}

			detectMissing(targetPathList, exclusionPathList);

			XfilServerUtil.getInstance().setSummary(dtsSessionWk, crawl);
			crawl.statusId = XfilConstants.CrawlStatus.completed.id;
		} catch (Exception ex) {
			getLogger().error(ex);
			dtsSessionWk.rollback();
			crawl.statusId = XfilConstants.CrawlStatus.canceled.id;
			crawl.note = ex.toString();
		} finally {
			try {
				crawl.endTimestamp = BcTimeUtil.createCalendar();
				XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, crawl);
				dtsSessionWk.commit();
			} finally {
				dtsSessionWk.close();
			}
		}
		getLogger().info("crawl end:crawl.id=" + crawl.id + " statusId=" + crawl.statusId);
		return crawl;
	}

	/**
	 * 対象パス配下(除外パス配下を除く)のエントリで、ファイルが無くなったものを所在不明にし、このクロールに属させます。
	 */
	protected void detectMissing(List<Path> targetPathList, List<Path> exclusionPathList) throws Exception {
		List<XfilUriEntity> uriEntityList = uriEntitydao.getList(dtsSessionWk, XfilUriEntityDAO.Mode.id,
				-1L, crawler.indexGroupId, -1L, null, null, null, -1, false);
		for (XfilUriEntity uriEntity : uriEntityList) {
			if (uriEntity.schemeId != XfilConstants.Scheme.file.id) {
				continue;
			}
			Path path = XfilUtil.toFile(uriEntity).toPath().toAbsolutePath().normalize();
			if (isUnder(path, targetPathList) == false || isUnder(path, exclusionPathList)) {
				continue;
			}
			if (XfilServerUtil.getInstance().checkFileExists(uriEntity) == false) {
				uriEntity.crawlId = crawl.id;
				uriEntitydao.putEntity(dtsSessionWk, uriEntity);
				dtsSessionWk.commit();
			}
		}
	}

	//====================================================================

	/** 1 行に 1 パスのテキストをパスのリストにします(空行は無視)。 */
	static List<Path> toPathList(String lines) throws Exception {
		List<Path> pathList = new ArrayList<>();
		for (String line : BcStringUtil.lineSeparete(lines)) {
			if (BcStringUtil.isEmpty(line) || line.trim().isEmpty()) {
				continue;
			}
			pathList.add(Paths.get(line.trim()).toAbsolutePath().normalize());
		}
		return pathList;
	}

	/** パスがいずれかのパスと同じか、その配下か */
	static boolean isUnder(Path path, Collection<Path> basePathCollection) {
		if (basePathCollection == null) {
			return false;
		}
		for (Path basePath : basePathCollection) {
			if (path.startsWith(basePath)) {
				return true;
			}
		}
		return false;
	}

	/** 拡張子リストの前後の空白を除きます(空の要素は除く)。 */
	static List<String> trim(List<String> fileExtentionList) {
		List<String> list = new ArrayList<>();
		if (fileExtentionList != null) {
			for (String fileExtention : fileExtentionList) {
				if (fileExtention != null && fileExtention.trim().isEmpty() == false) {
					list.add(fileExtention.trim());
				}
			}
		}
		return list;
	}

	//====================================================================

	/**
	 * パスを辿り、XfilVisitFile でエントリを登録するビジターです(1 件ごとにコミット)。
	 * 除外パスとその配下は辿りません。失敗したパスはログに出して続けます。
	 */
	static class CrawlVisitor extends SimpleFileVisitor<Path> {

		final XfilVisitFile visitFile = new XfilVisitFile();
		final BcLogger logger;
		final DtsSession dtsSessionWk;
		final XfilUriEntityDAO uriEntityDao;
		boolean overwrirte;
		List<String> fileExtentionList;
		long indexGroupId;
		XfilCrawl crawl;
		XfilVideoCaptureParameter videoCaptureParameter;
		String note;
		List<Path> exclusionPathList = new ArrayList<>();

		CrawlVisitor(BcLogger logger, DtsSession dtsSessionWk, XfilUriEntityDAO uriEntityDao) {
			this.logger = logger;
			this.dtsSessionWk = dtsSessionWk;
			this.uriEntityDao = uriEntityDao;
			visitFile.setLogger(logger);
		}

		@Override
		public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
			if (isUnder(dir.toAbsolutePath().normalize(), exclusionPathList)) {
				logger.info("Exclusion:path=" + dir);
				return FileVisitResult.SKIP_SUBTREE;
			}
			FileVisitResult result = visit(dir);
			// VIDEO_TS は親フォルダとして登録済み(既存で上書きしない場合も配下は辿らない)
			if (dir.getFileName() != null && dir.getFileName().toString().equalsIgnoreCase("VIDEO_TS")) {
				return FileVisitResult.SKIP_SUBTREE;
			}
			return result;
		}

		@Override
		public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
			if (isUnder(file.toAbsolutePath().normalize(), exclusionPathList)) {
				logger.info("Exclusion:path=" + file);
				return FileVisitResult.CONTINUE;
			}
			return visit(file);
		}

		@Override
		public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
			logger.warning("visitFileFailed:path=" + file + " " + exc);
			return FileVisitResult.CONTINUE;
		}

		protected FileVisitResult visit(Path path) {
			try {
				// 除外パスはこのビジターで判定済み
				FileVisitResult result = visitFile.visitFile(path, dtsSessionWk, uriEntityDao, overwrirte, fileExtentionList,
						indexGroupId, crawl, videoCaptureParameter, note, null);
				dtsSessionWk.commit();
				return result;
			} catch (Exception ex) {
				logger.error(ex);
				try {
					dtsSessionWk.rollback();
				} catch (Exception ex2) {
					logger.error(ex2);
				}
				return FileVisitResult.CONTINUE;
			}
		}
	}
}
