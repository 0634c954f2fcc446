/*
 * Runs an external command, waits for it to finish, and returns its exit code, timing and captured
 * output. Its stdout and stderr are each read on their own BcReaderThreadCash thread, which echoes
 * lines to System.out or System.err and keeps them for the result.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class BcProcessExecutor
extends BcLoggableObject{

	/**
	 * Charset used to decode both output streams of the child.
	 */
	String charsetName = "UTF-8";

	public BcProcessExecutor(){
	}

	public BcProcessResult execute(String... args) throws Exception{
		BcProcessResult processResult = new BcProcessResult();
		ProcessBuilder processBuilder = new ProcessBuilder(args);

		// 外部プログラムの実行
		processResult.startNanos = System.nanoTime();

		Process process = processBuilder.start();

		// Both streams are drained at the same time as the process runs, so the child does not
		// stall on a full pipe buffer.
		BufferedReader ibf
		= new BufferedReader(
				new InputStreamReader(process.getInputStream(), this.charsetName));
		BcReaderThreadCash inputReaderThread = new BcReaderThreadCash(ibf, System.out);
		inputReaderThread.start();

		BufferedReader ebf
		= new BufferedReader(
				new InputStreamReader(process.getErrorStream(), this.charsetName));
		BcReaderThreadCash errorReaderThread = new BcReaderThreadCash(ebf, System.err);
		errorReaderThread.start();

		// 子プロセスの標準入力を閉じる
		process.getOutputStream().close();

		process.waitFor();

		// Joining after waitFor ensures every line has been read, and that the line lists are safe
		// to read, before they are merged.
		inputReaderThread.join();
		errorReaderThread.join();

		process.destroy();

		processResult.endNanos = System.nanoTime();
		processResult.elapsNanos = processResult.endNanos - processResult.startNanos;
		// Integer division truncates, so 2,999,999 ns gives 2 ms.
		processResult.elapsMillis = processResult.elapsNanos/1000/1000;

		processResult.exitValue = process.exitValue();

		// With no lines, out or err stays null rather than an empty string.
		if(!BcCollectionUtil.isEmpty(inputReaderThread.lineList)){
			processResult.out = BcStringUtil.marge(inputReaderThread.lineList);
		}

		if(!BcCollectionUtil.isEmpty(errorReaderThread.lineList)){
			processResult.err = BcStringUtil.marge(errorReaderThread.lineList);
		}


		return processResult;
	}

	public BcProcessResult execute(List<String> argList) throws Exception{
		String[] args = (String[])argList.toArray(new String[0]);
		return execute(args);
	}

	public BcProcessResult execute(String command, List<String> argList) throws Exception{
		// The command is inserted at the front of the caller's list, so that list is changed and
		// must be modifiable.
		argList.add(0, command);
		return execute(argList);
	}

	/**
	 * Plain holder filled in by execute; its fields are public and unsynchronized.
	 */
	public static class BcProcessResult{
		public java.lang.Process process;
		public int exitValue;
		public long startNanos;
		public long endNanos;
		public long elapsNanos;
		public long elapsMillis;
		public String out;
		public String err;
	}
}
