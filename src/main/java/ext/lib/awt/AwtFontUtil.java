/*
 * Font helpers that estimate the pixel size of a string, load TrueType fonts from files, locate
 * system font files on Windows and map physical font names to Java logical names. getTextSize
 * takes per-character widths and heights from a fixed table for sizes 10 to 14. For other sizes it
 * measures one sample character with TextLayout. It then counts each character as one or two
 * widths. getFontFile and toLogicalFontName share the name constants.
 */
package ext.lib.awt;

import ext.base.core.BcStringUtil;
import ext.base.runtime.BcRuntimeUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AwtFontUtil {
	/**
	 * The first six are Java logical font family names; the rest are physical names matched by the
	 * methods below.
	 */
	public static final String DIALOG = "Dialog";
	public static final String DIALOG_INPUT = "DialogInput";
	public static final String MONOSPACED = "Monospaced";
	public static final String SERIF = "Serif";
	public static final String SANS_SERIF = "SansSerif";
	public static final String SYMBOL = "Symbol";
	public static final String ＭＳ_ゴシック = "\uff2d\uff33 \u30b4\u30b7\u30c3\u30af";
	public static final String ＭＳ_Ｐゴシック = "\uff2d\uff33 \uff30\u30b4\u30b7\u30c3\u30af";
	public static final String ＭＳ_明朝 = "\uff2d\uff33 \u660e\u671d";
	public static final String ＭＳ_Ｐ明朝 = "\uff2d\uff33 \uff30\u660e\u671d";
	public static final String MS_UI_Gothic = "MS UI Gothic";
	public static final String メイリオ = "\u30e1\u30a4\u30ea\u30aa";
	public static final String Meiryo_UI = "Meiryo UI";
	public static final String 游ゴシック = "\u6e38\u30b4\u30b7\u30c3\u30af";
	public static final String 游明朝 = "\u6e38\u660e\u671d";

	/**
	 * Single-width sample character, used for TextLayout measurement and as the fallback for empty
	 * text.
	 */
	public static char sampleHankaku = 'M';
	public static String sampleHankakut = Character.toString(sampleHankaku);
	public static String sampleZenkaku = "\uff2d";

	private AwtFontUtil() {
	}

	/**
	 * 
	 * サイズを返却する
	 * 
	 * <p>
	 * 幅は文字数とフォントサイズごとの想定値から求める
	 * </p>
	 * 
	 */
	public static Dimension getTextSize( Font font, String text ) {
		// Empty or null text is measured as one sample character, so it still gets one character's
		// width.
		if( BcStringUtil.isEmpty( text ) ) {
			text = sampleHankakut;
		}
		Dimension dim1 = null; // 想定値
		Dimension dim2 = null; // TextLayout による値
		
		// TextLayout を用いた計算
		AffineTransform affineTransform = new AffineTransform();
		FontRenderContext fontRenderContext = new FontRenderContext(affineTransform, false, false);
		// Only the sample is laid out, not text. Its bounds width and its ascent plus descent give
		// the per-character size used for sizes outside the table.
		TextLayout textLayout = new TextLayout(sampleHankakut, font, fontRenderContext);
		dim2 = new Dimension((int)textLayout.getBounds().getWidth(), (int)(textLayout.getAscent() + textLayout.getDescent()));


		int charWidth = -1;
		int charHeght = -1;
		// Example: at size 12, a text where two characters pass isHanLatinCharacter and one fails
		// gives width 7+7+14=28 and height 12.
		switch( font.getSize() ) {
		case 10: charWidth =  6; charHeght =  8; break;
		case 11: charWidth =  7; charHeght =  9; break;
		case 12: charWidth =  7; charHeght = 12; break;
		case 13: charWidth =  8; charHeght = 12; break;
		case 14: charWidth =  9; charHeght = 13; break;
		default: charWidth = dim2.width; charHeght = dim2.height; break;
		}

		// 想定値から幅求める
		int width = 0;
		for( int i = 0; i < text.length(); i++ ) {
			if( BcStringUtil.isHanLatinCharacter( text.charAt(i) ) ) {
				width += charWidth;
			}
			else {
				width += charWidth * 2;
			}
		}
		
		dim1 = new Dimension( width, charHeght );
		
		return dim1;
	}

	/**
	 * Measures a string built by BcStringUtil.fill from the single-width sample and textLength
	 * instead of real text.
	 */
	public static Dimension getTextSize( Font font, int textLength ) {
		String text = BcStringUtil.fill( sampleHankakut, textLength );
		return getTextSize( font, text );
	}

	/**
	 * <p>
	 * 1文字分のFontメトリックを返却する
	 * </p>
	 */
	public static Dimension getTextSize( Font font ) {
		return getTextSize( font, 1 );
	}
	
	/**
	 * 
	 * フォントの生成
	 * 
	 * @throws FontFormatException 
	 */
	public static Font createFont( File file ) throws Exception {
		Font font = null;
		InputStream is = null;
        try {
        	// 読み込み
            is = new FileInputStream(file);
            // Reads the whole stream as a TrueType font. The finally block closes the stream
            // whether creation succeeds or fails, and I/O and format errors reach the caller
            // unchanged.
            font = Font.createFont( Font.TRUETYPE_FONT, is);
        }
        catch( IOException ex ) {
        	throw ex;
        }
        catch (FontFormatException ex) {
        	throw ex;
        }
        finally {
			if( is != null ) {
	            is.close();
			}
        }
        
        return font;
	}
	
	/**
	 * Only on Windows, it returns a file in the Fonts folder under the SystemRoot environment
	 * variable, chosen for the gothic, mincho and メイリオ constants. Names compare case-sensitively
	 * here. Any other name, including the 游 constants, or any other OS yields null.
	 */
	public static File getFontFile( String physicalFontName ) throws Exception {
		File fontFile = null;
		if( BcRuntimeUtil.getOsType() == BcRuntimeUtil.OsType.Windows ) {
			File winDir = new File( System.getenv("SystemRoot") ); 
			File fontDir = new File( winDir, "Fonts" );

			String fileName = null;
			if( ( AwtFontUtil.ＭＳ_ゴシック.equals( physicalFontName ) )
				|| ( AwtFontUtil.ＭＳ_Ｐゴシック.equals( physicalFontName ) )
				|| ( AwtFontUtil.MS_UI_Gothic.equals( physicalFontName ) ) ){
				fileName = "msgothic.ttc";
			}
			else if( ( AwtFontUtil.ＭＳ_明朝.equals( physicalFontName ) ) || ( AwtFontUtil.ＭＳ_Ｐ明朝.equals( physicalFontName ) ) ) {
				fileName = "msmincho.ttc";
			}
			else if( ( AwtFontUtil.メイリオ.equals( physicalFontName ) ) || ( AwtFontUtil.Meiryo_UI.equals( physicalFontName ) ) ) {
				fileName = "meiryo.ttc";
			}
			if( fileName != null ) {
				fontFile = new File( fontDir, fileName );
			}
		}
		return fontFile;
	}
	
	/**
	 * 
	 * 論理フォント名に変換する
	 * 
	 */
	public static String toLogicalFontName( String physicalFontName ) {
		// Matching is case-insensitive. The gothic names, SansSerif and the spelling "sanserif"
		// map to "SansSerif", and the mincho names and Serif map to "Serif". Anything else,
		// including the メイリオ constants, gives null.
		String logicalFontName = null;
		// gothic
		if(       ( BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_ゴシック) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_Ｐゴシック ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, MS_UI_Gothic ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, SANS_SERIF ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, "sanserif" ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, 游ゴシック ) ) ) {
			logicalFontName = "SansSerif";
		}
		else if(  ( BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_明朝) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, ＭＳ_Ｐ明朝 ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, "Serif" ) )
			   || ( BcStringUtil.equalsIgnoreCase(physicalFontName, 游明朝 ) ) ) {
			logicalFontName = "Serif";
		}

		return logicalFontName;
	}
}
