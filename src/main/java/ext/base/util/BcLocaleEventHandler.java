package ext.base.util;

import java.util.Locale;

/**
 * ロケール変更のイベントハンドラ。
 */
public interface BcLocaleEventHandler{

	/** ロケールが変更された */
	void localeChanged(Locale locale) throws Exception;
}
