package ext.module.xfil.common;

import java.io.Serializable;
import java.util.List;

/**
 * FFmpeg で動画から 1 フレームを画像に出力するときのパラメータです。
 */
public class FfpegParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 入力動画のパス */
	public String inputPath;

	/** 出力画像のパス */
	public String outputPath;

	/** 取り出す位置(ミリ秒) */
	public long startTimeMillis;

	/** 出力画像の幅(0 以下は元のまま) */
	public int width;

	/** 出力画像の高さ(0 以下は元のまま) */
	public int height;

	/** 重ねる文字列(null 可) */
	public List<FfpegText> ffpegTextList;
}
