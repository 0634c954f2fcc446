package ext.lib.doc.util;

import ext.base.log.BcLoggableObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * ファイルに保存するブック
 * <br>
 * 書き込みモードではページを一時ディレクトリに1ページ1ファイルで書き出し、toZipFile でひとつの ZIP ファイルにまとめます。
 * 読み込みモードではその ZIP ファイル(または DcfDocumentUtil.storeBook で保存したブック)からページを読み出します。
 * ZIP のエントリは "page/000000.dcfpage" のように0開始のページ番号順で、内容は直列化した DcfPage です。
 */
public class DcfBookFile extends BcLoggableObject implements DcfPageReader, DcfPageWriter, AutoCloseable {
	private static final long serialVersionUID = 1L;

	/** ページエントリのディレクトリ */
	public static final String ENTRY_DIR = "page/";

	/** ページエントリ(ファイル)の拡張子 */
	public static final String ENTRY_SUFFIX = ".dcfpage";

	/** 書き込みモードの一時ディレクトリ */
	protected transient File writeDir;

	/** 書き込みモードのページファイル */
	protected transient List<File> pageFileList;

	/** 読み込みモードの ZIP ファイル */
	protected transient ZipFile zipFile;

	/** 読み込みモードのページエントリ */
	protected transient List<ZipEntry> entryList;

	/** 読み込みモード(直列化したブック)のブック */
	protected transient DcfBook book;

	public DcfBookFile() {
	}

	/**
	 * 書き込みモードにします。
	 * @param dir 一時ファイルを作るディレクトリ
	 */
	public void setWriteMode(File dir) throws Exception {
		close();
		dir.mkdirs();
		writeDir = Files.createTempDirectory(dir.toPath(), "dcfbook").toFile();
		pageFileList = new ArrayList<File>();
	}

	/**
	 * 読み込みモードにします。
	 * @param file toZipFile で作った ZIP ファイル、または直列化した DcfBook のファイル
	 */
	public void setReadMode(File file) throws Exception {
		close();
		if (isZip(file)) {
			zipFile = new ZipFile(file);
			List<ZipEntry> list = new ArrayList<ZipEntry>();
			for (Enumeration<? extends ZipEntry> en = zipFile.entries(); en.hasMoreElements();) {
				ZipEntry entry = en.nextElement();
				if (!entry.isDirectory() && entry.getName().startsWith(ENTRY_DIR) && entry.getName().endsWith(ENTRY_SUFFIX)) {
					list.add(entry);
				}
			}
			Collections.sort(list, (e1, e2) -> e1.getName().compareTo(e2.getName()));
			entryList = list;
		} else {
			try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
				book = (DcfBook) in.readObject();
			}
		}
	}

	protected static boolean isZip(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			byte[] head = new byte[4];
			return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
		}
	}

	@Override
	public synchronized void addPage(DcfPage dcfPage) throws Exception {
		if (pageFileList == null) {
			throw new IllegalStateException("DcfBookFile is not in write mode.");
		}
		File file = new File(writeDir, toEntryFileName(pageFileList.size()));
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			writePage(out, dcfPage);
		}
		pageFileList.add(file);
	}

	@Override
	public synchronized int getPageCount() throws Exception {
		if (pageFileList != null) {
			return pageFileList.size();
		} else if (entryList != null) {
			return entryList.size();
		} else if (book != null) {
			return book.getPageCount();
		}
		return 0;
	}

	@Override
	public synchronized DcfPage getPage(int index) throws Exception {
		if (pageFileList != null) {
			try (InputStream in = new BufferedInputStream(new FileInputStream(pageFileList.get(index)))) {
				return readPage(in);
			}
		} else if (entryList != null) {
			try (InputStream in = new BufferedInputStream(zipFile.getInputStream(entryList.get(index)))) {
				return readPage(in);
			}
		} else if (book != null) {
			return book.getPage(index);
		}
		throw new IndexOutOfBoundsException("index=" + index + ", no pages");
	}

	/**
	 * 全ページをひとつの ZIP ファイルに書き出します。
	 * @param destFile 出力先
	 */
	public synchronized void toZipFile(File destFile) throws Exception {
		File parent = destFile.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)))) {
			int pageCount = getPageCount();
			for (int i = 0; i < pageCount; i++) {
				out.putNextEntry(new ZipEntry(ENTRY_DIR + toEntryFileName(i)));
				if (pageFileList != null) {
					Files.copy(pageFileList.get(i).toPath(), out);
				} else {
					writePage(out, getPage(i));
				}
				out.closeEntry();
			}
		}
	}

	/**
	 * ファイルを閉じ、書き込みモードの一時ファイルを削除します。
	 */
	@Override
	public synchronized void close() throws Exception {
		if (zipFile != null) {
			zipFile.close();
		}
		if (pageFileList != null) {
			for (File file : pageFileList) {
				file.delete();
			}
		}
		if (writeDir != null) {
			writeDir.delete();
		}
		zipFile = null;
		entryList = null;
		pageFileList = null;
		writeDir = null;
		book = null;
	}

	protected static String toEntryFileName(int index) {
		return String.format("%06d", index) + ENTRY_SUFFIX;
	}

	protected static void writePage(OutputStream out, DcfPage dcfPage) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(dcfPage);
		oos.flush();
	}

	protected static DcfPage readPage(InputStream in) throws IOException, ClassNotFoundException {
		return (DcfPage) new ObjectInputStream(in).readObject();
	}
}
