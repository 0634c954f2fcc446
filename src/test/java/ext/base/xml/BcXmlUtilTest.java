package ext.base.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * BcXmlUtil: パスによる読み書き, ファイルへの出力と再読込み
 */
class BcXmlUtilTest {

	@Test
	void pathsValuesAndFileRoundTrip(@TempDir Path tempDir) throws Exception {
		Document dom = BcXmlUtil.createDocument("<server><handleManager><validationInterval>60000</validationInterval></handleManager>"
				+ "<a>1</a><a>2</a></server>", "UTF-8");
		assertEquals("60000", BcXmlUtil.getTextValue(dom, "handleManager/validationInterval"));
		assertNull(BcXmlUtil.getTextValue(dom, "handleManager/logLevel"));
		assertEquals(2, BcXmlUtil.getNodeList(dom, "a").size());

		BcXmlUtil.setTextValue(dom.getDocumentElement(), "cluster/heartBeat/dropTime", 90000);
		File file = new File(tempDir.toFile(), "sub/server.xml");
		BcXmlUtil.output(dom, file, true);

		Document read = BcXmlUtil.createDocument(file);
		assertEquals("90000", BcXmlUtil.getTextValue(read, "cluster/heartBeat/dropTime"));
		assertEquals("1", BcXmlUtil.getTextValue(read, "a"));
	}
}
