package ext.module.dcmn.stub;

import static ext.scf.client.ScfTestProgram.copyRoot;
import static ext.scf.client.ScfTestProgram.freePort;
import static ext.scf.client.ScfTestProgram.start;
import static ext.scf.client.ScfTestProgram.stop;
import static ext.scf.client.ScfTestProgram.waitForLog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.rmi.client.RmiAgentNet;
import ext.module.dcmn.common.DcmcSimpleDocumentGenerator;
import ext.module.dcmn.model.DcmnDocumentTemplate;
import ext.module.dcmn.swg.DcmnDocumentTemplateListPanel;
import ext.module.dcmn.swg.DcmnDocumentTemplatePanel;
import ext.scf.client.ScfTestProgram;
import ext.scf2.client.ScfFileUploader;
import ext.scf2.stub.ScfFileStub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * app/standalone の設定（dcmn のモジュール入り）をサブプロセスで起動し, RmiAgentNet で
 * 文書テンプレートの登録・一覧・取得・削除と, 汎用表フォームによる表の印刷（ページ生成）を確かめる
 */
class DcmnDocumentTemplateStubTest {

	@TempDir
	static Path dir;

	static Process program;
	static RmiAgentNet agent;

	@BeforeAll
	static void connect() throws Exception {
		int port = freePort();
		Path root = copyRoot("standalone", dir.resolve("standalone"));
		// -server で起動し, RmiServerModule に rmix_server.xml のポートで待ち受けさせる
		Files.writeString(root.resolve("config/rmix_server.xml"),
				Files.readString(Path.of("app/server/config/rmix_server.xml")).replace("9100", Integer.toString(port)));
		program = start(root, true);
		waitForLog(program, root, "All server modules started.");
		agent = ScfTestProgram.connect(port);
	}

	@AfterAll
	static void disconnect() throws Exception {
		agent.close();
		stop(program);
	}

	@Test
	void templatesArePutListedAndDeleted() throws Exception {
		DcmnDocumentTemplateStub stub = DcmnDocumentTemplateStub.getInstance();
		// DcmnDocumentTemplatePanel.okButtonAction と同じく, ファイルをサーバの一時ディレクトリに送ってから登録する
		File file = dir.resolve("見積書.xlsx").toFile();
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		BcMonitor monitor = new BcMonitor();
		new ScfFileUploader(agent).upload(file, ScfFileStub.getInstance().getTemporaryDirPath(), monitor, null);
		monitor.sync();
		DcmnDocumentTemplate template = new DcmnDocumentTemplate();
		template.code = "A01";
		template.name = "見積書";
		template.note = "税込";
		int id = stub.putDocumentTemplate(template, file.getName()).getDataId();
		DcmnDocumentTemplate other = new DcmnDocumentTemplate();
		other.code = "B02";
		other.name = "請求書";
		int otherId = stub.putDocumentTemplate(other, null).getDataId();
		assertTrue(id > 0 && otherId > id);

		DcmnDocumentTemplate read = stub.getTemplate(id);
		assertEquals(Arrays.asList("A01", "見積書", "税込"), Arrays.asList(read.code, read.name, read.note));
		assertEquals("見積書.xlsx", stub.getFileResource(read.fileResourceId).fileName);
		// ファイルを変えない更新はファイルリソースをそのまま使う
		read.name = "御見積書";
		assertEquals(read.fileResourceId, stub.putDocumentTemplate(read, null).fileResourceId);
		// ファイルの無いテンプレートは空のファイルリソース
		assertNull(stub.getFileResource(stub.getTemplate(otherId).fileResourceId).fileName);

		// 編集パネルは区分IDと表示No.を読み込み, 完了で書き戻す
		read.classId = 7;
		stub.putDocumentTemplate(read, null);
		new DcmnDocumentTemplatePanel() {
			{
				setDataId(id);
				assertEquals("7|-1", classIdField.getText() + "|" + displayNoField.getText());
				displayNoField.setText("4");
				okButtonAction();
			}

			@Override
			public void close() {
			}
		};
		assertEquals(List.of(7, 4), List.of(stub.getTemplate(id).classId, stub.getTemplate(id).displayNo));

		// 一覧画面（テンプレートとファイル名の結合）
		assertEquals(Arrays.asList("A01|御見積書|見積書.xlsx", "B02|請求書|null"), listRows());
		assertEquals(1, stub.deleteDocumentTemplate(id));
		assertNull(stub.getTemplate(id));
		assertEquals(Arrays.asList("B02|請求書|null"), listRows());
	}

