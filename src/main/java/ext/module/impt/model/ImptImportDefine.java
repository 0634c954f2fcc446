package ext.module.impt.model;

import ext.base.core.BcStringUtil;
import ext.module.impt.common.ImptConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * データ取込定義です（定義ファイルを ImptImportDefineParser で解析したもの）。
 * <p>
 * データソースの形式（datasourceType、文字セット、項目行）、データソースの列情報（columnList）
 * とマッピング情報（mapperList）を持ちます。
 */
public class ImptImportDefine implements Serializable
{
	private static final long serialVersionUID = -4977206123452744312L;

	/** 定義名 */
	public String name;

	/** データソースタイプ（ImptConstants.DATASOURCE_TYPE_*：11 CSV、21 固定長、31 Excel） */
	public int datasourceType = ImptConstants.DATASOURCE_TYPE_null;

	/** 文字セット名（テキストの場合、未指定は UTF-8） */
	public String charsetName;

	/** 項目行（1開始、0 以下は項目行なし） */
	public int headerRow;

	/** 行番号を付加するか */
	public boolean rowNumberEnabled;

	/** データソースの列情報 */
	public List<Column> columnList = new ArrayList<Column>();

	/** マッピング情報 */
	public List<ImptMapper> mapperList = new ArrayList<ImptMapper>();

	/**
	 * データソースの列情報です。
	 */
	public static class Column implements Serializable
	{
		private static final long serialVersionUID = 6148616811059950563L;

		/** 列名 */
		public String name;

		/** 桁数（固定長のバイト数、0 以下は行の残り全て） */
		public int length;
	}

	/**
	 * 項目行の値から各マッピングの列の位置を設定します。
	 * 項目行にない列名は定義の列の順番で、列名のないものは列番号かマッピングの順番で設定します。
	 * @param indexRow 項目行の値
	 */
	public void setIndexRow(List indexRow)
	{
		for(int i = 0; i < mapperList.size(); ++i)
		{
			ImptMapper mapper = mapperList.get(i);
			int index = -1;
			if(!BcStringUtil.isEmpty(mapper.columnName) && indexRow != null)
			{
				for(int j = 0; j < indexRow.size(); ++j)
				{
					Object value = indexRow.get(j);
					if(value != null && mapper.columnName.trim().equals(value.toString().trim()))
					{
						index = j;
						break;
					}
				}
			}
			mapper.columnIndex = index >= 0 ? index : toOrdinalPosition(mapper, i);
		}
	}

	/**
	 * 項目行がない場合に、定義の列の順番（列名）、列番号、マッピングの順番で各マッピングの列の位置を設定します。
	 */
	public void setOrdinalPosition()
	{
		for(int i = 0; i < mapperList.size(); ++i)
		{
			ImptMapper mapper = mapperList.get(i);
			mapper.columnIndex = toOrdinalPosition(mapper, i);
		}
	}

	protected int toOrdinalPosition(ImptMapper mapper, int mapperIndex)
	{
		if(mapper.columnNo > 0)
		{
			return mapper.columnNo - 1;
		}
		if(!BcStringUtil.isEmpty(mapper.columnName))
		{
			for(int j = 0; j < columnList.size(); ++j)
			{
				if(mapper.columnName.trim().equals(BcStringUtil.toStringNotNull(columnList.get(j).name).trim()))
				{
					return j;
				}
			}
			return -1;
		}
		return mapperIndex;
	}

	public int getMapperCount()
	{
		return mapperList.size();
	}

	public ImptMapper getMapper(int index)
	{
		return mapperList.get(index);
	}

	/**
	 * マッピング名でマッピングを取得します。
	 * @param mapperName マッピング名
	 * @return マッピング（ない場合は null）
	 */
	public ImptMapper getMapper(String mapperName)
	{
		for(ImptMapper mapper : mapperList)
		{
			if(BcStringUtil.equals(mapper.name, mapperName))
			{
				return mapper;
			}
		}
		return null;
	}

	@Override
	public String toString()
	{
		return "ImptImportDefine[name=" + name + ", datasourceType=" + datasourceType + ", charsetName=" + charsetName
				+ ", headerRow=" + headerRow + ", rowNumberEnabled=" + rowNumberEnabled + ", columns=" + columnList.size()
				+ ", mappers=" + mapperList + "]";
	}
}
