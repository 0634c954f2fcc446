/*
 * Converts between local paths, URIs and XfilUriEntity records for a file browser, and adds
 * helpers for table column layouts, extension filtering, media probing, and thumbnail naming,
 * placement and deletion. The Path overload of toUriEntity is the core: file URIs and File
 * collections are routed into it, while http URIs are split by string arithmetic instead. toUri
 * and toUrl rebuild an address from the directory and name fields. Folder listings decode a URI,
 * list the folder and wrap each entity with its rebuilt URI. Thumbnails sit under an application
 * data folder in two numbered levels derived from the entity id, and their names join the source
 * base name with duration, frame size and id.
 */
package ext.module.xfil.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.core.BcUnicode;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.net.BcNetUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCompareUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.module.xfil.model.MovieInfo;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilUriEntityWrap;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileOwnerAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * Function: ファイラーユーティリティクラス。
 */
public final class XfilUtil {

	// サムネイル生成時のサイズ
	public int capturingWidth;
	public int capturingHeight;

	/** サムネイルファイル名定数 。 */
	public enum Placeholder {
		/** ファイル名の拡張子を除く。 */
		fileBaseName,
		/** 再生時間(ミリ秒) 。 */
		timeMillis,
		/** フレームサイズ(横x縦 ) 。 */
		frameSizew, extention,
		/** エンティティID 。 */
		entityId
	}

	/**
	 * インスタンス化禁止
	 */
	private XfilUtil() {
	}

	/**
	 * Function: スキーマIDに対応する文字列を返却する。
	 *
	 * @param schemeId
	 * @return
	 * @throws Exception
	 */
	public static String toSchemaName(int schemeId) throws Exception {

		// Only the file and http schemes map to a name; every other id ends in the exception
		// below, and toUri relies on that for its fallback branch.
		if (schemeId == XfilConstants.Scheme.file.id) {
			return "file";
		}
		if (schemeId == XfilConstants.Scheme.http.id) {
			return "http";
		}
		throw new Exception("スキーマID " + schemeId + " はサポートされていません。");
	}

	/**
	 * Function: パスの状態を表す情報文字列を作成する。
	 *
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static StringBuilder createInfo(Path path) throws Exception {

		// Builds four lines joined by the platform line separator, with no trailing separator,
		// e.g. path=..., isDirectory=true, isReadable=true, isRegularFile=false.
		StringBuilder sb = new StringBuilder();

		sb.append("path=" + path.toFile().getPath());
		sb.append(BcStringUtil.lineSeparator);
		sb.append("isDirectory=" + Files.isDirectory(path));
		sb.append(BcStringUtil.lineSeparator);
		sb.append("isReadable=" + Files.isReadable(path));
		sb.append(BcStringUtil.lineSeparator);
		sb.append("isRegularFile=" + Files.isRegularFile(path));

		return (sb);
	}

	/**
	 * Function: ファイル属性をXfilUriEntityに設定する。
	 *
	 * @param path 設定対象ファイル。
	 * @param uriEntity 設定結果。
	 * @throws Exception
	 */
	public static void setAttributes(Path path, XfilUriEntity uriEntity) throws Exception {

		// ファイル属性を読み取る
		BasicFileAttributes basicFileAttributes = Files.readAttributes(path, BasicFileAttributes.class);

		// ファイルかフォルダーの別
		if (Files.isDirectory(path)) {
			// Files.isDirectory follows symbolic links, so a link to a folder is typed as a
			// directory here.
			uriEntity.entityType = XfilConstants.FileType.directory.id;
		} else {
			uriEntity.entityType = XfilConstants.FileType.file.id;
		}

		// ファイル単位の、サイズ・時刻その他属性情報
		if (Files.isReadable(path)) {
			// Size is only written when the path is readable; otherwise the entity keeps whatever
			// size it already held.
			uriEntity.size = basicFileAttributes.size();
		}
		// readAttributes follows links by default, so these three times and the size belong to the
		// link target, while symbolicLink below reports on the link itself.
		uriEntity.creationDatetime = BcTimeUtil.toCalendar(basicFileAttributes.creationTime().toMillis());
		uriEntity.lastModifiedDatetime = BcTimeUtil.toCalendar(basicFileAttributes.lastModifiedTime().toMillis());
		uriEntity.lastAccessDatetime = BcTimeUtil.toCalendar(basicFileAttributes.lastAccessTime().toMillis());
		uriEntity.hidden = Files.isHidden(path);
		uriEntity.symbolicLink = Files.isSymbolicLink(path);
		uriEntity.executable = Files.isExecutable(path);
		uriEntity.readable = Files.isReadable(path);
		uriEntity.writable = Files.isWritable(path);

		// 所有者の名前を取得する(Windowsやlinuxで共通)
		FileOwnerAttributeView fileOwnerAttributeView = Files.getFileAttributeView(path, FileOwnerAttributeView.class);
		// The owner lookup uses the generic owner view so the same code runs on Windows and POSIX
		// systems.
		UserPrincipal userPrincipal = fileOwnerAttributeView.getOwner();
		uriEntity.owner = userPrincipal.getName();

		// POSIX permissions are read only off Windows; on Windows posixPermission is left
		// unchanged, so callers must allow for its earlier value there.
		if (BcRuntimeUtil.getOsType() != BcRuntimeUtil.OsType.Windows) {
			// **** Windows以外の場合　
			// Unix(Posix)パーミッションを取得
			Set<PosixFilePermission> posixFilePermissionSet = Files.getPosixFilePermissions(path);
			// PosixFilePermissions.toString gives the nine-character form, e.g. rw-r--r--.
			uriEntity.posixPermission = PosixFilePermissions.toString(posixFilePermissionSet);
		}
	}

