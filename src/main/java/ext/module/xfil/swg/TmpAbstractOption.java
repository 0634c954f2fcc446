/*
 * Defines an option entry: each subclass supplies its button, and by default no extra component
 * goes with it.
 */
package ext.module.xfil.swg;

import java.awt.Component;

import javax.swing.AbstractButton;

abstract class TmpAbstractOption {
/**
 * ボタンを取得
 * @return AbstractButton
 */
abstract AbstractButton getButton();
/**
 * @return コンポーネント
 */
Component getComponent() {
	return null;
}
}
