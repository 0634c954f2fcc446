/*
 * Lets the user enter a file path by typing it or by picking a file. The browse button opens a
 * file chooser started from the current text. When a file is chosen, its path replaces the field's
 * text.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilWords;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.stage.FileChooser;

class XfilFilePane extends FxBorderPane
{
	FxFlowPane centerPane = new FxFlowPane( 11 );
	FxTextField filePathField = new FxTextField();
	FxButton fileBrowsButton = new FxButton( "", FxImageHelper.createImageView_icon( "find_64x64.png" ) );
	/**
	 * Kept as a field, so each browse reuses the same chooser.
	 */
	FileChooser fileChooser = new FileChooser();

	public XfilFilePane() throws Exception
	{
		initComponent();
	}

	protected void initComponent() throws Exception
	{
		filePathField.setPrefColumnCount( 110 );
		FxNodeUnit nodeUnit = new FxNodeUnit( new FxLabel( XfilWords.getInstance().Path.toPlain() ), filePathField );
		fileBrowsButton.setOnAction( actionEventHandler );
		nodeUnit.addRightNodes( fileBrowsButton );
		centerPane.addNodeUnit( nodeUnit );
		setCenter( centerPane );
	}

	@Override
	public void actionPerformed( ActionEvent ev ) throws Exception
	{
		super.actionPerformed( ev );
		// Only the browse button is handled here; other sources go to the base class alone.
		if( ev.getSource()==fileBrowsButton ){
			// Seeds the chooser from whatever path is currently typed.
			FxUtil.initFileChooser( fileChooser, filePathField.getText() );
			File file = fileChooser.showOpenDialog( getScene().getWindow() );
			// The dialog returns null on cancel, which leaves the field unchanged.
			if( file!=null ){
				filePathField.setText( file.getPath() );
			}
		}
	}

}
