/*
 * Converts each sheet of a POI workbook into one DcfPage of shapes and hands the pages to a
 * DcfPageWriter in sheet order. convToDcfBook stores the workbook, writer and current sheet in
 * fields, and convSheet then sets the paper size and builds a margin-offset shape group. It
 * indexes merged regions into regionMap and walks the rows, summing a vertical position in POI
 * row-height units. Each cell becomes border lines plus a text shape, and cell text holding
 * {ARC(...)} or {DATA_MATRIX(...)} also yields an arc or data-matrix shape. Sizes stay in POI
 * units until rowHeightExchange and columnWidthExchange scale them, and drawing shapes are added
 * after the rows. Because the helpers read that per-sheet state from fields, the entry method is
 * synchronized.
 */
package ext.lib.doc.poi;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.doc.script.DcfScriptParser;
import ext.lib.doc.script.DcfScriptUtil;
import ext.lib.doc.util.DcfConstants;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfPageWriter;
import ext.lib.poi.PoiWorkbookUtil;

import java.awt.Font;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.print.attribute.standard.MediaSize;

import nlc.lib.doc.DcfPage;
import nlc.lib.doc.DcfParagraph;
import nlc.lib.doc.shape.DcfArcShape;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;
import nlc.lib.doc.shape.barcode.DcfDataMatrixShape;

import org.apache.poi.hssf.usermodel.HSSFAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSimpleShape;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** PrintAreaのconvは考慮してません */
public class DcfExcel2Book extends BcLoggableObject {

	/**
	 * Set by convToDcfBook; cell style, font and rich-text lookups all read it during conversion.
	 */
	protected Workbook ssWorkbook;

	/**
	 * Receives one page per sheet from convSheet.
	 */
	protected DcfPageWriter pageWriter;

	/**
	 * Reassigned for each sheet in convToDcfBook, so the helper methods only make sense while a
	 * conversion is running.
	 */
	protected Sheet ssSheet;
	/**
	 * Becomes the page title in setPageAttrubute.
	 */
	protected String sheetName;

	/** Key=セル番地、Value=セルの属する結合範囲 */
	protected Map<String, RegionContext> regionMap;

	/**
	 * Added in pixels to the converted x and y of every cell and every HSSF oval, after the
	 * POI-to-pixel scaling.
	 */
	protected double pxOffset = 12.8;
	protected double pyOffset = 12.8;

	/**
	 * Multiplier applied after the row height has been turned into pixels.
	 */
	protected double heightCoeficient = 0.948;

	/**
	 * Divisor for POI column widths, e.g. a width of 2560 gives 2560 / 46.6 ≈ 54.9.
	 */
	protected double widthCoeficient = 46.6;

	/**
	 * Divisor for sheet margins in convSheet; the quotient times 10 goes to mmToPixel.
	 */
	protected double zx = 0.3937007874015748;

	/**
	 * One parser instance is reused for every ARC command in every cell.
	 */
	protected DcfScriptParser scriptParser = new DcfScriptParser();

	public DcfExcel2Book() throws Exception {
	}

	/**
	 * Builds the "row-column" key, e.g. row 3, column 5 gives "3-5"; createRegionMap and convRow
	 * must both build keys this way for lookups to match.
	 */
	public static String createRegionMapKey(int rowNum, int columnNum) throws Exception {
		return new StringBuilder(String.valueOf(rowNum)).append("-").append(columnNum).toString();
	}

	/**
	 * One instance per merged region, shared by the key of every cell inside it; the rectangle
	 * only carries total width and height in POI units, and its x and y stay 0.
	 */
	class RegionContext {
		Rectangle2D.Double rectangle2D;
		CellRangeAddress cellRangeAddress;
	}

	public double getXOffset() {
		return (pxOffset);
	}

	public void setXOffset(double pxOffset) {
		this.pxOffset = pxOffset;
	}

	public double getYOffset() {
		return (0);

	}

	public void setYOffset(double pyOffset) {
		this.pyOffset = pyOffset;
	}

	public double getHeightCoeficient() {
		return (heightCoeficient);
	}

	public void setHeightCoeficient(double heightCoeficient) {
		this.heightCoeficient = heightCoeficient;
	}

	public double getWidthCoeficient() {
		return (widthCoeficient);
	}

	public void setWidthCoeficient(double widthCoeficient) {
		this.widthCoeficient = widthCoeficient;
	}

	/**
	 * POI row heights are in twentieths of a point, so dividing by 20 gives points before
	 * inch72ToPixel; e.g. 300 becomes 15 points, whose pixel value is then scaled by 0.948.
	 */
	protected double rowHeightExchange(double poiRowHeight) throws Exception {
		return (DcfDocumentUtil.inch72ToPixel(poiRowHeight / 20) * this.heightCoeficient);
	}

	/**
	 * A plain division with no pixel conversion call, unlike rowHeightExchange.
	 */
	protected double columnWidthExchange(double poiColumnWidth) throws Exception {
		return (poiColumnWidth / this.widthCoeficient);
	}

