package ext.module.xsod.common;

import ext.base.log.BcLogUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Calendar;
import java.util.List;

/**
 * 画像ディレクトリのファイルを URI エンティティのリストに集めます(XsodUtil.getUriEntityList)。
 */
public class FileVisitor1 extends SimpleFileVisitor<Path> {

	private final List<XfilUriEntity> uriEntityList;

	public FileVisitor1(List<XfilUriEntity> uriEntityList) {
		this.uriEntityList = uriEntityList;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		if (attrs.isRegularFile()) {
			XfilUriEntity uriEntity = new XfilUriEntity();
			uriEntity.directory = file.getParent().toString();
			uriEntity.name = file.getFileName().toString();
			int dotIndex = uriEntity.name.lastIndexOf('.');
			uriEntity.extention = dotIndex < 0 ? null : uriEntity.name.substring(dotIndex + 1);
			uriEntity.size = attrs.size();
			uriEntity.lastModifiedDatetime = Calendar.getInstance();
			uriEntity.lastModifiedDatetime.setTimeInMillis(attrs.lastModifiedTime().toMillis());
			uriEntity.entityType = 2; // ファイル
			uriEntityList.add(uriEntity);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException ex) throws IOException {
		// ディレクトリが無い場合などは空のまま続行
		BcLogUtil.warning("visitFileFailed:file=" + file + " " + ex);
		return FileVisitResult.CONTINUE;
	}
}
