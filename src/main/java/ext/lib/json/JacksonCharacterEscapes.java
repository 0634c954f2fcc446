/*
 * Jackson escape table that keeps the standard JSON ASCII escapes and also writes '/' as "\/". It
 * defines no custom escape sequences.
 */
package ext.lib.json;

import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.io.CharacterEscapes;

public class JacksonCharacterEscapes extends CharacterEscapes {

	public JacksonCharacterEscapes() {
		// write '/' as "\/"
		escapeCodes[(int) '/'] = '/';
	}

	/**
	 * Field initializers run before the constructor body, so this table already exists when the
	 * constructor edits it.
	 */
	private final int[] escapeCodes = CharacterEscapes.standardAsciiEscapesForJSON();

	@Override
	public int[] getEscapeCodesForAscii() {
		return escapeCodes;
	}

	@Override
	public SerializableString getEscapeSequence(int ch) {
		return null;
	}

}
