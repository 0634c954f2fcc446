/*
 * Shared single instance that runs OpenNLP name finders over a tokenized sentence and logs the
 * type and words of each span found. setup must run before findName: it loads the bundled model
 * first, then each file model in list order, and stores the noun list. findName passes the same
 * token array to every finder, logs the results at debug level and clears each finder's adaptive
 * data, so the next call starts from the default state.
 */
package ext.lib.nlp;

import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinder;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

public class OpenNlpUtil extends BcLoggableObject {

	private static final class SingletonHolder {
		/**
		 * The holder class is initialised by the JVM on the first getInstance call, which creates
		 * the instance once.
		 */
		private static final OpenNlpUtil instance = new OpenNlpUtil();
	}

	public static OpenNlpUtil getInstance() {
		return SingletonHolder.instance;
	}

	List<TokenNameFinder> tokenNameFinderList;
	List<NlpNoun> nounList;
	/**
	 * Calling setup again replaces both the finder list and the noun list.
	 */
	public void setup(List<File> binFileList, List<NlpNoun> nounList) throws Exception {
		this.nounList = nounList;

		tokenNameFinderList = new ArrayList<TokenNameFinder>();

		TokenNameFinderModel tokenNameFinderModel;

		// 同梱のモデルを必ず最初に登録する
		String binFileName = "rondhuit-ja-ner-1.0.0.bin";
		try (InputStream is = getClass().getResourceAsStream(binFileName)) {
			tokenNameFinderModel = new TokenNameFinderModel(is);
		}
		TokenNameFinder tokenNameFinder = new NameFinderME(tokenNameFinderModel);
		tokenNameFinderList.add(tokenNameFinder);

		// A null binFileList leaves only the bundled model; a file that fails to load throws, and
		// the finders added before it stay in the list.
		if (binFileList != null) {
			for (int i=0; i<binFileList.size(); i++) {
				File binFile = binFileList.get(i);
				try (FileInputStream fis = new FileInputStream(binFile)) {
					tokenNameFinderModel = new TokenNameFinderModel(fis);
				}
				tokenNameFinder = new NameFinderME(tokenNameFinderModel);
				tokenNameFinderList.add(tokenNameFinder);
			}
		}

		getLogger().debug("tokenNameFinderList.size()=" + tokenNameFinderList.size());
	}

	public void findName(String[] sentenceArray) throws Exception {

		for (int i=0; i<sentenceArray.length; i++) {
			getLogger().debug("sentenceArray[" + i + "]=" + sentenceArray[i]);
		}

		for (int i=0; i<tokenNameFinderList.size(); i++) {
			TokenNameFinder tokenNameFinder = tokenNameFinderList.get(i);
			// Each span indexes into sentenceArray, with start inclusive and end exclusive.
			Span[] nameProbsArray = tokenNameFinder.find(sentenceArray);
			if (!BcCollectionUtil.isEmpty(nameProbsArray)) {
				for (int j=0; j<nameProbsArray.length; j++) {
					Span span = nameProbsArray[j];
					getLogger().debug(createInfo(span, sentenceArray));
				}
			}
			/*
			 * This method can be used to clear all adaptive data which was collected over time and reach the default state. This method is recommended to be called if a new document is processed.
			 */
			tokenNameFinder.clearAdaptiveData();
		}

	}

	public static String toString(Span span, String[] sentenceArray) {
		StringBuilder sb = new StringBuilder();
		// Tokens are concatenated without a separator; a span from 2 to 4 over ["a","b","c","d"]
		// yields "cd".
		for (int i=span.getStart(); i<span.getEnd(); i++) {
			sb.append(sentenceArray[i]);
		}
		return sb.toString();
	}

	public static String createInfo(Span span, String[] sentenceArray) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("type: " + span.getType());
        sb.append(", words: " + toString(span, sentenceArray));
        return sb.toString();
    }

}
