/*
 * Captures still frames from a video file with FFmpeg and, when the frames are larger than the
 * thumbnail size, writes smaller JPEG copies of them. proc1 checks that the file exists and hands
 * it to proc2. proc2 reads the movie info, adjusts the capture parameters, works out the start
 * times and calls proc2_L2, which in turn calls executeFfmpeg once for each start time. Results
 * are written only into fields of the given entity (error2, missingTimestamp, thumbnailTimestamp,
 * imageFiles, thumbnailFiles); saving the entity is left to the caller.
 */
package ext.module.xfil.server;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcProcessExecutor;
import ext.lib.awt.AwtImageUtil;
import ext.module.xfil.common.FfpegParam;
import ext.module.xfil.common.FfpegText;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.MovieInfo;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVideoCaptureParameter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * キャプチャ操作のヘルパークラスです。
 * 
 */
class XfilVideoCaptureHelper extends BcLoggableObject {

	//====================================================================

	/**
	 * インスタンスを生成します。
	 */
	public XfilVideoCaptureHelper() {
		// 処理なし
	}

	//====================================================================
	/**
	 * キャプチャ処理を実行します。
	 */
	public void proc1(XfilUriEntity uriEntity, XfilVideoCaptureParameter videoCaptureParameter, File dir) throws Exception {
		//------------------------------------------------------------
		// ファイルの存在チェック
		//------------------------------------------------------------
		File imputFile = XfilUtil.toFile(uriEntity);
		getLogger().info("imputFile=" + imputFile.getPath());
				
		// Any exception from proc2 is caught, and its message is stored in error2 so that the
		// caller can still save the entity.
		if (imputFile.exists()) {
			try {
				proc2(uriEntity, imputFile, videoCaptureParameter, dir);
			} catch (Exception e) {
				getLogger().error(e);
				uriEntity.error2 = e.getMessage();
			}
			
		} else {
			// 存在しない場合のロジック
			getLogger().warning("Not found file:" + imputFile.getPath());
			// A missing file is not an error here; it is recorded only through missingTimestamp.
			uriEntity.missingTimestamp = BcTimeUtil.createCalendar();

		}
		// Set on every path, whether capture succeeded, failed or the file was missing.
		uriEntity.thumbnailTimestamp = BcTimeUtil.createCalendar();
	}

