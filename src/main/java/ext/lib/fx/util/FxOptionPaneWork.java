/*
 * Builds a JavaFX message dialog that mirrors JOptionPane's option types and result codes. Callers
 * set optionType, messageType and image, then call build. build lays out the icon, the read-only
 * text and the buttons, plays the notify sound and prepares the stage. A button press reaches
 * actionPerformed, which stores the matching JOptionPane code in selectetOption and closes the
 * stage, so the result can be read once the stage has closed.
 */
package ext.lib.fx.util;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.swg.sounds.SwgSoundUtil;

import java.net.URL;

import javax.swing.JOptionPane;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

class FxOptionPaneWork extends FxDecoratePane {

	protected int optionType;

	protected int messageType;
	/**
	 * Stays -1, the value of JOptionPane.CLOSED_OPTION, when the window closes without a
	 * recognised button press.
	 */
	protected int selectetOption = -1;
	protected Pane topPane = new Pane();
	protected VBox leftVBox = new VBox();
	protected Image image;
	protected FxTextArea textArea;
	protected FxButton button1;
	protected FxButton button2;
	protected FxButton button3;
	/**
	 * Decorated stage created along with the pane; build attaches the scene and actionPerformed
	 * closes it.
	 */
	protected Stage stage = new FxStage(StageStyle.DECORATED);
	/**
	 * Created lazily by playAudio and reused on later plays.
	 */
	AudioClip audioClip;

	public FxOptionPaneWork() throws Exception {
		textArea = new FxTextArea();
	}

	/**
	 * Must run after optionType and image are set, since they choose the buttons and the icon
	 * here; an unset optionType is 0, which is YES_NO_OPTION.
	 */
	protected void build() throws Exception {
		topPane.setPrefHeight(8);
		setTop(topPane);
		ImageView imageView = new ImageView(image);
		imageView.setPreserveRatio(true);
		imageView.setSmooth(true);
		// Fits the icon to 48 pixels wide, with the height scaled to keep its ratio.
		imageView.setFitWidth(48);
		leftVBox.setPadding(new Insets(0, 8, 0, 8));
		leftVBox.getChildren().add(imageView);
		setLeft(leftVBox);
		textArea.setEditable(false);
		setCenter(textArea);
		switch (optionType) {
		case JOptionPane.DEFAULT_OPTION:
			button1 = FxUtil.createOkButton();
			button1.setOnAction(actionEventHandler);
			getControlPane().addControl(button1);
			break;
		case JOptionPane.YES_NO_OPTION:
			button1 = FxUtil.createOkButton(BcWords.getInstance().yes, null);
			button1.setOnAction(actionEventHandler);
			getControlPane().addControl(button1);
			button2 = FxUtil.createCancelButton(BcWords.getInstance().no, null);
			button2.setOnAction(actionEventHandler);
			getControlPane().addControl(button2);
			break;
		case JOptionPane.YES_NO_CANCEL_OPTION:
			button1 = createButton(BcWords.getInstance().yes);
			button2 = createButton(BcWords.getInstance().no);
			button3 = createButton(BcWords.getInstance().cancel);
			break;
		case JOptionPane.OK_CANCEL_OPTION:
			button1 = FxUtil.createOkButton();
			button1.setOnAction(actionEventHandler);
			getControlPane().addControl(button1);
			button2 = FxUtil.createCancelButton();
			button2.setOnAction(actionEventHandler);
			getControlPane().addControl(button2);
			break;
		}
		switch (messageType) {
		case JOptionPane.PLAIN_MESSAGE:
			break;
		case JOptionPane.INFORMATION_MESSAGE:
			break;
		case JOptionPane.QUESTION_MESSAGE:
			break;
		case JOptionPane.WARNING_MESSAGE:
			break;
		case JOptionPane.ERROR_MESSAGE:
			break;
		}
		playAudio();

		FxScene scene = new FxScene(this);
		stage.setScene(scene);
		stage.centerOnScreen();
		stage.setResizable(true);
		stage.setFullScreen(false);
		stage.setIconified(false);
		stage.setWidth(640);
		stage.setHeight(280);
		if (image != null) {
			stage.getIcons().add(image);
		}
		// 始めにFocusをOKボタンに設定したいので本メソッドを呼び出す
		stage.setOnShown(new EventHandler<WindowEvent>() {
			@Override
			public void handle(WindowEvent ev) {
				button1.requestFocus();
			}
		});
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed(ActionEvent ev) throws Exception {
		// The superclass handler runs first, then the event source is matched by identity against
		// the three buttons.
		super.actionPerformed(ev);
		if (ev.getSource() == button1) {
			switch (optionType) {
			case JOptionPane.DEFAULT_OPTION:
				selectetOption = JOptionPane.OK_OPTION;
				break;
			case JOptionPane.YES_NO_OPTION:
				selectetOption = JOptionPane.YES_OPTION;
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				// Here the first button yields OK_OPTION, which shares the value 0 with
				// YES_OPTION, so callers see the same code as a yes.
				selectetOption = JOptionPane.OK_OPTION;
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				selectetOption = JOptionPane.OK_OPTION;
				break;
			}
			stage.close();
		} else if (ev.getSource() == button2) {
			switch (optionType) {
			case JOptionPane.DEFAULT_OPTION:
				break;
			case JOptionPane.YES_NO_OPTION:
				selectetOption = JOptionPane.NO_OPTION;
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				selectetOption = JOptionPane.NO_OPTION;
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				selectetOption = JOptionPane.CANCEL_OPTION;
				break;
			}
			stage.close();
		} else if (ev.getSource() == button3) {
			switch (optionType) {
			case JOptionPane.DEFAULT_OPTION:
				break;
			case JOptionPane.YES_NO_OPTION:
				break;
			case JOptionPane.YES_NO_CANCEL_OPTION:
				selectetOption = JOptionPane.CANCEL_OPTION;
				break;
			case JOptionPane.OK_CANCEL_OPTION:
				break;
			}
			stage.close();
		}
	}

	/**
	 * Loads the notify sound once from SwgSoundUtil's URL and replays that same clip on each call,
	 * so each pane keeps one AudioClip.
	 */
	public void playAudio() throws Exception {
		if (audioClip == null) {
			URL soundUrl = SwgSoundUtil.getNotifyUrl();
			audioClip = new AudioClip(soundUrl.toString());
		}
		audioClip.play();
	}
}
