package ext.module.xmmd.model;

import java.util.List;
import java.util.Map;

/**
 * エンティティのフィールドコンテキストの集合
 * <P>
 */
public class YwebFieldPack {

    //キー(エンティティ名.フィールド名) : フィールドコンテキスト
    public Map<String, YwebFieldContext>  fieldContextMap;
    //表示グループ(同じ行に並べるフィールド)のリスト
    public List<List<YwebFieldContext>>   groupList;
}
