/*
 * Asks the user to confirm shutting down the application, inserting the application name into the
 * prompt, and returns true only when the dialog returns 0.
 */
package ext.scf4.fx;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbApplicationContext;
import ext.base.util.BcWords;
import ext.lib.fx.util.FxOptionPane;

import javafx.stage.Window;

public class HfxClientUtil {
	
	/**
	 * Private constructor; the class offers only a static method.
	 */
	private HfxClientUtil(){
		
	}
	
	public static boolean confirmExit(Window ownerWindow){
		  AfbApplicationContext applicationContext=AfbApplication.getInstance().getApplicationContext();
		  String message=String.format(BcWords.getInstance().Do_you_want_to_shutdown_the_$
				  , applicationContext.appName);
		  
		  if(FxOptionPane.showConfirmDialog(ownerWindow, 
				  	message,
				   BcWords.getInstance().confirmation, 3 )==0){
			  return true;
		  }else{
			  return false;
		  }
		
	}

}
