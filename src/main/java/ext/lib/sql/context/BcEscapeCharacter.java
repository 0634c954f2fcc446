/*
 * Pairs one character with its replacement string as public fields.
 */
package ext.lib.sql.context;

public class BcEscapeCharacter {
	public char aChar;
	public String replacement;
}
