package ext.libx.swg.docviewer;

import ext.base.log.BcLogUtil;
import ext.lib.doc.renderer.DcfShapeRenderer;
import ext.lib.doc.util.DcfBookUtil;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfPageReader;
import ext.lib.swg.SwgPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメントビューアの表示パネル
 * <br>
 * 上に操作パネル、中央にページを縦に並べたスクロール領域を表示します。
 * @see DcfDocumentViewer
 */
public class DcfViewerPanel extends SwgPanel {
	private static final long serialVersionUID = 1L;

	/** 倍率100%の表示解像度(dpi) */
	public static final int DPI_100 = 100;

	/** ページ間の余白(ピクセル) */
	public static final int PAGE_GAP = (int) DcfDocumentUtil.MARGIN;

	/** 描画済みページ画像を保持する数 */
	protected static final int IMAGE_CACHE_SIZE = 8;

	/** ページ番号コンボの選択でページを移動する */
	public boolean pageNoComboEventEnabled = true;

	/** ページ表示領域 */
	public PaperPane paperPane2;

	protected DcfDocumentViewer viewer;

	protected DcfViewerControlPanel controlPanel;

	protected JScrollPane scrollPane;

	protected DcfPageReader pageReader;

	/** 表示倍率 (1.0 = 100%) */
	protected float scale = 1.0f;

	protected DcfShapeRenderer shapeRenderer = new DcfShapeRenderer();

	/** ページの表示位置 (ページ順) */
	protected List<Rectangle> pageRectList = new ArrayList<Rectangle>();

