package ext.lib.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.core.BcConstants;
import ext.module.xupd.common.XupdUtil;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 更新タスクの Ant ファイルのプロパティ展開 (XupdUtil.createAntDom): 同じ名前は最初の定義が有効, 展開した値は XML として書き戻す
 */
class AntUtilTest {

	@Test
	void firstDefinitionWinsAndValuesStayEscaped() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<project name=\"update\" default=\"update\">\n"
				+ "\t<property name=\"progressMessage\" value=\"本体 &amp; 辞書を更新しています\"/>\n"
				+ "\t<property name=\"serverUrl\" value=\"http://127.0.0.1/update/\"/>\n"
				+ "\t<property name=\"serverUrl\" value=\"http://unused.invalid/\"/>\n"
				+ "\t<target name=\"update\"><echo message=\"${progressMessage}|${serverUrl}\"/></target>\n</project>\n";
		Document antDom = XupdUtil.createAntDom(xml.getBytes(BcConstants.charset), false);
		assertEquals("本体 & 辞書を更新しています", AntUtil.getPropertyValue(antDom, "progressMessage"));
		assertEquals("本体 & 辞書を更新しています|http://127.0.0.1/update/",
				((Element) antDom.getElementsByTagName("echo").item(0)).getAttribute("message"));
	}
}
