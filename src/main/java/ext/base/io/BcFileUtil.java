package ext.base.io;

import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileAttribute;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * ファイル操作関連静的メソッドのクラス.
 * 
 *
 */
public final class BcFileUtil {

	public static String fileSep =null ;

	public static char[] lineSepWin = null;

	public final static BcFileSearch fileSerch;

	static {

		// Failures here are only logged, so the class still loads and fileSerch is always
		// assigned.
		try {

			fileSep = System.getProperty("file.separator") ;

			// This is always CR LF, whatever the platform.
			lineSepWin = new char[]{'\r', '\n'};

		}

		catch(Exception ex) {

			BcLogUtil.error(ex) ;
		}

		// This sits outside the try, so an exception here fails class initialization.
		fileSerch = new BcFileSearch();

	}

	private BcFileUtil() {

	}

	public static void createDirectories(Path dirPath, FileAttribute<?>... attrs) throws Exception {

		try {

			// Files.createDirectories throws FileAlreadyExistsException only when the path exists
			// but is not a directory. An existing directory passes silently.
			Files.createDirectories(dirPath, attrs);
		}

		catch(FileAlreadyExistsException ex) {

			// toRealPath can itself throw IOException while this message is being built.
			throw new IOException("ディレクトリ、またはファイル " + dirPath.toRealPath() + " は既に存在しています。");
		}

	}

	/**
	 * 存在しなければデレクトリを生成する.<br>
	 * 
	 * @param dirPath デレクトリ
	 * @param attrs 属性
	 * @throws IOException 既にファイルが存在する場合
	 * @throws Exception 例外
	 */
	public static void createDirectoriesIfNotExists(Path dirPath, FileAttribute<?>... attrs) throws Exception {

		// An existing directory is accepted as is, while an existing non-directory is rejected.
		if(Files.exists(dirPath)) {

			if(!Files.isDirectory(dirPath)) {

				throw new IOException(dirPath.toRealPath() + " は存在しますが、ディレクトリではありません。");
			}

		}

		else{

			BcFileUtil.createDirectories(dirPath, attrs);
		}

	}

	public static void mkdirs(File dir, FileAttribute<?>... attrs) throws Exception {

		Path dirPath = Paths.get(dir.getPath());

		BcFileUtil.createDirectoriesIfNotExists(dirPath, attrs);

	}

	/**
	 * 親デレクトリがなければ、生成する.<br>
	 * 
	 * @param path Path
	 * @return 親Path
	 * @throws Exception 例外
	 */
	public static Path createParentIfNotExists(Path path) throws Exception {

		Path parentPath = path.getParent();

		BcFileUtil.createDirectoriesIfNotExists(parentPath);

		return parentPath;
	}

	public static File makeParent(File file) throws Exception {

		Path path = Paths.get(file.getPath());

		Path parentPath = BcFileUtil.createParentIfNotExists(path);

		return parentPath.toFile();
	}

	/**
	 * ファイルの移動をする.<br>
	 * 
	 * @param sourcePath 元ファイル
	 * @param targetPath 先ファイル
	 * @param createParent 親を生成するか？
	 * @param copyOptions オプション
	 * @throws Exception 例外
	 */
	public static void move(Path sourcePath, Path targetPath, boolean createParent, CopyOption... copyOptions) throws Exception {

		if(createParent) {

			BcFileUtil.createParentIfNotExists(targetPath);
		}

		Files.move(sourcePath, targetPath, copyOptions);
	}

	/**
	 * ファイルの移動をする.<br>
	 * 
	 * @param sourcePath 元ファイル
	 * @param targetPath 先ファイル
	 * @param copyOptions オプション
	 * @throws Exception 例外
	 */
	public static void move(Path sourcePath, Path targetPath, CopyOption... copyOptions) throws Exception {

		// This overload always creates the target's parent.
		BcFileUtil.move(sourcePath, targetPath, true, copyOptions) ;
	}

	/**
	 * ファイルをリネームする.<br>
	 * 
	 * @param fromFile 元ファイル
	 * @param toFile 先ファイル
	 * @throws Exception 例外
	 */
	public static void rename(File fromFile, File toFile) throws Exception {

		// The parent is created before the existence check, so a rejected rename can still leave a
		// new directory behind.
		BcFileUtil.makeParent(toFile) ;

		// An existing target is rejected up front because File.renameTo's handling of an existing
		// target depends on the platform.
		if(toFile.exists()) {

			// A null Locale makes String.format apply no localization.
			Locale locale = null ;

			String msg = String.format(locale, "リネーム先のファイルが既に存在します。リネーム元=%s リネーム先=%s", fromFile.getPath(), toFile.getPath()) ;

			throw new IOException(msg) ;
		}

		// renameTo reports failure by returning false, not by throwing, so the false result is
		// turned into an exception here.
		if(!fromFile.renameTo(toFile)) {

			Locale locale = null ;

			String msg = String.format(locale, "%s を %s にリネーム出来ません。", fromFile.getPath(), toFile.getPath()) ;

			throw new IOException(msg) ;
		}

	}

	/**
	 * ファイルの削除をする.<br>
	 * 
	 * @param file ファイル
	 * @param fileFilter フィルター
	 * @return 削除したか？
	 * @throws Exception 例外
	 */
	public static boolean deleteFile(File file, FileFilter fileFilter)  throws Exception {

		boolean resValue = false;

		// A missing file gives false without any log line.
		if(!file.exists()) {

			return resValue ;
		}

		try {

			//ディレクトリの場合

			if(file.isDirectory()){

				// Children are deleted first because File.delete fails on a non-empty directory.
				// The filter is applied to every entry, directories included, so a directory the
				// filter rejects stays while its accepted children are removed.
				File files[] = file.listFiles();

				for(int i=0;i<files.length;i++){

					BcFileUtil.deleteFile(files[i], fileFilter);
				}

			}

			if(fileFilter!=null){

				if(fileFilter.accept(file)){

					// When the filter rejects the file itself, the result is false even if
					// children were deleted. The result never reflects the children.
					resValue = file.delete();
				}

			}

			else{

				resValue = file.delete();
			}

		}

		catch(Exception ex) {

			// Rethrowing skips the debug log, so only completed calls are logged.
			throw ex ;
		}

		BcLogUtil.debug("deleteFile:file=" + file.getPath() + " resValue=" + resValue);

		return resValue;
	}

