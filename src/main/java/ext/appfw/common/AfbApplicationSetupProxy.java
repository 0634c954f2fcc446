package ext.appfw.common;

import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.log.BcLogger;
import ext.base.reflect.BcReflectUtil;
import ext.base.util.BcExceptionHandler;
import ext.base.util.BcExceptionUtil;
import ext.base.util.BcLocaleUtil;
import ext.base.xml.BcXmlUtil;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Level;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//------------------------------------------------------------------------------
public class AfbApplicationSetupProxy extends BcLoggableObject
{
	/**
	 * Set by start; every setup step below reads it, so start must run before generalConfigSetup
	 * or fileAliasMapSetup are called on their own.
	 */
	protected AfbApplication application;

	/**
	 * Runs startup in a fixed order: handlers from baseNode, the instance-exists event, general
	 * config and file aliases, the optional application setup, the completion event, then the
	 * application start and the update event. A null baseNode skips only the handler registration.
	 */
	public void start(AfbApplication application, Node baseNode)
		throws Exception
	{
		this.application = application;

		getLogger().info("AfbApplicationSetupProxy.setup:baseDomNode=" + baseNode);

		// set ExceptionHandler
		if(baseNode != null)
			exceptionHandlerSetting(baseNode);

		// set ApplicationEventHandler
		if(baseNode != null)
			eventHandlerSetting(baseNode);

		// Fired after handler registration, so handlers listed under baseNode already receive it.
		application.fireEvent(new AfbApplicationEvent(this, AfbConstants.EXIT_instanceExsits));

		getLogger().info(AfbLogUtil.faramefowrkLog());
		getLogger().info(AfbLogUtil.jvmInfoLog());

		// General config runs before the aliases and the application setup, so its log level and
		// language apply to everything logged after it.
		getLogger().info(AfbConstants.FRAMEWORK_NAME + " setup starting...");
		// generalConfigSetup
		generalConfigSetup();

		// fileAliasMapSetup
		fileAliasMapSetup();

		AfbApplicationSetup applicationSetup = null;

		// setupClass is optional. Without it only the framework setup runs, and no application
		// start call is made.
		if(application.setupClass != null) {
			// The class must implement AfbApplicationSetup, or the cast throws and start aborts.
			applicationSetup = (AfbApplicationSetup)BcReflectUtil.getInstance(application.setupClass);

			applicationSetup.setup(application);
		}

		getLogger().info(
new StringBuilder()
	.append('\n')
	.append(BcStringUtil.fill("*", 78))
	.append('\n')
	.append(AfbConstants.FRAMEWORK_NAME)
	.append(" setup completed.")
	.append('\n')
	.append(BcStringUtil.fill("*", 78))
.toString());

		// fire event
		application.fireEvent(
			new AfbApplicationEvent(
				this, 
				12
			)
		);

		// Called only after setup and the completion event, so the application starts with its
		// config fully loaded.
		if(applicationSetup != null) {
			applicationSetup.start(application);
		}

		application.fireEvent(new AfbApplicationEvent(this, AfbConstants.EXIT_doUpdate));
	}


	//--------------------------------------------------------------------------
	/**
	 * generalConfigSetup - loads general.xml (creating a default one if missing)
	 * and applies the log level and language code.
	 * @throws Exception
	 */
	protected void generalConfigSetup()
		throws Exception
	{
		String filePath = application.toReal(AfbConstants.FP_generalConfig);

		File file = new File(filePath);

		Document generalConfig = null;

		// A missing general.xml is created holding only logLevel INFO and is written to disk, so
		// later starts read that file.
		if(file.exists()) {
			generalConfig = BcXmlUtil.createDocument(file);
		} else {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder        documentBuilder        = documentBuilderFactory.newDocumentBuilder();
			generalConfig                                 = documentBuilder.newDocument();

			Element rootElem = generalConfig.createElement("config");
			generalConfig.appendChild(rootElem);
			BcXmlUtil.setTextValue(rootElem, "logLevel", Level.INFO.toString());

			BcXmlUtil.output(generalConfig, file, true);
		}

		application.setGeneralConfig(generalConfig);

		// logLevel
		String logLevelStr =
			BcXmlUtil.getTextValue(
				generalConfig, BcLogConstants.LogAttribute.logLevel.name()
		);

		// An empty or absent logLevel keeps the library default. A non-empty value must name a
		// LogLevel constant.
		BcLogConstants.LogLevel logLevel = BcLogUtil.logLevelDefault;

		if(BcStringUtil.isEmpty(logLevelStr) == false) {
			logLevel =
				BcLangUtil.getEnumByName(BcLogConstants.LogLevel.class, logLevelStr);
		}

		// root
		BcLogger logger = BcLogUtil.getLogger("");
		logger.setLogLevel(logLevel);

		// langageCode
		String tmpStr =
			BcXmlUtil.getTextValue(generalConfig, AfbConstants.langageCode);

		BcLocaleUtil.setLangage(tmpStr);
	}


