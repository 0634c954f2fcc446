package ext.lib.swg;

import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.base.event.BcProgressEvent;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 処理の状態を表示するパネルです。
 * <br>
 * イベントハンドラとして受け取ったイベントの内容(進捗、ユーザーオブジェクト)をラベルに表示します。
 */
public class SwgStatusPanel extends JPanel implements BcEventHandler<BcEvent> {
	private static final long serialVersionUID = 1L;

	protected JLabel label = new JLabel();

	public SwgStatusPanel() {
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}

	/**
	 * 状態表示用のラベルを返します。
	 */
	public JLabel getLabel() {
		return label;
	}

	/**
	 * イベントの内容をラベルに表示します。
	 */
	@Override
	public void handle(BcEvent event) throws Exception {
		String text = null;
		if (event instanceof BcProgressEvent) {
			BcProgressEvent progressEvent = (BcProgressEvent) event;
			text = progressEvent.max >= 0 ? progressEvent.value + " / " + progressEvent.max : Long.toString(progressEvent.value);
		} else if (event != null && event.getUserObject() != null) {
			text = event.getUserObject().toString();
		}
		final String status = text;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				label.setText(status);
			}
		});
	}
}
