/*
 * Non-instantiable holder of REPL command codes; quit is entered as q.
 */
package ext.lib.repl;

public final class ReplUtil {

	private ReplUtil() {
		super();
	}



	public static enum Command {

		quit("q"),

		;
		public final String command;

		private Command(String command) {
			this.command = command;
		}

	}
}