	/**
	 * ファイルの削除をする.<br>
	 * 
	 * @param file ファイル
	 * @return 削除したか？
	 * @throws Exception 例外
	 */
	public static boolean deleteFile(File file) throws Exception {

		boolean result = BcFileUtil.deleteFile(file, null);

		return result;
	}

	/**
	 * 削除をする.<br>
	 * <br>
	 * ファイルが存在しなければ、何もせず、正常終了する<br>
	 * ファイルの削除が失敗すれば、例外をスローする<br>
	 * 
	 * @param file ファイル
	 * @throws Exception 例外
	 */
	public static void deleteIfExists(File file) throws Exception {

		if(!file.exists()) {

			return;
		}

		if(!BcFileUtil.deleteFile(file)) {

			// ファイルの削除失敗

			String msg = "ファイルの削除に失敗しました。" + file.getPath();

			throw new IOException(msg) ;
		}

	}

	/**
	 * ファイルの拡張子を取得する.<br>
	 * 
	 * @param fileName ファイル名
	 * @return ファイルの拡張子
	 */
	public static String getExtention(String fileName) {

		// The split is at the last dot. "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", "name."
		// gives an empty string, and a name with no dot gives null.
		int pos = fileName.lastIndexOf('.');

		if(pos>=0){

			return fileName.substring(pos + 1);
		}

		return null;
	}

	/**
	 * ファイルの拡張子を取得する.<br>
	 * 
	 * @param file ファイル
	 * @return ファイルの拡張子
	 */
	public static String getExtention(File file) {

		return BcFileUtil.getExtention(file.getName());
	}

	/**
	 * ファイル名からベース名（拡張子を外したファイル名）を取得する.<br>
	 * 
	 * @param fileName ファイル名
	 * @return ベース名
	 */
	public static String getBaseName(String fileName) {

		// The split is at the last dot. "a.tar.gz" gives "a.tar" and ".bashrc" gives an empty base
		// name. A name without a dot is returned whole.
		int pos = fileName.lastIndexOf('.');

		if(pos>=0){

			return fileName.substring(0,pos);
		}

		return fileName;
	}

	/**
	 * ファイル名からベース名（拡張子を外したファイル名）を取得する.<br>
	 * 
	 * @param file ファイル
	 * @return ファイルのベース名
	 */
	public static String getBaseName(File file) {

		return BcFileUtil.getBaseName(file.getName());
	}

	/**
	 * ベースのデレクトリに対して対象ファイルを関連化（相対パス化）する.<br>
	 * 
	 * @param dir ベースのデレクトリ
	 * @param file 対象のファイル
	 * @return 関連化したファイル
	 * @throws Exception 例外
	 */
	public static File relativize(File dir, File file) throws Exception {

		// URI.relativize returns the file's URI unchanged when dir is not a prefix, so the result
		// is then an absolute path.
		URI fru = dir.toURI().relativize(file.toURI());

		File relativFile = new File(fru.getPath());

		return relativFile;

	}

	/**
	 * パスを分離する.<br>
	 * 
	 * @param pathOrig　パス
	 * @return 文字列配列 {driveName, rest}
	 *         パスが C:\Temp なら、{C:, \Temp}
	 *         パスが //192.168.10.10/temp/abc なら、{//192.168.10.10, /temp/abc}
	 *         
	 */
	public static String[] separatePath(String pathOrig){ 

		String path = pathOrig.trim();

		// Backslashes are unified to "/" first, so the checks below see only one separator style.
		path = path.replace(BcStringUtil.BACKSLASH_STR, BcStringUtil.SLASH_STR);

		String driveName = null;

		String rest = null;

		// "//"で始まる場合
		if(path.startsWith(BcStringUtil.SLASH_STR + BcStringUtil.SLASH_STR)) {

			// The search starts at index 2, just past the leading "//", so pos is the slash that
			// ends the host part. For example, "//srv/share/x" gives pos 5, drive "\\SRV" and rest
			// "\share\x".
			int pos = path.toString().indexOf(BcStringUtil.SLASH_STR, 2);

			// With no slash after the host, both elements stay null.
			if(pos>=0) {

				driveName = path.substring(0, pos);

				// This upper-cases the whole host part, not just one letter.
				driveName = driveName.toUpperCase(); // ドライブレターを大文字にする

				rest = path.substring(pos);

				driveName = driveName.replace(BcStringUtil.SLASH_STR, BcStringUtil.BACKSLASH_STR); // "//" --> "\\"

				rest = rest.replace(BcStringUtil.SLASH_STR, BcStringUtil.BACKSLASH_STR); // "/" --> "\"

			}

		}

		// 単一の"/"で始まる場合
		else if(path.startsWith(BcStringUtil.SLASH_STR)) {

			// A path with a single leading slash has no drive, and this branch keeps its forward
			// slashes.
			rest = path ;
		}

		// それ以外
		else{

			// The first colon splits off the drive, and its case is kept. For example, "c:temp"
			// gives {"c:", "\temp"} and "C:\Temp" gives {"C:", "\Temp"}.
			int pos = path.toString().indexOf(':');

			if(pos>=0) {

				driveName = path.substring(0, pos + 1);

				rest = path.substring(pos + 1);

				// This guarantees that rest starts with a separator after the drive.
				if(!rest.startsWith(BcStringUtil.SLASH_STR)) {

					rest = BcStringUtil.SLASH_STR + rest ;
				}

			}

			else if(path.startsWith(BcStringUtil.SLASH_STR + BcStringUtil.SLASH_STR)) {

				pos = path.toString().indexOf(BcStringUtil.SLASH_STR, 2);

				BcLogUtil.debug("pos=" + pos);

				if(pos>=0) {

					driveName = path.substring(0, pos);

					rest = path.substring(pos);
				}

			}

			else {

				rest = path ;
			}

			rest = rest.replace(BcStringUtil.SLASH_STR, BcStringUtil.BACKSLASH_STR); // "/" --> "\"
		}

		rest = BcStringUtil.toNull(rest);

		String[] res = {driveName, rest} ;

		return res;
	}

