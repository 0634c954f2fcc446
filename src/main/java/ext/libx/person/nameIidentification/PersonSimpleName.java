package ext.libx.person.nameIidentification;

/**
 * 同一判定用の簡素名と元の人物
 */
public class PersonSimpleName {

	/** 検索用の簡素名 (PsnNameUtil.toSimple) */
	public String simpleName;

	/** 元の人物 */
	public PsnNameBirthday nameBirthday;

	/** 直近の比較での類似度 (0～1) */
	public float value;
}
