/*
 * Runs OpenNLP English models over text and prints their output. init loads a tokenizer and a
 * person-name model from this class's package and must run before find. init(InputStream)
 * separately builds nounMap from CSV rows of key, name and reading, giving each score 2. find
 * prints token spans and probabilities, the person-name spans and part-of-speech tags to standard
 * output, and returns an empty NlpResult; nounMap is not consulted there.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.log.BcLoggableObject;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;
import opennlp.tools.util.Span;

public class NlpPersonNameFinderEN extends BcLoggableObject {
	
	protected TokenizerModel tokenizerModel;
	protected TokenizerME tokenizer;
	protected TokenNameFinderModel tokenNameFinderModel;
	protected Map<String, NlpNoun> nounMap;
	
	public NlpPersonNameFinderEN() throws Exception {
	}
	
	public void init() throws Exception {
		InputStream is;
		
		is = this.getClass().getResourceAsStream("en-token-1.5.bin");
		tokenizerModel = new TokenizerModel(is);
		tokenizer = new TokenizerME(tokenizerModel);
		
		is = this.getClass().getResourceAsStream("en-ner-person-1.5.bin");
		tokenNameFinderModel = new TokenNameFinderModel(is);
	}
	
	public void init(InputStream is) throws Exception {
		InputStreamReader inputStreamReader = new InputStreamReader(is, BcConstants.charset);
		BufferedReader br = new BufferedReader(inputStreamReader);
		
		BcTableModel tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
		nounMap = new LinkedHashMap<String, NlpNoun>();
		
		for(int i = 0; i < tableModel.getRowCount(); i ++) {
			NlpNoun n = new NlpNoun();
			n.key = (String) tableModel.getValueAt(i, 0);
			n.name = (String) tableModel.getValueAt(i, 1);
			n.reading = (String) tableModel.getValueAt(i, 2);
			n.score = 2;
			nounMap.put(n.key, n);
		}
		
		getLogger().debug("NlpPersonNameFinderEN:nounMap.size()=" + nounMap.size());
	}
	
	public NlpResult find(String src) throws Exception {
		// tokenizePos returns character spans, and getTokenProbabilities reports the probabilities
		// of that same tokenize call, so the two lines must stay in this order.
		Span[] tokens = tokenizer.tokenizePos(src);
		double[] probs = tokenizer.getTokenProbabilities();
		
		for (Span token : tokens) {
			System.out.println(token + " " + src.substring(token.getStart(), token.getEnd()) +
					" type=" + token.getType() + " prob=" + token.getProb());
		}
		
		System.out.println("  ");
		for(int i = 0; i < probs.length; i ++) {
			System.out.println(probs[i]);
		}
		
		String[] tokens_ = tokenizer.tokenize(src);
		// A fresh finder per call means no adaptive data carries over between calls.
		NameFinderME nameFinder = new NameFinderME(tokenNameFinderModel);
		Span[] ss = nameFinder.find(tokens_);
		
		for(Span s : ss) {
			// Name spans index the token array, so tokens[s.getStart()] is the character span of
			// the name's first token.
			System.out.println(s.toString() + "  " + tokens[s.getStart()]);
		}

		// The part-of-speech model is loaded from the package on every call, and its stream is
		// closed once the model has been built.
		InputStream modelIn = this.getClass().getResourceAsStream("en-pos-maxent-1.5.bin");
		POSModel model = new POSModel(modelIn);
		POSTaggerME tagger = new POSTaggerME(model);
		modelIn.close();
		
		// Tags whitespace-separated words rather than the tokenizer output; a limit of 0 drops
		// trailing empty strings.
		String[] sentence = src.split(" ", 0);
		String[] tags = tagger.tag(sentence);
		
		for(int i = 0; i < sentence.length; i ++) {
			System.out.println(sentence[i] + "\t" + tags[i]);
		}
		
		NlpResult nlpResult = new NlpResult();
		return nlpResult;
	}
	
}
