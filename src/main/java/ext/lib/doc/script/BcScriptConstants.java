/*
 * Bc script constants: the charset name from BcConstants and the ';' that separates commands.
 */
package ext.lib.doc.script;

import ext.base.core.BcConstants;

/**
 * ### Bc形式スクリプト定数エンティティ
 *
 */
public class BcScriptConstants
{
	private BcScriptConstants() {
	}

	public static final String CHAR_SET = BcConstants.charset.name();

	// Bcコマンドの区切り文字
	public static final char COMAND_DELIMITER = ';';
}
