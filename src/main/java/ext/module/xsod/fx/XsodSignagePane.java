/*
 * Runs a signage display that cycles through signage classes named by class elements under the
 * signage node of the controller's XML. A background task loops without end: it refreshes the
 * signage data and images over HTTP, instantiates the next class, hands its node to the FX thread
 * for display, and then calls monitor.lock(), which finished() pairs with unLock(). setup() stores
 * the fetched data in the shared XsodSignageController and keeps the JSON and images under the
 * application's data directory, so the data can be read back when the download fails.
 */
package ext.module.xsod.fx;

import ext.appfw.common.AfbApplication;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.xml.BcXmlUtil;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.http.client.HtclContentLoader;
import ext.lib.task.TskAbstractCallable;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.scene.layout.StackPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XsodSignagePane extends FxBorderPane {
	StackPane stackPane = new StackPane();
	/**
	 * Fully qualified class names in document order; only element children named class are kept,
	 * and any other elements are ignored.
	 */
	List<String> classNameList = new ArrayList<String>();

	public XsodSignagePane() throws Exception {
		setCenter(stackPane);
		// -----------------------------------------

		Document dom = XsodController.getInstance().dom;
		Node node_signage = BcXmlUtil.getNode(dom, "signage");
		// A missing signage node fails construction, so no task is started.
		if (node_signage == null) {
			String msg = "XMLに signage が存在しません。";
			throw new Exception(msg);
		}
		List domNodeList1 = BcXmlUtil.getNodeList(node_signage, Node.ELEMENT_NODE);
		// ----------------------------
		BcLogUtil.debug("domNodeList1.size()=" + domNodeList1.size());
		for (int i = 0; i < domNodeList1.size(); i++) {
			Node domNode1 = (Node) domNodeList1.get(i);
			BcLogUtil.debug("domNode1.getNodeName()=" + domNode1.getNodeName());
			if (domNode1.getNodeName().equals("class")) {
				BcLogUtil.debug("domNode1.getNodeValue()=" + BcXmlUtil.getTextValue(domNode1));
				classNameList.add(BcXmlUtil.getTextValue(domNode1));
			}
		}

		// -----------------------------------------
		// cycle through the configured signage classes in the background
		// -----------------------------------------
		XsodSignagePane.InnerTask innerTask = new XsodSignagePane.InnerTask();
		// The task starts as soon as the constructor has read the class list, on a pool thread
		// rather than the FX thread.
		ExecutorService executorService = Executors.newCachedThreadPool();
		executorService.submit(innerTask);
	}

	class InnerTask extends TskAbstractCallable {

		public Object taskProcess() throws Exception {
			// ----------------------------
			while (true) {
				monitor.sync();

				// classIndex starts at -1, so the first pass shows entry 0; with three classes the
				// sequence is 0, 1, 2, 0. An empty list yields index 0, get throws, and
				// taskProcess ends.
				classIndex++;
				if (classIndex >= classNameList.size()) {
					classIndex = 0;
				}
				// ----------------------------
				setup();

				// ----------------------------
				String className = classNameList.get(classIndex);
				// setup() has already refreshed the data for this cycle. The class needs a public
				// no-arg constructor and must extend XsodAbstractSignage, or the exception leaves
				// the loop and taskProcess ends.
				Class clazz = Class.forName(className);
				Object oblect = clazz.newInstance();
				final XsodAbstractSignage signage = (XsodAbstractSignage) oblect;
				signage.setSignagePane(XsodSignagePane.this);
				signage.init();
				// ----------------------------
				FxPlatform.runLater(new Runnable() {
					public void run() {
						try {
							javafx.scene.Node node = signage.getNode();
							// Runs on the FX thread through runLater; the previous signage node is
							// removed so that only one is shown at a time.
							stackPane.getChildren().clear();
							stackPane.getChildren().add(node);
						} catch (Exception ex) {
							BcLogUtil.error(ex);
						}
					}
				});
				// ----------------------------
				monitor.lock();
			}
		}
	}

	/**
	 * Paces the loop: the task calls lock() after queuing each signage, and finished() calls
	 * unLock().
	 */
	BcMonitor monitor = new BcMonitor();

	public void finished() throws Exception {
		monitor.unLock();
	}

	/**
	 * Shared across the task's cycles; -1 means nothing has been shown yet.
	 */
	int classIndex = -1;

	// ----------------------------------------
	public void setup() throws Exception {
		// ${APP} is resolved by the application to a real path; signage.json and the images
		// directory both live under this data directory.
		File dataDir = new File(AfbApplication.getInstance().toReal("${APP}data/"));
		File jsonFile = new File(dataDir, "signage.json");
		URL getUrl = new URL(XsodSignageController.getInstance().baseUrl + "getSignageData");
		BcLogUtil.info("サイネージデータを取得中... URL=" + getUrl);
		HtclContentLoader contentLoader = new HtclContentLoader();
		try {
			ByteArrayOutputStream baos = contentLoader.getContent(getUrl);
			byte[] bytes = baos.toByteArray();
			// ----------------------------
			BcLogUtil.info("JSONを解析中... サイズ=" + bytes.length);
			// A successful download replaces the shared data and overwrites the local JSON copy.
			// Any failure is logged and leaves the previous value in place.
			XsodSignageController.getInstance().signageData = XsodUtil.toSignageData(bytes);
			// ----------------------------
			BcLogUtil.info("サイネージデータを保存中...");
			BcFileUtil.save(jsonFile, bytes);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		// ----------------------------------------------------------
		if (XsodSignageController.getInstance().signageData == null) {
			// fall back to the locally saved JSON
			BcLogUtil.info("ローカルJSONを解析中... " + jsonFile.getPath());
			// Reached only when no data has been loaded at all; after a failed refresh on a later
			// cycle, the previous cycle's data is kept instead of rereading the file.
			XsodSignageController.getInstance().signageData = XsodUtil.getSignageData(jsonFile);
			BcLogUtil.info("商品数=" + XsodSignageController.getInstance().signageData.merchandisePackList.size());
		}

		// ----------------------------------------------------------
		BcLogUtil.info("リソースをダウンロード中...");
		File imageDir = new File(dataDir, "images");
		BcFileUtil.mkdirs(imageDir);
		// ----------------------------
		for (int i = 0; i < XsodSignageController.getInstance().signageData.merchandisePackList.size(); i++) {
			XsodMerchandisePack merchandisePack = XsodSignageController.getInstance().signageData.merchandisePackList.get(i);
			XsodMerchandise merchandise = merchandisePack.merchandise;
			BcLogUtil.info("画像URL=" + merchandisePack.imageUrl);
			try {
				URL imageUrl = new URL(XsodSignageController.getInstance().baseUrl + merchandisePack.imageUrl);
				ByteArrayOutputStream baos = contentLoader.getContent(imageUrl);
				File imageFile = new File(imageDir, merchandise.imageFileName);
				// The file name comes from the downloaded data. Canonical paths reject names that
				// resolve outside imageDir, such as ../x.png, and that failure is logged like any
				// other so the loop continues with the next pack.
				if (!isInsideDir(imageDir, imageFile)) {
					throw new Exception("画像ファイル名が不正です。 imageFileName=" + merchandise.imageFileName);
				}
				BcFileUtil.save(imageFile, baos.toByteArray());
			} catch (Exception ex) {
				BcLogUtil.error(ex);
			}
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The trailing separator stops a sibling directory such as images2 from matching the
		// images prefix.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}
}
