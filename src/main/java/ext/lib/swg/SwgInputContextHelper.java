/*
 * Applies an IME mode to a text component and keeps its composition state across focus changes;
 * the owner must forward focus events to focusEvent. Changes to the input context take effect only
 * on Windows.
 */
package ext.lib.swg;

import ext.base.runtime.BcRuntimeUtil;
import ext.base.runtime.BcRuntimeUtil.OsType;

import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;

import javax.swing.text.JTextComponent;

public class SwgInputContextHelper {

	protected JTextComponent jTextComponent;
	protected OsType osType;
	protected int imeMode = -1;
	protected boolean preCompositionEnabled;

	public SwgInputContextHelper(JTextComponent jTextComponent) {
		super();
		this.jTextComponent = jTextComponent;
		osType = BcRuntimeUtil.getOsType();
	}

	public void setImeMode(int imeMode) {
		// The mode is stored even when there is no input context, so a later focus gain can apply
		// it; -1 and other values change nothing.
		this.imeMode = imeMode;
		if (jTextComponent.getInputContext() == null) {
			return;
		}
		switch (imeMode) {
		case 1: // IME off
			if (osType == OsType.Windows) {
				jTextComponent.getInputContext().setCompositionEnabled(false);
			}
			break;
		case 2: // IME on (kanji input)
			if (osType == OsType.Windows) {
				jTextComponent.getInputContext()
						.setCharacterSubsets(new Character.Subset[] { InputSubset.KANJI });
			}
			break;
		default:
			break;
		}
	}

	public void focusEvent(FocusEvent ev) {
		if (jTextComponent.getInputContext() == null) {
			return;
		}
		switch (ev.getID()) {
		case FocusEvent.FOCUS_GAINED:
			if (osType == OsType.Windows) {
				// Saves the composition state so that focus loss can restore it.
				preCompositionEnabled = jTextComponent.getInputContext().isCompositionEnabled();
			}
			if (jTextComponent.isEnabled() && jTextComponent.isEditable()) {
				setImeMode(imeMode);
			}
			break;
		case FocusEvent.FOCUS_LOST:
			if (osType == OsType.Windows) {
				jTextComponent.getInputContext().setCompositionEnabled(preCompositionEnabled);
			}
			break;
		default:
			break;
		}
	}
}
