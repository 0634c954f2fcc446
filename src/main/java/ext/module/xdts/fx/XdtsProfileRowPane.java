/*
 * Shows one data source profile as a card in a profile list, with a read-only summary and connect,
 * edit and delete buttons. The constructor picks one of two layouts by style id, and setProfile
 * fills the summary. actionPerformed handles the buttons. Connect opens or raises the profile
 * window. Edit runs a wizard on a freshly fetched profile. Delete asks for confirmation, deletes
 * the profile on the server and reloads the owning list. Mouse enter and exit switch the card's
 * colour between two tints.
 */
package ext.module.xdts.fx;

import ext.base.util.BcWords;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxEffectUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.SqlWords;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;

import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

/**
 * プロファイルをリストで表示する際に一行分の情報を表示するPane.
 */
class XdtsProfileRowPane extends FxBorderPane
{
	// /////////////////////////////////////////////////
	// Static
	// /////////////////////////////////////////////////
	public static final int STYLE_1 = 1;
	/**
	 * STYLE_2 places text-labelled buttons in a row under the summary. Any other value, STYLE_1
	 * included, places icon-only buttons in a column on the right.
	 */
	public static final int STYLE_2 = 2;

	// /////////////////////////////////////////////////
	// Members 
	// /////////////////////////////////////////////////
	
	// UI 
	XdtsDatasourcePane datasourcePane = new XdtsDatasourcePane(XdtsDatasourcePane.Mode.displaySimple);
	Pane controlPane;
	Button connectButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	/**
	 * Tints at 40% opacity applied by setColore: grey normally, aqua while the pointer is over the
	 * card.
	 */
	Color colorBase = FxCssUtil.setOpacity(Color.web("0x888888"), 0.4);
	Color colorHover = FxCssUtil.setOpacity(Color.AQUA, 0.4);

	// Data 
	XdtsProfile profile;

	XdtsProfileListPane_OLD profileListPane;

	// /////////////////////////////////////////////////
	// 方法
	// /////////////////////////////////////////////////
	public XdtsProfileRowPane(XdtsProfileListPane_OLD profileListPane, int styleId) throws Exception
	{
		this.profileListPane = profileListPane;
		double width = 0;
		double height = 0;
		boolean isButtonText = false;
		// With STYLE_2 the card takes the summary pane's preferred size. Otherwise 32 is added to
		// the width for the button column and 4 to the height. For example, a 300 by 100 summary
		// gives a 332 by 104 card.
		if (styleId == STYLE_2)
		{
			HBox hBox = new HBox(3);
			hBox.setAlignment(Pos.CENTER);
			hBox.setPrefSize(0, 32);
			this.setBottom(hBox);
			controlPane = hBox;
			width = datasourcePane.getPrefWidth();
			height = datasourcePane.getPrefHeight();
			isButtonText = true;
		}
		else
		{
			VBox vBox = new VBox(3);
			vBox.setAlignment(Pos.TOP_CENTER);
			vBox.setPadding(new Insets(4, 4, 4, 4));
			vBox.setSpacing(2);
			vBox.setPrefSize(32, 0);
			this.setRight(vBox);
			controlPane = vBox;
			width = datasourcePane.getPrefWidth() + 32;
			height = datasourcePane.getPrefHeight() + 4;
		}
		//-------------------------------------
		// controlPane - DatasourcePane
		//-------------------------------------
		{
			FxUtil.setEditable(datasourcePane, false);
			this.setCenter(datasourcePane);
		}
		//-------------------------------------
		// 接続ボタン
		//-------------------------------------
		{
			// All three buttons share actionEventHandler. actionPerformed tells them apart by
			// comparing the event source.
			connectButton.setOnAction( actionEventHandler);
			connectButton.setGraphic(FxImageHelper.createImageView_icon("db_connection_64x64.png"));
			if( isButtonText )
			{
				connectButton.setText( BcWords.getInstance().connect );
			}
			connectButton.setTooltip(new Tooltip( BcWords.getInstance().connection ));
			controlPane.getChildren().add(connectButton);
		}
		//-------------------------------------
		// 編集ボタン
		//-------------------------------------
		{
			editButton.setOnAction( actionEventHandler);
			editButton.setGraphic(FxImageHelper.createImageView_icon("gear_64x64.png"));
			if( isButtonText )
			{
				editButton.setText( BcWords.getInstance().edit );
			}
			editButton.setTooltip(new Tooltip( XdtsWords.getInstance().editDataSourcePProfile ));
			controlPane.getChildren().add(editButton);
		}
		//-------------------------------------
		// 削除ボタン
		//-------------------------------------
		{
			deleteButton.setOnAction( actionEventHandler);
			deleteButton.setGraphic(FxImageHelper.createImageView_icon("cancel_64x64.png"));
			if( isButtonText )
			{
				deleteButton.setText( BcWords.getInstance().delete );
			}
			deleteButton.setTooltip(new Tooltip( XdtsWords.getInstance().deleteProfile ));
			controlPane.getChildren().add(deleteButton);
		}
		//-------------------------------------
		// 自身の設定
		//-------------------------------------
		setPrefSize(width, height);
		// BG
		this.setStyle(FxCssUtil.css_backgroundColor_linearGradient("#1B314B", "#465B77", 6));
		// 影
		this.setEffect( FxEffectUtil.createDropShadow());
		// 初期色
		this.setColore(colorBase);
	}

