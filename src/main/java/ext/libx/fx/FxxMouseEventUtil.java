/*
 * Makes JavaFX nodes draggable, pinch-zoomable, rotatable and scroll-scalable, and builds
 * thumbnails, media panes and tooltipped image views for URIs, plus a left-to-right grid layout.
 * Gesture state for each node lives in a shared static map: a press records the grab point that
 * drags measure from, and zoom or rotate start events record the baseline that later events
 * multiply or add to. createImageForView chooses a folder icon, a scaled image or a generic
 * document icon from the URI's kind and extension. layoutChildren keeps its running position in
 * the FxxLayoutCondition passed in, so that object carries state between calls.
 */
package ext.libx.fx;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.net.BcNetUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.fx.util.FxImageHelper;
import ext.libx.fx.media.FxxMediaPane;
import ext.libx.fx.viewer.FxxImageView;
import ext.libx.fx.viewer.FxxLayoutCondition;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.RotateEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.ZoomEvent;
import javafx.scene.layout.Region;
import javafx.scene.media.Media;

public final class FxxMouseEventUtil {
	private FxxMouseEventUtil() {

	}

	/**
	 * Shared by every node set up through setMoveLotate and keyed by node hash code; getLocation
	 * creates entries lazily and only removeLocation drops them.
	 */
	static Map<Integer, FxxNodeLocation> map = new HashMap<>();
	/**
	 * A larger divisor makes scrolling change scale more slowly; a scroll delta of 40 changes the
	 * scale by 0.01.
	 */
	static double scrollDivisor = 4000D;

	public static void setMoveLotate(Node node) throws Exception {
		node.setOnMousePressed(ev -> mousePressed(ev));
		node.setOnMouseDragged(ev -> mouseDragged(ev));
		node.setOnMouseReleased(ev -> mouseReleased(ev));
		// Records the scale at gesture start, because the zoom events report a factor relative to
		// that start.
		node.addEventHandler(ZoomEvent.ZOOM_STARTED, ev -> {
			Node source = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			nodeLocation.startScale = source.getScaleX();
		});
		node.addEventHandler(ZoomEvent.ZOOM, ev -> {
			Node source = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			// The total factor is cumulative since the gesture began, so it multiplies the stored
			// baseline rather than the current scale; a baseline of 2.0 and a total factor of 1.5
			// give 3.0.
			source.setScaleX(nodeLocation.startScale * ev.getTotalZoomFactor());
			source.setScaleY(nodeLocation.startScale * ev.getTotalZoomFactor());
		});
		node.addEventHandler(RotateEvent.ROTATION_STARTED, ev -> {
			Node source = (Node) ev.getSource();
			FxxNodeLocation nodeLocation = getLocation(node);
			nodeLocation.startRotate = source.getRotate();
		});
		node.addEventHandler(RotateEvent.ROTATE, ev -> {
			Node source = (Node) ev.getSource();
			// The total angle is also measured from gesture start, so it is added to the rotation
			// captured at ROTATION_STARTED.
			source.setRotate(getLocation(node).startRotate + ev.getTotalAngle());
		});
		node.setOnScroll(ev -> {
			FxxNodeLocation nodeLocation = getLocation(node);
			// Positive deltaY shrinks the node; from 1.0, a delta of 40 gives 0.99, and storing it
			// back makes the next scroll continue from there.
			double scale = nodeLocation.startScale - ev.getDeltaY() / scrollDivisor;
			node.setScaleX(scale);
			node.setScaleY(scale);
			nodeLocation.startScale = scale;
		});
	}

	/**
	 * Get-or-create, so callers always receive a non-null location for any node.
	 */
	protected static FxxNodeLocation getLocation(Node node) {
		FxxNodeLocation location = map.get(node.hashCode());
		if (location == null) {
			location = new FxxNodeLocation();
			map.put(node.hashCode(), location);
		}
		return location;
	}

	protected static FxxNodeLocation removeLocation(Node node) {
		FxxNodeLocation location = map.remove(node.hashCode());
		return location;
	}

	protected static void mousePressed(MouseEvent ev) {
		Node node = (Node) ev.getSource();
		FxxNodeLocation nodeLocation = getLocation(node);
		// Stored in the node's local coordinates, which is what mouseDragged compares the pointer
		// against.
		nodeLocation.lastX = ev.getX();
		nodeLocation.lastY = ev.getY();
		// Raises the node above its siblings so it is not hidden while being dragged.
		node.toFront();
		node.setCursor(Cursor.MOVE);
	}

	protected static void mouseDragged(MouseEvent ev) {
		Node node = (Node) ev.getSource();
		FxxNodeLocation nodeLocation = getLocation(node);
		// The local offset is multiplied by the node's scale to convert it into parent units;
		// lastX is not updated because the node moves with the pointer, keeping the local grab
		// point fixed; grabbed at 10, pointer at local 14, scale 2 moves layoutX by 8.
		double layoutX = node.getLayoutX() + (ev.getX() - nodeLocation.lastX) * node.getScaleX();
		double layoutY = node.getLayoutY() + (ev.getY() - nodeLocation.lastY) * node.getScaleY();
		node.setLayoutX(layoutX);
		node.setLayoutY(layoutY);
	}

	protected static void mouseReleased(MouseEvent ev) {
		Node node = (Node) ev.getSource();
		node.setCursor(Cursor.DEFAULT);
	}

