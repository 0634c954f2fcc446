/*
 * Edits the tag column. On entry the editor strips one leading and one trailing delimiter for
 * display. On commit it splits the text as a CSV row and strips disallowed characters from each
 * tag. Tags left empty are dropped, and the rest are joined into the persisted form. That string
 * is then saved to the row's entity through XfilUriEntityStub. A failed save is only logged, and
 * the cleaned value is still returned to the table.
 */
package ext.module.xfil.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;
import ext.lib.swg.SwgTableCellEditor;
import ext.module.xfil.common.HashtagUtil;
import ext.module.xfil.common.XfilTagUtil;
import ext.module.xfil.stub.XfilUriEntityStub;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * タグの入力用.
 */
class XfilTagCellEditor
extends SwgTableCellEditor {

  /**
   * The model column holding the row's entity id, read in getCellEditorValue. It defaults to 0,
   * and the value found there must be a Long for the cast to succeed.
   */
  int columnId_entityId;

  /**
   * コンストラクタ
   */
  public XfilTagCellEditor()
  throws Exception {
  }

  @Override
  public Component getTableCellEditorComponent(JTable tableView, Object value, boolean isSelected, int rowIndex, int columnIndex) {
    try {
      {
        String tmpStr;
        {
          tmpStr = BcStringUtil.toStringNotNull(value);
        }
        // At most one delimiter is removed from each end.
        if (tmpStr.startsWith(XfilTagUtil.delimiter)) {
          tmpStr = tmpStr.substring(XfilTagUtil.delimiter.length());
        }
        if (tmpStr.endsWith(XfilTagUtil.delimiter)) {
          tmpStr = tmpStr.substring(0, tmpStr.length() - XfilTagUtil.delimiter.length());
        }
        value = tmpStr;
      }
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
    // Receives the trimmed text, or the original value if trimming threw before the reassignment.
    return super.getTableCellEditorComponent (tableView, value, isSelected, rowIndex, columnIndex);
  }

  @Override
  public Object getCellEditorValue() {
    Object res;
    {
      res = null;
    }
    try {
      Object tmpValue;
      {
        tmpValue = super.getCellEditorValue();
      }
      String tmpStr;
      {
        tmpStr = BcStringUtil.toStringNotNull(tmpValue);
      }
      {
        BcLogUtil.debug(new StringBuilder().append("getCellEditorValue:tmpValue=").append(tmpValue).append(" tmpStr=").append(tmpStr).toString());
      }
      List<String> valueList1;
      {
        valueList1 = BcCsvUtil.parseCsvRow(tmpStr, true);
      }
      List<String> valueList2;
      {
        valueList2 = new ArrayList<String>();
      }
      // Each tag is cleaned separately; one that becomes empty after cleaning is skipped instead
      // of being saved as an empty tag.
      for (String value1 : valueList1) {
        String value2;
        {
          value2 = HashtagUtil.getInstance().removeNotAllowedCharacter(value1);
        }
        if (BcStringUtil.isEmpty(value2)) {
          continue;
        }
        valueList2.add(value2);
      }
      {
        res = XfilTagUtil.toPersistenceString(valueList2);
      }
      // 編集結果をその行のエンティティに保存
      try {
        BcTableModel tableModel;
        {
          tableModel = (BcTableModel) tableView.getModel();
        }
        long entityId;
        {
          // rowIndex is used directly as the model row when reading the id.
          entityId = (Long) tableModel.getValueAt(rowIndex, columnId_entityId);
        }
        {
          XfilUriEntityStub.getInstance().update(entityId, (String) res);
        }
      } catch (Exception ex) {
        BcLogUtil.error(ex);
      }
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
    // null if parsing or cleaning failed; otherwise the persisted string, whether or not the save
    // succeeded.
    return res;
  } // getCellEditorValue

} // XfilTagCellEditor
