/*
 * Modal AWT dialog showing a mode icon, read-only text and one or two buttons. display lays out
 * the panel for the mode and fills in a default title. It then blocks inside setVisible(true)
 * until okButtonPressed or cancelButtonPressed records retBool and hides the dialog, and returns
 * that value. Icons load on first use per mode and are cached in imageHashtable; paint draws the
 * current mode's icon.
 */
package ext.lib.awt;

import ext.base.thread.BcMonitor;
import ext.base.util.BcWords;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Hashtable;

public class AwtDialog extends Dialog {
	private static final long serialVersionUID = -8668204858313213277L;
	protected Image offImage;
	protected int eWidth = 800;
	protected int eHeight = 400;
	protected int buttonWidth = 120;
	protected int buttonHeight = 30;
	protected Color backgroundColor;

	protected Panel basePanel = new Panel();
	protected TextArea textArea = new TextArea( "" ,0 ,0 ,TextArea.SCROLLBARS_VERTICAL_ONLY );
	protected Button okButton = new Button();
	protected Button noButton = new Button();
	
	/**
	 * Keys are the mode number as a string, e.g. "2" for QUESTION.
	 */
	protected Hashtable imageHashtable = new Hashtable();

	/**
	 * Set to true by Ok and false by No; display returns it once the modal dialog is hidden.
	 */
	protected boolean retBool = false;
	protected BcMonitor paMon;

	public final static int INFORMATION	= 1;
	public final static int QUESTION	= 2;
	public final static int WARNING		= 3;
	public final static int ERROR		= 4;

	protected int mode = -1;

	public AwtDialog( Frame frame ) {
		super( frame );

		super.setLayout( new GridLayout() );
		super.add( basePanel );

		textArea.setEditable(false);
		super.setResizable(false);

		// OKボタンの設定
		okButton.setLabel( "Ok" );
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				okButtonPressed();
			}
		} );

		// NOボタンの設定
		noButton.setLabel( "No" );
		noButton.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent ev ) {
				cancelButtonPressed();
			}
		} );
	}

	/**
	 * The resource path resolves relative to the package of the runtime class. MediaTracker waits
	 * until the image is fully loaded before it is cached. If loading throws, the stack trace is
	 * printed and the image is returned uncached.
	 */
	public Image getImage( int mode ) {
		Image image = (Image)imageHashtable.get(mode + "");
		if (image != null) {
			return image;
		}
		String filePath = null;
		switch (mode) {
		case INFORMATION:
			filePath = "icons/inform32.gif";
			break;
		case QUESTION:
			filePath = "icons/question32.gif";
			break;
		case WARNING:
			filePath = "icons/warn32.gif";
			break;
		case ERROR:
			filePath = "icons/error32.gif";
			break;
		}
		try {
			URL url = super.getClass().getResource( filePath );
			image = super.getToolkit().getImage( url );
			MediaTracker tracker = new MediaTracker( this );
			tracker.addImage( image, 0 );
			tracker.waitForAll();
			imageHashtable.put(mode + "", image);
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		return image;
	}

	public void update( Graphics g ) {
		paint( g );
	}

	public void paint( Graphics g ) {
		backgroundColor = okButton.getBackground();
		
		try {
			drawOffImage();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		textArea.setBackground( super.getBackground() );
	}


	/**
	 * Draws on the dialog's own Graphics at (20, 40), independent of the Graphics passed to paint.
	 */
	protected void drawOffImage() throws Exception {
		Graphics g = this.getGraphics();
		g.drawImage(this.getImage(this.mode), 20, 40, null);
	}

	public boolean display( BcMonitor paMon, int mode, String title, Object obj ) {
		this.paMon = paMon;
		this.mode = mode;

		// Modal mode makes the later setVisible(true) block until a button handler hides the
		// dialog.
		super.setModal( true );

		// Layout assumes a 480x160 dialog. A single button sits at x=(480-120)/2=180,
		// y=160-30-40=90. QUESTION puts Ok at x=240-120-30=90 and No at x=270.
		int w = 480;
		int h = 160;
		// Clearing first lets the same dialog be reused with a different mode without leftover
		// buttons.
		this.basePanel.removeAll();

		AwtComponentUtil.set( basePanel, textArea, 60, 20, 400, 60 );

		switch( mode ) {
		case INFORMATION:
			AwtComponentUtil.set( basePanel, okButton, (w - this.buttonWidth) / 2, h - this.buttonHeight - 40, this.buttonWidth, this.buttonHeight );
			if( title == null ) {
				title = BcWords.getInstance().confirmation;
			}
			break;
		case QUESTION:
			AwtComponentUtil.set( basePanel, okButton, w / 2 - this.buttonWidth - 30, h - this.buttonHeight - 40, this.buttonWidth, this.buttonHeight );
			AwtComponentUtil.set( basePanel, noButton, w / 2 + 30, h - this.buttonHeight - 40, this.buttonWidth, this.buttonHeight );
			if( title == null ) {
				title = "選択";
			}
			break;
		case WARNING:
			AwtComponentUtil.set( basePanel, okButton, (w - this.buttonWidth) / 2, h - this.buttonHeight - 40, this.buttonWidth, this.buttonHeight );
			if( title == null ) {
				title = "警告";
			}
			Toolkit.getDefaultToolkit().beep();
			break;
		case ERROR:
			AwtComponentUtil.set( basePanel, okButton, (w - this.buttonWidth) / 2, h - this.buttonHeight - 40, this.buttonWidth, this.buttonHeight );
			if( title == null ) {
				title = "error";
			}
			Toolkit.getDefaultToolkit().beep();
			break;
		default:
		}

		super.setTitle( title );
		if( obj != null ) {
			textArea.setText( obj.toString() );
		}

		AwtComponentUtil.setCenter( this, w, h );
		// Blocks here until Ok or No is pressed.
		super.setVisible( true );

		return this.retBool;
	}

	void setText( String str ) {
		this.textArea.setText( str );
	}
	
	public void addText( String str ) {
		this.textArea.append(str);
	}

	protected void close() {
		super.setVisible( false );
	}

	protected void okButtonPressed() {
		this.retBool = true;
		super.setVisible( false );
	}

	protected void cancelButtonPressed() {
		this.retBool = false;
		super.setVisible( false );
	}
}
