/*
 * Turns a table definition into a paged DcfBook, using a template page whose groups "rh", "ph",
 * "pc", "pf" and "rf" hold the report header, page header, per-row content, page footer and report
 * footer. doGenerate first rewrites the template's "${tableHeader}" and "${tableRow}" text shapes
 * into one shape per visible column and collects each column's placeholder string in repList. It
 * then registers this object with a table-model parser. The callbacks parseStarted, parsedRow and
 * parseFinished clone the template per page, stamp one copy of the content group per row, fill
 * placeholders from the row values and add finished pages to the book.
 */
package ext.module.dcmn.common;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcObjectConvertor;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.doc.util.DcfGenerateEventHandler;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.context.SqlContext;
import ext.module.dcmn.model.DcmnDocumentCondition;
import ext.module.impt.common.ImptAbstractParser;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.table.TableModel;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * Implements the parse callbacks so that each row is laid out on the current page; all layout
 * state lives in the fields below and is reset by init and parseStarted, so one instance serves
 * one generation at a time.
 */
public class DcmcSimpleDocumentGenerator implements BcParseEventHandler {
    protected DcmnDocumentCondition generateCondition = new DcmnDocumentCondition();
    protected DcfPage templatePage;
    protected DcfBook dcfBook;
    protected DcfPage currentPage;
    /**
     * Content group of the template itself, not of a page clone; every row is stamped from a fresh
     * clone of it, so it must keep the single-row layout.
     */
    protected DcfShapeGroup tempateContentGroup;
    protected DcfShapeGroup reportHeaderGroup;
    protected DcfShapeGroup pageHeaderGroup;
    protected DcfShapeGroup contentGroup;
    protected DcfShapeGroup pageFooterGroup;
    protected DcfShapeGroup reportFooterGroup;
    protected DcfShapeGroup tmpContentGroup;

    /**
     * Rows already stamped on the current page; it sets each row's vertical offset inside the
     * content group and tells parseFinished whether the last page still needs adding.
     */
    int rowCntAtPage;
    /**
     * Pages opened so far; the value 0 set by parseStarted tells parsedRow that there is no
     * earlier page to close.
     */
    protected int pageCount = -1;
    /**
     * Running vertical position on the current page, advanced by each header, row and footer
     * height placed so far.
     */
    protected double curY;
    protected int rowSeq = -1;

    protected Properties replaceProps;

    protected DtsSession dtsSession;
    protected SqlContext sqlContext;
    protected ResultSet rs;
    protected ResultSetMetaData rsmd;

    protected BcTableColumnModel tableColumnModel;
    protected BcTableContext tableContext;

    /**
     * Placeholder strings indexed by column-model position, so entry j pairs with entry j of a
     * row's value list in setValue; an entry is null for a column without a field definition.
     */
    protected ArrayList repList = new ArrayList();

    protected DcfGenerateEventHandler generateEventHandler;
    protected BcHtmlConverter htmlConverter = new BcHtmlConverter();

    protected ImptAbstractParser abstractParser;

    public DcmcSimpleDocumentGenerator() throws Exception{
    }

    /**
     * Starts a fresh book and empties the placeholder list; both generate methods call it first so
     * an instance can be reused, but templatePage is kept and is edited in place by generateTable.
     */
    public void init() throws Exception {
        dcfBook = new DcfBook();
        repList.clear();
        dtsSession = null;
        sqlContext = null;
        rs = null;
        rsmd = null;
    }

    /**
     * generateTable replaces the placeholder shapes of this page in place, so the page given here
     * is changed by each generation.
     */
    public void setTemplatePage(DcfPage templatePage){
        this.templatePage = templatePage;
    }

