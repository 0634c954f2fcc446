package ext.module.arcv.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * バイナリのインデックス（IDはバイナリのID）
 */
@OrmPersistenceEntity(
  primaryKeyMethod = "getDataId",
  columnNameConvert = true
)
public class ArcvBinaryIndex extends OrmDataIdImpl implements Serializable
{
  private static final long serialVersionUID = 3386093325710352186L;

  /** バイナリの長さ(byte) */
  public long binaryLength;

  /** バイナリの種類（1=ファイル） */
  public int binaryType;

  /** バイナリの名前（ファイル名） */
  public String binaryName;

  /** ファイルの拡張子 */
  public String fileExtention;

  public ArcvBinaryIndex()
  {
    clear();
  }

  @Override
  public void clear()
  {
    super.clear();
    binaryLength = 0;
    binaryType = 0;
    binaryName = null;
    fileExtention = null;
  }
}
