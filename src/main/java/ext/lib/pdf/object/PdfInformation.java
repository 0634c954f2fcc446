package ext.lib.pdf.object;

import java.io.Serializable;

/**
 * PDFの文書情報 (タイトル、サブタイトル(件名)、作成者)
 */
public class PdfInformation implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String title;

	protected String subject;

	protected String author;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
