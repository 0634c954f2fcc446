package ext.appfw.common;

import ext.base.charset.BcUtf8Util;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.base.runtime.BcRuntimeContext;
import ext.base.runtime.BcRuntimeUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcArgumentUtil;
import ext.base.util.BcCipherUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Talisker のアプリケーションコンテキストを管理するための singleton
 * application context class.
 */
public class AfbApplication extends BcLoggableObject implements Serializable {

    private static final long serialVersionUID = -3388841829444427001L;

    /**
     * Initialization on demand holder idiom: thread-safe singleton initialization which is so simple.
     */
    private static final class SingletonHolder {

        /**
         * Created on the first getInstance call. The JVM's class initialization makes that
         * creation happen once.
         */
        private static final AfbApplication instance = new AfbApplication();
    }

    /**
     * ランタイム コンテキスト
     */
    private static BcRuntimeContext runtimeContext = new BcRuntimeContext();

    /**
     * メイン引数文字列配列
     */
    private String[] mainArgs;

    /**
     * アプリケーション終了時の終了コード
     */
    private int exitCode;

    /**
     * アプリケーションの待機と解放を担うモニタ
     */
    private BcMonitor monitor = new BcMonitor();

    /**
     * アプリケーションのルートディレクトリ
     */
    private File rootDir;

    /**
     * ログ保存ディレクトリ
     */
    private File logDir;

    /**
     * 一時ファイル保存ディレクトリ
     */
    private File tempDir;

    /**
     * 共通モジュールディレクトリ
     */
    private File commonDir;

    /**
     * 設定ディレクトリ文字列 (${CONFIG_DIR} の置換先)
     */
    private String configDirStr;

    /**
     * ブート設定情報
     */
    private Document bootConfig;

    /**
     * 汎用的な設定情報
     */
    private Document generalConfigDom;

    /**
     * <code>AfbApplicationContext</code> 保持フィールド
     */
    private AfbApplicationContext appContext = new AfbApplicationContext();

    /**
     * アプリケーションが実行されているロケール値を保持するフィールド
     */
    private Locale locale;

    /**
     * Duplicates are allowed. removeTask drops only the first match.
     */
    private List<String> taskIdList = new ArrayList<String>();

    /**
     * ファイルリソースの別名 マップ
     */
    private Map<String, String> fileAliasMap = new HashMap<String, String>();

    /**
     * ブート実行可能なアプリケーションセットアップ クラス
     */
    public Class setupClass;

    /**
     * ランタイムプロパティ
     */
    public Properties properties = new Properties();

    /**
     * Public and mutable. fireEvent copies it before dispatch.
     */
    public List<AfbApplicationEventHandler> applicationEventHandlerList = new ArrayList<AfbApplicationEventHandler>();

    /**
     * boot ブート ドライバのブート処理を可能にするプロパティ
     */
    public boolean bootEnabled = true;

    /**
     * Resolved relative to the root directory, so change it before start.
     */
    public String lockFileName = ".lock";

    /**
     * Appended to the resolved ${APP}log/ path in startCommon.
     */
    public String logFileName = "general.log";

    /**
     * サーバアプリケーションの実行フラグ
     */
    private boolean isServer = false;

    static {
        // オペレーティングシステムのリソースを操作クラスのフィールド変数の初期化
        try {
            // システムプロパティをフレームワークに登録
            runtimeContext.setSystemProperties(System.getProperties());
            runtimeContext.hostAddress = InetAddress.getLocalHost().getHostAddress();
            runtimeContext.hostName = InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            // A failed host lookup is only logged, and the host fields are left as they were.
            BcLogUtil.error(ex);
        }
    }

    /**
     * コンストラクタ AfbShutdownManager を追加しておく
     */
    private AfbApplication() {
        // 終了時の後処理クラスを登録
        AfbShutdownManager.getInstance();

        // ロケールの設定
        setLocale(Locale.getDefault());
    }

    /**
     * singleton インスタンス 取得メソッド
     */
    public static AfbApplication getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * ランタイム コンテキスト取得メソッド
     *
     * @return the runtime context
     */
    public BcRuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    /**
     * メイン引数文字列配列取得メソッド
     *
     * @return the main arguments
     */
    public String[] getMainArguments() {
        return mainArgs;
    }

