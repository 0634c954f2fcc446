/*
 * Shows a form in a modal dialog for choosing a print service and editing per-report margins of a
 * DcfPrintCondition. setData loads the condition into a combo box and a rebuilt table, and then
 * showAsDialog blocks until the user finishes. OK copies the chosen service into the condition,
 * validates it and closes. Cancel, or closing the window, closes without marking the edit as
 * complete, and showAsDialog returns that flag.
 */
package ext.scf5.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcInputValidator;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.html.common.HtmlBuilder;
import ext.lib.print.DcfPrintCondition;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgComponentUnit;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFormLayout;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class IswgPrintConditionPanel extends SwgDecoratePanel
{
	private static final long serialVersionUID = -7131223132589087730L;

	protected JPanel headerPanel = new JPanel();

	protected SwgComboBox printServiceComboBox = new SwgComboBox();
	protected SwgTableView tableView;
	protected JScrollPane tableScrollPane = new JScrollPane();

	protected DcfPrintCondition printCondition;
	protected String title;

	/**
	 * Collects validation errors into a BcResult in okButtonAction.
	 */
	BcInputValidator inputValidator = BcInputValidator.getInstance();

	/**
	 * Reset by showAsDialog and set only when OK passes validation; it is the dialog's return
	 * value.
	 */
	protected boolean completed;
	/**
	 * Assigned only by showAsDialog; close needs it, so close fails if the panel was never shown
	 * as a dialog.
	 */
	protected Window window;



	public IswgPrintConditionPanel() throws Exception
	{
		//completeButton. 
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);

		//レイアウト。
		initComponent();
	}

	protected void initComponent() throws Exception
	{
		centerPanel.setLayout(new BorderLayout());


		// A width of 0 leaves the width to BorderLayout, while the height stays at 40 pixels for
		// the single service row.
		headerPanel.setPreferredSize(new Dimension(0, 40));
		centerPanel.add(headerPanel, BorderLayout.NORTH);

		SwgFormLayout formLayout = new SwgFormLayout();
		headerPanel.setLayout(formLayout);


		printServiceComboBox.setPreferredSize(new Dimension(380, 24));
		SwgComponentUnit controlUnit = new SwgComponentUnit(new SwgLabel(BcWords.getInstance().printService, SwingConstants.RIGHT), printServiceComboBox);
		formLayout.componentUnitList.add(controlUnit);



		centerPanel.add(tableScrollPane, BorderLayout.CENTER);


		HtmlBuilder htmlBuilder = new HtmlBuilder();
		String BRIEF = new StringBuilder(htmlBuilder.html_start(true).toString())
			.append(htmlBuilder.font_start(2))
			.append(htmlBuilder.font_start("2", "#000080", null))
			.append("<b>").append("予定番号").append("</b>")
			.append(htmlBuilder.font_end()).append("です。")
			.append("<br>")
			.append("-2既に他の端末からこの番号が登録された場合は、再度登録を行ってください。")
			.append(htmlBuilder.html_end()).toString();
	}


	/**
	 * Call before showAsDialog, which uses title for the dialog. Each call refills the combo box
	 * and replaces the table.
	 */
	public void setData(DcfPrintCondition printCondition, boolean printServiceEnabled, String title) throws Exception
	{
		this.printCondition = printCondition;
		this.title = title;

		printServiceComboBox.removeAllItems();
		for(int i = 0; i < printCondition.printServiceNameList.size(); i++)
		{
			String printServiceName = printCondition.printServiceNameList.get(i);
			printServiceComboBox.addItem(printServiceName);
		}
		// A disabled combo box also skips the non-null check on the service in okButtonAction.
		printServiceComboBox.setEnabled(printServiceEnabled);


		BcTableColumnModel tableColumnModel = createTableColumnModel();
		IswgPrintConditionTableModel tableModel = new IswgPrintConditionTableModel(tableColumnModel);
		// The model gets the condition's own element list object, not a copy.
		tableModel.printConditionElementList = printCondition.conditionElemetList;
		tableView = new SwgTableView(tableModel, tableColumnModel);
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
	}

	/**
	 * Defines five columns in a fixed order: report name, left margin, top margin, tray and note.
	 * Only the two margin columns in mm are editable, as Double values; the later assignment
	 * leaves them with one decimal place.
	 */
	public static BcTableColumnModel createTableColumnModel() throws Exception
	{
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();

		BcTableColumn tableColumn;
		MmdField			mmdField;

		//0
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "帳票名";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);

		//1
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "<html><center>左余白<br>(mm)</center></html>";
		mmdField.dataClass = Double.class;
		mmdField.decimalDigit = 0;
		mmdField.columnCount = 6;
		mmdField.decimalDigit = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);


		//2
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "<html><center>上余白<br>(mm)</center></html>";
		mmdField.dataClass = Double.class;
		mmdField.decimalDigit = 0;
		mmdField.columnCount = 8;
		mmdField.decimalDigit = 1;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = true;
		tableColumnModel.addColumn(tableColumn);


		//3
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = "トレイ";
		mmdField.dataClass = String.class;
		mmdField.columnCount = 10;
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);
		
		//4
		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.displayName = BcWords.getInstance().note;
		mmdField.dataClass = String.class;
		mmdField.columnCount = 40;
		tableColumn.setMmdField(mmdField);
		tableColumn.isEditable = false;
		tableColumnModel.addColumn(tableColumn);


		return tableColumnModel;
	}

	//#region *** SwgDecoratePanel ***************************************************************

	@Override
	protected void okButtonAction() throws Exception
	{
		super.okButtonAction();

		BcResult result = new BcResult();

		// The selection is written into the condition before validation, so the condition changes
		// even when validation fails and the dialog stays open.
		printCondition.printServiceName = BcStringUtil.toString(printServiceComboBox.getSelectedItem());
		if(printServiceComboBox.isEnabled())
		{
		inputValidator.notNullable(printCondition.printServiceName, BcWords.getInstance().printService, result.getErrorList());
		}
		 

		// On error a warning lists the messages and returns without closing, so the user can
		// correct the entry.
		if(result.hasError())
		{
			String message = BcMessageCreator.getInstance().createMessage(result.getErrorList()).toString();
			JOptionPane.showMessageDialog(this, message, BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}


		// Set before close so the blocked showAsDialog call returns true.
		completed = true;

		close();
	}


	@Override
	protected void cancelButtonAction() throws Exception
	{
		super.cancelButtonAction();

		// completed stays false, so showAsDialog returns false.
		close();
	}


	public void close()
	{
		window.dispose();
	}
	//#endregion



	//#region *** Show & Hide ***************************************************************

	public boolean showAsDialog(Component ownerCompo) throws Exception
	{
		// Cleared on each show so a previous OK does not carry over.
		completed = false;

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		this.window = dialog;
		// Closing the window does nothing by itself; the listener below routes it through
		// cancelButtonAction, so the window X behaves like Cancel.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent ev)
			{
				try
				{
					cancelButtonAction();
				}
				catch (Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		});

		dialog.setContentPane(this);
		dialog.setModal(true);
		dialog.setResizable(false);

		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		dialog.setTitle(this.title);

		SwgUtil.setCenter(this.window, 800.0, 400.0);


		// The dialog is modal, so setVisible blocks until close disposes the window; completed is
		// then read after the user acted.
		window.setVisible(true); //Will wait here until the user presses a button.

		return completed;
	}


	//#endregion
}
