/*
 * Base for tasks run by an executor. call wraps the subclass's taskProcess: it records start and
 * end times in taskContext, fires Started before the work and Finished after it even on failure,
 * and stores and logs any exception before rethrowing it. While a run is under way, this object's
 * logger is bound to a TmpLogger that forwards messages to log(), which fires them as Log events.
 * Every event goes to the BcEventHandlers added through addEventHandler, such as TskTaskManager,
 * which drops its entry on Finished.
 */
package ext.lib.task;

import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.event.BcEventUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;

import java.util.concurrent.Callable;

import javax.swing.event.EventListenerList;

/**
 * TskAbstractCallableクラス<br/>
 *   ログをcallableの管理用にリダイレクトする<br/>
 *   <br/>
 *
 */
public abstract class TskAbstractCallable<T> extends BcLoggableObject implements Callable {

    /**
     * Filled by call; a start of 1000 and an end of 1250 mean a 250 ms run.
     */
    protected TskTaskContext taskContext = new TskTaskContext();

    /**
     * Last exception from taskProcess; cleared at the start of each call, so it is null after a
     * successful run.
     */
    private Throwable throwable;

    public TskTaskContext getTaskContext() {
        return taskContext;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Defaults to the runtime class name, set in the constructor.
     */
    private String name;


    /**
     * Handlers registered under BcEventHandler; every Started, Finished and Log event goes to all
     * of them.
     */
    private EventListenerList listenerList = new EventListenerList();

    public TskAbstractCallable() {

    	setName(this.getClass().getName());

    }


	/**
	 * Callableの実体
	 * @return T Callableの戻り値
	 * @throws Exception 例外
	 */
    @Override
    public final T call() throws Exception {

        throwable = null;

        taskContext.startTime = System.currentTimeMillis();

        taskStarted();

        T respons = null;

        try{
            respons = taskProcess();
        }catch(Exception ex){
            // The exception is recorded and logged, then rethrown so the caller, for example
            // through an executor's Future, still sees the failure.
            handleException(ex);
            throw ex;
        }finally{
            taskContext.endTime = System.currentTimeMillis();
            taskFinished();
        }

        return respons;
    }

	/**
	 * タスクの実体
	 * @return T Callableの戻り値
	 * @throws Exception 例外
	 */
    protected abstract T taskProcess() throws Exception;

    /**
     * 開始
     */
    protected void taskStarted(){
        TmpLogger tmpLogger = new TmpLogger();
        tmpLogger.setCallabl(this);
        // From here until taskFinished unbinds it, this object's logger is bound to a TmpLogger
        // pointing back at this task.
        this.getLogger().bind(tmpLogger);

        BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class),new TskTaskEvent(this, TskTaskEvent.EventType.Started),this.getLogger());

    }


    /**
     * 終了
     */
    protected void taskFinished(){
        BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class),new TskTaskEvent(this, TskTaskEvent.EventType.Finished),this.getLogger());
        // Unbinding after Finished has fired ends the forwarding set up in taskStarted.
        this.getLogger().bind(null);
    }

    /**
     * 例外の処理
     */
    protected void handleException(Throwable throwable){
        this.throwable = throwable;
        // The stack trace goes through this object's logger, which during a run is bound to the
        // TmpLogger.
        this.getLogger().error(BcLogUtil.getStackTrace(throwable));
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * イベントハンドラーの追加<br>
     * ログはイベント引数による<br>
     * <br>
     * @param eventHandler イベントハンドラー
     */
    public void addEventHandler(BcEventHandler eventHandler)throws Exception{
        listenerList.add(BcEventHandler.class, eventHandler);
    }

    /**
     * イベントハンドラーの除外
     * <br>
     * @param eventHandler イベントハンドラー
     */
    public void removeEventHandler(BcEventHandler eventHandler) throws Exception {
        listenerList.remove(BcEventHandler.class, eventHandler);
    }


    public void log(Object log) {
        // The message travels in the event's user object, with event type Log.
        BcEvent event = new TskTaskEvent(this, TskTaskEvent.EventType.Log);
        event.setUserObject(log);
        BcEventUtil.fireEvent(listenerList.getListeners(BcEventHandler.class),event,this.getLogger());
    }
}
//end class
