/*
 * Process-wide helper that applies a look-and-feel theme and font size kept in laf.xml under the
 * application's config folder, and saves them back when they change. setup does its work only on
 * the first call. It loads the file, or builds an empty document with a laf root when the file is
 * missing, then applies the values through SwgLafManager and registers this object as its change
 * handler. lafChanged updates that same in-memory document and rewrites the file, so it relies on
 * setup having created the document and file reference first. setupNotException wraps setup and
 * falls back to the default theme when setup fails.
 */
package ext.scf4.swg;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.lookAndFeel.SwgLafEventHandler;
import ext.lib.swg.lookAndFeel.SwgLafManager;
import ext.lib.swg.lookAndFeel.SwgLafUtil;

import java.awt.Component;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * L&F ヘルパークラス
 */
public class HswgLafHelper implements SwgLafEventHandler {
	/** Singletonインスタンス */
	private static final class SingletonHolder {
		/**
		 * The holder idiom creates the instance on the first getInstance call, and JVM class
		 * initialization makes that creation thread-safe.
		 */
		private static final HswgLafHelper instance = new HswgLafHelper();
	}

	/** Singletonインスタンスを取得します。 */
	public static HswgLafHelper getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Incremented before any loading, so a setup call that throws still makes later setup calls
	 * return early with a warning.
	 */
	private int setupCnt = 0;

	//-----------------------------------------------------------------------

	private File lafFile;
	private Document lafXml;
	private Element rootElem;

	public static final String laf_file = "laf.xml";
		public static final String TAG_laf = "laf";
		public static final String TAG_font_size = "font/size";
		public static final String TAG_theme = "theme";
		public static final String TAG_background_image = "background/image";
		public static final String ATTRIB_url = "url";
		public static final String ATTRIB_opacity = "opacity";

	//-----------------------------------------------------------------------

	/** コンストラクタ */
	private HswgLafHelper() {
	}

	/** 設定 */
	public void setup(Component component) throws Exception {
		if (setupCnt > 0) {
			BcLogUtil.warning("L&Fヘルパは既に設定されています。");
			return;
		}
		setupCnt++;

		// The path is built with the ${APP} prefix and resolved by toReal before use.
		String lafFilePath = AfbApplication.getInstance().toReal("${APP}config/" + laf_file);
		lafFile = new File(lafFilePath);

		String themeName = null;
		// -1 marks that no font size was found; it stays -1 when the file is missing.
		int fontSize = -1;

		if (lafFile.exists()) {
			// L&Fファイル読込
			lafXml = BcXmlUtil.createDocument(lafFile);
			rootElem = lafXml.getDocumentElement();

			themeName = BcXmlUtil.getTextValue(rootElem, TAG_theme);
			// The second argument is the fallback, so a missing or unparsable size becomes -1 and
			// is handled below.
			fontSize = BcNumberUtil.parseInt(BcXmlUtil.getTextValue(rootElem, TAG_font_size), -1);
		} else {
			// L&Fファイル作成
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			// The new document exists only in memory; the file is first written when lafChanged
			// runs.
			lafXml = documentBuilder.newDocument();
			rootElem = lafXml.createElement(TAG_laf);
			lafXml.appendChild(rootElem);
		}
		// A missing or empty theme, including the new-file case, falls back to the default theme.
		if (BcStringUtil.isEmpty(themeName)) {
			themeName = SwgLafUtil.getDefaultThemeName();
		}
		// Zero, negative or missing sizes become 12; for example, a file with size 0 or no size
		// element applies 12 after a warning.
		if (fontSize <= 0) {
			BcLogUtil.warning("フォントのサイズ指定が妥当ではありません。fontSize=" + fontSize);
			fontSize = 12;
		}

		SwgLafManager.getInstance().setFontSize(fontSize);
		SwgLafManager.getInstance().setTheme(component, themeName);
		// Registering as handler lets later theme or font changes reach lafChanged and be saved.
		SwgLafManager.getInstance().addLafEventHandler(this);
	}

	/** L&Fファイル(XML) */
	public Document getLafXml() {
		return lafXml;
	}

	/** 設定/例外無効 */
	public void setupNotException(Component component) {
		try {
			setup(component);
		} catch (Exception ex) {
			// On failure, the default theme is still applied so the component gets a usable look;
			// a second failure is only logged.
			BcLogUtil.error(ex);
			try {
				String themeName = SwgLafUtil.getDefaultThemeName();
				int fontSize = 12;
				SwgLafManager.getInstance().setTheme(component, themeName);
			} catch (Exception ex2) {
				BcLogUtil.error(ex2);
			}
		}
	}

	/**
	 * LOOK&FEEL変更時処理
	 */
	@Override
	public void lafChanged(int fontSize, String lafMode) throws Exception {
		// Values go into the document kept since setup, so other elements already in the file
		// survive the rewrite.
		BcXmlUtil.setTextValue(rootElem, TAG_font_size, fontSize);
		BcXmlUtil.setTextValue(rootElem, TAG_theme, lafMode);

		// The document is written to a temp file in the same folder first. If output fails, the
		// old laf.xml is left in place, because it is deleted and replaced by the temp file only
		// after the write succeeds.
		File tmpFile = File.createTempFile(BcFileUtil.getBaseName(lafFile), ".tmp", lafFile.getParentFile());
		BcXmlUtil.output(lafXml, tmpFile, true);
		BcFileUtil.deleteIfExists(lafFile);
		BcFileUtil.rename(tmpFile, lafFile);
	}
}
