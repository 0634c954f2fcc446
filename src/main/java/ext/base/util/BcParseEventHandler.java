package ext.base.util;

import java.util.List;

/**
 * 解析（CSV等の取込）のイベントハンドラ。
 */
public interface BcParseEventHandler{

	/** 解析開始 */
	void parseStarted() throws Exception;

	/** 解析終了 */
	void parseFinished() throws Exception;

	/** 1行解析した */
	void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception;

	/** 文字のデコードに失敗した */
	void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception;
}
