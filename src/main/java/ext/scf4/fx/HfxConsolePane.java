/*
 * Shows read-only, wrapping console text in colors taken from the look-and-feel manager's console
 * settings. addLine appends directly, so it belongs on the FX thread. InnerWriter instead queues
 * each output through FxPlatform.runLater, so any thread can write to it.
 */
package ext.scf4.fx;

import ext.base.core.BcStringUtil;
import ext.base.io.BcStringWriter;
import ext.lib.fx.FxPlatform;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxColorUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import javafx.scene.paint.Color;

public class HfxConsolePane extends FxBorderPane {
	
	public FxTextArea textArea = new FxTextArea();
	
	public  InnerWriter writer = new InnerWriter();
	
	/**
	 * Creates a new instance of {@code HfxConsolePane}.
	 * @throws Exception 
	 */  
	public  HfxConsolePane() throws Exception{
		super();
		textArea.setEditable(false);
        textArea.setWrapText(true);
        
		Color bgColor=FxColorUtil.convFromAwt(SwgLafManager.getInstance().consoleBgColor);
		Color fgColor=FxColorUtil.convFromAwt(SwgLafManager.getInstance().consoleFgColor);
		// Background goes through the content style and text color through the node style.
		textArea.setContentStyle(FxCssUtil.css_backgroundColor(bgColor));
		textArea.setStyle( FxCssUtil.css_textFill(fgColor));
		this.setCenter(textArea);

	}
	
	public void addLine(Object value){
		// The break goes only between lines, so the first line has no leading newline; a null
		// value still adds the break, leaving an empty line.
		if(!BcStringUtil.isEmpty(textArea.getText())){
			textArea.appendText("\n");
		}	
		if(value!=null){
			textArea.appendText(value.toString());
		}
	}

	
	/**
	 * 出力内容をテキストエリアに追記するライター
	 */
	public  class InnerWriter extends  BcStringWriter{
		
		InnerWriter(){
		}
		
		@Override
		protected void output( final String text ){
			FxPlatform.runLater(new Runnable() {

				@Override
				public void run() {
					textArea.appendText(text);
				}
			});
		}
	}
	
	

}
