/*
 * A step in ImptImportPanel's import wizard with one checkbox for adding quotation marks, selected
 * by default. Next copies the checkbox state into the owning panel's quotationEnabled field and
 * moves to ImptImportFinalConfirmPanel. Previous returns to ImptImportMappingPanel without storing
 * the checkbox, and Cancel hands off to the owning panel. The wizard step hooks and setOption have
 * empty bodies.
 */
package ext.module.impt.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;

import javax.swing.JCheckBox;

/**
 * データエクスチェンジの一般オプション設定パネル。<br />
 *
 */
public class ImptE6ExchangeGeneralOptionPanel extends SwgDecoratePanel
        implements SwgWizerdStep {

    private static final long serialVersionUID = 6671125057153931713L;

    /**
     * Starts selected in the constructor, so quoting is on unless the user clears it.
     */
    protected JCheckBox quotationEnabledCheckBox = new JCheckBox();

    /**
     * The owning wizard panel, used to switch steps and to receive the chosen option.
     */
    protected ImptImportPanel pa;

    /**
     * コンストラクタ
     *
     * @param pa
     **/
    public ImptE6ExchangeGeneralOptionPanel(ImptImportPanel pa) throws Exception {
        this.pa = pa;

        this.setBorderSize(64, 48, 0, 0);
        this.setPreviousButton(BcWords.getInstance().previous_arrow);
        this.setNextButton(BcWords.getInstance().next_arrow);
        this.setCancelButton(BcWords.getInstance().cancel);

        String msg = "データエクスチェンジに関する一般オプションを設定して下さい。";
        this.setDescription(msg, -1);

        this.quotationEnabledCheckBox.setSelected(true);

        this.initComponent();
    }

    /**
     * 画面項目の初期化を行います。<br />
     */
    protected void initComponent() {

        int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
        int rowGap = SwgUtil.getRowDiff(this.getFont());

        int c1x = 0;

        int ly = rowHeight;
        // 引用符を付加
        this.quotationEnabledCheckBox.setText("引用符を付加");
        SwgUtil.setLocation(this.centerPanel, this.quotationEnabledCheckBox, c1x, ly, -1, rowHeight);
        ly += rowHeight + rowGap;
    }

    /**
     * オプションを設定します。
     */
    protected void setOption() {

    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgDecoratePanel#previousButtonAction()
     */
    @Override
    protected void previousButtonAction() {
        // The checkbox state is not copied on the way back; only Next stores it.
        this.pa.setPanel(ImptImportMappingPanel.class.getName());
    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgDecoratePanel#nextButtonAction()
     */
    @Override
    protected void nextButtonAction() {
        // The option is stored before the panel switch, so the confirm step sees the current
        // choice.
        this.pa.quotationEnabled = this.quotationEnabledCheckBox.isSelected();

        this.pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgDecoratePanel#cancelButtonAction()
     */
    @Override
    protected void cancelButtonAction() {
        this.pa.cancelButtonAction();
    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgWizerdStep#preShow()
     */
    @Override
    public void preShow() throws Exception {

    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgWizerdStep#shown()
     */
    @Override
    public void shown() throws Exception {

    }

    /*
     * (非 Javadoc)
     *
     * @see ext.lib.swg.SwgWizerdStep#exit()
     */
    @Override
    public void exit() throws Exception {

    }

}
