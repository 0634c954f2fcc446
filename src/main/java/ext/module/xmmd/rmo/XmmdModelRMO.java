package ext.module.xmmd.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xmmd.model.XmmdModel;
import ext.module.xmmd.server.XmmdServerUtil;

/**
 * Xmmdモデル 登録RMO
 * <P>
 */
public class XmmdModelRMO extends RmiAbstractRMO {

    public enum Method implements RmiRemoteMethod {
        putDataModel;

        public String getMethodName() {
            return this.name();
        }
    }

    /**
     * モデル、フィールド、インデックスを登録する
     * <P>
     */
    public void putDataModel(RmiRmoArgument rmoArg) throws Exception {
        XmmdModel xmmd = (XmmdModel) rmoArg.getRequest().getData();
        DtsSession dtsSession = rmoArg.getDtsSession(this);
        XmmdServerUtil.getInstance().putModel(getLogger(), dtsSession, xmmd);
    }
}
