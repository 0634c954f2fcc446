/*
 * Builds a pane with an SQL text area and a combo box of GRANT and REVOKE templates, where
 * choosing a template appends it to the text as a new statement ending in a semicolon. The
 * templates keep ${tableName} and role as literal text.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.stage.Stage;

class XdtsQueryEditPane2 extends FxBorderPane
{
	FxFlowPane centerPane = new FxFlowPane(11);
	FxTextArea textArea = new FxTextArea();

	FxComboBox templeteComboBox = new FxComboBox();

	Stage stage;

	/**
	 * Listed in the combo box in this order; this pane never fills in the ${tableName}
	 * placeholder.
	 */
	String[] templete = {
			"GRANT ALL ON TABLE ${tableName} TO role",
			"GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role",
			"REVOKE ALL ON ${tableName} FROM role",
			"REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role",
	};

	public XdtsQueryEditPane2(Stage dialog) throws Exception
	{
		super();
		this.stage = dialog;

		this.initComponent();
	}
	//
	protected void initComponent() throws Exception
	{
		this.textArea.setPrefColumnCount(60);
		this.textArea.setPrefRowCount(8);

		FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(SqlWords.getInstance().sql), this.textArea);
		centerPane.addNodeUnit(nodeUnit);
		// appends the chosen template to the SQL text as a new statement
		this.templeteComboBox.valueProperty().addListener(new ChangeListener<String>()
		{
			@Override
			public void changed(ObservableValue ov, String oldValue, String newValue)
			{
				// A line separator goes first only when text already exists; e.g. an empty area
				// gets the template plus a semicolon, and the next pick starts on a new line.
				// Picking the same template twice in a row appends it once, because the value
				// property reports only changes.
				if (BcStringUtil.isEmpty(XdtsQueryEditPane2.this.textArea.getText()) == false)
				{
					XdtsQueryEditPane2.this.textArea.appendText(BcStringUtil.lineSeparator);
				}
				XdtsQueryEditPane2.this.textArea.appendText(newValue);
				XdtsQueryEditPane2.this.textArea.appendText(BcStringUtil.SEMICOLON_STR);
			}
		});
		templeteComboBox.setPrefWidth(400);
		//
		for (int i = 0; i < this.templete.length; i++)
		{
			this.templeteComboBox.getItems().add(this.templete[i]);
		}
		nodeUnit = new FxNodeUnit(new FxLabel(XdtsWords.getInstance().sqlTemplate), this.templeteComboBox);
		centerPane.addNodeUnit(nodeUnit);
		//
		setCenter(centerPane);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
	}

}
