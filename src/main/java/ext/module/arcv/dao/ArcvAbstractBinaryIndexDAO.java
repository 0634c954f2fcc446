package ext.module.arcv.dao;

import ext.lib.orm.dao.OrmAbstractDAO;
import ext.module.arcv.model.ArcvBinaryIndex;

/**
 * バイナリのインデックスを永続化します。テーブル名はサブクラスで設定します。
 */
public abstract class ArcvAbstractBinaryIndexDAO extends OrmAbstractDAO<ArcvBinaryIndex>
{
  /**
   * コンストラクタ。
   */
  public ArcvAbstractBinaryIndexDAO()
  {
    super(new ArcvBinaryIndex[0]);
  }
}