	/**
	 * パスを整形する.<br>
	 * 
	 * @param path パス
	 * @return 整形したパス
	 */
	public static String reformPath(String path){ 

		String[] res = separatePath(path) ;

		return BcStringUtil.margeArray2(res) ;
	}

	/**
	 * 共通パスに変換する.<br>
	 * 
	 * @param path パス
	 * @return 共通パス（\ を / にする）
	 */
	public static String toCommonPath(String path) {

		String path2 = reformPath(path);

		path2 = path2.replace(BcStringUtil.BACKSLASH_STR, BcStringUtil.SLASH_STR); // "\" --> "/"

		return path2;
	}

	/**
	 * OS依存のパスに変換する.<br>
	 * 
	 * @param path パス
	 * @return OS依存のパス（\ または / をファイルセパレータに統一）
	 */
	public static String toOsPath(String path){

		String path2 = reformPath(path);

		// After both replacements every separator is fileSep, whichever style the input used.
		path2 = path2.replace(BcStringUtil.SLASH_STR, fileSep); // "/" --> "\" or "/"

		path2 = path2.replace(BcStringUtil.BACKSLASH_STR, fileSep); // "\" --> "\" or "/"

		return path2;
	}

	/**
	 * ベース名と拡張子とからファイル名を生成する.<br>
	 * 
	 * @param baseName ベース名
	 * @param extention 拡張子
	 * @return ファイル名
	 */
	public static String createFileName(String baseName, String extention) {

		StringBuilder sb = new StringBuilder();

		sb.append(baseName);

		if(!BcStringUtil.isEmpty(extention)) {

			sb.append(BcStringUtil.DOT_STR);

			sb.append(extention);
		}

		return sb.toString();
	}

	/**
	 * ファイル名に新しい拡張子をつける.<br>
	 * 
	 * @param fileName ファイル名
	 * @param newExtention 新しい拡張子
	 * @return 新ファイル名
	 */
	public static String replaceExtention(String fileName, String newExtention) {

		String extention = BcFileUtil.getExtention(fileName);

		// Names without an extension, or ending in a dot, come back unchanged and newExtention is
		// not added. "a.txt" with "csv" gives "a.csv".
		if(BcStringUtil.isEmpty(extention)) {

			return fileName;
		}

		String baseName = BcFileUtil.getBaseName(fileName);

		String newFileName = baseName + BcStringUtil.DOT_STR + newExtention;

		return newFileName;
	}

	/**
	 * ファイルに新しい拡張子をつける.<br>
	 * 
	 * @param file ファイルの拡張子
	 * @param extention 新拡張子
	 * @return 新しい拡張子のファイル
	 */
	public static File replaceExtention(File file, String extention) {

		String newFileName = BcFileUtil.replaceExtention(file.getName(), extention) ;

		// The new file stays in the same parent directory.
		File newFile = new File(file.getParentFile(), newFileName);

		return newFile;
	}

	/**
	 * URL配列を ファイルリストにして返す.<br>
	 * 
	 * @param urls URL配列
	 * @return ファイルリスト
	 * @throws URISyntaxException 例外
	 */
	public static List<File> toFileList(URL[] urls) throws URISyntaxException{

		List<File> fileList = new ArrayList<File>() ;

		for(URL url: urls) {

			// File(URI) accepts only absolute URIs with the file scheme and throws
			// IllegalArgumentException otherwise.
			File file = new File(url.toURI());

			fileList.add(file);
		}

		return fileList;
	}

	/**
	 * ファイルリストをURLリストに変換する.<br>
	 * 
	 * @param fileCollection ファイルリスト
	 * @return URLリスト
	 * @throws MalformedURLException 例外
	 */
	public static List<URL> toUrlList(Collection<File> fileCollection) throws MalformedURLException {

		List<URL> urlList = new ArrayList<URL>();

		for(File file: fileCollection) {

			urlList.add(file.toURI().toURL());
		}

		return urlList;
	}

	/**
	 * ファイルリストをURL配列に変換する.<br>
	 * 
	 * @param fileCollection ファイルリスト
	 * @return URL配列
	 * @throws MalformedURLException 例外
	 */
	public static URL[] toUrls(Collection<File> fileCollection) throws MalformedURLException {

		URL[] urls = toUrlList(fileCollection).toArray(new URL[fileCollection.size()]);

		return urls;
	}

	/**
	 * ファイル配列 -> URL配列に変換する.<br>
	 * 
	 * @param files ファイル配列
	 * @return URL配列
	 * @throws MalformedURLException 例外
	 */
	public static URL[] toUrls(File[] files) throws MalformedURLException {

		List<File> fileList = Arrays.asList(files);

		List<URL> urlList = toUrlList(fileList);

		URL[] urls = urlList.toArray(new URL[urlList.size()]);

		return urls;

	}

	/**
	 * ベース名を含むファイルが存在するか調べる.<br>
	 * 
	 * @param file ベース名を含むファイル
	 * @return 順次見ていき出来たファイル
	 * @throws Exception 例外
	 */
	public static File findFile(File file) throws Exception {

		// This walks up to the nearest existing ancestor. For example, "/a/b/c.txt" with only "/a"
		// present returns "/a". It returns null when no ancestor exists.
		File fileWk = file ;

		while(true) {

			if(fileWk.exists()){
				
				return fileWk;
			}

			fileWk = fileWk.getParentFile();

			if(fileWk == null) {
				
				return null;
			}

		}

	}

