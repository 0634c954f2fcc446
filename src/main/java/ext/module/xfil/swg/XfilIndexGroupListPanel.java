/*
 * Shows a searchable list of index groups. The condition pane supplies keyword and
 * registration-period filters, and createRequest turns them into an RMI call to the index group
 * list method. InnerTablePanel displays the result. Selecting rows stores the id of the first
 * selected row in entityId. The open button, a double-click and the delete button all act on that
 * id. The add button is enabled once column definitions arrive, while open and delete are enabled
 * only while rows are selected.
 */
package ext.module.xfil.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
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
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilIndexGroupRMO;
import ext.module.xfil.stub.XfilIndexGroupStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * インデックスグループ一覧
 */
public class XfilIndexGroupListPanel
extends JswgAbstractDataViewPanel_FxCondition {

  /**
   * コンストラクタ
   */
  public XfilIndexGroupListPanel()
  throws Exception {
    super(IswgAbstractDataViewPanel.DataViewStyle.Default);
    Parent conditionNode;
    {
      // There is no earlier pane to copy values from, so tab index -1 and a null previous node are
      // passed.
      conditionNode = createConditionNode(-1, null);
    }
    // Registering the pane here is what lets createRequest read the current filters through
    // getConditionNode.
    setConditionNode(conditionNode);
  }

  // ========================================
  // メソッド
  // ========================================

  @Override
  public String getTitle ()
  throws Exception {
    String res;
    {
      res = XfilWords.getInstance().indexGroupList.toPlain();
    }
    return res;
  }

  /**
   * Builds a new pane holding the keyword unit and then the registration-period unit. When a
   * previous node is given, it is cast to InnerConditionPane and its condition values are copied
   * in, so the new pane starts with the same filters.
   */
  @Override
  protected Parent createConditionNode (int tabIndex, Node preConditionNode)
  throws Exception {
    InnerConditionPane conditionPane;
    {
      conditionPane = new InnerConditionPane();
      XfilConditionSet conditionSet;
      {
        conditionSet = conditionPane.conditionSet;
      }
      {
        conditionPane.addNodeUnit(conditionSet.keywordUnit);
      }
      {
        conditionPane.addNodeUnit(conditionSet.registrationPeriodUnit);
      }
      if (preConditionNode != null) {
        InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
        conditionSet.setConditionSet(preConditionPane.conditionSet);
      }
      // Runs after the units are added and the values are copied, so initialization sees the
      // finished pane.
      FxUtil.defaultInitialize(conditionPane);
    }
    return conditionPane;
  }

  /**
   * Reads the conditions currently entered and sends them as the single data item of a request
   * naming XfilIndexGroupRMO's list method. The cast holds because createConditionNode only ever
   * produces an InnerConditionPane.
   */
  @Override
  protected RmiRequest createRequest ()
  throws Exception {
    InnerConditionPane conditionPane;
    {
      conditionPane = (InnerConditionPane) getConditionNode();
    }
    XfilAnalysisCondition analysisCondition;
    {
      analysisCondition = conditionPane.conditionSet.getCondition();
    }
    RmiRequest rmiReq;
    {
      rmiReq = new RmiRequest();
      rmiReq.setClassName(XfilIndexGroupRMO.class.getName());
      rmiReq.setMethodName(XfilIndexGroupRMO.Method.list.getMethodName());
      rmiReq.addData(analysisCondition);
    }
    return rmiReq;
  }

  @Override
  public IswgLoadableTablePanel createTablePanel ()
  throws Exception {
    InnerTablePanel tablePanel;
    {
      tablePanel = new InnerTablePanel();
    }
    return tablePanel;
  }

  @Override
  protected Image getIconImage ()
  throws Exception {
    Image res;
    {
      res = AwtImageHelper.getImage("table_view_64x64.png");
    }
    return res;
  }

  // ========================================
  // 内部クラス
  // ========================================

  /**
   * 検索条件
   */
  class InnerConditionPane
  extends FxFlowPane {

    /**
     * Shared between the two sides: createConditionNode adds its units to the pane, and
     * createRequest reads its condition from it.
     */
    XfilConditionSet conditionSet;

    /**
     * コンストラクタ
     */
    public InnerConditionPane()
    throws Exception {
      super(11);
      conditionSet = new XfilConditionSet();
      {
        // The file check box starts selected, so a fresh pane and its copies begin with that
        // filter switched on.
        conditionSet.fileCheckBox.setSelected(true);
      }
    }

  } // InnerConditionPane

  /**
   * テーブル
   */
  class InnerTablePanel
  extends IswgLoadableTablePanel {

    /**
     * Filled on each final selection: rowList holds one single-element list (the id column) per
     * selected row, and entityId is the id from the first of them.
     */
    List<List> rowList;
    Number entityId;

    SwgButton addButton;
    SwgButton openButton;
    SwgButton deleteButton;

    /**
     * コンストラクタ
     */
    public InnerTablePanel()
    throws Exception {
      setVisualSaveEnavled(true);
      {
        // Add is not disabled here, unlike open and delete; tableColumnReceived enables it once
        // the columns have been received.
        addButton = SwgUtil.createAddButton();
        addButton.addActionListener(actionListener);
        tableControlPanel.addControl3(addButton);
      }
      {
        openButton = SwgUtil.createOpenButton();
        openButton.addActionListener(actionListener);
        // Open and delete need entityId, so they stay disabled until tableSelectionChanged sees a
        // selected row.
        openButton.setEnabled(false);
        tableControlPanel.addControl3(openButton);
      }
      {
        deleteButton = SwgUtil.createDeleteButton();
        deleteButton.addActionListener(actionListener);
        deleteButton.setEnabled(false);
        tableControlPanel.addControl3(deleteButton);
      }
    }

    @Override
    public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize, BcTableContext tableContext)
    throws Exception {
      super.tableColumnReceived(tableLoadTask, tableColumnList, rowSize, tableContext);
      addButton.setEnabled(true);
    }

    @Override
    protected SwgTableView createTableView ()
    throws Exception {
      SwgTableView tableView;
      {
        tableView = super.createTableView();
      }
      return tableView;
    }

    @Override
    protected void tableSelectionChanged (ListSelectionEvent ev)
    throws Exception {
      super.tableSelectionChanged(ev);
      // Events fired while the selection is still being dragged are skipped, so the id lookup runs
      // once per finished selection.
      if (ev.getValueIsAdjusting() == false) {
        SwgTableView tableView;
        {
          tableView = getTableView();
        }
        if (tableView.getSelectedRows().length > 0) {
          {
            // Only the id column is fetched for each selected row. Selecting two rows gives two
            // lists of one value each, and entityId takes the value from the first row returned by
            // getSelectedRows.
            rowList = SwgTableViewUtil.getRowList(
                tableView,
                tableView.getSelectedRows(),
                new String[] {
                    XfilConstants.xfil_index_group.id.fullName(),
                });
            entityId = (Number) rowList.get(0).get(0);
          }
          openButton.setEnabled(true);
          deleteButton.setEnabled(true);
        } else {
          openButton.setEnabled(false);
          deleteButton.setEnabled(false);
        }
      }
    } // tableSelectionChanged

    @Override
    protected void tableMouseClicked (MouseEvent ev)
    throws Exception {
      super.tableMouseClicked(ev);
      // Single clicks only reach the superclass handling; a double-click opens the group.
      if (ev.getClickCount() != 2) {
        return;
      }
      // Opens the group whose id tableSelectionChanged last stored.
      XfilFxHelper.getInstance().openIndexGroupPane(entityId.longValue());
    }

    @Override
    protected void actionPerformed2 (ActionEvent ev)
    throws Exception {
      super.actionPerformed2(ev);
      if (ev.getSource() == addButton) {
        // Passes -1L instead of a selected id, so add works without any row being selected.
        XfilFxHelper.getInstance().openIndexGroupPane(-1L);
      } else if (ev.getSource() == openButton) {
        XfilFxHelper.getInstance().openIndexGroupPane(entityId.longValue());
      } else if (ev.getSource() == deleteButton) {
        {
          String msg;
          {
            msg = String.format(BcWords.getInstance().Do_you_want_to_delete);
          }
          int answer;
          {
            answer = SwgOptionPane.showConfirmDialog(this, msg,
                BcWords.getInstance().confirmation,
                JOptionPane.YES_NO_OPTION);
          }
          // Any answer other than YES, including closing the dialog, ends the action before the
          // delete call is made.
          if (answer == JOptionPane.YES_OPTION) {
          } else {
            return;
          }
        }
        {
          BcResult result;
          {
            // Deletes the group whose id tableSelectionChanged last stored.
            result = XfilIndexGroupStub.getInstance().delete(entityId.longValue());
          }
          // Only the error case shows a dialog; the error list is rendered as one message
          // component under a warning title.
          if (result.hasError()) {
            Component messageComponent;
            {
              messageComponent = SwgUtil.createMessageComponent(null, result.getErrorList());
            }
            SwgOptionPane.showMessageDialog(this, messageComponent,
                BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
          }
        }
      }
    } // actionPerformed2

  } // InnerTablePanel

} // XfilIndexGroupListPanel
