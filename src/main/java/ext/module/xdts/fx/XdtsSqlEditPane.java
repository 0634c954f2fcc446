/*
 * Shows an SQL text area that a template combo box appends to. Choosing a template adds its text
 * and a semicolon, on a new line when the area already has text. getSql and setSql read and
 * replace the whole text, and any action event clears isCompleted.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.scene.layout.VBox;

/** SQL 상세 정보 패널 */
public class XdtsSqlEditPane extends FxBorderPane {
	protected VBox vBox = new VBox();
	
	protected FxComboBox templeteComboBox = new FxComboBox();
		
	public FxTextArea sqlTextArea = new FxTextArea();
	
	public XdtsUiEventHandler uiEventHandler;	// handler class
	public boolean isCompleted;
	
	/* SQL Template */
	String[] templete = {
		"TRUNCATE ${tableName}",
		"DELETE FROM ${tableName}",
		"DROP TABLE ${tableName}",
		"GRANT ALL ON TABLE ${tableName} TO role",
		"GRANT SELECT, UPDATE, INSERT ON ${tableName} TO role",
		"REVOKE ALL ON ${tableName} FROM role",
		"REVOKE SELECT, UPDATE, INSERT ON ${tableName} FROM role",
	};
	
	public XdtsSqlEditPane() throws Exception {
		initComponent();
	}

	protected void initComponent() throws Exception {
		
		// Fires only when the chosen value changes. For example, with the area holding "TRUNCATE
		// ${tableName};", choosing "DROP TABLE ${tableName}" yields the two statements on separate
		// lines, each ending in a semicolon. The ${tableName} placeholder is left as is.
		templeteComboBox.valueProperty().addListener(
			new ChangeListener<String>() {
				@Override
				public void changed(ObservableValue value, String oldValue, String newValue) {
					if (!BcStringUtil.isEmpty(sqlTextArea.getText())) {
						sqlTextArea.appendText(BcStringUtil.lineSeparator);
					}
					sqlTextArea.appendText(newValue);
					sqlTextArea.appendText(BcStringUtil.SEMICOLON_STR);
				}
			}
		);
		
		
		templeteComboBox.setPrefWidth(400.0);
	 	
		for (int i = 0 ; i < templete.length ; i++) {
			templeteComboBox.getItems().add(templete[i]);
		}
		
		this.setCenter(sqlTextArea);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		isCompleted = false;
	}

	public String getSql() {
		return sqlTextArea.getText();
	}

	public void setSql(String sql) {
		sqlTextArea.setText(sql);
	}


}
