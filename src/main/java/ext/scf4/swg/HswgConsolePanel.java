package ext.scf4.swg;

import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * コンソール（受信した文字列を追記表示する）パネル
 */
public class HswgConsolePanel extends JPanel {
	private static final long serialVersionUID = 2783514696051738427L;

	/** 保持する最大文字数（超えた分は先頭から削除） */
	protected int maxLength = 1000000;

	protected JTextArea textArea = new JTextArea();

	protected JScrollPane scrollPane = new JScrollPane(textArea);

	public HswgConsolePanel() {
		super(new BorderLayout());
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setBackground(SwgLafManager.getInstance().consoleBgColor);
		textArea.setForeground(SwgLafManager.getInstance().consoleFgColor);
		textArea.setCaretColor(SwgLafManager.getInstance().consoleFgColor);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * 文字列を追記します。（イベントディスパッチスレッドから呼んでください）
	 * @param data 文字列
	 */
	public void addData(String data) {
		if (data == null) {
			return;
		}
		textArea.append(data);
		int over = textArea.getDocument().getLength() - maxLength;
		if (over > 0) {
			textArea.replaceRange(null, 0, over);
		}
		textArea.setCaretPosition(textArea.getDocument().getLength());
	}
}
