/*
 * Base for interactive console loops. It keeps the program arguments and a JLine helper, and takes
 * the line reader and terminal writer from that helper; subclasses override proc to do the work.
 */
package ext.lib.repl;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.jline.JLineHelper;

import java.io.PrintWriter;

import org.jline.reader.LineReader;

public abstract class ReplAbstractRepl extends BcLoggableObject {

	private String[] mainArgs;

	public String[] getMainArgs() {
		return mainArgs;
	}

	public void setMainArgs(String[] mainArgs) {
		this.mainArgs = mainArgs;
	}

	public JLineHelper jLineHelper;

	public JLineHelper getjLineHelper() {
		return jLineHelper;
	}

	/**
	 * Copies the helper's line reader and terminal writer into the public fields, so this must run
	 * before lineReader or writer are used.
	 */
	public void setjLineHelper(JLineHelper jLineHelper) {
		this.jLineHelper = jLineHelper;
		this.lineReader = jLineHelper.lineReader;
		this.writer = jLineHelper.terminal.writer();
	}

	public LineReader lineReader;
	public PrintWriter writer;

	public ReplAbstractRepl() throws Exception {
	}

	/** y/n を問い合わせ、1 文字の y または Y が入力された場合に true を返す。 */
	public boolean ask_yn(String msg) throws Exception {

		StringBuilder sb = new StringBuilder();
		if (!BcStringUtil.isEmpty(msg)) {
			sb.append(msg);
		}
		sb.append("(y/n)");
		String input = getjLineHelper().input(sb.toString());
		System.out.println("input=" + input);

		// Only a one-character reply counts: "yes" leaves aChar at 0 and gives false, "Y" gives
		// true.
		char aChar = 0;
		if (input.length() == 1) {
			aChar = input.charAt(0);
		}
		boolean bool = false;
		if ((aChar == 'y') || (aChar == 'Y')) {
			bool = true;
		}
		return bool;
	}

	/**
	 * The default does nothing and returns 0.
	 */
	public int proc() throws Exception {
		return 0;
	}

	public String getName() {
		return this.getClass().getName();
	}

}