	/**
	 * ITALIC and BOLD are distinct bits, so adding them to PLAIN gives the combined style;
	 * strikeout is only logged and never drawn, and the size is the font's point height.
	 */
	protected Font convFont(org.apache.poi.ss.usermodel.Font ssFont) throws Exception {

		int fontStyle = Font.PLAIN;
		if (ssFont.getItalic()) {
			fontStyle += Font.ITALIC;
		}
		if (ssFont.getBold()) {
			fontStyle += Font.BOLD;
		}
		if (ssFont.getStrikeout()) {
			getLogger().warning("「打消し線」をサポートしません。");
		}
		Font awtFont = new Font(ssFont.getFontName(), fontStyle, ssFont.getFontHeightInPoints());

		return (awtFont);
	}

	/**
	 * Produces exactly one page per sheet, in workbook order; regionMap is cleared here and
	 * rebuilt by convSheet for each sheet.
	 */
	public synchronized void convToDcfBook(Workbook ssWorkbook, DcfPageWriter pageWriter) throws Exception {
		this.ssWorkbook = ssWorkbook;
		this.pageWriter = pageWriter;
		this.regionMap = null;

		for (int i = 0; i < ssWorkbook.getNumberOfSheets(); i++) {
			this.ssSheet = ssWorkbook.getSheetAt(i);
			this.sheetName = ssWorkbook.getSheetName(i);

			// 印刷範囲
			String printArea = ssWorkbook.getPrintArea(i);
			if (!BcStringUtil.isEmpty(printArea)) {
				// 'Sheet20y'!$A$1:$BZ$64
				String cell;
				// Drops the sheet-name prefix up to "!"; when there is no "!", indexOf gives -1
				// and substring(0) keeps the whole text.
				String rangeText = printArea.substring(printArea.indexOf("!") + 1);
				if (rangeText.indexOf(":") >= 0) {
					// $A$1

					cell = rangeText.substring(0, rangeText.indexOf(":"));
					// Splitting "$A$1" on "$" gives the tokens "A" and "1".
					List<String> tokenList = BcStringUtil.stringTokenize(cell, "$", false, true);
					PoiWorkbookUtil.toColumnIndex(tokenList.get(0));
					// The row in the reference is 1-based, so subtracting 1 gives a 0-based index;
					// with no row token the first row defaults to 0 and the last to the sheet's
					// last row.
					int firstRow = tokenList.size() > 1 ? BcNumberUtil.parseInteger(tokenList.get(1)) - 1 : 0;

					cell = rangeText.substring(rangeText.indexOf(":") + 1);
					tokenList = BcStringUtil.stringTokenize(cell, "$", false, true);
					PoiWorkbookUtil.toColumnIndex(tokenList.get(0));
					int lastRow = tokenList.size() > 1 ? BcNumberUtil.parseInteger(tokenList.get(1)) - 1 : this.ssSheet.getLastRowNum();
				}
			}

			// convSheet reads ssSheet and sheetName, which were just set for this index.
			this.convSheet();
		}
	}

	protected void convSheet() throws Exception {

		this.ssSheet.getHeader();
		this.ssSheet.getFooter();

		DcfPage dcfPage = new DcfPage();
		// The paper size must be set before the imageable width and height are read below.
		this.setPageAttrubute(this.ssSheet, dcfPage);

		DcfShapeGroup shapeGroup = new DcfShapeGroup();
		// Margins come from POI; e.g. 0.75 / 0.3937 ≈ 1.905, and times 10 gives 19.05 for
		// mmToPixel.
		double leftMargin = this.ssSheet.getMargin(Sheet.LeftMargin) / this.zx;
		double topMargin = this.ssSheet.getMargin(Sheet.TopMargin) / this.zx;
		shapeGroup.setX(DcfDocumentUtil.mmToPixel(leftMargin * 10));

		shapeGroup.setY(DcfDocumentUtil.mmToPixel(topMargin * 10));
		shapeGroup.setWidth(dcfPage.getPageFormat().getImageableWidth());
		shapeGroup.setHeight(dcfPage.getPageFormat().getImageableHeight());

		dcfPage.addGroup(shapeGroup);

		// Must run before the row loop, because convRow looks up every cell in regionMap.
		this.createRegionMap(this.ssSheet);

		// Running top of the current row in POI row-height units, converted to pixels only in
		// convCell.
		double yPoi = 0;

		int nextRowNum = 0;
		Iterator<Row> iterator = this.ssSheet.rowIterator();
		while (iterator.hasNext()) {
			Row ssRow = iterator.next();
			// rowIterator skips rows that were never created, so each gap is filled with the
			// default height; e.g. after row 2, nextRowNum is 3, and reaching row 5 adds 2 default
			// heights.
			yPoi += (double) (ssRow.getRowNum() - nextRowNum) * this.ssSheet.getDefaultRowHeight();
			convRow(ssRow, ssRow.getRowNum(), yPoi, shapeGroup);
			yPoi += ssRow.getHeight();
			// The next expected row number, used to size the gap before the following row.
			nextRowNum = ssRow.getRowNum() + 1;
		}

		// HSSFPatriarch, SXSSFDrawing
		this.convDrawing(shapeGroup);

		// Drawing shapes have already been appended after all cell shapes, so the page is complete
		// when it is handed over.
		this.pageWriter.addPage(dcfPage);
	}

