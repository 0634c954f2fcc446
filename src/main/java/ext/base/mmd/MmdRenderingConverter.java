package ext.base.mmd;

/**
 * 表示用に値を変換する（MmdField.renderingConverterClassName で指定）
 */
public interface MmdRenderingConverter {

  /** 表示用の値に変換する */
  Object convertValue(MmdField mmdField, Object value) throws Exception;

  /** 表示文字列に変換する */
  String toString(MmdField mmdField, Object value) throws Exception;
}
