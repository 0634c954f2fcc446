package ext.module.arcv.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * バイナリの世代情報（IDの範囲ごとに、バイナリを保存するデータソースとテーブルを決める）
 */
@OrmPersistenceEntity(
  primaryKeyField = "tableName",
  columnNameConvert = true
)
public class ArcvBinaryGeneration extends OrmAbstractEntity implements Serializable
{
  private static final long serialVersionUID = -912315803217745064L;

  /** データソース名 */
  public String datasourceName;

  /** バイナリテーブル名 */
  public String tableName;

  /** IDの範囲の開始 */
  public long binaryIdStrat;

  /** IDの範囲の終了 */
  public long binaryIdEnd;

  public ArcvBinaryGeneration()
  {
    clear();
  }

  @Override
  public void clear()
  {
    super.clear();
    datasourceName = null;
    tableName = null;
    binaryIdStrat = 0;
    binaryIdEnd = 0;
  }
}
