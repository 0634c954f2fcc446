/*
 * Renders numeric table cells as duration text, leaving negative numbers blank. Values that are
 * not numbers produce no component at all. Any exception while building the component is logged,
 * and null is returned in its place.
 */
package ext.module.xfil.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * 時間表示用
 */
class XfilTableCellRendererDuration
extends SwgTableCellRenderer {

  /**
   * コンストラクタ
   */
  public XfilTableCellRendererDuration()
  throws Exception {
  }

  @Override
  public Component getTableCellRendererComponent (JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
  {
    Component component = null;
    try {
      component = getComponent(tableView, value, isSelected, hasFocus, rowIndex, columnIndex);
    } catch (Exception ex) {
      // Exceptions are logged and the caller receives null.
      BcLogUtil.error(ex);
    }
    return component;
  } // getTableCellRendererComponent

  /**
   * 数値を時間文字列にして表示、負の値は空欄
   */
  protected Component getComponent (JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
  throws Exception {
    Component component;
    {
      component = null;
    }
    // A null or non-numeric value skips rendering entirely, so the method returns null.
    if (value instanceof Number) {
      Number number;
      {
        number = (Number) value;
      }
      // Zero counts as a valid duration; only values below zero fall to the blank branch.
      if (number.longValue() >= 0) {
        BcTimeUtil.TimeStructure timeStructure;
        {
          // The number is first split into a time structure and then formatted, using the false
          // flag passed to toDurationString.
          timeStructure = BcTimeUtil.toTimeStructure(number.longValue());
        }
        String duration;
        {
          duration = BcTimeUtil.toDurationString(timeStructure, false);
        }
        component = super.getTableCellRendererComponent(tableView, duration, isSelected, hasFocus, rowIndex, columnIndex);
      } else {
        // Passing null still returns the normal renderer component, so negative cells keep
        // selection and focus styling but show no text.
        component = super.getTableCellRendererComponent(tableView, null, isSelected, hasFocus, rowIndex, columnIndex);
      }
    }
    return component;
  } // getComponent

} // XfilTableCellRendererDuration
