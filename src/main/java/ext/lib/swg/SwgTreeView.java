/*
 * A tree component that, once built, tracks the pointer position, creates "add" and "delete" menu
 * items with icons, and routes mouse and menu events to protected hooks that subclasses can
 * override. Mouse events go through mouseEvent, which opens popupMenu on a popup trigger after
 * calling setPopupMenuAttribute. It also keeps renderer colors in step with the tree and offers
 * helpers for the deepest visible path and recursive expansion.
 */
package ext.lib.swg;

import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SwgTreeView extends JTree implements Serializable {
	private static final long serialVersionUID = 1286293505320985942l;

	/**
	 * Sends every menu action to actionPerformedEvent, so subclasses override one method instead
	 * of adding listeners.
	 */
	protected class ActionListener2 implements ActionListener, Serializable {
		public void actionPerformed(ActionEvent ev) {
			actionPerformedEvent(ev);
		}
	}

	/**
	 * Last pointer position from mouseMoved, in the tree's own coordinates.
	 */
	protected int mouseX, mouseY;

	protected ActionListener2 actionListener = new ActionListener2();

	protected JPopupMenu popupMenu = new JPopupMenu();

	protected SwgMenuItem addMenu, deleteMenu;

	/**
	 * Each constructor calls init after super, so listeners and menu items exist before the tree
	 * is used.
	 */
	public SwgTreeView() throws Exception {
		super();
		init();
	}

	public SwgTreeView(Hashtable value) throws Exception {
		super(value);
		init();
	}

	public SwgTreeView(Object value[]) throws Exception {
		super(value);
		init();
	}

	public SwgTreeView(TreeModel newModel) throws Exception {
		super(newModel);
		init();
	}

	public SwgTreeView(TreeNode root) throws Exception {
		super(root);
		init();
	}

	public SwgTreeView(TreeNode root, boolean asksAllowsChildren)
			throws Exception {
		super(root, asksAllowsChildren);
		init();
	}

	public SwgTreeView(Vector value) throws Exception {
		super(value);
		init();
	}

	protected void actionPerformedEvent(ActionEvent ev) {
		// Compares by identity against the two items created in init.
		if (ev.getSource() == addMenu) {

		} else if (ev.getSource() == deleteMenu) {

		}
	}

	protected void init() throws Exception {
		// Entry events are not forwarded; exit, press, release and click events all go to
		// mouseEvent.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent ev) {
			}

			public void mouseExited(MouseEvent ev) {
				mouseEvent(ev);
			}

			public void mousePressed(MouseEvent ev) {
				mouseEvent(ev);
			}

			public void mouseReleased(MouseEvent ev) {
				mouseEvent(ev);
			}

			public void mouseClicked(MouseEvent ev) {
				mouseEvent(ev);
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent ev) {
				mouseX = ev.getX();
				mouseY = ev.getY();
			}
		});

		addMenu = new SwgMenuItem(BcWords.getInstance().add, new ImageIcon(
				AwtImageHelper.getImageAsIcon("add_64x64.png")));
		addMenu.addActionListener(actionListener);

		deleteMenu = new SwgMenuItem(BcWords.getInstance().delete,
				new ImageIcon(AwtImageHelper.getImageAsIcon("cancel_64x64.png")));
		deleteMenu.addActionListener(actionListener);
	}

	protected void mouseEvent(MouseEvent ev) {

		// Press, release, click and exit are all checked, because platforms differ in which event
		// is the popup trigger; the return keeps trigger events out of the switch.
		if (ev.isPopupTrigger()) {

			// Runs before show so the menu can be set up for the current state.
			setPopupMenuAttribute();

			popupMenu.show(this, ev.getX(), ev.getY());
			return;
		}

		switch (ev.getID()) {
		case MouseEvent.MOUSE_CLICKED: {
			break;
		}
		case MouseEvent.MOUSE_EXITED: {
			break;
		}
		case MouseEvent.MOUSE_PRESSED: {
			break;
		}
		case MouseEvent.MOUSE_RELEASED: {
			break;
		}
		}
	}

	protected void setPopupMenuAttribute() {
	}

	public void updateUI() {
		super.updateUI();
		// Renderer colors are reset after each look-and-feel change to match the tree's colors.
		if (getCellRenderer() instanceof DefaultTreeCellRenderer) {
			DefaultTreeCellRenderer treeCellRenderer = (DefaultTreeCellRenderer) getCellRenderer();
			treeCellRenderer.setBackgroundNonSelectionColor(getBackground());
			treeCellRenderer.setTextNonSelectionColor(getForeground());
		}
	}

	public int getPathCountMax() {
		int resvalue = 0;
		TreePath path;
		// Only visible rows are scanned, so collapsed subtrees are ignored; an empty tree gives 0.
		// Example: expanded root, child, grandchild gives 3.
		for (int i = 0; i < getRowCount(); i++) {
			path = getPathForRow(i);
			if (path.getPathCount() > resvalue) {
				resvalue = path.getPathCount();
			}
		}
		return resvalue;
	}

	public void expandChilds(TreeNode node, boolean isExpand) {
		// The model must be a DefaultTreeModel, or the cast throws ClassCastException.
		TreePath currentPath = new TreePath(((DefaultTreeModel) getModel())
				.getPathToRoot(node));
		if (isExpand) {
			expandPath(currentPath);
			TreeNode child;
			for (int i = 0; i < node.getChildCount(); i++) {
				child = node.getChildAt(i);
				expandChilds(child, isExpand);
			}
		} else {
			// Collapsing acts on this node only; its children are not visited.
			collapsePath(currentPath);
		}
	}
}
