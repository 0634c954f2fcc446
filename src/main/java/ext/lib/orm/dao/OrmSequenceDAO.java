/*
 * Hands out sequence numbers backed by a sequence table whose rows hold sequence_name,
 * sequence_number and lock_flag, and checks those values against the real maximum of table
 * columns. generateNumber calls generateNumber_L2, which takes a per-sequence in-memory lock from
 * a SequenceContext and calls generateNumber_L3. generateNumber_L3 serves numbers from a block
 * already reserved in memory, and reserves a new block in the table only when that block runs out.
 * Those contexts are shared by every caller of the singleton and are keyed by session factory
 * name, then sequence name. The conpareNumber overloads read the stored value and the column
 * maximum, and log or overwrite the stored value.
 */
package ext.lib.orm.dao;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsConnectionManager;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlLockTimeoutException;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * シーケンス値を取得するユーティリティークラス<br>
 */
public class OrmSequenceDAO extends OrmAbstractDAO {
  // variable ----------------------------------------------------
  //
  //== static ===================================================
  /** ロックフラグ値 */
  public static final byte FLG_init   = -1;
  /**
   * Values written to the lock_flag column; FLG_init is only the starting value in getLockFlag
   * before a row is read.
   */
  public static final byte FLG_unlock = 0;
  public static final byte FLG_lock   = 1;

  /**
   * Holder class: the instance is built when getInstance first loads this class, without explicit
   * locking.
   */
  private static final class SingletonHolder {
    private final static OrmSequenceDAO instance =  new OrmSequenceDAO();
  }


  //== property ===================================================
  private boolean isExclusive;

  //== member ===================================================

  /** ロック待ち時間(ミリ秒) */
  private long lockWaitMiilisDefault = 50L;

  /** ロック待ち回数 */
  private int lockTryCntMaxDefault = 20;

  /** セッションファクトリ名ごとに、シーケンス名とシーケンスコンテキスト情報をマップする */
  private Map<String, Map<String, SequenceContext>> sequenceContextMapMap;



  // constructor ---------------------------------------------------
  private OrmSequenceDAO() {
    super();

    // Every SELECT, UPDATE and INSERT in this class targets this table through getTableName().
    setTableName( "frwk_sequence_number" );

    sequenceContextMapMap = new HashMap<String, Map<String, SequenceContext>>();
    // Exclusive mode is the default; it makes generateNumber_L3 and setSequenceNumber use their
    // own connection and commit it.
    setExclusive( true );
  }

  public static OrmSequenceDAO getInstance() {
    return SingletonHolder.instance;
  }


  // property ------------------------------------------------------
  public boolean isExclusive() {
    return isExclusive;
  }
  public void setExclusive( boolean isExclusive ) {
    this.isExclusive = isExclusive;
  }


  // member ------------------------------------------------------

  /**
   * シーケンス値を取得
   * 行が存在しない場合、自動的に作成する。
   * @param sqlConn
   * @param sqlContext
   * @param sequenceName シーケンス名
   * @param isForUpdate "FOR UPDATE" を付けて行をロックする
   * @throws Exception
   */
  public long getNumber( SqlConnection sqlConn, SqlContext sqlContext, String sequenceName, boolean isForUpdate ) throws Exception {
    // Sequence names are lowercased before matching, so names differing only in case share one
    // row.
    String selectQuery = new StringBuilder()
      .append( "SELECT sequence_number FROM " ).append( getTableName() )
      .append( " WHERE sequence_name" )
      .append( sqlContext.toCondition_string( "=", BcStringUtil.toLowerCase( sequenceName ) ) )
      .toString();
    // With FOR UPDATE the row stays locked until the caller's connection commits or rolls back, so
    // other connections wait for the read-then-update to finish.
    if( isForUpdate ) {
      selectQuery += " FOR UPDATE";
    }

    boolean hasRecord = false;
    long number = 0;
    Statement stmt = sqlConn.createStatement();
    try {
      ResultSet rs = stmt.executeQuery( selectQuery );
      if( rs.next() ) {
        hasRecord = true;
        number = rs.getLong( 1 );
      }
      rs.close();
    } catch( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }

    if( hasRecord ) {
      return number;
    }

    // With no row, one is inserted holding 0 with lock_flag 0, and 0 is returned, so a new
    // sequence starts counting from 0.
    String insertQuery = createInsertsql( sqlContext, sequenceName, number, 0 );
    SqlUtil.executeUpdate( sqlConn, insertQuery );

    return number;
  }

