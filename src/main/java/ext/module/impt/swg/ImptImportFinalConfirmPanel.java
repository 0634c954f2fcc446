package ext.module.impt.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.stub.ImptGeneralStub;
import ext.scf.client.ScfClientContainer;
import ext.scf2.client.ScfFileUploader;
import ext.scf4.swg.HswgProcessingPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 最終確認画面です。設定内容を表示し、取込（またはデータエクスチェンジ）を実行します。
 * <p>
 * 取込：ソースごとに取込コンテキストと保存先ディレクトリを作成し（レジューム時は前回のもの）、ソース（と直接指定の定義ファイル）を
 * アップロードしてから、サーバの取込処理を HswgProcessingPane で実行します。
 * データエクスチェンジ：ソースを取込定義で変換して CSV を出力します。
 */
public class ImptImportFinalConfirmPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = 3380532410561734562L;

	protected JTextArea summaryTextArea = new JTextArea();

	protected ImptImportPanel pa;

	public ImptImportFinalConfirmPanel(ImptImportPanel pa) throws Exception
	{
		this.pa = pa;

		setBorderSize(64, 48, 10, 10);
		setLine();
		setPreviousButton(BcWords.getInstance().previous_arrow);
		setOkButton(BcWords.getInstance().execute);
		setCancelButton(BcWords.getInstance().cancel);

		String title = pa.mode == ImptImportPanel.EXCHANGE ? "データエクスチェンジ" : ImptWords.getInstance().データ取込;
		setDescription("以下の内容で" + title + "を実行します。よろしければ実行ボタンを押して下さい。", -1);

		summaryTextArea.setEditable(false);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(new JScrollPane(summaryTextArea), BorderLayout.CENTER);
	}

	@Override
	protected void previousButtonAction()
	{
		if(pa.mode == ImptImportPanel.EXCHANGE)
		{
			pa.setPanel(ImptE6ExchangeGeneralOptionPanel.class.getName());
		}
		else
		{
			pa.setPanel(ImptImportGeneralOptionPanel.class.getName());
		}
	}

	@Override
	protected void cancelButtonAction()
	{
		pa.cancelButtonAction();
	}

	@Override
	protected void okButtonAction()
	{
		if(pa.isExecute)
		{
			return;
		}
		boolean isDone = false;
		pa.isExecute = true;
		try
		{
			if(pa.mode == ImptImportPanel.EXCHANGE)
			{
				isDone = doExchange();
			}
			else
			{
				isDone = doImport();
			}
		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			pa.isExecute = false;
			setCursor(Cursor.getDefaultCursor());
		}
		if(isDone)
		{
			pa.close();
		}
	}

	/**
	 * 取込を実行します。
	 * @return 正常に終了した場合 true
	 */
	protected boolean doImport() throws Exception
	{
		ImptImportCondition importCondition = pa.importCondition;
		ImptImportDefine importDefine = pa.importDefine;
		if(pa.sourceFileList.isEmpty())
		{
			throw new Exception("取込対象のファイルが存在しません。");
		}
		if(importDefine.datasourceType <= 0)
		{
			importDefine.datasourceType = ImptImportUtil.getInstance().toDatasourceTypeByFileName(pa.sourceFileList.get(0).getName());
			if(importDefine.datasourceType <= 0)
			{
				throw new Exception(ImptWords.getInstance().データ取込定義 + "にデータソースタイプ（datasourceType）がありません。");
			}
		}
		// 定義ファイルを直接指定した場合は定義インデックスを使わない
		if(pa.definefFile != null)
		{
			importCondition.defineIndexId = -1;
		}

		importCondition.importContextdList.clear();
		importCondition.souceFileList.clear();
		for(File sourceFile : pa.sourceFileList)
		{
			if(importCondition.resumeImportId > 0)
			{
				// レジューム：前回の取込コンテキストと保存済みのソースを使う
				importCondition.importContextdList.add(importCondition.resumeImportId);
			}
			else
			{
				Object[] res = ImptGeneralStub.getInstance().getSourceRegistDirectry(importCondition.defineIndexId);
				ImptImportContext importContext = (ImptImportContext)res[0];
				String dirPath = (String)res[1];
				upload(sourceFile, dirPath);
				if(pa.definefFile != null)
				{
					upload(pa.definefFile, dirPath);
				}
				importCondition.importContextdList.add(importContext.getDataId());
			}
			importCondition.souceFileList.add(sourceFile);
		}

		RmiRequest rmiReq = ImptGeneralStub.getInstance().createImportRequest(importCondition, importDefine);
		HswgProcessingPane processingPane = new HswgProcessingPane();
		processingPane.setRequest(rmiReq);
		processingPane.showAsDiaolg(this, pa.windowTitle != null ? pa.windowTitle : ImptWords.getInstance().データ取込);
		RmiRespons rmiRes = processingPane.getResponse();
		return rmiRes != null && rmiRes.getStatusId() == 1;
	}

	/**
	 * ファイルをサーバのディレクトリへアップロードします（終了まで待つ）。
	 */
	protected void upload(File file, String svDirPath) throws Exception
	{
		ScfFileUploader fileUploader = new ScfFileUploader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		fileUploader.upload(file, svDirPath, mon, null);
		mon.sync();
	}

	/**
	 * データエクスチェンジ（CSV 出力）を実行します。
	 * @return 出力した場合 true
	 */
	protected boolean doExchange() throws Exception
	{
		if(BcStringUtil.isEmpty(pa.outpuFilePath))
		{
			throw new Exception("出力先ファイルを指定して下さい。");
		}
		File destFile = new File(pa.outpuFilePath);
		if(destFile.exists())
		{
			String msg = destFile.getPath() + " は既に存在します。上書きしますか？";
			if(JOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			{
				return false;
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int count = ImptImportUtil.getInstance().exchange(pa.importDefine, pa.sourceFileList, destFile, pa.quotationEnabled);
		setCursor(Cursor.getDefaultCursor());
		JOptionPane.showMessageDialog(this, count + " 件を出力しました。\n" + destFile.getPath(),
				BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	@Override
	public void preShow() throws Exception
	{
		StringBuilder sb = new StringBuilder();
		ImptImportCondition importCondition = pa.importCondition;
		if(pa.definefFile != null)
		{
			sb.append(ImptWords.getInstance().データ取込定義).append("：").append(pa.definefFile.getPath()).append("\n");
		}
		else if(pa.defineIndex != null)
		{
			sb.append(ImptWords.getInstance().データ取込定義).append("：").append(pa.defineIndex.name).append("\n");
		}
		for(File sourceFile : pa.sourceFileList)
		{
			sb.append("データソース：").append(sourceFile.getPath()).append("\n");
		}
		if(pa.mode == ImptImportPanel.EXCHANGE)
		{
			sb.append("出力先ファイル：").append(BcStringUtil.toStringNotNull(pa.outpuFilePath)).append("\n");
			sb.append("引用符を付加：").append(pa.quotationEnabled ? "する" : "しない").append("\n");
		}
		else
		{
			if(importCondition.resumeImportId > 0)
			{
				sb.append("レジューム：取込ID ").append(importCondition.resumeImportId).append("\n");
			}
			sb.append(ImptWords.getInstance().取込開始データNo).append("：").append(importCondition.startDataNo).append("\n");
			sb.append(ImptWords.getInstance().取込終了データNo).append("：").append(importCondition.endDataNo).append("\n");
			sb.append("例外の行をスキップ：").append(importCondition.skipOnException ? "する" : "しない").append("\n");
		}
		summaryTextArea.setText(sb.toString());
		summaryTextArea.setCaretPosition(0);
	}

	@Override
	public void shown() throws Exception
	{
	}

	@Override
	public void exit() throws Exception
	{
	}
}
