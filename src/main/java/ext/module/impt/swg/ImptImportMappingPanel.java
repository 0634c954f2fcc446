package ext.module.impt.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.model.ImptMapper;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * マッピング確認画面です。取込定義のデータソース列情報とマッピング情報を表示します。
 */
public class ImptImportMappingPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = -2875304893318472716L;

	protected DefaultTableModel columnTableModel = new ReadOnlyTableModel();
	protected DefaultTableModel mapperTableModel = new ReadOnlyTableModel();

	protected ImptImportPanel pa;

	public ImptImportMappingPanel(ImptImportPanel pa) throws Exception
	{
		this.pa = pa;

		setBorderSize(64, 48, 10, 10);
		setLine();
		setPreviousButton(BcWords.getInstance().previous_arrow);
		setNextButton(BcWords.getInstance().next_arrow);
		setCancelButton(BcWords.getInstance().cancel);

		setDescription(ImptWords.getInstance().データ取込定義 + "の" + ImptWords.getInstance().マッピング情報 + "を確認して下さい。", -1);

		ImptWords words = ImptWords.getInstance();
		columnTableModel.setColumnIdentifiers(new Object[]{"No.", words.列名, "桁数"});
		mapperTableModel.setColumnIdentifiers(new Object[]{words.マッピング名, words.列名, words.デフォルト値, "更新モード", words.スクリプトエンジン, words.スクリプト});

		centerPanel.setLayout(new GridLayout(2, 1, 0, 8));
		centerPanel.add(createTablePane(columnTableModel, words.データソース列情報));
		centerPanel.add(createTablePane(mapperTableModel, words.マッピング情報));
	}

	protected JScrollPane createTablePane(DefaultTableModel tableModel, String title)
	{
		JTable table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createTitledBorder(title));
		return scrollPane;
	}

	@Override
	protected void previousButtonAction()
	{
		pa.setPanel(ImptImportSourceConditionPanel.class.getName());
	}

	@Override
	protected void nextButtonAction()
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
	public void preShow() throws Exception
	{
		columnTableModel.setRowCount(0);
		mapperTableModel.setRowCount(0);
		ImptImportDefine importDefine = pa.importDefine;
		if(importDefine == null)
		{
			return;
		}
		for(int i = 0; i < importDefine.columnList.size(); ++i)
		{
			ImptImportDefine.Column column = importDefine.columnList.get(i);
			columnTableModel.addRow(new Object[]{i + 1, column.name,
					importDefine.datasourceType == ImptConstants.DATASOURCE_TYPE_fixedLength ? Integer.valueOf(column.length) : null});
		}
		for(int i = 0; i < importDefine.getMapperCount(); ++i)
		{
			ImptMapper mapper = importDefine.getMapper(i);
			String columnName = mapper.columnName;
			if(columnName == null && mapper.columnNo > 0)
			{
				columnName = "#" + mapper.columnNo;
			}
			mapperTableModel.addRow(new Object[]{mapper.name, columnName, mapper.defaultValue,
					ImptWords.getInstance().toUpdateModeName(mapper.updateMode), mapper.scriptEngine, mapper.script});
		}
	}

	@Override
	public void shown() throws Exception
	{
	}

	@Override
	public void exit() throws Exception
	{
	}

	/**
	 * 編集できない表のモデルです。
	 */
	protected static class ReadOnlyTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	}
}
