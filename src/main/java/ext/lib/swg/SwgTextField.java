/*
 * A single-line Swing text field with the same popup editing menu and key and focus handling as
 * SwgTextArea. On top of that it has a lock that keeps it read-only, optional anti-aliased
 * painting and helpers that map empty text to null. Listener fields pass every event to protected
 * handlers. init attaches them, registers the input method listener and builds the menu, and both
 * constructors run it once through the no-argument constructor. popupFlag links mouseEvent and
 * focusEvent: opening the popup marks it, so the next focus gain does not reselect the whole text.
 * The character-code item shows its listing in a read-only SwgTextArea.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class SwgTextField extends JTextField implements Serializable, Cloneable {

	static {
		// デフォルトのフォーカストラバーサルポリシーのセット
		KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		FocusTraversalPolicy focusTraversalPolicy = keyboardFocusManager
				.getDefaultFocusTraversalPolicy();

		// Same check as in SwgTextArea: the global default policy is replaced only when it is not
		// already a SwgFocusTraversalPolicy, so whichever class loads first installs it and the
		// other leaves it alone.
		if (!SwgFocusTraversalPolicy.class.isAssignableFrom(focusTraversalPolicy
				.getClass())) {

			SwgFocusTraversalPolicy lbFocusTraversalPolicy = new SwgFocusTraversalPolicy();
			keyboardFocusManager.setDefaultFocusTraversalPolicy(
					lbFocusTraversalPolicy
			);
		}
	}

	private static final long serialVersionUID = 4686324413296409735L;
	protected SwgInputContextHelper inputContextHelper;
	protected Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	protected boolean isLostFocus;
	/**
	 * When true, setEditable ignores every request to become editable; see setNeverEditable.
	 */
	protected boolean neverEditable;
	protected boolean isSelectAllAtFocusGaind = true;
	/**
	 * Set when the popup is shown; cleared on the next focus gain of an enabled, editable field,
	 * and that focus gain skips select-all.
	 */
	protected boolean popupFlag;
	/**
	 * When true, paint draws with quality-rendering and text anti-aliasing hints.
	 */
	protected boolean antialias;
	protected JPopupMenu popupMenu = new JPopupMenu();
	protected SwgMenuItem cutMenu, copyMenu, pastMenu, deleteMenu, selectAllMenu;
	protected SwgMenuItem unicodeMenu;
	protected ActionListener actionListener = new ActionListener() {

		@Override
        public void actionPerformed(ActionEvent ev) {

			SwgTextField.this.actionPerformed1(ev);
		}
	};

	protected KeyListener keyListener = new KeyAdapter() {

		@Override
        public void keyPressed(KeyEvent ev) {

			SwgTextField.this.keyEvent(ev);
		}

		@Override
        public void keyReleased(KeyEvent ev) {

			SwgTextField.this.keyEvent(ev);
		}

		@Override
        public void keyTyped(KeyEvent ev) {

			SwgTextField.this.keyEvent(ev);
		}
	};

	protected MouseListener mouseListener = new MouseAdapter() {

		@Override
        public void mouseExited(MouseEvent ev) {

			SwgTextField.this.mouseEvent(ev);
		}

		@Override
        public void mousePressed(MouseEvent ev) {

			SwgTextField.this.mouseEvent(ev);
		}

		@Override
        public void mouseReleased(MouseEvent ev) {

			SwgTextField.this.mouseEvent(ev);
		}

		@Override
        public void mouseClicked(MouseEvent ev) {

			SwgTextField.this.mouseEvent(ev);
		}
	};

	protected FocusListener focusListener = new FocusAdapter() {

		@Override
        public void focusGained(FocusEvent ev) {

			SwgTextField.this.focusEvent(ev);
		}

		@Override
        public void focusLost(FocusEvent ev) {

			SwgTextField.this.focusEvent(ev);
		}
	};

	protected InputMethodListener inputMethodListener = new InputMethodListener() {

		@Override
        public void caretPositionChanged(InputMethodEvent event) {

		}

		@Override
        public void inputMethodTextChanged(InputMethodEvent ev) {

			// Discards the first input method text change after focus was lost
			if (SwgTextField.this.isLostFocus) {
				// Consuming the event keeps the composed text out of the field, and clearing the
				// flag means only one change is dropped per focus loss.
				ev.consume();
				SwgTextField.this.isLostFocus = false;
			}
		}
	};

	public SwgTextField() throws Exception {

		super();
		init();
	}

	public SwgTextField(String text) throws Exception {

		// Chaining to this() runs init once, and the text is set after the menus and listeners
		// exist.
		this();
		setText(text);
	}

	protected void init() throws Exception {

		// Built before the listeners are attached, so focusEvent, which always hands events to it,
		// never finds it null.
		inputContextHelper = new SwgInputContextHelper(this);

		addKeyListener(keyListener);
		addMouseListener(mouseListener);
		addFocusListener(focusListener);

		// Registering this listener is what lets a focus loss discard the next input method text
		// change.
		addInputMethodListener(inputMethodListener);

		cutMenu = new SwgMenuItem(BcWords.getInstance().cut,
				new ImageIcon(AwtImageHelper.getImageAsIcon("cut_64x64.png")));
		cutMenu.addActionListener(actionListener);
		popupMenu.add(cutMenu);

		copyMenu = new SwgMenuItem(BcWords.getInstance().copy,
				new ImageIcon(AwtImageHelper.getImageAsIcon("copy_64x64.png")));
		copyMenu.addActionListener(actionListener);
		popupMenu.add(copyMenu);

		pastMenu = new SwgMenuItem(BcWords.getInstance().past,
				new ImageIcon(AwtImageHelper.getImageAsIcon("paste_64x64.png")));
		pastMenu.addActionListener(actionListener);
		popupMenu.add(pastMenu);

		deleteMenu = new SwgMenuItem(BcWords.getInstance().delete,
				new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
		deleteMenu.addActionListener(actionListener);
		popupMenu.add(deleteMenu);

		popupMenu.addSeparator();
		selectAllMenu = new SwgMenuItem(
				BcWords.getInstance().selectAll.toPlain()
		);
		selectAllMenu.addActionListener(actionListener);
		popupMenu.add(selectAllMenu);

		popupMenu.addSeparator();
		unicodeMenu = new SwgMenuItem("Unicode表示");
		unicodeMenu.addActionListener(actionListener);
		popupMenu.add(unicodeMenu);
	}

	@Override
    public void setEditable(boolean editable) {

		// Checked before anything else so a locked field keeps its read-only state and background;
		// requests to become read-only still go through.
		if (neverEditable && editable) {
			return;
		}

		super.setEditable(editable);

		if (editable) {
			this.setBackground(SwgLafManager.getInstance().textField_EditablBg);
		} else {
			this
					.setBackground(SwgLafManager
							.getInstance().textField_NotEditablBg);
		}
	}

	@Override
    public void setText(String text) {

		// Empty values as judged by BcStringUtil.isEmpty become the empty string; getTextNull
		// turns them back into null.
		if (BcStringUtil.isEmpty(text)) {
			super.setText("");
		} else {
			super.setText(text);
		}
	}

	protected void actionPerformed1(ActionEvent ev) {

		try {

			// Any exception from a menu action, including one from the SwgTextArea constructor, is
			// shown in an error dialog titled with the shared exception word.
			actionPerformed2(ev);

		} catch (Exception ex) {

			JOptionPane.showMessageDialog(this, ex.getMessage(),
                    BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {

		if (ev.getSource() == cutMenu) {

			if (isEditable()) {
				cut();
			}

		} else if (ev.getSource() == copyMenu) {

			copy();

		} else if (ev.getSource() == pastMenu) {

			if (isEditable()) {
				paste();
			}

		} else if (ev.getSource() == deleteMenu) {

			if (isEditable()) {
				replaceSelection(null);
			}

		} else if (ev.getSource() == selectAllMenu) {

			selectAll();

		} else if (ev.getSource() == unicodeMenu) {

			// The listing goes into a read-only SwgTextArea used as the dialog content, so it
			// appears as a multi-line component where the user can select and copy the text.
			SwgTextArea textArea = new SwgTextArea();
			textArea.setEditable(false);

			StringBuilder sb = BcStringUtil.toCharCode(getText());

			textArea.setText(sb.toString());

			JOptionPane.showMessageDialog(this, textArea, "Unicode",
                    JOptionPane.INFORMATION_MESSAGE);
		}
	}

	protected void keyEvent(KeyEvent ev) {

		switch (ev.getID()) {

			case KeyEvent.KEY_PRESSED:

				switch (ev.getKeyCode()) {

					case KeyEvent.VK_ENTER:

						transferFocus();
						break;

					case KeyEvent.VK_DELETE:

						if (isEditable()) {
							// Whether to consume is decided before replaceSelection clears the
							// selection. With a selection 0..4, those four characters are removed
							// and the event is consumed, so the default Delete action does not
							// also remove a character. With no selection, replaceSelection changes
							// nothing and the default Delete handling runs.
							if (getSelectionEnd() - getSelectionStart() > 0) {
								ev.consume();
							}
							replaceSelection(null);
						}
						break;

					case KeyEvent.VK_CUT:

						if (isEditable()) {
							cut();
						}
						break;

					case KeyEvent.VK_COPY:

						copy();
						break;

					case KeyEvent.VK_PASTE:

						if (isEditable()) {

							paste();
						}
						break;
				}

				break;
		}
	}

	protected void focusEvent(FocusEvent ev) {

		switch (ev.getID()) {

			case FocusEvent.FOCUS_GAINED:

				if (isEnabled() && isEditable()) {

					// Example: a right-click sets popupFlag; on the next focus gain select-all is
					// skipped, keeping the selection the menu works on, and the flag is cleared.
					// The flag is cleared only on this enabled, editable path.
					if (isSelectAllAtFocusGaind && !popupFlag) {
						selectAll();
					}

					popupFlag = false;
				}

				inputContextHelper.focusEvent(ev);
				break;

			case FocusEvent.FOCUS_LOST:

				// Arms the inputMethodListener registered in init to drop the next composed-text
				// change.
				isLostFocus = true;
				inputContextHelper.focusEvent(ev);
				break;
		}
	}

	protected void mouseEvent(MouseEvent ev) {

		if (ev.isPopupTrigger()) {

			setPopupMenuAttribute();
			// Set before the menu is shown so that any focus gain from this point on sees it.
			popupFlag = true;
			popupMenu.show(this, ev.getX(), ev.getY());

			return;
		}

		switch (ev.getID()) {

			case MouseEvent.MOUSE_PRESSED:

				break;

			case MouseEvent.MOUSE_RELEASED:

				break;

			case MouseEvent.MOUSE_CLICKED:

				break;

			case MouseEvent.MOUSE_EXITED:

				break;
		}
	}

	protected void setPopupMenuAttribute() {

		// Goes through getClipboard so a null clipboard field is recreated first. A read failure
		// or non-text content leaves clipText null and disables paste.
		Transferable transferable = getClipboard().getContents(this);
		String clipText = null;

		if (transferable != null) {

			try {
				clipText = (String) transferable.getTransferData(DataFlavor.stringFlavor);

			} catch (Exception ex) {

			}
		}

		// Cut and delete need an enabled, editable field with a non-empty selection, while copy
		// needs only the selection, so a never-editable field still offers copy.
		cutMenu.setEnabled(isEnabled() && isEditable() && getSelectionEnd() - getSelectionStart() > 0);
		copyMenu.setEnabled(getSelectionEnd() - getSelectionStart() > 0);
		selectAllMenu.setEnabled(getText().length() > 0);
		pastMenu.setEnabled(isEnabled() && isEditable() && clipText != null);
		deleteMenu.setEnabled(isEnabled() && isEditable() && getSelectionEnd() - getSelectionStart() > 0);
	}

	public boolean getNeverEditable() {
		return neverEditable;
	}

	public Clipboard getClipboard() {

		// Recreates the system clipboard reference when the field holds null, so callers always
		// get a clipboard.
		if (clipboard == null) {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}

		return clipboard;
	}

	public void setNeverEditable(boolean neverEditable) {

		// Turning the lock on also makes the field read-only at once. Turning it off does not make
		// the field editable again; that needs a separate setEditable(true).
		this.neverEditable = neverEditable;

		if (neverEditable) {
			setEditable(false);
		}
	}

	public void setImeMode(int imeMode) {

		inputContextHelper.setImeMode(imeMode);
	}

	public void setSelectAllAtFocusGaindValid(boolean isSelectAllAtFocusGaind) {
		this.isSelectAllAtFocusGaind = isSelectAllAtFocusGaind;
	}

	/**
	 * The reverse of setText: text that BcStringUtil.isEmpty treats as empty comes back as null,
	 * and anything else comes back unchanged.
	 */
	public String getTextNull() {

		String str = getText();

		if (!BcStringUtil.isEmpty(str)) {
			return str;
		}

		return null;
	}

	public boolean getAntialias() {

		return antialias;
	}

	public void setAntialias(boolean flag) {

		antialias = flag;
	}

	@Override
    public void paint(Graphics g) {

		Graphics2D g2 = (Graphics2D) g;

		// setRenderingHints replaces the whole hint set, so the earlier hints are saved and put
		// back after painting, and later drawing with this Graphics object keeps them.
		if (antialias) {

			Map<Object, Object> newHint = new HashMap<>();
			newHint.put(RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY
			);
			newHint.put(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON
			);

			RenderingHints oldHint = g2.getRenderingHints();
			g2.setRenderingHints(newHint);

			super.paint(g2);
			g2.setRenderingHints(oldHint);

		} else {

			super.paint(g2);
		}

	}

	@Override
    public Object clone() throws CloneNotSupportedException {

		// Returns super.clone unchanged, which is Object's field-by-field copy, so the copy shares
		// the menu, listeners and helper with the original.
		Object obj = super.clone();
		return obj;
	}

}
