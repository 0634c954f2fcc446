/*
 * Static helpers that join values into HTML fragments with line-break tags, and that test or split
 * HTML text. The connectBrTag and connectBrTagCenter overloads all end up in the collection form.
 * toHtml wraps centered output, walking its arguments through toHtml2 and nested word packs
 * through toHtml3; those two methods recurse into each other.
 */
package ext.lib.html.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcWordPack;
import ext.lib.html.common.HtmlBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class EtcHtmlUtil {

	static HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();
	static BcHtmlConverter htmlConverter = new BcHtmlConverter();

	private EtcHtmlUtil() {
	}

	public static String connectBrTag(Collection elemCollection, boolean htmlTag, boolean isCenter) {
		final StringBuilder sb = new StringBuilder();
		for (Object element : elemCollection) {
			if (element == null) {
				continue;
			}
			// A break is added only once text exists, so null or empty-text elements add no extra
			// breaks: ["a", null, "", "b"] gives a, one break, b.
			if (!BcStringUtil.isEmpty(sb)) {
				sb.append(htmlBuilder.br());
			}
			sb.append(element.toString());
		}
		String connect = sb.toString();
		// Centering wraps first, so the html wrapper ends up outermost.
		if (isCenter) {
			connect = htmlBuilder.center(connect);
		}
		if (htmlTag) {
			connect = htmlBuilder.html(connect, false);
		}
		return connect;
	}

	public static String connectBrTag(boolean htmlTag, boolean isCenter, String... strs) {
		return connectBrTag(Arrays.asList(strs), htmlTag, isCenter);
	}

	public static String connectBrTag(boolean htmlTag, String... strs) {
		return connectBrTag(htmlTag, false, strs);
	}

	public static String connectBrTagCenter(Collection elemCollection) {
		return connectBrTag(elemCollection, true, true);
	}

	public static String connectBrTagCenter(String... strs) {
		return connectBrTagCenter(Arrays.asList(strs));
	}

	public static List<String> toStringList(CharSequence charSequence) throws Exception {
		List<String> strList = null;
		// HTML input is flattened to plain lines; any other text goes to
		// MmdUtil.splitTableColumnName.
		if (isHtml(charSequence.toString())) {
			strList = htmlConverter.toPlainList(charSequence, true);
		} else {
			strList = MmdUtil.splitTableColumnName(charSequence.toString());
		}
		return strList;
	}

	public static boolean isHtml(String text) {
		text = BcStringUtil.trim(text);
		if (BcStringUtil.isEmpty(text)) {
			return false;
		}
		HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();
		// Both sides are uppercased, so the opening-tag test ignores case; text that is empty
		// after trimming is never HTML.
		text = text.toUpperCase();
		return text.startsWith(htmlBuilder.html_start(false).toUpperCase());
	}

	public static String toHtml(Object... objects) {
		final StringBuilder sb = new StringBuilder();
		sb.append(htmlBuilder.html_start(false));
		sb.append(htmlBuilder.center_start());
		sb.append(toHtml2(objects));
		sb.append(htmlBuilder.center_end());
		sb.append(htmlBuilder.html_end());
		return sb.toString();
	}

	private static String toHtml2(Object... objects) {
		final StringBuilder sb = new StringBuilder();
		Object object;
		for (int i = 0; i < objects.length; i++) {
			object = objects[i];
			if (i > 0) {
				sb.append(htmlBuilder.br(false));
			}
			if (object instanceof BcWordPack) {
				final BcWordPack wordPack = (BcWordPack) object;
				sb.append(toHtml3(wordPack));
			} else {
				sb.append(BcStringUtil.toStringNotNull(object));
			}
		}
		// When nothing was rendered, e.g. no arguments at all, the output is N/A rather than an
		// empty body.
		if (BcStringUtil.isEmpty(sb)) {
			sb.append("N/A");
		}
		return sb.toString();
	}

	private static String toHtml3(BcWordPack wordPack) {
		final StringBuilder sb = new StringBuilder();
		Object object;
		for (int i = 0; i < wordPack.objects.length; i++) {
			object = wordPack.objects[i];
			if (i > 0) {
				// A line break wins over connect; with neither flag set, parts are separated by
				// one space, and with connect alone they abut.
				if (wordPack.lineBreak) {
					sb.append(htmlBuilder.br(false));
				} else if (!wordPack.connect) {
					sb.append(BcStringUtil.SPACE_STR);
				}
			}
			if (object instanceof BcWordPack) {
				final BcWordPack inner = (BcWordPack) object;
				sb.append(toHtml3(inner));
			} else {
				// Plain elements go through toHtml2 as a one-item array, so an element that
				// renders empty shows as N/A inside the pack.
				sb.append(toHtml2(object));
			}
		}
		return sb.toString();
	}

}
