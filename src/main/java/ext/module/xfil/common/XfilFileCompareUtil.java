/*
 * Finds the differences between two collections of file entries. Entries are matched by name
 * alone. doAnalyze indexes each collection by that key, then runs analyze_L2 twice, once in each
 * direction, so every entry on both sides is checked against the other side's index. Each entry
 * lands in one of three lists: no counterpart, size changed, or size equal. The indexes and inputs
 * are kept in fields for the latest call, so one instance should not be shared between overlapping
 * calls.
 */
package ext.module.xfil.common;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCompareUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilFileCompareResult;
import ext.module.xfil.model.XfilFileCompareResultPack;
import ext.module.xfil.model.XfilUriEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the latest doAnalyze call; each call replaces every field.
 */
public class XfilFileCompareUtil {
    XfilAnalysisCondition analysisCondition;

    Collection<XfilUriEntity> uriEntityCollection1;
    Collection<XfilUriEntity> uriEntityCollection2;
    /**
     * Name-keyed indexes of the two inputs, built fresh by each doAnalyze call.
     */
    Map<String,XfilUriEntity> uriEntityMap1;
    Map<String,XfilUriEntity> uriEntityMap2;
    public XfilAnalysisResult analysisResult;

    public XfilFileCompareResultPack doAnalyze(XfilAnalysisCondition analysisCondition,Collection<XfilUriEntity> uriEntityCollection1,Collection<XfilUriEntity> uriEntityCollection2) throws Exception {
        this.analysisCondition = analysisCondition;
        this.uriEntityCollection1 = uriEntityCollection1;
        this.uriEntityCollection2 = uriEntityCollection2;

        // Both indexes must exist before either pass, because each pass looks up entries in the
        // other side's index.
        this.uriEntityMap1 = createMap(uriEntityCollection1);
        this.uriEntityMap2 = createMap(uriEntityCollection2);

        analysisResult = new XfilAnalysisResult();
        analysisResult.uriEntityMap = new HashMap<>();

        XfilFileCompareResultPack fFileCompareResult = new XfilFileCompareResultPack();

        // For example, side 1 holds a.txt of size 10 and b.txt of size 5, and side 2 holds a.txt
        // of size 12. Then result1 has a.txt in changedList and b.txt in notExistList, while
        // result2 has side 2's a.txt in changedList.
        fFileCompareResult.result1 = analyze_L2(uriEntityCollection1,uriEntityMap2);
        fFileCompareResult.result2 = analyze_L2(uriEntityCollection2,uriEntityMap1);

        return fFileCompareResult;
    }
    /**
     * 存在しないと変更有と同一
     */
    protected XfilFileCompareResult analyze_L2(Collection<XfilUriEntity> uriEntityCollection,Map<String,XfilUriEntity> uriEntityMap) throws Exception {
        // Each entry goes into exactly one list: notExistList when the other map has no entry
        // under its key, otherwise sameList or changedList by comparing only the two size fields;
        // file contents are never read.
        XfilFileCompareResult compareResult = new XfilFileCompareResult();
        for(XfilUriEntity uriEntity1:uriEntityCollection)
        {
            String key1 = createKey(uriEntity1);
            XfilUriEntity uriEntity2 = uriEntityMap.get(key1);
            if(uriEntity2==null) {
                compareResult.notExistList.add(uriEntity1);
                continue;
            }
            // Sizes are boxed to Long for BcCompareUtil.compare, and only a result equal to
            // Comparison.equals counts as same.
            int compResult = BcCompareUtil.compare(Long.valueOf(uriEntity1.size),Long.valueOf(uriEntity2.size));
            if(compResult==BcCompareUtil.Comparison.equals.value) {
                compareResult.sameList.add(uriEntity1);
            } else {
                compareResult.changedList.add(uriEntity1);
            }
        }
        BcLogUtil.debug("notExistList.size()="+compareResult.notExistList.size());
        BcLogUtil.debug("changedList.size()="+compareResult.changedList.size());
        BcLogUtil.debug("sameList.size()="+compareResult.sameList.size());

        return compareResult;
    }
    protected Map<String,XfilUriEntity> createMap(Collection<XfilUriEntity> uriEntityCollection) throws Exception {
        Map<String,XfilUriEntity> uriEntityMap = new HashMap<>();
        for(XfilUriEntity uriEntity:uriEntityCollection)
        {
            String key = createKey(uriEntity);
            // When two entries share a name, for example the same name in different directories,
            // put keeps the last one, so earlier duplicates can never be matched.
            uriEntityMap.put(key,uriEntity);
        }
        return uriEntityMap;
    }

    /**
     * The key is the name field alone, so the directory plays no part in matching.
     */
    public static String createKey(XfilUriEntity uriEntity){
        StringBuilder key = new StringBuilder();
        key.append(uriEntity.name);
        return key.toString();
    }
}
