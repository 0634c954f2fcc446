/*
 * Holds a sequence of objects and renders them as one plain string, recursing into nested
 * BcWordPack items, each of which uses its own connect flag.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

public class BcWordPack implements Serializable {

	private static final long serialVersionUID = -6427282111248402381L;
	public Object[] objects;
	public boolean lineBreak;
	public boolean connect;

	public BcWordPack(boolean lineBreak, boolean connect, Object... objects) {
		setValue(lineBreak, connect, objects);
	}

	public BcWordPack() {
		// Defaults to no line break and connect true, with an empty objects array.
		this(false, true);
	}

	public void setValue(boolean lineBreak, boolean connect, Object... objects) {
		this.lineBreak = lineBreak;
		this.connect = connect;
		this.objects = objects;
	}

	public String toPlain() throws Exception {
		return toPlain(this);
	}

	public static String toPlain(BcWordPack wordPack) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < wordPack.objects.length; i++) {
			Object object = wordPack.objects[i];

			// The separator goes only between items, so with connect false, a, b, c render as a,
			// separator, b, separator, c.
			if (i > 0 && !wordPack.connect) {
				sb.append(BcStringUtil.SPACE_STR);
			}
			if (object instanceof BcWordPack) {
				BcWordPack childPack = (BcWordPack) object;
				sb.append(toPlain(childPack));
			} else {
				sb.append(BcStringUtil.toStringNotNull(object));
			}
		}
		// An empty result becomes "N/A", and this also applies inside nested packs, so an empty
		// child contributes "N/A".
		if (BcStringUtil.isEmpty(sb))
			sb.append("N/A");
		return sb.toString();
	}

	@Override
	public String toString() {
		return toPlain(this);
	}

}
