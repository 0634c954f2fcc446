package ext.rydeen.script;

/**
 * 一時条件/ Temp condition.
 */
public class XdtsTempCondition {
    /**
     * コミットモード/ Commit mode.
     */
    public String commitMode;

    /**
     * クエリ/ query.
     */
    public String query;
}
