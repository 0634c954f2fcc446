package nlc.lib.doc;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.shape.DcfShapeGroup;

/**
 * ページ (用紙サイズ・向き・余白と、図形グループの並び)
 */
public class DcfPage implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/** 用紙の色 (null は既定色) */
	public Color paperColor;

	/** タイトル */
	public String title;

	/** 左余白(ポイント) */
	public double xMargin;

	/** 上余白(ポイント) */
	public double yMargin;

	/** 用紙の境界線を描画する */
	public boolean isBorder;

	/** 用紙サイズ */
	protected MediaSize mediaSize = MediaSize.ISO.A4;

	/** 向き (PageFormat.PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE) */
	protected int orientation = PageFormat.PORTRAIT;

	/** 背景(オーバーレイ)ページ名 */
	protected String overLayName;

	/** 図形グループ */
	protected List<DcfShapeGroup> groupList = new ArrayList<DcfShapeGroup>();

	/** ページフォーマット (用紙サイズ・向きから作り直せるため直列化しない) */
	protected transient DcfPageFormat pageFormat;

	public DcfPage() {
	}

	/**
	 * 用紙サイズと向きを設定します。
	 * @param mediaSize 用紙サイズ
	 * @param orientation PageFormat.PORTRAIT(1), LANDSCAPE(0), REVERSE_LANDSCAPE(2)
	 */
	public void setPaperSize(MediaSize mediaSize, int orientation) {
		this.mediaSize = mediaSize;
		this.orientation = orientation;
		this.pageFormat = null;
	}

	public MediaSize getMediaSize() {
		return mediaSize;
	}

	public int getOrientation() {
		return orientation;
	}

	public DcfPageFormat getPageFormat() {
		if (pageFormat == null) {
			pageFormat = new DcfPageFormat(mediaSize, orientation);
		}
		return pageFormat;
	}

	public String getOverLayName() {
		return overLayName;
	}

	public void setOverLayName(String overLayName) {
		this.overLayName = overLayName;
	}

	public void addGroup(DcfShapeGroup shapeGroup) {
		groupList.add(shapeGroup);
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public DcfShapeGroup getGroup(int index) {
		return groupList.get(index);
	}

	/**
	 * 名前で図形グループを返します。(無ければ null)
	 */
	public DcfShapeGroup getGroup(String name) {
		for (DcfShapeGroup shapeGroup : groupList) {
			if (name == null ? shapeGroup.getName() == null : name.equals(shapeGroup.getName())) {
				return shapeGroup;
			}
		}
		return null;
	}

	public int indexOf(DcfShapeGroup shapeGroup) {
		return groupList.indexOf(shapeGroup);
	}

	/** 図形グループも複製した深い複製を返します。 */
	@Override
	public DcfPage clone() {
		try {
			DcfPage page = (DcfPage) super.clone();
			page.pageFormat = null;
			page.groupList = new ArrayList<DcfShapeGroup>(groupList.size());
			for (DcfShapeGroup shapeGroup : groupList) {
				page.groupList.add(shapeGroup.clone());
			}
			return page;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex);
		}
	}
}
