/*
 * Runs one data import on request. It takes the import condition, the import definition and a
 * logger handle from the request and hands them to an ImptImportMainProcess on the request's
 * DtsSession.
 */
package ext.module.impt.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.server.ImptImportMainProcess;
import ext.scf.server.ScfServerLogger;
import ext.scf.server.ScfServerLoggerManager;

public class ImptImportProcessRMO extends RmiAbstractRMO {

  public void doImport(RmiRmoArgument rmoArg) throws Exception {

    ImptImportCondition importCondition = (ImptImportCondition) rmoArg
      .getRequest().getData();

    // Both values come from successive getData calls on the same request, so the caller must send
    // the condition before the definition.
    ImptImportDefine importDefine = (ImptImportDefine) rmoArg.getRequest()
      .getData();

    // The "lhId" object selects the server logger that the import writes to.
    String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
    ScfServerLogger serverLogger = ScfServerLoggerManager.getInstance()
      .getLogger(loggerHandleId);
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    ImptImportMainProcess importMainProcess = new ImptImportMainProcess();
    try {
      // setup runs before the condition and definition are assigned, and startImport comes last
      // once both are in place.
      importMainProcess.setup(serverLogger, dtsSession);
      importMainProcess.importCondition = importCondition;
      importMainProcess.importDefine = importDefine;

      importMainProcess.startImport();
    } catch (Exception ex) {
      throw ex;
    }

  }
}