	/**
	 * xPoi sums the widths of all columns, including those with no cell, so every cell starts at
	 * its true column edge; getLastCellNum is one past the last cell, or -1 for an empty row,
	 * which skips the loop.
	 */
	protected void convRow(Row ssRow, int rowId, double yPoi, DcfShapeGroup shapeGroup) throws Exception {
		double xPoi = 0.0;

		for (int i = 0; i < ssRow.getLastCellNum(); i++) {
			Cell ssCell = ssRow.getCell(i);
			if (ssCell != null) {
				String key = createRegionMapKey(rowId, i);
				// Null when the cell is not part of any merged region.
				RegionContext regionContext = this.regionMap.get(key);
				convCell(ssRow, ssCell, rowId, i, xPoi, yPoi, shapeGroup, regionContext);
			}

			xPoi += ssSheet.getColumnWidth(i);
		}
	}

	/**
	 * Draws borders for one cell or merged region, then its text shape, in pixels relative to the
	 * shape group.
	 */
	protected void convCell(Row ssRow, Cell ssCell, int rowId, int columnId, double xPoi, double yPoi,
			DcfShapeGroup shapeGroup, RegionContext regionContext) throws Exception {

		double cellHeightPixel = 0;
		double cellWidthPixel = 0;

		CellStyle cellStyle1 = null; // 上、左端
		CellStyle cellStyle2 = null; // 右、下端

		if (regionContext != null) {
			// Only the top-left cell of a merged region is drawn, sized to the whole region; the
			// other cells return here so the region is not drawn twice.
			if (rowId != regionContext.cellRangeAddress.getFirstRow() || columnId != regionContext.cellRangeAddress.getFirstColumn()) {
				return;
			}

			cellStyle1 = ssCell.getCellStyle();

			// The region's summed POI sizes are converted the same way as single row heights and
			// column widths.
			cellHeightPixel = this.rowHeightExchange(regionContext.rectangle2D.height);
			cellWidthPixel = this.columnWidthExchange(regionContext.rectangle2D.width);

			Row ssLastRow = ssSheet.getRow(regionContext.cellRangeAddress.getLastRow());
			Cell ssLastCell = ssLastRow == null ? null : ssLastRow.getCell(regionContext.cellRangeAddress.getLastColumn());
			// Right and bottom borders come from the bottom-right cell of the region; when that
			// cell does not exist, workbook style 0 is used.
			cellStyle2 = ssLastCell == null ? this.ssWorkbook.getCellStyleAt(0) : ssLastCell.getCellStyle();

		} else {
			cellStyle1 = ssCell.getCellStyle();
			cellStyle2 = ssCell.getCellStyle();
			cellHeightPixel = this.rowHeightExchange(ssRow.getHeight());
			cellWidthPixel = this.columnWidthExchange(ssSheet.getColumnWidth(columnId));
		}

		// The accumulated POI offsets become pixel positions plus the fixed offsets.
		double yPixel = this.pyOffset + this.rowHeightExchange(yPoi);
		double xPixel = this.pxOffset + this.columnWidthExchange(xPoi);

		// 罫線を描く
		if (cellStyle1.getBorderTop() != BorderStyle.NONE) {
			// Top and left edges use cellStyle1 and right and bottom use cellStyle2; for an
			// unmerged cell both are its own style.
			DcfLineShape lineShape = new DcfLineShape(null, xPixel, yPixel, xPixel + cellWidthPixel, yPixel);
			convLineType(lineShape, cellStyle1.getBorderTop());
			shapeGroup.addShape(lineShape);
		}

		if (cellStyle1.getBorderLeft() != BorderStyle.NONE) {
			DcfLineShape lineShape = new DcfLineShape(null, xPixel, yPixel, xPixel, yPixel + cellHeightPixel);
			convLineType(lineShape, cellStyle1.getBorderLeft());
			shapeGroup.addShape(lineShape);
		}

		if (cellStyle2.getBorderRight() != BorderStyle.NONE) {
			DcfLineShape lineShape = new DcfLineShape(null, xPixel + cellWidthPixel, yPixel, xPixel + cellWidthPixel, yPixel + cellHeightPixel);
			convLineType(lineShape, cellStyle2.getBorderRight());
			shapeGroup.addShape(lineShape);
		}

		if (cellStyle2.getBorderBottom() != BorderStyle.NONE) {
			DcfLineShape lineShape = new DcfLineShape(null, xPixel, yPixel + cellHeightPixel, xPixel + cellWidthPixel, yPixel + cellHeightPixel);
			convLineType(lineShape, cellStyle2.getBorderBottom());
			shapeGroup.addShape(lineShape);
		}

		// Cells with empty text stop here, after their borders are already drawn.
		String cellValueStr = PoiWorkbookUtil.getCellValueAsString(ssCell);
		if (BcStringUtil.isEmpty(cellValueStr)) {
			return;
		}

		// SCRIPT
		String[] res;

		// ARC is tried first, and DATA_MATRIX only when no ARC was found, so a cell makes at most
		// one script shape; the text after ")}" replaces the cell text, e.g. "ab{ARC(…)}cd" leaves
		// "cd".
		res = arc(shapeGroup, yPixel, xPixel, cellValueStr);
		if (res != null) {
			cellValueStr = res[0];
		}

		if (res == null) {
			// DATA_MATRIX
			res = dataMatrix(shapeGroup, yPixel, xPixel, cellValueStr);
			if (res != null) {
				cellValueStr = res[0];
			}
		}

		DcfTextShape textShape = new DcfTextShape();
		// The text box covers exactly the cell or merged region.
		textShape.getRectangle().setRect(xPixel, yPixel, cellWidthPixel, cellHeightPixel);
		textShape.setLine(false);

		// Wrap and shrink settings come from the top-left style for merged regions.
		textShape.wrapText = cellStyle1.getWrapText();
		if (textShape.wrapText) {
			// 折り返し時はセル範囲でクリップする
			textShape.doClip = true;
		}

		textShape.value = cellValueStr;
		textShape.shrinkToFit = cellStyle1.getShrinkToFit();

		if (cellStyle1.getRotation() != 0) {
			// For XSSF, rotations 1 to 90 pass through and other values map through (r - 90) * -1,
			// e.g. 135 becomes -45 and 180 becomes -90; HSSF values pass unchanged.
			if (PoiWorkbookUtil.is2007(this.ssWorkbook)) {
				if (cellStyle1.getRotation() > 0 && cellStyle1.getRotation() <= 90) {
					// 90～0度
					textShape.textDegrees = cellStyle1.getRotation();
				} else {
					// -90～0度
					textShape.textDegrees = (cellStyle1.getRotation() - 90) * -1;
				}
			} else {
				textShape.textDegrees = cellStyle1.getRotation();
			}
		}

		// Fixed padding and line gap applied to every cell.
		textShape.padding = 1.0;
		textShape.rowGap = 1.65;

		// Alignment codes used here: 0 center, 2 left, 4 right; GENERAL depends on the cell type,
		// so a FORMULA cell is left aligned even when its result is a number.
		switch (cellStyle1.getAlignment()) {
			case GENERAL:
				// 数値 → 右揃え
				// それ以外 → 左揃え

				switch (ssCell.getCellType()) {
					case NUMERIC:
						textShape.horizontalAlign = 4; // 右揃え
						break;
					case STRING:
					case FORMULA:
					case BLANK:
					case BOOLEAN:
					case ERROR:
						textShape.horizontalAlign = 2; // 左揃え
						break;
				}
				break;

			case LEFT:
				textShape.horizontalAlign = 2;
				break;

			case CENTER:
			case CENTER_SELECTION:
				textShape.horizontalAlign = 0; // 中央揃え
				break;

			case RIGHT:
				textShape.horizontalAlign = 4;
				break;

			// JUSTIFY and DISTRIBUTED both spread the text evenly, starting from the left and from
			// the center respectively.
			case JUSTIFY:
				textShape.horizontalAlign = 2;
				textShape.equalDistance = true;
				break;

			case DISTRIBUTED:
				textShape.horizontalAlign = 0;
				textShape.equalDistance = true;
				break;

			default:
				// An unlisted alignment keeps the text shape's own default horizontalAlign.
				getLogger().warning(new StringBuilder("Not Support. cellStyle1.getAlignment()=").append(cellStyle1.getAlignment()).toString());
		}

		// Vertical codes: 1 top, 0 center, 3 bottom; anything unlisted falls back to top with a
		// warning.
		switch (cellStyle1.getVerticalAlignment()) {
			case TOP:
				textShape.verticalAlign = 1; // 上揃え
				break;

			case CENTER:
				textShape.verticalAlign = 0; // 中央揃え
				break;

			case BOTTOM:
				textShape.verticalAlign = 3; // 下揃え
				break;

			case JUSTIFY:
				textShape.verticalAlign = 1;
				textShape.equalDistance = true;
				break;

			default:
				textShape.verticalAlign = 1;
				getLogger().warning(new StringBuilder("Not Support. cellStyle1.getVerticalAlignment()=").append(cellStyle1.getVerticalAlignment()).toString());
		}

		// The font comes from the top-left style, which is also used for a merged region.
		org.apache.poi.ss.usermodel.Font ssFont = this.ssWorkbook.getFontAt(cellStyle1.getFontIndexAsInt());
		textShape.font = this.convFont(ssFont);

		// Any of the four underline kinds turns on the shape-level underline flag.
		DcfConstants.UnderLineType underLineType = convUnderLineType(ssFont.getUnderline());
		switch (underLineType) {
			case single:
			case double_:
			case singleAccounting:
			case doubleAccounting:
				textShape.hasUnderLine = true;
				break;

			default:
		}

		// Only STRING cells get paragraphs; rich text is split into runs, and text with no runs
		// becomes one paragraph in the cell font and default color.
		if (ssCell.getCellType() == CellType.STRING) {
			RichTextString richTextString = ssCell.getRichStringCellValue();
			textShape.paragraphList = parseRichText(ssCell, richTextString);

			if (textShape.paragraphList == null && !BcStringUtil.isEmpty(cellValueStr)) {
				textShape.paragraphList = new ArrayList<>();
				DcfParagraph paragraph = new DcfParagraph();
				// This fallback uses the text left after any ARC or DATA_MATRIX command was
				// removed.
				paragraph.text = cellValueStr;

				paragraph.font = convFont(ssFont);
				paragraph.color = DcfConstants.DEFAULT_TEXT_COLOR;
				paragraph.underLineType = underLineType.id;
				paragraph.underLineWeight = calcUnderLineWeight(paragraph.font);
				paragraph.underLineColor = paragraph.color;

				textShape.paragraphList.add(paragraph);
			}
		}

		shapeGroup.addShape(textShape);
	}