	//====================================================================
	/**
	 * ファイルの処理を実行します。
	 */
	protected void proc2(XfilUriEntity uriEntity, File imputFile, XfilVideoCaptureParameter videoCaptureParameter, File dir) throws Exception {
		//------------------------------------------------------------
		// 必要な情報を取得しておく
		//------------------------------------------------------------
		MovieInfo movieInfo = XfilUtil.setMovieInfo(uriEntity, imputFile);
		// Reads the duration left on the entity after setMovieInfo; a zero or negative value, for
		// example 0, records "duration=0" in error2 and returns before existing thumbnails are
		// deleted.
		if (uriEntity.durationMillis <= 0L) {
			// キャプチャをスキップする。
			uriEntity.error2 = "duration=" + uriEntity.durationMillis;
			getLogger().debug("uriEntity.error1=" + uriEntity.error1);
			return;
		}
		
		//------------------------------------------------------------
		// パラメータを調整する
		//------------------------------------------------------------
		XfilVideoCaptureParameter videoCaptureParameter_adjasted = XfilCaptureUtil.adjustment(videoCaptureParameter, movieInfo);
		
		//------------------------------------------------------------
		// キャプチャ開始時間を算出する
		//------------------------------------------------------------
		List<Long> startTimeMillisList = new ArrayList<>();
		long startTimeMillis;
		for (int i = 0; i < videoCaptureParameter_adjasted.capturingCount; ++i) {
			// Start times are evenly spaced from headMargin. For example, headMargin 5000,
			// interval 10000 and capturingCount 3 give 5000, 15000 and 25000.
			startTimeMillis = (videoCaptureParameter_adjasted.headMargin + videoCaptureParameter_adjasted.interval * i);
			startTimeMillisList.add(Long.valueOf(startTimeMillis));
		}
		getLogger().debug("startTimeMillisList.size()=" + startTimeMillisList.size());
		
		//------------------------------------------------------------
		// 既存のサムネイルを削除する
		//------------------------------------------------------------
		XfilUtil.deleteTthumbnails(uriEntity);

		//------------------------------------------------------------
		// キャプチャを実行する
		//------------------------------------------------------------
		Object[] captured;
		List<File> fileList;
		// proc2_L2 returns a two-element array: the captured files at index 0 and FFmpeg's output
		// text at index 1, which is null when every run succeeded.
		captured = proc2_L2(uriEntity, imputFile, videoCaptureParameter_adjasted, startTimeMillisList, dir);
		fileList = (List<File>)((Object)captured[0]);
		// On success this sets error2 to null, clearing any message left by an earlier attempt.
		uriEntity.error2 = (String)((Object)captured[1]);
		
		//------------------------------------------------------------
		// 画像ファイルの解像度からサムネイル生成の要否を判定する
		//------------------------------------------------------------
		if (
				(videoCaptureParameter_adjasted.width > XfilConstants.thumbnailResolution.width)
				&& (videoCaptureParameter_adjasted.height > XfilConstants.thumbnailResolution.height)
			) {
			// サムネイルを生成する場合
			uriEntity.imageFiles = toFileNameCsv(fileList);
			
			//----------------------------------------------------------
			// サムネイルを生成する
			//----------------------------------------------------------
			String extention;
			List<String> fileNameList = new ArrayList<>();
			String fileName;
			for (int i = 0; i < fileList.size(); ++i) {
				
				File file = fileList.get(i);
				// Pairs the i-th captured file with the i-th start time, relying on proc2_L2
				// appending files in start-time order.
				long startTimeMillis_tmp = startTimeMillisList.get(i).longValue();
				BufferedImage image = AwtImageUtil.loadImage(file);
				
				BufferedImage thumbnailImage = AwtImageUtil.resizeImage(image, 
						XfilConstants.thumbnailResolution.width, XfilConstants.thumbnailResolution.height);
					extention = AwtImageUtil.ImageFileType.JPG.extentions[0];
					// The name is built from the thumbnail width and height rather than from the
					// capture size.
					fileName = XfilUtil.createFileName(
							startTimeMillis_tmp, 
							XfilConstants.thumbnailResolution.width, XfilConstants.thumbnailResolution.height,
							uriEntity.id, extention, imputFile.getName());
					
					File destFile = new File(dir, fileName);
					
					// Quality 1.00f is the highest JPEG quality setting.
					AwtImageUtil.outputImageJpg(thumbnailImage, destFile, 1.00f);
					
					fileNameList.add(fileName);
			}
			uriEntity.thumbnailFiles = BcCsvUtil.toCsv(fileNameList);
			
		} else {
			// サムネイルを生成しない場合
			uriEntity.thumbnailFiles = toFileNameCsv(fileList);
		}
	}

	//	====================================================================
	
	/**
	 * 開始時間ごとに FFmpeg でフレームを出力し、出力ファイルのリストとエラー出力を返します。
	 */
	protected Object[] proc2_L2(XfilUriEntity uriEntity, File imputFile, 
			XfilVideoCaptureParameter videoCaptureParameter, List<Long> startTimeMillisList, File dir) 
	throws Exception {
		List<File> resultFileList = new ArrayList<>();
		
		//------------------------------------------------------------
		// FFPEG
		//------------------------------------------------------------
		File outputFile;
		BcProcessExecutor.BcProcessResult processResult;
		Object[] ffmpegResult;
		BcProcessExecutor.BcProcessResult processResultErr = null;
		List<File> outputFiles;
		// Each start time produces one FFmpeg run. The target is created inside dir after its
		// parent folders are made and any old file of the same name is removed.
		for (int i = 0; i < startTimeMillisList.size(); ++i) {
			Long startTimeMillis = startTimeMillisList.get(i);
			String extention = AwtImageUtil.ImageFileType.JPG.extentions[0];
			String fileName = XfilUtil.createFileName(
					startTimeMillis, 
					videoCaptureParameter.width, videoCaptureParameter.height,
					uriEntity.id, extention, imputFile.getName());
			outputFile = new File(dir, fileName);
			getLogger().debug("outputFile=" + outputFile.getPath());

			BcFileUtil.makeParent(outputFile);
			BcFileUtil.deleteIfExists(outputFile);

			ffmpegResult = executeFfmpeg(uriEntity, imputFile, startTimeMillis, videoCaptureParameter, outputFile.getPath());
			processResult = (BcProcessExecutor.BcProcessResult)((Object)ffmpegResult[0]);
			// The first non-OK exit code ends the loop. Files from earlier runs are still
			// returned, and the failed run's output becomes the error text.
			if (processResult.exitValue != AfbConstants.ExitCode.OK.code) {
				processResultErr = processResult;
				break;
			}
			outputFiles = (List<File>)((Object)ffmpegResult[1]);
			// A null file list from a successful run adds nothing.
			if (outputFiles != null) {
				resultFileList.addAll(outputFiles);
			}
		}
		String err = null;
		if (processResultErr != null) {err = processResultErr.out;}
		
		Object[] result = {resultFileList, err};
		return result;
	}

