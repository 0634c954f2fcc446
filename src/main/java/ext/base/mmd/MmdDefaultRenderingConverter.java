package ext.base.mmd;

/**
 * 既定の表示変換。
 * 値は MmdField.valueMap で置き換え、文字列化は MmdUtil.toSting に従う。
 */
public class MmdDefaultRenderingConverter
implements MmdRenderingConverter {

  private static final class SingletonHolder {
    private static final MmdDefaultRenderingConverter instance = new MmdDefaultRenderingConverter();
  }

  private MmdDefaultRenderingConverter() {
  }

  public static MmdDefaultRenderingConverter getInstance() {
    return SingletonHolder.instance;
  }

  @Override
  public Object convertValue(MmdField mmdField, Object value) throws Exception {
    if (mmdField != null && mmdField.valueMap != null && mmdField.valueMap.containsKey(value)) {
      return mmdField.valueMap.get(value);
    }
    return value;
  }

  @Override
  public String toString(MmdField mmdField, Object value) throws Exception {
    return MmdUtil.toSting(value, mmdField);
  }
}
