package ext.lib.repl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.jline.JLineHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.jline.reader.Completer;
import org.jline.reader.impl.completer.StringsCompleter;
import org.jline.terminal.Size;
import org.jline.terminal.Terminal;
import org.jline.terminal.impl.DumbTerminal;
import org.junit.jupiter.api.Test;

/**
 * JLineHelper による行の読込みと補完, ReplAbstractRepl の y/n 問合せ (ストリーム上の端末)
 */
class ReplAbstractReplTest {

	static class Repl extends ReplAbstractRepl {
		Repl() throws Exception {
		}
	}

	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	JLineHelper helper(String input) throws Exception {
		JLineHelper helper = new JLineHelper() {
			@Override
			protected Terminal createTerminal() throws Exception {
				DumbTerminal terminal = new DumbTerminal("test", "ansi", new ByteArrayInputStream(input.getBytes(UTF_8)), out, UTF_8);
				terminal.setSize(new Size(80, 24));
				return terminal;
			}

			@Override
			protected Completer createCompleter() throws Exception {
				return new StringsCompleter("quit", "help");
			}
		};
		helper.build();
		return helper;
	}

	@Test
	void readsLinesAndCompletes() throws Exception {
		JLineHelper helper = helper("select 1\nqu\t\n");
		assertEquals("select 1", helper.input("sql"));
		assertEquals("quit", helper.input(null).trim());
		assertTrue(out.toString(UTF_8).contains("sql>"));
	}

	/** y または Y の 1 文字だけが肯定 */
	@Test
	void askYesNo() throws Exception {
		Repl repl = new Repl();
		repl.setjLineHelper(helper("y\nY\nyes\nn\n"));
		assertTrue(repl.ask_yn("削除しますか"));
		assertTrue(repl.ask_yn(null));
		assertFalse(repl.ask_yn(null));
		assertFalse(repl.ask_yn(null));
		assertTrue(out.toString(UTF_8).contains("削除しますか(y/n)>"));
	}

}