	/**
	 * Splits rich text at each run's start index, e.g. "abcdef" with runs at 2 and 4 gives "ab" in
	 * the cell font, "cd" in run 0's font and "ef" in run 1's font; it returns null when there are
	 * no runs.
	 */
	protected List<DcfParagraph> parseRichText(Cell ssCell, RichTextString richTextString) throws Exception {

		if (richTextString.numFormattingRuns() <= 0) {
			// 書式なしはnull
			return (null);
		}

		XSSFRichTextString xssfRichTextString = null;
		HSSFRichTextString hssfRichTextString = null;
		Workbook workbook = ssCell.getSheet().getWorkbook();
		// The run font lookup differs by format: XSSF runs return a font object, while HSSF runs
		// return an index into the workbook fonts.
		if (PoiWorkbookUtil.is2007(workbook)) {
			xssfRichTextString = (XSSFRichTextString) richTextString;
		} else if (PoiWorkbookUtil.is1997(workbook)) {
			hssfRichTextString = (HSSFRichTextString) richTextString;
		}

		// 各formattingRunの開始位置で文字列を分割する
		List<DcfParagraph> paragraphList = new ArrayList<>();
		DcfParagraph paragraph = null;
		int indexStart = 0;
		for (int i = 0; i < richTextString.numFormattingRuns(); i++) {
			// Start index of run i, which is also the end of the previous piece.
			int indexEnd = richTextString.getIndexOfFormattingRun(i);

			// For later runs, the paragraph created in the previous pass receives its text only
			// now, once this run's start is known.
			if (i > 0) {
				String subString = richTextString.getString().substring(indexStart, indexEnd);
				paragraph.text = subString;
			} else if (indexEnd > 0) {
				// 最初のformattingRunより前はセルの書式
				org.apache.poi.ss.usermodel.Font cellFont = workbook.getFontAt(ssCell.getCellStyle().getFontIndexAsInt());
				// Text before the first run has no run font, so it gets the cell style's font.
				paragraph = new DcfParagraph();
				paragraph.text = richTextString.getString().substring(0, indexEnd);
				paragraph.font = this.convFont(cellFont);
				paragraph.color = DcfConstants.DEFAULT_TEXT_COLOR;
				paragraph.underLineType = convUnderLineType(cellFont.getUnderline()).id;
				paragraph.underLineWeight = this.calcUnderLineWeight(paragraph.font);
				paragraph.underLineColor = paragraph.color;
				paragraphList.add(paragraph);
			}

			// HSSF, XSSFの両方
			Object o = null;
			if (xssfRichTextString != null) {
				o = xssfRichTextString.getFontOfFormattingRun(i);
			} else if (hssfRichTextString != null) {
				short fontIndex = hssfRichTextString.getFontOfFormattingRun(i);
				o = workbook.getFontAt(fontIndex);

			}

			DcfConstants.UnderLineType underLineType = convUnderLineType(((org.apache.poi.ss.usermodel.Font) o).getUnderline());

			paragraph = new DcfParagraph();
			paragraph.font = this.convFont((org.apache.poi.ss.usermodel.Font) o);
			paragraph.color = DcfConstants.DEFAULT_TEXT_COLOR;
			paragraph.underLineType = underLineType.id;
			paragraph.underLineWeight = this.calcUnderLineWeight(paragraph.font);
			paragraph.underLineColor = paragraph.color;

			paragraphList.add(paragraph);

			// The next pass, or the tail step below, cuts text from here.
			indexStart = indexEnd;
		}

		// The last run's paragraph takes the rest of the string to its end.
		String subString = richTextString.getString().substring(indexStart);
		paragraph.text = subString;

		return (paragraphList);
	}

