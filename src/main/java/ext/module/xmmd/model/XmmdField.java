/*
 * Holds the stored description of one database column: its SQL type code, size and nullability,
 * number formatting, grid row, column and alignment, converter and display class names, and naming
 * text, keyed by schemaId, tableName and columnName together. The constructor and clear() put
 * every field back to the same defaults, so a new instance and a reused one start alike. The
 * format field is mapped explicitly to the column format_.
 */
package ext.module.xmmd.model;

import ext.base.core.BcConstants;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * フィールドモデル
 * <P>
 */
@OrmPersistenceEntity(primaryKeyField = "schemaId, tableName, columnName", columnNameConvert = true)
public class XmmdField extends OrmAbstractEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = 8985818393311581378L;

    //DBスキーマＩＤ
    public int         schemaId;
    //DB論理テーブル名
    public String      tableName;
    //DB論理フィールド名
    public String      columnName;
    //DB-SQL型コード
    public int         sqlTypeId;
    //DB-データサイズ
    public int         dataSize;
    //DB-NULL OK
    public short       nullable;
    //フォーマット-小数点以下の桁数
    public int         decimalDigit;
    //フォーマットー丸めモード
    public int         roundingMode;
    //DB並び順番号
    public int         ordinalPosition;
    //グリッド表示-列順番号
    public int         columnCount;
    //グリッド表示-行順番号
    public int         rowCount;
    //グリッド表示-水平アライメント
    public int         horizonalAlignment;
    //グリッド表示-垂直アライメント
    public int         verticalAlignment;
    //フォーマット-書式
    @OrmPersistenceField(columnName = "format_")
    public String      format;
    //表示クラス
    public String      displayClass;
    //データソースコンバータークラス
    public String      datasourceConverter;
    //表示コンバータークラス
    public String      renderingConverter;
    //論理名
    public String      logicalName;
    //単語コード
    public String      wordCode;
    //備考
    public String      note;

    /**
     * Calling clear() here gives a fresh instance exactly the defaults a reused instance gets
     * after clear().
     */
    public XmmdField() {
        clear();
    }

    @Override
    public void clear() {
        // The base entity is reset first, so its own state is cleared along with the fields below.
        super.clear();
        // -1 marks "not set" for schemaId, dataSize, ordinalPosition and the grid positions and
        // alignments; sqlTypeId and decimalDigit start at 0 instead.
        schemaId            = -1;
        tableName           = null;
        columnName          = null;
        sqlTypeId           = 0;
        dataSize            = -1;
        // New fields count as nullable by default, using the framework's TRUE existence value held
        // in a short.
        nullable            = BcConstants.Existence.TRUE.value;
        decimalDigit        = 0;
        // Rounding defaults to half-up, using the int mode constant from BigDecimal, so 2.345 at
        // two decimal digits becomes 2.35.
        roundingMode        = BigDecimal.ROUND_HALF_UP;
        ordinalPosition     = -1;
        columnCount         = -1;
        rowCount            = -1;
        horizonalAlignment  = -1;
        verticalAlignment   = -1;
        format              = null;
        displayClass        = null;
        datasourceConverter = null;
        renderingConverter  = null;
        logicalName         = null;
        wordCode            = null;
        note                = null;
    }

    /**
     * Copying is left to the base entity's clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