	/** DcmnDocumentTemplateListPanel を作り（作成時に読み込む）, 行を「コード|名称|ファイル名」で返す */
	static List<String> listRows() throws Exception {
		DcmnDocumentTemplateListPanel panel = new DcmnDocumentTemplateListPanel();
		for (int i = 0; i < 100 && !panel.tableControlPanel.exportButton.isEnabled(); i++) {
			Thread.sleep(100);
		}
		BcTableModel tableModel = panel.getTableModel();
		List<String> rows = new ArrayList<>();
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			StringBuilder sb = new StringBuilder();
			for (String name : List.of("dcmn_document_template.code", "dcmn_document_template.name", "dcmn_file_resource.file_name")) {
				sb.append(sb.length() > 0 ? "|" : "").append(tableModel.getValueAt(row, tableModel.getTableColumnModel().getIndexByTableColumnName(name)));
			}
			rows.add(sb.toString());
		}
		return rows;
	}

	@Test
	void tableIsPrintedOnTheGeneralTableForm() throws Exception {
		// IswgTableControlPanel2.printButtonAction と同じ順: フォームの取得, 生成
		DcfPage form = DcmnDocumentTemplateStub.getInstance().getDocForm("general_table.dfm");
		BcTableModel table = new BcTableModel();
		for (String name : List.of("コード", "名前", "メモ")) {
			MmdField mmdField = new MmdField();
			mmdField.displayName = name;
			BcTableColumn column = new BcTableColumn();
			column.setMmdField(mmdField);
			column.setHeaderValue("<html>" + name + "</html>");
			table.addColumn(column);
		}
		table.getColumn(2).setVisible(false);
		for (int i = 1; i <= 65; i++) {
			table.addRow(Arrays.asList("C" + i, "品" + i, "x"));
		}
		BcTableContext tableContext = new BcTableContext();
		tableContext.title = "商品一覧";
		DcmcSimpleDocumentGenerator generator = new DcmcSimpleDocumentGenerator();
		generator.setTemplatePage(form);
		DcfBook book = generator.doGenerate(table, table.getTableColumnModel(), tableContext, new Properties());

		// 1ページ 30 行（詳細の高さ 14）で 3 ページ. 非表示の列は印刷しない
		assertEquals(3, book.getPageCount());
		DcfPage first = book.getPage(0);
		assertTrue(texts(first, "rh").contains("商品一覧"));
		assertEquals(List.of("コード", "名前"), texts(first, "ph"));
		List<String> rows = texts(first, "pc");
		assertEquals(60, rows.size());
		assertEquals(List.of("C1", "品1", "C30", "品30"), List.of(rows.get(0), rows.get(1), rows.get(58), rows.get(59)));
		assertEquals(List.of("C61", "品61", "C65", "品65"), List.of(texts(book.getPage(2), "pc").get(0), texts(book.getPage(2), "pc").get(1),
				texts(book.getPage(2), "pc").get(8), texts(book.getPage(2), "pc").get(9)));
		assertEquals("1 / 3", texts(first, "pf").get(1));
		assertEquals("3 / 3", texts(book.getPage(2), "pf").get(1));
	}

	static List<String> texts(DcfPage page, String groupName) {
		DcfShapeGroup group = page.getGroup(groupName);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getShapeCount(); i++) {
			DcfShape shape = group.getShape(i);
			if (shape instanceof DcfTextShape textShape) {
				texts.add(textShape.value);
			}
		}
		return texts;
	}
}
