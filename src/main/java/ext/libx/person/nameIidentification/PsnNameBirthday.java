package ext.libx.person.nameIidentification;

/**
 * 名前と生年月日を持つ人物 (人名の同一判定の対象)
 */
public interface PsnNameBirthday {

	/** 名前 */
	String getName();

	/** 人物ID */
	Object getId();

	/** 生年月日 (yyyyMMdd) */
	int getBirthday();
}