    /**
     * メイン引数文字列配列設定メソッド
     */
    public void setMainArguments(String[] mainArgs) throws Exception {
        this.mainArgs = mainArgs;
        {
            // アプリケーションのルート ディレクトリを設定するための文字列
            String argValue = BcArgumentUtil.getArgumentValue(mainArgs, "-appRootDir");
            if (BcStringUtil.isEmpty(argValue)) {
                // アプリケーションのルート ディレクトリ
                File rootDirectory = null;
                // アプリケーションのルート パスをメイン引数文字列配列で指定されていない場合,
                // アプリケーションのルート ディレクトリを起動引数文字列配列の -jar オプション値の親の親として取得
                // → アプリケーション のルートは bin ディレクトリより上層にあるという想定
                URL jarFileUrl = BcRuntimeUtil.getStartJarUrl();
                if (jarFileUrl == null) {
                    // 起動引数に -jar オプション値がない場合は, アプリケーションのルート パスとしてこのクラスのジャーが特定できないものとして
                    // JVM の起動コマンドラインで指定されたユーザ ディレクトリを取得
                    rootDirectory = BcRuntimeUtil.getUserDir();
                } else {
                    File jarFile = new File(jarFileUrl.toURI());
                    // Assumes the jar sits one level below the root, e.g. <root>/bin/app.jar. A
                    // jar with fewer than two parent directories makes this throw
                    // NullPointerException.
                    rootDirectory = jarFile.getParentFile().getParentFile();
                }
                setRootDirectry(rootDirectory);
            } else {
                // アプリケーションのルート ディレクトリを設定するための文字列からアプリケーションのルート ディレクトリを取得
                File rootDirectory = new File(argValue);
                setRootDirectry(rootDirectory);
            }
        }
        // 設定ディレクトリを設定するための文字列から設定ディレクトリを取得
        configDirStr = BcArgumentUtil.getArgumentValue(mainArgs, "-configDir");
        {
            // 起動ランモードを設定するための文字列
            String argValue = BcArgumentUtil.getArgumentValue(mainArgs, "-runMode");
            // アプリケーションの起動ランモードを設定
            appContext.runMode = BcNumberUtil.parseInt(argValue, -1);
        }
    }

    /**
     * 終了コード取得メソッド
     *
     * @return the exit code
     */
    public int getExitCode() {
        return exitCode;
    }

    /**
     * 終了コード設定メソッド
     *
     * @param exitCode the exit code
     */
    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * アプリケーション ルート ディレクトリ取得メソッド
     *
     * @return the root directry
     */
    public File getRootDirectry() {
        return rootDir;
    }

    /**
     * アプリケーション ルート ディレクトリ設定メソッド
     *
     * @param rootDir アプリケーション ルート ディレクトリ
     */
    public void setRootDirectry(File rootDir) throws Exception {
        this.rootDir = rootDir;
        // tempDir is cleared before toReal runs so the temp redirect in toReal cannot map the new
        // root's "temp/" onto the previous temp directory. tempDir is then rebuilt from the new
        // root.
        this.tempDir = null;
        // log/ and temp/ are always rederived from the new root, which discards earlier setLogDir
        // or setTempDir values.
        setLogDir(new File(toReal("${APP}log/")));
        setTempDir(new File(toReal("${APP}temp/")));
    }

    /**
     * 親ディレクトリ取得メソッド
     *
     * @return the parent directry
     */
    public File getParentDirectry() {
        // Throws NullPointerException while no root is set. toReal calls it only after checking
        // the root.
        return rootDir.getParentFile();
    }

    /**
     * 共通ディレクトリ取得メソッド
     *
     * @return the common directory
     */
    public File getCommonDirectry() {
        // Computed once, from the root in effect at the first call. A later setRootDirectry does
        // not change it.
        if (commonDir == null) {
            commonDir = new File(this.getParentDirectry(), "common");
        }
        return commonDir;
    }

    /**
     * ログ保存ディレクトリ取得メソッド
     *
     * @return the log dir
     */
    public File getLogDir() {
        return logDir;
    }

    /**
     * ログ保存ディレクトリ設定メソッド
     *
     * @param logDir
     * @throws Exception
     */
    public void setLogDir(File logDir) throws Exception {
        this.logDir = logDir;
    }

