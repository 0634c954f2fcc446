package ext.libx.fx.viewer;

import ext.libx.fx.FxxMouseEventUtil;

import java.net.URI;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javafx.scene.image.Image;

/**
 * ビューアに追加されたファイルの読み込み待ちキューと、表示用画像のキャッシュ。
 */
public class FxxFileManager {

	/** 表示用画像の大きさ(px) */
	static final int IMAGE_SIZE = 200;

	private final Queue<URI> uriQueue = new ConcurrentLinkedQueue<>();
	private final Map<URI, Image> imageMap = new ConcurrentHashMap<>();

	private static final class SingletonHolder {
		private static final FxxFileManager instance = new FxxFileManager();
	}

	public static FxxFileManager getInstance() {
		return SingletonHolder.instance;
	}

	private FxxFileManager() {
	}

	/** 読み込み待ちに追加します。 */
	public void addUri(URI uri) {
		uriQueue.add(uri);
	}

	/** 読み込み待ちの先頭を取り出します。無い場合は null。 */
	public URI pollUri() {
		return uriQueue.poll();
	}

	/** 表示用の画像(画像以外のファイルはアイコン) */
	public Image getImage(URI uri) throws Exception {
		Image image = imageMap.get(uri);
		if (image == null) {
			image = FxxMouseEventUtil.createImageForView(uri, IMAGE_SIZE, IMAGE_SIZE);
			imageMap.put(uri, image);
		}
		return image;
	}

	/** 読み込み待ちとキャッシュを消去します。 */
	public void clear() {
		uriQueue.clear();
		imageMap.clear();
	}
}
