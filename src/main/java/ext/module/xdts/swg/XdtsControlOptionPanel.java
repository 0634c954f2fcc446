package ext.module.xdts.swg;

import ext.lib.swg.SwgBorderPanel;
import ext.libx.etc.model.EtcQueryCondition;

import java.awt.BorderLayout;
import java.util.List;

/**
 * 抽出条件の選択肢を、列の値の出現頻度の一覧（XdtsTemp1）から選ぶ Swing パネル
 * （FX 版は XdtsControlOptionPane.func1）。
 */
public class XdtsControlOptionPanel extends SwgBorderPanel {
	private static final long serialVersionUID = 1L;

	protected XdtsTemp1 optionTablePanel;

	public XdtsControlOptionPanel(EtcQueryCondition queryCondition) throws Exception {
		setBorderSize(0, 0, 0, 0);
		optionTablePanel = new XdtsTemp1(queryCondition, this);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(optionTablePanel, BorderLayout.CENTER);
	}

	/** チェックされた値のリスト */
	public List getValueList() throws Exception {
		return optionTablePanel.getValueList();
	}
}
