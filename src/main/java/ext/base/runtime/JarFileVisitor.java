/*
 * File-tree visitor that walks every directory and adds each visited file accepted by
 * JarFileFilter to fileList. An entry that cannot be visited is skipped while the walk goes on.
 */
package ext.base.runtime;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

class JarFileVisitor extends SimpleFileVisitor<Path> {
	FileFilter fileFilter = new JarFileFilter();
	/**
	 * visitFile appends to this list, so it has to hold a list before the walk starts.
	 */
	List<File> fileList;

	@Override
	public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException ex) throws IOException {
		return FileVisitResult.SKIP_SUBTREE;
	}

	@Override
	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
		if (fileFilter.accept(path.toFile())) {
			fileList.add(path.toFile());
		}
		return FileVisitResult.CONTINUE;
	}

}
