package ext.lib.nlp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * kuromoji による日本語の分かち書きと名詞の抽出 (xfil のタグ生成)
 */
class NlpNounFinderImplTest {

	@TempDir
	File tempDir;

	NlpNounFinderImpl nounFinder;

	/** XfilServerUtil と同じく NlpBuilder で組み立てる (${APP}dictionary/person_name のファイル: kuromoji のユーザー辞書かつ人名の一覧) */
	@BeforeEach
	void build() throws Exception {
		File file = new File(tempDir, "person_name.csv");
		Files.writeString(file.toPath(), "山田太郎,山田 太郎,ヤマダ タロウ,カスタム人名\n");
		NlpBuilder builder = new NlpBuilder();
		builder.addFile(file);
		nounFinder = builder.boild();
	}

	@Test
	void tokenizes() throws Exception {
		List<KrmjTokenWrap> tokenWrapList = KuromojiUtil.tokenWrapList(nounFinder.getTokenizer().tokenize("山田太郎は東京都に住んでいます。"));
		assertEquals("山田 太郎 は 東京 都 に 住ん で い ます 。", KuromojiUtil.toTokenizedString(tokenWrapList));
		KuromojiUtil.check(tokenWrapList);
		// 助動詞と句点は名詞の候補から外す
		assertEquals(List.of("ます", "。"), tokenWrapList.stream().filter(w -> w.cnt > 0).map(w -> w.token.getSurface()).toList());
	}

	@Test
	void findsNouns() throws Exception {
		NlpResult result = nounFinder.find("山田太郎は東京都に住んでいます。");
		assertEquals(List.of("山田太郎", "東京都"), result.elementList.stream().map(e -> e.noun.key).toList());
		NlpNoun noun = result.elementList.get(0).noun;
		assertEquals("山田太郎", noun.key);
		assertEquals("山田 太郎", noun.name);
		assertEquals("ヤマダ タロウ", noun.reading);
	}

	/** 全角空白で区切られた名前も同じキーになり, 同じキーは一つにまとめる */
	@Test
	void spacesAndDuplicates() throws Exception {
		NlpResult result = nounFinder.find("山田　太郎、、山田太郎");
		assertEquals(1, result.elementList.size());
		assertEquals("山田太郎", result.elementList.get(0).noun.key);
	}

	/** 同梱の固有表現モデル, 人名辞書, 市区町村一覧で NlpBuilder が組み上がり, 人名と市区町村を見つける */
	@Test
	void shippedResources() throws Exception {
		NlpNounFinderImpl finder = new NlpBuilder().boild();
		assertEquals(1, finder.tokenNameFinderList.size());
		NlpResult result = finder.find("鈴木花子と小林誠の京都市旅行.mp4");
		assertEquals(List.of("鈴木花子", "小林誠", "京都市"), result.elementList.stream().map(e -> e.noun.key).toList());
		assertEquals("スズキ ハナコ", result.elementList.get(0).noun.reading);
		assertEquals("コバヤシ マコト", result.elementList.get(1).noun.reading);
	}

}
