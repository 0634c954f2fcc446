package ext.scf3.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * scf3 の単語定義。
 */
public class Scf3Words extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = -1442785460373929081L;

	private static final Scf3Words en = new Scf3Words();
	private static Scf3Words ja;

	private Scf3Words() {
		setIso639(BcISO.ISO_639.English);
	}

	public static Scf3Words getInstance(final String langageCode) {
		Scf3Words words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new Scf3Words();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	public static Scf3Words getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	public String MSG_オブジェクト_0_はサポート対象外です = "Object {0} is not supported.";

	public void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);

		MSG_オブジェクト_0_はサポート対象外です = "オブジェクト {0} はサポート対象外です。";
	}
}
