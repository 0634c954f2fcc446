/*
 * Static helpers for the xdts screens: converting between plain name lists and XdtsSchemaObject
 * lists, building fixed column layouts for several tables, normalising names and slash-separated
 * paths, resolving logical names through a DtsWordManager, and choosing a control's default value
 * and option list. Each column-model builder returns a new BcTableColumnModel whose columns are
 * appended in display order, each described by an MmdField carrying a header or column name, a
 * data class, a width in characters and sometimes an alignment. The only shared state is the
 * static HtmlToPlain converter used by getLogicalName. reformPath relies on temp1 to strip outer
 * slashes and spaces before it splits the path into elements.
 */
package ext.module.xdts.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcRegexUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.util.DtsWordManager;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.html.util.HtmlToPlain;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsSchemaObject;
import ext.module.xdts.model.XdtsUserSetting;
import ext.module.xmmd.common.XmmdConstants;
import ext.module.xmmd.model.XmmdField;
import ext.scf.scheduler.ScfSchedulerWords;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingConstants;

public final class XdtsUtil {
	/**
	 * The private constructor blocks instantiation, so every member is used statically.
	 */
	private XdtsUtil() {
	}

	/**
	 * Builds one schema object per name, in list order, each with the same type and enabled flag;
	 * the name is stored in name1, duplicates are kept, and an empty list gives an empty result.
	 */
	public static List<XdtsSchemaObject> toSchemaObjectList(List<String> objectNameList, XdtsConstants.SchemaObjectType schemaObjectType ,boolean enabled) throws Exception {
		List<XdtsSchemaObject> schemaObjectList = new ArrayList<XdtsSchemaObject>();
		for (int i = 0; i < objectNameList.size(); i++) {
			XdtsSchemaObject schemaObject = new XdtsSchemaObject();
			schemaObject.schemaObjectType = schemaObjectType;
			schemaObject.name1 = objectNameList.get(i);
			schemaObject.enabled = enabled;
			schemaObjectList.add(schemaObject);
		}
		return schemaObjectList;
	}

	/**
	 * Copies the varargs names into a list and delegates, so both overloads give the same result;
	 * calling it with no names gives an empty list.
	 */
	public static List<XdtsSchemaObject> toSchemaObjectList(XdtsConstants.SchemaObjectType schemaObjectType ,boolean enabled ,String... shemaObjectNames) throws Exception {
		List<String> objectNameList  = new ArrayList<String>();
		for (int i = 0; i < shemaObjectNames.length; i++) {
			objectNameList.add(shemaObjectNames[i]);
		}
		return toSchemaObjectList(objectNameList, schemaObjectType, enabled);
	}

	/**
	 * Profile table layout of five String columns: data source name, product, URL, user and note,
	 * with widths 20, 10, 60, 12 and 20; only display names are set, not column names.
	 */
	public static BcTableColumnModel createProfileTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = SqlWords.getInstance().dataSourceName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = XdtsWords.getInstance().product;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().url;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().user;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 12;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().note;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * Reverse of toSchemaObjectList: collects name1 from each object in order, keeping duplicates
	 * and null names.
	 */
	public static List<String> toNameList(List<XdtsSchemaObject> schemaObjectList) throws Exception {
		List<String> nameList = new ArrayList<String>();
		for (int i = 0; i < schemaObjectList.size(); i++) {
			XdtsSchemaObject schemaObject = schemaObjectList.get(i);
			nameList.add(schemaObject.name1);
		}
		return nameList;
	}