	/**
	 * ファイル名がデレクトリなら、
	 *   "/"で終わる文字列を返す.
	 * 
	 * ファイルなら、文字列を返す.
	 * 
	 * @param dir デレクトリ
	 * @return ファイル名
	 */
	public static String toDirectoryPath(File dir){

		StringBuilder str = new StringBuilder();

		str.append(dir.getPath());

		// A slash is added only when the directory exists on disk. Only "/" is checked, so
		// "C:\tmp" becomes "C:\tmp/".
		if(dir.isDirectory()) {

			if(!str.toString().endsWith(BcStringUtil.SLASH_STR)) {

				str.append(BcStringUtil.SLASH_STR);
			}

		}

		return str.toString();
	}

	/**
	 * デレクトリリストを取得する.<br>
	 * 
	 * @param dir デレクトリ
	 * @return デレクトリリスト
	 */
	public static List<File> getDirectoryList(File dir) {

		File[] files = dir.listFiles();

		List<File> dirList = new ArrayList<File>();

		// listFiles returns null for a non-directory or on an I/O error, and this gives an empty
		// list.
		if(files==null){
			
			return dirList;
		}

		for(int i=0;i<files.length;i++) {

			File file = files[i];

			if(file.isDirectory()){

				dirList.add(file);
			}

		}

		return dirList;
	}

	/**
	 * パスのファイルリストを取得する.<br>
	 * 
	 * @param path パス
	 * @return パスリスト
	 * @throws Exception 例外
	 */
	public static List<Path> toPathList(Path path) throws Exception {

		List<Path> pathList = new ArrayList<Path>() ;

		// For example, "/a/b" yields ["/", "/a", "/a/b"] and relative "a/b" yields ["a", "a/b"],
		// always from the root outward.
		Path wk1Path = path ;

		while(true){

			pathList.add(wk1Path) ;

			if(wk1Path.getParent()==null){

				Collections.reverse(pathList);

				return pathList ;
			}

			wk1Path = wk1Path.getParent() ;

		}

	}

	/**
	 * 頭のスラッシュをなくす.<br>
	 * 
	 * @param src 文字列
	 * @return 新文字列
	 */
	public static String deleteTopSlash(String src){

		if(BcStringUtil.isEmpty(src)){

			return src ;
		}

		if(src.startsWith(BcStringUtil.SLASH_STR)){

			return src.substring(1) ;
		}
		else {

			return src ;
		}

	}

	/**
	 * 最後の文字が"/"か？.<br>
	 * 
	 * @param src 文字列
	 * @return trueは最後の文字が"/"
	 */
	public static boolean isEndSlash(CharSequence src){

		if(BcStringUtil.isEmpty(src)){

			return false ;
		}

		char aChar = src.charAt(src.length() - 1) ;

		// Only '/' counts; a trailing backslash does not.
		if(aChar == '/'){
			return true ;
		}
		else{
			return false ;
		}

	}

	/**
	 * 最後にスラッシュ"/"をつける.<br>
	 * 
	 * @param src 文字列
	 * @return 最後に　"/"をつけた文字列
	 */
	public static String appendEndSlash(CharSequence src) {

		String res = null ;

		if(BcFileUtil.isEndSlash(src)) {

			res = src.toString() ;
		}
		else {

			res = BcStringUtil.toStringNotNull(src) + BcStringUtil.SLASH_STR ;
		}

		return res ;
	}

	/**
	 * 最後のスラッシュをなくす.<br>
	 * 
	 * @param src 　文字列
	 */
	public static void deleteEndSlash(StringBuilder src){

		if(BcFileUtil.isEndSlash(src)){

			// Only one slash is removed: "a//" becomes "a/".
			src.deleteCharAt(src.length() - 1) ;
		}

	}

	/**
	 * 最後のスラッシュをなくす.<br>
	 * 
	 * @param src 文字列
	 * @return 最後のスラッシュをなくした文字列
	 */
	public static String deleteEndSlash(String src){

		if(BcStringUtil.isEmpty(src)){

			return src ;
		}

		StringBuilder sb = new StringBuilder(src) ;

		BcFileUtil.deleteEndSlash(sb) ;

		return sb.toString() ;
	}


	/**
	 * ファイル名を"/"で終わる文字列に変換する.<br>
	 * 
	 * @param src 文字列
	 * @return "/"で終わる文字列
	 */
	public static String toDirectoryPath(CharSequence src){

		// This is purely textual: unlike the File overload, it never checks the disk.
		if(src.toString().endsWith(BcStringUtil.SLASH_STR)) {

			return src.toString() ;
		}

		else {

			return src + BcStringUtil.SLASH_STR ;
		}

	}

	/**
	 * ファイル名順でソートする.<br>
	 * 
	 * @param files ファイル配列
	 * @throws Exception 例外
	 */
	public static void sortByName(File[] files) throws Exception{

		BcFileNameComparator fileComparator = new BcFileNameComparator();

		// The caller's array is sorted in place.
		Arrays.sort(files, fileComparator);

	}

	/**
	 * ファイル名順でソートする.<br>
	 * 
	 * @param filesCollection ファイルリスト
	 * @return ファイルリスト
	 * @throws Exception 例外
	 */
	public static List sortByName(Collection<File> filesCollection) throws Exception {

		// 配列に変換

		File[] files = filesCollection.toArray(new File[0]);

		// ソート

		BcFileUtil.sortByName(files);

		// 配列をリストに変換して、返す

		return Arrays.asList(files);
	}

	/**
	 * ファイルからバイト配列を作成する.<br>
	 * 
	 * @param file ファイル
	 * @param bufSize バッファサイズ
	 * @return バイト配列
	 * @throws Exception 例外
	 */
	public static byte[] read(File file, int bufSize) throws Exception {

		byte[] bytes = null ;

		InputStream is = new BufferedInputStream(new FileInputStream(file));

		try {

			// A non-positive bufSize falls back to BcStreamUtil's default reading.
			if(bufSize > 0) {

				bytes = BcStreamUtil.read(is, bufSize);
			}

			else {

				bytes = BcStreamUtil.read(is);
			}

		}

		catch(Exception ex) {

			throw ex ;
		}

		finally {

			// The stream is closed even when reading fails.
			is.close();
		}

		return bytes;
	}

