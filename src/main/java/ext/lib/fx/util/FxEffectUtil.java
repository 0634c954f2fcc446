package ext.lib.fx.util;

import javafx.scene.effect.DropShadow;
import javafx.scene.effect.Effect;
import javafx.scene.paint.Color;

/**
 * エフェクトの作成。
 */
public final class FxEffectUtil {

	private FxEffectUtil() {
	}

	/** 右下に落ちる影 */
	public static Effect createDropShadow() {
		DropShadow dropShadow = new DropShadow();
		dropShadow.setRadius(6);
		dropShadow.setOffsetX(3);
		dropShadow.setOffsetY(3);
		dropShadow.setColor(Color.color(0, 0, 0, 0.5));
		return dropShadow;
	}
}
