/*
 * Converts tags into strings for storage and search. A tag collection is sorted into natural
 * order, joined as CSV, and wrapped with the delimiter, so the same set of tags always gives the
 * same string whatever the input order.
 */
package ext.module.xfil.common;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class XfilTagUtil {

    public static final String delimiter = BcUnicode.Unicode.COMMA.string;
    public static final String EMPTY = BcUnicode.Unicode.COMMA.string;

    private XfilTagUtil() {
    }

    /**
     * タグ値セットを文字列に変換します。
     *
     * @param tagCollection タグ値セット
     * @return 文字列表現
     */
    public static String toPersistenceString(Collection<String> tagCollection) throws Exception {
        // Null and empty collections both give null, not an empty string.
        if (BcCollectionUtil.isEmpty(tagCollection)) {
            return null;
        }
        // Sorting before joining makes the stored string independent of the collection's iteration
        // order.
        List<String> sortedList = tagCollection.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList());

        String csv =BcCsvUtil.toCsv(sortedList);
        return BcStringUtil.sandwiche(csv,delimiter);
    }

    /**
     * タグ値を検索用のキーワード値に変換します。
     *
     * @param tag タグ値
     * @return 検索用のキーワード値
     */
    public static String toKeyword(CharSequence tag) throws Exception {
        // Puts the delimiter in front of the tag. A null tag gives the delimiter followed by the
        // text null.
        return delimiter+tag;
    }

}