	/**
	 * Function: Pathの内容をXfilUriEntityに設定する。
	 *
	 * @param path 変換対象。
	 * @param uriEntity 設定結果。
	 * @param setAttributes ファイル属性を設定する;設定しない。
	 * @throws Exception
	 */
	public static void toUriEntity(Path path, XfilUriEntity uriEntity, boolean setAttributes) throws Exception {

		// A Path always yields a file-scheme entity; http entities only come from the URI
		// overload.
		uriEntity.schemeId = XfilConstants.Scheme.file.id;

		if (path.getParent() == null) {
			// A root path such as / has no parent, so drive and directory are both null; its
			// getFileName is also null, so name stays null too.
			uriEntity.drive = null;
			uriEntity.directory = null;
		} else {
			// The directory is normalised by reformPath before the drive is split off, so drive is
			// taken from the normalised form as element 0 of separatePath.
			uriEntity.directory = BcFileUtil.reformPath(path.getParent().toString());

			String[] res = BcFileUtil.separatePath(uriEntity.directory);
			uriEntity.drive = res[0];
		}

		// Name and extension are cleared first so an entity reused for another path does not keep
		// stale values when the new path has no file name.
		uriEntity.name = null;
		uriEntity.extention = null;

		if (path.getFileName() != null) {
			uriEntity.name = path.getFileName().toString();
			// Folders never get an extension, even when their name contains a dot.
			if (Files.isDirectory(path) == false) {
				uriEntity.extention = BcFileUtil.getExtention(uriEntity.name);
			}
		}

		// ファイル属性を設定する。
		if (setAttributes) {
			// Attribute reading touches the file system and throws if the path does not exist, so
			// callers pass false when only the name parts are needed.
			XfilUtil.setAttributes(path, uriEntity);
		}
	}

	/**
	 * Function: PathからXfilUriEntityを生成する。 。
	 *
	 * @param path 変換対象。
	 * @param setAttributes ファイル属性を設定する;設定しない。
	 * @return 変換結果。
	 * @throws Exception
	 */
	public static XfilUriEntity toUriEntity(Path path, boolean setAttributes) throws Exception {

		XfilUriEntity uriEntity = new XfilUriEntity();

		XfilUtil.toUriEntity(path, uriEntity, setAttributes);

		return (uriEntity);

	}

