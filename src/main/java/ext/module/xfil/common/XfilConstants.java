/*
 * Constants shared by the module. The table and column enums implement TableColumn, so each column
 * can build its qualified name from its own constant name and either its table's name or a given
 * alias. The status, scheme and file-type enums pair each constant with a short id. MovieType
 * lists file extensions for each format, and getMovieExtentionList flattens them once and caches
 * the result; thumbnailResolution sets the default capture size.
 */
package ext.module.xfil.common;

import ext.base.mmd.MmdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 
 * <font color="#ff0000">定数クラス
 * </font>
 * 
 * </pre>
 */
public final class XfilConstants {

	/**
	 * テーブル・カラム共通インターフェース
	 */
	public interface TableColumn {

		/**
		 * 完全名称取得
		 * @return
		 */
		public String fullName();

		/**
		 * 完全名称取得
		 * @param tabelAlias
		 * @return
		 */
		public String fullName(String tabelAlias);
	};

	///////////////////////////////////////////////////////
	// テーブル定数
	///////////////////////////////////////////////////////

	// テーブル名
	public enum TableName {
		// ---------------------------------
		xfil_index_group,
		xfil_crawl,
		xfil_crawler,
		xfil_entity,
		xfil_web_page,
		// ---------------------------------
	}

	// テーブル・カラム
	public enum xfil_index_group implements TableColumn {
		id,
		// ----------------
	;
		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName()
		 */
		@Override
		public String fullName() {
			// The table name comes from the matching TableName constant, so a column enum and its
			// TableName entry must keep the same spelling.
			return fullName(TableName.xfil_index_group.name());
		}

		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName(java.lang.String)
		 */
		@Override
		public String fullName(String tabelAlias) {
			// The constant's own name is used as the column name, so renaming a constant changes
			// the column it refers to.
			return MmdUtil.createTableColumnName(tabelAlias, this.name());
		}
	};
	public enum xfil_crawl implements TableColumn {
		id,
		// ----------------
	;
		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName()
		 */
		@Override
		public String fullName() {
			return fullName(TableName.xfil_crawl.name());
		}

		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName(java.lang.String)
		 */
		@Override
		public String fullName(String tabelAlias) {
			return MmdUtil.createTableColumnName(tabelAlias, this.name());
		}
	};
	public enum xfil_crawler implements TableColumn {
		id,
		// ----------------
	;
		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName()
		 */
		@Override
		public String fullName() {
			return fullName(TableName.xfil_crawler.name());
		}

		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName(java.lang.String)
		 */
		@Override
		public String fullName(String tabelAlias) {
			return MmdUtil.createTableColumnName(tabelAlias, this.name());
		}
	};
	public enum xfil_entity implements TableColumn {
		id,
		index_group_id,
		crawl_id,
		/**
		 * The trailing underscores are part of the column names, because fullName passes name()
		 * through unchanged.
		 */
		directory_,
		name_,
		size_,
		tag,
		duration_millis,
		thumbnail_files,
		image_files,
		// ----------------
	;
		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName()
		 */
		@Override
		public String fullName() {
			return fullName(TableName.xfil_entity.name());
		}

		/*
		 * (非 Javadoc)
		 * @see ext.module.xfil.common.XfilConstants.TableColumn#fullName(java.lang.String)
		 */
		@Override
		public String fullName(String tabelAlias) {
			return MmdUtil.createTableColumnName(tabelAlias, this.name());
		}
	};
	public final static int PROPITID_path01 = 1011;
	public final static int COLUMN_MODE_1 = 1;
	public final static int COLUMN_MODE_2 = 2;

	///////////////////////////////////////////////////////
	// 共通enum
	///////////////////////////////////////////////////////

	/**
	 * URIステータス
	 */
	public enum UriStatus {
		/** 未設定 */
		NULL(-1),
		/** 存在 */
		exits(+1),
		/** 削除 */
		del(-9),
		// ----------------
		;
		/**
		 * Ids are passed as int and narrowed to short by the cast in the constructor.
		 */
		public final short id;

		private UriStatus(int id) {
			this.id = (short) id;
		}
	};

	/**
	 * クロールステータス
	 */
	public enum CrawlStatus {
		/** 未設定 */
		NULL(-1),
		/** 処理中 */
		processing(+1),
		/** 完了 */
		completed(+2),
		/** キャンセル */
		canceled(+3),
		// ----------------
		;
		public final short id;

		private CrawlStatus(int id) {
			this.id = (short) id;
		}
	};

	/**
	 * Protocol
	 */
	public enum Scheme {
		/** 未設定(標準) */
		NULL(0),
		/** ファイル */
		file(+1),
		/** http */
		http(-9),
		// ------------------
		;
		public final short id;

		private Scheme(int id) {
			this.id = (short) id;
		}
	};

	/**
	 * ファイル形式
	 */
	public enum FileType {
		/** 未設定 */
		NULL(0, null),
		/** ディレクトリ */
		directory(+1, "D"),
		/** ファイル */
		file(+2, "F"),
		// ----------------
		;
		public final short id;
		/**
		 * The NULL constant has no symbol, so symbol can be null.
		 */
		public final String symbol;

		private FileType(int id, String symbol) {
			this.id = (short) id;
			this.symbol = symbol;
		}

		/**
		 * Scans the constants by id and returns null for an unknown id; id 0 returns the NULL
		 * constant, not null.
		 */
		public static FileType getById(short id) {
			for (FileType v : FileType.values()) {
				if (v.id == id) {
					return v;
				}
			}
			return null;
		}
	}

	/**
	 * 動画フォーマット
	 */
	public enum MovieType {

		MP4("mp4"), //
		AVI("avi"), //
		/**
		 * Each constant takes one or more extensions. The same extension can appear under several
		 * constants, as "asf" does for WMV, ASF and VOB, so the flattened list can hold repeats.
		 */
		MOV("mov", "qt"), //
		WMV("wmv", "asf"), //
		FLV("wmv", "flv"), //
		WebM("wmv", "webm"), //
		MPEG2_TS("m2ts", "ts"), //
		MPEG2_PS("mpeg", "mpg"), //
		MKV("mkv"), //
		ASF("asf", "wmv"), //
		VOB("asf", "vob"), //
		// ----------------
		;
		public final String[] extentions;

		private MovieType(String... extentions) {
			this.extentions = extentions;
		}
	}

	///////////////////////////////////////////////////////
	// 初期化
	///////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 */
	private XfilConstants() {
	}

	///////////////////////////////////////////////////////
	// 共通メソッド
	///////////////////////////////////////////////////////

	private static List<String> fileExtentionList;

	/**
	 * 対象ファイル拡張子リスト取得
	 * @return
	 */
	public static List<String> getMovieExtentionList() {

		// After the first call the cached list is returned as it is, so all later callers share
		// one list instance.
		if (fileExtentionList != null) {
			return fileExtentionList;
		}

		List<String> fileExtentionListWk = new ArrayList<String>(); // 作成中のリストが参照されないよう、作業用リストで作成してから設定する。
		// Extensions are added in constant order, then in the order each constant lists them.
		for (MovieType movieType : MovieType.values()) {

			for (String extention : movieType.extentions) {
				fileExtentionListWk.add(extention);
			}
		}
		fileExtentionList = fileExtentionListWk;

		return fileExtentionList;
	}

	/**
	 * サムネイル解像度
	 */
	public static FfmpegUtil.Resolution thumbnailResolution = FfmpegUtil.Resolution._144p;
}
