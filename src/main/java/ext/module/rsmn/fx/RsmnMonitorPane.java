/*
 * Hosts a datasource monitor in its own window titled Resource Monitor. The embedded monitor pane
 * is created as a field, so its polling thread is already running once this pane is constructed,
 * before show is called. show then wraps this pane in a new scene and stage, modal to the owner
 * when one is given.
 */
package ext.module.rsmn.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxUtil;
import ext.lib.script.SrpWords;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class RsmnMonitorPane extends FxDecoratePane {
	protected FxFlowPane centerPane = new FxFlowPane(11);
	RsmnDatasourceMonitorPane datasourceMonitorPane = new RsmnDatasourceMonitorPane();
	protected Button testButton = createButton(SrpWords.getInstance().testCompile);
	protected Button closeButton = createButton(BcWords.getInstance().close);
	protected Stage stage;

	public RsmnMonitorPane () throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		this.setCenter(datasourceMonitorPane);
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == testButton) {
			
		} else if (ev.getSource() == closeButton) {
			this.close();
		}
	}

	/**
	 * stage is only assigned in show, so calling close before show throws a NullPointerException.
	 */
	public void close() {
		stage.close();
	}

	public void show(Window ownerWindow) throws Exception {
		// Each call builds a new stage and does not reuse the previous one.
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
			}
		});
		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.setWidth(400);
		stage.setHeight(340);
		stage.setResizable(true);
		stage.setTitle("Resource Monitor");
		stage.show();
	}
}
