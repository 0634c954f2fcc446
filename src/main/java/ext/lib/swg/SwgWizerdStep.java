package ext.lib.swg;

/**
 * ウィザードの1ステップとなる画面です。
 */
public interface SwgWizerdStep {

	/** 画面表示前に呼ばれます。 */
	void preShow() throws Exception;

	/** 画面が表示された後に呼ばれます。 */
	void shown() throws Exception;

	/** ステップ終了時に呼ばれます。 */
	void exit() throws Exception;
}