	/**
	 * NONE and unlisted styles leave the line shape's own width and type; all dashed, dotted and
	 * hair styles share one dotted type at width 0.3.
	 */
	protected void convLineType(DcfLineShape lineShape, BorderStyle borderStyle) throws Exception {
		switch (borderStyle) {
			case NONE:
				break;

			case THIN:
				lineShape.lineWidth = 0.6;
				lineShape.lineType = DcfConstants.DEFAULT_lineType;
				break;

			case MEDIUM:
				lineShape.lineWidth = 1.6;
				lineShape.lineType = DcfConstants.DEFAULT_lineType;
				break;


			case DASHED:
			case DOUBLE:
			case MEDIUM_DASHED:
			case DASH_DOT:
			case MEDIUM_DASH_DOT:
			case DASH_DOT_DOT:
			case MEDIUM_DASH_DOT_DOT:
			case SLANTED_DASH_DOT:
				lineShape.lineWidth = 0.3;
				lineShape.lineType = DcfConstants.LineType.dotted01.code;
				break;

			case DOTTED:
			case HAIR:
				lineShape.lineWidth = 0.3;
				lineShape.lineType = DcfConstants.LineType.dotted01.code;
				break;

			case THICK:
				lineShape.lineWidth = 2.2;
				lineShape.lineType = DcfConstants.DEFAULT_lineType;
				break;

			default:
				getLogger().debug(new StringBuilder("not support:borderStyle=").append(borderStyle).toString());
		}
	}

	/**
	 * Sums column widths for col1..col2 and row heights for row1..row2, both inclusive, in POI
	 * units; rows that do not exist count as the default height, and x and y stay 0.
	 */
	protected Rectangle2D.Double calcRegion(Sheet ssSheet, int row1, short col1, int row2, short col2) throws Exception {

		Rectangle2D.Double rectangle = new Rectangle2D.Double();
		for (int i = col1; i <= col2; i++) {
			rectangle.width += ssSheet.getColumnWidth(i);
		}
		for (int i = row1; i <= row2; i++) {
			Row ssRow = ssSheet.getRow(i);
			if (ssRow == null) {
				rectangle.height += ssSheet.getDefaultRowHeight();
			} else {
				rectangle.height += ssRow.getHeight();
			}

		}

		return (rectangle);
	}

