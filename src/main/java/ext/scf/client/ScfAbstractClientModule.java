package ext.scf.client;

import ext.scf.common.ScfAbstractModule;

/**
 * クライアントモジュールの基本実装です。
 */
public class ScfAbstractClientModule extends ScfAbstractModule {

}
