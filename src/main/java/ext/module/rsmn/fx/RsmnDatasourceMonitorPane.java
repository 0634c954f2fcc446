/*
 * Shows two read-only number fields with a datasource's available and lent-out counts, filled by a
 * low-priority background thread. Each run2 call on that thread asks the server through an RMI
 * request for an RsmnMonitorResult, hands the two counts to the fields through
 * FxPlatform.runLater, then pauses one second. The thread is started as soon as the pane is built
 * and is held in the thread field.
 */
package ext.module.rsmn.fx;

import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.rsmn.model.RsmnMonitorResult;
import ext.module.rsmn.rmo.RsmnMonitorRMO;
import ext.scf.client.ScfClientContainer;

class RsmnDatasourceMonitorPane extends FxDecoratePane {
	protected FxFlowPane centerPane = new FxFlowPane(11);
	protected FxNumberField availableCountField = new FxNumberField();
	protected FxNumberField lendingCountField = new FxNumberField();
	BcThread thread;

	public RsmnDatasourceMonitorPane () throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		availableCountField.setEditable(false);
		availableCountField.setPrefColumnCount(10);
		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel("利用可能"), availableCountField);
		centerPane.addNodeUnit(nodeUnit);
		lendingCountField.setEditable(false);
		lendingCountField.setPrefColumnCount(10);
		nodeUnit = new FxNodeUnit(new FxLabel("貸出中"), lendingCountField);
		centerPane.addNodeUnit(nodeUnit);
		this.setCenter(centerPane);
		FxUtil.defaultInitialize(this);
		// background polling of the datasource counts
		thread = new InnerThread();
		thread.startThread();
	}

	protected void getData() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(RsmnMonitorRMO.class.getName());
		rmiReq.setMethodName("getDatasourceInfo");
		// The call returns its response to the calling thread, which is the polling thread when
		// getData runs from run2.
		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		RsmnMonitorResult monitorResult = (RsmnMonitorResult)rmiRes.getData();
		// The field updates are handed to runLater rather than made directly on the polling
		// thread.
		FxPlatform.runLater(new Runnable() {
			@Override
			public void run() {
				availableCountField.setValue(monitorResult.availableCount);
				lendingCountField.setValue(monitorResult.lendingCount);
			}
		});
	}

	class InnerThread extends BcThread {
		public InnerThread () {
			setPriority(Thread.MIN_PRIORITY);
		}
		protected void run2() throws Exception {
			try {
				getData();
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
			// Kept in its own try so that a failed fetch is logged and is still followed by the
			// one-second pause.
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}
}
