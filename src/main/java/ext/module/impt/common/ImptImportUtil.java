package ext.module.impt.common;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcParseEventHandler;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.QuoteMode;

/**
 * データ取込のユーティリティです。
 */
public final class ImptImportUtil
{
	/** 取込ログのロガー名（取込処理が import_log.txt へ出力するように作成する） */
	public static final String LOGGER_NAME = "import";

	private static final class SingletonHolder
	{
		private static final ImptImportUtil instance = new ImptImportUtil();
	}

	private ImptImportUtil()
	{
	}

	public static ImptImportUtil getInstance()
	{
		return SingletonHolder.instance;
	}

	/**
	 * 取込ログへ出力します（行番号などの接頭辞を付けない）。
	 * 取込ロガーがない場合はデフォルトロガーへ出力します。
	 * @param msg メッセージ
	 */
	public void nonLineNumberLog(String msg)
	{
		BcLogger logger = BcLogUtil.getLogger(LOGGER_NAME);
		if(logger == null)
		{
			BcLogUtil.info(msg);
		}
		else
		{
			logger.info(msg);
		}
	}

	/**
	 * ファイル名の拡張子からデータソースタイプを取得します。
	 * @param fileName ファイル名（パス可）
	 * @return csv、txt は 11、dat、fix は 21、xls、xlsx、xlsm は 31、それ以外は -1
	 */
	public int toDatasourceTypeByFileName(String fileName)
	{
		if(BcStringUtil.isEmpty(fileName))
		{
			return ImptConstants.DATASOURCE_TYPE_null;
		}
		String name = new File(fileName.trim()).getName().toLowerCase();
		int pos = name.lastIndexOf('.');
		String ext = pos >= 0 ? name.substring(pos + 1) : "";
		switch(ext)
		{
			case "csv":
			case "txt":
				return ImptConstants.DATASOURCE_TYPE_csv;
			case "dat":
			case "fix":
				return ImptConstants.DATASOURCE_TYPE_fixedLength;
			case "xls":
			case "xlsx":
			case "xlsm":
				return ImptConstants.DATASOURCE_TYPE_excelBook;
			default:
				return ImptConstants.DATASOURCE_TYPE_null;
		}
	}

	/**
	 * データソースタイプの解析処理を作成します。
	 * @param datasourceType データソースタイプ
	 * @return 解析処理
	 */
	public ImptAbstractRecordParser createRecordParser(int datasourceType) throws Exception
	{
		switch(datasourceType)
		{
			case ImptConstants.DATASOURCE_TYPE_csv:
			case ImptConstants.DATASOURCE_TYPE_fixedLength:
				return new ImptImportDataParser();
			case ImptConstants.DATASOURCE_TYPE_excelBook:
				return new ImptWorkbookParser();
			default:
				throw new Exception("importDefine.datasourceType=" + datasourceType);
		}
	}

	/**
	 * データエクスチェンジ：ソースファイルを取込定義で読み、CSV（カンマ区切り、CRLF）に変換して出力します。
	 * <p>
	 * 先頭行はマッピング名、以降は1行ごとの各マッピングの値です（マッピングがない場合は最初の項目行と各列の値）。
	 * 項目行より前の行は出力しません。文字セットは取込定義の文字セット（未指定は UTF-8）です。
	 * データソースタイプが未指定の場合はファイル名から決めます。
	 * @param importDefine 取込定義
	 * @param sourceFileList ソースファイル
	 * @param destFile 出力先ファイル
	 * @param quotationEnabled 全ての値に引用符を付加するか
	 * @return 出力したデータ行数
	 */
	public int exchange(ImptImportDefine importDefine, List<File> sourceFileList, File destFile, boolean quotationEnabled) throws Exception
	{
		Charset charset = BcStringUtil.isEmpty(importDefine.charsetName)
				? StandardCharsets.UTF_8 : Charset.forName(importDefine.charsetName.trim());
		CSVFormat csvFormat = CSVFormat.RFC4180.builder()
				.setQuoteMode(quotationEnabled ? QuoteMode.ALL : QuoteMode.MINIMAL)
				.build();
		int datasourceType0 = importDefine.datasourceType;
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(destFile), charset);
				CSVPrinter printer = new CSVPrinter(writer, csvFormat))
		{
			ExchangeHandler handler = new ExchangeHandler(importDefine, printer);
			if(handler.hasMapper)
			{
				List<String> header = new ArrayList<String>();
				for(ImptMapper mapper : importDefine.mapperList)
				{
					header.add(mapper.name);
				}
				printer.printRecord(header);
			}
			for(File sourceFile : sourceFileList)
			{
				importDefine.datasourceType = datasourceType0 > 0 ? datasourceType0 : toDatasourceTypeByFileName(sourceFile.getName());
				ImptAbstractRecordParser recordParser = createRecordParser(importDefine.datasourceType);
				recordParser.addEventHandler(handler);
				recordParser.doParse(importDefine, new BufferedInputStream(new FileInputStream(sourceFile)));
			}
			return handler.dataCount;
		}
		finally
		{
			importDefine.datasourceType = datasourceType0;
		}
	}

	/**
	 * データエクスチェンジの1行の出力です。
	 */
	private static class ExchangeHandler implements BcParseEventHandler
	{
		ImptImportDefine importDefine;
		CSVPrinter printer;
		boolean hasMapper;
		boolean headerPrinted;
		int dataCount;

		ExchangeHandler(ImptImportDefine importDefine, CSVPrinter printer)
		{
			this.importDefine = importDefine;
			this.printer = printer;
			this.hasMapper = importDefine.getMapperCount() > 0;
		}

		@Override
		public void parseStarted() throws Exception
		{
		}

		@Override
		public void parseFinished() throws Exception
		{
		}

		@Override
		public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
		{
			if(importDefine.headerRow > 0)
			{
				if(row < importDefine.headerRow)
				{
					return;
				}
				else if(row == importDefine.headerRow)
				{
					importDefine.setIndexRow(valueList);
					if(!hasMapper && !headerPrinted)
					{
						printer.printRecord(valueList);
						headerPrinted = true;
					}
					return;
				}
			}
			else if(row == 1)
			{
				importDefine.setOrdinalPosition();
			}
			if(hasMapper)
			{
				List<Object> record = new ArrayList<Object>();
				for(ImptMapper mapper : importDefine.mapperList)
				{
					record.add(mapper.getValue(valueList));
				}
				printer.printRecord(record);
			}
			else
			{
				printer.printRecord(valueList);
			}
			++dataCount;
		}

		@Override
		public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception
		{
			BcLogUtil.warning("exchange:page=" + page + " row=" + row + " column=" + (columnIndex + 1) + " " + throwable);
		}
	}
}
