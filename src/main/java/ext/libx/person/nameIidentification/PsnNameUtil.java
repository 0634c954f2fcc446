/*
 * Normalizes person names into a comparison key and indexes name records by id.
 * PsnNameIdentification runs both stored names and search targets through toSimple, so any change
 * here changes what counts as similar on both sides.
 */
package ext.libx.person.nameIidentification;

import ext.base.core.BcStringUtil;
import ext.base.util.BcKanaUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** 人名ユーティリティクラス */
public final class PsnNameUtil {
    private PsnNameUtil(){}

    /** 残す文字領域 */
    public static char[][] CHAR_RANGES = {
        {'0', '9'},
        {'A', 'Z'},
        {'a', 'z'},
        {'ァ', 'ヴ'},
        {'一', '\u9FFF'}
    };

    /** 検索用のシンプル文字列 */
    public static String toSimple(String name) throws Exception{
        // The steps run in order: convert to basic Latin, upper-case, turn half-width kana into
        // full-width, simplify the full-width kana, then keep only characters inside CHAR_RANGES.
        // Upper-casing first makes case differences vanish from the key.
        String simpleName = BcStringUtil.toLatinBasic(name,2);
        simpleName = simpleName.toString().toUpperCase();
        simpleName = BcKanaUtil.hanKanaToZenKana(simpleName,2);
        simpleName = BcKanaUtil.zenKanaToSimple(simpleName, 2);
        simpleName = BcStringUtil.choiceChrars(simpleName, CHAR_RANGES);
        return simpleName;
    }

    /** コレクションからIDのマップを返します。 */
    public static Map<Object,PsnNameBirthday> toIdMap(Collection<PsnNameBirthday> nameBirthdayCollection) throws Exception{
        // Duplicate ids keep the last record put into the map.
        Map<Object,PsnNameBirthday> dataIdMap = new HashMap<Object,PsnNameBirthday>();
        for (PsnNameBirthday nameBirthday:nameBirthdayCollection) {
            dataIdMap.put(nameBirthday.getId(),nameBirthday);
        }
        return dataIdMap;
    }
}
