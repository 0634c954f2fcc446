/*
 * Recognizes Japanese full names by splitting a token run into a surname part and a given-name
 * part, then looking both up in dictionaries read from packaged data files. init fills the
 * surname, male and female given-name maps through setup_L2. It also builds kanaMap, keyed by
 * given-name readings, so names written in kana can match too. getNoun runs init on first use,
 * detected by lastNameMap being null. Readings are stored as CSV so one written form can hold
 * several, and getFirst picks the first for the result.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcKanaUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NlpPersonNameFinder2 extends NlpAbstractNounFinder {
	
	protected Map<String, NlpNoun> lastNameMap;
	protected Map<String, NlpNoun> firstNameManMap;
	protected Map<String, NlpNoun> firstNameWomanMap;
	protected Map<String, NlpNoun> kanaMap;
	
	public NlpPersonNameFinder2() throws Exception {
	}
	
	public void init() throws Exception {
		getLogger().debug("ExtNameFinderImpl2 setup...");
		
		lastNameMap = new LinkedHashMap<String, NlpNoun>();
		this.setup_L2(lastNameMap, NlpPersonNameUtil.personLastNameDat);
		
		firstNameManMap = new LinkedHashMap<String, NlpNoun>();
		this.setup_L2(firstNameManMap, NlpPersonNameUtil.personFirstNameManDat);
		
		firstNameWomanMap = new LinkedHashMap<String, NlpNoun>();
		this.setup_L2(firstNameWomanMap, NlpPersonNameUtil.personFirstNameWomanDat);
		
		kanaMap = new LinkedHashMap<String, NlpNoun>();
		
		// Each distinct reading value becomes its own entry whose key, name and reading are all
		// that value, which is the whole CSV string when a name has several readings. The first
		// occurrence wins, and male names are added before female ones.
		for(Map.Entry<String, NlpNoun> mapEentry : firstNameManMap.entrySet()) {
			if(kanaMap.containsKey(mapEentry.getValue().reading)) {continue;}
			NlpNoun noun = new NlpNoun();
			noun.key = mapEentry.getValue().reading;
			noun.name = noun.key;
			noun.reading = noun.key;
			noun.score = 1;
			kanaMap.put(noun.key, noun);
		}
		for(Map.Entry<String, NlpNoun> mapEentry : firstNameWomanMap.entrySet()) {
			if(kanaMap.containsKey(mapEentry.getValue().reading)) {continue;}
			NlpNoun noun = new NlpNoun();
			noun.key = mapEentry.getValue().reading;
			noun.name = noun.key;
			noun.reading = noun.key;
			noun.score = 1;
			kanaMap.put(noun.key, noun);
		}
		
		getLogger().debug("ExtNameFinderImpl2 setup finished.");
	}
	
	/**
	 * Reads a decoded CSV where column 1 is the written form and column 2 its reading. Rows
	 * sharing a written form merge into one noun: a second row with reading Y on a noun whose
	 * reading is X leaves X and Y together as one CSV row.
	 */
	protected void setup_L2(Map<String, NlpNoun> map1, String filepath) throws Exception {
		try(InputStream is = this.getClass().getResourceAsStream(filepath);) {
			ByteArrayInputStream bais = NlpPersonNameUtil.decode(is);
			InputStreamReader inputStreamReader = new InputStreamReader(bais, BcConstants.charset);
			BufferedReader br = new BufferedReader(inputStreamReader);
			
			BcTableModel tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
			
			for(int i = 0; i < tableModel.getRowCount(); i ++) {
				String s = (String) tableModel.getValueAt(i, 1);
				
				NlpNoun noun = map1.get(s);
				if(noun == null) {
					noun = new NlpNoun();
					noun.key = s;
					noun.name = noun.key;
					noun.reading = (String) tableModel.getValueAt(i, 2);
					noun.score = 1;
					map1.put(noun.key, noun);
				}
				else {
					List<String> valueList = BcCsvUtil.parseCsvRow(noun.reading, false);
					valueList.add((String) tableModel.getValueAt(i, 2));
					noun.reading = BcCsvUtil.toCsv(valueList);
				}
			}
		}
	}
	
	@Override
	protected NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		if(lastNameMap == null) {
			this.init();
		}
		
		NlpNoun noun = null;
		
		// 姓の後に名が付く
		
		for(int i = 0; i < tokenWrapList.size() - 1; i ++) {
			List<KrmjTokenWrap> lastNameTokens = tokenWrapList.subList(0, i + 1);
			String lastName = KuromojiUtil.toString2(lastNameTokens);
			
			List<KrmjTokenWrap> firstNameTokens = tokenWrapList.subList(i + 1, tokenWrapList.size());
			String firstName = KuromojiUtil.toString2(firstNameTokens);
			
			NlpNoun noun_lastName = lastNameMap.get(lastName);
			if(noun_lastName != null) {
				NlpNoun noun_firstName;
				
				// 漢名
				noun_firstName = firstNameManMap.get(firstName);
				
				// 漢名
				if(noun_firstName == null) {
					noun_firstName = firstNameWomanMap.get(firstName);
				}
				
				// 仮名
				if(noun_firstName == null) {
					// Normalizes the given-name text with the two BcKanaUtil conversions so it can
					// be compared against the readings held in kanaMap.
					String kana = BcKanaUtil.hanKanaToZenKana(firstName, 2);
					kana = BcKanaUtil.hiraganaToZenKana(kana, 2);
					NlpNoun noun_ = kanaMap.get(kana);
					if(noun_ != null) {
						noun_firstName = new NlpNoun();
						// Key and name keep the text as it was written, while the reading comes
						// from the kana dictionary entry.
						noun_firstName.key = firstName;
						noun_firstName.name = noun_firstName.key;
						noun_firstName.reading = noun_.reading;
					}
				}
				
				if(noun_firstName != null) {
					noun = new NlpNoun();
					// Example: surname key X and given-name key Y give key "XY", name "X Y", and a
					// reading built from each part's first reading joined by a space.
					noun.key = noun_lastName.key + noun_firstName.key;
					noun.name = noun_lastName.name + " " + noun_firstName.name;
					noun.reading = getFirst(noun_lastName.reading) + " " + getFirst(noun_firstName.reading);
					noun.score = 1;
					
					break;
				}
			}
		}
		
		return noun;
	}
	
	/**
	 * Returns the first value of a CSV reading list, so a name with several readings reports only
	 * the first.
	 */
	protected String getFirst(String csv) throws Exception {
		List<String> valueList = BcCsvUtil.parseCsvRow(csv, false);
		String first = BcCollectionUtil.getFirst(valueList);
		return first;
	}
	
}
