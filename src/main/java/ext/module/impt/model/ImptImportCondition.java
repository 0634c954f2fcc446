package ext.module.impt.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * データ取込の指示（クライアントで設定し、サーバの取込処理へ渡す）です。
 */
public class ImptImportCondition implements Serializable
{
	private static final long serialVersionUID = -6180000905441383612L;

	/** レジュームする取込コンテキストID（レジュームでない場合は 0 以下） */
	public int resumeImportId;

	/** 処理ID */
	public int processId;

	/** 取込定義インデックスID（定義ファイルを直接指定した場合は 0 以下） */
	public int defineIndexId;

	/** 取込開始データNo.（0 以下は先頭から） */
	public int startDataNo;

	/** 取込終了データNo.（0 以下は最後まで） */
	public int endDataNo;

	/** 定義ファイル名 */
	public String defFileName;

	/** ソースURL */
	public String sourceUrl;

	/** ログファイルパス */
	public String logFilePath;

	/** 例外の行をスキップするか */
	public boolean skipOnException;

	/** 取込コンテキストIDのリスト（souceFileList と同じ順） */
	public List<Integer> importContextdList = new ArrayList<Integer>();

	/** ソースファイルのリスト（サーバでは同じ名前のファイルを保存先ディレクトリから読む） */
	public List<File> souceFileList = new ArrayList<File>();
}
