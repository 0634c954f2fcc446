package ext.libx.etc.model;

import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * 語句 (コードの言語ごとの対訳、論理名など)
 */
@OrmPersistenceEntity(
		primaryKeyField = "profileId,code,lang",
		columnNameConvert = true
)
public class EtcWord implements Serializable {
	private static final long serialVersionUID = 4370693125810958212L;

	/** プロファイルID */
	public int profileId;
	/** 語句コード */
	public String code;
	/** 言語コード (ISO 639) */
	public String lang;
	/** 対訳 */
	public String value;
	/** 備考 */
	public String note;
}
