/*
 * Static helpers for Kuromoji tokens. They wrap token lists into KrmjTokenWrap lists and turn
 * either form back into text. They also dump token details for debugging and pre-mark tokens that
 * noun finders should ignore. check() raises cnt on auxiliary verbs, periods, commas, pronouns,
 * adverb-capable nouns, numbers and "=", so that NlpAbstractNounFinder.isSkip passes over those
 * tokens.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Token;

import ext.base.core.BcUnicode;

import java.util.ArrayList;
import java.util.List;

public class KuromojiUtil {

	/**
	 * Level-1 parts of speech whose tokens check() marks.
	 */
	static List<String> speechLevel1;

	/**
	 * Level-2 subcategories; check() tests these only when the level-1 test did not match.
	 */
	static List<String> speechLevel2;
	static {
		speechLevel1 = new ArrayList<>();
		speechLevel1.add("助動詞");
		speechLevel1.add("助動詞");

		speechLevel2 = new ArrayList<>();
		speechLevel2.add("句点");
		speechLevel2.add("読点");
		speechLevel2.add("代名詞");
		speechLevel2.add("副詞可能");
		speechLevel2.add("数");
	}

	private KuromojiUtil() {
		// not called
	}

	/**
	 * index records the position in the source list, so the third token gets index 2. cnt starts
	 * at 0, and top and last start false.
	 */
	public static List<KrmjTokenWrap> tokenWrapList(List<Token> tokenList) throws Exception {
		List<KrmjTokenWrap> tokenWrapList = new ArrayList<>();
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = tokenList.get(i);
			KrmjTokenWrap tokenWrap = new KrmjTokenWrap();
			tokenWrap.index = i;
			tokenWrap.token = token;
			tokenWrapList.add(tokenWrap);
		}
		return tokenWrapList;
	}

	/**
	 * Joins the surfaces with no separator, rebuilding the text as it was before tokenizing.
	 */
	public static String toString(List<Token> tokenList) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = tokenList.get(i);
			sb.append(token.getSurface());
		}
		return sb.toString();
	}

	public static String toString2(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		List<Token> tokenList = toTokenList(tokenWrapList, false);
		return toString(tokenList);
	}

	/**
	 * With spaseExclusion set, only tokens whose surface is exactly one ASCII space are dropped;
	 * other whitespace tokens are kept.
	 */
	public static List<Token> toTokenList(List<KrmjTokenWrap> tokenWrapList, boolean spaseExclusion) throws Exception {
		List<Token> tokenList = new ArrayList<>();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (spaseExclusion) {
				if (!tokenWrap.token.getSurface().equals(" ")) {
					tokenList.add(tokenWrap.token);
				}
			} else {
				tokenList.add(tokenWrap.token);
			}
		}
		return tokenList;
	}

	/**
	 * cnt is incremented rather than set, so repeated calls accumulate. Any positive value makes
	 * isSkip true.
	 */
	public static void check(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			Token token = tokenWrap.token;
			if (speechLevel1.contains(token.getPartOfSpeechLevel1())) {
				tokenWrap.cnt++;
			} else if (speechLevel2.contains(token.getPartOfSpeechLevel2())) {
				tokenWrap.cnt++;
			} else if ("=".equals(token.getSurface())) {
				tokenWrap.cnt++;
			}
		}
	}

	/**
	 * Puts BcUnicode.Unicode.SPACE between tokens only, never before the first or after the last.
	 * Three tokens give: surface, space, surface, space, surface.
	 */
	public static String toTokenizedString(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (i > 0) {
				sb.append(BcUnicode.Unicode.SPACE);
			}
			sb.append(tokenWrap.token.getSurface());
		}
		return sb.toString();
	}

	/**
	 * Builds one line per token: position, surface, reading, the four part-of-speech levels joined
	 * by "-", and the known and user flags.
	 */
	public static String createInfo(Token token) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("pos=" + token.getPosition());
		sb.append(", urface: " + token.getSurface());
		sb.append(", reading: " + token.getReading());
		sb.append(", getPartOfSpeechLevel: " + token.getPartOfSpeechLevel1() + "-" + token.getPartOfSpeechLevel2() + "-"
			+ token.getPartOfSpeechLevel3() + "-" + token.getPartOfSpeechLevel4());
		sb.append(", isKnown: " + token.isKnown());
		sb.append(", user: " + token.isUser());
		return sb.toString();
	}

	/**
	 * Joins the lines with "\n", with no trailing newline; an empty list gives an empty string.
	 */
	public static String createInfo(List<Token> tokenList) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokenList.size(); i++) {
			Token token = tokenList.get(i);
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(createInfo(token));
		}
		return sb.toString();
	}

	public static String createInfo2(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (i > 0) {
				sb.append("\n");
			}
			sb.append(createInfo(tokenWrap.token));
		}
		return sb.toString();
	}

}
