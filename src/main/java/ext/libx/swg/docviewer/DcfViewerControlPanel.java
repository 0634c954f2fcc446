/*
 * Provides the viewer's toolbar: page selector, previous and next buttons, zoom combo, optional
 * print button, PDF export and close. Button clicks arrive through the inherited actionListener in
 * actionPerformed2 and are forwarded to the viewer or viewer panel, while combo changes arrive in
 * itemStateChanged. The viewer panel reports the shown page back through setCurrentPageIndex,
 * which updates the combo and button states. setPageReader must be called before navigation, as
 * setCurrentPageIndex reads the page count.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcNumberUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * @see DcfDocumentViewer
 */
public class DcfViewerControlPanel extends SwgControlPanel implements ItemListener
{
	protected SwgButton createPdfButton, closeButton;
	protected SwgButton previousButton, nextButton;
	protected SwgComboBox pageNoCombo;
	protected SwgComboBox scaleComboBox;
	protected SwgLabel statusLabel;
	protected SwgButton printButton;
	
	/**
	 * Zero-based index of the displayed page; the page combo shows it plus one.
	 */
	protected int currentPageIndex;
	protected DcfDocumentViewer viewer;
	protected DcfViewerPanel viewerPanel;
	protected DcfPageReader pageReader;
	
	public DcfViewerControlPanel(DcfDocumentViewer viewer, DcfViewerPanel viewerPanel) throws Exception
	{
		super();
		
		this.viewer = viewer;
		this.viewerPanel = viewerPanel;
		
		this.createPdfButton = new SwgButton("PDF 出力", new ImageIcon(AwtImageHelper.getImageAsIcon("export_64x64.png")));
		this.closeButton = new SwgButton(BcWords.getInstance().close);
		this.previousButton = new SwgButton(new ImageIcon(AwtImageHelper.getImageAsIcon("navigate_left_64x64.png")));
		this.nextButton = new SwgButton(new ImageIcon(AwtImageHelper.getImageAsIcon("navigate_right_64x64.png")));
		this.pageNoCombo = new SwgComboBox();
		this.scaleComboBox = new SwgComboBox();
		this.statusLabel = new SwgLabel();
		this.printButton = new SwgButton(BcWords.getInstance().print);

		this.add(new JLabel(BcWords.getInstance().page));
		this.pageNoCombo.setMaximumRowCount(32);
		this.pageNoCombo.setEditable(true);
		this.add(this.pageNoCombo);
		this.pageNoCombo.addItemListener(this);
		this.previousButton.addActionListener(this.actionListener);
		this.add(this.previousButton);
		this.nextButton.addActionListener(this.actionListener);
		this.add(this.nextButton);
		this.scaleComboBox.addItem("400 %");
		this.scaleComboBox.addItem("250 %");
		this.scaleComboBox.addItem("200 %");
		this.scaleComboBox.addItem("150 %");
		this.scaleComboBox.addItem("125 %");
		this.scaleComboBox.addItem("100 %");
		this.scaleComboBox.addItem(" 75 %");
		this.scaleComboBox.addItem(" 50 %");
		this.scaleComboBox.addItem(" 25 %");
		// Index 5 is "100 %", so the view starts unscaled.
		this.scaleComboBox.setSelectedIndex(5);
		this.scaleComboBox.addItemListener(this);
		this.add(this.scaleComboBox);
		if(viewer.printButtonEnabled)
		{
			this.printButton.addActionListener(this.actionListener);
			this.add(printButton);
		}
		this.createPdfButton.addActionListener(this.actionListener);
		this.add(createPdfButton);
		this.closeButton.addActionListener(this.actionListener);
		this.add(this.closeButton);
	}

	/**
	 * Asks the viewer, not this panel's own pageReader field, for the count; the print button is
	 * toggled even when it was never added to the panel.
	 */
	protected void checkOption() throws Exception
	{
		if(this.viewer.getPageReader().getPageCount() > 0)
		{
			this.pageNoCombo.setEnabled(true);
			this.printButton.setEnabled(true);
		}
		else
		{
			this.pageNoCombo.setEnabled(false);
			this.printButton.setEnabled(false);
		}
	}
	
	public DcfPageReader getPageReader()
	{
		return this.pageReader;
	}
	