  /**
   * Stores an absolute value; if the UPDATE matches no row, an INSERT with lock_flag 0 creates it
   * instead.
   */
  protected void updateNumber( SqlConnection sqlConn, SqlContext sqlContext, String sequenceName, long number ) throws Exception {
    String updateQuery = new StringBuilder()
      .append( "UPDATE " ).append( getTableName() ).append( " SET sequence_number=" ).append( number )
      .append( " WHERE sequence_name" )
      .append( sqlContext.toCondition_string( "=", BcStringUtil.toLowerCase( sequenceName ) ) )
      .toString();

    int updateCount = SqlUtil.executeUpdate( sqlConn, updateQuery );
    if( updateCount <= 0 ) {
      String insertQuery = createInsertsql( sqlContext, sequenceName, number, 0 );
      updateCount = SqlUtil.executeUpdate( sqlConn, insertQuery );
    }
  }


  /**
   * Only builds the INSERT text; callers run it. The name is lowercased here too so later lookups
   * find the row.
   */
  protected String createInsertsql( SqlContext sqlContext, String sequenceName, long number, int lockFlag ) throws Exception {
    String query = new StringBuilder()
      .append( "INSERT INTO " ).append( getTableName() )
      .append( " (sequence_name, sequence_number, lock_flag" )
      .append( ") VALUES (" )
      .append( sqlContext.toSet( BcStringUtil.toLowerCase( sequenceName ) ) ).append( "," )
      .append( number ).append( "," )
      .append( lockFlag )
      .append( ")" )
      .toString();
    return query;
  }

