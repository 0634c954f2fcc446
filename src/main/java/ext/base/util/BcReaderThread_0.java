package ext.base.util;

import ext.base.log.BcLogUtil;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * BufferedReader から1行ずつ読み、output(line) に渡すスレッド。
 * 終端まで読むとリーダーを閉じて終了する。
 */
public abstract class BcReaderThread_0
extends Thread{

	private final BufferedReader br;

	public BcReaderThread_0(BufferedReader br){
		this.br = br;
	}

	@Override
	public void run(){
		try(BufferedReader reader = this.br){
			String line;
			while((line = reader.readLine()) != null){
				output(line);
			}
		}catch(IOException ex){
			BcLogUtil.error(ex);
		}
	}

	/** 読み込んだ1行を出力する */
	protected abstract void output(String line);
}
