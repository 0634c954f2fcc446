/*
 * Draws an image at its natural size, stretched to fill the panel, or scaled to fit with its
 * aspect ratio kept and centered. An optional BcMonitor is locked on the first paint after each
 * repaint() and unlocked once the image is fully drawn, either when drawImage reports completion
 * or when imageUpdate receives ALLBITS.
 */
package ext.lib.swg;

import ext.base.thread.BcMonitor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class SwgImagePanel extends SwgPanel {
	private static final long serialVersionUID = -589001824669081504L;
	protected Image image;
	protected boolean keepRatio;
	protected boolean isScaling;
	protected int imageWidth;
	protected int imageHeight;
	protected int imageWidth2;
	protected int imageHeight2;
	protected BcMonitor monitor;
	protected boolean monitorFlag;
	public boolean fitToImage;

	public SwgImagePanel(Image image) {
		super();
		setImage(image);
	}

	public SwgImagePanel() {
		this(null);
	}

	public void setKeepRatio(boolean keepRatio) {
		this.keepRatio = keepRatio;
	}

	public void setScaling(boolean isScaling) {
		this.isScaling = isScaling;
	}

	public void setImage(Image image) {
		this.image = image;
		// fitToImage is read only here, so it must be set before the image; the constructor's call
		// happens too early to apply it.
		if (fitToImage && image != null) {
			setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		}
		repaint();
	}

	public Image getImage() {
		return image;
	}

	public void setMonitor(BcMonitor monitor) {
		this.monitor = monitor;
	};

	@Override
	public void repaint() {
		// Clearing the flag makes the next paint lock the monitor again.
		monitorFlag = false;
		super.repaint();
	}

	@Override
	public void update(Graphics g) {
		paint(g);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if (image == null) {
			return;
		}
		boolean locked = false;
		if (!monitorFlag) {
			if (monitor != null) {
				monitor.lock();
				locked = true;
			}
			monitorFlag = true;
		}
		boolean drawn;
		if (isScaling) {
			// Fits the width first and falls back to the height: a 200x100 panel and a 400x400
			// image give 0.5 and 200x200, which is too tall, so 0.25 and 100x100 are drawn at x
			// 50, y 0.
			if (keepRatio) {
				imageWidth = image.getWidth(null);
				imageHeight = image.getHeight(null);
				double magnification = getWidth() / (double) imageWidth;
				imageWidth2 = (int) (imageWidth * magnification);
				imageHeight2 = (int) (imageHeight * magnification);
				if (imageHeight2 > getHeight()) {
					magnification = getHeight() / (double) imageHeight;
					imageWidth2 = (int) (imageWidth * magnification);
					imageHeight2 = (int) (imageHeight * magnification);
				}
				int tx = (getWidth() - imageWidth2) / 2;
				int ty = (getHeight() - imageHeight2) / 2;
				drawn = g.drawImage(image, tx, ty, imageWidth2, imageHeight2, this);
			} else {
				drawn = g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
			}
		} else {
			drawn = g.drawImage(image, 0, 0, this);
		}
		if (locked && drawn) {
			monitor.unLock();
		}
	}

	@Override
	public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height) {
		// Matches only when the flags equal ALLBITS alone.
		if (infoflags == ImageObserver.ALLBITS) {
			if (monitor != null) {
				monitor.unLock();
			}
		}
		return super.imageUpdate(image, infoflags, x, y, width, height);
	}
}
