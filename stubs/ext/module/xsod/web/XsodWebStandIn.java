/*
 * STAND-IN for the shop's web front end of the Selfy self-order system, which is not part of the first
 * commit. The kiosk (XsodController.initMenuData) and the signage (XsodSignagePane.setup) read their
 * data over HTTP from the <baseUrl> of ${APP}config/selfy.xml:
 *   GET <baseUrl>getMenuData      JSON of ext.module.xsod.model.XsodMenuData (categories through
 *                                 XsodUtil.setupDataPack, merchandise by code)
 *   GET <baseUrl>getSignageData   JSON of XsodSignageData (the merchandise that has an image)
 *   GET <baseUrl>images/<file>    an image of the image directory (XsodMerchandisePack.imageUrl)
 * Everything is computed from the Selfy "main" database with the xsod DAOs. The image sync of the
 * client (XsodController.loadResource) runs over RMI (XsodGeneralStub), not over HTTP.
 * Listens on 127.0.0.1 only.
 *
 * Two ways to run it:
 *   - alone:  java ... ext.module.xsod.web.XsodWebStandIn <appRoot> <port>
 *             opens <appRoot>/data/main itself (so the xsod server must not hold that H2 file open).
 *   - inside the xsod server (or a standalone root), as a serverModule after XsodServerModule in
 *     BOOT-CONFIG/config.xml: uses the "main" datasource XsodServerModule opened and the port of the
 *     <baseUrl> in ${APP}config/selfy.xml.
 */
package ext.module.xsod.web;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.dao.XsodCategoryDAO;
import ext.module.xsod.dao.XsodMerchandiseDAO;
import ext.module.xsod.model.XsodCategory;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandise;
import ext.module.xsod.model.XsodMerchandisePack;
import ext.module.xsod.model.XsodSignageData;
import ext.scf.server.ScfAbstractServerModule;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

public class XsodWebStandIn extends ScfAbstractServerModule {

	/** 最上位カテゴリーの親コード */
	static final String ROOT = "ROOT";

	private HttpServer httpServer;
	private File imageDir;

	/**
	 * 単独で起動します。
	 *
	 * @param args {アプリケーションルート, ポート}
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: XsodWebStandIn <appRoot> <port>");
			System.exit(2);
		}
		File appRoot = new File(args[0]).getAbsoluteFile();
		int port = Integer.parseInt(args[1]);

		// XsodServerModule.setupDatasource と同じ "main" (同じユーザー/パスワード)
		String dbUrl = SqlContext_H2.cretaeUrlFile(new File(appRoot, "data/main").getPath());
		Properties sqlConnProps = new Properties();
		sqlConnProps.setProperty(SqlConstants.DataSourceProperty.user.name(), "xsys_admin");
		sqlConnProps.setProperty(SqlConstants.DataSourceProperty.password.name(), "CHANGE_ME");
		DtsConnectionManager connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), dbUrl, sqlConnProps);
		DtsSessionFactoryManegaer.getInstance().addSessionFactory(new DtsSessionFactory(DtsSessionFactoryManegaer.DTS_NAME_main, connectionManager));

		XsodWebStandIn standIn = new XsodWebStandIn();
		standIn.startServer(port, new File(appRoot, "data/images"));
	}

	//===================================================================================
	// サーバーモジュールとして起動する場合
	@Override
	public void start() throws Exception {
		File selfyFile = new File(AfbApplication.getInstance().toReal("${APP}config/selfy.xml"));
		if (!selfyFile.isFile()) {
			getLogger().warning("selfy.xml がないため起動しません。file=" + selfyFile.getPath());
			return;
		}
		String baseUrl = BcXmlUtil.getTextValue(BcXmlUtil.createDocument(selfyFile), "baseUrl");
		startServer(new URL(baseUrl).getPort(), XsodUtil.getImageDir());
	}

	@Override
	public void end() throws Exception {
		if (httpServer != null) {
			httpServer.stop(0);
			httpServer = null;
		}
	}

	//===================================================================================
	public void startServer(int port, File imageDir) throws Exception {
		this.imageDir = imageDir;
		httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		httpServer.createContext("/", this::handle);
		httpServer.start();
		BcLogUtil.info("XsodWebStandIn: http://127.0.0.1:" + port + "/ imageDir=" + imageDir);
	}

	protected void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			int imagesIndex = path.lastIndexOf("/images/");
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", new byte[0]);
			} else if (path.endsWith("/getMenuData")) {
				send(exchange, 200, "application/json; charset=UTF-8", new ObjectMapper().writeValueAsBytes(createMenuData()));
			} else if (path.endsWith("/getSignageData")) {
				send(exchange, 200, "application/json; charset=UTF-8", new ObjectMapper().writeValueAsBytes(createSignageData()));
			} else if (imagesIndex >= 0) {
				String fileName = new File(URLDecoder.decode(path.substring(imagesIndex + 8), "UTF-8")).getName();
				File file = new File(imageDir, fileName);
				if (fileName.isEmpty() || !file.isFile()) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					String contentType = Files.probeContentType(file.toPath());
					send(exchange, 200, contentType == null ? "application/octet-stream" : contentType, Files.readAllBytes(file.toPath()));
				}
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	protected void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		}
	}

	/**
	 * メニューデータ(全カテゴリーと全商品)を作成します。
	 */
	public XsodMenuData createMenuData() throws Exception {
		XsodMenuData menuData = new XsodMenuData();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this)) {
			List<XsodCategory> categoryList = XsodCategoryDAO.getInstance().getList(dtsSession, -1, null);
			for (XsodCategory category : categoryList) {
				if (category.parent_code == null || category.parent_code.isEmpty()) {
					category.parent_code = ROOT;
				}
			}
			XsodUtil.setupDataPack(menuData, categoryList);
			for (XsodMerchandise merchandise : XsodMerchandiseDAO.getInstance().getList(dtsSession, null)) {
				menuData.merchandiseMap.put(merchandise.code, createMerchandisePack(merchandise));
			}
		}
		return menuData;
	}

	/**
	 * サイネージデータ(画像のある商品)を作成します。
	 */
	public XsodSignageData createSignageData() throws Exception {
		XsodSignageData signageData = new XsodSignageData();
		try (DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(DtsSessionFactoryManegaer.DTS_NAME_main, this)) {
			for (XsodMerchandise merchandise : XsodMerchandiseDAO.getInstance().getList(dtsSession, null)) {
				if (merchandise.imageFileName != null && !merchandise.imageFileName.isEmpty()) {
					signageData.merchandisePackList.add(createMerchandisePack(merchandise));
				}
			}
		}
		return signageData;
	}

	protected XsodMerchandisePack createMerchandisePack(XsodMerchandise merchandise) throws Exception {
		XsodMerchandisePack merchandisePack = new XsodMerchandisePack();
		merchandisePack.merchandise = merchandise;
		if (merchandise.imageFileName != null && !merchandise.imageFileName.isEmpty()) {
			merchandisePack.imageUrl = "images/" + URLEncoder.encode(merchandise.imageFileName, "UTF-8").replace("+", "%20");
		}
		return merchandisePack;
	}
}
