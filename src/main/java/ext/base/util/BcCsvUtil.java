/*
 * Converts between CSV text and simple value lists or table models. The csvToTable overloads all
 * funnel into the Reader-based version. That version parses with Commons CSV, takes column names
 * from one header record and grows the column model when a data row is wider. Overloads without a
 * format share one lazily built RFC 4180 format. parseCsvRow reads a single line into strings,
 * which getElementIndex and hasElement search, while toCsv goes the other way and joins values
 * into one line.
 */
package ext.base.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.text.StringEscapeUtils;

/**
 * Apache Commons Text
 */
public class BcCsvUtil {
	/**
	 * Built on the first call to getCsvFormat_RFC4180 and reused by every later call.
	 */
	private static CSVFormat csvFormat_RFC4180;

	private BcCsvUtil() {
	}

	public static CSVFormat getCsvFormat_RFC4180() throws Exception {
		if (csvFormat_RFC4180 != null) {
			return csvFormat_RFC4180;
		}
		CSVFormat.Builder formatBuilder = CSVFormat.RFC4180.builder();
		formatBuilder.setSkipHeaderRecord(false);
		csvFormat_RFC4180=formatBuilder.build();
		return csvFormat_RFC4180;
	}

	/**
	 * Commons CSV numbers records from 1. Records before headerRowNumber are dropped, the one
	 * equal to it names the columns, and later ones become rows. With headerRowNumber 0 no record
	 * matches the header, so every record is data and all columns come from the widening step.
	 */
	public static void csvToTable(CSVFormat csvFormat, Reader reader, BcTableModel tableModel, int headerRowNumber) throws Exception {
		BcTableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		Iterable<CSVRecord> csvRecords = csvFormat.parse(reader);
		for (CSVRecord csvRecord : csvRecords) {
			List tableRow = new ArrayList();
			for (int i = 0; i < csvRecord.size(); i++) {
				String value = csvRecord.get(i);
				tableRow.add(value);
			}
			if(csvRecord.getRecordNumber()>=headerRowNumber) {
				if(csvRecord.getRecordNumber()==headerRowNumber) {
					BcCsvUtil2.addColumnNameForCSV(tableColumnModel,tableRow);
				}else {
					// Only wider rows change the model; shorter rows are added as they are.
					// Example: with 3 columns, a 5-value row gives gap 2 and adds columns named
					// "4" and "5", each built with the column count at that moment as its index.
					int gap = tableRow.size()-tableColumnModel.getColumnCount();
					if(gap>0) {
						for(int i=0;i<gap;i++) {
							MmdField mmdField = BcCsvUtil2.createMmdFieldForCSV(Integer.toString(tableColumnModel.getColumnCount()+1));
							BcTableColumn tableColumn = new BcTableColumn(tableColumnModel.getColumnCount());
							tableColumn.setMmdField(mmdField);
							tableColumnModel.addColumn(tableColumn);
						}
					}
					tableModel.addRow(tableRow);
				}
			}
		}
	}
	
	public static BcTableModel csvToTable(CSVFormat csvFormat, Reader reader, int headerRowNumber) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		csvToTable(csvFormat, reader, tableModel, headerRowNumber);
		return tableModel;
	}

	public static BcTableModel csvToTable(Reader reader, int headerRowNumber) throws Exception {
		CSVFormat csvFormat = BcCsvUtil.getCsvFormat_RFC4180();
		return csvToTable(csvFormat, reader, headerRowNumber);
	}

	public static BcTableModel csvToTable(CSVFormat csvFormat, String csv, int headerRowNumber) throws Exception {
		CharArrayReader charArrayReader = new CharArrayReader(csv.toCharArray());
		BufferedReader bufferedReader = new BufferedReader(charArrayReader);
		return csvToTable(csvFormat, bufferedReader, headerRowNumber);
	}

	public static BcTableModel csvToTable(String csv, int headerRowNumber) throws Exception {
		CSVFormat csvFormat = BcCsvUtil.getCsvFormat_RFC4180();
		return csvToTable(csvFormat, csv, headerRowNumber);
	}

	/**
	 * Empty input returns an empty list when emptyEnable is true and throws otherwise.
	 */
	public static List<String> parseCsvRow(String csvRow, boolean emptyEnable) throws Exception {
		List<String> valueList = new ArrayList<String>();
		if (BcStringUtil.isEmpty(csvRow)) {
			if (emptyEnable) {
				return valueList;
			}
			throw new Exception("csvRow=" + csvRow);
		}

		CharArrayReader charArrayReader = new CharArrayReader(csvRow.toCharArray());
		BufferedReader bufferedReader = new BufferedReader(charArrayReader);
		CSVFormat csvFormat = getCsvFormat_RFC4180();
		Iterable<CSVRecord> csvRecords = csvFormat.parse(bufferedReader);
		for (Iterator iterator = csvRecords.iterator(); iterator.hasNext();) {
			CSVRecord csvRecord = (CSVRecord) iterator.next();
			for (int i = 0; i < csvRecord.size(); i++) {
				String value = csvRecord.get(i);
				valueList.add(value);
			}
			// Only the first record counts, so any further lines in csvRow are ignored.
			return valueList;
		}
		return valueList;
	}

	public static String toCsv(Collection collection, boolean doEescape, String delimiter) {
		List<String> newList = new ArrayList<String>();
		for (Object object : collection) {
			String str = BcStringUtil.toString(object);
			// Null values skip escaping. escapeCsv quotes values that hold a comma, a quote or a
			// line break, and it checks for commas whatever the delimiter is.
			if (doEescape && str != null) {
				str = StringEscapeUtils.escapeCsv(str);
			}
			newList.add(str);
		}
		return BcStringUtil.marge(newList, delimiter).toString();
	}

	public static String toCsv(Collection collection, boolean doEescape) {
		return toCsv(collection, doEescape, BcStringUtil.COMMA_STR);
	}

	public static String toCsv(Collection collection) {
		return toCsv(collection, true);
	}
	
	public static String toCsv(String... strings) {
		return toCsv(Arrays.asList(strings),true);
	}

	public static int getElementIndex(String csvRow, Object element) throws Exception {
		List<String> elementList = parseCsvRow(csvRow, true);
		for (int i = 0; i < elementList.size(); i++) {
			String element2 = elementList.get(i);
			// Compares the element's toString with each parsed value and returns the first
			// matching position. It returns -1 when nothing matches, which includes an empty row.
			if (element.toString().equals(element2)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean hasElement(String csvRow, Object element) throws Exception {
		if (getElementIndex(csvRow, element) >= 0) {
			return true;
		}
		return false;
	}
}
