/*
 * Holds a mutable, nullable Boolean in a serializable, cloneable wrapper. Its ordering and
 * equality are both computed by BcCompareUtil.compare against a plain Boolean, so equals accepts
 * only a Boolean or null.
 */
package ext.base.core;

import ext.base.util.BcCompareUtil;

import java.io.Serializable;

/**
 * truth value class
 *
 */
public class BcBoolean implements Serializable, Cloneable, Comparable<Boolean> {
    private static final long serialVersionUID = 1034472566209278104L;

    //変数定義
    public Boolean value;

    //コンストラクタ
    public BcBoolean() {
        this.value = false;
    }
    public BcBoolean(Boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object anotherValue) {
        if(anotherValue != null && !(anotherValue instanceof Boolean)) {
            return false;
        }
        // Equal means compareTo returned BcCompareUtil.Comparison.equals.value. A null argument
        // passes the type check above and is handed to compare as null.
        if(this.compareTo((Boolean)anotherValue) == BcCompareUtil.Comparison.equals.value) {
            return true;
        }
        return false;
    }

    @Override
    public int compareTo(Boolean anotherValue) {
        return BcCompareUtil.compare(this.value, anotherValue);
    }

    @Override
    public String toString() {
        return Boolean.toString(this.value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
