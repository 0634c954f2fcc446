package ext.lib.task;

/**
 * Declares no members, and T is not used here.
 */
public interface TskControllable<T> {

}
//end class
