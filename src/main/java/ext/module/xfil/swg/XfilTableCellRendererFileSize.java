/*
 * Renders numeric table cells as byte-size text produced by BcRuntimeUtil.toByteString.
 * Non-numeric or null values yield a null component. Exceptions are logged and null is returned.
 */
package ext.module.xfil.swg;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.swg.SwgTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * ファイルサイズ用
 */
class XfilTableCellRendererFileSize
extends SwgTableCellRenderer {

  /**
   * コンストラクタ
   */
  public XfilTableCellRendererFileSize ()
  throws Exception {
  }

  @Override
  public Component getTableCellRendererComponent (JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
  {
    Component component = null;
    try {
      component = getComponent(tableView, value, isSelected, hasFocus, rowIndex, columnIndex);
    } catch (Exception ex) {
      // A failure while formatting is logged, and null goes back to the table.
      BcLogUtil.error(ex);
    }
    return component;
  } // getTableCellRendererComponent

  /**
   * 数値をバイト表記の文字列にして表示
   */
  protected Component getComponent (JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
  throws Exception {
    Component component;
    {
      component = null;
    }
    // Anything that is not a Number, including null, leaves the component null.
    if (value instanceof Number) {
      Number number;
      {
        number = (Number) value;
      }
      String num;
      {
        // The value is formatted with no sign check, so negatives go to toByteString unchanged.
        num = BcRuntimeUtil.toByteString(number.longValue());
      }
      component = super.getTableCellRendererComponent(tableView, num, isSelected, hasFocus, rowIndex, columnIndex);
    }
    return component;
  } // getComponent

} // XfilTableCellRendererFileSize