	public static final String mp3 = "mp3";
	public static final String mp4 = "mp4";
	public static final String avi = "avi";
	public static final String wav = "wav";
	public static final String flv = "flv";
	public static final String asf = "asf";
	public static final String wmv = "wmv";
	public static final String mov = "mov";
	public static final String fxm = "fxm";
	public static final String _3gp = "3gp";
	public static final String _3gpp = "3gpp";
	public static final String _3g2 = "3g2";
	public static final String _3gp2 = "3gp2";

	/**
	 * The list isMediaExtention scans; entries are lower case and matching ignores case.
	 */
	public static final String[] mediaExtentions = {
			"mp3",
			"mp4",
			"avi",
			"wav",
			"flv",
			"asf",
			"wmv",
			"mov",
			"fxm",
			"3gp",
			"3gpp",
			"3g2",
			"3gp2"
	};

	/**
	 * A failure in setUri is logged and swallowed, so the caller still gets a pane.
	 */
	public static FxxMediaPane createMediaNode(URI uri) throws Exception {
		FxxMediaPane mediaPane = new FxxMediaPane();
		try {
			mediaPane.setUri(uri);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
		return mediaPane;
	}

	public static boolean isImageExtention(URI uri) throws Exception {
		Path path = BcNetUtil.urlToPath(uri);
		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		return AwtImageUtil.isImageExtention(extention);
	}

	/**
	 * Linear, case-insensitive scan; a null extension matches nothing and returns false.
	 */
	public static boolean isMediaExtention(String extention) throws Exception {
		for (int i = 0; i < mediaExtentions.length; i++) {
			if (mediaExtentions[i].equalsIgnoreCase(extention)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isMediaExtention(URI uri) throws Exception {
		Path path = BcNetUtil.urlToPath(uri);
		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		return isMediaExtention(extention);
	}

	public static Image createBaseImage(URI uri) throws Exception {
		boolean backgroundLoading = true;
		// With background loading the constructor returns at once, and load errors surface on the
		// image's error state rather than as exceptions here.
		Image image = new Image(uri.toString(), backgroundLoading);
		return image;
	}

	public static Image createImageX(URI uri, int requestedWidth, int requestedHeight) throws Exception {
		boolean preserveRatio = true;
		boolean smooth = true;
		boolean backgroundLoading = true;
		// preserveRatio keeps the image within the requested box without distorting it.
		Image image = new Image(uri.toString(), requestedWidth, requestedHeight, preserveRatio, smooth, backgroundLoading);
		return image;
	}

	public static Image createImageForView(URI uri, int requestedWidth, int requestedHeight) throws Exception {
		Image image = null;
		Path path = BcNetUtil.urlToPath(uri);
		// Only file URIs are checked for directories; those get the folder icon without any
		// extension lookup.
		if (BcNetUtil.isFile(uri) && Files.isDirectory(path)) {
			image = FxImageHelper.getImage("deep_blue/folder_closed_256x256.png");
			return image;
		}
		String fileName = path.getFileName().toString();
		String extention = BcFileUtil.getExtention(fileName);
		BcLogUtil.debug("createImageForView:extention=" + extention);
		try {
			if (AwtImageUtil.isImageExtention(extention)) {
				image = createImageX(uri, requestedWidth, requestedHeight);
			} else if (isMediaExtention(extention)) {
				// Constructed only so that an unusable media source raises an exception here
				new Media(uri.toString());
			}
		} catch (Exception ex) {
			BcLogUtil.error("画像取得例外:uri=" + uri);
			BcLogUtil.error(ex);
		}
		// Covers media files, other extensions and caught failures alike, since only the image
		// branch assigns the image.
		if (image == null) {
			image = FxImageHelper.getImage("document_64x64.png");
		}
		return image;
	}

	public static Node createNode(URI uri, Image image) throws Exception {
		FxxImageView imageView = new FxxImageView(image);
		Tooltip tooltip = new Tooltip(uri.toString());
		// The tooltip shows the full URI on hover.
		Tooltip.install(imageView, tooltip);
		return imageView;
	}

	public static void layoutChildren(Region region, Node node, FxxLayoutCondition layoutCondition) {
		// Wraps when the cursor plus spacing passes the region width; with width 300, hSpace 10
		// and cellWidth 100, x of 220 places there and moves to 330, and the next node wraps back
		// to x 10.
		if (layoutCondition.x + layoutCondition.hSpace > region.getWidth()) {
			layoutCondition.x = layoutCondition.hSpace;
			// Rows advance by cellWidth, so cells are treated as square.
			layoutCondition.y += layoutCondition.vSpace + layoutCondition.cellWidth;
		}
		double y = layoutCondition.y + layoutCondition.vSpace + region.getHeight();
		node.relocate(layoutCondition.x, layoutCondition.y);
		layoutCondition.x += layoutCondition.hSpace + layoutCondition.cellWidth;
	}

	public static void layoutChildren(Region region, Collection<? extends Node> nodeCollection, FxxLayoutCondition layoutCondition) {
		// Resets the shared cursor so each pass starts afresh rather than continuing from the last
		// one.
		layoutCondition.clear();
		for (Node node : nodeCollection) {
			layoutChildren(region, node, layoutCondition);
		}
	}

}