	/**
	 * Function: URIからXfilUriEntityを生成する。
	 *
	 * @param uri 変換対象URI。
	 * @param setAttributes ファイル属性を設定する;設定しない。
	 * @throws Exception
	 */
	public static void toUriEntity(XfilUriEntity uriEntity, URI uri, boolean setAttributes) throws Exception {

		// ファイルシステムを対象とする場合
		if (BcNetUtil.isFile(uri)) {

			// File(URI) requires an absolute, hierarchical file URI; that constructor throws for
			// anything else.
			File file = new File(uri);

			XfilUtil.toUriEntity(file.toPath(), uriEntity, setAttributes);
		}
		// HTTPの場合
		else if (BcNetUtil.isHttp(uri)) {

			// Only schemeId, name, directory and extension are set for http; setAttributes is
			// ignored, and schemes other than file and http leave the entity untouched.
			uriEntity.schemeId = XfilConstants.Scheme.http.id;

			// ファイル名
			uriEntity.name = BcNetUtil.getFileName(uri);

			int fileNameLength = BcStringUtil.length(uriEntity.name);
			int pathLength = uri.toString().length();

			// The directory is the URI text minus the trailing file name; e.g. a 21-character URI
			// whose name is 5 characters keeps its first 16 characters, including the trailing
			// slash.
			uriEntity.directory = uri.toString().substring(0, pathLength - fileNameLength);

			// Removing the http prefix keeps directory in the same scheme-less form that toUrl
			// later prefixes again, so the two stay symmetric.
			uriEntity.directory = BcStringUtil.replace(uriEntity.directory, "http" + BcNetUtil.PROTOCOL_suffix, "").toString();

			// 拡張子
			uriEntity.extention = BcFileUtil.getExtention(uriEntity.name);
		}
	}

	/**
	 * Function: URIからXfilUriEntityを生成する。
	 *
	 * @param uri 変換対象URI。
	 * @param setAttributes ファイル属性を設定する;設定しない。
	 * @return 変換結果。
	 * @throws Exception
	 */
	public static XfilUriEntity toUriEntity(URI uri, boolean setAttributes) throws Exception {

		XfilUriEntity uriEntity = new XfilUriEntity();

		XfilUtil.toUriEntity(uriEntity, uri, setAttributes);

		return (uriEntity);
	}

	/**
	 * Function: XfilUriEntityからURIを生成する。
	 *
	 * @param uriEntity 変換対象。
	 * @return
	 * @throws Exception
	 */
	public static URI toUri(XfilUriEntity uriEntity) throws Exception {

		URI uri = null;

		// A file entity is rebuilt from directory plus name; appendEndSlash ensures exactly one
		// separator sits between them.
		if (uriEntity.schemeId == XfilConstants.Scheme.file.id) {

			String filePath = BcFileUtil.appendEndSlash(uriEntity.directory) + uriEntity.name;
			File file = new File(filePath);
			uri = file.toURI();

		} else if (uriEntity.schemeId == XfilConstants.Scheme.http.id) {

			// Http entities go through toUrl, which re-adds the scheme prefix removed in
			// toUriEntity.
			URL url = XfilUtil.toUrl(uriEntity);
			uri = url.toURI();

		} else {
			// With toSchemaName as shown, an id reaching this branch is neither file nor http, so
			// it throws before the URI constructor runs.
			String scheme = XfilUtil.toSchemaName(uriEntity.schemeId);
			String userInfo = null;
			String host = null;
			int port = 0;
			String path = uriEntity.directory;
			String query = null;
			String fragment = null;
			uri = new URI(scheme, userInfo, host, port, path, query, fragment);
		}

		return uri;
	}

	/**
	 * Function: URLを得る。
	 *
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public static URL toUrl(Object source) throws Exception {

		URL url = null;

		// Sources other than URL or XfilUriEntity, including null, return null.
		if (source instanceof URL) {
			url = (URL) source;
		} else if (source instanceof XfilUriEntity) {

			XfilUriEntity uriEntity = (XfilUriEntity) source;

			if (uriEntity.schemeId == XfilConstants.Scheme.http.id) {
				// This is the inverse of the http branch of toUriEntity: prefix, scheme-less
				// directory and name are concatenated unchanged.
				url = new URL("http" + BcNetUtil.PROTOCOL_suffix + uriEntity.directory + uriEntity.name);
			} else {
				// Non-http entities go through toUri; a file entity never calls back here, so
				// there is no loop between the two methods.
				url = XfilUtil.toUri(uriEntity).toURL();
			}
		}

		return (url);
	}

	/**
	 * Function: ファイルを得る。
	 *
	 * @param uriEntity
	 * @return
	 * @throws Exception
	 */
	public static File toFile(XfilUriEntity uriEntity) throws Exception {

		// File(URI) throws for an http entity, so this is only meaningful for file-scheme
		// entities.
		URI uri = XfilUtil.toUri(uriEntity);

		File file = new File(uri);

		return (file);
	}