	/** 描画済みページ画像 (Key=ページ番号) */
	protected Map<Integer, BufferedImage> imageCache = new LinkedHashMap<Integer, BufferedImage>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, BufferedImage> eldest) {
			return size() > IMAGE_CACHE_SIZE;
		}
	};

	public DcfViewerPanel(DcfDocumentViewer viewer) throws Exception {
		super();
		this.viewer = viewer;
		setLayout(new BorderLayout());

		paperPane2 = new PaperPane();
		scrollPane = new JScrollPane(paperPane2);
		scrollPane.getVerticalScrollBar().setUnitIncrement(24);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(24);
		scrollPane.getViewport().addChangeListener(ev -> updateCurrentPage());
		controlPanel = new DcfViewerControlPanel(viewer, this);

		add(controlPanel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(900, 800));
	}

	public DcfPageReader getPageReader() {
		return pageReader;
	}

	/**
	 * 表示するページを設定します。(先頭ページを表示)
	 */
	public void setPageReader(DcfPageReader pageReader) throws Exception {
		this.pageReader = pageReader;
		if (pageReader != null) {
			controlPanel.setPageReader(pageReader);
		}
		layoutPages();
		pageSelected(this, 0);
	}

	/**
	 * 操作パネルのボタン等の使用可否を更新します。
	 */
	public void checkOption() throws Exception {
		if (viewer.getPageReader() != null) {
			controlPanel.checkOption();
		}
	}

	/**
	 * 表示倍率を設定します。(表示中のページを保ちます)
	 * @param scale 1.0 = 100%
	 */
	public void setScale(float scale) throws Exception {
		if (scale <= 0) {
			return;
		}
		final int pageIndex = controlPanel.getCurrentPageIndex();
		this.scale = scale;
		layoutPages();
		SwingUtilities.invokeLater(() -> scrollToPage(pageIndex));
	}

	public float getScale() {
		return scale;
	}

	/**
	 * ページを選択して表示します。
	 * @param source 選択元 (操作パネルなど)
	 * @param pageIndex ページ番号 (0 開始。範囲外は無視)
	 */
	public void pageSelected(Object source, int pageIndex) throws Exception {
		if (source == controlPanel && !pageNoComboEventEnabled) {
			return;
		}
		if (pageIndex < 0 || pageIndex >= pageRectList.size()) {
			return;
		}
		scrollToPage(pageIndex);
		controlPanel.setCurrentPageIndex(pageIndex);
	}

	protected void scrollToPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= pageRectList.size()) {
			return;
		}
		Rectangle rect = pageRectList.get(pageIndex);
		Rectangle view = scrollPane.getViewport().getViewRect();
		int y = Math.max(0, rect.y - PAGE_GAP);
		int maxY = Math.max(0, paperPane2.getHeight() - view.height);
		scrollPane.getViewport().setViewPosition(new java.awt.Point(view.x, Math.min(y, maxY)));
	}

	/** スクロール時に表示中のページ番号を操作パネルに反映します。 */
	protected void updateCurrentPage() {
		try {
			int[] pages = paperPane2.getDispPages();
			if (pages.length > 0 && pageReader != null && pages[0] != controlPanel.getCurrentPageIndex()) {
				controlPanel.setCurrentPageIndex(pages[0]);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}
	}

	/**
	 * ページの表示位置を計算します。
	 */
	protected void layoutPages() throws Exception {
		pageRectList.clear();
		imageCache.clear();
		int maxWidth = 0;
		int y = PAGE_GAP;
		int pageCount = pageReader == null ? 0 : pageReader.getPageCount();
		for (int i = 0; i < pageCount; i++) {
			DcfPage dcfPage = pageReader.getPage(i);
			Dimension dim = (Dimension) DcfBookUtil.createAffineTransform(dcfPage.getMediaSize(), dcfPage.getPageFormat(), getDpi())[0];
			pageRectList.add(new Rectangle(0, y, dim.width, dim.height));
			maxWidth = Math.max(maxWidth, dim.width);
			y += dim.height + PAGE_GAP;
		}
		for (Rectangle rect : pageRectList) {
			rect.x = PAGE_GAP + (maxWidth - rect.width) / 2;
		}
		paperPane2.setPreferredSize(new Dimension(maxWidth + PAGE_GAP * 2, y));
		paperPane2.revalidate();
		paperPane2.repaint();
	}

	protected int getDpi() {
		return Math.max(1, Math.round(DPI_100 * scale));
	}

	/**
	 * ページ画像を返します。(描画済みなら保持している画像)
	 */
	protected BufferedImage getPageImage(int pageIndex) throws Exception {
		BufferedImage image = imageCache.get(pageIndex);
		if (image == null) {
			image = DcfBookUtil.createImage(pageReader.getPage(pageIndex), BufferedImage.TYPE_INT_RGB, getDpi(), shapeRenderer);
			imageCache.put(pageIndex, image);
		}
		return image;
	}

	/**
	 * ページを縦に並べて描画する領域
	 */
	public class PaperPane extends JPanel {
		private static final long serialVersionUID = 1L;

		public PaperPane() {
			setBackground(Color.gray);
		}

		/**
		 * 表示領域に見えているページ番号を上から順に返します。(ページが無ければ空)
		 */
		public int[] getDispPages() {
			Rectangle view = getVisibleRect();
			List<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < pageRectList.size(); i++) {
				if (pageRectList.get(i).intersects(view)) {
					list.add(i);
				}
			}
			if (list.isEmpty() && !pageRectList.isEmpty()) {
				list.add(Math.min(controlPanel.getCurrentPageIndex(), pageRectList.size() - 1));
			}
			int[] pages = new int[list.size()];
			for (int i = 0; i < pages.length; i++) {
				pages[i] = list.get(i);
			}
			return pages;
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Rectangle clip = g.getClipBounds();
			for (int i = 0; i < pageRectList.size(); i++) {
				Rectangle rect = pageRectList.get(i);
				if (clip != null && !rect.intersects(clip)) {
					continue;
				}
				g.setColor(Color.darkGray);
				g.fillRect(rect.x + 3, rect.y + 3, rect.width, rect.height);
				try {
					g.drawImage(getPageImage(i), rect.x, rect.y, rect.width, rect.height, null);
				} catch (Exception ex) {
					BcLogUtil.error(ex);
					g.setColor(Color.white);
					g.fillRect(rect.x, rect.y, rect.width, rect.height);
				}
			}
		}
	}
}
