package ext.scf.server;

import ext.scf.common.ScfAbstractModule;

/**
 * ScfServerModuleの基本実装です。
 */
public class ScfAbstractServerModule extends ScfAbstractModule implements ScfServerModule {

}