    /**
     * プロパティファイルまたはDB内に登録された情報を使用して、ドキュメントを作成する
     * @param dtsSession DtsSession
     * @param rs ResultSet
     * @param replaceProps Properties
     * @return DcfBook
     * @throws Exception
     */
    public DcfBook generateDoc(DtsSession dtsSession, SqlResultSet rs, Properties replaceProps) throws Exception {
        init();

        this.dtsSession = dtsSession;
        this.sqlContext = dtsSession.getSqlContext();
        this.rs = rs;
        this.replaceProps = replaceProps;
        this.rsmd = rs.getMetaData();

        generateTable();

        // Must run after generateTable because creatTableRow clears repList; in the other order
        // the collected placeholders would be erased before any row is filled.
        tmp2();//プロパティ一時セット

        return dcfBook;
    }
    /**
     * 画面の内容を使用して、ドキュメントを作成する
     * @param tableModel
     * @param tableColumnModel
     * @param tableContext
     * @param replaceProps
     * @return
     * @throws Exception
     */
    public DcfBook doGenerate(TableModel tableModel, BcTableColumnModel tableColumnModel, BcTableContext tableContext, Properties replaceProps) throws Exception {
        init();

        this.tableColumnModel = tableColumnModel;
        this.tableContext = tableContext;
        this.replaceProps = replaceProps;
        // A missing context is replaced by an empty one so the title read here and the title and
        // condition list read in generateTable have an object to come from.
        if(this.tableContext == null){
            this.tableContext = new BcTableContext();
        }
        // templatePage must already be set; the page title is taken from the context.
        templatePage.title = this.tableContext.title;

         generateTable();

        tmp2();//プロパティ一時セット

        // 画面の内容を使用して、ドキュメントを作成する
        DcmnTableModelParser tableModelParser = new DcmnTableModelParser(tableModel, tableColumnModel, tableContext);
        // This object becomes the parser's event handler; pages are added to dcfBook by the
        // parseStarted, parsedRow and parseFinished callbacks, which is why dcfBook is returned
        // only after doParse.
        abstractParser = tableModelParser;
        abstractParser.addEventHandler(this);
        tableModelParser.doParse();

        return dcfBook;
    }

    /**
     * レポートテンプレート定義内容より、画面の内容を使用して、ドキュメントテンプレートを作成する
     * @throws Exception Exception
     */
    protected void generateTable() throws Exception {
        //レポートヘッダ処理
        DcfDocumentUtil.setStandardHeader(templatePage.getGroup("rh"), 0.0D, tableContext.title, null,
                                          tableContext.getConditionList());

        // Scans every shape of every template group for the two placeholder texts; a header
        // placeholder is replaced by column header cells and a row placeholder by column value
        // cells, each laid out from the placeholder's position, height, line style and font.
        for(int i = 0; i < templatePage.getGroupCount(); i++){
            DcfShapeGroup shapeGroup = templatePage.getGroup(i);
            for(int j = 0; j < shapeGroup.getShapeCount(); j++){
                DcfShape shape = shapeGroup.getShape(j);
                if(DcfTextShape.class.isAssignableFrom(shape.getClass())){
                    DcfTextShape textShape = (DcfTextShape)shape;
                    // The match is on the whole shape value, so a placeholder embedded in longer
                    // text is left as it is.
                    if(BcStringUtil.equals(textShape.value, DcmnConstants.REP_tableHeader)){
                        creatTableHeader(shapeGroup, textShape);//項目元シート(header)コピー
                        shapeGroup.removeShape(textShape);      //項目元シート(header)削除
                    }
                    if(BcStringUtil.equals(textShape.value, DcmnConstants.REP_tableRow)){
                        creatTableRow(shapeGroup, textShape);   //項目元シート(row)コピー
                        shapeGroup.removeShape(textShape);      //項目元シート(row)削除
                    }
                }
            }
        }
    }

