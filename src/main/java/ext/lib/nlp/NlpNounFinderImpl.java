/*
 * Finds nouns in Japanese text. find reforms the sentence, tokenizes it with the Kuromoji
 * tokenizer given through setTokenizer, and passes the wrapped tokens to every registered
 * NlpNounFinder. It then merges their elements so that each noun key appears once, keeping the
 * higher-scoring element. init must run before addNounFinder or find, because it creates both
 * finder lists; it also loads the OpenNLP name-finder model used by the array-based find. temp
 * marks elements that are followed by certain suffix tokens.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinder;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

public class NlpNounFinderImpl extends BcLoggableObject {
	
	/**
	 * Rewrites the raw source before tokenizing, so every noun finder sees the reformed text
	 * rather than the input as given.
	 */
	NlpSentenceReformer sentenceReformer = new NlpSentenceReformer();
	private Tokenizer tokenizer;
	/**
	 * OpenNLP finders used only by find(String[]); init fills it with one model.
	 */
	List<TokenNameFinder> tokenNameFinderList;
	/**
	 * Created by init, so addNounFinder and find fail with a null list if init has not run.
	 */
	public List<NlpNounFinder> nounFinderList;
	
	public Tokenizer getTokenizer() {
		return this.tokenizer;
	}
	
	public void setTokenizer(Tokenizer tokenizer) {
		this.tokenizer = tokenizer;
	}
	
	protected NlpNounFinderImpl() throws Exception {
	}
	
	public void init() throws Exception {
		tokenNameFinderList = new ArrayList<TokenNameFinder>();
		
		// Resolved relative to this class's package, so the model file has to sit beside the
		// class.
		InputStream is = this.getClass().getResourceAsStream("rondhuit-ja-ner-1.0.0.bin");
		TokenNameFinderModel tokenNameFinderModel = new TokenNameFinderModel(is);
		tokenNameFinderList.add(new NameFinderME(tokenNameFinderModel));
		
		nounFinderList = new ArrayList<NlpNounFinder>();
	}
	
	public NlpResult find(String src) throws Exception {
		// An empty source is only logged; processing continues with it.
		if(BcStringUtil.isEmpty(src)) {
			getLogger().warning("src is empty.");
		}
		
		src = sentenceReformer.reform(src);
		
		// The tokenizer must have been set beforehand; nothing here creates one.
		List<Token> tokenList1 = tokenizer.tokenize(src);
		List<KrmjTokenWrap> tokenWrapList = KuromojiUtil.tokenWrapList(tokenList1);
		KuromojiUtil.check(tokenWrapList);
		
		List<NlpElement> elementList1 = new ArrayList<NlpElement>();
		
		// Elements are appended in finder registration order, and that order decides which
		// duplicate organize meets first.
		for(int i = 0; i < this.nounFinderList.size(); i ++) {
			NlpNounFinder nounFinder = this.nounFinderList.get(i);
			elementList1.addAll(nounFinder.find(tokenWrapList));
		}
		
		NlpResult nlpResult = new NlpResult();
		nlpResult.elementList = organize(elementList1);
		
		return nlpResult;
	}
	
	protected List<NlpElement> find(String[] sentenceArray) throws Exception {
		List<NlpElement> elementList = new ArrayList<NlpElement>();
		
		for(int i = 0; i < this.tokenNameFinderList.size(); i ++) {
			TokenNameFinder tokenNameFinder = this.tokenNameFinderList.get(i);
			Span[] spans = tokenNameFinder.find(sentenceArray);
			if(!BcCollectionUtil.isEmpty(spans)) {
				for(int j = 0; j < spans.length; j ++) {
					Span span = spans[j];
					NlpNoun noun = new NlpNoun();
					noun.name = OpenNlpUtil.toString(span, sentenceArray);
					// The key drops spaces, so a span printed as "A B" and one printed as "AB"
					// share a key and are merged by organize.
					noun.key = noun.name.replace(BcUnicode.Unicode.SPACE.string, "");
					
					NlpElement nlpElement = new NlpElement();
					nlpElement.noun = noun;
					elementList.add(nlpElement);
				}
			}
			// Clears the adaptive data the finder collected from this array, so names seen here do
			// not bias the next call.
			tokenNameFinder.clearAdaptiveData();
		}
		
		return elementList;
	}
	
	/**
	 * 整理(KEYで管理して、スコアの高いもの)
	 */
	protected List<NlpElement> organize(List<NlpElement> elementList1) throws Exception {
		// LinkedHashMap keeps keys in the order they first appeared; putting a new winner under an
		// existing key does not move its position.
		Map<String, NlpElement> nounMap = new LinkedHashMap<String, NlpElement>();
		
		for(int i = 0; i < elementList1.size(); i ++) {
			NlpElement nlpElement1 = elementList1.get(i);
			NlpElement nlpElement2 = nounMap.get(nlpElement1.noun.key);
			
			if(nlpElement2 == null) {
				nounMap.put(nlpElement1.noun.key, nlpElement1);
			}
			else {
				// Both elements share the same key, so the winner simply replaces the stored one.
				NlpElement nlpElement3 = compare(nlpElement1, nlpElement2);
				nounMap.put(nlpElement3.noun.key, nlpElement3);
			}
		}
		
		List<NlpElement> elementList2 = new ArrayList<NlpElement>();
		for(Map.Entry<String, NlpElement> mapEntry : nounMap.entrySet()) {
			elementList2.add(mapEntry.getValue());
		}
		
		return elementList2;
	}
	
	/**
	 * 両者のスコア比較でスコアの高いほう
	 */
	protected NlpElement compare(NlpElement nlpElement1, NlpElement nlpElement2) throws Exception {
		// Because of >=, nlpElement1 wins ties. In organize that is the element being merged in,
		// so among equal scores a later element replaces an earlier one.
		if(score(nlpElement1.noun) >= score(nlpElement2.noun)) {
			return nlpElement1;
		}
		else {
			return nlpElement2;
		}
	}
	
	/**
	 * Example: a dictionary noun with a name, a reading and score 1 scores 1 + 1 + 1 = 3, and
	 * beats a noun that has only a name and score 1, which scores 2.
	 */
	protected int score(NlpNoun noun) throws Exception {
		int score = 0;
		
		if(!BcStringUtil.isEmpty(noun.name)) {
			score ++;
		}
		if(!BcStringUtil.isEmpty(noun.reading)) {
			score ++;
		}
		score += noun.score;
		
		return score;
	}
	
	/**
	 * 後続トークンから接尾語(被告・容疑者・死刑囚)を判定
	 */
	protected void temp(List<NlpElement> elementList, List<KrmjTokenWrap> tokenWrapList) throws Exception {
		// Assumes each element carries at least one token, whose index is its position in
		// tokenWrapList.
		for(int i = 0; i < elementList.size(); i ++) {
			NlpElement element = elementList.get(i);
			NlpNoun noun = element.noun;
			
			KrmjTokenWrap tokenWrapLast = BcCollectionUtil.getLast(element.tokenWrapList);
			// Looks up the one or two tokens right after the element; a null result is treated as
			// no following token.
			KrmjTokenWrap tokenWrap1 = BcCollectionUtil.getElement(tokenWrapList, (tokenWrapLast.index + 1));
			KrmjTokenWrap tokenWrap2 = BcCollectionUtil.getElement(tokenWrapList, (tokenWrapLast.index + 2));
			
			if(tokenWrap1 != null) {
				String s = "被告"; if(s.equals(tokenWrap1.token.getSurface())) {element.suffix = s;}
			}
			
			// The two-token suffixes are checked only when no suffix is set yet, so a single-token
			// match takes precedence.
			if(BcStringUtil.isEmpty(element.suffix) && (tokenWrap2 != null)) {
				String s = tokenWrap1.token.getSurface() + tokenWrap2.token.getSurface();
				if("容疑者".equals(s) || "死刑囚".equals(s)) {
					element.suffix = s;
				}
			}
			
			if(!BcStringUtil.isEmpty(element.suffix)) {
				getLogger().debug("suffix=" + element.suffix);
			}
		}
	}
	
	public void addNounFinder(NlpNounFinder nounFinder) throws Exception {
		this.nounFinderList.add(nounFinder);
	}
	
}
