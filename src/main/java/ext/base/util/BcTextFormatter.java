package ext.base.util;

/**
 * 文字列の整形。
 */
public interface BcTextFormatter{

	/** 文字列を整形する */
	String format(String text);
}
