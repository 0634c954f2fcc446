// Stand-in for the NimROD look and feel (com.nilo.plaf.nimrod.NimRODLookAndFeel, nimrodlf), which no registry serves.
// Only what ext.lib.swg.lookAndFeel (SwgLafNimrodUtil) calls: Swing's Metal look and feel under the NimROD name,
// painted with the theme set by MetalLookAndFeel.setCurrentTheme(NimRODTheme).
package com.nilo.plaf.nimrod;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * NimROD ルックアンドフィールの代替です。Metal に NimRODTheme を適用します。
 */
public class NimRODLookAndFeel extends MetalLookAndFeel {
	private static final long serialVersionUID = 1L;

	@Override
	public String getName() {
		return "NimROD";
	}

	@Override
	public String getID() {
		return "NimROD";
	}

	@Override
	public String getDescription() {
		return "NimROD look and feel (Metal stand-in)";
	}
}
