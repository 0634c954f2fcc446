package ext.module.impt.model;

import ext.base.core.BcStringUtil;
import ext.module.impt.common.ImptConstants;

import java.io.Serializable;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * マッピング情報です。取込先の項目（name）とデータソースの列を対応付けます。
 * <p>
 * 列は列名（columnName：項目行の値、項目行がない場合は定義の列名）か列番号（columnNo：1開始）で指定します。
 * どちらもない場合はマッピングの順番（0開始）の列になります。
 */
public class ImptMapper implements Serializable
{
	private static final long serialVersionUID = 2519427703925413106L;

	/** マッピング名（取込先の項目名） */
	public String name;

	/** 列名（データソース） */
	public String columnName;

	/** 列番号（1開始、0 以下は未指定） */
	public int columnNo;

	/** デフォルト値（値が空の場合に使う） */
	public String defaultValue;

	/** 更新モード（ImptConstants.DUM_*） */
	public int updateMode = ImptConstants.DUM_init;

	/** スクリプトエンジン名（未指定は javascript） */
	public String scriptEngine;

	/** スクリプト（value に列の値、valueList に行の値が入り、評価結果が値になる） */
	public String script;

	/** 解決された列の位置（0開始、不明は -1） */
	public int columnIndex = -1;

	private transient ScriptEngine engine;

	/**
	 * 1行の値からこのマッピングの値を取得します。
	 * @param valueList 1行の値
	 * @return 値（空の場合はデフォルト値、スクリプトがある場合はその評価結果）
	 */
	public Object getValue(List valueList) throws Exception
	{
		Object value = null;
		if(valueList != null && columnIndex >= 0 && columnIndex < valueList.size())
		{
			value = valueList.get(columnIndex);
		}
		if(BcStringUtil.isEmpty(value))
		{
			value = defaultValue;
		}
		if(!BcStringUtil.isEmpty(script))
		{
			if(engine == null)
			{
				String engineName = BcStringUtil.isEmpty(scriptEngine) ? "javascript" : scriptEngine;
				engine = new ScriptEngineManager().getEngineByName(engineName);
				if(engine == null)
				{
					throw new Exception("script engine not found: " + engineName + " (mapper " + name + ")");
				}
			}
			engine.put("value", value);
			engine.put("valueList", valueList);
			value = engine.eval(script);
		}
		return value;
	}

	@Override
	public String toString()
	{
		return "ImptMapper[name=" + name + ", columnName=" + columnName + ", columnNo=" + columnNo
				+ ", columnIndex=" + columnIndex + ", defaultValue=" + defaultValue + ", updateMode=" + updateMode + "]";
	}
}
