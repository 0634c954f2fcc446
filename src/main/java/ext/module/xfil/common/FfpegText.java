package ext.module.xfil.common;

import java.awt.Color;
import java.io.Serializable;

/**
 * FFmpeg の drawtext で画像に重ねる文字列の指定です。
 */
public class FfpegText implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 水平位置(drawtext の式。例 "(w-tw)/2") */
	public String x;

	/** 垂直位置(drawtext の式。例 "h-th-10") */
	public String y;

	/** 文字列(コロンはエスケープ済み) */
	public String text;

	/** 文字サイズ */
	public int fontSize;

	/** 文字色 */
	public Color fontColor;

	/** 縁取りの幅 */
	public int borderw;

	/** 縁取りの色 */
	public Color borderColor;
}
