/*
 * Holds fixed settings for the module: two application functions, each tied to its display name,
 * the database login, name and path pattern, the schema version and three feature switches.
 */
package ext.module.xsys.common;

public class XsysConstants {

	public enum Function {
		DatabaseClient("Rydeen"), MovieFiler("Movie Filer");
		public final String appName;

		private Function(String an) {
			appName = an;
		}
	}

	public final static String DB_user = "xsys_admin";
	public final static String DB_password = "<DB_PASSWORD>";
	public final static String DB_name = "main";

	public final static String FP_dbPath = "${APP}data/main";

	public final static int SCHEMA_VERSION = 6;

	public final static boolean MODELR = false;
	public final static boolean TASK = false;
	public final static boolean DOWNLOAD = false;

	private XsysConstants() {
	}

}
