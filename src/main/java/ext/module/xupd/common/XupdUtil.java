/*
 * Builds DOM documents from task XML bytes and locates the task XML file under the application
 * root directory. createAntDom parses the bytes twice: the first parse only serves to collect
 * properties through AntUtil, which are then applied to the raw text, and the second parse builds
 * the returned document from that rewritten text. getAntFile1 looks in an "updater" subfolder of
 * the root, getAntFile2 directly in the root; both use the file name held in TASK_FILE_NAME.
 */
package ext.module.xupd.common;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcConstants;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.ant.AntUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Properties;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 *  Xupd的 工具類別
*/
public final class XupdUtil {

	/** タスクXMLファイル名 */
	static String TASK_FILE_NAME = "update_task.xml";
	
	private XupdUtil() throws Exception {
	}
	

	/**
	 * ドキュメント
	 * @param bytes タスクXMLのバイト列
	 * @param fileAlias ファイルエイリアスを実パスに変換するか
	 * @return ドキュメント
	 */
	public static Document createAntDom(byte[] bytes, boolean fileAlias) throws Exception {
		// The decoded text is kept because the properties are applied to the text, not to the
		// parsed tree.
		String xmlTmp1 = new String(bytes, BcConstants.charset);
		
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		InputSource inputSource = new InputSource(bais);
		// The encoding is set explicitly so the parser uses the same charset as the String
		// decoding above.
		inputSource.setEncoding(BcConstants.charset.name());
		Document antDom1 = BcXmlUtil.createDocument(inputSource);
		Properties properties = AntUtil.getProperties(antDom1);
		
		
		String xmlTmp2 = AntUtil.setProperties(properties, xmlTmp1);
		// toReal runs after setProperties, so it sees the text with property values already
		// applied.
		if (fileAlias) {
			xmlTmp2 = AfbApplication.getInstance().toReal(xmlTmp2);
		}

		// The rewritten text is encoded back with the same charset, keeping decoding and parsing
		// consistent.
		bais = new ByteArrayInputStream(xmlTmp2.getBytes(BcConstants.charset));
		inputSource = new InputSource(bais);
		inputSource.setEncoding(BcConstants.charset.name());
		Document antDom2 = BcXmlUtil.createDocument(inputSource);
		
		
		return antDom2;
	}

	/**
	 * タスクXMLファイル取得
	 * @return タスクXMLファイル
	 */
	public static File getAntFile1() throws Exception {
		File destDir = new File(AfbApplication.getInstance().getRootDirectry(), "updater");
		File destFile = new File(destDir, TASK_FILE_NAME);
		BcLogUtil.debug("destFile=" + destFile);
		return destFile;
	}
	
	/**
	 * タスクXMLファイル取得
	 * @return タスクXMLファイル
	 */
	public static File getAntFile2() throws Exception {
		File destDir = AfbApplication.getInstance().getRootDirectry();
		File destFile = new File(destDir, TASK_FILE_NAME);
		BcLogUtil.debug("destFile=" + destFile);
		return destFile;
	}
	
}
