/*
 * Base Swing panel that listens to its own component events and turns show, hide and action events
 * into overridable hooks. Any exception a hook throws is passed to handleException. The shared
 * actionListener lets a subclass attach one listener to many controls and handle them all in
 * actionPerformed2. componentShown counts shows and calls componentShownFirst on the first show,
 * if the panel already has a parent. setBorderTitle builds one etched titled border and reuses it,
 * and close drops the listener and borders and resets the counter.
 */
package ext.lib.swg;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * このクラスはパネルのベースになるクラスです。
 * <br>レイアウトはnullレイアウトを基本形としています。
 * <br>
 * <br>
 * getSize():表示サイズ<br>
 * getPreferredSize():初期サイズ<br>
 */
public class SwgPanel extends JPanel implements ComponentListener, AutoCloseable {
	private static final long serialVersionUID = 8122782208679637777L;

	/**
	 * 汎用的に利用できるイベントリスナーです。イベント処理はactionPerformed2内に実装してください。
	 */
	protected ActionListener actionListener;

	/**
	 * ボーダータイトル生成用のオブジェクトです。
	 */
	protected EtchedBorder etchedBorder;

	/**
	 * ボーダータイトル生成用のオブジェクトです。
	 */
	protected TitledBorder titledBorder;

	/**
	 * パネルの表示回数です。
	 */
	protected int shownCount;

	/**
	 * オブジェクトを保持します。
	 */
	private Object userObject;

	/**
	 * コンストラクタです。
	 */
	public SwgPanel() {
		// This registration is what makes the component* methods below fire, so subclasses get the
		// hooks without adding listeners.
		this.addComponentListener(this);

		/*
		 * アクションリスナー
		 */
		this.actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				try {
					SwgPanel.this.actionPerformed2(ev);
				} catch (Exception ex) {
					// An exception from a subclass handler stops here and is handed to
					// handleException.
					SwgPanel.this.handleException(ex);
				}
			}
		};
	}

	/**
	 * @Override
	 */
	public void componentResized(ComponentEvent ev) {
	}

	/**
	 * @Override
	 */
	public void componentMoved(ComponentEvent ev) {
	}

	/**
	 * 領域表示時に呼ばれます。ただし子パネルの場合、表示時には最低一回は呼ばれますが二回目以降呼ばれる保証はありません。
	 * @Override
	 */
	public void componentShown(ComponentEvent ev) {
		// The count starts at 0, so the first show gives 1; after close sets it to -1, the next
		// show gives 0 and only the second show after that reaches 1 again.
		this.shownCount += 1;

		/*
		 * パネルが最初に表示された時
		 */
		if (this.shownCount == 1) {
			// If the panel has no parent on its first show, the count is already 1, so
			// componentShownFirst is skipped and later shows (2, 3, ...) never call it.
			if (this.getParent() != null) {
				try {
					this.componentShownFirst(ev);
				} catch (Exception ex) {
					this.handleException(ex);
				}
			}
		}
	}

	/**
	 * 領域が最初に表示された時に呼ばれます。
	 * <br>
	 * イベントリスナーの登録にご使用ください。
	 * @param ev イベントオブジェクトです。
	 * @throws Exception 初期化処理で予期しない事態が発生した場合にスローされます。
	 */
	protected void componentShownFirst(ComponentEvent ev) throws Exception {
		// Override
	}

	/**
	 * 領域が非表示になった時に呼ばれます。
	 */
	@Override
	public final void componentHidden(ComponentEvent ev) {
		try {
			this.componentHidden2(ev);
		} catch (Exception ex) {
			this.handleException(ex);
		}
	}

	/**
	 * 領域が非表示になった時に呼ばれます。
	 */
	public void componentHidden2(ComponentEvent ev) {
	}

	/**
	 * このパネルに縁タイトルを設定します。
	 * @param title 縁タイトルの文字列。
	 * @param font 縁タイトルに適用するフォント。
	 * @param fontColor フォント色。
	 */
	public void setBorderTitle(String title, Font font, Color fontColor) throws Exception {
		// The borders are built only once; later calls change title, font and color on the same
		// TitledBorder.
		if (this.etchedBorder == null) {
			this.etchedBorder = new EtchedBorder();
			this.titledBorder = new TitledBorder(this.etchedBorder);
		}
		// A null font or color keeps whatever an earlier call or the border default set.
		if (font != null) {
			this.titledBorder.setTitleFont(font);
		}
		if (fontColor != null) {
			this.titledBorder.setTitleColor(fontColor);
		}
		this.titledBorder.setTitle(title);
		this.setBorder(this.titledBorder);
	}

	/**
	 * このパネルに縁タイトルを設定します。
	 * @param title 縁タイトルの文字列。
	 * @param fontSize 縁タイトルのフォントサイズ。
	 */
	public void setBorderTitle(String title, int fontSize) throws Exception {
		Font font = null;
		// Zero or negative sizes fall back to 10, so setBorderTitle("A", 0) and
		// setBorderTitle("A", 10) both give a 10-point plain Dialog font.
		if (fontSize > 0) {
			font = new Font("Dialog", Font.PLAIN, fontSize);
		} else {
			font = new Font("Dialog", Font.PLAIN, 10);
		}
		this.setBorderTitle(title, font, null);
	}

	/**
	 * このパネルに縁タイトルを設定します。
	 * @param title 縁タイトルの文字列。
	 */
	public void setBorderTitle(String title) throws Exception {
		this.setBorderTitle(title, 10);
	}

	/**
	 * イベント処理を行います。
	 */
	protected final void actionPerformed1(ActionEvent ev) {
		// Gives direct callers the same catch-and-handle path that actionListener uses.
		try {
			this.actionPerformed2(ev);
		} catch (Exception ex) {
			this.handleException(ex);
		}
	}

	/**
	 * このパネル関連のイベントリスナーで呼び出されます。
	 * <br>
	 * イベント処理事はこのメソッドをオーバーライドしてください。
	 * <br>
	 * @param ev このメソッドのキーとなるイベントオブジェクトです。
	 * @throws Exception イベント処理で予期しない事態が発生した場合にスローされます。
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
	}

	/**
	 * リソースの参照を削除します。
	 * @throws Exception リソースの解放で予期しない事態が発生した場合にスローされます。
	 */
	public void close() throws Exception {
		// Using -1 rather than 0 means the next show does not count as a first show.
		this.shownCount = -1;
		this.actionListener = null;
		this.etchedBorder = null;
		this.titledBorder = null;
	}

	/**
	 * ユーザーオブジェクトを返します。
	 * @return 設定したユーザーオブジェクト自体を返します。
	 */
	public Object getUserObject() {
		return this.userObject;
	}

	/**
	 * オブジェクトを関連づけます。
	 * @param userObject 関連づけるオブジェクト
	 */
	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}

	/**
	 * 例外を処理します。
	 * <br>
	 * 呼び出し元を確認してオーバーライドして使用してください。
	 */
	protected void handleException(Throwable ex) {
		// The panel is passed as the source so the shared handler knows where the error came from.
		SwgUtil.getExceptionHandler().handleException(ex, this);
	}
}
