/*
 * Index group option: pairs a radio button with a titled panel whose form layout holds one labeled
 * combo box listing index group names. The names come from the stub while the constructor runs.
 * getButton and getComponent hand these two pieces to whatever lays out the options.
 */
package ext.module.xfil.swg;

import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgRadioButton;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilIndexGroup;
import ext.module.xfil.stub.XfilIndexGroupStub;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

/**
 * インデックスグループオプション
 *
 */
class TmpOptionIndexGroup extends TmpAbstractOption {
	SwgRadioButton radioButton;
	SwgPanel panel;
	SwgComboBox indexGroupComboBox;
/**
 * constructor
 * @throws Exception
 */
public TmpOptionIndexGroup() throws Exception {
	radioButton = new SwgRadioButton("インデックスグループ設定");
	panel = new SwgPanel();
	panel.setBorderTitle(XfilWords.getInstance().indexGroup.toPlain());
	SwgFormLayout formLayout = new SwgFormLayout();
	panel.setLayout(formLayout);

	// コンボボックスにアイテムを追加
	indexGroupComboBox = new SwgComboBox();
	// The list is read once here, so the combo box holds only the groups that existed when this
	// option was built.
	List<XfilIndexGroup> enetityList = XfilIndexGroupStub.getInstance().getList();
	// Only each entity's name is added, in list order, so a combo box index points to the entity
	// at the same position in this list.
	for (int i = 0;  i < enetityList.size(); i++) {
		XfilIndexGroup enetity = enetityList.get(i);
		indexGroupComboBox.addItem(enetity.name);
	}

	// The right-aligned label and the combo box are registered together as one unit in the form
	// layout's unit list.
	SwgComponentUnit componentUnit = new SwgComponentUnit(new SwgLabel(XfilWords.getInstance().indexGroup.toPlain(), SwingConstants.RIGHT), indexGroupComboBox);
	formLayout.componentUnitList.add(componentUnit);
}
public AbstractButton getButton() {
	return radioButton;
}
public Component getComponent() {
	return panel;
}

}
