/*
 * Lays out a name field and a three-row description area for one language, each with its label, in
 * a flow pane. The language code given to the constructor is kept in langCode.
 */
package ext.module.xsod.fx;

import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xsod.common.XsodWords;

public class XsodMerchandiseNamePane extends FxDecoratePane {

	String langCode;

	FxFlowPane flowPane = new FxFlowPane(11);
	FxTextField merchandiseNameField = new FxTextField();
	FxTextArea descriptionTextArea = new FxTextArea();

	public XsodMerchandiseNamePane(String lang) throws Exception {
		this.langCode = lang;
		initComponent();
	}

	protected void initComponent() throws Exception {
		setCenter(flowPane);
		FxNodeUnit nodeUnit;

		merchandiseNameField.setPrefColumnCount(60);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().品名.toString()), merchandiseNameField);
		flowPane.addNodeUnit(nodeUnit);

		descriptionTextArea.setPrefColumnCount(60);
		descriptionTextArea.setPrefRowCount(3);
		nodeUnit = new FxNodeUnit(new FxLabel(XsodWords.getInstance().説明.toString()), descriptionTextArea);
		flowPane.addNodeUnit(nodeUnit);
	}

	/**
	 * Setting null empties both inputs and leaves the language code as it is.
	 */
	public void clearField() throws Exception {
		merchandiseNameField.setText(null);
		descriptionTextArea.setText(null);
	}

}
