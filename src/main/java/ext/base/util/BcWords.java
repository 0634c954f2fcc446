package ext.base.util;

import java.io.Serializable;

/**
 * フレームワーク共通の画面用語(単語・定型文)の一覧です。<br>
 * 既定値は英語で、日本語のインスタンスは setJapanese() で日本語に置き換えます。<br>
 * SqlWords / XdtsWords / XfilWords 等のフィールド初期化子から参照されるため、
 * このクラスはそれらを参照してはいけません(クラス初期化の循環防止)。
 */
public class BcWords extends BcAbstractWords implements Serializable {
	private static final long serialVersionUID = -3318209417370571253L;

	private static final BcWords en = new BcWords();
	private static volatile BcWords ja;

	private BcWords() {
		setIso639(BcISO.ISO_639.English);
	}

	public static BcWords getInstance(final String langageCode) {
		BcWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				synchronized (BcWords.class) {
					if (ja == null) {
						BcWords japanese = new BcWords();
						japanese.setJapanese();
						ja = japanese;
					}
				}
			}
			words = ja;
		}
		return words;
	}

	public static BcWords getInstance(final BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}

	public static BcWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	boolean lineBreak = true;
	boolean connectWord = false;

	/* ---------------- 書式付きの定型文 ---------------- */
	/** 「%s は存在します」(String.format 用) */
	public String $_exists = "%s exists.";
	/** 「%s は存在しません」(String.format 用) */
	public String $_does_not_exists = "%s does not exist.";
	/** 「%s は実行中です」(String.format 用) */
	public String $_is_running = "%s is running.";
	/** 「%s を削除しますか？」(String.format 用) */
	public String Do_you_want_to_delete_the_$ = "Do you want to delete the %s?";
	/** 「%s を終了しますか？」(String.format 用) */
	public String Do_you_want_to_shutdown_the_$ = "Do you want to shut down the %s?";
	/** 「{0} は必須です」(MessageFormat 用) */
	public String _0_is_required = "{0} is required.";

	/* ---------------- メソッドが使う文言 ---------------- */
	private String msg_File_does_not_exists = "File does not exist.";
	private String msg_Object_not_found = "Object not found.";
	private String fmt_connectingTo = "Connecting to %s...";
	private String fmt_connectedTo = "Connected to %s.";

	/* ---------------- 単語・定型文 ---------------- */
	public String Changed_language = "The language has been changed.";
	public String Do_you_want_to_delete = "Do you want to delete?";
	public String Do_you_want_to_execute = "Do you want to execute?";
	public String It_takes_effect_after_restarting_the_system = "It takes effect after restarting the system.";
	public String Target_object_does_not_exist = "Target object does not exist.";
	public String aboutThisSoftware = "About This Software";
	public String accessDate = "Access Date";
	public String account = "Account";
	public String add = "Add";
	public String addRow = "Add Row";
	public String agreement = "Agree";
	public String alias = "Alias";
	public String application = "Application";
	public String apply = "Apply";
	public String area = "Area";
	public String associated = "Associated";
	public String auto = "Auto";
	public String bom = "BOM";
	public String bottom = "Bottom";
	public String browse = "Browse";
	public String by = "by";
	public String cancel = "Cancel";
	public String canceling = "Canceling";
	public String center = "Center";
	public String clone = "Clone";
	public String close = "Close";
	public String column = "Column";
	public String columnName = "Column Name";
	public String compare = "Compare";
	public String comparison = "Comparison";
	public String completion = "Complete";
	public String condition = "Condition";
	public String configuration = "Configuration";
	public String confirmation = "Confirmation";
	public String connect = "Connect";
	public String connection = "Connection";
	public String console = "Console";
	public String constant = "Constant";
	public String conversion = "Conversion";
	public String copy = "Copy";
	public String creationDate = "Creation Date";
	public String csv = "CSV";
	public String cut = "Cut";
	public String data = "Data";
	public String dateTime = "Date Time";
	public String define = "Definition";
	public String delete = "Delete";
	public String deleteRow = "Delete Row";
	public String destination = "Destination";
	public String directory = "Directory";
	public String display = "Display";
	public String dragAndDrop = "Drag and Drop";
	public String dragAndDrop_abbreviation = "D&D";
	public String drive = "Drive";
	public String edit = "Edit";
	public String elapsedTime = "Elapsed Time";
	public String encoding = "Encoding";
	public String end = "End";
	public String error = "Error";
	public String exception = "Exception";
	public String exclusion = "Exclusion";
	public String execute = "Execute";
	public String exit = "Exit";
	public String explanation = "Explanation";
	public String export = "Export";
	public String extension = "Extension";
	public String fieldSeparator = "Field Separator";
	public String file = "File";
	public String fileAttribute = "File Attribute";
	public String fileExtension_abbreviation = "Ext.";
	public String fileName = "File Name";
	public String fileSize = "File Size";
	public String final_ = "Final";
	public String folder = "Folder";
	public String format = "Format";
	public String group = "Group";
	public String head = "Head";
	public String header = "Header";
	public String height = "Height";
	public String height_px = "Height (px)";
	public String help = "Help";
	public String hidden = "Hidden";
	public String history = "History";
	public String horizonalAlignment = "Horizontal Alignment";
	public String horizontalPosition = "Horizontal Position";
	public String id = "ID";
	public String import_ = "Import";
	public String inProgress = "In Progress";
	public String index = "Index";
	public String information = "Information";
	public String initialize = "Initialize";
	public String interval = "Interval";
	public String invisible = "Invisible";
	public String javaRuntimeEnvironment = "Java Runtime Environment";
	public String keyword = "Keyword";
	public String language = "Language";
	public String left = "Left";
	public String length = "Length";
	public String licenseAgreement = "License Agreement";
	public String lineSeparator = "Line Separator";
	public String list = "List";
	public String location = "Location";
	public String log = "Log";
	public String logicalName = "Logical Name";
	public String login = "Login";
	public String margin = "Margin";
	public String maximumDecimalDigit = "Maximum Decimal Digits";
	public String maximumLength = "Maximum Length";
	public String maximumNumber = "Maximum Number";
	public String maximumValue = "Maximum Value";
	public String missing = "Missing";
	public String mode = "Mode";
	public String modifiedDate = "Modified Date";
	public String name = "Name";
	public String new_ = "New";
	public String next_arrow = "Next >";
	public String no = "No";
	public String notSpecified = "Not Specified";
	public String note = "Note";
	public String nullable = "Nullable";
	public String numberOfNodes = "Number of Nodes";
	public String ok = "OK";
	public String only = "Only";
	public String open = "Open";
	public String openDirectory = "Open Directory";
	public String openFile = "Open File";
	public String options = "Options";
	public String output = "Output";
	public String overwrirte = "Overwrite";
	public String owner = "Owner";
	public String page = "Page";
	public String parameter = "Parameter";
	public String password = "Password";
	public String passwordExpirationDate = "Password Expiration Date";
	public String past = "Paste";
	public String path = "Path";
	public String permission = "Permission";
	public String phase = "Phase";
	public String physicalName = "Physical Name";
	public String previous_arrow = "< Previous";
	public String print = "Print";
	public String printService = "Print Service";
	public String quantity = "Quantity";
	public String quotationMark = "Quotation Mark";
	public String refresh = "Refresh";
	public String refusal = "Decline";
	public String resolution = "Resolution";
	public String result = "Result";
	public String right = "Right";
	public String roundingMode = "Rounding Mode";
	public String save = "Save";
	public String searching = "Searching";
	public String sec_unit = "(sec)";
	public String select = "Select";
	public String situation = "Situation";
	public String size = "Size";
	public String source = "Source";
	public String start = "Start";
	public String status = "Status";
	public String table = "Table";
	public String tableName = "Table Name";
	public String tag = "Tag";
	public String tail = "Tail";
	public String target = "Target";
	public String template = "Template";
	public String thumbnail = "Thumbnail";
	public String top = "Top";
	public String type = "Type";
	public String underAnalysis = "Analyzing";
	public String url = "URL";
	public String user = "User";
	public String userName = "User Name";
	public String value = "Value";
	public String verticalPosition = "Vertical Position";
	public String virticalAlignment = "Vertical Alignment";
	public String visible = "Visible";
	public String warning = "Warning";
	public String width = "Width";
	public String width_px = "Width (px)";
	public String window = "Window";
	public String yes = "Yes";
	/** 作成されたページはありません(IswgDocumentViewer) */
	public String 作成されたページはありません = "No pages were created.";

	/* ---------------- 複合語 ---------------- */
	public BcWordPack decimalDigit = new BcWordPack(lineBreak, connectWord, "Decimal", "Digits");
	public BcWordPack defaltValue = new BcWordPack(lineBreak, connectWord, "Default", value);
	public BcWordPack displayOrder = new BcWordPack(lineBreak, connectWord, display, "Order");
	public BcWordPack driverFile = new BcWordPack(lineBreak, connectWord, "Driver", file);
	public BcWordPack extractionCondition = new BcWordPack(lineBreak, connectWord, "Extraction", condition);
	public BcWordPack fileAccessDate = new BcWordPack(lineBreak, connectWord, file, accessDate);
	public BcWordPack fileCreationDate = new BcWordPack(lineBreak, connectWord, file, creationDate);
	public BcWordPack fileExtension = new BcWordPack(lineBreak, connectWord, file, extension);
	public BcWordPack fileModifiedDate = new BcWordPack(lineBreak, connectWord, file, modifiedDate);
	public BcWordPack itemName = new BcWordPack(lineBreak, connectWord, "Item", name);
	public BcWordPack matchMethod = new BcWordPack(lineBreak, connectWord, "Match", "Method");
	public BcWordPack numberOfColumns = new BcWordPack(lineBreak, connectWord, "Number of", "Columns");
	public BcWordPack numberOfRows = new BcWordPack(lineBreak, connectWord, "Number of", "Rows");
	public BcWordPack ordinalPosition = new BcWordPack(lineBreak, connectWord, "Ordinal", "Position");
	public BcWordPack overWrirte = new BcWordPack(lineBreak, connectWord, overwrirte);
	public BcWordPack registrationDate = new BcWordPack(lineBreak, connectWord, "Registration", "Date");
	public BcWordPack registrationDateTime = new BcWordPack(lineBreak, connectWord, "Registration", dateTime);
	public BcWordPack releaseAll = new BcWordPack(lineBreak, connectWord, "Release", "All");
	public BcWordPack selectAll = new BcWordPack(lineBreak, connectWord, select, "All");
	public BcWordPack updateDateTime = new BcWordPack(lineBreak, connectWord, "Update", dateTime);
	public BcWordPack userSetting = new BcWordPack(lineBreak, connectWord, user, "Setting");

	/* ---------------- メソッド ---------------- */
	/** ファイルが存在しない旨のメッセージを返します。 */
	public String File_does_not_exists(String detail) {
		return appendDetail(msg_File_does_not_exists, detail);
	}

	/** オブジェクトが見つからない旨のメッセージを返します。 */
	public String Object_not_found(String detail) {
		return appendDetail(msg_Object_not_found, detail);
	}

	/** 「name に接続中」のメッセージを返します。 */
	public String connectingTo(String name) {
		return String.format(fmt_connectingTo, name);
	}

	/** 「name に接続しました」のメッセージを返します。 */
	public String connectedTo(String name) {
		return String.format(fmt_connectedTo, name);
	}

	private static String appendDetail(String message, String detail) {
		if (detail == null || detail.isEmpty()) {
			return message;
		}
		return message + " " + detail;
	}

	public void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);
		final boolean connectJa = true;

		$_exists = "%sは既に存在します。";
		$_does_not_exists = "%sは存在しません。";
		$_is_running = "%sは実行中です。";
		Do_you_want_to_delete_the_$ = "%sを削除しますか？";
		Do_you_want_to_shutdown_the_$ = "%sを終了しますか？";
		_0_is_required = "{0}は必須です。";

		msg_File_does_not_exists = "ファイルが存在しません。";
		msg_Object_not_found = "オブジェクトが見つかりません。";
		fmt_connectingTo = "%sに接続中...";
		fmt_connectedTo = "%sに接続しました。";

		Changed_language = "言語を変更しました。";
		Do_you_want_to_delete = "削除しますか？";
		Do_you_want_to_execute = "実行しますか？";
		It_takes_effect_after_restarting_the_system = "システムの再起動後に有効になります。";
		Target_object_does_not_exist = "対象オブジェクトが存在しません。";
		aboutThisSoftware = "このソフトウェアについて";
		accessDate = "アクセス日";
		account = "アカウント";
		add = "追加";
		addRow = "行追加";
		agreement = "同意する";
		alias = "別名";
		application = "アプリケーション";
		apply = "適用";
		area = "エリア";
		associated = "関連付けられた";
		auto = "自動";
		bom = "BOM";
		bottom = "下";
		browse = "参照";
		by = "により";
		cancel = "キャンセル";
		canceling = "キャンセル中";
		center = "中央";
		clone = "複製";
		close = "閉じる";
		column = "列";
		columnName = "列名";
		compare = "比較";
		comparison = "比較";
		completion = "完了";
		condition = "条件";
		configuration = "設定";
		confirmation = "確認";
		connect = "接続";
		connection = "接続";
		console = "コンソール";
		constant = "定数";
		conversion = "変換";
		copy = "コピー";
		creationDate = "作成日";
		csv = "CSV";
		cut = "切り取り";
		data = "データ";
		dateTime = "日時";
		define = "定義";
		delete = "削除";
		deleteRow = "行削除";
		destination = "出力先";
		directory = "ディレクトリ";
		display = "表示";
		dragAndDrop = "ドラッグ＆ドロップ";
		dragAndDrop_abbreviation = "D&D";
		drive = "ドライブ";
		edit = "編集";
		elapsedTime = "経過時間";
		encoding = "文字コード";
		end = "終了";
		error = "エラー";
		exception = "例外";
		exclusion = "除外";
		execute = "実行";
		exit = "終了";
		explanation = "説明";
		export = "エクスポート";
		extension = "拡張子";
		fieldSeparator = "区切り文字";
		file = "ファイル";
		fileAttribute = "ファイル属性";
		fileExtension_abbreviation = "拡張子";
		fileName = "ファイル名";
		fileSize = "ファイルサイズ";
		final_ = "最終";
		folder = "フォルダ";
		format = "形式";
		group = "グループ";
		head = "先頭";
		header = "ヘッダー";
		height = "高さ";
		height_px = "高さ(px)";
		help = "ヘルプ";
		hidden = "非表示";
		history = "履歴";
		horizonalAlignment = "水平配置";
		horizontalPosition = "水平位置";
		id = "ID";
		import_ = "インポート";
		inProgress = "処理中";
		index = "インデックス";
		information = "情報";
		initialize = "初期化";
		interval = "間隔";
		invisible = "非表示";
		javaRuntimeEnvironment = "Java実行環境";
		keyword = "キーワード";
		language = "言語";
		left = "左";
		length = "長さ";
		licenseAgreement = "使用許諾契約";
		lineSeparator = "改行コード";
		list = "一覧";
		location = "場所";
		log = "ログ";
		logicalName = "論理名";
		login = "ログイン";
		margin = "マージン";
		maximumDecimalDigit = "最大小数桁数";
		maximumLength = "最大長";
		maximumNumber = "最大数";
		maximumValue = "最大値";
		missing = "消失";
		mode = "モード";
		modifiedDate = "更新日";
		name = "名称";
		new_ = "新規";
		next_arrow = "次へ >";
		no = "いいえ";
		notSpecified = "指定なし";
		note = "備考";
		nullable = "NULL許可";
		numberOfNodes = "ノード数";
		ok = "OK";
		only = "のみ";
		open = "開く";
		openDirectory = "ディレクトリを開く";
		openFile = "ファイルを開く";
		options = "オプション";
		output = "出力";
		overwrirte = "上書き";
		owner = "所有者";
		page = "ページ";
		parameter = "パラメータ";
		password = "パスワード";
		passwordExpirationDate = "パスワード有効期限";
		past = "貼り付け";
		path = "パス";
		permission = "権限";
		phase = "フェーズ";
		physicalName = "物理名";
		previous_arrow = "< 戻る";
		print = "印刷";
		printService = "印刷サービス";
		quantity = "数量";
		quotationMark = "引用符";
		refresh = "更新";
		refusal = "同意しない";
		resolution = "解像度";
		result = "結果";
		right = "右";
		roundingMode = "丸めモード";
		save = "保存";
		searching = "検索中";
		sec_unit = "(秒)";
		select = "選択";
		situation = "状況";
		size = "サイズ";
		source = "ソース";
		start = "開始";
		status = "状態";
		table = "テーブル";
		tableName = "テーブル名";
		tag = "タグ";
		tail = "末尾";
		target = "対象";
		template = "テンプレート";
		thumbnail = "サムネイル";
		top = "上";
		type = "タイプ";
		underAnalysis = "解析中";
		url = "URL";
		user = "ユーザー";
		userName = "ユーザー名";
		value = "値";
		verticalPosition = "垂直位置";
		virticalAlignment = "垂直配置";
		visible = "表示";
		warning = "警告";
		width = "幅";
		width_px = "幅(px)";
		window = "ウィンドウ";
		yes = "はい";
		作成されたページはありません = "作成されたページはありません。";

		decimalDigit = new BcWordPack(lineBreak, connectJa, "小数", "桁数");
		defaltValue = new BcWordPack(lineBreak, connectJa, "デフォルト", value);
		displayOrder = new BcWordPack(lineBreak, connectJa, display, "順");
		driverFile = new BcWordPack(lineBreak, connectJa, "ドライバ", file);
		extractionCondition = new BcWordPack(lineBreak, connectJa, "抽出", condition);
		fileAccessDate = new BcWordPack(lineBreak, connectJa, file, accessDate);
		fileCreationDate = new BcWordPack(lineBreak, connectJa, file, creationDate);
		fileExtension = new BcWordPack(lineBreak, connectJa, file, extension);
		fileModifiedDate = new BcWordPack(lineBreak, connectJa, file, modifiedDate);
		itemName = new BcWordPack(lineBreak, connectJa, "項目", "名");
		matchMethod = new BcWordPack(lineBreak, connectJa, "照合", "方法");
		numberOfColumns = new BcWordPack(lineBreak, connectJa, column, "数");
		numberOfRows = new BcWordPack(lineBreak, connectJa, "行", "数");
		ordinalPosition = new BcWordPack(lineBreak, connectJa, "順序", "位置");
		overWrirte = new BcWordPack(lineBreak, connectJa, overwrirte);
		registrationDate = new BcWordPack(lineBreak, connectJa, "登録", "日");
		registrationDateTime = new BcWordPack(lineBreak, connectJa, "登録", dateTime);
		releaseAll = new BcWordPack(lineBreak, connectJa, "すべて", "解除");
		selectAll = new BcWordPack(lineBreak, connectJa, "すべて", select);
		updateDateTime = new BcWordPack(lineBreak, connectJa, "更新", dateTime);
		userSetting = new BcWordPack(lineBreak, connectJa, user, "設定");
	}
}