	//--------------------------------------------------------------------------
	/**
	 * exceptionHandlerSetting - 
	 * @param baseNode
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected void exceptionHandlerSetting(Node baseNode)
		throws Exception
	{
		Node handlerNode = 
			BcXmlUtil.getNode(baseNode, "exceptionHandler");

		// Without an exceptionHandler element, the handler already installed stays unchanged.
		if(handlerNode == null)
			return;

		NodeList childNodes = handlerNode.getChildNodes();

		// Each "class" child is instantiated and installed in turn, so with several entries the
		// last one stays installed. Other children, such as whitespace text nodes, are skipped.
		for(int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);

			if(childNode.getNodeName().equals("class")) {

				String className = BcXmlUtil.getTextValue(childNode, null);

				// An unknown class name throws ClassNotFoundException, which aborts start.
				Class clazz = Class.forName(className);

				getLogger().info("exceptionHandler=" + className);

				BcExceptionHandler exceptionHandler = 
					(BcExceptionHandler)BcReflectUtil.getInstance(clazz);

				BcExceptionUtil.setExceptionHandler(exceptionHandler);
			}
		}
	}


	//--------------------------------------------------------------------------
	/**
	 * eventHandlerSetting - 
	 * @param baseNode
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected void eventHandlerSetting(Node baseNode)
		throws Exception
	{
		Node handlerNode = 
			BcXmlUtil.getNode(baseNode, "applicationEventHandler");

		if(handlerNode == null)
			return;

		NodeList childNodes = handlerNode.getChildNodes();

		// Each "class" child is added as a further handler, in document order, so all listed
		// handlers are registered.
		for(int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);

			if(childNode.getNodeName().equals("class")) {

				String className = BcXmlUtil.getTextValue(childNode, null);

				Class clazz = Class.forName(className);

				AfbApplicationEventHandler applicationEventHandler = 
					(AfbApplicationEventHandler)BcReflectUtil.getInstance(clazz);

				application.addApplicationEventHandler(applicationEventHandler);
			}
		}
	}


	//--------------------------------------------------------------------------------
	/**
	 * fileAliasMapSetup - reads the "alias" entries of file_alias.xml
	 * into the application's file alias map.
	 * 
	 * @throws Exception
	 */
	public void fileAliasMapSetup()
		throws Exception
	{
		// Same path as DIR_common_config + "file_alias.xml".
		String filePath = application.toReal(
			AfbConstants.DIR_common + "config/" + "file_alias.xml"
		);

		File xmlFile = new File(filePath);
		// The alias file is optional. Without it the map is left unchanged.
		if(xmlFile.exists() == false) {
			return;
		}

		Document dom = BcXmlUtil.createDocument(xmlFile);

		Node documentElement = (Node)dom.getDocumentElement();

		NodeList nodeList = documentElement.getChildNodes();

		Map<String, String> fileAliasMap = application.getFileAliasMap();

		for(int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			// Only direct "alias" children of the root element count.
			if(node.getNodeName().equals("alias") == false) continue;

			String name    = BcXmlUtil.getTextValue(node, "name");
			String value   = BcXmlUtil.getTextValue(node, "value");

			getLogger().debug("name=" + name + " value=" + value);

			// A repeated name keeps the later value.
			fileAliasMap.put(name, value);
		}
	}
}
