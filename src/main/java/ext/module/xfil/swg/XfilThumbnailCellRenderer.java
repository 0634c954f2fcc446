/*
 * Renders a table cell as one row of scaled thumbnails, one per file name in the cell's CSV value,
 * loading each from the entity's thumbnails directory and substituting a shared placeholder image
 * for any file that is missing or fails to load. The built panel is cached in componentMap by the
 * row's entity id, and getImage later hit-tests that cached panel to find which thumbnail lies
 * under a point. getImage then returns that image together with its bounds in screen coordinates.
 * A cell with no file names falls back to the superclass rendering with a null value.
 */
package ext.module.xfil.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.awt.AwtImageHelper;
import ext.lib.awt.AwtImageUtil;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgTableCellRenderer;
import ext.module.xfil.common.XfilUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

class XfilThumbnailCellRenderer extends SwgTableCellRenderer {

  /**
   * Placeholder loaded on first need by getEmptyImage and then shared by every failed thumbnail.
   */
  BufferedImage emptyImage;

  /**
   * Model column index holding the row's entity id, read as a Long; it keys componentMap and
   * selects the thumbnails directory.
   */
  int columnId_entityId;

  /**
   * Model column index holding the CSV of image file names, re-read by getImage.
   */
  int columnId_image_files;

  /**
   * Panels by entity id; once a non-null panel is stored it is reused even if the cell value later
   * changes, and getImage can only hit-test rows that have been rendered.
   */
  Map<Long, Component> componentMap = new HashMap<Long, Component>();

  public XfilThumbnailCellRenderer() throws Exception {
    columnId_entityId = columnId_entityId;
  }

  public Component getTableCellRendererComponent(JTable tableView, Object value,
      boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
    Component component = null;
    try {
      component = getComponent(tableView, value, isSelected, hasFocus,
          rowIndex, columnIndex);
      if (component != null) {
        setColor(tableView, isSelected, hasFocus, rowIndex, columnIndex,
            component);
      }
    } catch (Exception ex) {
      // A failure is logged and the cell falls through to the plain rendering below instead of
      // breaking the paint.
      BcLogUtil.error(ex);
    }
    if (component == null) {
      // サムネイルなし
      return super.getTableCellRendererComponent(tableView, null, isSelected, hasFocus, rowIndex, columnIndex);
    }
    return component;
  }

