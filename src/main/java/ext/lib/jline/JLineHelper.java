/*
 * Wraps a JLine console for line input. build() creates a system terminal, a Display bound to it,
 * a parser and an optional completer, then builds a LineReader from them and keeps each in a
 * public field. Call build() before input(), because input() reads through lineReader. Subclasses
 * change the setup by overriding the create* factory methods.
 */
package ext.lib.jline;

import ext.base.log.BcLoggableObject;
import ext.base.util.BcConsoleHelper;

import org.jline.reader.Completer;
import org.jline.reader.LineReader;
import org.jline.reader.LineReaderBuilder;
import org.jline.reader.Parser;
import org.jline.reader.impl.DefaultParser;
import org.jline.terminal.Terminal;
import org.jline.terminal.TerminalBuilder;
import org.jline.utils.Display;

public class JLineHelper extends BcLoggableObject {

	public Terminal terminal;

	public Parser parser;

	public LineReader lineReader;

	public Display display;

	public Completer completer;

	public String prompt;

	public JLineHelper() throws Exception {
		super();
		// Default suffix that input() appends after every caller prompt.
		prompt = ">";
	}

	public void build() throws Exception {
		createLineReader();
	}

	protected Terminal createTerminal() throws Exception {
		Terminal terminal = TerminalBuilder.builder().system(true).build();
		return terminal;
	}

	protected Parser createParser() throws Exception {
		Parser parser = new DefaultParser();
		return parser;
	}

	protected LineReader createLineReader() throws Exception {
		terminal = createTerminal();
		display = new Display(terminal, true);
		parser = createParser();
		completer = createCompleter();
		LineReaderBuilder lineReaderBuilder = LineReaderBuilder.builder();
		lineReaderBuilder.terminal(terminal);
		lineReaderBuilder.parser(parser);
		// createCompleter returns null by default, and in that case no completer is given to the
		// builder.
		if (completer != null) {
			lineReaderBuilder.completer(completer);
		}
		lineReader = lineReaderBuilder.build();
		return lineReader;
	}

	/**
	 * Hook for subclasses; returning null leaves the reader without tab completion.
	 */
	protected Completer createCompleter() throws Exception {
		return null;
	}

	public String input(String prompt) throws Exception {
		if (prompt == null) {
			prompt = "";
		}
		// A null prompt becomes empty, so input(null) shows only the ">" suffix.
		return lineReader.readLine(prompt + this.prompt);
	}

	BcConsoleHelper consoleHelper = new BcConsoleHelper();

	public void clear()throws Exception {
		consoleHelper.screenClear();
	}

}
