/*
 * Runs one analysis pass as a task: setCondition stores the condition and the entity list, then
 * taskProcess passes both to XfilSameFileSerchUtil.doAnalyze, keeps the outcome in analysisResult
 * and logs it.
 */
package ext.module.xfil.rmo;

import ext.base.log.BcLogUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilSameFileSerchUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.List;

class XfilAnalysisTask extends TskAbstractCallable {

  XfilAnalysisCondition analysisCondition;
  List<XfilUriEntity> uriEntityList;

  /**
   * Holds the outcome of the last taskProcess run and stays null until that run, because
   * taskProcess returns null rather than the result.
   */
  XfilAnalysisResult analysisResult;

  public XfilAnalysisTask() {
  }

  /**
   * @param analysisCondition
   * @param uriEntityList
   */
  public void setCondition(XfilAnalysisCondition analysisCondition, List<XfilUriEntity> uriEntityList) {

    this.analysisCondition = analysisCondition;
    this.uriEntityList = uriEntityList;
  }

  @Override
  public Object taskProcess() throws Exception {

    XfilSameFileSerchUtil analysisUtil = new XfilSameFileSerchUtil();

    analysisResult = analysisUtil.doAnalyze(analysisCondition, uriEntityList);

    BcLogUtil.debug("#3:analysisResult=" + analysisResult);

    return null;
  }

}
