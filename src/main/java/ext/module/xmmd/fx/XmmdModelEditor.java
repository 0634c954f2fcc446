/*
 * Window that edits a cloned XmmdModel. setData clones the model into editModel, fills the header
 * pane and the field list, and shows the first field in the form, creating field_1 when there are
 * none. Selecting a list row reaches mmdSelected, which stores the form into its current field
 * before showing the new one. Completion stores the header and form and hands editModel to
 * XmmdModelStub, while cancel only closes the window. show must run before any button is used,
 * because those handlers close the stage it creates.
 */
package ext.module.xmmd.fx;

import ext.base.util.BcCloneUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.util.FxFontUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.module.xmmd.model.XmmdField;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.stub.XmmdModelStub;

import java.sql.Types;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

public class XmmdModelEditor implements XmmdEventHandler {
	
	protected FxDecoratePane  decoratePane = new InnerDecoratePane();
	
	protected SplitPane        splitPane = new SplitPane();
	
	protected XmmdHeaderPane    mmdHeaderPane = new XmmdHeaderPane();
	
	protected XmmdFieldListPane fieldListPane = new XmmdFieldListPane();
	
	protected XmmdFieldPane     mmdFieldPane = new XmmdFieldPane();
	
	protected XmmdModel   xmmdModel;
	
	/**
	 * All edits go to this clone, never to xmmdModel, so cancelling leaves the model passed to
	 * setData as it was.
	 */
	protected XmmdModel   editModel;
	
	protected Stage  stage;
	
	class InnerDecoratePane extends FxDecoratePane {

		Button  completionButton = this.createButton(BcWords.getInstance().completion);
		
		Button  cancelButton     = this.createButton(BcWords.getInstance().cancel);
		
		Button  addRowButton     = this.createButton("行追加");
		
		public InnerDecoratePane() throws Exception {
			super();
		}
		
		
		public void actionPerformed(ActionEvent ev) throws Exception {

			super.actionPerformed(ev);
			
			if(ev.getSource() == completionButton) {

				XmmdModelEditor.this.storeData();				
				
				BcResult result = new BcResult();
				
				
				if(result.hasError()) {
					
					String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
					
					FxOptionPane.showMessageDialog(this, message, BcWords.getInstance().warning, 2);
					
					return;
				}
				
				XmmdModelStub.getInstance().putDataModel(XmmdModelEditor.this.editModel);
				
				XmmdModelEditor.this.stage.close();

			}else if(ev.getSource() == cancelButton) {
				
				XmmdModelEditor.this.stage.close();
				
			}else if(ev.getSource() == addRowButton) {
				
				// The form's pending edits are saved before switching to the new field so they are
				// not lost.
				if(XmmdModelEditor.this.mmdFieldPane.xmmdField != null) {
					XmmdModelEditor.this.mmdFieldPane.storeData();
				}
				// The new field's number is one past the current count, so a model with 3 fields
				// gets field_4.
				XmmdField  mmdField = XmmdModelEditor.this.createDefault(XmmdModelEditor.this.editModel.getFieldCount() + 1);
				XmmdModelEditor.this.editModel.addField(mmdField);
				XmmdModelEditor.this.mmdSelected_L2(mmdField);
				// The list is rebuilt because XmmdFieldListPane.setData creates a new table from
				// the model's current fields.
				XmmdModelEditor.this.fieldListPane.setData(XmmdModelEditor.this.editModel, null);
			}
		}
	}
	
	public XmmdModelEditor() throws Exception {
		
		setComponant();

	}
	
	protected void setComponant() throws Exception {
		
		mmdHeaderPane.setPrefSize(10, 100);
		
		decoratePane.setTop(mmdHeaderPane);
		
		 splitPane.getItems().addAll(fieldListPane, mmdFieldPane);
		 
		 splitPane.setDividerPositions(0.3f, 0.6f);

		 decoratePane.setCenter(splitPane);
		 
		 // The editor registers as the list's handler, so row selections reach mmdSelected.
		 fieldListPane.addEventHandler(this);
		 
		setFont(FxFontUtil.font_12b);

	}
	
	public void setFont(Font font) throws Exception {
		
		FxUtil.setFont(decoratePane, font);
		
		FxUtil.setPrefSize(decoratePane);
	}
	
	protected void storeData() throws Exception {
		
		mmdHeaderPane.storeData();
		
		if(mmdFieldPane.xmmdField != null) {
			mmdFieldPane.storeData();
		}
	}
	
	public void setData(XmmdModel xmmdModel) throws Exception {
		
		this.xmmdModel  = xmmdModel;
		
		// Everything below works on the clone.
		editModel = (XmmdModel)BcCloneUtil.createClone(xmmdModel);
		
		mmdHeaderPane.setXmmd(editModel);
		
		fieldListPane.setData(editModel, null);

		// With no fields, a default field_1 is added so the form always has a field to edit.
		if(editModel.getFieldCount() <= 0) {
			
			XmmdField xmmdField = createDefault(1);
			
			editModel.addField(xmmdField);
			
			mmdSelected_L2(xmmdField);
			
		}else {
			
			XmmdField  xmmdField = editModel.getField(0);
			
			mmdSelected_L2(xmmdField);
		}
		
	}
	
	
	/**
	 * Builds a VARCHAR field of size 20 named from seq, so seq 2 gives field_2.
	 */
	public XmmdField  createDefault(int seq) throws Exception {
		
		XmmdField  mmdField;
		
		mmdField = new XmmdField();
		
		mmdField.columnName = new StringBuilder("field_").append(seq).toString();
		mmdField.sqlTypeId  =  Types.VARCHAR;
		mmdField.dataSize   = 20;
				
		return mmdField;
		
	}
	
	public void show(Window ownerWindow) throws Exception {
		
		stage = new Stage();
		
		// The window is application-modal only when an owner is given. A null owner gives an
		// ordinary independent stage.
		if(ownerWindow != null) {
			
			stage.initModality(Modality.APPLICATION_MODAL);
			
			stage.initOwner(ownerWindow);
		}
		
		stage.setOnShown(new EventHandler<WindowEvent>() {
			
			public void handle(WindowEvent ev) {
				
			}
			
		});
		
		// The positions are queued on the FX application thread, so they are applied after show
		// has returned.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				
				splitPane.setDividerPositions(0.4000000059604645, 0.6000000238418579);
				
			}
		});

		
		FxScene  scene = new FxScene(decoratePane);
		
		stage.setScene(scene);
		
		stage.centerOnScreen();
		
		stage.setResizable(true);
		
		stage.setWidth(1400);
		
		stage.setHeight(800);
		
		stage.setTitle("Data Madel Editor");
		
		FxImageHelper.setStageIcon(stage);
		
		stage.show();

	}

	@Override
	public void mmdSelected(Object obj) throws Exception {
		
		// Objects other than XmmdField are ignored.
		if(obj instanceof XmmdField) {
			
			XmmdField  mmdField = (XmmdField)obj;
			
			if(mmdFieldPane.xmmdField != null) {
				
				mmdFieldPane.storeData();
				
				BcResult result = new BcResult();
				
				
				if(result.hasError()) {
					
					String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
					
					FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().warning, 2);
					
					return;
				}

				
			}
			
			mmdSelected_L2(mmdField);

		}
		
	}
	
	/**
	 * Only displays the field. Callers must store the previous field's edits first.
	 */
	public void mmdSelected_L2(XmmdField xmmdField) throws Exception {
		mmdFieldPane.setXmmdField(xmmdField);
	}

}
