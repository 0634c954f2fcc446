/*
 * Shows the time elapsed since a start instant in a label, refreshed about once per second. start
 * schedules one background task that computes the duration off the FX thread and passes the text
 * to FxPlatform.runLater. stop cancels that task and shuts its executor down, so a later start
 * creates fresh ones.
 */
package ext.scf4.fx;

import ext.base.core.BcTimeUtil;
import ext.lib.fx.FxPlatform;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class HfxElapsedTimePanel  extends HBox{
	
	Label elapsedTimeLabel=new Label();
	long stratMillis;
	ScheduledFuture scheduledFuture;
	ScheduledExecutorService scheduledExecutorService;
	
	public HfxElapsedTimePanel()throws Exception{
		super();
		getChildren().add(elapsedTimeLabel);
		elapsedTimeLabel.setPrefWidth(60);
		elapsedTimeLabel.setMinWidth(60);
		
	}
	
	public void start(long stratMillis){
		this.stratMillis=stratMillis;
		// While already running, start only moves the start instant, and the existing task uses it
		// on its next tick.
		if(scheduledFuture==null){
			LapTimeRunnable lapTimeRunnable=new LapTimeRunnable();
			scheduledExecutorService =Executors.newSingleThreadScheduledExecutor();
			// Zero initial delay shows a value at once; a fixed delay waits one second after each
			// run ends.
			scheduledFuture= scheduledExecutorService.scheduleWithFixedDelay(lapTimeRunnable,0,1,TimeUnit.SECONDS);;
		}
	}
	
	public void start(){
		start(System.currentTimeMillis());
	}
	
	public void stop(){
		if(scheduledFuture!=null){
			if(!scheduledFuture.isCancelled()){
				scheduledFuture.cancel(true);
			}
			scheduledFuture=null;
			if(scheduledExecutorService!=null){
				// Shutting down releases the executor's thread, since a new executor is made on
				// the next start.
				scheduledExecutorService.shutdownNow();
				scheduledExecutorService=null;
			}
		}
	}

	
	class LapTimeRunnable implements Runnable{

		@Override
		public void run() {
			// For example, a start at 1000 ms and a current time of 6500 ms give 5500 ms to
			// format.
			long	lapTimeMillis=System.currentTimeMillis()-stratMillis;
			String timeText=BcTimeUtil.toDurationString(lapTimeMillis);
			FxPlatform.runLater(new Runnable() {
				
				@Override
				public void run() {
					elapsedTimeLabel.setText(timeText);
					
				}
			});
			
		}
		
	}

}
