/*
 * Groups file entries that share the key from XfilUtil.createKey and keeps only the groups with
 * two or more members. The entries' tmpSeq field serves as a visited flag: doAnalyze clears it on
 * every entry, and analyze_L2 sets it on each entry it places in a group. This changes the
 * caller's objects. Each unvisited entry starts a scan over the whole collection, in which
 * analyze_L3 decides whether a candidate joins its group. Groups of one are removed afterwards.
 */
package ext.module.xfil.common;

import ext.base.io.BcFileUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcResult;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XfilSameFileSerchUtil {
    XfilAnalysisCondition analysisCondition;

    Collection<XfilUriEntity> uriEntityCollection1;
    public XfilAnalysisResult analysisResult;

    /**
     * Results are also kept in the public analysisResult field, which the next call replaces.
     */
    public XfilAnalysisResult doAnalyze(XfilAnalysisCondition analysisCondition,Collection<XfilUriEntity> uriEntityCollection1) throws Exception {
        this.analysisCondition = analysisCondition;
        this.uriEntityCollection1 = uriEntityCollection1;
        analysisResult = new XfilAnalysisResult();
        analysisResult.uriEntityMap = new HashMap<>();
        BcLogUtil.info("検査対象ファイル数="+uriEntityCollection1.size());
        // The flags must be cleared first, because a tmpSeq left from an earlier run would make
        // entries look already grouped and skip them.
        for(XfilUriEntity uriEntity1:uriEntityCollection1)
        {
            uriEntity1.tmpSeq = 0;
        }
        for(XfilUriEntity uriEntity1:uriEntityCollection1)
        {
            BcLogUtil.debug("uriEntity="+uriEntity1.directory+"/"+uriEntity1.name+" tmpSeq="+uriEntity1.tmpSeq);
            // An entry already placed in an earlier group is not scanned again.
            if(uriEntity1.tmpSeq>0) continue;
            analyze_L2(uriEntity1);
        }

        // 同一ファイルがないものを削除
        List<Object> keyList = new ArrayList<Object>();
        // For example, with a, b and c where a and c share a key, the groups are [a, c] and [b].
        // The [b] group is collected here and then removed, leaving only [a, c].
        for(Map.Entry<String,List<XfilUriEntity>> mapEntry:analysisResult.uriEntityMap.entrySet()){
            List<XfilUriEntity> uriEntityList2 = mapEntry.getValue();
            if(uriEntityList2.size()<=1) {
                keyList.add(mapEntry.getKey());
            }
        }
        BcCollectionUtil.removeByKeyCollection(analysisResult.uriEntityMap,keyList);

        return analysisResult;
    }

    /**
     * ファイルを比較
     * @param uriEntity1
     * @throws Exception
     */
    protected void analyze_L2(XfilUriEntity uriEntity1) throws Exception {
        // The group list is put in the map before the scan, so a later call with the same key
        // returns early.
        String key1 = XfilUtil.createKey(uriEntity1);

        List<XfilUriEntity> uriEntityList2 = analysisResult.uriEntityMap.get(key1);
        if(uriEntityList2!=null){
            // 検査済
            BcLogUtil.debug("--- 済");
            return;
        }

        uriEntityList2 = new ArrayList<XfilUriEntity>();
        analysisResult.uriEntityMap.put(key1,uriEntityList2);

        // The scan also reaches uriEntity1 itself, since its key matches and it is still
        // unvisited, so every group contains its starting entry.
        for(XfilUriEntity uriEntity2:uriEntityCollection1) {
            if(uriEntity2.tmpSeq>0) continue;

            BcResult result = analyze_L3(uriEntity1,key1, uriEntity2);
            if(result.hasInfo()) {
                continue;
            }
            // 比較OK
            // 比較対象ファイルを検査済みにする
            uriEntity2.tmpSeq = 1;
            // Marking the candidate keeps it out of every later group, so each entry belongs to at
            // most one group.
            uriEntityList2.add(uriEntity2);
        }

        // 自身を検査済みにする
        uriEntity1.tmpSeq = 1;
    }

    /**
     * Returns a result with no info when the candidate matches. Any added info means a rejection,
     * which the caller skips.
     */
    protected BcResult analyze_L3(XfilUriEntity uriEntity1,String key1,XfilUriEntity uriEntity2) throws Exception {
        BcResult result = new BcResult();

        String key2 = XfilUtil.createKey(uriEntity2);
        // Differing keys are checked first, so most candidates are rejected without looking at
        // their flag.
        if(!key1.equals(key2)){
            result.addInfo("キーが異なる");
            return result;
        }

        if(uriEntity2.tmpSeq>0){
            result.addInfo("tmpSeqが異なる");
            return result;
        }
        return result;
    }

    /**
     * ファイルを比較
     * @param fileAttribute1
     * @param fileAttribute2
     * @throws Exception
     */
    protected long fileCompare(XfilUriEntity fileAttribute1,XfilUriEntity fileAttribute2) throws Exception {
        // Both File objects are built from the entry's directory and name, and the comparison
        // itself is delegated to BcFileUtil.fileCompare.
        File file1 = new File(fileAttribute1.directory,fileAttribute1.name);
        File file2 = new File(fileAttribute2.directory,fileAttribute2.name);

        return BcFileUtil.fileCompare(file1,file2);
    }
}
