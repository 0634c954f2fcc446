/*
 * Decides, for one path met during a file tree walk, whether to register it as a URI entity, and
 * returns the FileVisitResult that guides the walk. Hidden paths, paths on the exclusion list,
 * ordinary directories and files with a disallowed extension are skipped. A folder named VIDEO_TS
 * is registered as its parent folder, and its subtree is skipped. An entity with the same index
 * group, directory and name is either left alone or overwritten, depending on the overwrite flag.
 * The entity is put into the session but not committed, so committing is left to the caller.
 */
package ext.module.xfil.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcInputValidator;
import ext.lib.datasource.DtsSession;
import ext.lib.json.JacksonUtil;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * ファイルのビジット処理を行うクラスです。
 * 
 */
public class XfilVisitFile extends BcLoggableObject {

	//====================================================================

	/**
	 * インスタンスを生成します。
	 */
	public XfilVisitFile() {
		// 処理なし
	}

	//====================================================================
	
	/**
	 * ファイルを URI エンティティとして登録し、次のビジット方法を返します。
	 */
	public FileVisitResult visitFile(Path path, DtsSession dtsSessionWk, XfilUriEntityDAO uriEntityDao, 
										boolean overwrirte, List<String> fileExtentionList,
										long indexGroupId,
										XfilCrawl crawl, 
										XfilVideoCaptureParameter videoCaptureParameter, 
										String note, 
										List<String> exclusionPathList) 
	throws Exception {
		getLogger().info("FileVisit:path=" + path);
		
		// Hidden paths are checked before everything else, including directories.
		if (Files.isHidden(path)) {
			// 隠しフラグがセットされている場合はスキップ
			return FileVisitResult.CONTINUE;
		}

		//------------------------------------------------------------
		// 除外パスリストに登録されていたら処理しない
		//------------------------------------------------------------
		if (!BcCollectionUtil.isEmpty(exclusionPathList)) {
			int index = exclusionPathList.indexOf(path.toString());
			getLogger().info("index=" + index);
			// Only an exact match of the path string excludes; an entry for /a/b does not match
			// /a/b/c.
			if (exclusionPathList.contains(path.toString())) {
				//------------------------------------------------------------
				// 除外
				//------------------------------------------------------------
				getLogger().info("Exclusion:path=" + path);
				return FileVisitResult.CONTINUE;
			}
		}
		
		//------------------------------------------------------------
		// ファイル情報取得
		//------------------------------------------------------------
		XfilUriEntity uriEntity = XfilUtil.toUriEntity(path, true);
		FileVisitResult fileVisitResult = FileVisitResult.CONTINUE;
		
		//------------------------------------------------------------
		// DVD（VIDEO_TSフォルダ）への対応
		//------------------------------------------------------------
		if (Files.isDirectory(path)) {
			getLogger().info("Directory:" + path.toFile().getName());
			
			// フォルダの場合はリターンして次のビジットへ
			
			// フォルダ名がVIDEO_TSの場合は、その親フォルダを登録する。
			if (!path.toFile().getName().equalsIgnoreCase("VIDEO_TS")) {
				return FileVisitResult.CONTINUE;
			}
			
			uriEntity = XfilUtil.toUriEntity(path.getParent(), true);
			// For a DVD folder, childCount is the number of entries directly inside VIDEO_TS.
			uriEntity.childCount = path.toFile().listFiles().length;
			
			// 当処理で以降の VIDEO_TS の再帰処理をスキップする
			fileVisitResult = FileVisitResult.SKIP_SUBTREE;
			
		} else {
			// -1 marks a plain file rather than a DVD folder.
			uriEntity.childCount = -1;
			
			// 拡張子チェック
			if (!XfilUtil.isAllowedFileExtention(fileExtentionList, uriEntity.extention)) {
				String msg = String.format("Extention '%s' is not allowd.", uriEntity.extention);
				getLogger().warning(msg);
				return FileVisitResult.CONTINUE;
			}
		}
		
		//------------------------------------------------------------
		// 既存チェック
		//------------------------------------------------------------
		List<XfilUriEntity> uriEntityList = uriEntityDao.getListByPath(dtsSessionWk, indexGroupId, uriEntity.directory, uriEntity.name, false);

		if (!BcCollectionUtil.isEmpty(uriEntityList)) {
			// すでに存在する場合
			XfilUriEntity existingEntity = BcCollectionUtil.getFirst(uriEntityList);
			
			String msg = BcInputValidator.getInstance().$_exists(BcStringUtil.singleQuotation(uriEntity.name));
			getLogger().info(msg);
			// Without overwrite, the existing entry is left as it is and nothing is saved.
			if (!overwrirte) {
				// 上書きしない
				return FileVisitResult.CONTINUE;
			}
			// idをセットして上書きする
			uriEntity.id = existingEntity.id;

			// エントリ追加日と更新日について、既存情報を使用する。
			uriEntity.addTimestamp = existingEntity.addTimestamp;
			uriEntity.updateTimestamp = existingEntity.updateTimestamp;
		}
		uriEntity.indexGroupId = indexGroupId;
		uriEntity.crawlId = crawl.id;
		
		// 動画キャプチャパラメータの設定
		if (videoCaptureParameter != null) {
			// Stored as JSON; XfilVideoCaptureTask.proc1 parses this string back when it captures
			// frames.
			uriEntity.videoCaptureParameter = JacksonUtil.getObjectMapper().writeValueAsString(videoCaptureParameter);
		}
		// The note is assigned even when null, so an overwrite replaces any earlier note.
		uriEntity.text01 = note;

		//------------------------------------------------------------
		// 永続化する
		//------------------------------------------------------------
		uriEntityDao.putEntity(dtsSessionWk, uriEntity);
		getLogger().info("ADD:id=" + uriEntity.id + " path=" + path.toString());
		
		return fileVisitResult;
	}
	
	
}
