package ext.lib.ant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ext.base.core.BcConstants;
import ext.base.io.BcFileUtil;
import ext.base.xml.BcXmlUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * 更新タスクの Ant ファイルのプロパティ展開とターゲットの実行 (xupd の XupdUtil, XupdUpdater と同じ手順)
 */
class AntUtilTest {

	@TempDir
	File tempDir;

	/** XupdUtil.createAntDom と同じ (ファイル別名の変換を除く) */
	static Document createAntDom(byte[] bytes) throws Exception {
		Document antDom1 = BcXmlUtil.createDocument(new ByteArrayInputStream(bytes));
		Properties properties = AntUtil.getProperties(antDom1);
		String xml = AntUtil.setProperties(properties, new String(bytes, BcConstants.charset));
		return BcXmlUtil.createDocument(new ByteArrayInputStream(xml.getBytes(BcConstants.charset)));
	}

	@Test
	void runsUpdateTarget() throws Exception {
		byte[] jar = "PK-app-2.0".getBytes(BcConstants.charset);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update/lib/app.jar", ex -> {
			ex.sendResponseHeaders(200, jar.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(jar);
			}
		});
		server.start();
		try {
			String serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/update/";
			File antFile = new File(tempDir, "update_task.xml");
			Files.writeString(antFile.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<project name=\"update\" default=\"update\">\n"
					+ "\t<property name=\"progressMessage\" value=\"本体 &amp; 辞書を更新しています\"/>\n"
					+ "\t<property name=\"serverUrl\" value=\"" + serverUrl + "\"/>\n"
					+ "\t<property name=\"serverUrl\" value=\"http://unused.invalid/\"/>\n"
					+ "\t<property name=\"destDir\" location=\"" + tempDir.getPath() + "\"/>\n"
					+ "\t<taskdef name=\"download\" classname=\"ext.lib.ant.AntDownloadTask\"/>\n"
					+ "\t<target name=\"update\">\n"
					+ "\t\t<download dir=\"${destDir}/lib\"><url>${serverUrl}lib/app.jar</url></download>\n"
					+ "\t\t<echo file=\"${destDir}/done.txt\" message=\"${progressMessage}|${ant.project.name}\"/>\n"
					+ "\t</target>\n</project>\n");

			// XupdUpdater.doUpdate_L2: 展開した DOM で置き換え, 進捗メッセージを読む
			Document antDom = createAntDom(BcFileUtil.read(antFile));
			BcXmlUtil.output(antDom, antFile, true);
			assertEquals("本体 & 辞書を更新しています", AntUtil.getPropertyValue(antDom, "progressMessage"));

			// XupdUpdater.startAntTask
			Project antProject = new Project();
			antProject.init();
			ProjectHelper.getProjectHelper().parse(antProject, antFile);
			DefaultLogger buildLogger = new DefaultLogger();
			buildLogger.setMessageOutputLevel(Project.MSG_INFO);
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			buildLogger.setOutputPrintStream(new PrintStream(log, true, BcConstants.charset));
			buildLogger.setErrorPrintStream(new PrintStream(log, true, BcConstants.charset));
			antProject.addBuildListener(buildLogger);
			antProject.executeTarget(antProject.getDefaultTarget());

			assertArrayEquals(jar, Files.readAllBytes(new File(tempDir, "lib/app.jar").toPath()));
			assertEquals("本体 & 辞書を更新しています|update",
					Files.readString(new File(tempDir, "done.txt").toPath()));
			assertTrue(log.toString(BcConstants.charset).contains(serverUrl + "lib/app.jar"), log.toString(BcConstants.charset));
		} finally {
			server.stop(0);
		}
	}

}
