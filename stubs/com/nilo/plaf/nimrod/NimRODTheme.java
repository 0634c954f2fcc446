// Stand-in for the NimROD look and feel theme (com.nilo.plaf.nimrod.NimRODTheme, nimrodlf), which no registry serves.
// Only what ext.lib.swg.lookAndFeel (SwgLafMenu, SwgLafNimrodUtil) calls: a Metal theme built from a primary and a secondary color.
package com.nilo.plaf.nimrod;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * NimROD のテーマの代替です。主色・副色から明暗3段階の色を作る Metal テーマです。
 */
public class NimRODTheme extends DefaultMetalTheme {

	private ColorUIResource primary1 = super.getPrimary1();
	private ColorUIResource primary2 = super.getPrimary2();
	private ColorUIResource primary3 = super.getPrimary3();
	private ColorUIResource secondary1 = super.getSecondary1();
	private ColorUIResource secondary2 = super.getSecondary2();
	private ColorUIResource secondary3 = super.getSecondary3();
	private ColorUIResource black = super.getBlack();
	private ColorUIResource white = super.getWhite();

	public NimRODTheme() {
		super();
	}

	@Override
	public String getName() {
		return "NimROD";
	}

	/** 主色(選択色など)を設定します。 */
	public void setPrimary(Color color) {
		primary1 = mix(color, Color.BLACK, 0.7);
		primary2 = new ColorUIResource(color);
		primary3 = mix(color, Color.WHITE, 0.5);
	}

	/** 副色(背景色)を設定します。 */
	public void setSecondary(Color color) {
		secondary1 = mix(color, Color.BLACK, 0.6);
		secondary2 = mix(color, Color.BLACK, 0.85);
		secondary3 = new ColorUIResource(color);
	}

	/** color1 を ratio、color2 を (1 - ratio) の割合で混ぜます。 */
	private static ColorUIResource mix(Color color1, Color color2, double ratio) {
		return new ColorUIResource(
				(int) (color1.getRed() * ratio + color2.getRed() * (1 - ratio)),
				(int) (color1.getGreen() * ratio + color2.getGreen() * (1 - ratio)),
				(int) (color1.getBlue() * ratio + color2.getBlue() * (1 - ratio)));
	}

	public void setBlack(Color color) {
		black = new ColorUIResource(color);
	}

	public void setWhite(Color color) {
		white = new ColorUIResource(color);
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	protected ColorUIResource getBlack() {
		return black;
	}

	@Override
	protected ColorUIResource getWhite() {
		return white;
	}
}
