/*
 * Stores, reads, streams and deletes binary records that are spread over generation tables, each
 * of which may sit in a different datasource. Each public operation first looks up the generation
 * for a binary id, then picks a session for that generation's datasource: the caller's own
 * session, or a new one that this class commits and destroys itself. The binary row goes to the
 * generation table, and the matching index row goes through the caller's session. Streaming reads
 * hand the open statement, result set and any separate session to a helper, which outputById then
 * closes.
 */
package ext.module.arcv.dao;

import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.arcv.common.ArcvUtil;
import ext.module.arcv.model.ArcvBinary;
import ext.module.arcv.model.ArcvBinaryGeneration;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IDTOのバイナリの永続化を制御します。
 */
public class ArcvAbstractBinaryDAO extends OrmAbstractDAO<ArcvBinary>
{
  /**
   * Maps a binary id to its generation, which gives the table name and datasource name used by
   * every operation here.
   */
  protected ArcvAbstructBinaryGenerationDAO binaryGenerationDAO;
  /**
   * Optional; when null, the index step in putBinary and deleteById is skipped.
   */
  protected ArcvAbstractBinaryIndexDAO binaryIndexDAO;
  private String binaryColumnName;
  /**
   * Chunk size passed to the stream copy in outputById.
   */
  protected int bufSize = 4096;

  /**
   * コンストラクタ。
   */
  public ArcvAbstractBinaryDAO()
  {
    super(new ArcvBinary[0]);
    
    //バイナリの入っているカラムの名前
    setBinaryColumnName("binary_data");
  }

  /**
   * binaryColumnName を参照します。
   * @return binaryColumnName
   */
  public String getBinaryColumnName()
  {
    return binaryColumnName;
  }

  /**
   * binaryColumnName を設定します。
   * @param binaryColumnName
   */
  public void setBinaryColumnName(String binaryColumnName)
  {
    this.binaryColumnName = binaryColumnName;
  }

  /**
   * sessionとdatasourceNameから、Sessionを取得します。     
   * @param dtsSession 元のセッション
   * @param binaryGeneration バイナリ世代情報
   * @return （データソースが異なるならば）新規のDTSSession、（同じならば）dtsSession
   */
  protected DtsSession getDtsSession(DtsSession dtsSession, ArcvBinaryGeneration binaryGeneration)throws Exception
  {
    // A null generation fails here, before any session is chosen or opened.
    if(binaryGeneration == null) {
      throw new Exception("BinaryGeneration is null.");
    }
    
    DtsSession targetSession = null;
    
    // Datasources are matched by name against the caller's session factory; a match reuses the
    // caller's session, so the caller keeps control of its commit.
    if(binaryGeneration.datasourceName.equals(dtsSession.getSessionFactory().getName())) {
      targetSession = dtsSession;
    }else {
      targetSession = DtsSessionFactoryManegaer.getInstance().createSession(binaryGeneration.datasourceName, this);
    }
    return targetSession;
  }
  
  /**
   * is上のバイナリデータをDBに保存します。
   * 
   * @param dtsSession
   * @param binary バインドするIDTO
   * @param is バイナリデータの入ったストリーム
   * @param length　is上のバイナリーデータサイズ
   * @param binaryIndex インデックス
   * @throws Exception
   */
  public void putBinary(DtsSession dtsSession, ArcvBinary binary, InputStream is, long length,
      ArcvBinaryIndex binaryIndex)
    throws Exception
  {
    // Ids of zero or below count as unassigned. The new id comes from the sequence keyed by
    // tableName plus ".id" and is narrowed to int.
    if(binary.getDataId() <= 0) {
      //IDを新規取得
      long newId = OrmSequenceDAO.getInstance().generateNumber(dtsSession, tableName+".id");
      binary.setDataId((int)newId);
    }
    
    //IDからBinaryGenerationを取得
    ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binary.getDataId());
    
    //IDはそれぞれの世代ごとのDB上の値
    DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
    
    // The SQL context comes from the caller's session but is applied to the target session's
    // connection.
    SqlContext sqlContext = dtsSession.getSqlContext();
    
