/*
 * Presents a DcfBook as a content group: the content count is the book's page count, and each
 * index yields an FxxDocContent for that page. The book must be set through setBook before
 * getContentCount or getContentNode is called.
 */
package ext.libx.fx.viewer;

import ext.base.log.BcLoggableObject;

import nlc.lib.doc.DcfBook;

public class FxxDocContentGroup extends BcLoggableObject implements FxxContentGroup{
    
    //============================================================
    // フィールド
    //============================================================
    protected String title;
    protected DcfBook dcfBook;
    
    //============================================================
    // メソッド
    //============================================================

    @Override
    public String getTitle() throws Exception {
        return title;
    }
    
    public void setTitle(String value) throws Exception {
        title = value;
    }
    
    @Override
    public int getContentCount() throws Exception {
        return dcfBook.getPageCount(); 
    }
    
    @Override
    public FxxContent getContentNode(int index) throws Exception {
        // A new object is built on every call, so its image cache is not shared with earlier calls
        // for the same index.
        return new FxxDocContent(dcfBook, index);
    }

    public DcfBook getBook() throws Exception {
        return dcfBook;
    }

    public void setBook(DcfBook value) throws Exception {
        this.dcfBook = value;
    }
}
