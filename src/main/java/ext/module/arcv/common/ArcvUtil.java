package ext.module.arcv.common;

import ext.base.io.BcFileUtil;
import ext.module.arcv.model.ArcvBinaryIndex;

import java.io.File;

/**
 * アーカイブのユーティリティ・クラスです。
 */
public class ArcvUtil
{
  /** バイナリの種類: ファイル */
  public static final int BINARY_TYPE_file = 1;

  private ArcvUtil()
  {
  }

  /**
   * ファイルの情報（長さ、種類、名前、拡張子）をインデックスに設定します。
   */
  public static void setFileInfo(ArcvBinaryIndex binaryIndex, File file)
    throws Exception
  {
    binaryIndex.binaryLength = file.length();
    binaryIndex.binaryType = BINARY_TYPE_file;
    binaryIndex.binaryName = file.getName();
    binaryIndex.fileExtention = BcFileUtil.getExtention(file);
  }
}
