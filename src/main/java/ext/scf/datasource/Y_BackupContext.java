package ext.scf.datasource;

import java.io.Serializable;

/**
 * バックアップファイルの情報（Y_BackupManager）
 */
public class Y_BackupContext implements Serializable {
	private static final long serialVersionUID = -3504170683342158720L;

	/** ファイル名 */
	public String fileName;

	/** サイズ(byte) */
	public long length;

	/** 最終更新日時(ミリ秒) */
	public long lastModified;

	/** バックアップ日時(ミリ秒) */
	public long backupTime;
}