	/**
	 * Function: ファイルのコレクションから XfilUriEntity のリストを生成する。
	 *
	 * @param fileCollection
	 * @param setAttributes
	 * @return
	 * @throws Exception
	 */
	public static List<XfilUriEntity> createUriEntityList(Collection<File> fileCollection, boolean setAttributes) throws Exception {

		List<XfilUriEntity> uriEntityList = new ArrayList<>();

		// One entity per input in iteration order; the first path that fails to convert aborts the
		// whole list with its exception.
		for (File file : fileCollection) {

			XfilUriEntity uriEntity = XfilUtil.toUriEntity(file.toPath(), setAttributes);

			uriEntityList.add(uriEntity);
		}

		return (uriEntityList);
	}

	/**
	 * Function: ファイルパスのコレクションからXfilUriEntityリストを生成する。
	 *
	 * @param filePathCollection
	 * @param setAttributes
	 * @return
	 * @throws Exception
	 */
	public static List<XfilUriEntity> createUriEntityListByPath(Collection<String> filePathCollection, boolean setAttributes) throws Exception {

		List<File> fileList = new ArrayList<>();
		for (String filePath : filePathCollection) {
			// Strings become File objects without any checks, so relative paths resolve against
			// the working directory.
			fileList.add(new File(filePath));
		}

		return XfilUtil.createUriEntityList(fileList, setAttributes);
	}

	/**
	 * Function:指定ディレクトリ直下のXfilUriEntity一覧を作成する。 。
	 *
	 * @param dirFile ディレクトリを表すFile。
	 * @return XfilUriEntity一覧
	 * @throws Exception
	 */
	public static List<XfilUriEntity> createUriEntityList(File dirFile) throws Exception {

		// フォルダー一覧
		List<File> dirList = new ArrayList<>();
		// ファイル一覧
		List<File> fileList = new ArrayList<>();

		// listFiles returns null when dirFile is not a directory or cannot be read, giving an
		// empty result rather than an error.
		File[] files = dirFile.listFiles();
		if (files != null) {

			// フォルダーとファイルを分類
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Each File is tested once here, and the order inside each group is whatever
				// listFiles returned.
				if (file.isDirectory()) {
					dirList.add(file);
				} else {
					fileList.add(file);
				}
			}
		}

		// フォルダーの列挙を全て行った後にファイルの列挙をする。　
		dirList.addAll(fileList);

		// Listings always read attributes, so each entry costs a file system query.
		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(dirList, true);

