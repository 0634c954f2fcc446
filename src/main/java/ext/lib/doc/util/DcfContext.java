package ext.lib.doc.util;

import nlc.lib.doc.DcfPage;

/**
 * ドキュメント描画の共通コンテキスト
 */
public final class DcfContext {

	private static final class SingletonHolder {
		private static final DcfContext instance = new DcfContext();
	}

	public static DcfContext getInstance() {
		return SingletonHolder.instance;
	}

	/** 全ページに重ねて描画するページ (null は無し) */
	private volatile DcfPage overlayPage;

	private DcfContext() {
	}

	public DcfPage getOverlayPage() {
		return overlayPage;
	}

	public void setOverlayPage(DcfPage overlayPage) {
		this.overlayPage = overlayPage;
	}
}
