/*
 * Runs an endless polling loop that takes URI entities due for thumbnails, captures frames for
 * each one through XfilVideoCaptureHelper, and saves the updated entity. Each entity is locked
 * through EtcLockManger while it is processed, in the same way as the tagging task. Capture
 * parameters come from the JSON that XfilVisitFile stored on the entity, or from the default
 * condition. initThumbnail and snapshotOrig are separate entry points that do not belong to the
 * loop.
 */
package ext.module.xfil.server;

import com.fasterxml.jackson.core.type.TypeReference;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogger;
import ext.lib.datasource.DtsSession;
import ext.lib.json.JacksonUtil;
import ext.lib.task.TskAbstractCallable;
import ext.libx.etc.util.EtcLockManger;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureCondition;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * サムネイルを非同期で処理するクラスです。
 * 
 */
public class XfilVideoCaptureTask extends TskAbstractCallable {

	public Future future;

	DtsSession dtsSessionMain;
	DtsSession dtsSessionWk;
	XfilUriEntityDAO uriEntityDao;
	
	boolean initThumbnail = true;
	
	XfilVideoCaptureHelper videoCaptureHelper = new XfilVideoCaptureHelper();

	//====================================================================

	@Override
	public void setLogger(BcLogger logger) {
		// The helper logs through the same logger as the task. The null check covers a call made
		// before this class's field initializers have run, for example from a superclass
		// constructor.
		super.setLogger(logger);
		if (videoCaptureHelper != null) {
			videoCaptureHelper.setLogger(logger);
		}
	}
	//====================================================================

	@Override
	public Object taskProcess() throws Exception {
		// Checked once against the main session before polling starts; anything it throws ends the
		// task.
		XfilServerUtil.getInstance().validateCapturingCondition(dtsSessionMain);
		
		// Id to leave out of the next getForThumbnail query; -1L is passed whenever nothing is to
		// be skipped.
		long exceptEntityId = -1L;
		XfilUriEntity uriEntity;
		XfilUriEntity preEntity;
		while(true) {
			uriEntity = uriEntityDao.getForThumbnail(dtsSessionWk, -1, exceptEntityId);
			if (uriEntity == null) {
				// 処理対象なし
				Thread.sleep(3000);
				exceptEntityId = -1L;
				continue;
			}
			
			//------------------------------------------------------------
			// ロックインスタンスを取得できなければ（他のプロセスが処理中）、対象をスキップする
			//------------------------------------------------------------
			preEntity = EtcLockManger.getInstance().check(uriEntity, uriEntity.id);
			// A lock held elsewhere causes that id to be excluded from the next query instead of
			// being fetched again at once.
			if (preEntity != null) {
				// 同じインスタンスに対する処理の連続を防ぐ
				exceptEntityId = preEntity.id;
			} else {

				//------------------------------------------------------------
				// メイン処理
				//------------------------------------------------------------
				try {
					// Errors are logged and the lock is released in finally, so the loop keeps
					// running.
					proc1(uriEntity);
					
				} catch (Exception e) {
					getLogger().error(e);
					
				} finally {
					//------------------------------------------------------------
					// ロックを解除する。
					//------------------------------------------------------------
					EtcLockManger.getInstance().remove(uriEntity.getClass(), uriEntity.id);
				}
				
				exceptEntityId = -1L;
			}
			
			getLogger().info(null);
		}
	}
	
	//====================================================================

	/**
	 * キャプチャパラメータを決定してキャプチャを実行し、結果を永続化します。
	 */
	public void proc1(XfilUriEntity uriEntity) throws Exception {
		XfilVideoCaptureParameter videoCaptureParameter = null;
		
		// パラメータ生成
		try {
			if (BcStringUtil.isEmpty(uriEntity.videoCaptureParameter)) {
				// ベースとなるパラメータ
				XfilVideoCaptureCondition videoCaptureCondition = XfilCaptureUtil.createVideoCaptureConditionDefault();
				videoCaptureParameter = XfilCaptureUtil.convert(videoCaptureCondition);
			} else {
				// ベースとなるパラメータ
				videoCaptureParameter = 
						JacksonUtil.getObjectMapper().readValue(
								uriEntity.videoCaptureParameter, new TypeReference<XfilVideoCaptureParameter>(){});
			}
		} catch (Exception e) {
			getLogger().error(e);
			
			// ベースとなるパラメータ
			XfilVideoCaptureCondition videoCaptureCondition = XfilCaptureUtil.createVideoCaptureConditionDefault();
			videoCaptureParameter = XfilCaptureUtil.convert(videoCaptureCondition);
		}
		
		File dir = XfilUtil.getThumbnailsDir(uriEntity.id);
		// The helper records its own errors on the entity instead of throwing them, so the save
		// below normally runs even when capture failed.
		videoCaptureHelper.proc1(uriEntity, videoCaptureParameter, dir);
		
		uriEntityDao.putEntity(dtsSessionWk, uriEntity);
		dtsSessionWk.commit();
	}
	
	
	//	====================================================================
	
	/**
	 * DB に登録された全エントリのサムネイル登録日付とエラーをクリアします。
	 */
	protected void initThumbnail() throws Exception {
		long entityId = -1L;
		long crawlId = -1L;
		// The -1L and null arguments are passed as filters for every entity id and crawl; the
		// entities returned are those the DAO lists for these arguments.
		List<XfilUriEntity> uriEntityList = 
				uriEntityDao.getList(dtsSessionWk, XfilUriEntityDAO.Mode.id, entityId, -1L, crawlId, null, null, null, -1, false);
		getLogger().info("ファイル数=" + uriEntityList.size());
		
		// サムネイル日付のクリア
		XfilUriEntity uriEntity;
		for (int i = 0; i < uriEntityList.size(); ++i) {
			uriEntity = uriEntityList.get(i);
			// Clears the capture stamp and error on every listed entity, and all of them are saved
			// with a single collection put and one commit.
			uriEntity.thumbnailTimestamp = null;
			uriEntity.error2 = null;
		}
		
		// 永続化
		getLogger().info("永続化中...");
		uriEntityDao.putEntityCollection(dtsSessionWk, uriEntityList);
		dtsSessionWk.commit();
	}
	
	public void snapshotOrig(XfilUriEntity uriEntity) throws Exception {
		XfilUtil.toFile(uriEntity);
		
		SnapshotTask snapshotTask = new SnapshotTask();
		XfilUtil.toUri(uriEntity);
		
		XfilUtil.getThumbnailsDir(uriEntity.id);
		
		ExecutorService executorService = Executors.newCachedThreadPool();
		
		Future future = executorService.submit(snapshotTask);
		// Blocks until the snapshot task finishes. A failure inside it surfaces here as an
		// ExecutionException, and thumbnailTimestamp is then left unset.
		future.get();

		uriEntity.thumbnailTimestamp = BcTimeUtil.createCalendar();
	}
}