	/**
	 * Returns null for a null or empty list; otherwise a CSV of bare file names without
	 * directories.
	 */
	protected String toFileNameCsv(List<File> fileList) throws Exception {
		if (BcCollectionUtil.isEmpty(fileList)) {return null;}

		List<String> fileNameList = new ArrayList<>();
		for (File file : fileList) {
			fileNameList.add(file.getName());
		}
		return BcCsvUtil.toCsv(fileNameList);
	}

	
	/**
	 * Builds the FFmpeg parameters for one frame, optionally with an elapsed-time text overlay,
	 * and returns XfilCaptureUtil's result. proc2_L2 reads that result as a process result at
	 * index 0 and a file list at index 1.
	 */
	public Object[] executeFfmpeg(
			XfilUriEntity	uriEntity, 
			File			imputFile, 
			long			startTimeMillis,
			XfilVideoCaptureParameter	videoCaptureParam, 
			String			outputPath) 
	throws Exception {
		//------------------------------------------------------------
		// オプション
		//------------------------------------------------------------
		FfpegParam ffpegParam = new FfpegParam();

		ffpegParam.inputPath = imputFile.getPath();
		ffpegParam.outputPath = outputPath;			
		ffpegParam.startTimeMillis = startTimeMillis;
		
		//------------------------------------------------------------
		// テキスト表示
		//------------------------------------------------------------
		if (videoCaptureParam.elapsedTime) {
			ffpegParam.ffpegTextList = new ArrayList<>();
			FfpegText ffpegText = new FfpegText();
			
			// Pixel gap from the frame edge. Its string forms, such as "10" or "w-tw-10", are
			// drawtext position expressions in which w and h are the frame size and tw and th are
			// the text size.
			int margin = 10;
			
			// 水平位置
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == 0) ffpegText.x = "(w-tw)/2";
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == 2) ffpegText.x = (margin) + "";
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == 4) ffpegText.x = "w-tw-" + (margin);
			
			// 垂直位置
			if (videoCaptureParam.elapsedTimeVerticalPositionId == 0) ffpegText.y = "(h-th)/2";
			else if (videoCaptureParam.elapsedTimeVerticalPositionId == 1) ffpegText.y = (margin) + "";
			else if (videoCaptureParam.elapsedTimeVerticalPositionId == 3) ffpegText.y = "h-th-" + (margin);
			
			ffpegText.fontSize = 20;
			ffpegText.fontColor = Color.WHITE;
			ffpegText.text = BcTimeUtil.toDurationString(ffpegParam.startTimeMillis);
			// drawtext treats ':' as an option separator, so a text such as "1:05" must become
			// "1\:05".
			ffpegText.text = ffpegText.text.replace(":", "\\:");	// コロンのエスケープ処理
			ffpegText.borderw = 1;
			ffpegText.borderColor = Color.BLACK;
			
			ffpegParam.ffpegTextList.add(ffpegText);
		}
				
		//------------------------------------------------------------
		// パラメータ設定
		//------------------------------------------------------------
		XfilCaptureUtil.setParam(videoCaptureParam, ffpegParam);
		
		//------------------------------------------------------------
		// FFPEG
		//------------------------------------------------------------
		return XfilCaptureUtil.executeFfmpeg(ffpegParam);
	}
	
}
