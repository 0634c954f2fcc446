package ext.lib.doc.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描画行 (DcfTextRenderer)
 */
public class DcfRenderingRow {

    /** 行の描画テキスト */
    public List<DcfRenderingText> renderingTextList = new ArrayList<DcfRenderingText>();

    /** 行のアセント (テキストの最大値) */
    public float ascent;

    /** 行のディセント (テキストの最大値) */
    public float descent;

    /** 行のレディング (テキストの最大値) */
    public float leading;
}
