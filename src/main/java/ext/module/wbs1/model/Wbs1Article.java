package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 記事（Wbs1Constants.ArticleCategory のテーブル）
 */
@OrmPersistenceEntity(
		primaryKeyField = "id",
		columnNameConvert = true
)
public class Wbs1Article extends OrmAbstractEntity implements Serializable {

	private static final long serialVersionUID = 3877264677371402106L;

	@OrmPersistenceField(sequence = { 1, 1 })
	public long id;	// 記事ID
	public Calendar addDate;	// 登録日
	public Calendar addTime;	// 登録時刻
	public String subject;	// 題目
	public String body;	// 本文
	public short sint1;	// カテゴリ
	public short sint2;	// 配置（Wbs1Constants.positionIds）
	public int int1;	// 順位
	public String text1;	// テキスト１
	public String text2;	// テキスト２
	public String area;	// 地域
	public String businessType;	// 業態
	public int priority;	// 優先順位
	public String note1;	// 備考１
	public String note2;	// 備考２
	public String note3;	// 備考３
	public String note4;	// 備考４

	public Wbs1Article() {
		clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		addDate = null;
		addTime = null;
		subject = null;
		body = null;
		sint1 = -1;
		sint2 = -1;
		int1 = -1;
		text1 = null;
		text2 = null;
		area = null;
		businessType = null;
		priority = -1;
		note1 = null;
		note2 = null;
		note3 = null;
		note4 = null;
	}
}
