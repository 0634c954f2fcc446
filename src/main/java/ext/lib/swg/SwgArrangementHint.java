package ext.lib.swg;

/**
 * 画面部品を配置する際の寸法の目安です。
 * <br>
 * ラベルと入力部品を1行ずつ並べるフォームの余白、ラベル幅、行の高さなどを保持します。
 */
public class SwgArrangementHint {
	public int leftMargin;
	public int topMargin;
	public int labelWidth;
	public int columnSpace;
	public int rowHeight;
	public int rowSpace;
	public int fieldX;
	public int fieldWidth;
}
