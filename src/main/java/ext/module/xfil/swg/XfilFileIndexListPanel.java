/*
 * Lists indexed file entries and lets the user open or delete them. A JavaFX condition pane of
 * filter units produces an XfilAnalysisCondition in validateCondition, and createRequest sends it
 * to the list method of XfilUriEntityListRMO, so validation must run before the request is built.
 * The returned rows fill a table that has custom renderers for size, duration, thumbnail and tag,
 * plus an extra boolean column. Selecting rows enables buttons to open the file, its directory or
 * its thumbnail directory, or to delete entries through XfilUriEntityStub after a confirmation.
 * Hovering over a thumbnail cell shows the image in a floating pane.
 */
package ext.module.xfil.swg;

import ext.base.core.BcNumberUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.table.BcTableUtil;
import ext.base.util.BcGeneralComparator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.libx.swg.SwgxTableUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilUriEntityListRMO;
import ext.module.xfil.stub.XfilUriEntityStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class XfilFileIndexListPanel extends JswgAbstractDataViewPanel_FxCondition {
	/**
	 * Filled by validateCondition and read by createRequest; it stays null until a validation has
	 * run.
	 */
	XfilAnalysisCondition analysisCondition;

	/**
	 * Create the panel.
	 */
	public XfilFileIndexListPanel() throws Exception {
		super(IswgAbstractDataViewPanel.DataViewStyle.Default);
		// Tab index -1 and no previous node give a fresh pane carrying only the defaults set by
		// InnerConditionPane.
		Parent conditionNode = createConditionNode(-1, null);
		setConditionNode(conditionNode);
	}

	@Override
	public String getTitle() throws Exception {
		return XfilWords.getInstance().indexList.toPlain();
	}

	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();
		XfilConditionSet conditionSet = conditionPane.conditionSet;
		conditionPane.addNodeUnit(conditionSet.indexGroupUnit);
		conditionPane.addNodeUnit(conditionSet.crawlerUnit);
		conditionPane.addNodeUnit(conditionSet.keywordUnit);
		conditionPane.addNodeUnit(conditionSet.registrationPeriodUnit);
		conditionPane.addNodeUnit(conditionSet.missingOnlyUnit);
		conditionPane.addNodeUnit(conditionSet.registrationDateTimeColumnUnit);
		conditionPane.addNodeUnit(conditionSet.resolutionColumnUnit);
		conditionPane.addNodeUnit(conditionSet.fileAttributeColumnUnit);

		// When the pane is rebuilt, the values of the previous condition set are copied into the
		// new one so the user's filters survive.
		if (preConditionNode != null) {
			InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}
		FxUtil.defaultInitialize(conditionPane);
		return conditionPane;
	}

	/**
	 * Condition pane whose conditionSet starts with the file checkbox selected and the index group
	 * and crawler units initialized; every cast of getConditionNode in this class expects this
	 * type.
	 */
	class InnerConditionPane extends FxFlowPane {
		XfilConditionSet conditionSet = new XfilConditionSet();

		public InnerConditionPane() throws Exception {
			super(11);
			conditionSet.fileCheckBox.setSelected(true);
			conditionSet.initIndexGroupUnit(true, false);
			conditionSet.initCrawlerUnit(true, null);
		}
	}

	@Override
	protected BcResult validateCondition() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		// Captures the filter values at validation time, so the later request uses this snapshot
		// rather than live pane state.
		analysisCondition = conditionPane.conditionSet.getCondition();
		// An empty result, so no condition is rejected here.
		BcResult result = new BcResult();
		return result;
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// The request names the remote class and its list method by string and carries the
		// condition as its only data item.
		rmiReq.setClassName(XfilUriEntityListRMO.class.getName());
		rmiReq.setMethodName(XfilUriEntityListRMO.Method.list.getMethodName());
		rmiReq.addData(analysisCondition);
		return rmiReq;
	}

	@Override
	public IswgLoadableTablePanel createTablePanel() throws Exception {
		InnerTablePanel tablePanel = new InnerTablePanel();
		return tablePanel;
	}

	@Override
	public int getDividerLocation() throws Exception {
		return 180;
	}

	@Override
	protected Image getIconImage() throws Exception {
		return AwtImageHelper.getImage("table_view_64x64.png");
	}

	/**
	 * Presets the crawler filter on the current condition pane; it takes effect on the next
	 * validation and load.
	 */
	public void setCrawlSessionId(long crawId) throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) getConditionNode();
		XfilConditionSet conditionSet = conditionPane.conditionSet;
		conditionSet.setCrawlerId(crawId);
	}

	class InnerTablePanel extends IswgLoadableTablePanel {
		/**
		 * Holds the selected rows reduced to four values in a fixed order: id, index group id,
		 * directory and name; actions read positions 0, 2 and 3 from it.
		 */
		List<List> rowList;
		/**
		 * Id of the single selected row; set only when exactly one row is selected.
		 */
		Number entityId;
		int columnId_entityId;
		int columnId_thumbnail_files;
		int columnId_select;
		/**
		 * The same renderer instance goes to the thumbnail column and to the table view, so hover
		 * handling can ask it for image bounds.
		 */
		XfilThumbnailCellRenderer thumbnailCellRenderer;
		SwgButton openFileButton = SwgUtil.createOpenButton(XfilWords.getInstance().openByAssociatedApplication.toPlain(), null);
		SwgButton openDirectoryButton = SwgUtil.createOpenDirectoryButton();
		SwgButton openThumbnailDirectoryButton = SwgUtil.createOpenDirectoryButton(XfilWords.getInstance().openThumbnailDirectory.toPlain(),
				null);
		SwgButton editButton = SwgUtil.createOpenDirectoryButton(BcWords.getInstance().edit, null);
		SwgButton deleteButton = SwgUtil.createDeleteButton();

		SwgButton selectAllButton = SwgUtil.createSelectAllBbutton();
		SwgButton releaseAllButton = SwgUtil.createReleaseAllButton();
		boolean isOk = false;

		public InnerTablePanel() throws Exception {
			this.setVisualSaveEnavled(true);
			openFileButton.addActionListener(actionListener);
			openFileButton.setEnabled(false);
			tableControlPanel.addControl3(openFileButton);
			openDirectoryButton.addActionListener(actionListener);
			openDirectoryButton.setEnabled(false);
			tableControlPanel.addControl3(openDirectoryButton);
			openThumbnailDirectoryButton.addActionListener(actionListener);
			openThumbnailDirectoryButton.setEnabled(false);
			tableControlPanel.addControl3(openThumbnailDirectoryButton);
			deleteButton.addActionListener(actionListener);
			deleteButton.setEnabled(false);
			tableControlPanel.addControl3(deleteButton);
			if (isOk) {
				editButton.addActionListener(actionListener);
				editButton.setEnabled(false);
				tableControlPanel.addControl3(editButton);
				selectAllButton.addActionListener(actionListener);
				selectAllButton.setEnabled(false);
				tableControlPanel.addControl3(selectAllButton);
				releaseAllButton.addActionListener(actionListener);
				releaseAllButton.setEnabled(false);
				tableControlPanel.addControl3(releaseAllButton);
			}
		}

		@Override
		public void tableModelCreated(BcTableModel tableModel) throws Exception {
			// Columns are looked up by full name and turned into model indexes, which stay valid
			// when the user reorders columns; renderers, the tag editor and delete all depend on
			// them.
			columnId_entityId = tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.id.fullName()).getModelIndex();
			columnId_thumbnail_files = tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.thumbnail_files.fullName()).getModelIndex();
			int columnId_image_files = tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.image_files.fullName()).getModelIndex();
			BcTableColumn tableColumn = (BcTableColumn) (tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.size_.fullName()));
			XfilTableCellRendererFileSize tableCellRendererFileSize = new XfilTableCellRendererFileSize();
			tableColumn.setCellRenderer(tableCellRendererFileSize);
			tableColumn = (BcTableColumn) (tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.duration_millis.fullName()));
			XfilTableCellRendererDuration tableCellRendererDuration = new XfilTableCellRendererDuration();
			tableColumn.setCellRenderer(tableCellRendererDuration);
			tableColumn = (BcTableColumn) (tableModel.getTableColumnModel().getColumn(columnId_thumbnail_files));
			thumbnailCellRenderer = new XfilThumbnailCellRenderer();
			// The renderer reads the entity id and image files columns of the same row, so the
			// image column is hidden below but kept in the model.
			thumbnailCellRenderer.columnId_entityId = columnId_entityId;
			thumbnailCellRenderer.columnId_image_files = columnId_image_files;
			tableColumn.setCellRenderer(thumbnailCellRenderer);
			tableColumn = (BcTableColumn) (tableModel.getTableColumnModel().getColumn(columnId_image_files));
			tableColumn.setVisible(false);
			tableColumn = (BcTableColumn) tableModel.getTableColumnModel().getColumn(XfilConstants.xfil_entity.tag.fullName());
			// The tag column is the only one made editable here, with its own renderer and an
			// editor that also knows the entity id column.
			tableColumn.isEditable = true;
			XfilTagCellRenderer tagCellRenderer = new XfilTagCellRenderer();
			tableColumn.setCellRenderer(tagCellRenderer);
			XfilTagCellEditor tagCellEditor = new XfilTagCellEditor();
			tagCellEditor.columnId_entityId = columnId_entityId;
			tableColumn.setCellEditor(tagCellEditor);
			// The renderers and editor are attached before the model is passed to the base class.
			super.tableModelCreated(tableModel);
		}

		@Override
		protected SwgTableView createTableView(BcTableModel tableModel) throws Exception {
			InnerTableView tableView = new InnerTableView(tableModel, tableModel.getTableColumnModel());
			// Three header rows and rows three standard heights tall.
			SwgTableViewUtil.setHeaderRowCount(tableView, 3);
			tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT * 3);

			// Uses the column index and renderer stored by tableModelCreated, so that method must
			// have run before the view is created.
			tableView.columnId_thumbnail_files = columnId_thumbnail_files;
			tableView.ThumbnailCellRenderer = thumbnailCellRenderer;
			return tableView;
		}

		@Override
		public void rowListReceived(ScfTableLoadTask tableLoadTask, List<List> rowList) throws Exception {
			// add select column
			SwgxTableUtil.addBoolean(rowList, false);
			super.rowListReceived(tableLoadTask, rowList);
		}

		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			// Intermediate events during a drag are skipped, so button states update once per
			// finished selection.
			if (ev.getValueIsAdjusting()) {
				return;
			}
			SwgTableView tableView = getTableView();

			// Every button is disabled first and then re-enabled by selection size: any selection
			// enables delete, and exactly one row also enables the open and edit buttons.
			openFileButton.setEnabled(false);
			openDirectoryButton.setEnabled(false);
			openThumbnailDirectoryButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			if (tableView.getSelectedRows().length > 0) {
				// rowList is refreshed only for a non-empty selection; when nothing is selected it
				// keeps the old rows, but every button that reads it is disabled.
				rowList = SwgTableViewUtil.getRowList(tableView, tableView.getSelectedRows(), new String[] {
						XfilConstants.xfil_entity.id.fullName(), XfilConstants.xfil_entity.index_group_id.fullName(),
						XfilConstants.xfil_entity.directory_.fullName(), XfilConstants.xfil_entity.name_.fullName() });
				deleteButton.setEnabled(true);
			}
			if (tableView.getSelectedRows().length == 1) {
				// Position 0 is the id because it is the first name in the column list above.
				entityId = (Number) rowList.get(0).get(0);
				openFileButton.setEnabled(true);
				openDirectoryButton.setEnabled(true);
				openThumbnailDirectoryButton.setEnabled(true);
				editButton.setEnabled(true);
			}
		}

		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);
			if (ev.getClickCount() != 2) {
				return;
			}
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);
			if (ev.getSource() == openFileButton || ev.getSource() == openDirectoryButton) {
				// Positions 2 and 3 are directory and name, following the column order used when
				// rowList was built.
				String directory = (String) rowList.get(0).get(2);
				String fileName = (String) rowList.get(0).get(3);
				boolean isFile = ev.getSource() == openFileButton;
				openFile(directory, fileName, isFile);
			} else if (ev.getSource() == openThumbnailDirectoryButton) {
				Long entityId = (Long) this.rowList.get(0).get(0);
				openThumbnailDirectory(entityId);
			} else if (ev.getSource() == editButton) {
				Long uriEntityId = (Long) this.rowList.get(0).get(0);
				XfilFxHelper.getInstance().openUriEntityPane(uriEntityId);
			} else if (ev.getSource() == deleteButton) {
				// Delete reads the ids straight from the selected rows instead of from rowList,
				// then asks for confirmation.
				List<List> rowList = SwgTableViewUtil.getSelectedRowList(getTableView(), new int[] {
						columnId_entityId });
				List selectedEntityIdList = BcTableUtil.getValueList(rowList, columnId_entityId);
				String msg = String.format(BcWords.getInstance().Do_you_want_to_delete);
				int r = SwgOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, JOptionPane.YES_NO_OPTION);
				// showConfirmDialog returns 0 for Yes; No or closing the dialog gives a different
				// value and cancels.
				if (r != 0) {
					return;
				}
				// Only the ids the stub reports as deleted are removed from the table, so rows
				// that were not deleted stay visible.
				List<Long> deletedEntityIdList = XfilUriEntityStub.getInstance().deleteEntities(selectedEntityIdList);
				BcTableModel tableModel = (BcTableModel) (getTableView().getModel());
				List<Integer> rowIndexList = BcTableUtil.getSameValueRowIndex(tableModel, columnId_entityId, deletedEntityIdList,
						BcGeneralComparator.getInstance());
				// Matching row indexes are collected into an array and removed in one call, for
				// example ids [7, 9] reported deleted remove just those two rows.
				int[] rowIndexes = BcNumberUtil.toIntArray(rowIndexList);
				tableModel.removeRows(rowIndexes);

			} else if (ev.getSource() == selectAllButton) {
				SwgTableViewUtil.setValueAllRowAtModel(getTableView(), true, columnId_select);
			} else if (ev.getSource() == releaseAllButton) {
				SwgTableViewUtil.setValueAllRowAtModel(getTableView(), false, columnId_select);
			}
		}

		/**
		 * isFile true opens directory/fileName with the associated application; false opens the
		 * parent of that joined path. Both show an error dialog and return when the target is
		 * missing.
		 */
		protected void openFile(String directory, String fileName, boolean isFile) throws Exception {
			File dir = new File(directory);
			File file = new File(dir, fileName);
			if (isFile) {
				if (!file.exists()) {
					String msg = BcWords.getInstance().File_does_not_exists("file=" + file.getPath());
					SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
					return;
				}
				Desktop.getDesktop().open(file);
			} else {
				if (!file.getParentFile().exists()) {
					BcWords.getInstance().File_does_not_exists(file.getParentFile().getPath());
					String msg = BcWords.getInstance().File_does_not_exists(file.getPath());
					SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
					return;
				}
				Desktop.getDesktop().open(file.getParentFile());
			}
		}

		/**
		 * The thumbnail directory is derived from the entity id by XfilUtil and opened without an
		 * existence check.
		 */
		protected void openThumbnailDirectory(long entityId) throws Exception {
			File dir = XfilUtil.getThumbnailsDir(entityId);
			Desktop.getDesktop().open(dir);
		}

	}

	/**
	 * Table view that shows a thumbnail image in a floating pane while the mouse is over the
	 * thumbnail column.
	 */
	class InnerTableView extends SwgTableView {
		int columnId_thumbnail_files;
		XfilThumbnailCellRenderer ThumbnailCellRenderer;

		public InnerTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
			this.addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(MouseEvent ev) {
					mouseMotionEvent(ev);
				}
			});
		}

		/**
		 * Listener methods cannot throw checked exceptions, so failures are routed to
		 * exceptionHandle instead.
		 */
		protected void mouseMotionEvent(MouseEvent ev) {
			try {
				switch (ev.getID()) {
				case MouseEvent.MOUSE_MOVED:
					mouseMoved(ev);
					break;
				}
			} catch (Exception ex) {
				exceptionHandle(ex);
			}
		}

		protected void mouseMoved(MouseEvent ev) throws Exception {
			Point point = ev.getPoint();
			int rowIndex = this.rowAtPoint(point);
			if (rowIndex < 0) {
				return;
			}
			int columnIndex = this.columnAtPoint(point);
			BcTableModel tableModel = (BcTableModel) this.getModel();
			// View row and column are converted to model ids, because the renderer works on model
			// rows and columnId_thumbnail_files is a model index.
			int rowId = tableModel.toRowId(rowIndex);
			int columnId = tableModel.getTableColumnModel().toModelIndex(columnIndex);
			if (columnId == columnId_thumbnail_files) {
				Rectangle cellRectangle = this.getCellRect(rowIndex, columnIndex, false);
				// A null result means no image under the pointer; otherwise element 0 is the image
				// and element 1 its bounds.
				Object[] res = ThumbnailCellRenderer.getImage(this, rowId, point, cellRectangle);
				BufferedImage image = null;
				Rectangle imageBounds = null;
				if (res != null) {
					image = (BufferedImage) res[0];
					imageBounds = (Rectangle) res[1];
				}
				// The pane is reopened only when the image under the pointer changes, judged by
				// hash codes against previousImage; moving from an image to none also counts as a
				// change.
				boolean changed = false;
				if (image != null) {
					if (previousImage != null) {
						changed = image.hashCode() != previousImage.hashCode();
					} else {
						changed = true;
					}
				} else {
					changed = previousImage != null;
				}
				if (changed) {
					double ratio = 1;
					Point2D.Double imageOrigin = null;
					if (image != null) {
						imageOrigin = new Point2D.Double();
						// With ratio 1 the image is centred horizontally over its bounds and
						// placed 2 pixels above them, for example a 100-pixel-wide image over
						// bounds at x=50 and width 60 gets x = 50 - (100 - 60) / 2 = 30.
						imageOrigin.x = imageBounds.x - (((image.getWidth() * ratio - imageBounds.getWidth()) / 2));
						imageOrigin.y = imageBounds.y - image.getHeight() * ratio - 2;
					}
					XfilFxHelper.getInstance().openImagePane(image, ratio, imageOrigin);
				}
				previousImage = image;
			} else {
				// Moving to any other column closes the pane.
				XfilFxHelper.getInstance().closeImagePane();
			}
		}

		/**
		 * Last image passed to the pane; it is compared on every move over the thumbnail column.
		 */
		BufferedImage previousImage;
	}

}
