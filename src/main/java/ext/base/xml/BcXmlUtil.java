package ext.base.xml;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.util.BcObjectConvertor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Path helpers take '/'-separated element names relative to a node. A Document given as the base
 * is replaced by its root element, so paths never name the root tag.
 */
public final class BcXmlUtil {

	public static final String EXTENTION_xml="xml";
	public static final String EXTENTION_dot_xml=BcStringUtil.DOT_STR+EXTENTION_xml;
	private BcXmlUtil() {
	}

	
	/**
	 * Create a new XML Document
	 * 
	 * @param rootTagName
	 *            The tag name of the root element to create
	 * @param isStandalone
	 *            The standalone flag of the XML declaration
	 * @return A new XML Document
	 * @throws Exception
	 */
	public static Document createDocument(String rootTagName, boolean isStandalone) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.newDocument();
		document.setXmlStandalone(isStandalone);
		Element rootElem = document.createElement(rootTagName);
		document.appendChild(rootElem);
		return document;
	}

	/**
	 * Parse a new Document from the given XML input source.
	 * 
	 * @param inputSource
	 *            An XML input source
	 * @return A new Document
	 * @throws Exception
	 */
	public static Document createDocument(InputSource inputSource) throws Exception {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or load external DTDs
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document document = documentBuilder.parse(inputSource);
		return document;
	}

	/**
	 * Create a new Document from the specific XML. The XML must contain at least one
	 * component
	 * 
	 * @param is
	 *            An XML Input stream
	 * @return A new Document
	 * @throws Exception
	 */
	public static Document createDocument(InputStream is) throws Exception {
		InputSource inputSource = new InputSource(is);
		return createDocument(inputSource);
	}

	/**
	 * Create a new Document from the specific XML. The XML must contain at least one
	 * component
	 * 
	 * @param xmlText
	 *            An XML string
	 * @param encoding
	 *            The encoding used to turn the string into bytes; the platform default if empty
	 * @return A new XML Document
	 * @throws Exception
	 */
	public static Document createDocument(String xmlText, String encoding) throws Exception {
		byte[] bytes = null;
		if(BcStringUtil.isEmpty(encoding)) {
			// An empty encoding uses the platform default charset; the parser then decodes the
			// bytes by the XML declaration or its own detection, so both must agree.
			bytes = xmlText.getBytes();
		}else {
			bytes = xmlText.getBytes(encoding);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		return createDocument(bais);
	}

	/**
	 * Create a new Document from the specific XML file. The XML file must contain at
	 * least one component
	 * 
	 * @param file
	 *            An XML file
	 * @return A new XML Document
	 * @throws Exception
	 */
	public static Document createDocument(File file) throws Exception {
		// The stream is closed even when parsing fails.
		try (FileInputStream fis = new FileInputStream(file)) {
			return createDocument(fis);
		}
	}

	/**
	 * Get the document the provided node belongs to
	 * 
	 * @param node
	 *            A node, or a document itself
	 * @return document
	 */
	public static Document getOwnerDocument(Node node) {
		Document document = node.getOwnerDocument();
		// DOM returns null as the owner document of a Document node, so a Document resolves to
		// itself.
		if (document == null && node.getNodeType() == Node.DOCUMENT_NODE) {
			document = (Document) node;
		}
		return document;
	}

	/**
	 * Get the nodes that share the name of the node found at the path and the
	 * same parent
	 * 
	 * @param baseNode
	 *            The Node from which the path is calculated
	 * @param path
	 *            path separated by '/', for example: env/state/configured
	 * @return The matching sibling nodes, empty if the path is not found
	 */
	public static List<Node> getNodeList(Node baseNode, String path) {
		List<Node> nodeList = new ArrayList<Node>();
		Node tmpNode = getNode(baseNode, path);
		if(tmpNode == null) {
			return nodeList;
		}

		Node parentNode = tmpNode.getParentNode();
		// When the found node is the root element its parent is the Document; siblings are then
		// searched among the root's children instead.
		if (parentNode.getNodeType() == Node.DOCUMENT_NODE) {
			parentNode = getOwnerDocument(parentNode).getDocumentElement();
		}
		// Only direct children of that parent whose node name equals the found node's, the found
		// node included, in document order.
		for (int i = 0; i < parentNode.getChildNodes().getLength(); i++) {
			Node node = parentNode.getChildNodes().item(i);
			if (node.getNodeName().equals(tmpNode.getNodeName())) {
				nodeList.add(node);
			}
		}
		return nodeList;
	}

	public static List<Node> getNodeList(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		List<Node> nodeList = new ArrayList<Node>();
		for (int i = 0; i < baseNode.getChildNodes().getLength(); i++) {
			Node node = baseNode.getChildNodes().item(i);
			if (node.getNodeType() == nodeType) {
				nodeList.add(node);
			}
		}
		return nodeList;
	}

	/**
	 * Get the first child node
	 * 
	 * @param baseNode
	 *            The node whose children are searched
	 * @param tagName
	 *            The node name that will be queried
	 * @return The Node, or null if there is none
	 */
	public static Node getFirstNode(Node baseNode, String tagName) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		NodeList nodeList = baseNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Matches on getNodeName, which includes any namespace prefix, and searches direct
			// children only.
			if (node.getNodeName().equals(tagName)) {
				return node;
			}
		}
		return null; // If there is no match, then returns null
	}

	/**
	 * Get the first child node
	 * 
	 * @param baseNode
	 *            The node whose children are searched
	 * @param nodeType
	 *            The node type that will be queried
	 * @return The Node, or null if there is none
	 */
	public static Node getFirstNode(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		for (int i = 0; i < baseNode.getChildNodes().getLength(); i++) {
			Node node = baseNode.getChildNodes().item(i);
			if (node.getNodeType() == nodeType) {
				return node;
			}
		}
		return null; // If there is no match, then returns null
	}

	/**
	 * Get a Node via a path
	 * 
	 * @param baseNode
	 *            The Node from which the path is calculated
	 * @param path
	 *            path separated by '/', for example: env/state/setting; an empty
	 *            path returns baseNode
	 * @param doseCreate
	 *            whether missing elements along the path are created
	 * @return The Node at the path, may return null
	 */
	public static Node getNode(Node baseNode, String path, boolean doseCreate) {
		// An empty path returns baseNode as given, even a Document, before the root element is
		// substituted.
		if (BcStringUtil.isEmpty(path)) {
			return baseNode;
		}
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		Node node = null;
		// For "env/state/setting" this takes "env", finds the first child of that name, and
		// recurses with "state/setting".
		int sepPos = path.indexOf("/"); // first delimiter
		if (sepPos >= 0) {
			String tagName = path.substring(0, sepPos);
			// Only the first child with the tag name is followed; later same-named siblings are
			// never searched.
			Node childNode = getFirstNode(baseNode, tagName);
			if (childNode != null) {
				node = getNode(childNode, path.substring(sepPos + 1), doseCreate);
			} else {
				// Create the missing intermediate element if requested
				if (doseCreate) {
					// Missing elements are appended as the last child; baseNode is never a
					// Document here, so getOwnerDocument is not null.
					childNode = baseNode.getOwnerDocument().createElement(tagName);
					baseNode.appendChild(childNode);
					node = getNode(childNode, path.substring(sepPos + 1), doseCreate);
				}
			}

		} else {
			String tagName = path;
			node = getFirstNode(baseNode, tagName);
			if ((node == null) && (doseCreate)) {
				node = baseNode.getOwnerDocument().createElement(tagName);
				baseNode.appendChild(node);
			}
		}
		return node;
	}

	/**
	 * Get a Node via a path, without creating missing elements
	 * 
	 * @param baseNode
	 *            The Node from which the path is calculated
	 * @param path
	 *            path separated by '/', for example: env/state/setting
	 * @return The Node at the path, may return null
	 */
	public static Node getNode(Node baseNode, String path) {
		return getNode(baseNode, path, false);
	}

	/**
	 * Create a new element at the path; missing intermediate elements are
	 * created, and the last element is always appended as a new one
	 * 
	 * @param baseNode
	 *            The node the path is relative to
	 * @param path
	 *            path separated by '/'
	 * @return The newly created element
	 */
	public static Element createElement(Node baseNode, String path) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		Element element = null;
		int sepPos = path.indexOf("/");
		if (sepPos >= 0) {
			String tagName = path.substring(0, sepPos);
			Node childNode = getFirstNode(baseNode, tagName);
			if (childNode == null) {
				childNode = baseNode.getOwnerDocument().createElement(tagName);
				baseNode.appendChild(childNode);
			}
			element = createElement(childNode, path.substring(sepPos + 1));
		} else { // Create at the final position
			String tagName = path;
			element = baseNode.getOwnerDocument().createElement(tagName);
			baseNode.appendChild(element);
		}
		return element;
	}

	/**
	 * Remove the child nodes with the given name
	 * 
	 * @param baseNode
	 *            The parent node, can be a Node or Document
	 * @param tagName
	 *            The name of the children to remove
	 */
	public static void deleteChild(Node baseNode, String tagName) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		NodeList nodeList = baseNode.getChildNodes();
		// The NodeList is live and shrinks on each removal, so walking backwards keeps indexes
		// valid; walking forwards would skip the node after each removed one.
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(tagName)) {
				baseNode.removeChild(node);
			}
		}
	}

	/**
	 * Remove the child nodes of the given type
	 * 
	 * @param baseNode
	 *            The parent node, can be a Node or Document
	 * @param nodeType
	 *            The type of the children to remove
	 */
	public static void deleteChild(Node baseNode, short nodeType) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		NodeList nodeList = baseNode.getChildNodes();
		// Walks backwards because the live NodeList shrinks as children are removed.
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			if (node.getNodeType() == nodeType) {
				baseNode.removeChild(node);
			}
		}
	}

	public static void deleteAllChild(Node baseNode) {
		if (baseNode.getNodeType() == Node.DOCUMENT_NODE) {
			baseNode = getOwnerDocument(baseNode).getDocumentElement();
		}
		NodeList nodeList = baseNode.getChildNodes();
		// Walks backwards because the live NodeList shrinks as children are removed.
		for (int i = nodeList.getLength() - 1; i >= 0; i--) {
			Node node = nodeList.item(i);
			baseNode.removeChild(node);
		}
	}

	/**
	 * Nodes with no parent are skipped, so nodes already detached can be passed.
	 */
	public static void deleteNode(List<Node> nodeList) {
		for (int i = 0; i < nodeList.size(); i++) {
			Node node = nodeList.get(i);
			Node parentNode = node.getParentNode();
			if (parentNode != null) {
				parentNode.removeChild(node);
			}
		}
	}

	public static Node setTextValue(Node node, Object value) throws Exception {
		// Only direct text children are replaced; elements and CDATA stay, and the new text node
		// is appended after them.
		deleteChild(node, Node.TEXT_NODE);
		Node newNode = null;
		if(value!=null) {
			String valueStr = (String) BcObjectConvertor.getInstance().convert(value, String.class);
			newNode = node.getOwnerDocument().createTextNode(valueStr);
		}else {
			// A null value still writes an empty text node, so the element exists with empty
			// content.
			newNode = node.getOwnerDocument().createTextNode("");
		}
		node.appendChild(newNode);
		return newNode;
	}

	public static Node setTextValue(Node baseNode, String path, Object value) throws Exception {
		// Creates missing elements, returns the new text node
		Node node = getNode(baseNode, path, true);
		// Missing elements along the path are created, and an empty path writes into baseNode
		// itself.
		String valueStr = (String) BcObjectConvertor.getInstance().convert(value, String.class);
		return setTextValue(node, valueStr);
	}

	public static Node addTextValue(Node baseNode, String path, Object value) throws Exception {
		// Returns the newly created element
		Node newNode = createElement(baseNode, path);
		setTextValue(newNode, value);
		return newNode;
	}

	public static String getAttribute(Node node, String itemName, String defaultValue) throws Exception {
		String resStr = null;
		// getAttributes is null for nodes that are not elements, so node must be an Element.
		Attr attr = (Attr) node.getAttributes().getNamedItem(itemName);
		if (attr != null) {
			resStr = attr.getNodeValue();
		}
		if (resStr != null) {
			return resStr;
		}
		return defaultValue;
	}

	public static String getAttribute(Node node, String itemName) throws Exception {
		return getAttribute(node, itemName, null);
	}

	public static String getValue(Node node, int nodeType, String defaultValue) {
		String resStr = null;
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node childNode = nodeList.item(i);
			// Only the first child of the type is read; text split into several text nodes, for
			// example around a comment, yields just the first part.
			if (childNode.getNodeType() == nodeType) {
				resStr = childNode.getNodeValue();
				break;
			}
		}
		if (resStr != null) {
			return resStr;
		}
		return defaultValue;
	}

	public static String getValue(Node node, int nodeType) {
		return getValue(node, nodeType, null);
	}

	/**
	 * A missing node at the path and a node with no child of the type both yield defaultValue.
	 */
	public static String getValue(Node baseNode, String path, int nodeType, String defaultValue) {
		Node node = getNode(baseNode, path);
		if (node != null) {
			return getValue(node, nodeType, defaultValue);
		} else {
			return defaultValue;
		}
	}

	public static String getTextValue(Node node, String path, String defaultValue) {
		return getValue(node, path, Node.TEXT_NODE, defaultValue);
	}

	public static String getTextValue(Node node, String path) {
		return getValue(node, path, Node.TEXT_NODE, null);
	}

	public static String getTextValue(Node node) {
		return getValue(node, null, Node.TEXT_NODE, null);
	}

	public static byte[] toByteArray(Document document, String encodingChar, boolean indenting) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		output(document, os, indenting, encodingChar);
		return os.toByteArray();
	}
	public static String toString(Document document, String encodingChar, boolean indenting) throws Exception {
		byte[] byteArray = toByteArray(document, encodingChar, indenting);
		// Decodes with the charset the bytes were written in, so encodingChar must name a real
		// charset; the declaration and the string then agree.
		String str = new String(byteArray, encodingChar);
		return str;
	}

	public static Document toDocument(String xmlText, String encodingChar) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(xmlText.getBytes(encodingChar));
		Document document = createDocument(is);
		return document;
	}
	public static Document toDocument(String xmlText) throws Exception {
		ByteArrayInputStream is = new ByteArrayInputStream(xmlText.getBytes());
		Document document = createDocument(is);
		return document;
	}

	/**
	 * Write (save) XML Document to an output stream
	 * 
	 * @param document
	 *            A Document, not null
	 * @param os
	 *            An OutputStream, not null
	 * @param indenting
	 *            whether the need for formatted output
	 * @param encoding
	 *            XML encoding, may be null
	 * @throws Exception
	 */
	public static void output(Document document, OutputStream os, boolean indenting, String encoding) throws Exception {
		Source source = new DOMSource(document);
		StreamResult streamResult = new StreamResult(os);
		TransformerFactory transFactory = TransformerFactory.newInstance();
		// A transformer with no stylesheet copies the DOM to the stream unchanged.
		Transformer transformer = transFactory.newTransformer();
		// Set the properties of Transformer object
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		// formatted output
		if(indenting) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The namespaced key sets indent width for Xalan-based transformers, including the
			// JDK's built-in one; INDENT alone leaves the width to the implementation.
			transformer.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2"); // Indent two spaces
		}
		// Character set encoding, if empty, then the encoding attribute is not set
		if (!BcStringUtil.isEmpty(encoding)) {
			// Without an explicit encoding the transformer writes its default, UTF-8, for the xml
			// method.
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
		}
		transformer.transform(source, streamResult);
	}

	/**
	 * Write (save) XML Document to an output stream
	 * 
	 * @param document
	 *            A Document, not null
	 * @param os
	 *            An OutputStream, not null
	 * @param indenting
	 *            whether the need for formatted output
	 * @throws Exception
	 */
	public static void output(Document document, OutputStream os, boolean indenting) throws Exception {
		output(document, os, indenting, null);
	}

	/**
	 * Write (save) XML Document to a file
	 * 
	 * @param document
	 *            A Document, not null
	 * @param file
	 *            The file to save to, not null
	 * @param indenting
	 *            whether the need for formatted output
	 * @param encoding
	 *            XML encoding, if empty, then the encoding attribute is not set
	 * @throws Exception
	 */
	public static void output(Document document, File file, boolean indenting, String encoding) throws Exception {
		BcFileUtil.makeParent(file);
		// Opening the stream truncates an existing file, so a failed transform leaves it partly
		// written; the finally block still closes it.
		FileOutputStream os = new FileOutputStream(file);
		try {
			output(document, os, indenting, encoding);
		} catch (Exception ex) {
			throw ex;
		} finally {
			os.close();
		}
	}

	/**
	 * Write (save) XML Document to a file
	 * 
	 * @param document
	 *            A Document, not null
	 * @param file
	 *            The file to save to, not null
	 * @param indenting
	 *            whether the need for formatted output
	 * @throws Exception
	 */
	public static void output(Document document, File file, boolean indenting) throws Exception {
		output(document, file, indenting, null);
	}
}
