/*
 * Pairs a task with either an executor to submit it to or a Future it already runs under, and is
 * what TskTaskManager stores for each task. The manager submits through executorService only when
 * future is null and then fills future in, so the first constructor suits new tasks and the second
 * suits tasks already submitted.
 */
package ext.lib.task;

import ext.base.event.BcEventHandler;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TskCallableUnit implements Serializable {


    private static final long serialVersionUID = -1327063836465867257L;

    public TskAbstractCallable callable;

    public ExecutorService executorService;

    public Future future;

    public BcEventHandler<TskTaskEvent> eventHandler;

    public String getName() {
        return callable.getName();
    }

    public TskCallableUnit(TskAbstractCallable callable, ExecutorService executorService) {

        super();

        this.callable = callable;
        this.executorService = executorService;

    }

    public TskCallableUnit(TskAbstractCallable callable, Future future) {

        super();

        this.callable = callable;
        this.future = future;


    }


    public String getId() {
        // Key under which TskTaskManager stores the unit and later removes it using a Finished
        // event's source; callables with equal hash codes share one key, so the later unit
        // replaces the earlier.
        return Integer.toString(this.callable.hashCode());
    }

}
//end class
