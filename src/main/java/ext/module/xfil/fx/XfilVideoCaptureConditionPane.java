/*
 * Lays out the six node units of one capture condition set in a flow pane, in order: resolution,
 * interval, head margin, tail margin, maximum capture count and elapsed time. The preferred size
 * is 400x200.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;

public class XfilVideoCaptureConditionPane extends FxBorderPane
{
    FxFlowPane                  centerPane          = new FxFlowPane(11);
    /**
     * Public so owning code can read the condition values from this set.
     */
    public XfilCaptureConditionSet   captureConditionSet = new XfilCaptureConditionSet();
    
    public XfilVideoCaptureConditionPane() throws Exception
    {
        initComponent();
    }

    protected void initComponent() throws Exception
    {
        setCenter(centerPane);

        centerPane.addNodeUnit(captureConditionSet.resolutionUnit);
        centerPane.addNodeUnit(captureConditionSet.intervalUnit);
        centerPane.addNodeUnit(captureConditionSet.headMarginUnit);
        centerPane.addNodeUnit(captureConditionSet.tailMarginUnit);
        centerPane.addNodeUnit(captureConditionSet.capturingCountMaxUnit);
        centerPane.addNodeUnit(captureConditionSet.elapsedTimeUnit);
        setPrefSize(400, 200);
    }
}