    try {
      //targetSessionのTableが存在するかどうかチェック
      boolean existTable = sqlContext.existTable(targetSession.getConnection(), binaryGeneration.tableName);
      // Generation tables are created on first write, so the entity and binary writes below always
      // have a table to hit.
      if(!existTable) {
        //テーブルがないなら、生成
        createTable(targetSession, binaryGeneration.tableName);
      }
      //IDTOの保存
      getPersistenceProxy().putEntitys_3(targetSession, binaryGeneration.tableName, binary);
      
      // A null stream saves only the entity row; this is how the File overload stores an entity
      // with no file.
      if(is != null) {
      //バイナリの保存
        String whereClause = "id = " + binary.getDataId();
        sqlContext.putBinary(targetSession.getConnection(), binaryGeneration.tableName, binaryColumnName,
            whereClause, is, (int)length);
        
        is.close();
      }
      
      // Only a separate session is committed here; work on the caller's session waits for the
      // caller's own commit.
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        targetSession.commit();
      }
    }catch(Exception ex) {
      throw ex;
    }finally {
      // A separate session is destroyed even on failure, and a failure to destroy it is only
      // logged so it cannot hide the original exception.
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        try {
          targetSession.desturuct();
        }catch(Exception ex) {
          getLogger().error(ex);
        }
      }
    }
    // The index row is written through the caller's session after the binary work ends, so
    // binaryIndex must not be null even when no index DAO is set.
    binaryIndex.setDataId(binary.getDataId());
    if(binaryIndexDAO != null) {
      binaryIndexDAO.putEntity(dtsSession, binaryIndex);
    }
  }
  
  /**
   * バイナリファイルをDBに保存します。
   * 
   * @param dtsSession DB
   * @param binary バインドするIDTO
   * @param file　バイナリファイル
   * @param binaryIndex インデックス
   * @throws Exception 
   */
  public void putBinary(DtsSession dtsSession, ArcvBinary binary, File file, 
      ArcvBinaryIndex binaryIndex)
    throws Exception
  {
    if(file != null) {
      // File details are copied to the index before the store, because putBinary persists the
      // index.
      ArcvUtil.setFileInfo(binaryIndex, file);
      
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
      
      // putBinary closes this stream once the binary is written.
      putBinary(dtsSession, binary, is, file.length(), binaryIndex);
      
      // These fields are set on the caller's index object after the store has finished.
      binaryIndex.binaryLength = file.length();
      binaryIndex.binaryType = 1;
      binaryIndex.binaryName = file.getName();
      binaryIndex.fileExtention = BcFileUtil.getExtention(file);
    }else {
      //IDTOのみを保存
      putBinary(dtsSession, binary, null, 0L, binaryIndex);
    }
  }
  

  /**
   * バインドするIDTOのIDを指定して、バイナリファイルを削除します。
   * 
   * @param dtsSession
   * @param binaryId バインドするIDTO
   * @return 削除に成功した場合、1
   * @throws Exception 
   */
  public int deleteById(DtsSession dtsSession, long binaryId)
    throws Exception
  {
    // Uses the same lookup as putBinary, so a delete reaches the table where that id was written.
    ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
    DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
    
    int cnt = 0;
    try {
      //IDTOの削除
      ArcvBinary binary = new ArcvBinary();
      binary.setDataId((int)binaryId);
      // The count comes from the entity delete on the generation table only, not from the index
      // delete.
      cnt = 
        getPersistenceProxy().deleteEntity(targetSession, binaryGeneration.tableName, binary);
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        targetSession.commit();
      }
      
    }catch(Exception ex) {
      throw ex;
    }finally {
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        try {
          targetSession.desturuct();
        }catch(Exception ex) {
          getLogger().error(ex);
        }
      }
    }
    
    // The index row for this id is deleted through the caller's session once the binary row is
    // gone.
    ArcvBinaryIndex binaryIndex = new ArcvBinaryIndex();
    binaryIndex.setDataId((int)binaryId);
    if(binaryIndexDAO != null) {
      binaryIndexDAO.deleteEntity(dtsSession, binaryIndex);
    }
    
    return cnt;
  }

  /**
   * binaryIdからEntityを取得します。
   * 
   * @param dtsSession
   * @param tableName
   * @param binaryId
   * @return
   * @throws Exception
   */
  protected ArcvBinary getById(DtsSession dtsSession, String tableName, long binaryId)throws Exception
  {
    // For id 42 this reads "SELECT <entity columns> FROM <table> WHERE id = 42".
    String query = "SELECT "+
    getPersistenceProxy().createSelectColumnPhrase(getEntityClass())+
    " FROM "+ tableName + " WHERE id = "+binaryId;
    
    return this.getEntity(dtsSession, query);
  }
  
  /**
   * 指定のIDにひもづくバイナリのエンティティを取得します。
   * 
   * @param dtsSession
   * @param binaryId バインドするIDTO
   * @return ArcvBinary
   * @throws Exception 
   */
  public ArcvBinary getById(DtsSession dtsSession, long binaryId)
    throws Exception
  {
    ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
    DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
    
    ArcvBinary binary = null;
    try {
      // The query runs on the target session, and that session is destroyed afterwards only if it
      // is a separate one.
      binary = getById(targetSession, binaryGeneration.tableName, binaryId);
    }catch(Exception ex) {
      throw ex;
    }finally {
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        try {
          targetSession.desturuct();
        }catch(Exception ex) {
          getLogger().error(ex);
        }
      }
    }

    return binary;
  }
  /**
   * 指定のIDにひもづくバイナリファイルを取得し、指定のStreamに出力します。
   * 
   * @param dtsSession
   * @param binaryId バインドするIDTO
   * @return 出力した場合true、該当データがない場合false
   * @throws Exception
   */
  public boolean outputById(DtsSession dtsSession, long binaryId, OutputStream os)
    throws Exception
  {
    ArcvBinaryHelper binaryHelper = null;
    try {
      binaryHelper = createBinaryHelper(dtsSession, binaryId);
      // A null helper means there is no data, so the method returns false without writing to os.
      if(binaryHelper == null) return false;
      
      BcStreamUtil.transmit(binaryHelper.is, os, false, bufSize);
      
    }catch(Exception ex) {
      throw ex;
    }finally {
      if(binaryHelper != null) {
        try {
          // Closes in the order result set, statement, then session. Each close is tried
          // separately, so one failure does not skip the others.
          binaryHelper.rs.close();
        }catch(Exception ex) {
          getLogger().error(ex);
        }
        try {
          binaryHelper.stmt.close();
        }catch(Exception ex) {
          getLogger().error(ex);
        }
        // Set only when the helper owns a separate session, so the caller's session is never
        // destroyed here.
        if(binaryHelper.targetSession != null) {
          try {
            binaryHelper.targetSession.desturuct();
          }catch(Exception ex) {
            getLogger().error(ex);
          }
        }
      }
    }
    return true;
  }
  
  /**
   * バイナリを取得するために必要なオブジェクトをまとめて生成します。
   * @param dtsSession
   * @param binaryId
   * @return　バイナリを取得するために必要なオブジェクト
   * @throws Exception
   */
  protected ArcvBinaryHelper createBinaryHelper(DtsSession dtsSession, long binaryId)
    throws Exception
  {
    ArcvBinaryGeneration binaryGeneration = binaryGenerationDAO.getByBinaryId_Cash(dtsSession, binaryId);
    DtsSession targetSession = getDtsSession(dtsSession, binaryGeneration);
    
    // Selects only the binary column. For id 42 this gives "SELECT binary_data FROM <table> WHERE
    // id = 42".
    String query = "SELECT "+getBinaryColumnName()+
    " FROM "+ binaryGeneration.tableName + " WHERE id = "+binaryId;

    ArcvBinaryHelper binaryHelper = null;
    try {
      binaryHelper = ArcvServerUtil.createBinaryHelper(targetSession.getConnection(), query);
    }finally {
      // A separate session must stay open while the stream is read. It passes to the helper for
      // outputById to destroy, or is destroyed now if no helper was built.
      if(targetSession.hashCode() != dtsSession.hashCode()) {
        if(binaryHelper != null) {
          binaryHelper.targetSession = targetSession;
        }else {
          targetSession.desturuct();
        }
      }
    }
    return binaryHelper;
  }
  
  /**
   * 指定のテーブルを作成します。
   * 
   * @param dtsSession テーブルを作成するセッション
   * @param tableName テーブル名
   * @throws Exception
   */
  public void createTable(DtsSession dtsSession, String tableName)throws Exception
  {
    // For table "bin_01" the key constraint is named "bin_01__k01".
    String primaryKeyName = tableName+"__k01";
    
    // Column names are fixed here: id BIGINT and binary_data BYTEA (a PostgreSQL type).
    // binary_data matches the constructor's default binary column name.
    String query = "CREATE TABLE "+tableName+" ( id BIGINT"+
      ",binary_data BYTEA"+
      " ,CONSTRAINT "+ primaryKeyName + " PRIMARY KEY (id)" +
      ")";

    // The full DDL is logged at info level before it runs.
    getLogger().info("query="+query);
    //テーブル作成
    SqlUtil.executeUpdate(dtsSession.getConnection(), query);
  }
}
