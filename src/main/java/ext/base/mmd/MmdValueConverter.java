package ext.base.mmd;

/**
 * データソースの値を変換する（MmdField.datasourceConverterClassName で指定）
 */
public interface MmdValueConverter {

  /** 値を変換する */
  Object convertValue(MmdField mmdField, Object value) throws Exception;
}
