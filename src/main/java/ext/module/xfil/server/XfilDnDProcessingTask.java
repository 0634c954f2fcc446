package ext.module.xfil.server;

import ext.lib.datasource.DtsSession;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilFileCrawlUnit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Future;

/**
 * ドラッグ＆ドロップされたファイル・フォルダ(XfilServerUtil.crawlQueue)を順に辿って登録するタスクです。
 */
public class XfilDnDProcessingTask extends TskAbstractCallable {

	public Future future;
	public DtsSession dtsSessionWk;
	public XfilUriEntityDAO uriEntityDao;

	/** キューが空のときの待ち時間(ミリ秒) */
	long sleepMillis = 1000L;

	//====================================================================

	@Override
	public Object taskProcess() throws Exception {
		while (true) {
			XfilFileCrawlUnit crawlUnit = XfilServerUtil.getInstance().crawlQueue.poll();
			if (crawlUnit == null) {
				// 処理対象なし
				Thread.sleep(sleepMillis);
				continue;
			}
			try {
				process(crawlUnit);
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}

	/**
	 * 1 件(ファイルまたはフォルダ)を辿って登録します。
	 */
	protected void process(XfilFileCrawlUnit crawlUnit) throws Exception {
		Path path = XfilUtil.toFile(crawlUnit.uriEntity).toPath();
		getLogger().info("D&D:path=" + path);

		XfilFileCrawlTask.CrawlVisitor visitor = new XfilFileCrawlTask.CrawlVisitor(getLogger(), dtsSessionWk, uriEntityDao);
		visitor.overwrirte = crawlUnit.overwrirte;
		visitor.fileExtentionList = XfilFileCrawlTask.trim(crawlUnit.fileExtentionList);
		visitor.indexGroupId = crawlUnit.uriEntity.indexGroupId;
		visitor.crawl = crawlUnit.crawl;
		visitor.videoCaptureParameter = crawlUnit.videoCaptureParameter;
		visitor.note = crawlUnit.note;
		if (crawlUnit.exclusionPathList != null) {
			for (String exclusionPath : crawlUnit.exclusionPathList) {
				visitor.exclusionPathList.add(Paths.get(exclusionPath).toAbsolutePath().normalize());
			}
		}
		Files.walkFileTree(path, visitor);
	}
}
