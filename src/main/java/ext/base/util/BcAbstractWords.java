package ext.base.util;

/**
 * 単語のデータ構造をフィールドとして保持する共通クラスです。
 * <hr>
 * 以下の構造のデータを保持します。
 * <ul>
 *   <li>語学固有コード(ISO 639)</li>
 * </ul>
 * <hr>
 *
 */
public abstract class BcAbstractWords {
    /**
     * Null until setIso639 is called; no default is assigned.
     */
    private BcISO.ISO_639 iso639;
    public BcISO.ISO_639 getIso639() {return iso639;}
    public void setIso639(BcISO.ISO_639 iso639) {this.iso639 = iso639;}
}
