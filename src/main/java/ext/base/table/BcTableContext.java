package ext.base.table;

import ext.base.util.BcConditionElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * テーブルの付帯情報（タイトル、テーブル名、抽出条件、処理時間）。
 */
public class BcTableContext implements Serializable {

    private static final long serialVersionUID = -2493164093829741157L;

    /** タイトル */
    public String title;
    /** テーブル名 */
    public String tableName;
    /** 処理時間(ms) */
    public long elapsedTime;
    /** 抽出条件 */
    protected List<BcConditionElement> conditionList = new ArrayList<BcConditionElement>();

    public List<BcConditionElement> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<BcConditionElement> conditionList) {
        this.conditionList = conditionList;
    }
}
