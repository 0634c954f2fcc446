/*
 * Status strip that shows the JVM's free, maximum, total and used memory, refreshed once a second
 * while it is started. start creates a single-thread scheduler that runs LapTimeRunnable with a
 * one-second delay between runs, and stop cancels it and shuts the scheduler down. Both are
 * guarded, so repeated calls do nothing more, and start works again after stop. Each run formats
 * the figures off the UI thread and queues the label update with FxPlatform.runLater.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.util.FxUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class HfxMemoryPane extends HBox {

    Label logField = new Label();

    public HfxMemoryPane() throws Exception {
        getChildren().add(logField);
        setPadding(new Insets(4, 4, 4, 4));
        setPrefSize(420, 26);
        FxUtil.setEditable(this, false);
    }


    public void start() throws Exception {
        // A null future marks "not running". The first run fires immediately because the initial
        // delay is 0.
        if (scheduledFuture == null) {
            LapTimeRunnable lapTimeRunnable = new LapTimeRunnable();
            executor = Executors.newSingleThreadScheduledExecutor();
            scheduledFuture = executor.scheduleWithFixedDelay(lapTimeRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    public void stop() throws Exception {
        if (scheduledFuture != null) {
            if (!scheduledFuture.isCancelled()) {
                // cancel(true) may interrupt a run in progress. Nulling both fields lets a later
                // start build a new scheduler.
                scheduledFuture.cancel(true);
            }
            scheduledFuture = null;
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    // LapTimeRunnable
    ScheduledFuture scheduledFuture;
    ScheduledExecutorService executor;

    class LapTimeRunnable implements Runnable {
        @Override
        public void run() {
            Runtime runtime = Runtime.getRuntime();
            long free = runtime.freeMemory();
            long max = runtime.maxMemory();
            long total = runtime.totalMemory();
            // Used memory is the allocated heap minus its free part, so total 256 MB and free 100
            // MB give 156 MB. max is only displayed.
            long use = total - free;

            StringBuilder sb = new StringBuilder();
            try {
                sb.append("free=" + BcRuntimeUtil.toByteString(free)
                        + " max=" + BcRuntimeUtil.toByteString(max)
                        + " total=" + BcRuntimeUtil.toByteString(total)
                        + " use=" + BcRuntimeUtil.toByteString(use));
            } catch (Exception ex) {
                // If formatting throws, nothing is appended, so the label is set to an empty
                // string.
                BcLogUtil.error(ex);
            }

            FxPlatform.runLater(new Runnable() {
                @Override
                public void run() {
                    logField.setText(sb.toString());
                }
            });
        }
    }
}