	/**
	 * mergeRegionAddress内部のCell番地をKeyにして同じregionContextを登録する。
	 * @param ssSheet
	 * @throws Exception
	 */
	protected void createRegionMap(Sheet ssSheet) throws Exception {
		String key;
		Row ssRow;
		RegionContext regionContext;

		// Rebuilt for each sheet, so keys from the previous sheet never apply.
		this.regionMap = new HashMap<>();

		for (int i = 0; i < ssSheet.getNumMergedRegions(); i++) {
			CellRangeAddress cellRangeAddress = ssSheet.getMergedRegion(i);

			regionContext = new RegionContext();
			regionContext.rectangle2D = new Rectangle2D.Double();
			regionContext.cellRangeAddress = cellRangeAddress;

			for (int j = cellRangeAddress.getFirstRow(); j <= cellRangeAddress.getLastRow(); j++) {
				ssRow = ssSheet.getRow(j);

				// Each row's height is added once per row, not once per column.
				regionContext.rectangle2D.height += ssRow == null ? ssSheet.getDefaultRowHeight() : ssRow.getHeight();

				for (int k = cellRangeAddress.getFirstColumn(); k <= cellRangeAddress.getLastColumn(); k++) {

					key = createRegionMapKey(j, k);
					// Every cell of the region maps to the same context, e.g. A1:B2 gives keys
					// "0-0", "0-1", "1-0" and "1-1".
					this.regionMap.put(key, regionContext);
				}
			}

			for (int j = cellRangeAddress.getFirstColumn(); j <= cellRangeAddress.getLastColumn(); j++) {
				regionContext.rectangle2D.width += ssSheet.getColumnWidth(j);
			}
		}
	}

	/**
	 * Only A5, A4 and B4 are recognized and take their orientation from the landscape flag; any
	 * other size is logged and becomes A4 landscape.
	 */
	protected void setPageAttrubute(Sheet ssSheet, DcfPage dcfPage) throws Exception {
		PrintSetup ssPrintSetup = ssSheet.getPrintSetup();

		MediaSize mediaSize = null;
		switch (ssPrintSetup.getPaperSize()) {
			case PrintSetup.A5_PAPERSIZE:
				mediaSize = MediaSize.ISO.A5;
				break;
			case PrintSetup.A4_PAPERSIZE:
				mediaSize = MediaSize.ISO.A4;
				break;
			case PrintSetup.B4_PAPERSIZE:
				mediaSize = MediaSize.ISO.B4;
				break;
			default:
				getLogger().debug(new StringBuilder("not support:paperSize=").append(ssPrintSetup.getPaperSize()).toString());
		}

		if (mediaSize != null) {
			if (ssPrintSetup.getLandscape()) {
				dcfPage.setPaperSize(mediaSize, PageFormat.LANDSCAPE);
			} else {
				dcfPage.setPaperSize(mediaSize, PageFormat.PORTRAIT);
			}
		} else {
			dcfPage.setPaperSize(MediaSize.ISO.A4, PageFormat.LANDSCAPE);
		}

		dcfPage.title = this.sheetName;
	}

	/**
	 * Maps the four POI underline kinds; every other value, including no underline, gives none.
	 */
	public DcfConstants.UnderLineType convUnderLineType(byte ssUnderLineType) throws Exception {
		DcfConstants.UnderLineType underLineType = DcfConstants.UnderLineType.none;

		switch (ssUnderLineType) {
			case org.apache.poi.ss.usermodel.Font.U_SINGLE:
				underLineType = DcfConstants.UnderLineType.single;
				break;

			case org.apache.poi.ss.usermodel.Font.U_DOUBLE:
				underLineType = DcfConstants.UnderLineType.double_;
				break;

			case org.apache.poi.ss.usermodel.Font.U_SINGLE_ACCOUNTING:
				underLineType = DcfConstants.UnderLineType.singleAccounting;
				break;

			case org.apache.poi.ss.usermodel.Font.U_DOUBLE_ACCOUNTING:
				underLineType = DcfConstants.UnderLineType.doubleAccounting;
				break;

			default:
		}

		return (underLineType);
	}

	/**
	 * Dispatches on the drawing's concrete type; only the HSSF branch produces shapes, and unknown
	 * types are logged.
	 */
	protected void convDrawing(DcfShapeGroup shapeGroup) throws Exception {
		Drawing drawing = ssSheet.createDrawingPatriarch();
		if (drawing == null) {
			// null, NPEになる
			return;
		}

		if (drawing instanceof HSSFPatriarch) {
			HSSFPatriarch hssfPatriarch = (HSSFPatriarch) drawing;
			convHSSFPatriarch(shapeGroup, hssfPatriarch);
		} else if (drawing instanceof SXSSFDrawing) {
			SXSSFDrawing sxssfDrawing = (SXSSFDrawing) drawing;
			convSXSSFDrawing(shapeGroup, sxssfDrawing);
		} else if (drawing instanceof XSSFDrawing) {
			XSSFDrawing xssfDrawing = (XSSFDrawing) drawing;
			convXSSFDrawing(shapeGroup, xssfDrawing);
		} else {
			getLogger().warning(
					new StringBuilder("convDrawing:Not supported class=").append(drawing.getClass().getName()).toString());

		}

	}

