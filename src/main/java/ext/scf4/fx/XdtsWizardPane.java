/*
 * Base wizard pane: its centre holds a decorated content pane with Previous, Next and Cancel
 * buttons, all initially hidden. Clicks on those buttons are routed to three empty hooks for
 * subclasses to override. The centre can be swapped for a progress indicator with
 * crateProgressIndicationPane, and setMianContent or initComponent puts the decorated pane back.
 */
package ext.scf4.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.FxxProgressIndicationPane;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;

public class XdtsWizardPane extends FxBorderPane {


    //--- Attribute ----------------------------------------------

    protected FxDecoratePane  mainDecoratePane = new InnerDecoratePane();

    protected Button          previousButton;
    protected Button          nextButton;
    protected Button          cancelButton;

    //--- Operation  ---------------------------------------------
    public XdtsWizardPane() throws java.lang.Exception {

        mainDecoratePane.underLineEnabled();

        previousButton = mainDecoratePane.createButton(BcWords.getInstance().previous_arrow);
        // Each button starts hidden; a subclass must make visible the ones its step uses.
        previousButton.setVisible(false);

        nextButton = mainDecoratePane.createButton(BcWords.getInstance().next_arrow);
        nextButton.setVisible(false);

        // Previous and Next come from mainDecoratePane.createButton, while Cancel comes from
        // FxUtil and is added with addButton.
        cancelButton = FxUtil.createCancelButton();
        cancelButton.setVisible(false);
        mainDecoratePane.addButton(cancelButton);

        setMianContent();

    }

    protected void setMianContent() throws java.lang.Exception {

        setCenter(mainDecoratePane);
    }

    /**
     * Replaces the centre and hands the new pane to the caller to drive; the decorated content
     * returns only when setMianContent runs again.
     */
    public FxxProgressIndicationPane crateProgressIndicationPane() throws java.lang.Exception {

        FxxProgressIndicationPane progressIndicationPane = new FxxProgressIndicationPane();

        setCenter(progressIndicationPane);
        return progressIndicationPane;
    }

    /**
     * コンポーネント初期化（原則overrideしてください）
     */
    public void initComponent() throws java.lang.Exception {
        setMianContent();
    }


    /**
     * 戻るボタン押下時の処理を実装する　（独自の処理を行う場合、overrideしてください）
     */
    protected void previousButtonAction() throws java.lang.Exception {
    }

    /**
     * 次へボタン押下時の処理を実装する　（独自の処理を行う場合、overrideしてください）
     */
    protected void nextButtonAction() throws java.lang.Exception {
    }

    /**
     * キャンセルボタン押下時の処理を実装する　（独自の処理を行う場合、overrideしてください）
     */
    protected void cancelButtonAction() throws java.lang.Exception {
    }


    class InnerDecoratePane extends FxDecoratePane {
        public InnerDecoratePane() throws java.lang.Exception {
            super();
        }

        @Override
        public void actionPerformed(ActionEvent ev) throws java.lang.Exception {
            super.actionPerformed(ev);

            // Matches the source by identity against the three stored buttons; any other source
            // gets only the superclass handling above.
            if (ev.getSource() == previousButton) {
                XdtsWizardPane.this.previousButtonAction();

            } else if (ev.getSource() == nextButton) {
                XdtsWizardPane.this.nextButtonAction();

            } else if (ev.getSource() == cancelButton) {
                XdtsWizardPane.this.cancelButtonAction();

            }
        }
    }
}

// end of XdtsWizardPane.java
