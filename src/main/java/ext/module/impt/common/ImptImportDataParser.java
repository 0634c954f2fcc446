package ext.module.impt.common;

import ext.base.core.BcStringUtil;
import ext.module.impt.model.ImptImportDefine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.csv.CSVFormat;

/**
 * テキストのデータソースの解析処理です。
 * <p>
 * CSV（データソースタイプ 11、RFC 4180、空行は読み飛ばす）と固定長（21、定義の列の桁数をバイト数として切り出し、前後の空白を除く）
 * を取込定義の文字セットで読みます。固定長で列を定義していない場合は行全体を1列とします。ページ番号は 1 です。
 */
public class ImptImportDataParser extends ImptAbstractRecordParser
{
	private static final long serialVersionUID = 1L;

	public ImptImportDataParser()
	{
	}

	@Override
	public void doParse(ImptImportDefine importDefine, InputStream is) throws Exception
	{
		stopRequested = false;
		try
		{
			Charset charset = toCharset(importDefine.charsetName);
			fireParseStarted();
			if(importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_fixedLength)
			{
				parseFixedLength(importDefine, new BufferedInputStream(is), charset);
			}
			else
			{
				parseCsv(new BufferedReader(new InputStreamReader(is, charset)));
			}
			fireParseFinished();
		}
		finally
		{
			is.close();
		}
	}

	/**
	 * 文字セットを取得します（未指定は UTF-8）。
	 */
	protected Charset toCharset(String charsetName) throws Exception
	{
		if(BcStringUtil.isEmpty(charsetName))
		{
			return StandardCharsets.UTF_8;
		}
		return Charset.forName(charsetName.trim());
	}

	protected void parseCsv(BufferedReader reader) throws Exception
	{
		CSVFormat csvFormat = CSVFormat.RFC4180.builder().setIgnoreEmptyLines(true).build();
		// 先頭の BOM を読む前に除く
		reader.mark(1);
		if(reader.read() != '\uFEFF')
		{
			reader.reset();
		}
		int rowNo = 0;
		String record;
		while((record = readCsvRecord(reader)) != null)
		{
			if(record.isEmpty())
			{
				continue;
			}
			++rowNo;
			List<String> valueList;
			try
			{
				valueList = new ArrayList<String>(csvFormat.parse(new StringReader(record)).iterator().next().toList());
			}
			catch(Exception ex)
			{
				// 解析できない行は、読むと例外になる行として通知する（例外の行の扱いは取込処理の行ごとの処理による）
				valueList = new MalformedRow(rowNo, ex);
			}
			// BOM を除く
			if(rowNo == 1 && !(valueList instanceof MalformedRow) && valueList.size() > 0 && valueList.get(0).startsWith("\uFEFF"))
			{
				valueList.set(0, valueList.get(0).substring(1));
			}
			if(!notifyRow(1, rowNo, rowNo, valueList))
			{
				break;
			}
		}
	}

	/**
	 * CSV の1レコードを読みます（引用符の中の改行では次の行も読む）。
	 * @return レコード（終端の場合は null）
	 */
	protected String readCsvRecord(BufferedReader reader) throws Exception
	{
		String record = reader.readLine();
		while(record != null && isQuoteOpen(record))
		{
			String line = reader.readLine();
			if(line == null)
			{
				break;
			}
			record += "\n" + line;
		}
		return record;
	}

	/**
	 * 引用符で囲んだ列が閉じていないかを返します（列の途中の引用符は普通の文字）。
	 */
	protected static boolean isQuoteOpen(String record)
	{
		boolean quoted = false;
		boolean quotable = true;
		for(char c : record.toCharArray())
		{
			if(c == '"' && (quoted || quotable))
			{
				// 列の先頭の引用符で開き、次の引用符で閉じる（"" は閉じてすぐ開く）
				quoted = !quoted;
				quotable = !quoted;
			}
			else
			{
				quotable = !quoted && c == ',';
			}
		}
		return quoted;
	}

	/**
	 * CSV として解析できなかった行です。値を読むと解析の例外を投げます。
	 */
	protected static class MalformedRow extends AbstractList<String>
	{
		private final int rowNo;
		private final Exception exception;

		MalformedRow(int rowNo, Exception exception)
		{
			this.rowNo = rowNo;
			this.exception = exception;
		}

		@Override
		public String get(int index)
		{
			throw toException();
		}

		@Override
		public int size()
		{
			throw toException();
		}

		protected IllegalArgumentException toException()
		{
			return new IllegalArgumentException(rowNo + " 行目を CSV として解析できません。" + exception.getMessage(), exception);
		}
	}

	protected void parseFixedLength(ImptImportDefine importDefine, InputStream is, Charset charset) throws Exception
	{
		CharsetDecoder decoder = charset.newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
		int rowNo = 0;
		byte[] line;
		while((line = readLine(is)) != null)
		{
			// BOM を除く
			if(rowNo == 0 && line.length >= 3 && charset.equals(StandardCharsets.UTF_8)
					&& (line[0] & 0xff) == 0xEF && (line[1] & 0xff) == 0xBB && (line[2] & 0xff) == 0xBF)
			{
				line = Arrays.copyOfRange(line, 3, line.length);
			}
			if(line.length == 0)
			{
				continue;
			}
			++rowNo;
			List<String> valueList = new ArrayList<String>();
			if(importDefine.columnList.isEmpty())
			{
				valueList.add(decode(decoder, charset, line, rowNo, 0));
			}
			else
			{
				int pos = 0;
				for(int i = 0; i < importDefine.columnList.size(); ++i)
				{
					int length = importDefine.columnList.get(i).length;
					int start = Math.min(pos, line.length);
					int end = length > 0 ? Math.min(pos + length, line.length) : line.length;
					valueList.add(decode(decoder, charset, Arrays.copyOfRange(line, start, end), rowNo, i));
					pos = end;
				}
			}
			if(!notifyRow(1, rowNo, rowNo, valueList))
			{
				break;
			}
		}
	}

	/**
	 * 1列をデコードします。デコードに失敗した場合は通知して、置換文字で読みます。
	 */
	protected String decode(CharsetDecoder decoder, Charset charset, byte[] bytes, int rowNo, int columnIndex) throws Exception
	{
		String value;
		try
		{
			value = decoder.reset().decode(ByteBuffer.wrap(bytes)).toString();
		}
		catch(CharacterCodingException ex)
		{
			fireCharacterDecodingException(1, rowNo, rowNo, columnIndex, bytes, ex);
			value = new String(bytes, charset);
		}
		return value.strip();
	}

	/**
	 * 1行（LF または CRLF まで）をバイト列で読みます。
	 * @return 行（終端の場合は null）
	 */
	protected byte[] readLine(InputStream is) throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
		int b;
		boolean hasData = false;
		while((b = is.read()) >= 0)
		{
			hasData = true;
			if(b == '\n')
			{
				break;
			}
			bos.write(b);
		}
		if(!hasData)
		{
			return null;
		}
		byte[] line = bos.toByteArray();
		if(line.length > 0 && line[line.length - 1] == '\r')
		{
			line = Arrays.copyOf(line, line.length - 1);
		}
		return line;
	}
}
