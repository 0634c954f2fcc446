package ext.lib.doc.renderer;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import nlc.lib.doc.shape.DcfRectangle2D;

/**
 * テキスト解析の結果 (DcfTextRenderer)
 */
public class DcfParseResult {

    /** 描画領域 (余白を除く) */
    public DcfRectangle2D region;

    /** 描画行 */
    public List<DcfRenderingRow> rowList = new ArrayList<DcfRenderingRow>();

    /** フォントレンダリングコンテキスト */
    public FontRenderContext fontRenderContext;

    /** 全行の高さ (行間を含む) */
    public float renderingHeigh;

    /** ルビの高さ */
    public float rubyHeight;
}