    /**
     * 一時ファイル保存ディレクトリ取得メソッド
     *
     * @return the temp dir
     */
    public File getTempDir() {
        return tempDir;
    }

    /**
     * 一時ファイル保存ディレクトリ設定メソッド
     *
     * @param tempDir
     * @throws Exception
     */
    public void setTempDir(File tempDir) throws Exception {
        this.tempDir = tempDir;
    }

    /**
     * アプリケーション コンテキスト取得メソッド
     *
     * @return the application context
     */
    public AfbApplicationContext getApplicationContext() {
        return appContext;
    }

    /**
     * 仮想ディレクトリ パスを, タリスカーの規約に従って実ディレクトリ パスへ 変換するメソッド. Note: 変換ルールは以下のとおり: * ${DATA_DIR} →
     * ${APP}data/ * ${CONFIG_DIR} → ${APP}config/ * ${APP} → アプリケーションルート パス * ${PARENT_DIR} →
     * "${APP} の親パス" * ${COMMON} → "${PARENT_DIR}common/" → "${APP} の親の common パス" * ${TEMP_DIR} →
     * "${APP}temp/"
     *
     * @param vPath 変換元文字列値
     * @return 変換後文字列値
     * @throws Exception convert error
     */
    public String toReal(String vPath) throws Exception {
        // 引数の文字列ビルダ
        StringBuilder sb;
        // データ格納ディレクトリ置換
        sb = BcStringUtil.replace(vPath, "${DATA_DIR}", "${APP}data/");
        // 設定ディレクトリ置換
        if (BcStringUtil.isEmpty(configDirStr)) {
            // 設定ディレクトリ文字列値が null or empty の場合, ${CONFIG_DIR} をアプリ ルート パス + "config/" へ置換
            sb = BcStringUtil.replace(sb, "${CONFIG_DIR}", "${APP}config/");
        } else {
            sb = BcStringUtil.replace(sb, "${CONFIG_DIR}", this.configDirStr);
        }
        // 一時ディレクトリの置換
        sb = BcStringUtil.replace(sb, "${TEMP_DIR}", "${APP}temp/");
        // アプリケーションのルートパス ディレクトリが存在する場合
        if (this.getRootDirectry() != null) {
            // パスを置換
            sb = BcStringUtil.replace(sb, "${APP}", BcFileUtil.toDirectoryPath(getRootDirectry()));
            sb = BcStringUtil.replace(sb, "${PARENT_DIR}", BcFileUtil.toDirectoryPath(getParentDirectry()));
            sb = BcStringUtil.replace(sb, "${COMMON}", BcFileUtil.toDirectoryPath(getCommonDirectry()));
            // 一時ディレクトリのパスを置換するときは, デフォルト値であるアプリケーションのルート パス以下であるので, 置換後変換する.
            if (this.getTempDir() != null) {
                // Runs only after ${APP} has been expanded, so any path that landed under
                // "<root>/temp/" is moved under the configured temp directory. With root /app/ and
                // temp /var/t, "${TEMP_DIR}x" becomes "/app/temp/x" and then "/var/t/x".
                sb = BcStringUtil.replace(sb, BcFileUtil.toDirectoryPath(getRootDirectry()) + "temp/", BcFileUtil.toDirectoryPath(getTempDir().getPath()));
            }
        }
        // Aliases are applied last, to the already expanded string. HashMap iteration order is
        // unspecified, so aliases whose keys overlap can give different results.
        if (fileAliasMap != null) {
            Set entrySet = fileAliasMap.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) (iterator.next());
                sb = BcStringUtil.replace(sb, (String) mapEntry.getKey(), (String) mapEntry.getValue());
            }
        }
        return sb.toString();
    } // public String toReal(String vPath)

    /**
     * ブート 環境設定情報取得化メソッド
     *
     * @return DOM 形式のブート環境設定情報
     */
    public Document getBootConfig() {
        return bootConfig;
    }

    /**
     * 汎用的環境設定情報ドキュメント取得メソッド
     *
     * @return DOM 形式の汎用的環境設定情報
     */
    public Document getGeneralConfig() {
        return generalConfigDom;
    }

    /**
     * 汎用的環境設定情報ドキュメント設定メソッド
     *
     * @param generalConfigDom the general config
     * @throws Exception
     */
    public void setGeneralConfig(Document generalConfigDom) throws Exception {
        this.generalConfigDom = generalConfigDom;
    }

    /**
     * 汎用的環境設定情報ドキュメント更新メソッド ファイル上の汎用的設定を差し換えるためのメソッド
     *
     * @param generalConfigDom the general config
     * @throws Exception
     */
    public void updateGeneralConfig(Document generalConfigDom) throws Exception {
        this.generalConfigDom = generalConfigDom;
        // Always writes under ${APP}config/, so a -configDir argument does not redirect this file.
        String filePath = toReal("${APP}config/general.xml");
        File file = new File(filePath);
        // The temp file is created in the target's own directory so the rename stays on one file
        // system. The in-memory document is replaced before writing, so a failed write leaves
        // memory and file out of step.
        File tmpFile = File.createTempFile("general", ".tmp", file.getParentFile());
        BcXmlUtil.output(generalConfigDom, tmpFile, true);
        BcFileUtil.deleteIfExists(file);
        BcFileUtil.rename(tmpFile, file);
    }

    /**
     * アプリケーションロケール取得メソッド
     *
     * @return the locale
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * アプリケーションロケール設定メソッド
     *
     * @param locale the locale
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * コモン メソッド StartServlet や , Boot 起動きのコモン処理メソッド
     *
     * @throws Exception
     */
    public void startCommon() throws Exception {
        // 通常動作用のログファイルを決定
        {
            String logFilePath = toReal("${APP}log/") + this.logFileName;
            File logFile = new File(logFilePath);
            // Created first so the log lines below go to this file. The path is resolved from
            // ${APP}log/ here, so setLogDir does not move it.
            BcLogUtil.createLogger("", false, BcLogConstants.LogLevel.INFO, true, logFile);
        }

        // Directories are added in this order: bin/lib, lib, then the common lib beside the root.
        File binLibDir = new File(toReal("${APP}bin/lib/"));
        if (binLibDir.exists()) {
            this.getLogger().info("binLibDir=" + binLibDir.getPath());
            BcRuntimeUtil.addClassPath(this.getClass().getClassLoader(), binLibDir);
        }

        File libDir = new File(toReal("${APP}lib/"));
        if (libDir.exists()) {
            this.getLogger().info("libDir=" + libDir.getPath());
            // クラスパスに JAR ライブラリ ディレクトリを追加
            BcRuntimeUtil.addClassPath(this.getClass().getClassLoader(), libDir);
        }

        File commonLibDir = new File(toReal("${COMMON}lib/"));
        if (commonLibDir.exists()) {
            this.getLogger().info("commonLibDir=" + commonLibDir.getPath());
            // クラスパスに JAR ライブラリ ディレクトリを追加
            BcRuntimeUtil.addClassPath(this.getClass().getClassLoader(), commonLibDir);
        }

    }

    /**
     * is サーバアプリケーションの実行フラグ取得メソッド
     *
     * @return true, if is server
     */
    public boolean isServer() {
        return isServer;
    }

    /**
     * アプリケーションの main メソッドから起動される主メソッド
     *
     * @param mainArgs メイン引数文字列配列
     * @param doWait 待機フラグ
     * @param isServer サーバアプリケーションの実行フラグ
     * @return 成功時は終了コードを, 例外発生時は {@link AfbConstants.ExitCode#NG} を返す.
     *
     */
    public int start(String[] mainArgs, boolean doWait, boolean isServer) {
        this.isServer = isServer;
        try {
            start_L2(mainArgs, doWait);
        } catch (Exception ex) {
            // Any startup failure is logged and reported as NG instead of being thrown to the
            // caller.
            getLogger().error(ex);
            this.setExitCode(AfbConstants.ExitCode.NG.code);
        }
        return getExitCode();
    }

    /**
     * start L2 メソッド
     *
     * @param mainArgs the main args
     * @param doWait 待機フラグ
     * @throws Exception
     */
    protected void start_L2(String[] mainArgs, boolean doWait) throws Exception {

        // Set first so that a normal return reports OK unless exit(int) or the lock check changes
        // it.
        this.setExitCode(AfbConstants.ExitCode.OK.code);
        setMainArguments(mainArgs);
        // アプリケーションの多重起動を抑制
        File lockFile = new File(getRootDirectry(), this.lockFileName);
        // A null lock means another instance holds the lock file. The method then returns before
        // any logging, class path or boot setup, and start reports 11.
        FileLock fileLock = AfbSingleInstanceHelper.getInstance().tryLock(lockFile);
        if (fileLock == null) {
            getLogger().warning("Unlock file." + lockFile.getPath());
            this.setExitCode(11);
            return;
        }
        // アプリケーションのコモン スタートアップ メソッド
        startCommon();
        // ブートファイル読み込み
        // 起動引数より, ブート環境設定情報格納ディレクトリを取得
        String bootConfigDirName = BcArgumentUtil.getArgumentValue(mainArgs, "-bootConfig");
        // アプリケーションにブート ファイル読み込み開始を通知
        fireEvent(new AfbApplicationEvent(this, 41, "Talisker 設定情報を読込み中です..."));
        // Precedence is the -bootConfig argument, then <root>/BOOT-CONFIG/, then a search of zip
        // files. With bootEnabled false and no argument, nothing is loaded and bootConfig stays
        // null when it is handed to the setup proxy.
        if (BcStringUtil.isEmpty(bootConfigDirName)) {
            if (bootEnabled) {
                File bootConfigDir = new File(getRootDirectry(), "BOOT-CONFIG/");
                if (bootConfigDir.exists()) {
                    bootConfigByFile(bootConfigDir);
                } else {
                    setBootConfigFromZip(null);
                }
            }
        } else {
            File bootConfigDir = new File(bootConfigDirName);
            bootConfigByFile(bootConfigDir);
        }

        // アプリケーションを終了させないように処理を停止
        if (doWait) {
            // The monitor is locked before the setup proxy runs. exit(int) unlocks it, and sync()
            // below waits for that release.
            monitor.lock();
        }

        // アプリケーション アイコンの設定
        setAppIconImag();

        // アプリケーション セットアップ メソッドの呼び出し
        AfbApplicationSetupProxy applicationSetupProxy = new AfbApplicationSetupProxy();
        applicationSetupProxy.start(this, bootConfig);

        if (doWait) {
            // アプリケーションの処理待機
            monitor.sync();
        }
    } // protected void start_L2(String[] mainArgs, boolean doWait) throws Exception

    /**
     * サーブレット用の start メソッド
     *
     * @param bootConfigDir the boot config dir
     * @throws Exception
     */
    public void startForServlet(File bootConfigDir) throws Exception {
        getLogger().info("AfbApplication.startForServlet");
        this.startCommon();

        this.bootConfigByFile(bootConfigDir);

        // Create the setup proxy of the system
        AfbApplicationSetupProxy applicationSetupProxy = new AfbApplicationSetupProxy();
        applicationSetupProxy.start(this, bootConfig);
    }

    /**
     * ブート 環境設定情報取得メソッド
     *
     * @param bootConfigDir
     * @throws Exception
     */
    protected void bootConfigByFile(File bootConfigDir) throws Exception {

        // A directory without config.xml fails here. It does not fall back to the zip search.
        File bootConfigFile = new File(bootConfigDir.getPath(), "config.xml");
        if (!bootConfigFile.exists()) {
            throw new FileNotFoundException("not found:" + bootConfigFile.getPath());
        }
        bootConfig = BcXmlUtil.createDocument(bootConfigFile);

        parseBootConfig(bootConfig);
    }

    /**
     * parse ブート config メソッド
     *
     * @param dom ブートファイルのドキュメント
     * @throws Exception
     */
    protected void parseBootConfig(Document dom) throws Exception {

        // Element names not listed here are ignored.
        List<Node> domNodeList = BcXmlUtil.getNodeList(dom, Node.ELEMENT_NODE);
        for (int i = 0; i < domNodeList.size(); i++) {
            Node domNode = domNodeList.get(i);
            if (domNode.getNodeName().equals("developer")) {
                node_developer(domNode);
            } else if (domNode.getNodeName().equals("vendor")) {
                node_vendor(domNode);
            } else if (domNode.getNodeName().equals("application")) {
                node_application(domNode);
            } else if (domNode.getNodeName().equals("setupClass")) {
                node_setupClass(domNode);
            } else if (domNode.getNodeName().equals("property")) {
                node_property(domNode);
            } // if
        } // for
    } // protected void parseBootConfig(Document dom ) throws Exception

    /**
     * node developer メソッド
     *
     * @param node
     * @throws Exception
     */
    protected void node_developer(Node node) throws Exception {
        appContext.developerName = BcXmlUtil.getTextValue(node, "name");
        appContext.developerUrl = BcXmlUtil.getTextValue(node, "url");
        appContext.developerCopyright = BcXmlUtil.getTextValue(node, "copyright");
    }

    /**
     * node vendor メソッド
     *
     * @param node
     * @throws Exception
     */
    protected void node_vendor(Node node) throws Exception {
        appContext.vendorName = BcXmlUtil.getTextValue(node, "name");
        appContext.vendorUrl = BcXmlUtil.getTextValue(node, "url");
        appContext.vendorCopyright = BcXmlUtil.getTextValue(node, "copyright");
    }

    protected void node_application(Node node) throws Exception {
        appContext.appName = BcXmlUtil.getTextValue(node, "name");
        appContext.version = BcXmlUtil.getTextValue(node, "version");
        appContext.buildInfo = BcXmlUtil.getTextValue(node, "build");
        appContext.serialCode = BcXmlUtil.getTextValue(node, "serialCode");
        // runMode 要素は読み取るのみで, 値は使用しない
        BcXmlUtil.getTextValue(node, "runMode");
        // Only "true", in any case, enables trial. A missing element gives false.
        appContext.isTrial = Boolean.parseBoolean(BcXmlUtil.getTextValue(node, "trial"));
        appContext.termOfValidity = AfbXmlUtil.parseDate(node, "termOfValidity");
    }

    protected void node_setupClass(Node node) throws Exception {
        String tmpStr = BcXmlUtil.getTextValue(node, "class");
        // An unknown class name throws ClassNotFoundException and aborts the whole boot.
        setupClass = Class.forName(tmpStr);
    }

    protected void node_property(Node node) throws Exception {
        List<Node> childNodeList = BcXmlUtil.getNodeList(node, Node.ELEMENT_NODE);
        for (int i = 0; i < childNodeList.size(); i++) {
            Node childNode = childNodeList.get(i);
            if (childNode.getNodeName().equals("entry")) {
                String key = BcXmlUtil.getAttribute(childNode, "key");
                String value = BcXmlUtil.getTextValue(childNode);
                // Entries accumulate across property elements, and a repeated key keeps the last
                // value. Properties rejects a null key or value with NullPointerException.
                properties.setProperty(key, value);
            } // if
        } // for
    } // protected void node_property(Node node ) throws Exception

    /**
     * Zip ファイルからブート configuration ファイル読み込み メソッド
     *
     * @param optionPath
     * @throws Exception
     */
    public void setBootConfigFromZip(String optionPath)
            throws Exception {

        List<String> pathList = new ArrayList<String>();

        // 探索対象のパス: 指定がなければクラスパスの各エントリ
        if (BcStringUtil.isEmpty(optionPath)) {
            String classPath = System.getProperty("java.class.path");
            String pathSeparator = System.getProperty("path.separator");

            BcStringUtil.stringTokenize(classPath, pathSeparator, true, true, pathList);
        } else {
            pathList.add(optionPath);
        }

        // ブートコンフィグデータの配置先ファイル
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);

            // Empty class path entries are skipped.
            if (BcStringUtil.isEmpty(path)) {
                continue;
            }

            File configFile = new File(path);
            // A relative entry that does not exist as given is retried under the root directory.
            // This needs the root to be set, which setMainArguments guarantees in start_L2.
            if (!configFile.exists()) {
                configFile = new File(getRootDirectry().getPath() + "/" + path);
            }

            if (configFile.exists()) {

                // ZIPファイルからブートコンフィグデータを取得して, 抽出する
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(configFile);
                } catch (Exception ex) {
                    // Entries that cannot be opened as a zip, such as class directories, are
                    // skipped instead of aborting the search.
                    continue;
                }

                // An encrypted config.dat takes priority over a plain config.xml in the same
                // archive. The first archive holding either entry ends the search. If none is
                // found, bootConfig is left unchanged.
                ZipEntry zipEntry = zipFile.getEntry("BOOT-CONFIG/config.dat");
                if (zipEntry != null) {

                    InputStream is = zipFile.getInputStream(zipEntry);
                    BcUtf8Util.skipBOM(is);

                    byte[] configBytes = BcStreamUtil.read(is);
                    is.close();

                    String xmlText = BcCipherUtil.decrypt("BOOT_CONFIG_KEY", configBytes);

                    // The decrypted text is re-encoded as UTF-8 and a BOM is skipped again,
                    // because the plaintext itself may begin with one.
                    ByteArrayInputStream xmlInputStream = new ByteArrayInputStream(xmlText.getBytes("UTF-8"));
                    {
                        BcUtf8Util.skipBOM(xmlInputStream);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bytes are copied in 1024-byte chunks after the BOM skip, so the
                        // parser never sees the BOM.
                        BcStreamUtil.transmit(xmlInputStream, baos, 1024);
                        byte[] xmlBytes = baos.toByteArray();
                        ByteArrayInputStream documentInputStream = new ByteArrayInputStream(xmlBytes);

                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                        // 外部エンティティを解決しない
                        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                        bootConfig = documentBuilder.parse(documentInputStream);
                        parseBootConfig(bootConfig);

                    }
                    return;
                }

                zipEntry = zipFile.getEntry("BOOT-CONFIG/config.xml");
                if (zipEntry != null) {
                    bootConfig = BcXmlUtil.createDocument(zipFile.getInputStream(zipEntry));
                    parseBootConfig(bootConfig);
                    return;
                }
            }
        }
    } // public void setBootConfigFromZip( String optionPath ) throws Exception

    /**
     * アプリケーションの monitor を解除するメソッド
     *
     * @param exitCode the exit code
     */
    public void exit(int exitCode) {
        this.setExitCode(exitCode);
        this.monitor.unLock();
    }

    /**
     * 終了メソッド
     */
    public void exit() {
        this.exit(getExitCode());
    }

    /**
     * add application event handler メソッド
     *
     * @param eventHandler
     * @return true, if successful
     */
    public boolean addApplicationEventHandler(AfbApplicationEventHandler eventHandler) {
        return applicationEventHandlerList.add(eventHandler);
    }

    /**
     * remove application event handler メソッド
     *
     * @param eventHandler
     * @return true, if successful
     */
    public boolean removeApplicationEventHandler(AfbApplicationEventHandler eventHandler) {
        return applicationEventHandlerList.remove(eventHandler);
    }

    /**
     * fire event メソッド
     *
     * @param ev
     */
    public void fireEvent(AfbApplicationEvent ev) {
        // Dispatch runs over a copy, so handlers may add or remove handlers during dispatch. A
        // failing handler is logged and the rest still run.
        AfbApplicationEventHandler[] eventHandlers
                = applicationEventHandlerList.toArray(new AfbApplicationEventHandler[0]);
        for (int i = 0; i < eventHandlers.length; i++) {
            AfbApplicationEventHandler eventHandler = eventHandlers[i];
            try {
                eventHandler.actionPerformed(ev);
            } catch (Exception ex) {
                getLogger().error(ex);
            }
        } // for
    } // public void fireEvent( AfbApplicationEvent ev )

    public Map<String, String> getFileAliasMap() {
        return fileAliasMap;
    }

    public void setAppIconImag() throws Exception {

        File imageDir = new File(toReal("${APP}resource/image/"));

        File file = new File(imageDir, "app_icon.png");
        if (file.exists() == true) {
            BufferedImage image = AwtImageUtil.loadImage(file);
            if (image != null) {
                AwtImageHelper.setWindowIconImage(image);
            } //if
        } //if
    } //public void setAppIconImag() throws Exception {

    public void addTask(String taskName) {
        taskIdList.add(taskName);
    }

    /**
     * Stored as its decimal string, so addTask(5) and addTask("5") refer to the same task.
     */
    public void addTask(int id) {
        addTask(Integer.toString(id));
    }

    public void removeTask(String name) {
        taskIdList.remove(name);
    }

    public void removeTask(int id) {
        removeTask(Integer.toString(id));
    }

    public boolean taskExists(String name) {
        if (taskIdList.indexOf(name) >= 0) {
            return true;
        } //if

        return false;
    } //public boolean taskExists( String name ) {

    public boolean taskExists(int id) {
        return taskExists(Integer.toString(id));
    } //public boolean taskExists( int id ) {

} // public class AfbApplication extends BcLoggableObject
