/*
 * Manages the single window that lists running tasks: a VBox of HfxTaskConsolePane entries above a
 * memory pane. geStage creates the stage on first display; the stage ignores close requests and is
 * placed at the lower left of the screen. add and remove keep consolePaneMap, keyed by unit id, in
 * step with the VBox: they register or unregister each pane with its callable and start or stop
 * its timer. UI changes are posted to the FX thread, and resize then fits the window height to the
 * entries.
 */
package ext.scf4.fx;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskCallableUnit;

import java.util.HashMap;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

class HfxTaskMonitorStage extends BcLoggableObject {

	/**
	 * Changed on the calling thread, while the VBox itself is changed only inside FX runnables.
	 */
	Map<String, HfxTaskConsolePane> consolePaneMap = new HashMap<>();

	FxDecoratePane decoratePane = new FxDecoratePane();

	VBox vBox = new VBox();

	HfxMemoryPane memoryPane = new HfxMemoryPane();

	Stage stage;

	/**
	 * Sizes used by geStage and resize: width and header height in pixels, a starting height of 0
	 * until resize sets a real one, padding, and the margin from the lower-left corner.
	 */
	int width = 640;
	int headersize = 40;
	
	int height = 0;

	double insets = 8;

	double margin = 60;

	public HfxTaskMonitorStage() throws Exception {
		decoratePane.setCenter(vBox);
		decoratePane.setBottom(memoryPane);

		decoratePane.setPadding(new Insets(insets));

		// The memory pane starts when this object is built, before any window is shown.
		memoryPane.start();
	}

	/**
	 * Later calls return the same stage, so its handlers and scene are set only once.
	 */
	private Stage geStage() throws Exception {
		if (stage != null) {
			return stage;
		}

		stage = new Stage(StageStyle.DECORATED);
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				try {
					windowShown();
				
				} catch (Exception ex) {
				}
			}
		});		
		
		// Closing by the user is blocked; the window is hidden only through hide.
		stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				// 閉じる操作を無効にする
				ev.consume();
			}
		});
		
		
		FxScene scene = new FxScene(decoratePane);
		stage.setScene(scene);

		stage.setWidth(width);
		stage.setHeight(height);

		stage.setTitle("Task Monitor");
		stage.getIcons().add(FxImageHelper.getImage("gear_64x64.png"));
		stage.setIconified(false);
		
		FxUtil.setWindowLowerLeft(stage, margin );
		
		
		return stage;
	}
	
	/**
	 * synchronized covers only posting the runnable; the display itself happens later on the FX
	 * thread.
	 */
	public synchronized void show() throws Exception {
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					show2(); 					
				} catch (Exception ex) {
					getLogger().error(ex);
				}				
			}			
		});
	}

	private synchronized void show2() throws Exception {
		Stage stage = geStage();
		// A window that is already showing is brought to the front instead of being shown again.
		if (stage.isShowing()) {
			stage.toFront();
		} else {
			stage.show();
		}		
	}
	
	protected void windowShown() throws Exception {
	}	
	
	/**
	 * The stage is hidden only if it exists and is showing; otherwise a warning is logged.
	 */
	public void hide() throws Exception {
		if (stage != null ) {
			if (stage.isShowing()) {
				FxPlatform.runLater(new Runnable() {
					@Override
					public void run() {
						stage.hide();
					}
				});
				
				return;
			}
		}
		getLogger().warning("Stage is not showing.");
	}

	

	protected void add(TskCallableUnit callableUnit) throws Exception {
		// A unit whose id already has a pane is ignored.
		if (consolePaneMap.containsKey(callableUnit.getId()) == true) {
			return;
		}
		
		final TskAbstractCallable abstractCallable = callableUnit.callable;
		
		final HfxTaskConsolePane taskConsolePane = new HfxTaskConsolePane();
		
		// The pane is subscribed before it is displayed, so Log events update its field from the
		// start.
		abstractCallable.addEventHandler(taskConsolePane);

		consolePaneMap.put(callableUnit.getId(), taskConsolePane);
		
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				
				try {
					FxUtil.defaultInitialize(taskConsolePane);

					vBox.getChildren().add(taskConsolePane);
					
					// show2 creates the stage when needed, and resize needs that stage when it
					// sets the height.
					show2();
					resize(vBox);
					BcLogUtil.debug("abstractCallable.getTaskContext().startTime=" + abstractCallable.getTaskContext().startTime);
					BcLogUtil.debug("callableUnit=" + callableUnit);
					taskConsolePane.start(abstractCallable.getTaskContext().startTime, callableUnit.getName());
				
				} catch (Exception ex) {
					BcLogUtil.error(ex);
				}
				
			}
		});
	}

	protected void remove(TskCallableUnit callableUnit) throws Exception {
		final TskAbstractCallable abstractCallable = callableUnit.callable;
		
		// Passing null to bind is done before the pane lookup, so it happens even when the unit
		// has no pane.
		abstractCallable.getLogger().bind(null);
		
		final HfxTaskConsolePane taskConsolePane = consolePaneMap.remove(callableUnit.getId());
		if (taskConsolePane == null) {
			return;
		}
				
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				taskConsolePane.stop();
				
				vBox.getChildren().remove(taskConsolePane);
			
				resize(vBox);
			}
		});
	}

	/**
	 * Height is the sum of the entries' preferred heights plus header, memory pane, both insets
	 * and 40. Two entries of 68 give 136 + 40 + memory + 16 + 40, that is 232 plus the memory
	 * pane's preferred height.
	 */
	protected void resize(VBox vBox) {

		Node[] nodes = vBox.getChildren().toArray(new Node[0]);

		double height = 0;
		for (int i = 0; i < nodes.length; i++) {
			Node node = nodes[i];
			// Nodes that are not Regions have no preferred height here, so they are skipped.
			if (node instanceof Region == false) {
				continue;
			}
			Region region = (Region) node;
			height += region.getPrefHeight();
		}
		height += headersize;

		
		height += memoryPane.getPrefHeight();
		
		height += insets * 2;

		height += 40;
		stage.setHeight(height);
		
		// The window is placed at the lower left again, because its height has changed.
		FxUtil.setWindowLowerLeft(stage, margin);
	}
}
