package ext.module.xfil.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.nlp.NlpBuilder;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * クロールで登録されたエントリのタグ生成: ファイル名の名詞をハッシュタグに使えない文字を除いて並べる
 */
class XfilTagCreateTaskTest {

	@Test
	void tagsAreCreatedFromNounsInFileNamesWithoutNotAllowedCharacters(@TempDir Path dir) throws Exception {
		DtsSessionFactory factory = XfilFileCrawlTaskTest.crawlDatabase("xfil_tag");
		XfilFileCrawlTaskTest.file(dir, "t/山田太郎とジョン・スミスの休日.mp4");
		XfilFileCrawlTaskTest.file(dir, "t/夕焼け.mp4");
		Path gone = XfilFileCrawlTaskTest.file(dir, "t/山田太郎.mp4");
		XfilFileCrawlTaskTest.crawl(factory, XfilFileCrawlTaskTest.crawler(2, 12, dir.resolve("t").toString(), null, false));
		Files.delete(gone);

		// XfilServerUtil と同じく, 人名辞書（${APP}dictionary/person_name の形式）を足して NlpBuilder で組み立てる
		Path dictionary = Files.writeString(dir.resolve("person_name"), "山田太郎,山田 太郎,ヤマダ タロウ,カスタム人名\nジョン・スミス,ジョン ・ スミス,ジョン ・ スミス,カスタム人名\n");
		NlpBuilder builder = new NlpBuilder();
		builder.addFile(dictionary.toFile());
		XfilServerUtil.getInstance().nounFinder = builder.boild();

		// XfilTagCreateTask.taskProcess と同じく, タグの無いエントリを順に処理する
		XfilUriEntityDAO dao = XfilServerUtil.getInstance().getUriEntityDAO();
		XfilTagCreateTask task = new XfilTagCreateTask();
		task.uriEntityDao = dao;
		try (DtsSession session = factory.createSession("test")) {
			task.dtsSessionWk = session;
			XfilUriEntity entity;
			while ((entity = dao.getForTag(session, 12)) != null) {
				task.createTag(entity);
			}
		}
		Map<String, XfilUriEntity> map = XfilFileCrawlTaskTest.entities(factory, 12);
		assertEquals(",ジョンスミス,山田太郎,", map.get("山田太郎とジョン・スミスの休日.mp4").tag);
		assertEquals(",", map.get("夕焼け.mp4").tag);
		// 元ファイルの無いエントリはタグ付けの際に所在不明になる
		assertEquals(",山田太郎,", map.get("山田太郎.mp4").tag);
		assertNotNull(map.get("山田太郎.mp4").missingTimestamp);
	}
}