	/**
	 * ファイルからバイト配列を作成する.<br>
	 * 
	 * @param file ファイル
	 * @return バイト配列
	 * @throws Exception 例外
	 */
	public static byte[] read(File file) throws Exception {

		return BcFileUtil.read(file, -1) ;
	}

	/**
	 * ファイルからバイト配列を作成する.<br>
	 * 
	 * @param filePath ファイルパス
	 * @param bufSize バッファサイズ
	 * @return バイト配列
	 * @throws Exception 例外
	 */
	public static byte[] read(String filePath, int bufSize) throws Exception {

		return BcFileUtil.read(new File(filePath), bufSize) ;

	}

	/**
	 * ファイルから文字列を作成する.<br>
	 * 
	 * @param file ファイル
	 * @param charset キャラクタセット
	 * @return 文字列
	 * @throws Exception 例外
	 */
	public static String readAsString(File file, Charset charset) throws Exception {

		InputStream is = new BufferedInputStream(new FileInputStream(file));

		return BcStreamUtil.readAsString(is, charset);

	}

	/**
	 * ファイルから変更可能な文字列変数を作成する.<br>
	 * 
	 * @param file ファイル
	 * @param charset キャラクタセット
	 * @return 変更可能な文字列
	 * @throws Exception 例外
	 */
	public static StringBuilder readAsStringBuilder(File file, Charset charset) throws Exception {

		InputStream is = new BufferedInputStream(new FileInputStream(file));

		StringBuilder sb = new StringBuilder();

		sb.append(BcStreamUtil.readAsString(is, charset)) ;

		return sb;
	}

	/**
	 * ファイルから変更可能な文字列変数を作成する.<br>
	 * 
	 * @param file ファイル
	 * @return 変更可能な文字列変数
	 * @throws Exception 例外
	 */
	public static StringBuilder readAsStringBuilder(File file) throws Exception {

		return readAsStringBuilder(file, BcConstants.charset) ;
	}

	/**
	 * バイト配列をファイルに保存する.<br>
	 * 
	 * @param file ファイル
	 * @param bytes バイト配列
	 * @param isAppend 上書きか？追記か？
	 * @throws Exception 例外
	 */
	public static void save(File file, byte[] bytes, boolean isAppend) throws Exception {

		// With isAppend false, the file is truncated. The parent directory is not created.
		OutputStream os = new BufferedOutputStream(new FileOutputStream(file, isAppend));
		
		try {

			os.write(bytes);

			os.flush();
		}

		catch(Exception ex) {

			throw ex ;
		}

		finally {

			os.close() ;
		}

	}

	/**
	 * バイト配列をファイルに保存する.<br>
	 * 
	 * @param file ファイル
	 * @param bytes バイト配列
	 * @throws Exception 例外
	 */
	public static void save(File file, byte[] bytes) throws Exception {

		BcFileUtil.save(file, bytes, false);
	}

	/**
	 * 文字列をファイルに保存する.<br>
	 * 
	 * @param file ファイル
	 * @param str 文字列
	 * @param charset キャラクタセット
	 * @throws Exception 例外
	 */
	public static void save(File file, String str, Charset charset) throws Exception {

		// This always overwrites, never appends.
		byte[] bytes = str.getBytes(charset);

		BcFileUtil.save(file, bytes);
	}

	/**
	 * 文字列をファイルに保存する.<br>
	 * 
	 * @param file ファイル
	 * @param str 文字列
	 * @throws Exception 例外
	 */
	public static void save(File file, String str) throws Exception {

		BcFileUtil.save(file, str, BcConstants.charset);
	}

	/**
	 * ファイルのコピーをする.<br>
	 * 
	 * @param fromFile 元ファイル
	 * @param toFile 先ファイル
	 * @param streamTransmitter ストリーム転送子
	 * @param tmpFile テンポラリファイル
	 * @throws Exception 例外
	 */
	public static void copyFile(File fromFile, File toFile, BcStreamTransmitter streamTransmitter, File tmpFile) throws Exception {

		// Bytes land either directly in toFile (no temp file) or in tmpFile, which then replaces
		// toFile. With a temp file, toFile is touched only after the whole copy has been written.
		File tmpFile2 = toFile;

		if(tmpFile != null) {

			tmpFile2 = tmpFile;
		}

		// ファイルのコピー

		try(BufferedInputStream in = new BufferedInputStream(new FileInputStream(fromFile))) {

			try(FileOutputStream os = new FileOutputStream(tmpFile2)) {

				streamTransmitter.transmit(in, os);
			}

		}

		catch(Exception ex) {

			throw ex ;
		}

		// タイムスタンプの復旧
		tmpFile2.setLastModified(fromFile.lastModified());

		// コピーしたファイルの移動

		if(tmpFile != null) {

			// The move runs after the timestamp is set, so the final file keeps the source's
			// modification time. REPLACE_EXISTING lets the move overwrite an existing toFile.
			Files.move(tmpFile2.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);

		}

	}

	/**
	 * ファイルのコピーをする.<br>
	 * 
	 * @param fromFile 元ファイル
	 * @param toFile 先ファイル
	 * @param streamTransmitter ストリーム転送子
	 * @throws Exception 例外
	 */
	public static void copyFile(File fromFile, File toFile, BcStreamTransmitter streamTransmitter) throws Exception {

		// The temp file is created in toFile's own directory, so the closing move in the
		// four-argument overload never leaves that directory. The name is based on toFile's name
		// and padded by createTempFile.
		File tmpFile = BcFileUtil.createTempFile(toFile.getName(), null, toFile.getParentFile()) ; // テンポラリファイル生成

		BcFileUtil.copyFile(fromFile, toFile, streamTransmitter, tmpFile);
	}

	/**
	 * ファイルのコピーをする.<br>
	 * 
	 * @param fromFile 元ファイル
	 * @param toFile 先ファイル
	 * @param bufferSize バッファサイズ
	 * @throws Exception 例外
	 */
	public static void copyFile(File fromFile, File toFile, int bufferSize) throws Exception {

		BcStreamTransmitter streamTransmitter = new BcStreamTransmitter() ;

		// A non-positive size keeps the transmitter's default buffer.
		if(bufferSize > 0) {

			streamTransmitter.setBufferSize(bufferSize);
		}

		BcFileUtil.copyFile(fromFile, toFile, streamTransmitter) ;

	}

