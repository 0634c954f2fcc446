/*
 * Lays out two SwgDateTimeField controls side by side with a wave-dash label between them, and
 * returns their values as a start/end pair. Both fields are built with the panel's mode through
 * overridable factory methods. initComponent places them left to right and sizes the panel to
 * their total width. Font changes reach all three children and re-run the layout, and in mode 11
 * getCalendars widens the pair to whole months.
 */
package ext.lib.swg;

import ext.base.core.BcTimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Calendar;

/**
 * このクラスは「SwgDateTimeField」コンポーネントの組み合わせを管理します。
 * <br>
 * コンポーネントの組み合わせ方によっては独自の拡張、パターンを作ることができます。 例）日付 ～ 日付、日付 ～ 時刻
 */
public class SwgPeriodPanel extends SwgPanel {
	private static final long serialVersionUID = -2377116656800705372L;

	/**
	 * 期間用の開始日フィールド
	 */
	public SwgDateTimeField dateTimeField1;

	/**
	 * 期間用の終了日フィールド
	 */
	public SwgDateTimeField dateTimeField2;

	/**
	 * 波ダッシュ
	 */
	protected SwgLabel waveLabel = new SwgLabel("\uff5e", SwgLabel.CENTER);

	/**
	 * モードIndex
	 */
	private int mode;

	/**
	 * コンストラクタです。
	 *
	 * @param mode モード番号
	 * @throws Exception フィールドの生成時に予期しない事態が発生した場合にスローされます。
	 */
	public SwgPeriodPanel(int mode) throws Exception {
		// mode must be assigned before the factories run, because both pass it to the new fields.
		this.mode = mode;
		this.dateTimeField1 = this.createStartField();
		this.dateTimeField2 = this.createEndField();
		this.initComponent();
	}

	/**
	 * @Override
	 */
	public void setFont(Font font) {
		super.setFont(font);
		// JPanel's constructor can call setFont before these fields are assigned; the null check
		// skips the child updates and layout then, and the constructor's own initComponent call
		// does that work later.
		if (this.dateTimeField1 != null) {
			this.dateTimeField1.setFont(font);
			this.dateTimeField2.setFont(font);
			this.waveLabel.setFont(font);
			this.initComponent();
		}
	}

	/**
	 * モード番号を返します。
	 * @return モード番号です。
	 */
	public int getMode() {
		return this.mode;
	}

	/**
	 * コンポーネントを初期化します。
	 */
	public void initComponent() {
		this.dateTimeField1.initComponent();
		this.dateTimeField2.initComponent();

		// Every child gets the text-field height for the panel font, and colDiff is the gap placed
		// after each child.
		Dimension dim = SwgUtil.getTextFieldSize(this.getFont());
		int colDiff = SwgUtil.getColDiff(this.getFont());

		int xPos = 0;

		SwgUtil.setLocation(this, this.dateTimeField1, xPos, 0, (int) this.dateTimeField1.getPreferredSize().getWidth(), dim.height);
		// xPos is an int, so the compound += truncates the double sum; for example, a start width
		// of 80 with colDiff 4 puts the label at 84, and a label width of 12 then puts the end
		// field at 100.
		xPos += this.dateTimeField1.getPreferredSize().getWidth() + colDiff;

		SwgUtil.setLocation(this, this.waveLabel, xPos, 0, (int) this.waveLabel.getPreferredSize().getWidth(), dim.height);
		xPos += this.waveLabel.getPreferredSize().getWidth() + colDiff;

		SwgUtil.setLocation(this, this.dateTimeField2, xPos, 0, (int) this.dateTimeField2.getPreferredSize().getWidth(), dim.height);
		xPos += this.dateTimeField2.getPreferredSize().getWidth() + colDiff;
		// Continuing the example, an end field 80 wide gives a preferred width of 184, which
		// includes one trailing gap.
		this.setPreferredSize(new Dimension(xPos, dim.height));
	}

	/**
	 * コンポーネントの有効/無効を切り替えます。
	 * @param isEnabled trueを指定すると有効、falseを指定すると無効になります。
	 */
	public void setEnabled(boolean isEnabled) {
		this.dateTimeField1.setEnabled(isEnabled);
		this.dateTimeField2.setEnabled(isEnabled);
		this.waveLabel.setEnabled(isEnabled);
	}

	/**
	 * コンポーネントの編集可能/不可能を切り替えます。
	 * @param isEditable trueを指定すると編集可能、falseを指定すると編集不可能になります。
	 */
	public void setEditable(boolean isEditable) {
		this.dateTimeField1.setEditable(isEditable);
		this.dateTimeField2.setEditable(isEditable);
	}

	/**
	 * コンポーネントに設定したカレンダーを配列で返します。[0]は開始日、[1]は終了日
	 * @return 開始日と終了日のカレンダーです。
	 */
	public Calendar[] getCalendars() {
		// Either calendar may be null; a null stays null in the returned array and is not
		// adjusted.
		Calendar calendar1 = this.dateTimeField1.getCalendar();
		Calendar calendar2 = this.dateTimeField2.getCalendar();

		/*
		 * モード11の場合は開始日を月初日、終了日を月末日に調整
		 */
		if(this.mode == 11) {
			if (calendar1 != null) {
				BcTimeUtil.setMonthStart(calendar1);
			}
			if (calendar2 != null) {
				BcTimeUtil.setMonthEnd(calendar2);
			}
		}

		// Index 0 is the start field's calendar and index 1 the end field's.
		Calendar[] calendars = new Calendar[2];
		calendars[0] = calendar1;
		calendars[1] = calendar2;
		return calendars;
	}

	/**
	 * 開始日指定フィールドを生成します。<br><br>
	 * @return 日付選択用コンポーネントです。
	 * @throws Exception フィールドの生成時に予期しない事態が発生した場合にスローされます。
	 */
	public SwgDateTimeField createStartField() throws Exception {
		// Subclasses can override these to pair other fields; initComponent and the setters call
		// both results, so neither may be null.
		return new SwgDateTimeField(mode);
	}

	/**
	 * 終了日指定フィールドを生成します。<br><br>
	 * @return 日付選択用コンポーネントです。
	 * @throws Exception フィールドの生成時に予期しない事態が発生した場合にスローされます。
	 */
	public SwgDateTimeField createEndField() throws Exception {
		return new SwgDateTimeField(mode);
	}
}
