/*
 * Holds a conversion policy as a serializable settings object; createDefault sets it to
 * ConversionPolicy.NULL, while the plain constructor leaves the field null.
 */
package ext.lib.sql;

import java.io.Serializable;

public class SqlDefinitionCondition implements Serializable
{
	/**
	 * The serialVersion.
	 */
	private static final long serialVersionUID = -3033279370236941238L;

	/** コンバージョン転換ポリシー */
	public SqlConstants.ConversionPolicy conversionPolicy;

	public static SqlDefinitionCondition createDefault()
	{
		SqlDefinitionCondition definitionCondition = new SqlDefinitionCondition();
		definitionCondition.conversionPolicy = SqlConstants.ConversionPolicy.NULL;
		return definitionCondition;
	}
}
