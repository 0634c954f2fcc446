package ext.lib.sourceparser;

import java.util.List;

import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * ソース解析結果を文字列にするユーティリティです。
 */
public final class JspParseUtil {

	private JspParseUtil() {
	}

	/**
	 * 修飾子のリストを空白区切りの文字列にします(アノテーションは除きます)。
	 * @param modifiers BodyDeclaration.modifiers() のリスト
	 * @return 例 "public static"
	 */
	public static String toModifiersText(List modifiers) {
		final StringBuilder sb = new StringBuilder();
		for (Object modifier : modifiers) {
			if (modifier instanceof Modifier) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(((Modifier) modifier).getKeyword().toString());
			}
		}
		return sb.toString();
	}

	/**
	 * 引数のリストをカンマ区切りの文字列にします。
	 * @param parameters MethodDeclaration.parameters() のリスト
	 * @return 例 "String name, int... values"
	 */
	public static String toParametersText(List parameters) {
		final StringBuilder sb = new StringBuilder();
		for (Object parameter : parameters) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			if (parameter instanceof SingleVariableDeclaration) {
				final SingleVariableDeclaration declaration = (SingleVariableDeclaration) parameter;
				sb.append(declaration.getType());
				if (declaration.isVarargs()) {
					sb.append("...");
				}
				sb.append(' ').append(declaration.getName().getIdentifier());
				for (int i = 0; i < declaration.getExtraDimensions(); i++) {
					sb.append("[]");
				}
			} else {
				sb.append(parameter);
			}
		}
		return sb.toString();
	}

}
