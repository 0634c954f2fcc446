package ext.module.xmmd.model;

import ext.base.mmd.MmdField;

import java.lang.reflect.Field;

/**
 * エンティティの1フィールドの画面表示用コンテキスト
 * <P>
 */
public class YwebFieldContext {

    //エンティティのフィールド
    public Field       field;
    //フィールドの表示定義
    public MmdField    mmdField;
    //エンティティ
    public Object      entity;
    //エンティティ名
    public String      entityName;
}
