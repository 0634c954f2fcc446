/*
 * Shows one button per merchandise code, each drawn by an XsodMenuElementPane at the factory's
 * menu-detail size in the controller's current language. Codes are resolved through the
 * controller's menu data, and codes with no entry are warned about and skipped. Pressing a button
 * plays audio and passes that merchandise's code to the controller. The pane registers itself as
 * an XsodEventHandler at construction, and langChanged rebuilds the grid from the stored code
 * list.
 */
package ext.module.xsod.fx;

import ext.base.log.BcLogUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.util.FxEffectUtil;
import ext.libx.etc.util.EtcEventHandlerManager;
import ext.module.xsod.common.XsodUtil;
import ext.module.xsod.model.XsodMenuData;
import ext.module.xsod.model.XsodMerchandisePack;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;

public class XsodMenuDetailPane extends FxBorderPane implements XsodEventHandler
{
	FxFlowPane flowPane = new FxFlowPane(21);
	/**
	 * Kept so that langChanged can rebuild the same grid; null until setMerchandiseCodeList first
	 * runs.
	 */
	List<String> merchandiseCodeList;
	
	public XsodMenuDetailPane() throws Exception
	{
		initComponent();
		
		// Registered after initComponent, so the flow pane already exists when a rebuild is
		// triggered.
		EtcEventHandlerManager.getInstance().addEventHandler(XsodEventHandler.class, this);
	}
	
	protected void initComponent() throws Exception
	{
		StackPane stackPane = new StackPane();
		stackPane.getChildren().addAll(flowPane);
		
		this.setCenter(stackPane);
	}
	
	public void setMerchandiseCodeList(List<String> merchandiseCodeList) throws Exception
	{
		this.merchandiseCodeList = merchandiseCodeList;
		
		// Clearing first makes a repeat call, such as the one from langChanged, replace the
		// buttons rather than append to them.
		flowPane.removeAll();
		
		// Read once per rebuild and applied to every element pane.
		String langCode = XsodController.getInstance().langCode;
		
		XsodMenuData menuData = XsodController.getInstance().getMenuData();
		
		for ( int i = 0; i < merchandiseCodeList.size(); i++ )
		{
			String merchandiseCode = merchandiseCodeList.get(i);
			
			BcLogUtil.debug("merchandiseCode=" + merchandiseCode);

			XsodMerchandisePack merchandisePack = menuData.merchandiseMap.get(merchandiseCode);
			
			BcLogUtil.debug("merchandisePack=" + merchandisePack);
			
			// A missing pack is skipped, e.g. codes [A, X, B] with no entry for X yield two
			// buttons, A and B.
			if ( merchandisePack == null )
			{
				XsodUtil.warn("merchandiseCode=" + merchandiseCode + " merchandisePack=" + merchandisePack);
			}
			else
			{
				int imageId = (i + 1);
				
				Button button = new Button();
				button.setOnAction(actionEventHandler);
				// actionPerformed reads this pack back from the event source to get the
				// merchandise code.
				button.setUserData(merchandisePack);

				XsodMenuElementPane elementPane = new XsodMenuElementPane();
				elementPane.setData(merchandisePack, XsodUiFactory.getInstance().menuDetailWidth, XsodUiFactory.getInstance().menuDetailHeight, langCode);
				button.setGraphic(elementPane);
				button.setGraphicTextGap(0.0d);
				button.setEffect(FxEffectUtil.createDropShadow());
				button.setPrefWidth(XsodUiFactory.getInstance().menuDetailWidth);
				button.setPrefHeight(XsodUiFactory.getInstance().menuDetailHeight);

				FxNodeUnit nodeUnit = new FxNodeUnit(button);
				flowPane.addNodeUnit(nodeUnit);
			}
		}
	}

	
	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception
	{
		super.actionPerformed(ev);

		XsodClientUtil.playAudio();
		
		// Only Node sources are handled; the cast relies on the user data being an
		// XsodMerchandisePack, as set for every button built above.
		if ( ev.getSource() instanceof Node )
		{
			Node node = (Node)ev.getSource();

			XsodMerchandisePack merchandisePack = (XsodMerchandisePack)node.getUserData();
			
			XsodController.getInstance().merchandiseSelected(merchandisePack.merchandise.code);
		}
	}
	
	@Override
	public void langChanged(String langCode) throws Exception
	{
		setMerchandiseCodeList(merchandiseCodeList);
	}	
}
