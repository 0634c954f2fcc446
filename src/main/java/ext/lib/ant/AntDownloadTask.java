/*
 * Ant task that downloads a list of URLs into a directory. Ant calls setDir for the dir attribute
 * and createUrl for each nested url element. execute then downloads the text of each collected
 * AntUrlTask, resolved against baseUrl. Each download streams into a temp file in destDir and
 * replaces the target only after the stream is closed, logging progress whenever the reported byte
 * count is a multiple of 1000.
 */
package ext.lib.ant;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamTransmitter;
import ext.lib.http.client.HtclContentLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntDownloadTask extends Task {
	protected File destDir;
	protected URL baseUrl;

	protected List<Task> taskList = new ArrayList<Task>();

	public AntDownloadTask() {
	}

	// Ant実行時に処理されるエントリ
	public void execute() throws BuildException {
		for (int i = 0; i < this.taskList.size(); i++) {
			Task task = this.taskList.get(i);
			if (task instanceof AntUrlTask) {
				AntUrlTask urlTask = (AntUrlTask) task;
				try {
					// A failure is wrapped in a BuildException, which ends the loop, so later URLs
					// are not fetched.
					download(urlTask.text);
				} catch (Exception ex) {
					throw new BuildException(ex);
				}
			}
		}
	}

	public void setDir(String dirPath) throws Exception {
		this.destDir = new File(AfbApplication.getInstance().toReal(dirPath));
		BcFileUtil.mkdirs(destDir);
	}

	public Object createUrl() throws Exception {
		AntUrlTask urlTask = new AntUrlTask();
		this.taskList.add(urlTask);
		return urlTask;
	}

	public void download(String relativUrl) throws Exception {
		URL absoluteUrl = new URL(baseUrl, relativUrl);
		log(absoluteUrl.toString());

		File tmpFile1 = new File(absoluteUrl.getFile());
		File tmpFile2 = File.createTempFile(tmpFile1.getName(), ".tmp", this.destDir);

		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile2));
		try {
			InnerStreamTransmitter streamTransmitter = new InnerStreamTransmitter();
			HtclContentLoader contentLoader = new HtclContentLoader();
			contentLoader.setStreamTransmitter(streamTransmitter);
			contentLoader.getContent(absoluteUrl, os, -1L, -1L);
		} catch (Exception ex) {
			throw ex;
		} finally {
			os.close();
		}

		File destFile = new File(destDir, tmpFile1.getName());
		BcFileUtil.deleteIfExists(destFile);
		BcFileUtil.rename(tmpFile2, destFile);
	}

	class InnerStreamTransmitter extends BcStreamTransmitter {
		protected void transferd(long value) throws Exception {
			// This is zero exactly when value is a multiple of 1000.
			if (((value % 1000) * 10) == 0) {
				String msg = AntDownloadTask.calculateProperFileSize(value);
				AntDownloadTask.this.log(msg);
			}
		}
	}

	static String[] sizeUnits = { "bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB" };

	public static String calculateProperFileSize(double zise) throws Exception {
		String str = "";

		int index = 0;
		// Divides by 1024 until the value is below 1024. For example, 1536 becomes 1.5 with unit
		// "KB", while 500 stays in "bytes".
		for (index = 0; index < sizeUnits.length; index++) {
			if (zise < 1024.0) {
				break;
			}

			zise = zise / 1024.0;
		}
		str = BcNumberUtil.toString(zise, 2) + " " + sizeUnits[index];

		return str;
	}

}
