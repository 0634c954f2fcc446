/*
 * Runs the wizard step where the user sets the first and last data row to import and whether rows
 * that raise exceptions are skipped. Next writes the three values into the parent's shared
 * importCondition and then moves to one of two follow-on steps. Which one depends on whether any
 * mapper in the parent's importDefine has a particular name. When a resumed import is in progress,
 * preShow fills the start row from the parent's importContext and locks that field, so the run
 * continues after the last completed row.
 */
package ext.module.impt.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptMapper;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImptImportGeneralOptionPanel extends SwgDecoratePanel
implements SwgWizerdStep {
	private static final long serialVersionUID = 8893174644779293704L;
	
	/**
	 * The default start text is "1". On resume, preShow overwrites it every time the panel is
	 * shown.
	 */
	protected SwgNumberField startDataNoField = new SwgNumberField(-1,0,false,"1");
	protected SwgNumberField endDataNoField = new SwgNumberField(-1,0,false,"-1");
	protected JCheckBox	skipOnException = new JCheckBox();
	
	/**
	 * The parent wizard. This step reads and writes its package-visible importCondition,
	 * importContext and importDefine fields directly, and it switches steps through pa.setPanel.
	 */
	protected ImptImportPanel pa;
	
	//@ 
	//@ Construction
	//@ 
	public ImptImportGeneralOptionPanel ( ImptImportPanel pa)  
	  throws Exception
	  	{
		super();
		this.pa = pa;

		setBorderSize(64,48,10,10);
		setLine();

		setPreviousButton(BcWords.getInstance().previous_arrow);
	
		// レジューム時は前の画面へ戻るボタンを設定しない
		if(pa.importCondition.resumeImportId <= 0){
			setPreviousButton(BcWords.getInstance().previous_arrow);
			setNextButton(BcWords.getInstance().next_arrow);
			setCancelButton(BcWords.getInstance().cancel);
		}else{
			setNextButton(BcWords.getInstance().next_arrow);
			setCancelButton(BcWords.getInstance().cancel);
		}

		setDescription(
			ImptWords.getInstance().データ取込 + "に関するオプションを設定して下さい。"
			,-1);
		
		skipOnException.setSelected(false);

		initComponent();
	}

	//@ ----------------------------------------------------------------
	//@ Component
	//@ ----------------------------------------------------------------
	protected void initComponent(){
		// Lays out two label and field rows, a blank row, and then the checkbox. With row height
		// h, row gap g and column gap c, the fields sit at x = 120 + c. The rows sit at y = h and
		// y = 2h + g, and the checkbox sits at y = 4h + 3g.
		int
		x,w,y
		;
		int rowHeight = SwgUtil.getTextFieldHeight(getFont(),null);
		int rowGap = SwgUtil.getRowDiff(getFont());
		int colGap = SwgUtil.getColDiff(getFont());

		x = 0;
		w = 120;
		y = rowHeight;
		SwgUtil.setLocation(centerPanel,
			new JLabel(ImptWords.getInstance().取込開始データNo,SwingConstants.RIGHT),
			x,y,w,rowHeight
			);
		x += w+colGap;
		SwgUtil.setLocation(centerPanel,startDataNoField,x,y,60.0,rowHeight);

		x = 0;
		y += rowHeight+rowGap;
		SwgUtil.setLocation(centerPanel,
			new JLabel(ImptWords.getInstance().取込終了データNo,SwingConstants.RIGHT),
			x,y,w,rowHeight
			);
		x += w+colGap;
		SwgUtil.setLocation(centerPanel,endDataNoField,x,y,60.0,rowHeight);

		x = 0;
		y += rowHeight + rowGap;
		y += rowHeight+rowGap;
		skipOnException.setText("例外の行をスキップ");
		SwgUtil.setLocation(centerPanel,skipOnException,x,y,-1.0,rowHeight);
	}
	
	//@ ----------------------------------------------------------------
	//@ Action ActionEvent
	//@ ----------------------------------------------------------------
	protected void previousButtonAction(){
		pa.setPanel(ImptImportMappingPanel.class.getName());
	}

	protected void nextButtonAction(){
		// The values are stored before the next panel is chosen, so whichever step follows reads
		// the current settings.
		pa.importCondition.startDataNo = BcNumberUtil.parseInteger(startDataNoField.getText());
		pa.importCondition.endDataNo = BcNumberUtil.parseInteger(endDataNoField.getText());
		pa.importCondition.skipOnException = skipOnException.isSelected();
		
		// 外部被ばく測定開始日のマッピングがあれば線量データ用の設定画面へ進む
		boolean isDoseData = false;
		// This is a linear scan that stops at the first mapper with a matching name. With no
		// mappers, or no match, the import goes to the final confirmation step.
		for(int i=0;i<pa.importDefine.getMapperCount();i++){
			ImptMapper mapper = pa.importDefine.getMapper(i);
			if(BcStringUtil.equals(mapper.name,"外部被ばく測定開始日")){
				isDoseData = true;
				break;
			}
		}
		if(isDoseData){
			// The step is given by class-name string, and the parent's setPanel loads it
			// reflectively.
			pa.setPanel("ext.module.rdex.swg.RdexImportConfigPanel");
		}
		else{
			pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
		}
	}

	protected void cancelButtonAction(){
		pa.cancelButtonAction();
	}
	
	//@ ----------------------------------------------------------------
	//@ SwgWizerdStep
	//@ ----------------------------------------------------------------
	public void preShow() 
	  throws Exception
	  	{
		// レジューム時は完了行の次から開始する
		if(pa.importCondition.resumeImportId > 0){
			// For example, if completeRow is 250 the start becomes 251. The field is also made
			// read-only so the resumed range cannot be changed.
			startDataNoField.setText(Integer.toString(pa.importContext.completeRow + 1));
			startDataNoField.setEditable(false);
		}
	}

	/**
	 * This method and exit are empty hooks that the SwgWizerdStep contract requires.
	 */
	public void shown()
	  throws Exception
	  	{
	}

	public void exit()
	  throws Exception
		{
	}
}
