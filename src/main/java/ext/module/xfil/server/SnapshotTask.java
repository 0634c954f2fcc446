package ext.module.xfil.server;

import ext.module.xfil.common.XfilAbstractSnapshotTask;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * JavaFX のメディアプレーヤーでスナップショットを取得するタスクです(取得した画像を保持します)。
 */
class SnapshotTask extends XfilAbstractSnapshotTask {

	/** 取得した画像 */
	List<BufferedImage> imageList = new ArrayList<>();

	@Override
	protected void snapshot_L3(BufferedImage image, double cullentDuration) throws Exception {
		getLogger().debug("snapshot:cullentDuration=" + cullentDuration);
		imageList.add(image);
	}
}
