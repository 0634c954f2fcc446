package ext.scf.server;

import ext.scf.common.ScfModule;

/**
 * サーバーモジュールに対応します。
 */
public interface ScfServerModule extends ScfModule {

}
