package ext.scf.common;

import ext.base.log.BcLoggableObject;

import org.w3c.dom.Node;

/**
 * <p>
 * Title: サービス提供モジュールの抽象化クラスです
 * </p>
 * <p>
 * Description:
 * サービス提供モジュールの抽象化クラスです。サービスを提供するモジュールは、このクラスを継承することにより、容易にモジュールの制御が可能となります。
 * </p>
 */
public abstract class ScfAbstractModule extends BcLoggableObject implements ScfModule {

    /** セットアップNo */
    protected int initNo;

    /** スタートNo */
    protected int startNo;

    /** エンドNo */
    protected int endNo;

    /**
     * @return モジュール名
     */
    public String getModuleName() {
        // The default name is the fully qualified class name, so two instances of one class share
        // a name.
        return getClass().getName();
    }

    /**
     * @return セットアップNo
     */
    public int getInitNo() {
        return initNo;
    }

    /**
     * セットアップNo を設定します。
     *
     * @param setupNo
     */
    public void setInitNo(int setupNo) {
        // The number is copied into the container table by addModule(). Changing it after adding
        // does not change the order. A value of 0 or below skips that phase.
        this.initNo = setupNo;
    }

    /**
     * @return スタートNo
     */
    public int getStartNo() {
        return startNo;
    }

    /**
     * @param startNo スタートNo
     */
    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    /**
     * @return エンドNo
     */
    public int getEndNo() {
        return endNo;
    }

    /**
     * @param endNo エンドNo
     */
    public void setEndNo(int endNo) {
        this.endNo = endNo;
    }

    /**
     * @see ext.scf.common.ScfModule#init()
     */
    public void init() throws Exception {
    }

    /**
     * @see ext.scf.common.ScfModule#start()
     */
    public void start() throws Exception {
    }

    /**
     * @see ext.scf.common.ScfModule#end()
     */
    public void end() throws Exception {
    }

    /**
     * @see ext.scf.common.ScfModule#setModuleNode(org.w3c.dom.Node)
     */
    public void setModuleNode(Node domNode) throws Exception {
    }

}
