package ext.module.impt.common;

import ext.base.core.BcStringUtil;
import ext.base.xml.BcXmlUtil;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.File;
import java.nio.charset.Charset;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * データ取込定義ファイル（XML）の解析処理です。
 * <p>
 * 形式（各項目は子要素でも属性でもよい。columns / mappers は省略可）：
 * <pre>
 * &lt;importDefine&gt;
 *   &lt;name&gt;社員データ&lt;/name&gt;
 *   &lt;datasourceType&gt;11&lt;/datasourceType&gt;      11（csv） 21（fixedLength） 31（excelBook）
 *   &lt;charsetName&gt;Windows-31J&lt;/charsetName&gt;   テキストの文字セット（省略時 UTF-8）
 *   &lt;headerRow&gt;1&lt;/headerRow&gt;                 項目行（1開始、0 は項目行なし）
 *   &lt;rowNumberEnabled&gt;false&lt;/rowNumberEnabled&gt;
 *   &lt;columns&gt;                                  データソース列情報
 *     &lt;column name="社員番号" length="8"/&gt;        length は固定長のバイト数
 *   &lt;/columns&gt;
 *   &lt;mappers&gt;                                  マッピング情報
 *     &lt;mapper&gt;
 *       &lt;name&gt;社員番号&lt;/name&gt;                   マッピング名
 *       &lt;columnName&gt;社員番号&lt;/columnName&gt;       列名（または columnNo：列番号 1開始）
 *       &lt;defaultValue&gt;&lt;/defaultValue&gt;
 *       &lt;updateMode&gt;-1&lt;/updateMode&gt;            ImptConstants.DUM_*
 *       &lt;scriptEngine&gt;javascript&lt;/scriptEngine&gt;
 *       &lt;script&gt;value&lt;/script&gt;                 value / valueList を使える式
 *     &lt;/mapper&gt;
 *   &lt;/mappers&gt;
 * &lt;/importDefine&gt;
 * </pre>
 */
public class ImptImportDefineParser
{
	public static final String TAG_root = "importDefine";

	public ImptImportDefineParser()
	{
	}

	/**
	 * 定義ファイルを解析します。
	 * @param file 定義ファイル
	 * @return 取込定義
	 */
	public ImptImportDefine parse(File file) throws Exception
	{
		Document document = BcXmlUtil.createDocument(file);
		return parse(document);
	}

	/**
	 * 定義ドキュメントを解析します。
	 * @param document 定義ドキュメント
	 * @return 取込定義
	 */
	public ImptImportDefine parse(Document document) throws Exception
	{
		Element root = document.getDocumentElement();
		if(root == null || !TAG_root.equals(root.getNodeName()))
		{
			throw new Exception("データ取込定義ではありません。（ルート要素が " + TAG_root + " ではありません）");
		}
		ImptImportDefine importDefine = new ImptImportDefine();
		importDefine.name = getValue(root, "name");
		importDefine.datasourceType = toDatasourceType(getValue(root, "datasourceType"));
		importDefine.charsetName = getValue(root, "charsetName");
		if(!BcStringUtil.isEmpty(importDefine.charsetName) && !Charset.isSupported(importDefine.charsetName.trim()))
		{
			throw new Exception("文字セット " + importDefine.charsetName + " はサポートされていません。");
		}
		importDefine.headerRow = toInt(getValue(root, "headerRow"), 0);
		importDefine.rowNumberEnabled = Boolean.parseBoolean(BcStringUtil.toStringNotNull(getValue(root, "rowNumberEnabled")).trim());

		NodeList columnNodeList = root.getElementsByTagName("column");
		for(int i = 0; i < columnNodeList.getLength(); ++i)
		{
			Element element = (Element)columnNodeList.item(i);
			ImptImportDefine.Column column = new ImptImportDefine.Column();
			column.name = getValue(element, "name");
			column.length = toInt(getValue(element, "length"), 0);
			importDefine.columnList.add(column);
		}

		NodeList mapperNodeList = root.getElementsByTagName("mapper");
		for(int i = 0; i < mapperNodeList.getLength(); ++i)
		{
			Element element = (Element)mapperNodeList.item(i);
			ImptMapper mapper = new ImptMapper();
			mapper.name = getValue(element, "name");
			mapper.columnName = getValue(element, "columnName");
			mapper.columnNo = toInt(getValue(element, "columnNo"), 0);
			mapper.defaultValue = getValue(element, "defaultValue");
			mapper.updateMode = toInt(getValue(element, "updateMode"), ImptConstants.DUM_init);
			mapper.scriptEngine = getValue(element, "scriptEngine");
			mapper.script = getValue(element, "script");
			importDefine.mapperList.add(mapper);
		}
		return importDefine;
	}

	/**
	 * 項目の値を取得します（属性、なければ子要素のテキスト。空の場合は null）。
	 */
	protected String getValue(Element element, String itemName)
	{
		String value = null;
		if(element.hasAttribute(itemName))
		{
			value = element.getAttribute(itemName);
		}
		else
		{
			for(Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
			{
				if(node.getNodeType() == Node.ELEMENT_NODE && itemName.equals(node.getNodeName()))
				{
					value = node.getTextContent();
					break;
				}
			}
		}
		if(BcStringUtil.isEmpty(value))
		{
			return null;
		}
		return value;
	}

	protected int toInt(String value, int defaultValue) throws Exception
	{
		if(BcStringUtil.isEmpty(value) || value.trim().isEmpty())
		{
			return defaultValue;
		}
		return Integer.parseInt(value.trim());
	}

	/**
	 * データソースタイプを数値または名前（csv、fixedLength、excelBook）から取得します。
	 */
	protected int toDatasourceType(String value) throws Exception
	{
		if(BcStringUtil.isEmpty(value))
		{
			return ImptConstants.DATASOURCE_TYPE_null;
		}
		String str = value.trim();
		if("csv".equalsIgnoreCase(str))
		{
			return ImptConstants.DATASOURCE_TYPE_csv;
		}
		else if("fixedLength".equalsIgnoreCase(str))
		{
			return ImptConstants.DATASOURCE_TYPE_fixedLength;
		}
		else if("excelBook".equalsIgnoreCase(str))
		{
			return ImptConstants.DATASOURCE_TYPE_excelBook;
		}
		return Integer.parseInt(str);
	}
}
