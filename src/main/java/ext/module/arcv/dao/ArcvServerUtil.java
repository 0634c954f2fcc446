/*
 * Opens a statement for a binary query and, when a row exists, wraps the stream of its first
 * column for the caller.
 */
package ext.module.arcv.dao;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

/**
 * サーバ上で動作するユーティリティ・クラスです。
 */
public class ArcvServerUtil
{
  
  /**
   * コンストラクタ。
   */
  private ArcvServerUtil()
  {
  }
  
  /**
   * バイナリの入力ストリームからバイナリを取得するためのヘルパーを生成します。
   * 該当行がない場合はnullを返します。
   * 
   * @param sqlConn 取得元のコネクション
   * @param query　SELECT句
   * @return　バイナリーを取得するのに必要なオブジェクトをまとめたヘルパー。
   * @throws Exception
   */
  public static ArcvBinaryHelper createBinaryHelper(SqlConnection sqlConn, String query)
    throws Exception
  {
    ArcvBinaryHelper binaryHelper = null;
    SqlStatement stmt = sqlConn.createStatement();
    try {
      SqlResultSet rs = stmt.executeQuery(query);
      // On a row, stmt and rs stay open and pass to the helper's caller, who must close them after
      // reading is; with no row both are closed here and null is returned.
      if(rs.next()) {
        binaryHelper = new ArcvBinaryHelper();
        //生成
        binaryHelper.stmt = stmt;
        binaryHelper.rs = rs;
        binaryHelper.is = rs.getBinaryStream(1);
      }else {
        rs.close();
        stmt.close();
      }
    }catch(Exception ex) {
      throw ex;
    }
    return binaryHelper;
  }
  
}
