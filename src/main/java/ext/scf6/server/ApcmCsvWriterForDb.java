/*
 * Writes the result of a SQL query as delimited text, using the separators, header flag, encoding
 * and BOM settings in the inherited exportCondition. The File overload creates the parent folder,
 * overwrites the file, can write a UTF-8 BOM, then wraps the stream in a writer. The Writer
 * overload runs the query, builds column definitions from the result metadata, writes an optional
 * header line and then the rows. Both overloads return the number of rows written.
 */
package ext.scf6.server;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.poi.PoiAbstractCsvWriter;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.ResultSetMetaData;
import java.util.List;

/**
 * カンマ区切りfile出力
 *
 */
public class ApcmCsvWriterForDb extends PoiAbstractCsvWriter {

	public ApcmCsvWriterForDb() throws Exception {

	}

	//--------------------------------------------
	//Header
	//--------------------------------------------
	protected void outputHeader(Writer writer, ResultSetMetaData rsmd, List<BcTableColumn> tableColumnList) throws Exception {
		// One header field per column definition; idx is i + 1 because result-set columns count
		// from 1, so the list must line up with the query's columns.
		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);
			int idx = i + 1;//colシリアル
			String value = rsmd.getColumnName(idx);
			// A separator comes before every field but the first: three columns give a,b,c with
			// two separators.
			if (i > 0) {//2番目以降のフィールド
				output(writer, exportCondition.fieldSeparator);//フィールド区切り文字
			}

			// Header names go through the same outputValue as data, using each column's field
			// metadata.
			outputValue(writer, value, tableColumn.getMmdField());
		}
		//最終の行改行
		output(writer, exportCondition.lineSeparator);//行改行文字
	}

	//--------------------------------------------
	//Rows
	//--------------------------------------------
	protected long outputRows(Writer writer, SqlResultSet rs, List<BcTableColumn> tableColumnList) throws Exception {

		// Rows are written with separators between them: three rows give two separators, plus one
		// more at the end only if lineSeparatorLast is set.
		long rowCount = 0;
		while (rs.next()) {
			if (rowCount > 0) {
				output(writer, exportCondition.lineSeparator);//行改行文字
			}
			rowCount++;
			outputRow(writer, rs, tableColumnList);
		}
		// With zero rows and lineSeparatorLast set, only a lone line separator is written after
		// any header.
		if (exportCondition.lineSeparatorLast) {
			//最終の行改行
			output(writer, exportCondition.lineSeparator);//行改行文字
		}
		return rowCount;
	}

	//--------------------------------------------
	//Row
	//--------------------------------------------
	protected void outputRow(Writer writer, SqlResultSet rs, List<BcTableColumn> tableColumnList) throws Exception {

		for (int i = 0; i < tableColumnList.size(); i++) {
			BcTableColumn tableColumn = tableColumnList.get(i);

			int idx = i + 1;//colシリアル
			Object value = rs.getObject(idx);
			// Every column value is turned into a string before outputValue, whatever its SQL
			// type.
			String strValue = BcStringUtil.toString(value);
			if (i > 0) {//2番目以降のフィールド
				output(writer, exportCondition.fieldSeparator);//フィールド区切り文字
			}

			outputValue(writer, strValue, tableColumn.getMmdField());
		}
	}

	//--------------------------------------------
	// main
	//--------------------------------------------
	public long output(DtsSession dtsSession, String sql, Writer writer) throws Exception {
		getLogger().debug("output:sql=" + sql);

		//------------------------------------------------------------
		//データ取得
		SqlStatement stmt = dtsSession.getConnection().createStatement();
		long rowCount = 0;//行件数
		try {
			// The statement is always closed in finally; the result set is closed only when no
			// exception occurs.
			SqlResultSet rs = stmt.executeQuery(sql);
			//メタ

			ResultSetMetaData rsmd = rs.getMetaData();
			//BcTableColumnList

			List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rsmd);
			//ヘッダ
			if (exportCondition.headerEnabled) {
				// The header uses the metadata column names, and unlike the rows it always ends
				// with a line separator.
				outputHeader(writer, rsmd, tableColumnList);
			}
			//行内容
			rowCount = outputRows(writer, rs, tableColumnList);
			rs.close();

		} catch (Exception ex) {
			throw ex;
		} finally {
			stmt.close();
		}
		return rowCount;//行件数

	}

	public long output(DtsSession dtsSession, String sql, File destFile) throws Exception {
		getLogger().info("出力先=" + destFile.getPath());
		BcFileUtil.makeParent(destFile);//親フォルダー作成
		long rowCount = 0;//行件数
		// false opens the file for overwriting, so any earlier content is discarded.
		try (FileOutputStream os = new FileOutputStream(destFile, false)) {
			//BOM
			if (BcStringUtil.equalsIgnoreCase(exportCondition.encoding, "UTF-8") && exportCondition.bomEnabled) {
				os.write(BcUtf8Util.bomBytes);
			}
			// Closing this writer also closes os; the outer try then closes os again.
			try (OutputStreamWriter writer = new OutputStreamWriter(os, exportCondition.encoding)) {
				rowCount = output(dtsSession, sql, writer);
			} catch (Exception ex) {
				throw ex;
			}
		} catch (Exception ex) {
			throw ex;
		}
		return rowCount;//行件数
	}
}
