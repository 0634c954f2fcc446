/*
 * Singleton, created on first getInstance call through a holder class, that submits callables to a
 * cached thread pool through an ExecutorCompletionService and returns each task's Future.
 */
package ext.lib.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public class Z_TskTaskScheduler {

	/**
	 * A cached pool creates threads as tasks arrive and reuses idle ones.
	 */
	protected ExecutorService executorService = Executors.newCachedThreadPool();

	protected CompletionService<Object> completionService = new ExecutorCompletionService<Object>(executorService);

	protected ScheduledFuture dummyFuture;

	private final static class SingletonHolder {
		private final static Z_TskTaskScheduler instance = new Z_TskTaskScheduler();
	}

	private Z_TskTaskScheduler() {

	}

	public static Z_TskTaskScheduler getInstance() {
		return SingletonHolder.instance;
	}


	public Future startTask(Callable callable)
	{

		// Besides returning the Future, the completion service places it on its internal queue
		// once the task completes.
		Future<Object> future = completionService.submit(callable);

		return future;
	}

}
//end class
