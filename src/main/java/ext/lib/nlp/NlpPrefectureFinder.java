/*
 * Looks up a token sequence, joined into one string, in place-name tables and returns the matching
 * noun entry, or null when nothing matches. init fills two insertion-ordered maps: prefectures
 * from the ISO 3166-2 Japan enum, each stored under both its bare name and its name plus suffix,
 * and municipalities from a bundled CSV. getNoun runs init on first use, then checks prefectures
 * before municipalities, so a prefecture entry wins when both tables hold the same key.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcISO;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NlpPrefectureFinder extends NlpAbstractNounFinder {
	protected Map<String,NlpNoun> prefecturenMap;
	protected Map<String,NlpNoun> municipalitiesMap;

	public NlpPrefectureFinder() throws Exception {
	}

	public void init() throws Exception {

		/**
		 * 都道府県
		 */
		prefecturenMap = new LinkedHashMap<String,NlpNoun>();

		/**
		 * 都道府県(略称)
		 */
		for (BcISO.ISO_3166_2_jp iso:BcISO.ISO_3166_2_jp.values()) {
			NlpNoun o = new NlpNoun();
			o.key = iso.name();
			o.name = o.key;
			o.reading = iso.kana;
			// Prefecture entries carry score -1, while municipality entries carry 2.
			o.score = -1;
			prefecturenMap.put(o.key, o);
		}

		/**
		 * 都道府県
		 */
		for (BcISO.ISO_3166_2_jp iso:BcISO.ISO_3166_2_jp.values()) {
			NlpNoun o = new NlpNoun();
			o.key = iso.name() + iso.suffix;
			o.name = o.key;
			o.reading = iso.kana;
			// The reading of the suffixed form appends katakana for 県, 府 or 都; any other suffix
			// keeps the bare kana reading. For a name X with suffix 府, the key is X府 and the
			// reading is X's kana plus フ.
			if (iso.suffix.equals("県")) {
				o.reading += "ケン";
			} else if (iso.suffix.equals("府")) {
				o.reading += "フ";
			} else if (iso.suffix.equals("都")) {
				o.reading += "ト";
			}
			o.score = -1;
			// If a suffixed key equals a bare key, this put replaces the earlier entry but keeps
			// its original position in the LinkedHashMap.
			prefecturenMap.put(o.key, o);
		}

		getLogger().debug("prefecturenMap.size=" + prefecturenMap.size());

		/*
		 * 市区町村
		 */
		BcTableModel tableModel = null;
		try (InputStream is = getClass().getResourceAsStream("municipalities_2024-10-08.csv")) {
			InputStreamReader isr = new InputStreamReader(is, BcConstants.charset);
			BufferedReader reader = new BufferedReader(isr);
			tableModel = BcCsvUtil.csvToTable(isr, -1);
		} catch (Exception e) {
			throw e;
		}

		municipalitiesMap = new LinkedHashMap<String,NlpNoun>();
		for (int row=0; row<tableModel.getRowCount(); row++) {
			NlpNoun o = new NlpNoun();
			// Column 1 supplies the key and name and column 2 the reading; a name repeated in the
			// CSV overwrites the earlier row, so only its last reading remains.
			o.key = (String)tableModel.getValueAt(row, 1);
			o.name = o.key;
			o.reading = (String)tableModel.getValueAt(row, 2);
			o.score = 2;
			municipalitiesMap.put(o.key, o);
		}

		getLogger().debug("municipalitiesMap.size=" + municipalitiesMap.size());

	}

	@Override
	protected NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		if (prefecturenMap == null) {
			// Builds both tables on the first lookup.
			init();
		}

		String key = KuromojiUtil.toString2(tokenWrapList);

		NlpNoun noun = prefecturenMap.get(key);

		if (noun == null) {
			noun = municipalitiesMap.get(key);
		}

		return noun;
	}

}
