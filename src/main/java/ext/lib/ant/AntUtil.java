package ext.lib.ant;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ant のプロジェクトファイル(ビルドXML)を扱うユーティリティです。
 */
public final class AntUtil {

	/** プロパティ要素のタグ名 */
	public static final String TAG_property = "property";

	/** プロパティ参照 ${name} のパターン */
	private static final Pattern PROPERTY_REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");

	private AntUtil() {
	}

	/**
	 * ルート(project)直下の &lt;property name="" value=""&gt; を取得します。
	 * value が無い場合は location を使用します。
	 * @param antDom ビルドXML
	 * @return プロパティ
	 */
	public static Properties getProperties(Document antDom) throws Exception {
		final Properties properties = new Properties();
		final NodeList nodeList = antDom.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (!(node instanceof Element) || !TAG_property.equals(node.getNodeName())) {
				continue;
			}
			final Element element = (Element) node;
			final String name = element.getAttribute("name");
			String value = element.hasAttribute("value") ? element.getAttribute("value") : null;
			if (value == null && element.hasAttribute("location")) {
				value = element.getAttribute("location");
			}
			if (!name.isEmpty() && value != null && !properties.containsKey(name)) {
				// Ant と同じく最初の定義を優先
				properties.setProperty(name, value);
			}
		}
		return properties;
	}

	/**
	 * XMLテキスト中のプロパティ参照 ${name} を値で置き換えます。
	 * 定義されていない参照はそのまま残します。値はXMLの特殊文字をエスケープして埋め込みます。
	 * @param properties プロパティ
	 * @param xml XMLテキスト
	 * @return 置換後のXMLテキスト
	 */
	public static String setProperties(Properties properties, String xml) throws Exception {
		final Matcher matcher = PROPERTY_REFERENCE.matcher(xml);
		final StringBuilder sb = new StringBuilder();
		while (matcher.find()) {
			final String value = properties.getProperty(matcher.group(1));
			final String replacement = (value == null) ? matcher.group() : escapeXml(value);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * ルート(project)直下のプロパティの値を取得します。
	 * @param antDom ビルドXML
	 * @param name プロパティ名
	 * @return 値(無い場合は null)
	 */
	public static String getPropertyValue(Document antDom, String name) throws Exception {
		return getProperties(antDom).getProperty(name);
	}

	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

}
