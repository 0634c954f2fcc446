/*
 * Shows a task's console output, an elapsed-time panel and a memory pane in a window of its own,
 * opened and closed by task events. Started events call show(), which queues creation of an
 * ownerless window on the FX thread. Log events queue a console line, and Finished events queue
 * close(), which stops both panels and disposes of the window. The stage field is the shared
 * state: show(Window, boolean) sets it, close() clears it, and show() and the Finished handler
 * check it before acting.
 */
package ext.scf4.fx;

import ext.base.event.BcEventHandler;
import ext.base.log.BcLogUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.task.TskTaskEvent;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class TmpMonitorPane extends FxBorderPane implements BcEventHandler<TskTaskEvent> {

    //--- Attribute ----------------------------------------------
    protected String           title;

    /**
     * Fills the centre of the pane; Log events append their converted message here as one line
     * each.
     */
    protected HfxConsolePane   consolePane = new HfxConsolePane();

    protected HBox             hBox = new HBox();
    /**
     * Started in the constructor and stopped only by close(), so the counter runs from
     * construction rather than from when the window appears.
     */
    public HfxElapsedTimePanel elapsedTimePanel = new HfxElapsedTimePanel();
    protected HfxMemoryPane    memoryPane = new HfxMemoryPane();

    protected Window           ownerWindow;
    /**
     * Null before the first show(Window, boolean) and again after close(); a later show() then
     * builds a fresh Stage.
     */
    protected Stage            stage;

    //--- Property Accessor  -------------------------------------
    /**
     * @return title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @param title セットする title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    //--- Operation  ---------------------------------------------
    public TmpMonitorPane() throws java.lang.Exception {


        setCenter(consolePane);
        hBox.getChildren().addAll(elapsedTimePanel, memoryPane);
        hBox.setSpacing(10);
        hBox.setPadding(new Insets(0, 0, 0, 8));

        setBottom(hBox);

        setPadding(new Insets(4, 4, 0, 4));

        // Both panels start here, before any window exists, and run until close() stops them.
        elapsedTimePanel.start();
        memoryPane.start();
    }

    public void show(final Window ownerWindow, boolean isWait) throws java.lang.Exception {
        this.ownerWindow = ownerWindow;

        // Builds a new decorated Stage on every call and stores it in stage.
        stage = new Stage(StageStyle.DECORATED);
        // With an owner, the window blocks only that owner; with null it opens as an independent
        // top-level window.
        if (ownerWindow != null) {
            stage.initModality(Modality.WINDOW_MODAL);
            stage.initOwner(ownerWindow);
        }

        stage.setOnShown(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                try {
                    // Exceptions from the subclass hook are caught and dropped, so a failing hook
                    // does not disturb the shown window.
                    windowShown();
                } catch (java.lang.Exception ex) {
                }
            }
        });

        // the monitor window cannot be closed by the user
        stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent ev) {
                // Consuming the request cancels it, so the window goes away only through close().
                ev.consume();
            }
        });

        FxScene scene = new FxScene(this);
        stage.setScene(scene);

        // Opens at 800 x 480, and the user may shrink it down to 280 x 160.
        stage.setWidth(800);
        stage.setHeight(480);
        stage.setMinWidth(280);
        stage.setMinHeight(160);

        stage.setResizable(true);

        stage.setTitle(title);

        stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));

        // With isWait true, showAndWait blocks the caller until the stage is hidden, which close()
        // does when the task finishes.
        if (isWait) {
            stage.showAndWait();
        } else {
            stage.show();
        }
    }

    public void show(Window ownerWindow) throws java.lang.Exception {
        show(ownerWindow, false);
    }

    /**
     * Can be called from any thread: it returns if a window is already showing, otherwise it
     * queues an ownerless, non-blocking show on the FX thread.
     */
    public void show() throws java.lang.Exception {
        if (stage != null && stage.isShowing()) {
            return;
        }

        FxPlatform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    show(null, false);
                } catch (java.lang.Exception ex) {
                    BcLogUtil.error(ex);
                }
            }
        });
    }

    /**
     * Calls stage.close() on the field directly, so stage must be non-null here; the Finished
     * handler checks this before calling.
     */
    public void close() throws java.lang.Exception {
        elapsedTimePanel.stop();
        memoryPane.stop();
        stage.close();
        stage = null;
    }

    /**
     * WINDOW表示後の処理を実装する　（独自の処理を行う場合、overrideしてください）
     */
    protected void windowShown() throws java.lang.Exception {
    }

    /**
     * Only Started, Finished and Log events are acted on; any other type is ignored.
     */
    @Override
    public void handle(final TskTaskEvent event) throws java.lang.Exception {
        if (event.getEventType() == TskTaskEvent.EventType.Started) {
            show();

        } else if (event.getEventType() == TskTaskEvent.EventType.Finished) {
            FxPlatform.runLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Skips closing when no window has been opened yet or close() already ran.
                        if (stage != null) {
                            close();
                        }
                    } catch (java.lang.Exception ex) {
                        BcLogUtil.error(ex);
                    }
                }
            });

        } else if (event.getEventType() == TskTaskEvent.EventType.Log) {
            FxPlatform.runLater(new Runnable() {
                @Override
                public void run() {
                    // The event's user object is turned into text by BcLogUtil and appended on the
                    // FX thread, since consolePane is a live scene node.
                    consolePane.addLine(BcLogUtil.convertMessage(event.getUserObject()));
                }
            });
        }
    }

}

// end of TmpMonitorPane.java
