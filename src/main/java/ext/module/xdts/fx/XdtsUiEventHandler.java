package ext.module.xdts.fx;

/**
 * 画面（ウィンドウ）を閉じる操作を、画面を表示した側に委ねるハンドラ。
 */
public interface XdtsUiEventHandler<T> {

	/** 閉じてよい場合は真 */
	boolean windowClosing(T object) throws Exception;

	/** ウィンドウを閉じる */
	void closeWindow(T object) throws Exception;
}
