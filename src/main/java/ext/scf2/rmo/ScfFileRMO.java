package ext.scf2.rmo;

import ext.appfw.common.AfbApplication;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * ファイル転送の RMO。<br>
 * サーバの一時ディレクトリと、ファイルの分割読み書き（ScfFileDownloader / ScfFileUploader）を提供する。
 */
public class ScfFileRMO extends RmiAbstractRMO {

	private static final long serialVersionUID = -7709604427432307212L;

	/**
	 * リモートメソッドクラス。<br>
	 */
	public static enum Method implements RmiRemoteMethod {
		getTemporaryDirPath,
		readChunk,
		writeChunk,
		;
		@Override
		public String getMethodName() {
			return name();
		}
	}

	public ScfFileRMO() {
		super();
		this.objectPoolEnabled = true;
	}

	/**
	 * サーバの一時ディレクトリ（${APP}temp/）のパスを返す。無ければ作成する。<br>
	 * 応答：パス
	 * @param rmoArg RMO引数
	 */
	public void getTemporaryDirPath(RmiRmoArgument rmoArg) throws Exception {
		File dir = AfbApplication.getInstance().getTempDir();
		if (dir == null) {
			dir = new File(AfbApplication.getInstance().toReal("${APP}temp/"));
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		rmoArg.getRespons().addData(dir.getAbsolutePath());
	}

	/**
	 * ファイルの一部を読む。<br>
	 * 要求：ファイルパス、開始位置（Long）、最大バイト数（Integer）<br>
	 * 応答：ファイル長（Long）、読んだデータ（byte[]、終端では長さ 0）
	 * @param rmoArg RMO引数
	 */
	public void readChunk(RmiRmoArgument rmoArg) throws Exception {
		String filePath = rmoArg.getRequest().getDataAsString();
		long offset = rmoArg.getRequest().getDataAsLong();
		int size = rmoArg.getRequest().getDataAsInteger();

		File file = new File(filePath);
		if (!file.isFile()) {
			throw new FileNotFoundException(filePath);
		}
		RmiRespons rmiRes = rmoArg.getRespons();
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			long length = raf.length();
			int readSize = (int) Math.max(0, Math.min(size, length - offset));
			byte[] data = new byte[readSize];
			if (readSize > 0) {
				raf.seek(offset);
				raf.readFully(data);
			}
			rmiRes.addData(length);
			rmiRes.addData(data);
		}
	}

	/**
	 * ファイルの一部を書く。開始位置 0 の場合はファイルを作り直す。<br>
	 * 要求：ディレクトリパス、ファイル名、開始位置（Long）、データ（byte[]）、元の更新日時（Long）<br>
	 * 応答：書いた後のファイル長（Long）
	 * @param rmoArg RMO引数
	 */
	public void writeChunk(RmiRmoArgument rmoArg) throws Exception {
		String dirPath = rmoArg.getRequest().getDataAsString();
		String fileName = rmoArg.getRequest().getDataAsString();
		long offset = rmoArg.getRequest().getDataAsLong();
		byte[] data = rmoArg.getRequest().getDataAsByteArray();

		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// ファイル名以外（ディレクトリ部分）は使わない
		File file = new File(dir, new File(fileName).getName());
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength(offset);
			raf.seek(offset);
			if (data != null) {
				raf.write(data);
			}
			rmoArg.getRespons().addData(raf.length());
		}
		// 元のファイルの更新日時を保つ (取込済みファイルの判定に使われる)
		file.setLastModified(rmoArg.getRequest().getDataAsLong());
	}
}
