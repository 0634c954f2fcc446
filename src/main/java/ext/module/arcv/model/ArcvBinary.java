package ext.module.arcv.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * バイナリ（世代ごとのバイナリテーブルの行。内容は binary_data 列に保存する）
 */
@OrmPersistenceEntity(
  primaryKeyMethod = "getDataId",
  columnNameConvert = true
)
public class ArcvBinary extends OrmDataIdImpl implements Serializable
{
  private static final long serialVersionUID = -6271880312455391347L;

  public ArcvBinary()
  {
    clear();
  }
}
