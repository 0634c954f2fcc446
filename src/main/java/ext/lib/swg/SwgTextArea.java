/*
 * A multi-line Swing text component with a right-click menu for cut, copy, paste, delete,
 * select-all and a character-code view, plus its own key and focus handling. Listener fields pass
 * each key, mouse, focus and menu event to one protected handler per kind, so a subclass changes
 * behaviour by overriding keyEvent, mouseEvent, focusEvent or actionPerformed2. init must run once
 * per instance, because it creates the input-context helper that focusEvent calls and the menu
 * items that actionPerformed2 compares event sources against. The enabled state of the popup items
 * is worked out again from selection, editability and clipboard each time the menu opens.
 */
package ext.lib.swg;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class SwgTextArea extends JTextArea implements Serializable {

	static {
		// デフォルトのフォーカストラバーサルポリシーのセット
		KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager
				.getCurrentKeyboardFocusManager();
		FocusTraversalPolicy focusTraversalPolicy = keyboardFocusManager
				.getDefaultFocusTraversalPolicy();

		// Runs once when the class loads. The global default policy is replaced only when it is
		// not already a SwgFocusTraversalPolicy or a subclass, so a second class doing the same
		// check leaves an installed one in place.
		if (!SwgFocusTraversalPolicy.class.isAssignableFrom(focusTraversalPolicy
				.getClass())) {

			SwgFocusTraversalPolicy lbFocusTraversalPolicy = new SwgFocusTraversalPolicy();
			keyboardFocusManager.setDefaultFocusTraversalPolicy(
					lbFocusTraversalPolicy
			);

		}
	}

	private static final long serialVersionUID = -2498788462483431348L;
	protected SwgInputContextHelper inputContextHelper;
	/**
	 * Read only by setPopupMenuAttribute, to decide whether the paste item is enabled.
	 */
	protected Clipboard clipboard = Toolkit.getDefaultToolkit()
			.getSystemClipboard();
	/**
	 * Set on every focus loss and cleared by inputMethodListener after it drops one text change.
	 */
	protected boolean isLostFocus;
	protected JPopupMenu popupMenu = new JPopupMenu();
	protected SwgMenuItem cutMenu, copyMenu, pastMenu, deleteMenu, selectAllMenu;
	protected SwgMenuItem unicodeMenu;
	/**
	 * When true, gaining focus while enabled and editable selects the whole text; changed through
	 * setSelectAllAtFocusGaindValid.
	 */
	protected boolean isSelectAllAtFocusGaind = true;

	/**
	 * One listener serves every popup item; actionPerformed2 tells them apart by event source.
	 */
	protected ActionListener actionListener = new ActionListener() {

		@Override
        public void actionPerformed(ActionEvent ev) {

			SwgTextArea.this.actionPerformed1(ev);
		}
	};

	/**
	 * Pressed, released and typed events all reach keyEvent, which acts only on KEY_PRESSED.
	 */
	protected KeyListener keyListener = new KeyAdapter() {

		@Override
        public void keyPressed(KeyEvent ev) {

			SwgTextArea.this.keyEvent(ev);
		}

		@Override
        public void keyReleased(KeyEvent ev) {

			SwgTextArea.this.keyEvent(ev);
		}

		@Override
        public void keyTyped(KeyEvent ev) {

			SwgTextArea.this.keyEvent(ev);
		}
	};

	protected MouseListener mouseListener = new MouseAdapter() {

		@Override
        public void mouseExited(MouseEvent ev) {

			SwgTextArea.this.mouseEvent(ev);
		}

		@Override
        public void mousePressed(MouseEvent ev) {

			SwgTextArea.this.mouseEvent(ev);
		}

		@Override
        public void mouseReleased(MouseEvent ev) {

			SwgTextArea.this.mouseEvent(ev);
		}

		@Override
        public void mouseClicked(MouseEvent ev) {

			SwgTextArea.this.mouseEvent(ev);
		}
	};

	protected FocusListener focusListener = new FocusAdapter() {

		@Override
        public void focusGained(FocusEvent ev) {

			SwgTextArea.this.focusEvent(ev);
		}

		@Override
        public void focusLost(FocusEvent ev) {

			SwgTextArea.this.focusEvent(ev);
		}
	};

	protected InputMethodListener inputMethodListener = new InputMethodListener() {

		@Override
        public void caretPositionChanged(InputMethodEvent event) {

		}

		@Override
        public void inputMethodTextChanged(InputMethodEvent ev) {

			// Discards the first input method text change after focus was lost
			if (SwgTextArea.this.isLostFocus) {
				// Consuming the event keeps the composed text out of the component, and resetting
				// the flag limits this to one dropped change per focus loss.
				ev.consume();
				SwgTextArea.this.isLostFocus = false;
			}
		}
	};
	
	public boolean forTable;

	public SwgTextArea() throws Exception {

		super();
		init();
	}

	public SwgTextArea(String text) throws Exception {

		super();

		init();
		setText(text);
	}

	protected void init() throws Exception {

		// Built before the listeners are attached, so focusEvent, which hands every focus event to
		// it, never finds it null.
		inputContextHelper = new SwgInputContextHelper(this);

		addKeyListener(keyListener);
		addMouseListener(mouseListener);
		addFocusListener(focusListener);

		// Items are added in on-screen order: four edit actions, a separator, select-all, another
		// separator, then the character-code view.
		cutMenu = new SwgMenuItem(BcWords.getInstance().cut, new ImageIcon(
				AwtImageHelper.getImageAsIcon("cut_64x64.png")));
		cutMenu.addActionListener(actionListener);
		popupMenu.add(cutMenu);

		copyMenu = new SwgMenuItem(BcWords.getInstance().copy, new ImageIcon(
				AwtImageHelper.getImageAsIcon("copy_64x64.png")));
		copyMenu.addActionListener(actionListener);
		popupMenu.add(copyMenu);

		pastMenu = new SwgMenuItem(BcWords.getInstance().past, new ImageIcon(
				AwtImageHelper.getImageAsIcon("paste_64x64.png")));
		pastMenu.addActionListener(actionListener);
		popupMenu.add(pastMenu);

		deleteMenu = new SwgMenuItem(BcWords.getInstance().delete, new ImageIcon(
				AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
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

		super.setEditable(editable);

		// The background follows editability, using the colours held by the shared look-and-feel
		// manager.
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

		// Whatever BcStringUtil.isEmpty treats as empty is stored as the empty string rather than
		// passed on to JTextArea.
		if (BcStringUtil.isEmpty(text)) {
			super.setText("");
		} else {
			super.setText(text);
		}
	}

	protected void actionPerformed1(ActionEvent ev) {

		try {

			// Any exception thrown by a menu action is caught here and shown in an error dialog
			// with its message instead of leaving the event handler.
			actionPerformed2(ev);

		} catch (Exception ex) {

			JOptionPane.showMessageDialog(this, ex.getMessage(),
                    BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception {

		// Sources are compared by identity with the items built in init; an event from any other
		// source does nothing. The edit actions check isEditable again here rather than trusting
		// the menu's enabled state.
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
				// A null replacement removes the selected text; with no selection nothing changes.
				replaceSelection(null);
			}

		} else if (ev.getSource() == selectAllMenu) {

			super.selectAll();

		} else if (ev.getSource() == unicodeMenu) {

			// The listing covers the whole text, not only the selection.
			StringBuilder sb = BcStringUtil.toCharCode(getText());
			JOptionPane.showMessageDialog(this, sb.toString(), "Unicode",
                    JOptionPane.INFORMATION_MESSAGE);
		}
	}

	protected void keyEvent(KeyEvent ev) {

		switch (ev.getID()) {

			case KeyEvent.KEY_PRESSED:

				switch (ev.getKeyCode()) {

					case KeyEvent.VK_ENTER:

						// Enter moves focus to the next component in traversal order.
						transferFocus();
						break;

					case KeyEvent.VK_DELETE:

						if (isEditable()) {
							// The selection length has to be taken before replaceSelection clears
							// it. For a selection 2..5 the length is 3, so those characters are
							// removed here and the event is consumed; with no selection nothing is
							// removed here and the event goes on to the default Delete handling.
							boolean hasSelection = getSelectionEnd() - getSelectionStart() > 0;
							super.replaceSelection(null);
							if (hasSelection) {
								ev.consume();
							}
						}
						break;

					// VK_CUT, VK_COPY and VK_PASTE are dedicated keyboard keys; cut and paste need
					// editability, copy does not.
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

	protected void mouseEvent(MouseEvent ev) {

		// Checked on every forwarded mouse event because the popup trigger comes on press or on
		// release depending on the platform. The item states are refreshed just before the menu
		// opens, and the event is handled no further.
		if (ev.isPopupTrigger()) {

			setPopupMenuAttribute();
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

	protected void focusEvent(FocusEvent ev) {

		switch (ev.getID()) {

			case FocusEvent.FOCUS_GAINED:

				// Select-all on focus applies only to enabled, editable areas, while the helper
				// gets the event in every case.
				if (isEnabled() && isEditable()) {

					if (isSelectAllAtFocusGaind) {
						selectAll();
					}
				}

				inputContextHelper.focusEvent(ev);
				break;

			case FocusEvent.FOCUS_LOST:

				// Arms inputMethodListener to drop the next composed-text change.
				isLostFocus = true;
				inputContextHelper.focusEvent(ev);
				break;
		}
	}

	public void setPopupMenuAttribute() {

		// An empty clipboard, non-text content or any read failure leaves clipText null, which
		// disables the paste item.
		Transferable transferable = clipboard.getContents(this);
		String clipText = null;

		if (transferable != null) {

			try {
				clipText = (String) transferable.getTransferData(DataFlavor.stringFlavor);

			} catch (Exception ex) {

			}
		}

		// Example: with selection 4..9 (length 5) in an enabled, editable area, cut, copy and
		// delete are enabled; if the area is read-only, only copy stays enabled. Select-all needs
		// only some text.
		cutMenu.setEnabled(isEnabled() && isEditable() && getSelectionEnd() - getSelectionStart() > 0);
		copyMenu.setEnabled(getSelectionEnd() - getSelectionStart() > 0);
		selectAllMenu.setEnabled(getText().length() > 0);
		pastMenu.setEnabled(isEnabled() && isEditable() && clipText != null);
		deleteMenu.setEnabled(isEnabled() && isEditable() && getSelectionEnd() - getSelectionStart() > 0);
	}

	protected void setSelectAllAtFocusGaindValid(boolean isSelectAllAtFocusGaind) {
		this.isSelectAllAtFocusGaind = isSelectAllAtFocusGaind;
	}
}
