package ext.module.arcv.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;

import java.io.InputStream;

/**
 * バイナリを取得するために必要なオブジェクトをまとめます。
 */
public class ArcvBinaryHelper
{
  /** 文 */
  public SqlStatement stmt;
  /** 結果集合 */
  public SqlResultSet rs;
  /** 入力ストリーム */
  public InputStream is;
  /** 元のセッションと異なるデータソースのセッション（使用後に破棄する） */
  public DtsSession targetSession;
  
}
