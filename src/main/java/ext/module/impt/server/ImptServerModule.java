/*
 * Singleton server module for the import feature. init registers display metadata for the
 * impt_define_index and impt_import_context columns. The module also keeps the list of import
 * event handlers, which ImptImportMainProcess calls after each imported file.
 */
package ext.module.impt.server;

import ext.base.util.BcWords;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.scf.server.ScfAbstractServerModule;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 取込サーバモジュールクラス
 */
public class ImptServerModule extends ScfAbstractServerModule
{
	// シングルトンパターン ここから=========
	private static final class SingletonHolder
	{
		/**
		 * Created on the first getInstance call through holder-class initialization, which the JVM
		 * performs once and thread-safely.
		 */
		private static final ImptServerModule instance = new ImptServerModule();
	}

	// 取込イベントハンドラリスト
	protected List<ImptImportEventHandler> importEventHandlerList = new ArrayList<ImptImportEventHandler>();

	/**
	 * インスタンス取得
	 * @return ImptServerModuleのインスタンス
	 */
	public static ImptServerModule getInstance()
	{
		return SingletonHolder.instance;
	}
	// シングルトンパターン ここまで=========

	/**
	 * 初期化処理
	 */
	@Override
	public void init() throws Exception
	{
		// Each call maps a table.column key to a number and a header label. HTML labels with <br>
		// split the header over two lines.
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.id",
				6, "<html><center>定義<br>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.code",
				12, "<html><center>定義<br>コード</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.name",
				60, "<html><center>定義名</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.file_resource_id",
				8, "<html><center>ファイル<br>リソースID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.class_id",
				6, "<html><center>区分<br>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.display_no",
				6, "<html><center>表示<br>順位</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_define_index.note_",
				40, "<html><center>備考</center></html>");
		//==================================================
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.id",
				6, "<html><center>取込<br>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.name",
				20, "<html><center>取込名</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.source_url",
				20, "<html><center>ソースURL</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.source_preserve_url",
				12, "<html><center>ソース保存先</center></html>");
		// Date and number columns also pass a value class and a format pattern. Timestamps use
		// yyyy/MM/dd HH:mm:ss, and sizes and counts use #,###.
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.file_last_modified",
				Date.class, "yyyy/MM/dd HH:mm:ss", 16, "<html><center>最終更新<br>日時</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.file_size",
				Long.class, "#,###", 10, "<html><center>サイズ<br>(byte)</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.define_file_name",
				16, "<html><center>定義ファイル名</center></html>");
		// The start and end time labels are plain text, without the HTML centering used for the
		// other columns.
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.start_time",
				Date.class, "yyyy/MM/dd HH:mm:ss", 16, "開始日時");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.end_time",
				Date.class, "yyyy/MM/dd HH:mm:ss", 16, "終了日時");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.process_mode_id",
				6, "<html><center>モード<br>ID</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.start_data_no",
				Long.class, "#,###", 8, "<html><center>開始<br>No.</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.end_data_no",
				Long.class, "#,###", 8, "<html><center>終了<br>No.</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.complete_row",
				Long.class, "#,###", 8, "<html><center>完了行</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.user_id",
				6, "<html><center>ユーザ<br>ID</center></html>");
		// The note label is read from BcWords rather than given as a fixed string.
		ScfMmdServerUtil.addColumnNameAndModel("impt_import_context.note_",
				20, "<html><center>" + BcWords.getInstance().note + "</center></html>");
	}

	/**
	 * 取込イベントハンドラを追加します。
	 * @param eventHandler 取込イベントハンドラ
	 */
	public void addImportEventHandler(ImptImportEventHandler eventHandler)
	{
		// Duplicates are allowed, so a handler added twice is called twice after each import.
		// ImptImportMainProcess reads this list directly from the same package.
		importEventHandlerList.add(eventHandler);
	}

	/**
	 * 取込イベントハンドラを削除します。
	 * @param eventHandler 取込イベントハンドラ
	 */
	public void removeImportEventHandler(ImptImportEventHandler eventHandler)
	{
		// Removes the first entry equal to the handler; removing a handler that is not in the list
		// changes nothing.
		importEventHandlerList.remove(eventHandler);
	}


}
