/*
 * Extends a border panel with an optional description at the top, up to four buttons in the south
 * panel and an optional separator line under the center. Each setter builds its component and
 * registers the shared actionListener, and actionPerformed2 routes clicks to empty protected hooks
 * that subclasses override. The setters work on the inherited north, south and center panels, so
 * those must exist before any setter is called.
 */
package ext.lib.swg;

import ext.base.util.BcWords;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SwgDecoratePanel extends SwgBorderPanel {
	private static final long serialVersionUID = -2467967100607623766L;
	public SwgTextArea descriptionTextArea;
	JEditorPane editorPane;
	protected SwgScrollPane descriptionScrollPane;
	protected SwgLinePanel linePanel;
	public SwgButton okButton;
	public SwgButton cancelButton;
	public SwgButton previousButton;
	public SwgButton nextButton;
	public static final String text_plain = "text/plain";
	public static final String text_html = "text/html";
	public static final String text_rtf = "text/rtf";

	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		// Each source is tested on its own; a button that was never created is null and never
		// matches.
		super.actionPerformed2(ev);
		if (ev.getSource() == okButton) {
			okButtonAction();
		}
		if (ev.getSource() == cancelButton) {
			cancelButtonAction();
		}
		if (ev.getSource() == previousButton) {
			previousButtonAction();
		}
		if (ev.getSource() == nextButton) {
			nextButtonAction();
		}
	}

	public void setOkButton(String label) throws Exception {
		// Every call makes and adds a new button, while the previous and next setters create their
		// buttons once and only relabel them on later calls.
		okButton = SwgUtil.createOkButton(label, null);
		okButton.addActionListener(actionListener);
		southPanel.add(okButton);
	}

	protected void okButtonAction() throws Exception {

	}

	public void setCancelButton(String label) throws Exception {
		cancelButton = SwgUtil.createCancelButton(label, null);
		cancelButton.addActionListener(actionListener);
		southPanel.add(cancelButton);
	}

	protected void cancelButtonAction() throws Exception {

	}

	public void setPreviousButton(String label) throws Exception {
		if (previousButton == null) {
			previousButton = new SwgButton();
			previousButton.addActionListener(actionListener);
			southPanel.add(previousButton);
		}
		// A null label falls back to the shared previous-arrow word, and the next button does the
		// same with next_arrow.
		if (label != null) {
			previousButton.setText(label);
		} else {
			previousButton.setText(BcWords.getInstance().previous_arrow);
		}
	}

	protected void previousButtonAction() throws Exception {

	}

	public void setNextButton(String label) throws Exception {
		if (nextButton == null) {
			nextButton = new SwgButton();
			nextButton.addActionListener(actionListener);
			southPanel.add(nextButton);
		}
		if (label != null) {
			nextButton.setText(label);
		} else {
			nextButton.setText(BcWords.getInstance().next_arrow);
		}
	}

	protected void nextButtonAction() throws Exception {

	}

	public void setDescription(final String type, final String description, int height) throws Exception {
		// The description pane is read-only and renders the text by the given content type, such
		// as text_plain or text_html.
		editorPane = new JEditorPane(type, description);
		editorPane.setEditable(false);
		descriptionScrollPane = new SwgScrollPane();
		descriptionScrollPane.setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
		descriptionScrollPane.getViewport().add(editorPane);

		// The north panel is cleared first, so a second call replaces the earlier description
		// instead of adding to it.
		northPanel.removeAll();
		BorderLayout borderLayout = new BorderLayout();
		northPanel.setLayout(borderLayout);
		northPanel.add(descriptionScrollPane, BorderLayout.CENTER);
		// A height of zero or less, like the -1 passed by the one-argument overload, becomes 64
		// pixels.
		if (height <= 0) {
			height = 64;
		}
		northPanel.setPreferredSize(new Dimension(0, height));
		northPanel.validate();
	}

	public void setDescription(String msg, int height) throws Exception {
		setDescription(text_plain, msg, height);
	}

	public void setDescription(String msg) throws Exception {
		setDescription(msg, -1);
	}

	public void setLine() {
		// Wraps the inherited centerPanel in a new panel with a 4-pixel line below it, and adds
		// that wrapper at the center of this panel.
		linePanel = new SwgLinePanel();
		JPanel centerBasePanel = new JPanel();
		add(centerBasePanel, BorderLayout.CENTER);
		BorderLayout borderLayout2 = new BorderLayout();
		centerBasePanel.setLayout(borderLayout2);
		linePanel.setPreferredSize(new Dimension(0, 4));
		centerBasePanel.add(linePanel, BorderLayout.SOUTH);
		centerBasePanel.add(centerPanel, BorderLayout.CENTER);
	}

	@Override
	public void close() throws Exception {
		super.close();
		descriptionTextArea = null;
		descriptionScrollPane = null;
	}
}
