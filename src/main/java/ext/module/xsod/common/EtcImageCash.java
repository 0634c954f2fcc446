/*
 * Loads images from files or URIs and makes thumbnails with AwtImageUtil.extractImage at 400 by
 * 200. For a file, the thumbnail is kept in imageMap2 under the caller's key and also written
 * under the application's temp/thumbnail directory. A later call with the same key returns the
 * copy in memory, and a new instance can read the copy on disk instead of decoding the source
 * again. getThumbnail for a URI reads imageMap2 but does not write to it.
 */
package ext.module.xsod.common;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.http.client.HtclContentLoader;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class EtcImageCash  {
	private EtcFileCash fileCash;
	private Map<Comparable, BufferedImage> imageMap1 = new HashMap<Comparable, BufferedImage>();
	private Map<Comparable, BufferedImage> imageMap2 = new HashMap<Comparable, BufferedImage>();
	private Comparable preKey;
	private int maxElement = 10;


	public EtcImageCash(){
		this.setFileCash(new EtcFileCash());
	}


	public EtcFileCash getFileCash() {
		return fileCash;
	}

	public void setFileCash(EtcFileCash fileCash) {
		this.fileCash = fileCash;
	}



	/**
	 * The key is ignored; every call decodes the file again through ImageIO and logs a warning.
	 */
	public BufferedImage getImage(Comparable key, File file) throws Exception {
		BcLogUtil.warning("getImage#1:file=" + file.getPath());
		return AwtImageUtil.loadImageByImageIO(file);
	}


	public BufferedImage getThumbnail(Comparable key, File file) throws Exception {
		BufferedImage bufferedImage = imageMap2.get(key);
		if(bufferedImage != null) return bufferedImage;
		String pathStr = AfbApplication.getInstance().toReal("${APP}temp/thumbnail");
		File thumbnailDir = new File(pathStr);
		// The disk name joins the hex hash of the absolute path with the file name. For example, a
		// path hashing to 255 with name photo.png gives ff_photo.png, so same-named files in
		// different folders get separate entries unless their hashes collide.
		File thumbnailFile = new File(thumbnailDir, Integer.toHexString(file.getAbsolutePath().hashCode()) + "_" + file.getName());
		if(thumbnailFile.exists()){
			FileInputStream is = new FileInputStream(thumbnailFile);
			// The source file's extension matches the cached file's, because the cached name ends
			// with the source name.
			bufferedImage = AwtImageUtil.loadImage(is, BcFileUtil.getExtention(file));
		}else{
			bufferedImage = getImage(key, file);
			// When the image can't be decoded, null is returned and nothing is cached or written.
			if(bufferedImage == null){
				BcLogUtil.warning("File not found. path=" + file.getPath());
				return bufferedImage;
			}
			bufferedImage = toThumbnail(bufferedImage);
			BcFileUtil.makeParent(thumbnailFile);
			try(FileOutputStream os = new FileOutputStream(thumbnailFile)){
				ImageIO.write(bufferedImage, BcFileUtil.getExtention(thumbnailFile), os);
			}
		}
		imageMap2.put(key, bufferedImage);
		return bufferedImage;
	}



	protected BufferedImage toThumbnail(Image srcImage) throws Exception {
		BufferedImage bufferedImage = AwtImageUtil.extractImage(srcImage, 400.0, 200.0);
		return bufferedImage;
	}




	HtclContentLoader contentLoader = new HtclContentLoader();
	public BufferedImage getImage(Comparable key, URI uri) throws Exception {
		
		// The whole response body is held in memory, then decoded using the extension that
		// XfilUtil derives from the URI.
		ByteArrayOutputStream baos = contentLoader.getContent(uri.toURL());
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		XfilUriEntity uriEntity = XfilUtil.toUriEntity(uri, true);
		return AwtImageUtil.loadImage(bais, uriEntity.extention);
	}


	public BufferedImage getThumbnail(Comparable key, URI uri) throws Exception {
		BufferedImage bufferedImage = imageMap2.get(key);
		if(bufferedImage != null) return bufferedImage;
		bufferedImage = getImage(key, uri);
		bufferedImage = toThumbnail(bufferedImage);
		return bufferedImage;
	}




}
