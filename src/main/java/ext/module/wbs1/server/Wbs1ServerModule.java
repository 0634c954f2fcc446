/*
 * Registers display metadata for the news_article table's columns when the server module
 * initialises. Each call maps a table-qualified column name to a numeric setting and an HTML
 * header label, and the date and time columns also get a java.sql type and a format pattern.
 */
package ext.module.wbs1.server;

import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.scf.server.ScfAbstractServerModule;

import java.sql.Date;
import java.sql.Time;

/**
 * Wbs1 サーバーモジュール
 */
public class Wbs1ServerModule extends ScfAbstractServerModule {

	@Override
	public void init() throws Exception {

		ScfMmdServerUtil.addColumnNameAndModel("news_article.id",
				8, "<html><center>記事<br>ID</center></html>");
		// add_date is shown as java.sql.Date with pattern "yyyy/MM/dd", and add_time below as
		// java.sql.Time with "HH:mm".
		ScfMmdServerUtil.addColumnNameAndModel("news_article.add_date",
				Date.class, "yyyy/MM/dd",
				8, "<html><center>登録日</center></html>", 0);
		ScfMmdServerUtil.addColumnNameAndModel("news_article.add_time",
				Time.class, "HH:mm",
				8, "<html><center>登録時刻</center></html>", 0);
		ScfMmdServerUtil.addColumnNameAndModel("news_article.subject",
				20, "<html><center>題目</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.body",
				80, "<html><center>本文</center></html>");

		// The generic sint, int and note columns get their labels here: category, placement, rank
		// and notes 1 to 4.
		ScfMmdServerUtil.addColumnNameAndModel("news_article.sint_1",
				2, "<html><center>カテゴリ</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.sint_2",
				2, "<html><center>配置</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.int_1",
				2, "<html><center>順位</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.note_1",
				2, "<html><center>備考１</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.note_2",
				2, "<html><center>備考２</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.note_3",
				2, "<html><center>備考３</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("news_article.note_4",
				2, "<html><center>備考４</center></html>");

	}
}
