package ext.module.xmmd.model;

import java.io.Serializable;

/**
 * Xmmdモデル リスト検索条件
 * <P>
 */
public class XmmdCondition implements Serializable {

    private static final long serialVersionUID = -4470231850963436618L;
}
