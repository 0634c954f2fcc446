/*
 * Creates modules by reflection from element nodes of a boot configuration and adds them to a
 * module container. loadModule picks each element node whose name equals nodeName and passes it to
 * loadModule_L2, which reads the class name and number settings from that node.
 */
package ext.scf.util;

import ext.base.core.BcNumberUtil;
import ext.base.reflect.BcReflectUtil;
import ext.base.xml.BcXmlUtil;
import ext.scf.common.ScfAbstractModule;
import ext.scf.common.ScfAbstractModuleContainer;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <pre>
 * クライアント及びサーバ用のモジュールのロードを行う。
 * </pre>
 */
public final class ScfSetupUtil {
	
	private ScfSetupUtil() {
	}

	/** モジュールをロードします */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void loadModule(ScfAbstractModuleContainer moduleContainer, Document bootConfig, String nodeName) throws Exception {
		List domNodeList = BcXmlUtil.getNodeList(bootConfig, Node.ELEMENT_NODE);
		for (int i = 0; i < domNodeList.size(); i++) {
			Node domNode = (Node) domNodeList.get(i);
			if (domNode.getNodeName().equals(nodeName)) {
				loadModule_L2(moduleContainer, domNode);
			}
		}
	}

	/** モジュールをロードします */
	@SuppressWarnings({ "unchecked" })
	protected static void loadModule_L2(ScfAbstractModuleContainer moduleContainer, Node domNode) throws Exception {
		String className = BcXmlUtil.getTextValue(domNode, "class");
		String setupNo = BcXmlUtil.getTextValue(domNode, "setupNo");
		String startNo = BcXmlUtil.getTextValue(domNode, "startNo");
		String endNo = BcXmlUtil.getTextValue(domNode, "endNo");

		// The named class must be loadable and its instance an ScfAbstractModule, or the cast
		// throws ClassCastException.
		Class clazz = Class.forName(className);
		ScfAbstractModule module = (ScfAbstractModule) BcReflectUtil.getInstance(clazz);

		// The start number falls back to the init number, so setupNo 5 with no usable startNo
		// gives a start of 5; the init and end numbers fall back to -1.
		module.setInitNo(BcNumberUtil.parseInteger(setupNo, -1));
		module.setStartNo(BcNumberUtil.parseInteger(startNo, module.getInitNo()));
		module.setEndNo(BcNumberUtil.parseInteger(endNo, -1));
		module.setModuleNode(domNode);

		moduleContainer.addModule(module);
	}

}
