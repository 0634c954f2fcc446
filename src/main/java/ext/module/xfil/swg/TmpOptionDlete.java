/*
 * Delete option: a single radio button labeled with the shared delete word, with no extra
 * component because getComponent keeps the inherited null.
 */
package ext.module.xfil.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgRadioButton;

import javax.swing.AbstractButton;

/**
 * 削除オプション
 *
 */
class TmpOptionDlete extends TmpAbstractOption {
	SwgRadioButton radioButton;
/**
 * constructor
 * @throws Exception
 */
public TmpOptionDlete() throws Exception {
	radioButton = new SwgRadioButton(BcWords.getInstance().delete);
}
public AbstractButton getButton() {
	return radioButton;
}

}
