package ext.libx.fx.media;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.util.FxMediaUtil;

import java.net.URI;

import javafx.event.ActionEvent;
import javafx.scene.layout.HBox;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

/**
 * 動画・音声の再生ペイン(再生/一時停止ボタン付き)。
 */
public class FxxMediaPane extends FxBorderPane {

	protected MediaView mediaView = new MediaView();
	protected MediaPlayer mediaPlayer;
	protected FxButton playButton = new FxButton("\u25b6");

	public FxxMediaPane() {
		super();
		mediaView.setPreserveRatio(true);
		mediaView.setFitWidth(320);
		setCenter(mediaView);

		playButton.setOnAction(actionEventHandler);
		playButton.setDisable(true);
		setBottom(new HBox(playButton));
	}

	/** 再生する URI を設定します(前のメディアは破棄します)。 */
	public void setUri(URI uri) throws Exception {
		if (mediaPlayer != null) {
			mediaPlayer.dispose();
			mediaPlayer = null;
		}
		Media media = FxMediaUtil.createMedia(uri.toString(), false);
		if (media == null) {
			throw new Exception("Media not supported. uri=" + uri);
		}
		mediaPlayer = new MediaPlayer(media);
		mediaView.setMediaPlayer(mediaPlayer);
		playButton.setDisable(false);
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		super.actionPerformed(ev);
		if (ev.getSource() == playButton && mediaPlayer != null) {
			if (mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.play();
			}
		}
	}
}
