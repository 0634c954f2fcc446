/*
 * Reader thread that also keeps, in order, every line it prints in lineList.
 */
package ext.base.util;

import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class BcReaderThreadCash
extends BcReaderThread{

	/**
	 * This is an unsynchronized ArrayList, so other threads should read it only after joining this
	 * thread.
	 */
	public List<String> lineList = new ArrayList<String>();

	public BcReaderThreadCash(BufferedReader br, PrintStream ps){
		super(br, ps);
	}

	@Override
	protected void output(String line){
		super.output(line);
		this.lineList.add(line);
	}
}