	/**
	 * ファイルのコピーをする.<br>
	 * 
	 * @param fromFile 元ファイル
	 * @param toFile 先ファイル
	 * @throws Exception 例外
	 */
	public static void copyFile(File fromFile, File toFile) throws Exception {

		BcFileUtil.copyFile(fromFile, toFile, -1);

	}

	/**
	 * テンポラリファイルを生成する.<br>
	 * 
	 * @param prefix ファイル名の先頭
	 * @param suffix ファイル名の拡張子
	 * @param directory テンポラリファイルを生成するデレクトリ
	 * @return テンポラリファイル
	 * @throws Exception 例外
	 */
	public static File createTempFile(String prefix, String suffix, File directory) throws Exception {

		// A null prefix is converted before its length is taken.
		prefix = BcStringUtil.toNotNull(prefix);

		// 先頭は3文字以上必要なため、不足分を埋める
		int gap = 3 - prefix.length();

		// File.createTempFile rejects a prefix shorter than three characters, so the prefix is
		// padded with '~'. For example, "ab" gives gap 1 and becomes "ab~".
		if(gap > 0) {

			prefix = prefix + BcStringUtil.fill('~', gap);
		}

		File tmpFile = File.createTempFile(prefix, suffix, directory);

		return tmpFile;
	}

	/**
	 * テンポラリファイルを生成する.<br>
	 * 
	 * @param directory テンポラリファイルを生成するデレクトリ
	 * @return デレクトリ
	 * @throws Exception 例外
	 */
	public static File createTempFile(File directory) throws Exception {

		return createTempFile("tmp_", null, directory);
	}

	/**
	 * BOMがついたファイルか調べる.<br>
	 * 
	 * @param file ファイル
	 * @return BOMがついていれば、true
	 * @throws Exception 例外
	 */
	public static boolean hasBom(File file) throws Exception {

		try (FileInputStream is = new FileInputStream(file)) {

			return BcStreamUtil.hasBom(is);
		}

	}

	/**
	 * ファイルの比較をする.<br>
	 * <br>
	 * 
	 * ここでいうファイルの比較は、ファイルに保存されているバイナリの比較をする。<br>
	 * そして同じなら-1を、違っていればそのファイルの場所を返す。<br>
	 * <br>  
	 * 使い方の例を下記に示す。注意ポイントは、以下の2点である。<br>
	 * <br>
	 * ・ストリーム処理の実装箇所<br>
	 * ・例外処理の実装箇所<br>
	 * <br>
	 * //--------------------------------	<br>
	 * <br>
	 * try {<br>
	 * <br>
	 *    long pos = BcFileUtil.fileCompare(file1, file2);<br>
	 * <br>
	 *    if(pos<0) {<br>
	 *       //同じ<br>
	 *       ...<br>
	 *    }<br>
	 *    else{<br>
	 *         //違う<br>
	 *         ...<br>
	 *    }<br>
	 * <br>
	 * }catch(Exception ex) {<br>
	 *     //例外処理 ...<br>
	 * }<br>
	 * <br>
	 * //--------------------------------<br>
	 * 
	 * @param file1 比較用のファイル1
	 * @param file2 比較用のファイル2
	 * @return -1は同じ、0以上の場合はファイルの違いがあるファイル位置
	 * @throws Exception 例外
	 */
	public static long fileCompare(File file1, File file2) throws Exception {

		BufferedInputStream is1 = null;
		BufferedInputStream is2 = null;

		// The default -1 means the files are equal.
		long pos = -1;

		try {

			is1 = new BufferedInputStream(new FileInputStream(file1));
			is2 = new BufferedInputStream(new FileInputStream(file2));

			pos = BcStreamUtil.compare(is1, is2);

		}

		catch(Exception ex) {

			throw ex ;
		}

		finally {

			// Each stream is closed in its own try, so a failure closing one never skips the
			// other. Close errors are only logged.
			if(is1 != null) {
				
				try {
					
					is1.close() ;
				}
				
				catch(Exception ex2) {
					
					BcLogUtil.error(ex2) ;
				}
				
			}

			if(is2 != null) {
				
				try {
					
					is2.close();	
				}
				
				catch(Exception ex2) {
					
					BcLogUtil.error(ex2) ;
				}
				

			}

		}

		return pos;
	}

	/**
	 * ファイル（デレクトリ）の照合を行う.<br>
	 * 
	 * @param file1 比較ファイル1
	 * @param file2 比較ファイル2
	 * @param fileFilter ファイルフィルター
	 * @param sameFileCollection 同一ファイルのリスト
	 * @param differentFileCollection 異なるファイルのリスト
	 * @throws Exception 例外
	 */
	public static void collation(
		File file1,
		File file2,
		FileFilter fileFilter,
		Collection<File> sameFileCollection,
		Collection<File> differentFileCollection
	) throws Exception {

		//デレクトリか？

		if(file1.isDirectory()) {

			File[] files = null;

			if(fileFilter != null) {

				files = file1.listFiles(fileFilter);

			}

			else {

				files = file1.listFiles();

			}

			for(int i = 0; i < files.length; i++) {

				// The counterpart is found by the same name under file2. Children come from
				// listFiles with the filter, so a directory must also pass the filter to be
				// descended.
				File file2x = new File(file2, files[i].getName()) ;

				//再帰処理

				BcFileUtil.collation(
					files[i], file2x, fileFilter, sameFileCollection, differentFileCollection
				) ;
			}

			// Directories themselves are never added to either collection.
			return;
		}

		//ファイルの場合

		//フィルターがnullでなく、不合格の場合は次のファイルへ

		if(fileFilter != null) {

			if(!fileFilter.accept(file1)) {

				//フィルター不合格

				return;
			}

		}

		// A missing counterpart counts as different.
		if(!file2.exists()) {

			BcLogUtil.info("ファイル " + file2.getPath() + " が見つかりません。");

			differentFileCollection.add(file1);

			return;
		}

		// mark is -1 when the contents are equal, otherwise the first differing byte position.
		long mark = BcFileUtil.fileCompare(file1, file2);

		if(mark < 0) {

			sameFileCollection.add(file1);
		}

		else {

			BcLogUtil.info("ファイル " + file1.getPath() + " の " + mark + "バイト目が異なります。");

			differentFileCollection.add(file1);
		}

	}

