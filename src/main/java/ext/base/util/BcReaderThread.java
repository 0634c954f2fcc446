/*
 * Reader thread whose output method prints each line it is handed to the stream given at
 * construction.
 */
package ext.base.util;

import java.io.BufferedReader;
import java.io.PrintStream;

public class BcReaderThread
extends BcReaderThread_0{

	private PrintStream ps;

	public BcReaderThread(BufferedReader br, PrintStream ps){
		super(br);
		this.ps = ps;
	}

	@Override
	protected void output(String line){
		ps.println(line);
	}

}