  protected Component getComponent(JTable tableView, Object value,
      boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
      throws Exception {
    BcTableModel tableModel = (BcTableModel) tableView.getModel();
    long entityId = (Long) tableModel.getValueAt(rowIndex,
        columnId_entityId);
    // A null from createComponent is stored too, so a row without thumbnails is rebuilt on each
    // paint.
    Component component = componentMap.get(entityId);
    if (component == null) {
      component = createComponent(value, entityId);
      componentMap.put(entityId, component);
    }
    return component;
  }

  protected Component createComponent(Object value, long entityId)
      throws Exception {
    Component component = null;
    String csv = (String) value;
    List<Image> bufferedImageList = createBufferedImageIlist(entityId, csv);
    if (BcCollectionUtil.isEmpty(bufferedImageList)) {
      return component;
    }
    // One panel per image, in the same order as the file names.
    List<SwgImagePanel> ImagePanelList = new ArrayList<SwgImagePanel>();
    for (int i = 0; i < bufferedImageList.size(); i++) {
      Image bufferedImage = bufferedImageList.get(i);
      XfilImagePanel imagePanel = new XfilImagePanel();
      imagePanel.setKeepRatio(true);
      imagePanel.setScaling(true);
      imagePanel.setImage(bufferedImage);
      imagePanel.setPreferredSize(new Dimension(240, 20));
      ImagePanelList.add(imagePanel);
    }
    JPanel panel = new JPanel();
    // The default GridLayout has one row, so the column count follows the number of panels: 7
    // thumbnails lay out as a single row of 7.
    GridLayout gridLayout = new GridLayout();
    gridLayout.setHgap(1);
    gridLayout.setVgap(1);
    gridLayout.setColumns(5);
    panel.setLayout(gridLayout);
    for (int i = 0; i < ImagePanelList.size(); i++) {
      SwgImagePanel imagePanel = ImagePanelList.get(i);
      panel.add(imagePanel);
      // The position index lets getImage map a clicked panel back to its file name in the CSV.
      imagePanel.setUserObject(i);
    }
    component = panel;
    return component;
  }

  protected List<Image> createBufferedImageIlist(long entityId,
      String csv) throws Exception {
    List<Image> bufferedImageList = null;
    if (BcStringUtil.isEmpty(csv)) {
      // Returns null rather than an empty list for an empty CSV, which createComponent treats as
      // no thumbnails.
      return bufferedImageList;
    }
    List<String> fileNameList = BcCsvUtil.parseCsvRow(csv, true);
    XfilUtil.getThumbnailsDir(entityId);
    bufferedImageList = new ArrayList<Image>();
    for (int i = 0; i < fileNameList.size(); i++) {
      BufferedImage bufferedImage = null;
      try {
        bufferedImage = createBufferedImage(entityId, fileNameList, i);
      } catch (Exception ex) {
        BcLogUtil.error(ex);
      }
      // Each entry yields exactly one image, so list index i still matches file name i.
      if (bufferedImage == null) {
        bufferedImage = getEmptyImage();
      }
      bufferedImageList.add(bufferedImage);
    }
    return bufferedImageList;
  }

  protected BufferedImage createBufferedImage(long entityId, List<String> fileNameList, int index)
      throws Exception {
    File dir = XfilUtil.getThumbnailsDir(entityId);
    String fileName = fileNameList.get(index);
    File file = new File(dir, fileName);
    BufferedImage bufferedImage = null;
    // A missing file gives null, but an exception from loadImage propagates to the caller.
    if (file.exists()) {
      bufferedImage = AwtImageUtil.loadImage(file);
    }
    return bufferedImage;
  }

  /**
   * Returns {image, screen rectangle} for the thumbnail under point, both null when point hits no
   * thumbnail, or null when the row has no cached panel; rowId is a model row.
   */
  protected Object[] getImage(JTable tableView, int rowId, Point point,
      Rectangle cellRectangle) throws Exception {
    BcTableModel tableModel = (BcTableModel) tableView.getModel();
    long entityId = (Long) tableModel.getValueAtModel(rowId,
        columnId_entityId);
    Component panelComponent = componentMap.get(entityId);
    if (panelComponent == null) {
      return null;
    }
    Container container = (java.awt.Container) panelComponent;
    Point localPoint = new Point();
    // Converts the point to cell-local coordinates, e.g. point (150,45) in cell (100,40) gives
    // (50,5), matching the child bounds inside the panel.
    localPoint.x = point.x - cellRectangle.x;
    localPoint.y = point.y - cellRectangle.y;
    Component hitComponent = null;
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component child = container.getComponent(i);
      Rectangle childBounds = child.getBounds();
      // No break, so if bounds overlapped the last matching child would win.
      if (childBounds.contains(localPoint)) {
        hitComponent = child;
      }
    }
    BufferedImage bufferedImage = null;
    Rectangle resultRect = null;
    if (hitComponent != null) {
      SwgImagePanel imagePanel = (SwgImagePanel) hitComponent;
      String image_files = (String) tableModel.getValueAtModel(rowId,
          columnId_image_files);
      if (BcStringUtil.isEmpty(image_files)) {
        bufferedImage = (BufferedImage) imagePanel.getImage();
      } else {
        List<String> fileNameList = BcCsvUtil.parseCsvRow(image_files, true);
        Integer index = (Integer) imagePanel.getUserObject();
        // Reloads the file from the thumbnails directory using the panel's stored position.
        bufferedImage = createBufferedImage(entityId, fileNameList, index);
        if (bufferedImage == null) {
          bufferedImage = AwtImageHelper.getImage("skull_64x64.png");
        }
        if (bufferedImage == null) {
          return null;
        }
      }
      Point pointWk = new Point();
      pointWk.x = cellRectangle.x + imagePanel.getX();
      pointWk.y = cellRectangle.y + imagePanel.getY();
      // Panel origin is cell origin plus panel offset, then moved from table to screen
      // coordinates.
      SwingUtilities.convertPointToScreen(pointWk, tableView);
      resultRect = new Rectangle(pointWk.x, pointWk.y, imagePanel.getWidth(),
          imagePanel.getHeight());
    }
    Object[] res = new Object[] { bufferedImage, resultRect };
    return res;
  }

  protected BufferedImage getEmptyImage() throws Exception {
    if (emptyImage == null) {
      emptyImage = AwtImageHelper.getImage("skull_64x64.png");
    }
    return emptyImage;

  }

}
