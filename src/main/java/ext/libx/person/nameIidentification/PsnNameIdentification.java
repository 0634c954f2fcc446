/*
 * Finds stored people whose names look like a given name and who share its birthday. init must run
 * first: it turns each non-empty name into a simplified key with PsnNameUtil.toSimple and keeps
 * the key with its record in simpleNameList. doSerch simplifies the target name the same way and
 * runs compare against every stored entry. The varargs overload repeats this for several names and
 * merges the hits into a map keyed by id, so a person matched by more than one name appears only
 * once.
 */
package ext.libx.person.nameIidentification;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.lucene.search.spell.JaroWinklerDistance;
import org.apache.lucene.search.spell.LevenshteinDistance;

/** レーベンシュタイン距離を使った人名の同一判定です。 */
public class PsnNameIdentification extends BcLoggableObject {

    /**
     * Lucene's getDistance returns a similarity from 0 to 1, where 1 means the strings are
     * identical.
     */
    protected LevenshteinDistance levenshteinDistance = new LevenshteinDistance();

    protected JaroWinklerDistance jaroWinklerDistance = new JaroWinklerDistance();

    /** リスト*/
    protected List<PersonSimpleName> simpleNameList;

    /**
     * Rebuilds the list from scratch on each call. Records whose raw name or simplified name is
     * empty are skipped, so they can never be found by doSerch.
     */
    public void init(Collection<? extends PsnNameBirthday> nameBirthdayCollection) throws Exception{
        simpleNameList = new ArrayList<PersonSimpleName> ();

        this.getLogger().info("簡素名マップを作成中...");

        int cnt = 0;
        for (PsnNameBirthday nameBirthday:nameBirthdayCollection) {
            cnt++;
            // Logs progress every 1000 records, counting skipped ones too.
            if(cnt%1000 == 0){
                getLogger().debug("cnt="+cnt);
            }
            if(BcStringUtil.isEmpty(nameBirthday.getName())){
                continue;
            }

            PersonSimpleName personSimpleName = new PersonSimpleName();
            personSimpleName.simpleName = PsnNameUtil.toSimple(nameBirthday.getName()).toString();
            this.getLogger().debug(nameBirthday.getName()+" -> "+personSimpleName.simpleName);
            if(BcStringUtil.isEmpty(personSimpleName.simpleName)){
                this.getLogger().debug("シンプルNULL="+nameBirthday.getName());
                continue;
            }

            personSimpleName.nameBirthday = nameBirthday;
            simpleNameList.add(personSimpleName);
        }
    }

    /** 名前の重複を検索します。 */
    public List<PsnNameBirthday> doSerch(String targetName,int birthday,Object personId,float enableSimilarRate) throws Exception{
        List<PsnNameBirthday> resultList = new ArrayList<PsnNameBirthday> ();
        // An empty target returns an empty list without reading simpleNameList. Any other target
        // needs init to have run first.
        if(BcStringUtil.isEmpty(targetName)){
            return resultList;
        }

        String targetSimpleName = PsnNameUtil.toSimple(targetName).toString();
        for(int i=0;i<simpleNameList.size();i++){
            PersonSimpleName personSimpleName = simpleNameList.get(i);
            BcResult result = compare(targetSimpleName,birthday,personSimpleName,personId,enableSimilarRate);
            // compare reports a match through the Boolean in the result's user object.
            if((Boolean)result.getUserObject()){
                resultList.add(personSimpleName.nameBirthday);
            }
        }
        return resultList;
    }

    /**
     * Returns a result whose user object is false when the entry carries the excluded personId or
     * a different birthday. Otherwise the user object is true when the similarity in percent
     * reaches enableSimilarRate. Example: the keys "ABC" and "ABD" differ by one edit out of three
     * characters, giving 1-1/3 ≈ 0.667, or 66.7 percent. That passes a threshold of 60 but not one
     * of 70.
     */
    protected BcResult compare(String targetSimpleName,int birthday,PersonSimpleName personSimpleName,Object personId,float enableSimilarRate) throws Exception{
        BcResult result = new BcResult();
        result.setUserObject(false);
        PsnNameBirthday nameBirthday = personSimpleName.nameBirthday;

        // A null personId turns this exclusion off. Otherwise it keeps a person from matching
        // their own record.
        if(personId != null && personId.equals(nameBirthday.getId())){
            result.addInfo("同一ID:personId="+personId);
            return result;
        }

        //レーベンシュタイン距離
        personSimpleName.value = levenshteinDistance.getDistance(targetSimpleName,personSimpleName.simpleName);
        // Scales the score to percent for comparison with enableSimilarRate. The raw score stays
        // in the entry's value field and is overwritten by each later comparison.
        float similarRate = personSimpleName.value * 100;

        // Birthdays must be exactly equal as ints. This check runs after the distance has already
        // been computed.
        if(birthday != nameBirthday.getBirthday()){
            result.addInfo("生年月日違い");
            return result;
        }

        if(similarRate >= enableSimilarRate){
            result.setUserObject(true);
        }

        return result;
    }

    /** 名前の重複を検索し、IDのマップで返します。
     * @param personId 対象人物ID
     * @param birthday 対象人物の生年月日
     * @param enableSimilarRate 類似度が何パーセント以上で類似とみなすか
     * @param names 検索する名前
     * @throws Exception
     */
    public Map<Object,PsnNameBirthday> doSerch(Object personId,int birthday,float enableSimilarRate,String ... names) throws Exception{
        // This list may hold the same record several times. toIdMap collapses those duplicates by
        // id.
        List<PsnNameBirthday> nameBirthdayList = new ArrayList<PsnNameBirthday> ();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            List<PsnNameBirthday> nameBirthdayListTmp = this.doSerch(name, birthday, personId, enableSimilarRate);
            nameBirthdayList.addAll(nameBirthdayListTmp);
        }

        //マップに変換
        Map<Object,PsnNameBirthday> personIdMap = PsnNameUtil.toIdMap(nameBirthdayList);
        return personIdMap;
    }
}