	/**
	 * Only HSSFSimpleShape children are converted; any other child type is logged with its class
	 * name.
	 */
	protected void convHSSFPatriarch(DcfShapeGroup shapeGroup, HSSFPatriarch hssfPatriarch) throws Exception {

		HSSFShape hssfShape;

		List<HSSFShape> hssfShapeList = hssfPatriarch.getChildren();

		for (int i = 0; i < hssfShapeList.size(); i++) {
			hssfShape = hssfShapeList.get(i);

			if (hssfShape instanceof HSSFSimpleShape) {
				HSSFSimpleShape hssfSimpleShape = (HSSFSimpleShape) hssfShape;
				convHSSFSimpleShape(shapeGroup, hssfSimpleShape);
			} else {
				getLogger().warning(
						new StringBuilder("convHSSFPatriarch:Not supported class=").append(hssfShape.getClass().getName()).toString());
			}
		}

	}

	/**
	 * sw and sh receive the pixel position of the anchor's top-left cell, and sx and sy the pixel
	 * size of the anchor's cell block; a non-client anchor leaves all four at 0.
	 */
	protected void convHSSFSimpleShape(DcfShapeGroup shapeGroup, HSSFSimpleShape hssfSimpleShape) throws Exception {

		HSSFClientAnchor hssfClientAnchor;

		HSSFAnchor hssfAnchor = hssfSimpleShape.getAnchor();

		double sx = 0.0;
		double sy = 0.0;
		double sw = 0.0;
		double sh = 0.0;

		if (hssfAnchor instanceof HSSFClientAnchor) {
			hssfClientAnchor = (HSSFClientAnchor) hssfAnchor;
			sw = this.pxOffset + this.columnWidthExchange(PoiWorkbookUtil.calcXPoint(this.ssSheet, hssfClientAnchor.getRow1(), hssfClientAnchor.getCol1()));
			sh = this.pyOffset + this.rowHeightExchange(PoiWorkbookUtil.calcYPoint(this.ssSheet, hssfClientAnchor.getRow1()));
			// The size covers whole cells from col1/row1 to col2/row2; offsets inside the anchor
			// cells are not read.
			Rectangle2D.Double rectangle = this.calcRegion(this.ssSheet, hssfClientAnchor.getRow1(), hssfClientAnchor.getCol1(), hssfClientAnchor.getRow2(),
					hssfClientAnchor.getCol2());
			sx = this.columnWidthExchange(rectangle.getWidth());
			sy = this.rowHeightExchange(rectangle.getHeight());
		}

		// Only ovals produce a shape, as a full 360-degree arc; other shape types add nothing.
		switch (hssfSimpleShape.getShapeType()) {

			case HSSFSimpleShape.OBJECT_TYPE_OVAL:
				DcfArcShape arcShape = new DcfArcShape();
				arcShape.setX(sw);
				arcShape.setY(sh);
				arcShape.getArc().width = sx;
				arcShape.getArc().height = sy;
				arcShape.getArc().start = 180.0;
				arcShape.getArc().extent = 360.0;
				arcShape.getArc().setArcType(Arc2D.OPEN);
				arcShape.lineWidth = convLineWidth(hssfSimpleShape.getLineWidth());
				arcShape.lineType = convLineStyle(hssfSimpleShape.getLineStyle());
				shapeGroup.addShape(arcShape);
				break;

			
		}
	}

	/**
	 * Each shape is passed to convXSSFShape, which only logs a warning.
	 */
	protected void convSXSSFDrawing(DcfShapeGroup shapeGroup, SXSSFDrawing sxssfDrawing) throws Exception {

		Iterator<XSSFShape> iterator = sxssfDrawing.iterator();
		while (iterator.hasNext()) {
			XSSFShape xssfShape = iterator.next();
			convXSSFShape(shapeGroup, xssfShape);
		}

	}

	/**
	 * Same loop as convSXSSFDrawing, for a regular XSSF drawing.
	 */
	protected void convXSSFDrawing(DcfShapeGroup shapeGroup, XSSFDrawing xssfDrawing) throws Exception {
		Iterator<XSSFShape> iterator = xssfDrawing.iterator();
		while (iterator.hasNext()) {
			XSSFShape xssfShape = iterator.next();
			convXSSFShape(shapeGroup, xssfShape);
		}

	}

	protected void convXSSFShape(DcfShapeGroup shapeGroup, XSSFShape xssfShape) throws Exception {

		getLogger().warning(
				new StringBuilder("convHSSFPatriarch:Not supported class=").append(xssfShape.getClass().getName()).toString());

	}

	/**
	 * Returns 1 for every input width.
	 */
	public double convLineWidth(int ssLineWidth) throws Exception {

		double lineWidth = 1;

		switch (ssLineWidth) {
			default:
		}

		return (lineWidth);
	}

