/*
 * Collects a destination path and, when enabled, title, subtitle and author, then writes a PDF
 * from either a zip-backed book file or a page reader. One of the two showAsDialog overloads
 * stores the source, embeds this panel in a modal JDialog and blocks until the dialog is disposed.
 * The OK action builds PdfInformation from the text fields and passes it with the source to
 * PdfBookConverter. A successful export or a cancel closes the panel and disposes the dialog
 * window.
 */
package ext.libx.swg.docviewer;

import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.doc.util.DcfBookFile;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.pdf.PdfBookConverter;
import ext.lib.pdf.PdfConstants;
import ext.lib.pdf.object.PdfInformation;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFileChooser;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class DcfPdfDilog extends SwgDecoratePanel
{
	private static final long serialVersionUID = 8824895699647148289L;
	protected SwgComboBox formatVersionCombo = new SwgComboBox();
	protected SwgTextField destFilePathField = new SwgTextField();
	protected SwgTextField titleField = new SwgTextField();
	protected SwgTextField subTitleField = new SwgTextField();
	protected SwgTextField authorField = new SwgTextField();
	protected SwgFileChooser fileChooser = new SwgFileChooser();
	/**
	 * The only entry offered in the format combo, added there only when formatVersionFlag is set.
	 */
	protected String[] formatNames = {"PDF Ver 1.2"};
	/**
	 * Set by the zip overload of showAsDialog; when non-null it takes precedence over pageReader
	 * in okButtonAction.
	 */
	protected File zipFile;
	protected DcfPageReader pageReader;
	/**
	 * Both flags are read only by initComponent, which the constructor calls, so changing them
	 * after construction leaves the layout unchanged.
	 */
	public boolean formatVersionFlag = false;
	public boolean titleFlag = false;
	/**
	 * Assigned only in showAsDialog; close disposes it, so close needs showAsDialog to have run
	 * first.
	 */
	protected Window window;
	
	public DcfPdfDilog() throws Exception
	{
		super();
		this.setBorderSize(20, 40, 0, 0);
		this.setOkButton(BcWords.getInstance().completion);
		this.setCancelButton(BcWords.getInstance().cancel);
		this.setDescription("PDF 出力に関する設定を行って下さい。");
		this.setLine();
		this.fileChooser.setDialogTitle("PDF ファイルの選択");
		this.fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.fileChooser.setMultiSelectionEnabled(false);
		this.initComponent();

		// Sizes and centres the panel at 640 by 420 before any dialog exists; showAsDialog centres
		// the dialog again with its own size.
		SwgUtil.setCenter(this, 640.0, 420.0);
		
		this.zipFile = null;
		this.pageReader = null;
	}
	
	protected void initComponent()
	{
		// Rows are laid out top to bottom by advancing ly, with labels right-aligned in a
		// 100-pixel first column starting at x 8, and fields starting at c2x.
		final int rowHeight, browseButtonHeight;
		final int rowGap, colGap;
		final int c1w = 100;
		final int c1x = 8;
		int ly = 8;

		final Font font = this.getFont();
		rowHeight = SwgUtil.getTextFieldHeight(font, null);
		browseButtonHeight = SwgUtil.getBrowsButtonHeight(font, null);
		rowGap = SwgUtil.getRowDiff(font);
		colGap = SwgUtil.getColDiff(font);
		final int c2x = c1x + c1w + colGap;

		if(this.formatVersionFlag)
		{
			SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().format, SwingConstants.RIGHT),
				c1x, ly, c1w, browseButtonHeight);
			SwgUtil.setLocation(this.centerPanel, this.formatVersionCombo, c2x, ly, 320.0, browseButtonHeight);
			// Each formatNames entry is added once per call, so the combo holds exactly those
			// names after construction.
			for(int i = 0; i < this.formatNames.length; i++)	this.formatVersionCombo.addItem(this.formatNames[i]);
			ly += browseButtonHeight + rowGap;
			ly += browseButtonHeight + rowGap;
		}
		SwgUtil.setLocation(this.centerPanel, new JLabel(BcWords.getInstance().destination, SwingConstants.RIGHT),
			c1x, ly, c1w, browseButtonHeight);
		SwgUtil.setLocation(this.centerPanel, this.destFilePathField, c2x, ly, 420.0, browseButtonHeight);

		JButton filerButton = new JButton("参照");
		// The browse button sits directly to the right of the 420-pixel path field.
		SwgUtil.setLocation(this.centerPanel, filerButton, c2x+420, ly, -1.0, browseButtonHeight);
		filerButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ev)
			{
				// Clearing filters on each open means the chooser shows all files rather than
				// filters left from an earlier use.
				DcfPdfDilog.this.fileChooser.resetChoosableFileFilters();
				int resultVal = DcfPdfDilog.this.fileChooser.showDialog(DcfPdfDilog.this.window, "選択");
				switch(resultVal)
				{
				case JFileChooser.APPROVE_OPTION:
					File destFile = new File(DcfPdfDilog.this.fileChooser.getSelectedFile().getPath());
					// A name such as "report" or "out.txt" gets PdfConstants.EXTENTION_dot_pdf
					// appended, while "a.PDF" is kept as is because the comparison ignores case; a
					// cancelled chooser leaves the field untouched.
					String fileExtention = BcFileUtil.getExtention(destFile);
					if(!BcStringUtil.equalsIgnoreCase(fileExtention, "pdf"))
						destFile = new File(destFile.getPath()+(PdfConstants.EXTENTION_dot_pdf));
					DcfPdfDilog.this.destFilePathField.setText(destFile.getPath());
					break;
				}
			}
		});
		ly += browseButtonHeight + rowGap;
		// The three metadata rows advance ly by rowHeight, not browseButtonHeight, though their
		// fields use browseButtonHeight.
		if(this.titleFlag)
		{
			SwgUtil.setLocation(this.centerPanel, new JLabel("タイトル", SwingConstants.RIGHT),
				c1x, ly, c1w, browseButtonHeight);
			SwgUtil.setLocation(this.centerPanel, this.titleField, c2x, ly, 240.0, browseButtonHeight);
			ly += rowHeight + rowGap;
			SwgUtil.setLocation(this.centerPanel, new JLabel("サブタイトル", SwingConstants.RIGHT),
				c1x, ly, c1w, browseButtonHeight);
			SwgUtil.setLocation(this.centerPanel, this.subTitleField, c2x, ly, 240.0, browseButtonHeight);
			ly += rowHeight + rowGap;
			SwgUtil.setLocation(this.centerPanel, new JLabel("作成者", SwingConstants.RIGHT),
				c1x, ly, c1w, browseButtonHeight);
			SwgUtil.setLocation(this.centerPanel, this.authorField, c2x, ly, 240.0, browseButtonHeight);
			ly += rowHeight + rowGap;
		}
	}

	/**
	 * Runs the export synchronously on the event thread; the dialog closes only if createPdf
	 * returns without throwing.
	 */
	protected void okButtonAction()
	{
		File pdfFile = new File(this.destFilePathField.getText());
		File parentFile = pdfFile.getParentFile();
		// An empty or bare file name has no parent, so no directories are created; otherwise
		// missing parent directories are made first.
		if(parentFile != null && !parentFile.exists())	parentFile.mkdirs();
		
		PdfInformation pdfInfo = new PdfInformation();
		// The fields are read even when titleFlag hid them; they then hold whatever text was set
		// programmatically, or their initial text.
		pdfInfo.setTitle(this.titleField.getText());
		pdfInfo.setSubject(this.subTitleField.getText());
		pdfInfo.setAuthor(this.authorField.getText());
		try
		{
			PdfBookConverter pdfGenerator = new PdfBookConverter();
			// The zip source wins whenever zipFile is set, regardless of pageReader.
			if(this.zipFile != null)
			{
				DcfBookFile bookFile = new DcfBookFile();
				bookFile.setReadMode(this.zipFile);
				pdfGenerator.createPdf(pdfInfo, bookFile, pdfFile);
			}
			else	pdfGenerator.createPdf(pdfInfo, this.pageReader, pdfFile);
			this.close();
		}
		catch(Exception ex)
		{
			BcLogUtil.error(ex);
			// On failure the exception is logged and shown, the chosen option is ignored, and the
			// dialog stays open so the user can change the path and retry.
			JOptionPane.showConfirmDialog(this, ex.toString(), BcWords.getInstance().exception,
				JOptionPane.YES_NO_OPTION);
		}
	}
	
	protected void cancelButtonAction() throws Exception
	{
		this.close();
	}
	
	/**
	 * Disposing the window ends the modal setVisible call in showAsDialog, returning control to
	 * the caller.
	 */
	public void close() throws Exception
	{
		super.close();
		this.window.dispose();
	}

	/**
	 * Blocks until the user completes or cancels, because the dialog is modal; the title argument
	 * goes to the window, not the PDF metadata.
	 */
	public void showAsDialog(File zipFile, File destFile, String title, Component ownerCompo) throws Exception
	{
		this.zipFile = zipFile;
		if(destFile != null)	this.destFilePathField.setText(destFile.getPath());

		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		// With DO_NOTHING_ON_CLOSE, the window close box is routed through cancelButtonAction by
		// the listener below, so it disposes via close; any exception there is swallowed.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev)
			{
				try{cancelButtonAction();}catch(Exception ex){}
			}
		});
		// Must be assigned before setVisible, since the modal call blocks and close needs the
		// window.
		this.window = (Window)dialog;
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 640.0+20, 40.0+360);
		dialog.setVisible(true);
	}

	/**
	 * Same as the zip overload, but the export later reads pages from pageFiler; zipFile keeps its
	 * current value, which is null unless the zip overload set it.
	 */
	public void showAsDialog(DcfPageReader pageFiler, File destFile, String title, Component ownerCompo) throws Exception
	{
		this.pageReader = pageFiler;
		if(destFile != null)	this.destFilePathField.setText(destFile.getPath());
		
		JDialog dialog = SwgUtil.createDialog(ownerCompo);
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		dialog.setModal(true);
		dialog.setResizable(false);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent ev)
			{
				try{cancelButtonAction();}catch(Exception ex){}
			}
		});
		this.window = (Window)dialog;
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());
		SwgUtil.setCenter(dialog, 640.0+20, 40.0+360);
		dialog.setVisible(true);
	}
}
