package ext.module.dcmn.model;

import java.awt.Font;
import java.io.Serializable;

/**
 * ドキュメント生成の条件
 */
public class DcmnDocumentCondition implements Serializable {
	private static final long serialVersionUID = -2257101843925710914L;

	/** 表の文字のフォント */
	public Font font = new Font(Font.DIALOG, Font.PLAIN, 8);
}