		return (uriEntityList);
	}

	/**
	 * Function: フォルダーを表すURIから、その直下のXfilUriEntity一覧を作成する。
	 *
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	public static List<XfilUriEntity> createUriEntityList(URI uri) throws Exception {

		//　フォルダー 表すURIが指定された場合は、フォルダーの直下のエントリーリストを返す

		String urlStr2 = URLDecoder.decode(uri.toString().replace("+", "%2B"), "UTF-8");
		// Literal plus signs are escaped to %2B first because URLDecoder turns a bare + into a
		// space; e.g. a+b.mp4 would otherwise become a b.mp4.
		Path path = BcNetUtil.uriToPath(urlStr2);

		File file = path.toFile();

		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(file);

		return uriEntityList;
	}

	/**
	 * Function: XfilUriEntityWrap初期化をする。　
	 *
	 * @param uri　XfilUriEntityWrap作成の元となるUri。
	 * @param setAttributes 属性設定可否。
	 * @return XfilUriEntityWrap。
	 * @throws Exception
	 */
	public static XfilUriEntityWrap createUriEntityWrap(URI uri, boolean setAttributes) throws Exception {

		BcLogUtil.debug("createUriEntityWrap:uri=" + uri);

		// The wrap keeps the caller's URI object as is rather than rebuilding it from the entity.
		XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();

		uriEntityWrap.uriEntity = XfilUtil.toUriEntity(uri, setAttributes);
		uriEntityWrap.uri = uri;
		uriEntityWrap.uriStr = uriEntityWrap.uri.toString();

		return (uriEntityWrap);
	}

	/**
	 * Function: フォルダーを表すURIから、その直下のXfilUriEntityWrap一覧を作成する。
	 *
	 * @param uri
	 * @return
	 * @throws Exception
	 */
	public static List<XfilUriEntityWrap> createUriEntityWrapList(URI uri) throws Exception {

		List<XfilUriEntityWrap> uriEntityWrapList = new ArrayList<>();

		// The listing URI is decoded inside createUriEntityList, while each child URI below is
		// rebuilt by toUri, so children come back in File.toURI encoding.
		List<XfilUriEntity> uriEntityList = XfilUtil.createUriEntityList(uri);
		BcLogUtil.debug("uriEntityList.size()=" + uriEntityList.size());

		for (XfilUriEntity uriEntity : uriEntityList) {

			XfilUriEntityWrap uriEntityWrap = new XfilUriEntityWrap();

			uriEntityWrap.uriEntity = uriEntity;
			// toUri is called for every entry, so an entity with an unsupported scheme would abort
			// the listing.
			uriEntityWrap.uri = XfilUtil.toUri(uriEntity);
			BcLogUtil.debug("uriEntityWrap.uri=" + uriEntityWrap.uri);
			uriEntityWrap.uriStr = uriEntityWrap.uri.toString();

			uriEntityWrapList.add(uriEntityWrap);
		}

		return (uriEntityWrapList);
	}

	/**
	 *
	 * Function: 名前とサイズからキーを作成する。
	 *
	 * @param uriEntity
	 * @return
	 */
	public static String createKey(XfilUriEntity uriEntity) {

		// Gives keys like a.mp4-1024; two files with the same name and size in different folders
		// share a key.
		String key = uriEntity.name + "-" + uriEntity.size;

		return (key);
	}

	/**
	 * Function: 2つのXfilUriEntityを比較する。
	 *
	 * @param uriEntity1
	 * @param uriEntity2
	 * @return 異なるフィールド名一覧。
	 * @throws Exception
	 */
	public static List<String> diff(XfilUriEntity uriEntity1, XfilUriEntity uriEntity2) throws Exception {

		List<String> diffList = new ArrayList<>();

		// Only scheme, directory, name, size and the creation and modification times are compared;
		// access time, flags, owner and permissions never appear in the result, and equal entities
		// yield an empty list.
		if (uriEntity1.schemeId != uriEntity2.schemeId) {
			diffList.add("schemeId");
		}
		if (BcStringUtil.equals(uriEntity1.directory, uriEntity2.directory) == false) {
			diffList.add("directory");
		}
		if (BcStringUtil.equals(uriEntity1.name, uriEntity2.name) == false) {
			diffList.add("name");
		}
		if (uriEntity1.size != uriEntity2.size) {
			diffList.add("size");
		}
		// Times are compared through BcTimeUtil and counted as different whenever the result is
		// not the equals value.
		if (BcTimeUtil.compare(uriEntity1.creationDatetime, uriEntity2.creationDatetime) != BcCompareUtil.Comparison.equals.value) {
			diffList.add("creationDatetime");
		}
		if (BcTimeUtil.compare(uriEntity1.lastModifiedDatetime, uriEntity2.lastModifiedDatetime) != BcCompareUtil.Comparison.equals.value) {
			diffList.add("lastModifiedDatetime");
		}
		return (diffList);
	}

	/**
	 * Function: 2つのパスのファイル情報を比較する。
	 *
	 * @param path1
	 * @param path2
	 * @return 異なるフィールド名一覧。
	 * @throws Exception
	 */
	public static List<String> diff(Path path1, Path path2) throws Exception {

		// Both paths are read with attributes, so each must exist or the call throws.
		XfilUriEntity uriEntity1 = XfilUtil.toUriEntity(path1, true);
		XfilUriEntity uriEntity2 = XfilUtil.toUriEntity(path2, true);

		return (XfilUtil.diff(uriEntity1, uriEntity2));
	}

	/**
	 * Function: ファイラーで表示されるテーブルの列定義を生成する。　
	 *
	 * @return ファイラーで表示されるテーブルの列定義。
	 * @throws Exception
	 */
	public static BcTableColumnModel createTableColumnModel_1() throws Exception {

		// Column order is the order of addColumn calls: folder, file name, size, extension, flag;
		// columnCount sets the preferred width of each one.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn;
		MmdField mmdField;

		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().folder;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 60;
			tableColumn.setMmdField(mmdField);

			// Every column here is read-only, so the table is display-only.
			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().fileName;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 30;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		// ファイルサイズ
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "サイズ";
			mmdField.dataClass = Long.class;
			mmdField.columnCount = 8;
			// Numeric columns are right-aligned so sizes line up by their digits.
			mmdField.horizonalAlignment = SwingConstants.RIGHT;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		// 拡張子
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().fileExtension.toPlain();
			mmdField.dataClass = String.class;
			mmdField.columnCount = 8;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}
		// フラグ
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "フラグ";
			// Boolean data class lets the flag column render as a check box in a Swing table.
			mmdField.dataClass = Boolean.class;
			mmdField.columnCount = 6;

			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;
			tableColumnModel.addColumn(tableColumn);
		}

		return (tableColumnModel);
	}

	/**
	 * Function: ファイラーで表示されるテーブルの列定義を生成する。　
	 *
	 * @return ファイラーで表示されるテーブルの列定義。
	 * @throws Exception
	 */
	public static BcTableColumnModel createTableColumnModel_2() throws Exception {

		// A shorter three-column layout of name, size and count, with no folder column.
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn;
		MmdField mmdField;

		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = BcWords.getInstance().fileName;
			mmdField.dataClass = String.class;
			mmdField.columnCount = 30;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		// ファイルサイズ
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "サイズ";
			mmdField.dataClass = Long.class;
			mmdField.columnCount = 8;
			mmdField.horizonalAlignment = SwingConstants.RIGHT;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		// 件数
		{
			tableColumn = new BcTableColumn();
			mmdField = new MmdField();
			mmdField.displayName = "件数";
			mmdField.dataClass = Long.class;
			// Count uses Long and right alignment like size, with a narrower width of 4.
			mmdField.columnCount = 4;
			mmdField.horizonalAlignment = SwingConstants.RIGHT;
			tableColumn.setMmdField(mmdField);

			tableColumn.isEditable = false;

			tableColumnModel.addColumn(tableColumn);
		}

		return (tableColumnModel);
	}

	/**
	 * Function: 選択されたフォルダーまたはファイルが許可された拡張子かを判定する。　
	 *
	 * @param fileExtentionCollection
	 * @param extention
	 * @return
	 * @throws Exception
	 */
	public static boolean isAllowedFileExtention(Collection<String> fileExtentionCollection, String extention) throws Exception {

		// 許可している拡張子がなければ、全てOKとなる。
		if (BcCollectionUtil.isEmpty(fileExtentionCollection)) {
			// An empty or null allow list permits everything, including entries with no extension.
			return (true);
		}

		// With a non-empty allow list, an empty extension never matches, so folders and
		// extensionless files are rejected.
		if (BcStringUtil.isEmpty(extention) == false) {

			String extention2;
			Iterator<String> ite = fileExtentionCollection.iterator();
			while (ite.hasNext()) {

				extention2 = ite.next();
				// Matching ignores case; e.g. the list [mp4] accepts MP4 and Mp4.
				if (extention2.equalsIgnoreCase(extention)) {
					return (true);
				}
			}
		}

		return (false);
	}

	/**
	 * Function: メディアファイル情報を取得するコマンド(ffprobe)の呼び出し。
	 *
	 * @param uriEntity XfilUriEntity。
	 * @param file File。
	 * @return MovieInfo
	 * @throws Exception
	 */
	public static MovieInfo setMovieInfo(XfilUriEntity uriEntity, File file) throws Exception {

		// The returned MovieInfo may be null, and callers get that same reference back.
		MovieInfo movieInfo = FfprobeUtil.getMovieInfo(file);

		if (movieInfo != null) {
			uriEntity.width = movieInfo.width;
			uriEntity.height = movieInfo.height;
			uriEntity.durationMillis = movieInfo.durationMillis;
			uriEntity.mediaInfo = movieInfo.note;
		} else {
			// A failed probe leaves -1 sentinels and the text ERROR so the entity still records
			// that probing was attempted.
			uriEntity.width = -1;
			uriEntity.height = -1;
			uriEntity.durationMillis = -1;
			uriEntity.mediaInfo = "ERROR";
		}

		return (movieInfo);
	}

	/**
	 * Function: サムネイルフォルダーの単位数と階層数、およびサムネイルファイル名の最大文字数。
	 */
	static final int fileUnit = 100;
	/**
	 * Two folder levels are used, so calcFolder produces bucket sizes of 100 and 100 squared,
	 * which is 10000.
	 */
	static final int FolderLevel = 2;
	/**
	 * MAX is the length cap for the whole thumbnail file name; the base name is cut so base plus
	 * suffix fits within it.
	 */
	static int MAX = 255;
	
	/**
	 * Function: プレースホルダー文字列を返す。
	 *
	 * @param placeholder
	 * @return
	 * @throws Exception
	 */
	public static String toPlaceholder(Placeholder placeholder) throws Exception {

		// Wraps the constant name in percent signs, e.g. entityId becomes %entityId%.
		return ("%" + placeholder.name() + "%");
	}

	/**
	 * Function: サムネイルの名前を作る。
	 *
	 * @param timeMillis サムネイル作成対象再生時間。
	 * @param width サムネイル幅。
	 * @param height サムネイル高さ。
	 * @param entityId 対象エンティティーID。
	 * @param extention 拡張子。
	 * @param fileName 元のファイル名。
	 * @return サムネイルのファイル名。
	 * @throws Exception
	 */
	public static String createFileName(long timeMillis, int width, int height, long entityId, String extention, String fileName) throws Exception {

		String HH_mm_ss = BcTimeUtil.toDurationString(timeMillis);

		// Colons are removed from the duration string so it can sit inside a file name.
		String HHmmss = HH_mm_ss.replace(BcUnicode.Unicode.COLON.string, "");

		String suffix = "_" + HHmmss + "_" + width + "x" + height + "_" + entityId + "." + extention;
		// If the colon-free duration is six characters, frame size 320x240, id 42 and extension
		// jpg give a 22-character suffix, leaving 233 for the base name; a suffix over 255 makes
		// this negative and substring then throws.
		int baseNameLengthMax = MAX - suffix.length();

		String baseName = BcFileUtil.getBaseName(fileName);
		if (baseName.length() > baseNameLengthMax) {
			// Only the base name is trimmed, so the duration, size and id part is never cut.
			baseName = baseName.substring(0, baseNameLengthMax);
		}

		return (baseName + suffix);
	}

	/**
	 * Function: サムネイルの名前を作る(プレースホルダー対応版)。
	 */
	public static String createFileName2(long timeMillis, int width, int height, long entityId, String extention, String fileName) throws Exception {

		String HH_mm_ss = BcTimeUtil.toDurationString(timeMillis);

		String HHmmss = HH_mm_ss.replace(BcUnicode.Unicode.COLON.string, "");

		String suffix = "_" + HHmmss + "_" + width + "x" + height + "_" + entityId + "." + extention;
		int baseNameLengthMax = MAX - suffix.length();

		String baseName = BcFileUtil.getBaseName(fileName);
		if (baseName.length() > baseNameLengthMax) {
			baseName = baseName.substring(0, baseNameLengthMax);
		}

		// Placeholders are replaced after truncation, so a token cut short by the length limit
		// stays in the name as partial text.
		baseName = baseName.replace(toPlaceholder(Placeholder.fileBaseName), baseName);
		baseName = baseName.replace(toPlaceholder(Placeholder.timeMillis), HHmmss);
		baseName = baseName.replace(toPlaceholder(Placeholder.frameSizew), width + "x" + height);
		// The extension placeholder gains a leading dot, and the suffix still adds the extension
		// again at the end.
		baseName = baseName.replace(toPlaceholder(Placeholder.extention), "." + extention);
		baseName = baseName.replace(toPlaceholder(Placeholder.entityId), Long.toString(entityId));

		return (baseName + suffix);
	}

	/**
	 * Resolves a thumbnails folder under the application's data directory through
	 * AfbApplication.toReal; the folder is not created here.
	 */
	public static File getTthumbnailsBaseDir() throws Exception {

		File dir = new File(AfbApplication.getInstance().toReal("${APP}data/thumbnails/"));

		return (dir);
	}

	/**
	 * Function: サムネイルを記憶するディレクトリを返す。　
	 *
	 * @param entityId　対象エンティティーID。
	 * @return サムネイル記憶ディレクトリ。
	 * @throws Exception
	 */
	public static File getThumbnailsDir(long entityId) throws Exception {

		// フォルダー単位数と階層数からフォルダー名称を生成する
		long[] res = XfilUtil.calcFolder(fileUnit, FolderLevel, entityId);

		File baseDir = getTthumbnailsBaseDir();
		File dir = null;

		for (int i = 0; i < res.length; i++) {
			// calcFolder returns the finest level first, so the array is walked backwards to nest
			// the coarse folder outside the fine one; e.g. entityId 250 gives [201, 1] and the
			// path base/1/201.
			long num = res[res.length - i - 1];
			String numStr = Long.toString(num);
			// Only a path is built; no folders are created or checked.
			dir = new File(baseDir, numStr);

			baseDir = dir;
		}
		return (dir);
	}

	/**
	 * Function: 階層ごとのフォルダー名称を算出する。
	 *
	 * @param unit
	 * @param level
	 * @param entityId 対象エンティティーID。
	 * @return フォルダー名称配列。
	 * @throws Exception
	 */
	public static long[] calcFolder(int unit, int level, long entityId) throws Exception {

		// Element i uses bucket size unit to the power i+1, so with unit 100 and level 2 the sizes
		// are 100 and 10000.
		long[] res = new long[level];
		for (int i = 0; i < level; i++) {
			int levelWk = i + 1;
			int unitWk = (int) Math.pow(unit, levelWk);
			res[i] = calcFolder(unitWk, entityId);
		}
		return (res);
	}

	/**
	 * Function: フォルダー名称算出を行う。
	 *
	 * @param unit
	 * @param entityId 対象エンティティーID。
	 * @return
	 */
	public static long calcFolder(int unit, long entityId) throws Exception {

		long entityIdWk = entityId - 0;
		// Ids are grouped into 1-based buckets: e.g. with unit 100, ids 101 through 200 all give
		// 101, since 250 gives 2*100+1 = 201 and 200 has remainder 0, so it drops to bucket 1 and
		// gives 101.
		long unitBase = entityIdWk / unit;
		long amari = entityIdWk % unit;
		long folder = unitBase * unit;
		if (amari == 0)
			unitBase = unitBase - 1;
		// Ids of 0 or below fall outside the 1-based scheme; e.g. id 0 with unit 100 gives -99.
		folder = ((unitBase) * unit) + 1;
		return (folder);
	}

	/**
	 * Function: 指定されたエントリーに紐づいて存在するサムネイル全てを削除する
	 *
	 * @param uriEntity サムネイル削除対象のファイル情報
	 * @return BcResult サムネイル削除実行結果
	 * @throws Exception
	 */
	public static BcResult deleteTthumbnails(XfilUriEntity uriEntity) throws Exception {

		BcResult result = new BcResult();

		// An entity with no recorded thumbnails returns an empty result without touching the disk.
		if (BcStringUtil.isEmpty(uriEntity.thumbnailFiles)) {
			return (result);
		}

		// The comma-separated names are resolved against the folder for this entity id, so entity
		// id and names must match how the thumbnails were stored.
		List<String> fileNameList = BcCsvUtil.parseCsvRow(uriEntity.thumbnailFiles, true);

		// サムネイルフォルダー
		File dir = getThumbnailsDir(uriEntity.id);

		for (int j = 0; j < fileNameList.size(); j++) {

			String fileName = fileNameList.get(j);

			File file = new File(dir, fileName);

			BcLogUtil.info("DELETE:" + file.getPath());

			// 消そうとするものが無い場合は、エラーを記録する
			if (file.exists() == false) {
				// A missing file is recorded as an error but does not stop deletion of the
				// remaining names.
				result.addError(BcWords.getInstance().File_does_not_exists("file=" + file.getPath()));
				continue;
			}

			try {
				BcFileUtil.deleteIfExists(file);

			} catch (Exception ex) {
				BcLogUtil.error(ex);
				// Deletion failures are logged and collected in the result, so the caller checks
				// the result for errors rather than catching exceptions.
				result.addError(ex);
			}
		}
		return (result);
	}

	/**
	 * Function: 範囲指定を無効にした条件パーサーを作る。
	 *
	 * @return SqlConditionParser
	 * @throws Exception
	 */
	public static SqlConditionParser createConditionParser(SqlContext sqlContext) throws Exception {

		SqlConditionParser conditionParser = new SqlConditionParser();

		// Range syntax is switched off, so conditions are parsed without range handling.
		conditionParser.setRangeEnabled(false);

		return (conditionParser);
	}
}