  /**
   * Returns the stored lock_flag; if the sequence has no row yet, it inserts one with number 0 and
   * flag 0 and returns 0 (unlocked).
   */
  protected int getLockFlag( SqlConnection sqlConn, SqlContext sqlContext, String sequenceName ) throws Exception {
    String selectQuery = new StringBuilder()
      .append( "SELECT lock_flag FROM " ).append( getTableName() )
      .append( " WHERE sequence_name" )
      .append( sqlContext.toCondition_string( "=", BcStringUtil.toLowerCase( sequenceName ) ) )
      .toString();

    boolean hasRecord = false;
    int lockFlag = FLG_init;
    Statement stmt = sqlConn.createStatement();
    try {
      ResultSet rs = stmt.executeQuery( selectQuery );
      if( rs.next() ) {
        hasRecord = true;
        lockFlag = rs.getInt( 1 );
      }
      rs.close();
    } catch( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    
    if( hasRecord ) {
      return lockFlag;
    }
    
    String insertQuery = createInsertsql( sqlContext, sequenceName, 0, 0 );
    SqlUtil.executeUpdate( sqlConn, insertQuery );

    return 0;
  }


  /**
   * ロックフラグ更新処理。
   */
  protected int updateLockFlag( SqlConnection sqlConn, SqlContext sqlContext, String sequenceName, int lockFlag ) throws Exception {
    String updateQuery = new StringBuilder()
      .append( "UPDATE " ).append( getTableName() ).append( " SET lock_flag=" ).append( lockFlag )
      .append( " WHERE sequence_name" )
      .append( sqlContext.toCondition_string( "=", BcStringUtil.toLowerCase( sequenceName ) ) )
      .toString();

    // A positive count means the row existed; otherwise a row is inserted with number 0 and the
    // requested flag, and the INSERT's count is returned.
    int recCnt = SqlUtil.executeUpdate( sqlConn, updateQuery );
    if( recCnt > 0 ) {
      return recCnt;
    }
    
    // create
    String insertQuery = createInsertsql( sqlContext, sequenceName, 0, lockFlag );
    recCnt = SqlUtil.executeUpdate( sqlConn, insertQuery );

    return recCnt;
  }

  /**
   * 連番を生成する。
   * 生成に失敗した場合はエラーをログに出力し、-1を返す。
   * @param dtsSession
   * @param sequenceName シーケンス名
   * @param requirementCount 要求カウント
   * @param lockWaitMiilis ロック待ち時間(ミリ秒)
   * @param lockTryCntMax ロックトライ回数
   */
  private long generateNumber_L2( DtsSession dtsSession, String sequenceName, long requirementCount, long lockWaitMiilis, int lockTryCntMax ) throws Exception {
    // Counts failed attempts at the in-memory lock; it is not reset inside the loop.
    int tryCnt = 0;

    while( true ) {
      SequenceContext sequenceContext = getSequenceContext( dtsSession.getSessionFactory(), sequenceName );
      // lock() never blocks: it returns false at once if another thread holds this sequence, which
      // leads to the sleep-and-retry path below.
      if( sequenceContext.lock() ) {
        long newNumber = -1;
        try {
          newNumber = generateNumber_L3( dtsSession, sequenceContext, sequenceName, requirementCount );
        } catch( Exception ex ) {
          // Failures are only logged; newNumber stays -1 and that value is returned, while the
          // finally block still releases the context so later calls are not blocked.
          BcLogUtil.error( ex );
        } finally {
          // 必ずunlockする
          sequenceContext.unlock();
        }
        return newNumber;
      }
      tryCnt++;
      // With the defaults (20 tries, 50 ms) there are at most 19 sleeps, about 950 ms, before the
      // 20th failed attempt throws.
      if( tryCnt >= lockTryCntMax ) {
        Thread.dumpStack();
        throw new SqlLockTimeoutException( new StringBuilder()
          .append( "[thread:" ).append( Thread.currentThread().hashCode() ).append( "]" )
          .append( " createDataId1:sequenceName='" ).append( sequenceName ).append( "'" )
          .append( " tryCnt=" ).append( tryCnt )
          .toString()
        );
      }
      // A warning is logged on the 10th failure; with the default limit the 20th throws before its
      // warning would be logged.
      if( tryCnt % 10 == 0 ) {
        getLogger().warning( new StringBuilder()
          .append( "[thread:" ).append( Thread.currentThread().hashCode() ).append( "]" )
          .append( " createDataId1:sequenceName='" ).append( sequenceName ).append( "'" )
          .append( " tryCnt=" ).append( tryCnt )
          .toString()
        );
      }
      getLogger().debug( "generateNumberExclusive:sleep lockWaitMiilis=" + lockWaitMiilis );
      Thread.sleep( lockWaitMiilis );
    }
  }

  /**
   * 連番を生成する。
   * 排他制御する場合、排他制御の方式が処理手順に関係してくる為、
   * ここに処理手順を記載しています。
   * @param sequenceContext
   * @param sequenceName
   * @param requirementCount
   */
  private long generateNumber_L3( DtsSession dtsSession, SequenceContext sequenceContext, String sequenceName, long requirementCount ) throws Exception {
    // The loop ends only through the return in the range check; each database round trip refills
    // number and numberMax, then the check runs again.
    while( true ) {
      // 残数把握
      if( sequenceContext.number >= 0 && sequenceContext.number + requirementCount <= sequenceContext.numberMax ) {
        long newNumber = sequenceContext.number + 1;
        sequenceContext.number += requirementCount;
        return newNumber;
      }

      // claim size judge
      long buffer = 1;
      if( sequenceContext.number >= 1 ) {
        long diff = sequenceContext.number + requirementCount - sequenceContext.numberMax;    // 残数不足数
        if( diff > buffer ) {
          buffer = diff;
        }
      } else {
        if( requirementCount > buffer ) {
          buffer = requirementCount;
        }
      }

      //
      // 排他制御かノード間協調かにより処理を分ける
      //
      if( isExclusive() ) {
        // 排他制御で算出
        DtsConnectionManager connectionManager = dtsSession.getConnectionManager();
        SqlContext sqlContext = dtsSession.getSqlContext();
        SqlConnection sqlConn = connectionManager.getConnection();
        try {
          // In exclusive mode a connection from the connection manager, not the session's own one,
          // is used and then committed and closed here.
          sqlConn.setOwner( this );

          long currentNumber = -1;
          // Where SELECT FOR UPDATE is supported, the row lock taken by getNumber guards the
          // read-add-write until the commit below.
          if( sqlContext.isSupported( SqlContext.Function.selectForUpdate ) ) {
            currentNumber = getNumber( sqlConn, sqlContext, sequenceName, true );
            updateNumber( sqlConn, sqlContext, sequenceName, currentNumber + buffer );
          } else {
            // Otherwise the lock_flag column marks the row as busy across nodes: set to FLG_lock,
            // update the number, then set back to FLG_unlock.
            int lockFlag = getLockFlag( sqlConn, sqlContext, sequenceName );
            if( lockFlag == FLG_lock ) {
              // continue still runs the finally block, so the connection is closed before the loop
              // starts over with the in-memory range check.
              continue;   // retry
            }
            updateLockFlag( sqlConn, sqlContext, sequenceName, FLG_lock );

            currentNumber = getNumber( sqlConn, sqlContext, sequenceName, false );
            updateNumber( sqlConn, sqlContext, sequenceName, currentNumber + buffer );

            updateLockFlag( sqlConn, sqlContext, sequenceName, FLG_unlock );
          }
          // The commit releases the row lock (FOR UPDATE path) and makes the new stored value
          // visible to other nodes.
          sqlConn.commit();

          // getNumber execute + 1
          sequenceContext.number = currentNumber;
          // Example: the table held 100 and buffer 3, so the table now holds 103 and this node
          // owns 101..103; the range check on the next loop pass returns 101.
          sequenceContext.numberMax = sequenceContext.number + buffer;
        } catch( Exception ex ) {
          throw ex;
        } finally {
          sqlConn.close();
        }
      } else {
        // Without exclusive mode the session's own connection is used and nothing is committed
        // here, so the reservation follows the caller's transaction.
        SqlConnection sqlConn = dtsSession.getConnection();
        SqlContext sqlContext = dtsSession.getSqlContext();
        long currentNumber = getNumber( sqlConn, sqlContext, sequenceName, false );
        updateNumber( sqlConn, sqlContext, sequenceName, currentNumber + buffer );

        // getNumber execute + 1
        sequenceContext.number = currentNumber;
        sequenceContext.numberMax = sequenceContext.number + buffer;
      }

    }
  }



  /**
   * 連番を生成する。
   * @param dtsSession
   * @param sequenceName シーケンス名
   * @param requirementCount 要求カウント
   * @param lockWaitMiilis ロック待ち時間(ミリ秒)
   * @param lockTryCntMax ロックトライ回数
   */
  public long generateNumber( DtsSession dtsSession, String sequenceName, int requirementCount, long lockWaitMiilis, int lockTryCntMax ) throws Exception {
    // The int request count is widened to long for generateNumber_L2.
    return generateNumber_L2( dtsSession, sequenceName, requirementCount, lockWaitMiilis, lockTryCntMax );
  }

  /**
   * 連番を生成する。
   * @param dtsSession
   * @param sequenceName シーケンス名
   * @param requirementCount 要求カウント
   */
  public long generateNumber( DtsSession dtsSession, String sequenceName, int requirementCount ) throws Exception {
    // Uses the defaults of 50 ms wait and 20 tries.
    return generateNumber( dtsSession, sequenceName, requirementCount, lockWaitMiilisDefault, lockTryCntMaxDefault );
  }


  /**
   * 連番を生成する。
   * @param dtsSession
   * @param sequenceName シーケンス名
   */
  public long generateNumber( DtsSession dtsSession, String sequenceName ) throws Exception {
    return generateNumber( dtsSession, sequenceName, 1 );
  }

  /**
   * 連番を生成する。
   * @param dtsSession
   * @param tableName テーブル名
   * @param columnName カラム名
   * @param requirementCount 要求カウント
   */
  public long generateNumber( DtsSession dtsSession, String tableName, String columnName, int requirementCount ) throws Exception {
    // The sequence name is derived from the table and column names by
    // MmdUtil.createTableColumnName, the same derivation conpareNumber uses.
    return generateNumber( dtsSession, MmdUtil.createTableColumnName( tableName, columnName ), requirementCount );
  }


  /**
   * 連番を生成する。
   * @param dtsSession
   * @param tableName テーブル名
   * @param columnName カラム名
   */
  public long generateNumber( DtsSession dtsSession, String tableName, String columnName ) throws Exception {
    return generateNumber( dtsSession, tableName, columnName, 1 );
  }

  /**
   * 連番を生成する。
   * @param dtsSession
   * @param sequenceName シーケンス名
   */
  public int generateNumber_int( DtsSession dtsSession, String sequenceName ) throws Exception {
    // Narrowing cast: values above Integer.MAX_VALUE wrap, and the -1 error value stays -1.
    return (int) generateNumber( dtsSession, sequenceName );
  }


  /**
   * テーブルより指定カラムの最大値を取得する。(レコードが無い場合は0)
   */
  public long getNumberFromSubstance( SqlConnection sqlConn, SqlContext sqlContext, String tableName, String columnName ) throws Exception {
    // Only the table name is lowercased; the column name is used as given, both in the query and
    // in getLong below.
    tableName = tableName.toLowerCase();

    String query = new StringBuilder()
      .append( "SELECT " ).append( columnName )
      .append( " FROM " ).append( tableName )
      .append( " ORDER BY " ).append( columnName ).append( " DESC" ).toString();
    // The result is limited to one row both by the SQL built through sqlContext.setLimit and by
    // setMaxRows(1) below, so only the largest value is read.
    query = sqlContext.setLimit( query, 1, 0 );

    long number = 0;
    Statement stmt = sqlConn.createStatement();
    try {
      stmt.setMaxRows( 1 );

      ResultSet rs = stmt.executeQuery( query );
      if( rs.next() ) {
        // If the table is empty, number stays 0, the same value a new sequence row starts with.
        number = rs.getLong( columnName );
      }
      rs.close();
    } catch( Exception ex ) {
      throw ex;
    } finally {
      stmt.close();
    }
    return number;
  }



  /**
   * テーブルより指定カラムの最大値を取得する。<p>
   * {@link #getNumberFromSubstance(SqlConnection, SqlContext, String, String)}
   */
  public long getNumberFromSubstance( DtsSession dtsSession, String tableName, String columnName ) throws Exception {
    return getNumberFromSubstance( dtsSession.getConnection(), dtsSession.getSqlContext(), tableName, columnName );
  }

  /**
   * シーケンス値とテーブルの最大値を比較する。
   * doRecoveryの場合、シーケンス値をテーブルの最大値に一致させる。
   */
  public void conpareNumber( DtsSession sequenceSession, DtsSession recordSession, String tableName, String columnName, boolean doRecovery ) throws Exception {
    SqlContext sqlContext = sequenceSession.getSqlContext();

    String sequenceName = MmdUtil.createTableColumnName( tableName, columnName );

    // sequence(seq) value
    long sequenceNumber = getNumber( sequenceSession.getConnection(), sqlContext, sequenceName, false );

    // max number
    long recordNumber = getNumberFromSubstance( recordSession, tableName, columnName );

    // Nothing happens when the two values already match.
    if( sequenceNumber != recordNumber ) {
      if( doRecovery ) {
        BcLogUtil.info( new StringBuilder()
          .append( "update " ).append( sequenceName ).append( ":" )
          .append( BcNumberUtil.toString( sequenceNumber ) ).append( " -> " )
          .append( BcNumberUtil.toString( recordNumber ) )
          .toString()
        );
        // Recovery overwrites the stored value with the column maximum, whether it was higher or
        // lower.
        updateNumber( sequenceSession.getConnection(), sqlContext, sequenceName, recordNumber );
      } else {
        getLogger().info( new StringBuilder()
          .append( sequenceName ).append( ": " )
          .append( "seq=" ).append( BcNumberUtil.toString( sequenceNumber ) )
          .append( " record=" ).append( BcNumberUtil.toString( recordNumber ) )
          .toString()
        );

        // A stored value below the column maximum is flagged, since numbers handed out next would
        // fall at or below values already present.
        if( sequenceNumber < recordNumber ) {
          getLogger().info( "sequenceName is error!" );
        }
      }
    }
  }


  /**
   * sy_oid 列および整数型の id 列について、シーケンス値とテーブルの最大値を比較する。
   */
  public void conpareNumber( DtsSession sequenceSession, DtsSession recordSession, MmdModel mmdModel, boolean doRecovery ) throws Exception {
    // A sy_oid column is checked whatever its data class.
    MmdField mmdField = mmdModel.getFieldByColumnName( "sy_oid" );
    if( mmdField != null ) {
      conpareNumber( sequenceSession, recordSession, mmdModel.tableName, mmdField.columnName, doRecovery );
    }

    mmdField = mmdModel.getFieldByColumnName( "id" );
    if( mmdField != null ) {
      // An id column is checked only when its data class is Long, Integer or Short; other types
      // such as String are skipped.
      if(
        mmdField.dataClass.equals( Long.class ) ||
        mmdField.dataClass.equals( Integer.class ) ||
        mmdField.dataClass.equals( Short.class )
      ) {
        conpareNumber( sequenceSession, recordSession, mmdModel.tableName, mmdField.columnName, doRecovery );
      }
    }
  }

  /**
   * 全テーブルについて、シーケンス値とテーブルの最大値を比較する。
   * 名前が "~" で始まるテーブル、"__" で終わるテーブルは対象外。
   */
  public void conpareNumber( DtsSession sequenceSession, DtsSession recordSession, boolean doRecovery ) throws Exception {
    SqlContext sqlContext = sequenceSession.getSqlContext();
    List<String> tableNameList = sqlContext.getTableNameList( sequenceSession.getConnection() );
    for( int i = 0; i < tableNameList.size(); i++ ) {
      String tableName = tableNameList.get( i );
      // Tables whose names start with "~" or end with "__" are skipped.
      if( tableName.startsWith( "~" ) || tableName.endsWith( "__" ) ) continue;
      // Metadata is read through the sequence session, while the column maximum is read through
      // recordSession.
      MmdModel mmdModel = sqlContext.createModelMetaData( sequenceSession.getConnection(), tableName );
      conpareNumber( sequenceSession, recordSession, mmdModel, doRecovery );
    }
  }

  /**
   * 入っているデータに対して処理を実行するが、対象テーブルが大きい場合（履歴情報、帳票情報等）、相当の時間が必要となる為。
   */
  public void conpareNumber( DtsSession sequenceSession, boolean doRecovery ) throws Exception {
    // Uses one session both for the sequence table and for the data tables.
    conpareNumber( sequenceSession, sequenceSession, doRecovery );
  }



  /**
   * 指定テーブルについて、シーケンス値とテーブルの最大値を比較する。
   */
  public void conpareNumber( DtsSession sequenceSession, DtsSession recordSession, String tableName, boolean doRecovery ) throws Exception {
    SqlContext sqlContext = sequenceSession.getSqlContext();
    MmdModel mmdModel = sqlContext.createModelMetaData( sequenceSession.getConnection(), tableName );
    conpareNumber( sequenceSession, recordSession, mmdModel, doRecovery );
  }


  /**
   * 指定テーブルについて、シーケンス値とテーブルの最大値を比較する。
   */
  public void conpareNumber( DtsSession sequenceSession, String tableName, boolean doRecovery ) throws Exception {
    conpareNumber( sequenceSession, sequenceSession, tableName, doRecovery );
  }


  /**
   * 指定のsequenceSessionFactoryに対するSequenceContextを取得する。
   * @param dtsSessionFactory
   * @param sequenceName
   */
  private SequenceContext getSequenceContext( DtsSessionFactory dtsSessionFactory, String sequenceName ) throws Exception {
    SequenceContext sequenceContext = null;

    // The outer map and each inner map are plain HashMaps, so all lookups and inserts happen under
    // this one monitor to keep one context per name.
    synchronized( sequenceContextMapMap ) {
      Map<String, SequenceContext> sequenceContextMap = sequenceContextMapMap.get( dtsSessionFactory.getName() );
      if( sequenceContextMap == null ) {
        sequenceContextMap = new HashMap<String, SequenceContext>();
        sequenceContextMapMap.put( dtsSessionFactory.getName(), sequenceContextMap );
      }

      sequenceContext = sequenceContextMap.get( sequenceName );
      if( sequenceContext == null ) {
        sequenceContext = new SequenceContext();
        sequenceContextMap.put( sequenceName, sequenceContext );
      }
      return sequenceContext;
    }
  }

  /**
   * シーケンス番号を設定する。
   * @param sequenceName
   * @param number
   */
  public void setSequenceNumber( DtsSessionFactory dtsSessionFactory, String sequenceName, long number ) throws Exception {
    // 排他制御の場合
    if( isExclusive() ) {
      // Writes the stored value at once on a connection from the connection manager and commits
      // it; contexts already cached in memory are not changed on this path.
      DtsConnectionManager connectionManager = dtsSessionFactory.getConnectionManager();
      SqlConnection sqlConn = connectionManager.getConnection();
      SqlContext sqlContext = connectionManager.getSqlContext( sqlConn );
      try {
        sqlConn.setOwner( this );

        if( sqlContext.isSupported( SqlContext.Function.selectForUpdate ) ) {
          updateNumber( sqlConn, sqlContext, sequenceName, number );
        } else {
          int lockFlag = getLockFlag( sqlConn, sqlContext, sequenceName );
          if( lockFlag == FLG_lock ) {
            // The row is flagged as locked by another writer, so this fails at once rather than
            // retrying.
            throw new Exception();
          }
          updateLockFlag( sqlConn, sqlContext, sequenceName, FLG_lock );

          updateNumber( sqlConn, sqlContext, sequenceName, number );

          updateLockFlag( sqlConn, sqlContext, sequenceName, FLG_unlock );
        }
        sqlConn.commit();
      } catch( Exception ex ) {
        throw ex;
      } finally {
        sqlConn.close();
      }
    } else {
      // node間同期の場合
      SequenceContext sequenceContext = getSequenceContext( dtsSessionFactory, sequenceName );
      // In the other mode only the in-memory value is set, and only if the context lock is free at
      // that moment; otherwise the call does nothing.
      if( sequenceContext.lock() ) {
        sequenceContext.number = number;
        sequenceContext.unlock();
      }
    }
  }


  /**
   * Per-sequence state shared by all threads through sequenceContextMapMap: a try-lock flag plus
   * the reserved block.
   */
  private class SequenceContext {
    boolean isLocked = false;
    /**
     * -1 in both fields means nothing has been reserved yet, which makes generateNumber_L3 read
     * from the table on first use.
     */
    long number = -1;
    long numberMax = -1;

    public SequenceContext() {
    }

    /**
     * sequenceNameをlockする。
     */
    synchronized public boolean lock() {
      // Test-and-set under the object's monitor: exactly one thread gets true until unlock() is
      // called.
      if( !isLocked ) {
        isLocked = true;
        return true;
      } else {
        return false;
      }
    }

    /**
     * sequenceNameをunlockする。
     */
    synchronized public boolean unlock() {
      if( isLocked ) {
        isLocked = false;
        return true;
      } else {
        return false;
      }
    }
  }
}
