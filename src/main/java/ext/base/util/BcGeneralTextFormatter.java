package ext.base.util;

/**
 * 指定の長さまで先頭を補完文字で埋める（例：0埋め）。
 * 長さが足りている場合、null の場合はそのまま返す。
 */
public class BcGeneralTextFormatter
implements BcTextFormatter{

	private final int length;
	private final char complementChar;

	public BcGeneralTextFormatter(int length, char complementChar){
		this.length = length;
		this.complementChar = complementChar;
	}

	@Override
	public String format(String text){
		if(text == null || text.length() >= this.length){
			return text;
		}
		StringBuilder sb = new StringBuilder(this.length);
		for(int i = text.length(); i < this.length; i++){
			sb.append(this.complementChar);
		}
		return sb.append(text).toString();
	}
}