	/**
	 * 違っていたファイルだけコピーをする.<br>
	 * 
	 * @param file1 元ファイルか元デレクトリ
	 * @param file2 先ファイルか先デレクトリ
	 * @param fileFilter ファイルフィルター
	 * @throws Exception 例外
	 */
	public static void copyDifferedFile(
		File file1,
		File file2,
		FileFilter fileFilter
	) throws Exception {

		BcLogUtil.info("file1.getPath()=" + file1.getPath());

		BcLogUtil.info("file2.getPath()=" + file2.getPath());

		// 格納用リストを生成する

		List<File> sameFileList = new ArrayList<File>();

		List<File> differentFileList = new ArrayList<File>();

		// 同じファイルと違うファイルを集める

		BcFileUtil.collation(file1, file2, fileFilter, sameFileList, differentFileList);

		// 違うファイルをコピーする

		BcFileCopier fileCopier = new BcFileCopier() ;

		// Overwrite is enabled because differing files usually already exist at the target.
		fileCopier.doOverwrite = true ;

		for(int i = 0; i < differentFileList.size(); i++) {

			File tmpFile1 = differentFileList.get(i);

			// Each target path is derived from the differing file's path using file1's and file2's
			// path strings, so it mirrors the source layout under file2.
			StringBuilder tmpStr = BcStringUtil.replace(tmpFile1.getPath(), file1.getPath(), file2.getPath());

			BcLogUtil.info("tmpStr=" + tmpStr);

			// 残りを別ルートにコピーする

			fileCopier.doCopy(tmpFile1, new File(tmpStr.toString()));
		}

	}

	/**
	 * ファイルリストを取得する.<br>
	 * 
	 * @param dir デレクトリ
	 * @return ファイルリスト
	 * @throws Exception 例外
	 */
	public static List<File> getFileList(File dir) throws Exception {

		List<File> fileList = new ArrayList<File>();

		// A missing directory gives an empty list, but an existing non-directory throws.
		if(dir.exists()) {

			if(!dir.isDirectory()) {

				throw new Exception(dir.getPath() + " is not directory.");
			}

			File[] files = dir.listFiles();

			for(int i = 0; i < files.length; i++) {

				File file = files[i];

				fileList.add(file);
			}

			return fileList;

		}
		else {

			return fileList;
		}

	}

	/**
	 * ファイル出力ストリームを閉じる.<br>
	 * 
	 * @param foses ファイル出力ストリーム
	 * @return close時に発生した例外
	 */
	public static Exception[] close(FileOutputStream... foses) {

		// This array runs parallel to the input. A slot stays null for a null stream or a
		// successful close.
		Exception[] exceptions = new Exception[foses.length];

		for(int i = 0; i < foses.length; i++) {

			FileOutputStream fos = foses[i];

			if(fos == null) {

				BcLogUtil.warning("fises[" + i + "]=" + fos);

				continue;
			}

			try {

				fos.close();

			}

			catch(Exception ex) {

				BcLogUtil.error(ex);

				exceptions[i] = ex;
			}

		}

		return exceptions;
	}

	/**
	 * ファイル入力ストリームを閉じる.<br>
	 * 
	 * @param fises ファイル入力ストリーム
	 * @return close時に発生した例外
	 */
	public static Exception[] close(FileInputStream... fises) {

		Exception[] exceptions = new Exception[fises.length];

		for(int i = 0; i < fises.length; i++) {

			FileInputStream fis = fises[i];

			if(fis == null) {

				BcLogUtil.warning("fises[" + i + "]=" + fis);

				continue;
			}

			try {

				fis.close();
			}

			catch(Exception ex) {

				BcLogUtil.error(ex);

				exceptions[i] = ex;
			}

		}

		return exceptions;
	}

	/**
	 * ファイル出力ストリームを生成する.<br>
	 * 
	 * @param files ファイル
	 * @return ファイル出力ストリーム
	 * @throws Exception 例外
	 */
	public static FileOutputStream[] createFileOutputStream(File... files) throws Exception {

		FileOutputStream[] foses = new FileOutputStream[files.length];

		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < files.length; i++) {

			File file = files[i];

			try {

				// Append mode keeps existing content.
				FileOutputStream fos = new FileOutputStream(file, true);
				foses[i] = fos;
			}

			catch(Exception ex) {

				// Every file is tried and all messages are collected before anything is thrown.
				BcStringUtil.appendExceptEmpty(sb, '\n', ex.getMessage());
			}

		}

		if(!BcStringUtil.isEmpty(sb)) {

			// Streams already opened are closed before throwing, and the failed slots are null.
			close(foses);
			
			throw new IOException(sb.toString()) ;
		}

