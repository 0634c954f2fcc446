/*
 * Persistent record of one client connection: accept and disconnect times, local and remote
 * endpoints, the client's Java and OS properties, account, an agent hash code and a note. The ORM
 * annotation names getDataId as the primary key and turns on column name conversion; the
 * rmix_connection columns queried by ScfRmiConnectionRMO carry these same names in underscore
 * form. The constructor calls clear(), so every new instance starts with null references and -1 in
 * each int field.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

@OrmPersistenceEntity(
        primaryKeyMethod = "getDataId",
        columnNameConvert = true
)
public class ScfConnection  extends OrmDataIdImpl  implements Serializable {


    //--- Class Initialize  --------------------------------------
    /** デフォルトシリアルバージョンID */
    private static final long serialVersionUID = -4182120141878778797L;


    //--- Attribute ----------------------------------------------

    // 接続情報
    public Calendar           acceptDatetime;       // 接続日時
    /**
     * Stays null while the connection is open; the connection list selects only rows where
     * disconnect_datetime is null.
     */
    public Calendar           disconnectDatetime;   // 切断日時

    public String             localHostAddress;     // ローカルホストアドレス
    public String             localHostName;        // ローカルホスト名
    /**
     * Set to -1 by clear(), the same for remotePort and agentHashCode.
     */
    public int                localPort;            // ローカルポート

    public String             remoteHostAddress;    // リモートホストアドレス
    public String             remoteHostName;       // リモートホスト名
    public int                remotePort;           // リモートポート

    // 端末情報
    public String             javaVersion;          // java.version
    public String             osName;               // os.name
    public String             osVersion;            // os.version
    public String             osArch;               // os.arch
    public String             userName;             // user.name
    public String             userDir;              // user.dir

    public String             account;              // アカウント
    public int                agentHashCode;        // クライアントエージェント固有のハッシュコード

    public String             note;                 // 備考


    //--- Operation  ---------------------------------------------
    public ScfConnection() {

        // Without this call the int fields would start at 0 rather than the -1 that clear()
        // assigns.
        clear();
    }

    /**
     * システム定義のクラスを除くパーシスタンスする項目を全てクリアします
     */
    @Override
    public void clear() {
        // Lets the base class reset its own fields before the fields of this class are cleared.
        super.clear();

        // 接続情報
        acceptDatetime = null;      // 接続日時
        disconnectDatetime = null;  // 切断日時

        localHostAddress = null;    // ローカルホストアドレス
        localHostName = null;       // ローカルホスト名
        localPort = -1;             // ローカルポート

        remoteHostAddress = null;   // リモートホストアドレス
        remoteHostName = null;      // リモートホスト名
        remotePort = -1;            // リモートポート

        // 端末情報
        javaVersion = null;         // java.version
        osName = null;              // os.name
        osVersion = null;           // os.version
        osArch = null;              // os.arch
        userName = null;            // user.name
        userDir = null;             // user.dir

        account = null;             // アカウント
        agentHashCode = -1;

        note = null;
    }

}

// end of ScfConnection.java
