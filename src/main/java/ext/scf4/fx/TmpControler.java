package ext.scf4.fx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

/**
 * テーブル表示の制御（テーブルペインと操作バーの仲介）
 * <p>
 * 行数をプロパティで伝え、操作バーからのイベント（再読込など）を登録されたハンドラに伝えます。
 */
public class TmpControler {

	/** 表示している行数 */
	public final IntegerProperty rowCountProperty = new SimpleIntegerProperty(0);

	/** イベントハンドラ（イベントを受け取り、結果を返す） */
	protected List<Function<Object, Object>> eventHandlerList = new CopyOnWriteArrayList<Function<Object, Object>>();

	public TmpControler() {
	}

	/**
	 * イベントハンドラを追加します。
	 */
	public void addEventHandler(Function<Object, Object> eventHandler) {
		eventHandlerList.add(eventHandler);
	}

	/**
	 * 再読込を要求します。
	 * @param ev イベント
	 */
	public void reload(TmpEvent ev) {
		fireEvent(ev);
	}

	/**
	 * イベントを全てのハンドラに伝えます。
	 * @return 最後の null でない結果
	 */
	public Object fireEvent(Object ev) {
		Object result = null;
		for (Function<Object, Object> eventHandler : eventHandlerList) {
			Object tmpResult = eventHandler.apply(ev);
			if (tmpResult != null) {
				result = tmpResult;
			}
		}
		return result;
	}
}