	/**
	 * None, solid and unlisted styles stay solid; every dashed or dotted style maps to the one
	 * dotted type.
	 */
	public String convLineStyle(int ssLineStyle) throws Exception {

		String lineType = DcfConstants.LineType.solid.code;

		switch (ssLineStyle) {
			case HSSFShape.LINESTYLE_NONE:
				break;

			case HSSFShape.LINESTYLE_SOLID:
				break;

			case HSSFShape.LINESTYLE_DASHSYS:
			case HSSFShape.LINESTYLE_DASHDOTSYS:
			case HSSFShape.LINESTYLE_DASHDOTGEL:
			case HSSFShape.LINESTYLE_DASHDOTDOTSYS:
			case HSSFShape.LINESTYLE_LONGDASHDOTDOTGEL:
			case HSSFShape.LINESTYLE_LONGDASHGEL:
			case HSSFShape.LINESTYLE_DOTSYS:
			case HSSFShape.LINESTYLE_LONGDASHDOTGEL:
			case HSSFShape.LINESTYLE_DOTGEL:
			case HSSFShape.LINESTYLE_DASHGEL:
				lineType = DcfConstants.LineType.dotted01.code;
				break;

			default:
		}

		return (lineType);
	}

	/**
	 * One tenth of the font size, e.g. an 11-point font gives 1.1.
	 */
	public float calcUnderLineWeight(Font font) throws Exception {
		float lineWeight = font.getSize() / 10.0f;

		return (lineWeight);
	}

	/**
	 * セル文字列中の{ARC(...)}から円弧を作る。
	 * handleは、例えば{}のように先頭と末尾にユニークな文字列で囲む。
	 * 
	 * @param shapeGroup
	 * @param yPixel
	 * @param xPixel
	 * @param cellValueStr
	 * @return 残りの文字列。該当しない場合はnull
	 * @throws Exception
	 */

	protected String[] arc(DcfShapeGroup shapeGroup, double yPixel, double xPixel, String cellValueStr) throws Exception {
		// Finds the first "{ARC(" and the first ")}" after it; when either is missing it returns
		// null and the cell text is unchanged.
		String command;

		String res[] = null;
		command = "{ARC(";
		int pos1 = cellValueStr.indexOf(command);
		if (pos1 < 0) {
			return (res);
		}

		// The arguments therefore cannot themselves contain ")}".
		int argEndPos = cellValueStr.indexOf(")}", pos1);
		if (argEndPos < 0) {
			return (res);
		}

		String arg;

		res = new String[1];
		arg = cellValueStr.substring(pos1 + command.length(), argEndPos);

		List<String> paramList = new ArrayList<>();
		Map<String, String> paramMap = new HashMap<>();
		// Splits the arguments into positional and named parameters for the parser.
		DcfScriptUtil.parseParameter(arg, paramList, paramMap);
		DcfArcShape arcShape = scriptParser.parseArcParameter(paramList, paramMap);

		// default value
		if (BcStringUtil.isEmpty(arcShape.getName())) {
			// An arc without a name gets its hash code as its name.
			arcShape.setName(Integer.toString(arcShape.hashCode()));
		}

		// The parsed position is relative to the cell, so the cell's pixel position is added.
		arcShape.getArc().x += xPixel;
		arcShape.getArc().y += yPixel;

		shapeGroup.addShape(arcShape);

		// Everything up to and including ")}" is dropped, including text before the command.
		res[0] = cellValueStr.substring(argEndPos + 2);
		return (res);
	}

	/**
	 * 2D codeを作る。
	 * 
	 * @param shapeGroup 親shapeGroup
	 * @param yPixel    Y位置
	 * @param xPixel    X位置
	 * @param cellValueStr 記述された文字列
	 * @throws Exception
	 */
	protected String[] dataMatrix(DcfShapeGroup shapeGroup, double yPixel, double xPixel, String cellValueStr) throws Exception {
		// Same search rules as arc; the raw text between the parentheses becomes the code value,
		// placed at the cell's top-left corner.
		String command;

		String res[] = null;
		command = "{DATA_MATRIX(";
		int pos1 = cellValueStr.indexOf(command);
		if (pos1 < 0) {
			return (res);
		}

		int argEndPos = cellValueStr.indexOf(")}", pos1);
		if (argEndPos < 0) {
			return (res);
		}

		res = new String[1];

		DcfDataMatrixShape dataMatrixShape = new DcfDataMatrixShape();
		dataMatrixShape.setX(xPixel);
		dataMatrixShape.setY(yPixel);

		dataMatrixShape.value = cellValueStr.substring(pos1 + command.length(), argEndPos);

		shapeGroup.addShape(dataMatrixShape);

		res[0] = cellValueStr.substring(argEndPos + 2);
		return (res);
	}

	/**
	 * For HSSF, looks up the font color in the custom palette and logs its hex string; the XSSF
	 * branch only reads the styles source.
	 */
	protected void colorConvert(Workbook workbook, org.apache.poi.ss.usermodel.Font ssFont) throws Exception {

		IndexedColors indexedColor = IndexedColors.fromInt(ssFont.getColor());

		if (workbook instanceof XSSFWorkbook) {
			XSSFWorkbook xssfWorkbook = (XSSFWorkbook) workbook;
			xssfWorkbook.getStylesSource();

		}

		if (workbook instanceof HSSFWorkbook) {
			HSSFWorkbook hssfWorkbook = (HSSFWorkbook) workbook;
			HSSFPalette hssfPalette = hssfWorkbook.getCustomPalette();
			HSSFColor hssfColor = hssfPalette.getColor(ssFont.getColor());

			getLogger().debug(new StringBuilder("ghexString=").append(hssfColor.getHexString()).toString());
		}

	}

}