	/**
	 * Column-definition layout of seven columns; ordinal position and decimal digit take a
	 * plain-text column name and an HTML header built from the same word, while the other columns
	 * set only a column name.
	 */
	public static BcTableColumnModel createColumnDefineTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.columnName = BcWords.getInstance().ordinalPosition.toPlain();
		mmdField.displayName = EtcHtmlUtil.toHtml(BcWords.getInstance().ordinalPosition);
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// Only this column carries a table column name, taken from XmmdConstants, in addition to
		// its display column name.
		mmdField.tableColumnName = XmmdConstants.TableColmnName.xmmd_field__column_name.value;
		mmdField.columnName = BcWords.getInstance().columnName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 24;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = SqlWords.getInstance().jdbcType;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = BcWords.getInstance().size;
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = BcWords.getInstance().decimalDigit.toPlain();
		mmdField.displayName = EtcHtmlUtil.toHtml(BcWords.getInstance().decimalDigit);
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = BcWords.getInstance().nullable;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 7;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.columnName = BcWords.getInstance().logicalName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		mmdField.horizonalAlignment = SwingConstants.LEFT;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * Custom query layout of four columns whose headers are fixed literals rather than word
	 * lookups; the first column holds Integer values, the rest String.
	 */
	public static BcTableColumnModel createCustomQueryTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = "コード";
		mmdField.dataClass = Integer.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "クエリ";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "備考";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "登録日時";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 6;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	/**
	 * Word table layout with four String columns; unlike the other builders, each column's model
	 * index is set explicitly, and three of the headers are wrapped in HTML center tags.
	 */
	public static BcTableColumnModel createWordTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = new StringBuilder().append("<html><center>").append(BcWords.getInstance().physicalName).append("</center></html>").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 32;
		tableColumn.setMmdField(mmdField);
		// The model index is read before addColumn, so the four columns get indices 0, 1, 2 and 3;
		// reading it after adding would shift each index up by one.
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = new StringBuilder().append("<html><center>").append(BcWords.getInstance().language).append("</center></html>").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 4;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = new StringBuilder().append("<html><center>").append(BcWords.getInstance().logicalName).append("</center></html>").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().note;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}


	/**
	 * Timer table layout of six String columns: timer name, start date-time, trigger, and three
	 * value columns.
	 */
	public static BcTableColumnModel createTimerTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = XdtsWords.getInstance().timerName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// The header joins the start and date-time words with a single space.
		mmdField.displayName = new StringBuilder().append(BcWords.getInstance().start).append(" ").append(BcWords.getInstance().dateTime).toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 17;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = ScfSchedulerWords.getInstance().trigger;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// The three value columns share one word and differ only by the suffixes " 1", " 2" and "
		// 3".
		mmdField.displayName = new StringBuilder().append(BcWords.getInstance().value).append(" 1").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = new StringBuilder().append(BcWords.getInstance().value).append(" 2").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = new StringBuilder().append(BcWords.getInstance().value).append(" 3").toString();
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * Builds a generated column name, for example 3 gives "column_3"; no range check, so -1 gives
	 * "column_-1".
	 */
	public static String createColumnName(int columnNum) throws Exception {
		return new StringBuilder().append("column_").append(columnNum).toString();
	}

	/**
	 * The source first passes through BcStringUtil.toLatinBasic with mode 2, then ASCII spaces and
	 * full-width spaces are each replaced by underscores, so a space in either form ends up as
	 * "_".
	 */
	public static String toDbObjectName(String src) throws Exception {
		String tmpStr = BcStringUtil.toLatinBasic(src, 2);
		tmpStr = BcStringUtil.replace(tmpStr, BcStringUtil.SPACE_STR, BcStringUtil.UNDER_SCORE_STR).toString();
		tmpStr = BcStringUtil.replace(tmpStr, BcUnicode.FULLWIDTH_SPACE_STR, BcStringUtil.UNDER_SCORE_STR).toString();
		return tmpStr.toString();
	}

	/**
	 * Size table layout of three read-only columns: table name (String), number of rows (Long) and
	 * size (Long, right-aligned).
	 */
	public static BcTableColumnModel createSizeTableColumnModel() throws Exception {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		BcTableColumn tableColumn = new BcTableColumn();
		MmdField mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().tableName;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		// Marking each column not editable keeps these computed figures from being changed in the
		// table.
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = EtcHtmlUtil.toHtml(BcWords.getInstance().numberOfRows);
		mmdField.dataClass = Long.class;
		mmdField.columnCount = 12;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().size;
		mmdField.dataClass = Long.class;
		mmdField.columnCount = 8;
		mmdField.horizonalAlignment = SwingConstants.RIGHT;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		return tableColumnModel;
	}

	/**
	 * Returns the physical name alone, or the physical name, a space and its logical word looked
	 * up for the default locale's language; for example "emp" with the word "Employee" gives "emp
	 * Employee".
	 */
	public static String apendLogicalName(DtsWordManager wordManager, String physicalName) {
		StringBuilder sb = new StringBuilder();
		sb.append(physicalName);
		// A null physicalName throws NullPointerException here, because toString is called on it.
		String logicalName = wordManager.getWord(physicalName.toString(), Locale.getDefault().getLanguage());
		// An empty or missing word leaves the result as the bare physical name, with no trailing
		// space.
		if ( !BcStringUtil.isEmpty(logicalName)) {
			sb.append(" ");
			sb.append(logicalName);
		}
		return sb.toString();
	}

	/**
	 * Single converter shared by every getLogicalName call.
	 */
	static HtmlToPlain htmlToPlain = new HtmlToPlain();

	/**
	 * Returns null when there is no word manager; otherwise it looks up the field's word code
	 * first, then the table-qualified column name, and turns the found text from HTML into plain
	 * text.
	 */
	public static String getLogicalName(String tableName, XmmdField xmmdField, DtsWordManager wordManager) throws Exception {
		if (wordManager == null) {
			return null;
		}
		String logicalName = null;
		if ( !BcStringUtil.isEmpty(xmmdField.wordCode)) {
			logicalName = wordManager.getWord(xmmdField.wordCode, Locale.getDefault().getLanguage());
		}
		// The fallback key comes from MmdUtil.createTableColumnName, so a column with no word code
		// of its own can still be named per table.
		if (BcStringUtil.isEmpty(logicalName)) {
			String tableColumnName = MmdUtil.createTableColumnName(tableName, xmmdField.columnName);
			logicalName = wordManager.getWord(tableColumnName, Locale.getDefault().getLanguage());
		}
		logicalName = htmlToPlain.toPlain(logicalName).toString();
		return logicalName;
	}

	/**
	 * The last entered input value wins when any exist; otherwise the control's own default is
	 * used, replaced by the user setting stored under the control's name when that name is
	 * non-empty and the setting holds the key.
	 */
	public static String getDefaultValue(XdtsControlContext controlContext, XdtsUserSetting userSetting) throws Exception {
		String defaultValue = null;
		if (BcCollectionUtil.isEmpty(controlContext.inputValueList)) {
			defaultValue = controlContext.defaultValue;
			if (BcStringUtil.isEmpty(controlContext.name) == false) {
				if (userSetting != null) {
					// containsKey is checked rather than the value, so a stored entry overrides
					// the control default even if its value is empty.
					if (userSetting.map.containsKey(controlContext.name)) {
						defaultValue = userSetting.map.get(controlContext.name);
					}
				}
			}
		} else {
			// For example an input value list of ["a", "b"] gives "b", and the user setting is not
			// consulted.
			defaultValue = BcCollectionUtil.getLast(controlContext.inputValueList);
		}
		BcLogUtil.debug(new StringBuilder().append("getDefaultValue:defaultValue=").append(defaultValue).toString());
		return defaultValue;
	}

	/**
	 * Options written in the control's CSV text take priority and come back trimmed, keeping
	 * duplicates and entries that are empty after trimming; with no CSV options the list is built
	 * from the entered values instead.
	 */
	public static List<String> createOptionList(XdtsControlContext controlContext) throws Exception {
		List<String> optionList = BcCsvUtil.parseCsvRow(controlContext.options, true);
		if (!BcCollectionUtil.isEmpty(optionList)) {
			return trim(optionList);
		}
		if (!BcCollectionUtil.isEmpty(controlContext.inputValueList)) {
			// Entered values are trimmed, empties dropped and repeats skipped, so ["x", " x ", ""]
			// yields ["x"], in first-seen order.
			for (String value : controlContext.inputValueList) {
				value = BcStringUtil.trim(value);
				if (BcStringUtil.isEmpty(value)) {
					continue;
				}
				if (optionList.contains(value)) {
					continue;
				}
				optionList.add(value);
			}
			return optionList;
		}

		// Reached when neither source has entries; the parsed CSV result is returned as it came
		// back.
		return optionList;
	}

	/**
	 * Returns a new list of the same size and order with each element trimmed; the input list is
	 * left unchanged.
	 */
	public static List<String> trim(List<String> strList) throws Exception {
		List<String> list = new ArrayList<>();
		for (String str : strList) {
			str = BcStringUtil.trim(str);
			list.add(str);
		}
		return list;
	}

	/**
	 * The result carries an error when no statement is found and, if pluralOk is false, another
	 * when more than one is found; a result with no errors means the text passed both checks.
	 */
	public static BcResult validateSql(String sql, boolean pluralOk) throws Exception {
		BcResult result = new BcResult();
		List<String> statementList = SqlUtil.toStatementList(sql);
		if (BcCollectionUtil.isEmpty(statementList)) {
			result.addError(XdtsWords.getInstance().ステートメントが検出でません);
		}
		if (!pluralOk) {
			// Input with no statements has size 0 here, so it gets only the first error.
			if (BcCollectionUtil.getSize(statementList) > 1) {
				result.addError(XdtsWords.getInstance().ステートメントが複数です);
			}
		}
		return result;
	}

	// 先頭、末尾のスラッシュ消す。先頭、末尾のスペース消す。　要素にスラッシュを含む要素は列挙。要素のの先頭、末尾のスペース消す。再マージ。
	public static String reformPath(String src) throws Exception {
		// Null or empty input gives null rather than an empty path.
		if (BcStringUtil.isEmpty(src)) {
			return null;
		}
		// Trace: " / a / b //c/ " becomes "a / b //c" after temp1, splits on "/" into "a ", " b ",
		// "" and "c", trims and drops the empty element, and joins back as "a/b/c".
		String strWk = temp1(src);
		// The slash separator goes through BcRegexUtil.escapEncode before being handed to
		// BcStringUtil.split.
		String[] elemnts = BcStringUtil.split(strWk, BcRegexUtil.escapEncode(BcStringUtil.SLASH_STR));
		List<String> list = new ArrayList<>();
		for (int j = 0; j < elemnts.length; j++) {
			String elemnt = elemnts[j];
			elemnt = BcStringUtil.trim(elemnt);
			if ( !BcStringUtil.isEmpty(elemnt)) {
				list.add(elemnt);
			}
		}
		strWk = BcStringUtil.marge(list, BcStringUtil.SLASH_STR).toString();
		// When every element is blank, for example "/ / /", the join is empty and null is
		// returned.
		if (BcStringUtil.isEmpty(strWk)) {
			return null;
		}
		return strWk;
	}

	/**
	 * Drops the first character; an empty string throws StringIndexOutOfBoundsException, but temp1
	 * calls it only after startsWith confirms a leading slash.
	 */
	public static String deleteFirst(String str) throws Exception {
		return str.substring(1);
	}

	/**
	 * Drops the last character; like deleteFirst it needs a non-empty string, which temp1's
	 * endsWith check ensures.
	 */
	public static String deleteLast(String str) throws Exception {
		return str.substring(0, str.length() - 1);
	}

	// 先頭、末尾のスラッシュ消す。先頭、末尾のスペース消す。
	public static String temp1(String src) throws Exception {
		// Trimming again after each slash removal lets spaces between slashes go too, so "/ /a"
		// becomes " /a", then "/a", then "a".
		String strWk = BcStringUtil.trim(src);
		while (strWk.startsWith(BcStringUtil.SLASH_STR)) {
			strWk = deleteFirst(strWk);
			strWk = BcStringUtil.trim(strWk);
		}
		while (strWk.endsWith(BcStringUtil.SLASH_STR)) {
			strWk = deleteLast(strWk);
			strWk = BcStringUtil.trim(strWk);
		}
		return strWk;
	}

	/**
	 * Does nothing when no user setting is given; otherwise the key and value go to the setting's
	 * own addEntry.
	 */
	public static void addEntry(String key, String value, XdtsUserSetting userSetting) throws Exception {
		if (userSetting == null) {
			return;
		}
		userSetting.addEntry(key, value);
	}
}