	public void setPageReader(DcfPageReader pageReader) throws Exception
	{
		this.pageReader = pageReader;
		
		// Reset before refilling the combo so that the selection event raised by adding "1" yields
		// index 0, matches currentPageIndex, and triggers no pageSelected call.
		this.currentPageIndex = 0;
		if(this.pageNoCombo.getItemCount() > 0)	this.pageNoCombo.removeAllItems();
		for(int i = 0; i < pageReader.getPageCount(); i++)
			this.pageNoCombo.addItem(Integer.toString(i+1));
		this.previousButton.setEnabled(false);
		// Next and the combo are enabled only for two or more pages; previous always starts
		// disabled because index 0 is the first page.
		if(pageReader.getPageCount() > 1)
		{
			this.pageNoCombo.setEnabled(true);
			this.nextButton.setEnabled(true);
		}
		else
		{
			this.pageNoCombo.setEnabled(false);
			this.nextButton.setEnabled(false);
		}
	}

	protected void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The superclass handler runs first for every event, then the source decides which viewer
		// action follows.
		super.actionPerformed2(ev);
		if(ev.getSource() == closeButton)
		{
			this.viewer.closeTransaction();
		}
		else if(ev.getSource() == this.previousButton)
		{
			// Steps from the first displayed page, so with pages reported as [4, 5] previous
			// requests 3 and next requests 5.
			int pageIndex = this.viewerPanel.paperPane2.getDispPages()[0] - 1;
			this.viewerPanel.pageSelected(this, pageIndex);
		}
		else if(ev.getSource() == this.nextButton)
		{
			int pageIndex = this.viewerPanel.paperPane2.getDispPages()[0] + 1;
			this.viewerPanel.pageSelected(this, pageIndex);
		}
		else if(ev.getSource() == this.createPdfButton)
		{
			this.viewer.createPdf();
		}
		else if(ev.getSource() == this.printButton)
		{
			// The argument -1 is passed unchanged to printOut.
			this.viewer.printOut(-1);
		}
	}

	public void itemStateChanged(ItemEvent ev)
	{
		if(ev.getStateChange() != ItemEvent.SELECTED)	return;
		if(ev.getSource() == this.pageNoCombo)
		{
			if(ev.getStateChange() == ItemEvent.SELECTED)
			{
				try
				{
					String pageNoText = (String)this.pageNoCombo.getSelectedItem();
					// The combo is editable, so typed text that does not parse is logged and
					// ignored; "7" becomes index 6.
					int pageIndex = BcNumberUtil.parseInteger(pageNoText) - 1;
					// Skipping the current index stops the loop when setCurrentPageIndex selects
					// the combo item after the viewer has already moved.
					if(pageIndex != this.currentPageIndex)
						this.viewerPanel.pageSelected(this, pageIndex);
				}
				catch(Exception ex)
				{
					BcLogUtil.error(ex);
				}
			}
		}
		else if(ev.getSource() == this.scaleComboBox)
		{
			try
			{
				String scaleText = (String)this.scaleComboBox.getSelectedItem();
				// Entries below 100 are space-padded to three characters, so the first three
				// always cover the number: "125 %" gives 125, and setScale receives 1.25.
				String percentText = scaleText.substring(0, 3);
				float percent = BcNumberUtil.parseFloat(percentText);
				this.viewerPanel.setScale(percent/100);
			}
			catch(Exception ex)
			{
				BcLogUtil.error(ex);
			}
		}
	}
	
	public int getCurrentPageIndex()
	{
		return	this.currentPageIndex;
	}
	
	public void setCurrentPageIndex(int pageIndex) throws Exception
	{
		// currentPageIndex is updated before setSelectedItem, so the resulting item event sees an
		// equal index and does not call pageSelected again.
		if(pageIndex == this.currentPageIndex)	return;

		this.currentPageIndex = pageIndex;
		this.pageNoCombo.setSelectedItem(Integer.toString(pageIndex+1));
		if(pageIndex > 0)	this.previousButton.setEnabled(true);
		else	this.previousButton.setEnabled(false);
		// With 10 pages, index 9 disables next and index 0 disables previous.
		if(pageIndex < this.pageReader.getPageCount()-1)	this.nextButton.setEnabled(true);
		else	this.nextButton.setEnabled(false);
	}
}
