/*
 * Callback that TskTaskManager.addCallableUnit calls for each unit it registers, before the unit's
 * task is submitted.
 */
package ext.lib.task;

public interface TskTaskMonitor {

    public void addCallableUnit(TskCallableUnit callableUnit) throws Exception;
}
//end class
