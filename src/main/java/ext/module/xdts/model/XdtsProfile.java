/*
 * Persistent, serializable model of a data source profile: JDBC connection settings, a driver
 * file, a group and note, and a connection count and timestamp. OrmPersistenceEntity names
 * getDataId as the primary key method and turns on column name conversion; getDataId is not
 * declared in this class. ApcmFieldAnnotation gives the annotated fields a display name and a data
 * size. The constructor calls clear, which empties the fields and sets productId to -1 and
 * connectionCount to 0.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAdditionImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

import nlc.module.apcm.model.ApcmFieldAnnotation;

/** xdtsプロファイルモデルクラス */
@OrmPersistenceEntity(primaryKeyMethod = "getDataId", columnNameConvert = true)
public class XdtsProfile extends OrmAdditionImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = -673463253298456078L;

    @ApcmFieldAnnotation(name="データソース名", dataSize = "255")
	public String name;                  // String データソース名
    @ApcmFieldAnnotation(name="JDBCドライバ", dataSize = "255")
	public String driver;                // String JDBCドライバ
    @ApcmFieldAnnotation(name="JDBC URL", dataSize = "1024")
	public String url;                   // String JDBC URL
    @ApcmFieldAnnotation(name="ユーザー", dataSize = "255")
	public String user;                  // String ユーザー
    @ApcmFieldAnnotation(name="パスワード", dataSize = "255")
	public String password;              // String パスワード
    /**
     * parameters, productId, note and the two connection fields carry no ApcmFieldAnnotation,
     * unlike the fields above.
     */
    public String parameters;                                 // String パラメタ
    public int productId;                                     // int データベース製品
    @ApcmFieldAnnotation(name="グループ", dataSize = "255")
	public String group;                 // String グループ
    public String note;                                       // String 覚え書き
    /**
     * The only field that also has OrmPersistenceField, with enable set to true.
     */
    @ApcmFieldAnnotation(name="ドライバファイル", dataSize = "2048")
	@OrmPersistenceField(enable=true)
	public String driverFilePath;        // String ドライバファイル
    public Calendar connectionTimestamp;                      // Calendar 接続日時
    public int connectionCount;                               // int 接続回数

    public XdtsProfile() {
        clear();
    }

    @Override
    public void clear() {
        // The superclass is cleared first; driverFilePath is not reset here, so it keeps its value
        // across clear.
        super.clear();
        name = null;
        driver = null;
        url = null;
        user = null;
        password = null;
        parameters = null;
        productId = -1;
        group = null;
        note = null;
        connectionTimestamp = null;
        connectionCount = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
