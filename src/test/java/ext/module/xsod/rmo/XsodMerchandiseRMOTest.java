package ext.module.xsod.rmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.wbs1.rmo.Wbs1ArticleListRMO;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.server.XsodTestServer;
import ext.module.xsod.stub.XsodMerchandiseStub;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Selfy のサーバ（サブプロセス）: 商品とカテゴリーの登録・取得, 商品・カテゴリーの一覧と記事一覧のキーワード検索
 */
class XsodMerchandiseRMOTest {

	@TempDir
	static Path dir;

	static XsodTestServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new XsodTestServer(dir, "INSERT INTO news_article (id, text_1, text_2) VALUES"
				+ " (1, 'spring sale', 'coffee beans'), (2, 'summer menu', 'iced tea'), (3, 'autumn', 'spring water')");
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	static XsodMerchandisePack put(String code, String name, String unitAmount, String description) throws Exception {
		XsodMerchandisePack pack = new XsodMerchandisePack();
		pack.merchandise = new XsodMerchandise();
		pack.merchandise.code = code;
		pack.merchandise.namses[0] = name;
		pack.merchandise.unitAmount = new BigDecimal(unitAmount);
		pack.merchandise.descriptions[0] = description;
		return XsodMerchandiseStub.getInstance().putMerchandisePack(pack);
	}

	static XsodCategory category(String code, String parentCode, String name) {
		XsodCategory category = new XsodCategory();
		category.code = code;
		category.parent_code = parentCode;
		category.names[1] = name;
		return category;
	}

	@Test
	void merchandiseAndCategoriesArePutByCode() throws Exception {
		XsodMerchandiseStub stub = XsodMerchandiseStub.getInstance();
		XsodMerchandisePack pack = put("D001", "ブレンド", "400", null);
		// 中国語・韓国語の名称は URL エンコードして保存する
		XsodUtil.setName(pack.merchandise, "zh", "咖啡");
		pack.merchandise.unitAmount = new BigDecimal("420");
		stub.putMerchandisePack(pack);
		XsodMerchandise read = stub.getMerchandisePack("D001").merchandise;
		assertEquals(0, new BigDecimal("420").compareTo(read.unitAmount));
		assertEquals("咖啡", XsodUtil.getName(read, "zh", false));
		assertNotEquals("咖啡", read.namses[2]);
		assertEquals("ブレンド", XsodUtil.getName(read, "ko", true));
		assertNull(stub.getMerchandisePack("NONE"));
		assertThrows(Exception.class, () -> put(null, "x", "1", null));

		// 親コードの無いカテゴリーは最上位(ROOT)
		stub.putMerchandiseCategory(category("DRINK", null, "Drinks"));
		XsodCategory coffee = category("COFFEE", "DRINK", "Coffee");
		coffee.merchandiseCodes = "(D001)";
		stub.putMerchandiseCategory(coffee);
		assertEquals("ROOT", stub.getMerchandiseCategory("DRINK").parent_code);
		assertEquals("(D001)", stub.getMerchandiseCategory("COFFEE").merchandiseCodes);
		assertNull(stub.getMerchandiseCategory("NONE"));
		assertThrows(Exception.class, () -> stub.putMerchandiseCategory(category(null, null, "x")));
	}

	@Test
	void listsFindByKeyword() throws Exception {
		put("K1", "カレーライス", "950", "辛口");
		put("K2", "ラーメン", "800", "醤油");
		XsodMerchandiseStub.getInstance().putMerchandiseCategory(category("NOODLE", null, "Noodles"));

		// 商品リスト: 品名・説明・コード（全角も大小文字も区別しない）
		List<List> rows = server.list(XsodMerchandiseListRMO.class, "merchandiseList", "カレー");
		assertTrue(rows.get(0).toString().contains("品名"));
		assertEquals(List.of("K1"), rows.subList(1, rows.size()).stream().map(r -> r.get(0)).toList());
		assertEquals("K2", server.list(XsodMerchandiseListRMO.class, "merchandiseList", "醤油").get(1).get(0));
		assertEquals(2, server.list(XsodMerchandiseListRMO.class, "merchandiseList", "ｋ２").size());
		assertTrue(server.list(XsodMerchandiseListRMO.class, "merchandiseList", null).size() >= 3);

		// カテゴリーリスト: 先頭列はコード
		rows = server.list(XsodCategoryRMO.class, "merchandiseCategoryList", "noodle");
		assertEquals(List.of("NOODLE", "ROOT"), rows.get(1).subList(0, 2));
		assertEquals(2, rows.size());

		// 記事一覧: text_1 か text_2 に語を順に含む（語の間は全角空白でもよい）
		rows = server.list(Wbs1ArticleListRMO.class, "articleList", "spring");
		assertTrue(rows.get(0).toString().contains("記事"));
		assertEquals(List.of(1, 3), rows.subList(1, rows.size()).stream().map(r -> ((Number) r.get(0)).intValue()).toList());
		rows = server.list(Wbs1ArticleListRMO.class, "articleList", "spring　sale");
		assertEquals(2, rows.size());
		assertEquals(4, server.list(Wbs1ArticleListRMO.class, "articleList", null).size());
	}
}