		return foses;
	}

	/**
	 * 存在しなければ例外をスローする.<br>
	 * 
	 * @param file ファイル
	 * @throws Exception 例外
	 */
	public static void notEexistsException(File file) throws Exception {

		if(!file.exists()) {

			String msg = file.getPath() + "は存在しません。";

			throw new FileNotFoundException(msg) ;
		}

	}

	/**
	 * ファイルロック失敗のメッセージを生成する.<br>
	 * 
	 * @param file ファイル
	 * @return ファイルロック失敗のメッセージ
	 */
	public static String createFileLockFailureMessage(File file) {

		String msg = "ファイルロックが取得出来ません。" + file.getPath();

		return msg;
	}

	/**
	 * ファイルロック失敗の例外を生成する.<br>
	 * 
	 * @param file ファイル
	 * @return ファイルロック失敗の例外
	 */
	public static IOException createFileLockFailureException(File file) {

		String msg = createFileLockFailureMessage(file) ;

		return new IOException(msg) ;
	}

	/**
	 * ファイル配列をリストに変換する.<br>
	 * 
	 * @param files ファイル配列
	 * @param fileList ファイルリスト（出力）
	 * @return fileList ファイルリスト
	 * @throws Exception 例外
	 */
	public static List<File> toList(File[] files, List<File> fileList) throws Exception {

		for(int i = 0; i < files.length; i++) {

			File file = files[i];

			fileList.add(file);
		}

		return fileList;
	}

	/**
	 * 配列リストに変換する.<br>
	 * 
	 * @param files ファイル配列
	 * @return 配列リスト
	 * @throws Exception 例外
	 */
	public static ArrayList<File> toArrayList(File[] files) throws Exception {

		ArrayList<File> fileList = new ArrayList<File>();

		toList(files, fileList) ;

		return fileList;
	}

	/**
	 * 指定された名前のファイルを再帰的に削除する.<br>
	 * 
	 * @param file ファイル
	 * @param targrtFileNameList 消したいファイル名配列
	 * @throws Exception 例外
	 */
	protected static void tempDelete(
			File file,
			String[] targrtFileNameList ) throws Exception {

		if (file.isDirectory()) {

			System.out.println( file.getPath() + "/" +file.getName());
			String[] fileNameList =  file.list();

			for (int i = 0; i < fileNameList.length;i++){
				BcFileUtil.tempDelete(
						new File(file.getPath()+ "/" + fileNameList[i]),
						targrtFileNameList
					);
			}

		}

		else {

			for (int i = 0;i < targrtFileNameList.length;i++) {

				// The match is exact and case-sensitive, against the name only.
				if(targrtFileNameList[i].equals(file.getName())){
					file.delete();
					System.out.println( file.getPath() + "/" +file.getName());
				}

			}

		}

	}

	/**
	 * ファイル名に指定の文字列を追加する.<br>
	 * 
	 * @param fileName ファイル名
	 * @param suffix 追加したい文字列
	 * @return fileName ファイル名に指定の文字列を追加したもの
	 */
	public static String addSuffix(String fileName, String suffix) {

		// The suffix goes between the base name and the extension.
		StringBuilder sb = new StringBuilder(getBaseName(fileName)) ;

		sb.append(suffix);

		BcStringUtil.appendCaseOfNotEmpty(sb, getExtention(fileName)) ;

		return sb.toString() ;
	}

	/**
	 * 年月日_時分秒ミリ秒の文字列を作成する.<br>
	 * 
	 * @return 年月日時分秒ミリ秒の文字列
	 */
	public static String create_yyyyMMdd_HHmmssSSS() {

		// A single Calendar feeds both parts, so the date and time come from the same instant.
		Calendar calendar = BcTimeUtil.createCalendar() ;

		String suffix = BcTimeUtil.toString(calendar, "yyyyMMdd") + "_" + BcTimeUtil.toString(calendar, "HHmmssSSS") ;

		return suffix;
	}

	/**
	 * ファイル名に日付（年月日_時分秒ミリ秒の文字列）をつける.<br>
	 * 
	 * @param fileName ファイル名
	 * @return 日付をつけたファイル名
	 */
	public static String add_yyyyMMdd_HHmmssSSS(String fileName) {

		// The leading underscore separates the timestamp from the base name.
		String suffix = "_" + BcFileUtil.create_yyyyMMdd_HHmmssSSS() ;

		fileName = BcFileUtil.addSuffix(fileName, suffix);

		return fileName ;
	}

	/**
	 * サイズと最終更新日時で同じかを判定する.<br>
	 * 
	 * @param file1 比較ファイル1
	 * @param file2 比較ファイル2
	 * @return サイズと最終更新日時が等しければ、true
	 * @throws Exception 例外
	 */
	public static boolean isSameSizeAndLastModified(File file1, File file2) throws Exception {

		boolean isSame = false;

		// Contents are not compared. File.length and lastModified return 0 for a missing file, so
		// two missing files count as the same.
		if(
			(file1.length() == file2.length()) &&
			(file1.lastModified() == file2.lastModified())
		){

			isSame = true;
		}

		return isSame;
	}

	/**
	 * ファイル又はデレクトリの情報を作成する.<br>
	 * 
	 * @param file ファイル又はデレクトリ
	 * @return ファイル又はデレクトリの情報
	 */
	public static String createInfo(File file) {

		StringBuilder sb = new StringBuilder();

		if(file == null) {

			sb.append("File is null.");

			return sb.toString();
		}

		// Directories report their entry count instead of a size.
		if(file.isDirectory()) {

			sb.append("パス=" + file.getPath());

			sb.append(BcStringUtil.lineSeparator);

			sb.append("更新日時=" + BcTimeUtil.toString(file.lastModified(), "yyyy/MM/dd HH:mm:ss.SSS"));

			sb.append(BcStringUtil.lineSeparator);

			sb.append("ファイル数=" + file.listFiles().length);

			return sb.toString();
		}

		sb.append("ディレクトリ=" + file.getParent());

		sb.append(BcStringUtil.lineSeparator);

		sb.append("名前=" + file.getName());

		sb.append(BcStringUtil.lineSeparator);

		sb.append("更新日時=" + BcTimeUtil.toString(file.lastModified(), "yyyy/MM/dd HH:mm:ss.SSS"));

		sb.append(BcStringUtil.lineSeparator);

		sb.append("サイズ=" + file.length());

		return sb.toString();
	}

	/**
	 * ファイル書き込み可能な状況か調べる.<br>
	 * <br>
	 * 
	 * @param file ファイル
	 * @throws Exception 例外
	 */
	public static void writeableCheck(File file) throws Exception{

		// A file that does not exist passes without any check of its parent.
		if(file.exists()){

			if(!file.canWrite()) {

				throw new IOException("ファイルに書き込みできません。ファイル=" + file.getPath()) ;
			}

		}

	}

}
