/*
 * Displays tag cells without their outer delimiters. One leading and one trailing delimiter are
 * stripped before the value goes to the superclass renderer, matching the trimming done by
 * XfilTagCellEditor. If trimming throws, the error is logged and the original value is rendered.
 */
package ext.module.xfil.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.lib.swg.SwgTableCellRenderer;
import ext.module.xfil.common.XfilTagUtil;

import java.awt.Component;

/**
 * タグの表示用.
 */
class XfilTagCellRenderer
extends SwgTableCellRenderer {

  /**
   * コンストラクタ
   */
  public XfilTagCellRenderer()
  throws Exception {
  }

  @Override
  protected Component getRendererComponent_L2 (MmdField mmdField, Object cellValue1, boolean isEditable)
  throws Exception {
    try {
      {
        String tmpStr;
        {
          // A null cell value is turned into a non-null string before the delimiter checks.
          tmpStr = BcStringUtil.toStringNotNull(cellValue1);
        }
        if (tmpStr.startsWith(XfilTagUtil.delimiter)) {
          tmpStr = tmpStr.substring(XfilTagUtil.delimiter.length());
        }
        if (tmpStr.endsWith(XfilTagUtil.delimiter)) {
          tmpStr = tmpStr.substring(0, tmpStr.length() - XfilTagUtil.delimiter.length());
        }
        cellValue1 = tmpStr;
      }
    } catch (Exception ex) {
      BcLogUtil.error(ex);
    }
    // Receives the trimmed string, or the untouched value if an exception occurred before the
    // reassignment.
    return super.getRendererComponent_L2(mmdField, cellValue1, isEditable);
  }

} // XfilTagCellRenderer