    /**
     * 項目元シート(header)コピー
     * @param shapeGroup DcfShapeGroup
     * @param argDocRect DcfTextShape
     * @throws Exception Exception
     */
    protected void creatTableHeader(DcfShapeGroup shapeGroup, DcfTextShape argDocRect) throws Exception {

        // セルの開始位置
        double wX = 0.0D;

        // Columns of zero or negative width are skipped and add no offset, so the remaining cells
        // sit side by side. Example: widths 100, 0 and 50 give cells at x+0 with width 80 and at
        // x+80 with width 40.
        for (int i = 0; i< tableColumnModel.getColumnCount(); i++) {

            // 各列のモデルオブジェクトを取得
            BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
            MmdField mmdField = tableColumn.getMmdField();

            // 幅(特殊列のチェック)
            if (tableColumn.getWidth() <= 0.0D)
                continue;

            // Field Nameの付加
            DcfTextShape textShape = new DcfTextShape();
            textShape.setName(mmdField.fieldName);

            // 帳票要素の領域設定
            textShape.getRectangle().x = argDocRect.getRectangle().x + wX;
            textShape.getRectangle().y = argDocRect.getRectangle().y;
            textShape.getRectangle().width = tableColumn.getWidth() * 0.8;
            textShape.getRectangle().height = argDocRect.getRectangle().height;

            // 線幅
            textShape.lineWidth = argDocRect.lineWidth;

            // 線種
            textShape.lineType = argDocRect.lineType;

            // 線色
            textShape.lineColor = argDocRect.lineColor;

            // 文字寄せ（縦）
            textShape.verticalAlign = 1;

            // 文字寄せ（横）
            textShape.horizontalAlign = 0;

            // フォント
            textShape.font = argDocRect.font;

            // 値
            String value = (String)tableColumn.getHeaderValue();
            if (value != null)
            {
                // Header text may hold HTML markup, so it is reduced to plain text; a null header
                // leaves the cell value unset.
                textShape.value = htmlConverter.toPlain(value, false).toString();
            }

            shapeGroup.addShape(textShape);

            // 列の開始位置を更新
            wX += textShape.getRectangle().width;
        }
    }

    /**
     * 項目元シート(row)コピー
     * @param shapeGroup DcfShapeGroup
     * @param argDocRect DcfTextShape
     * @throws Exception Exception
     */
    protected void creatTableRow(DcfShapeGroup shapeGroup, DcfTextShape argDocRect) throws Exception {
        // セルの開始位置
        double wX = 0.0D;

        // Clearing here drops entries from any earlier run; tmp2 refills the list afterwards.
        repList.clear();

        // Uses the same geometry as creatTableHeader, so each value cell lines up under its
        // column's header cell.
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {

            BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
            MmdField mmdField = tableColumn.getMmdField();

            // 幅(特殊列のチェック)
            if (tableColumn.getWidth() <= 0.0D)
                continue;

            DcfTextShape textShape = new DcfTextShape();

            // 帳票要素の領域設定
            textShape.getRectangle().x = argDocRect.getRectangle().x + wX;
            textShape.getRectangle().y = argDocRect.getRectangle().y;
            textShape.getRectangle().width = tableColumn.getWidth() * 0.8;
            textShape.getRectangle().height = argDocRect.getRectangle().height;

            // 線幅
            textShape.lineWidth = argDocRect.lineWidth;

            // 線種
            textShape.lineType = argDocRect.lineType;

            // 線色
            textShape.lineColor = argDocRect.lineColor;

            // 文字寄せ（縦）
            textShape.verticalAlign = 1;

            // 文字寄せ（横）
            switch (MmdUtil.getHorizonalAlignment(mmdField)) {
                // Alignment codes 0 and 4 from the field definition are passed through unchanged;
                // every other code becomes 2.
                case 0:
                    textShape.horizontalAlign = 0;
                    break;
                case 4:
                    textShape.horizontalAlign = 4;
                    break;
                default:
                    textShape.horizontalAlign = 2;
                    break;
            }

            // フォント
            textShape.font = argDocRect.font;

            // 値
            textShape.value = getReplaceString(tableColumn);

            // The cell holds the column placeholder, which setValue later replaces with the row's
            // value.
            shapeGroup.addShape(textShape);

            // 列の開始位置を更新
            wX += textShape.getRectangle().width;

        }
    }

