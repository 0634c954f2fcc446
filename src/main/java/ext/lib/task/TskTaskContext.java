/*
 * Holds a task's start and end times in epoch milliseconds, written by TskAbstractCallable.call.
 */
package ext.lib.task;

import java.io.Serializable;

 public class TskTaskContext implements Serializable{

	private static final long serialVersionUID = -4757997415169649559L;
	public Long startTime;
     public Long endTime;

 }
//end class
