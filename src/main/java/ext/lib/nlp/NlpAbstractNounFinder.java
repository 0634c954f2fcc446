/*
 * Greedy longest-match noun search over a wrapped token list. At each unskipped start it tries
 * spans from max+1 tokens down to one. For each span it asks the subclass's getNoun whether the
 * span, minus skipped tokens, is a noun, and it takes the first hit. Tokens in a matched span have
 * cnt incremented, so the rest of the scan, and any later run on the same list, skips them. The
 * scan then resumes right after the span.
 */
package ext.lib.nlp;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NlpAbstractNounFinder extends BcLoggableObject implements NlpNounFinder {

	/**
	 * Extra tokens allowed after the start token, so a span holds at most 7 tokens.
	 */
	protected int max = 6;

	public NlpAbstractNounFinder() {
		super();
	}

	@Override
	public List<NlpElement> find(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		List<NlpElement> elementList = find_L2(tokenWrapList);
		return elementList;
	}

	protected List<NlpElement> find_L2(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		List<NlpElement> elementList = new ArrayList<>();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (isSkip(tokenWrap)) {
				continue;
			}
			// Example with 10 tokens and i=8: loopMax=min(6,1)=1, so the spans tried are [8,10)
			// and then [8,9).
			int loopMax = Math.min(max, (tokenWrapList.size() - i - 1));
			for (int j = 0; j <= loopMax; j++) {
				// try the longest span starting at i first
				int toIndex = i + loopMax - j + 1;
				if (toIndex > tokenWrapList.size()) {
					continue;
				}
				List<KrmjTokenWrap> subList = tokenWrapList.subList(i, toIndex);
				NlpNoun noun = find_L3(subList);
				if (noun == null) {
					continue;
				}
				NlpElement nlpElement = new NlpElement();
				nlpElement.noun = noun;
				nlpElement.tokenWrapList = subList;
				elementList.add(nlpElement);
				// The match's first token gets top and its final token gets last.
				tokenWrap.top = true;
				KrmjTokenWrap tokenWrapLast = BcCollectionUtil.getLast(subList);
				tokenWrapLast.last = true;
				// i moves to the span's last index, and the loop's i++ then steps past the span.
				i = (i + subList.size() - 1);
				for (int k = 0; k < subList.size(); k++) {
					KrmjTokenWrap subTokenWrap = subList.get(k);
					// Every token in the span is marked, including any spaces inside it that
					// getNoun never saw.
					subTokenWrap.cnt++;
				}
				break;
			}
		}
		return elementList;
	}

	/**
	 * The span's first token is never skipped when called from find_L2, so getNoun always receives
	 * at least one token.
	 */
	protected NlpNoun find_L3(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		List<KrmjTokenWrap> list3 = new ArrayList<>();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (isSkip(tokenWrap)) {
				continue;
			}
			list3.add(tokenWrap);
		}
		return getNoun(list3);
	}

	/**
	 * スキップするか否か
	 */
	protected boolean isSkip(KrmjTokenWrap tokenWrap) throws Exception {
		// A token already claimed, by check() or by an earlier match, counts as skipped.
		if (tokenWrap.cnt > 0) {
			return true;
		}
		if (BcStringUtil.isSpace(tokenWrap.token.getSurface())) {
			return true;
		}
		return false;
	}

	protected abstract NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception;

}
