/*
 * Supplies user-interface wording as public string fields whose names repeat their text.
 * getInstance maps a language code to one of two shared instances: the eagerly built default, or a
 * Japanese instance created on first request and then reused, with setJapanese applied once at
 * creation.
 */
package ext.module.xsys.common;

import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

public class XsysWords implements Serializable {
	private static final long serialVersionUID = -1074385283892321422L;
	/**
	 * Returned for every code that is not Japanese, including null, since equalsIgnoreCase yields
	 * false for a null argument.
	 */
	private static final XsysWords en = new XsysWords();
	/**
	 * Stays null until the first Japanese request; later requests return this same object.
	 */
	private static XsysWords ja = null;

	private XsysWords() {
	}

	public static XsysWords getInstance(String langageCode) {
		XsysWords lc = en;
		// Case is ignored, so upper- or lower-case forms of the Japanese code both select the
		// Japanese instance.
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja = new XsysWords();
				ja.setJapanese();
			}
			lc = ja;
		}
		return lc;
	}

	public static XsysWords getInstance() {
		// Uses the language of the current locale as reported by BcLocaleUtil.
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/**
	 * Fields are public and not final, so a caller can overwrite a value and the change shows for
	 * every user of that shared instance.
	 */
	public String パスワード = "パスワード";
	public String パスワード再設定 = "パスワード再設定";
	public String パスワード変更 = "パスワード変更";

	public String パスワード確認が異なります = "パスワード（確認）が異なります。";
	public String パスワードの変更が完了しました = "パスワードの変更が完了しました。";

	public String 認証キー = "認証キー";
	public String 認証キーを送信 = "認証キーを送信";

	public String メールアドレス = "メールアドレス";
	public String メールアドレス変更 = "メールアドレス変更";

	public String 現在のメールアドレス = "現在のメールアドレス";
	public String 新しいメールアドレス = "新しいメールアドレス";
	public String 新しいメールアドレスに認証番号を送信します = "新しいメールアドレスに認証番号を送信します。";
	public String 新しいメールアドレスに送信された認証番号を入力してください = "新しいメールアドレスに送信された認証番号を入力してください。";
	public String メールアドレスの変更が完了しました = "メールアドレスの変更が完了しました。";

	public String メールアドレスが正しくない様です = "メールアドレスが正しくない様です。";
	public String ご登録されているメールアドレスに認証キーを送信します = "ご登録されているメールアドレスに認証キーを送信します。";

	public String ご登録の無いメールアドレスです = "ご登録の無いメールアドレスです。";
	public String 現在と同じメールアドレスです = "現在と同じメールアドレスです。";
	public String 認証キーが正しくありません = "認証キーが正しくありません。";

	public String メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください = "メールアドレスをお忘れの場合はお手数ですがヘルプデスクにお問い合わせください。";

	public String ログイン画面に戻る = "ログイン画面に戻る";

	public String Home = "Home";

	public String マイページ = "マイページ";
	public String アカウント = "アカウント";
	public String アカウント管理 = "アカウント管理";
	public String マイページに戻る = "マイページに戻る";

	public String _0_を削除してよろしいですか = "{0}を削除してよろしいですか？";

	// 無料会員登録

	public String 無料会員登録 = "無料会員登録";

	public String 会員仮登録 = "会員（仮）登録";
	public String 会員仮登録のご確認 = "会員（仮）登録のご確認";
	public String 仮登録実行 = "仮登録実行";

	public String 会員登録 = "会員登録";

	public String 個人基本情報 = "個人基本情報";
	public String 運営組織 = "運営組織";
	public String 利用規約 = "利用規約";
	public String プライバシーポリシー = "プライバシーポリシー";
	public String 住所 = "住所";

	// 会員モジュール
	public String シフト登録 = "シフト登録";
	public String 未定 = "未定";

	public String プロフィール = "プロフィール";
	public String ニックネーム = "ニックネーム";

	public String ファイルをアップロード = "ファイルをアップロード";

	// 管理者モジュール
	public String 管理者ページ = "管理者ページ";
	public String 勤怠管理 = "勤怠管理";
	public String 勤務先 = "勤務先";
	public String スタッフ名 = "スタッフ名";
	public String クーポン = "クーポン";
	public String メール配信 = "メール配信";

	// 管理者モジュール　メールモジュール
	public String 顧客リスト = "顧客リスト";
	public String 顧客メールアドレス登録 = "顧客メールアドレス登録";

	// 求人モジュール
	public String 求人情報 = "求人情報";
	public String 求人に応募 = "求人に応募";

	// 本人確認
	public String 本人確認 = "本人確認";
	public String 本人確認書類 = "本人確認書類";

	/**
	 * getInstance calls this only when it creates the Japanese instance, after the field
	 * initializers have run.
	 */
	public void setJapanese() {
	}

}