	//-----------------------------------------------------------
	// プロファイルのセット
	//-----------------------------------------------------------
	public void setProfile(XdtsProfile profile) throws Exception
	{
		this.profile = profile;
		datasourcePane.setData(profile);
	}

	//-----------------------------------------------------------
	// イベント
	//-----------------------------------------------------------

	//------------------------
	// マウスイベント
	//------------------------
	@Override
	public void mouseEvent(MouseEvent ev) throws Exception
	{
		// Only entering and leaving change the card, switching between the hover and base tints.
		// Press and click events do nothing.
		if (ev.getEventType() == MouseEvent.MOUSE_ENTERED)
		{
			this.setColore(colorHover);
		}
		else if (ev.getEventType() == MouseEvent.MOUSE_EXITED)
		{
			this.setColore(colorBase);
		}
		else if (ev.getEventType() == MouseEvent.MOUSE_PRESSED)
		{
		}
		else if (ev.getEventType() == MouseEvent.MOUSE_CLICKED)
		{
		}
	}
	@Override
	public void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);
		//-------------------------------------
		// 接続
		//-------------------------------------
		if (ev.getSource() == connectButton)
		{
			//-------------------------------------
			// SQL本
			//-------------------------------------
			XdtsProfilePane.show2(profile.getDataId(), this.getScene().getWindow());
		}
		//-------------------------------------
		// 編集
		//-------------------------------------
		else if (ev.getSource() == editButton)
		{
			// WEBから最新を取得
			XdtsProfile profile2 = XdtsProfileStub.getInstance().getProfile(this.profile.getDataId());
			
			// The wizard edits the copy just fetched from the server, not the row's own profile. A
			// null result leaves the row unchanged.
			profile2 = new XdtsProfileWizard().show2(profile2, this.getScene().getWindow());
			if( profile2 != null )
			{
				this.setProfile(profile2);
			}
		}
		//-------------------------------------
		// 削除
		//-------------------------------------
		else if (ev.getSource() == deleteButton)
		{
			// 確認ダイアログ
			String msg = SqlWords.getInstance().dataSource + "'" + profile.name + "' を削除しますか？";
			// Any result other than 0 returns before anything is deleted.
			int result = FxOptionPane.showConfirmDialog(this, msg, BcWords.getInstance().confirmation, 3);
			// CANCEL
			if (result != 0)
			{
				return;
			}
			//-------------------------------------
			// サーバーから削除
			//-------------------------------------
			XdtsProfile datasource2 = XdtsProfileStub.getInstance().deleteProfile(profile.getDataId());
			//-------------------------------------
			// 再ﾛｰﾄﾞ
			//-------------------------------------
			if (datasource2 != null)
			{
				// The list is reloaded only when deleteProfile returned a profile. A null result
				// leaves the list as it is.
				profileListPane.doLoad();
			}
		}
	}

	//------------------------
	// 色セット
	//------------------------
	public void setColore(Color color) throws Exception
	{
		// The colour is applied to the summary's center pane and to the button pane. The gradient
		// background set on the card itself in the constructor is not touched.
		datasourcePane.centerPane.setStyle(FxCssUtil.css_BG_FG(color, null));
		controlPane.setStyle(FxCssUtil.css_BG_FG(color, null).toString());
	}
}