    /**
     * プロパティ一時セット
     * @throws Exception Exception
     */
    protected void tmp2() throws Exception {
        // One entry per column, including zero-width columns that get no cell, so list positions
        // keep matching column indices and value-list positions.
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
            BcTableColumn tableColumn = (BcTableColumn)tableColumnModel.getColumn(i);
            repList.add(getReplaceString(tableColumn));
        }
    }

    /**
     * 画面上の定義を使用する場合、リストの文字列を取得
     * @param tableColumn BcTableColumn
     * @return String
     * @throws Exception Exception
     */
    protected String getReplaceString(BcTableColumn tableColumn) throws Exception {
        // Placeholders take the form sep1, provisional header, sep2 joined; with no field
        // definition the result is null, and an empty provisional header is returned unchanged
        // without separators.
        MmdField mmdField = tableColumn.getMmdField();
        if(mmdField == null){
            return null;
        }
        // プロパティ定義を使用する場合
        String resStr = MmdUtil.getProvisionalHeaderValue(mmdField);
        if(!BcStringUtil.isEmpty(resStr)){
            resStr = new StringBuilder(String.valueOf(DcmnDocumentUtil.sep1)).append(resStr).append(DcmnDocumentUtil.sep2).toString();
        }

        return resStr;
    }

    /**
     * プロパティファイルより、リストの文字列を取得
     * @param str String
     * @return String
     * @throws Exception Exception
     */
    protected String getReplaceString(String str) throws Exception {
        // Looks the key up in replaceProps and falls back to the key itself when there are no
        // properties or no entry for it.
        if(replaceProps == null){
            return str;
        }

        String retStr = replaceProps.getProperty(str);
        if(retStr != null){
            return retStr;
        }
        else {
            return str;
        }
    }

    /**
     * DcfShapeGroupの値を設定
     * @param shapeGroup DcfShapeGroup
     * @param repList List
     * @param valueList List
     * @throws Exception Exception
     */
    protected void setValue(DcfShapeGroup shapeGroup, List repList, List valueList) throws Exception {
        // Only text shapes whose value contains sep1 are touched; in each, every placeholder in
        // repList is replaced in turn by the matching valueList entry converted to a string, with
        // null becoming an empty string. valueList must hold at least as many entries as repList,
        // or get(j) throws.
        for(int i = 0; i < shapeGroup.getShapeCount(); i++){
            DcfShape shape = shapeGroup.getShape(i);
            if(DcfTextShape.class.isAssignableFrom(shape.getClass())){
                DcfTextShape textShape = (DcfTextShape)shape;
                if(BcStringUtil.isEmpty(textShape.value)
                        || textShape.value.indexOf(DcmnDocumentUtil.sep1) < 0){
                    continue;
                }
                for(int j = 0; j < repList.size(); j++){
                    Object valueObj = valueList.get(j);
                    String strValue = (String)BcObjectConvertor.getInstance().convert(valueObj, String.class, null, null);
                    if(strValue == null){
                        strValue = "";
                    }

                    String repStr = (String)repList.get(j);
                    textShape.value = BcStringUtil.replace(textShape.value, repStr, strValue).toString();
                }

            }
        }
    }

    /**
     * ドキュメント生成イベントの追加
     * @param generateEventHandler DcfGenerateEventHandler
     */
    public void addDocumentGenerateEventHandler(DcfGenerateEventHandler generateEventHandler) {
        // Only one handler is kept; a later call replaces the earlier one, and null removes it.
        this.generateEventHandler = generateEventHandler;
    }

    /**
     * 一行データ処理完了後、イベントハンドラーを呼ぶ
     * @param shapeGroup DcfShapeGroup
     */
    protected void aRowDataParsed(DcfShapeGroup shapeGroup){
        // Without a registered handler the notification is dropped.
        if(generateEventHandler != null){
            generateEventHandler.aRowDataParsed(shapeGroup);
        }
    }


    /**
     * パースを開始する場合に呼ばれる。
     * 実装を行っても、行わなくても構わない。
     * @throws Exception Exception
     */
    public void parseStarted() throws Exception {

        // This clone gives the group fields a page to point at; parsedRow opens a new clone for
        // the first row and does not add this one.
        currentPage = (DcfPage)templatePage.clone();

        // Taken from the template rather than the clone because every row is stamped from it.
        tempateContentGroup = templatePage.getGroup("pc");

        reportHeaderGroup = currentPage.getGroup("rh");
        pageHeaderGroup = currentPage.getGroup("ph");
        contentGroup = null;
        pageFooterGroup = currentPage.getGroup("pf");
        reportFooterGroup = currentPage.getGroup("rf");
        tmpContentGroup = null;

        rowSeq = -1;
        pageCount = 0;
        // Starting beyond the printable height makes the fit test of the first parsedRow call
        // fail, so the first row opens a page; with pageCount 0 nothing is closed before it.
        curY = templatePage.getPageFormat().getImageableHeight() + 1;
        rowCntAtPage = 0;

    }

    /**
     * パースを終了する場合に呼ばれる。
     * 実装を行っても、行わなくても構わない。
     * @throws Exception Exception
     */
    public void parseFinished() throws Exception {

        // With no row parsed no page is added, so the book can end up empty.
        if (rowCntAtPage > 0) {

            // Report footer goes to the bottom of the printable area, page footer directly above
            // it and raised 40 more. Example: printable height 700, page footer 28, report footer
            // 0: page footer at 700 - 28 - 40 = 632, report footer at 700.
            pageFooterGroup.setY(templatePage.getPageFormat().getImageableHeight() -
                    (pageFooterGroup.getHeight() + reportFooterGroup.getHeight()));
            pageFooterGroup.setY(pageFooterGroup.getY() - 40);
            curY += pageFooterGroup.getHeight();

            reportFooterGroup.setY(templatePage.getPageFormat().getImageableHeight() - reportFooterGroup.getHeight());
            curY += reportFooterGroup.getHeight();

            dcfBook.addPage(currentPage);
        }

        // Runs after the last addPage so every page of the book is included.
        DcmnDocumentUtil.replace(dcfBook, replaceProps);

    }

    /**
     * 指定された行がパースされた場合に呼ばれる。
     * 実装を行っても、行わなくても構わない。
     * @param pageNo ページ番号（1開始)
     * @param rowNo データ済み行数（1開始）
     * @param totalCnt 全行数
     * @param valueList 取得された一行データ
     * @throws Exception Exception
     */
    public void parsedRow(int pageNo, int rowNo, int totalCnt, List<String> valueList) throws Exception {

        // A row fits only if the current position plus one row, both footers and a 40-unit margin
        // stay within the printable height. Example: height 700, row 14, footers 28 and 0: at curY
        // 600 the total is 682 and the row fits; at curY 620 it is 702 and a new page starts.
        double tmpDouble = curY;
        tmpDouble += tempateContentGroup.getHeight();
        tmpDouble += pageFooterGroup.getHeight();
        tmpDouble += reportFooterGroup.getHeight();
        tmpDouble += 40;

        if (tmpDouble > templatePage.getPageFormat().getImageableHeight()) {

            // Closing a page: its footers are filled from the values of the row that did not fit,
            // which becomes the first row of the next page, then positioned as in parseFinished
            // before the page is added.
            if (pageCount > 0) {

                // フッタ情報
                setValue(pageFooterGroup, repList, valueList);
                setValue(reportFooterGroup, repList, valueList);

                pageFooterGroup.setY(templatePage.getPageFormat().getImageableHeight() -
                        (pageFooterGroup.getHeight() + reportFooterGroup.getHeight()));
                pageFooterGroup.setY(pageFooterGroup.getY() - 40);
                curY += pageFooterGroup.getHeight();

                reportFooterGroup.setY(templatePage.getPageFormat().getImageableHeight() - reportFooterGroup.getHeight());
                curY += reportFooterGroup.getHeight();

                rowCntAtPage = 0;

                dcfBook.addPage(currentPage);
            }

            // Opening a page: a fresh template clone gets the report header at 0 on every page,
            // the page header below it and the content group below that, emptied so only stamped
            // rows remain; headers are filled from this row's values.
            pageCount++;
            curY = 0;

            currentPage = (DcfPage)templatePage.clone();

            reportHeaderGroup = currentPage.getGroup("rh");
            reportHeaderGroup.setY(curY);
            curY += reportHeaderGroup.getHeight();

            pageHeaderGroup = currentPage.getGroup("ph");
            pageHeaderGroup.setY(curY);
            curY += pageHeaderGroup.getHeight();

            // コンテンツ
            contentGroup = currentPage.getGroup("pc");
            contentGroup.setY(curY);
            contentGroup.removeShapeAll();

            pageFooterGroup = currentPage.getGroup("pf");
            reportFooterGroup = currentPage.getGroup("rf");

            // ページフッタ要素を作成
            DcmnDocumentUtil.createPageFooterElement(currentPage, pageFooterGroup);
            // フッタ
            pageFooterGroup.setY(pageFooterGroup.getY() - 40);

            setValue(reportHeaderGroup, repList, valueList);
            setValue(pageHeaderGroup, repList, valueList);

        }

        // Counted before stamping so the first row on a page gets offset zero.
        rowCntAtPage++;

        // A fresh clone per row keeps the template's placeholders intact for the next row.
        tmpContentGroup = (DcfShapeGroup) tempateContentGroup.clone();

        setValue(tmpContentGroup, repList, valueList);

        for (int j = 0; j < tmpContentGroup.getShapeCount(); j++) {

            DcfShape shape = tmpContentGroup.getShape(j);
            if (DcfTextShape.class.isAssignableFrom(shape.getClass())) {
                DcfTextShape textShape = (DcfTextShape)shape;
                textShape = (DcfTextShape)textShape.clone();
                // Each shape moves down one row height per earlier row on this page. Example: row
                // height 14, third row: offset 14 * 2 = 28. Shapes other than text and line shapes
                // are not copied.
                textShape.setY(textShape.getRectangle().y + tmpContentGroup.getHeight() * (rowCntAtPage - 1));
                contentGroup.addShape(textShape);
            }
            else if (DcfLineShape.class.isAssignableFrom(shape.getClass())) {
                DcfLineShape lineShape = (DcfLineShape)shape;
                lineShape = (DcfLineShape)lineShape.clone();
                lineShape.getLine().y1 = lineShape.getLine().y1 + tmpContentGroup.getHeight() * (rowCntAtPage - 1);
                lineShape.getLine().y2 = lineShape.getLine().y2 + tmpContentGroup.getHeight() * (rowCntAtPage - 1);
                contentGroup.addShape(lineShape);
            }

        }

        // The content group grows by one row height so its height covers all stamped rows.
        contentGroup.setHeight(contentGroup.getHeight() + tmpContentGroup.getHeight());
        curY += tempateContentGroup.getHeight();
    }

    /**
     * CharacterDecodingException発生
     * @param page int
     * @param row int
     * @param totalCnt int
     * @param columnIndex int
     * @param bytes byte[]
     * @param throwable Throwable
     * @throws Exception
     */
    public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception {
        //処理なし
    }

    /**
     * 汎用単票用教科書データ出力定義の作成
     * @return DcfPage
     * @throws Exception e
     */
    public DcfPage createDefaultDefPage() throws Exception {
        // Builds a default template: a page header with lines from x 2 to 770 at y 0 and 20 around
        // the table header placeholder, a 14-high content group holding the table row placeholder,
        // and fixed heights for rh and pf; fonts come from generateCondition.
        DcfPage defPage2 = DcfDocumentUtil.createReportPage();

        DcfShapeGroup shapeGroup = null;
        DcfTextShape textShape = null;
        DcfLineShape lineShape = null;

        //--- 文書ヘッダ(高さ 84)
        shapeGroup = defPage2.getGroup("rh");
        shapeGroup.setHeight(84);

        //--- ページヘッダ(高さ 22)
        shapeGroup = defPage2.getGroup("ph");
        shapeGroup.setHeight(22);

        lineShape = new DcfLineShape();
        lineShape.getLine().setLine(2, 0, 770, 0);
        shapeGroup.addShape(lineShape);

        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(4, 4, 770, 20);
        textShape.setLine(false);
        textShape.font = generateCondition.font;
        textShape.value = DcmnConstants.REP_tableHeader;
        shapeGroup.addShape(textShape);

        lineShape = new DcfLineShape();
        lineShape.getLine().setLine(2, 20, 770, 20);
        shapeGroup.addShape(lineShape);

        //--- コンテンツ(高さ 14)
        shapeGroup = defPage2.getGroup("pc");
        shapeGroup.setHeight(14);

        textShape = new DcfTextShape();
        textShape.getRectangle().setRect(4, 0, 770, 12);
        textShape.setLine(false);
        textShape.font = generateCondition.font;
        textShape.value = DcmnConstants.REP_tableRow;
        shapeGroup.addShape(textShape);

        //--- フッタ(高さ 28)
        shapeGroup = defPage2.getGroup("pf");
        shapeGroup.setHeight(28);

        return defPage2;
    }


}
