/*
 * Serves remote requests for import definitions. It saves, deletes and reads define-index records,
 * lists them as a table or as objects, fetches their stored file resources, and parses a stored
 * definition file as XML into an ImptImportDefine. Each method reads its arguments from the rmoArg
 * request, works through the DAO singletons on the request's DtsSession, and puts its result on
 * the response. putDefineIndex ties the two stores together: it first saves an uploaded file, then
 * records that file resource's id on the define index before saving the index.
 */
package ext.module.impt.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.xml.BcXmlUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.impt.common.ImptImportDefineParser;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportDefine;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf5.model.ScfFileResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class ImptDefineIndexRMO extends RmiAbstractRMO {


/**
 * String names for four of the methods below.
 */
public static final String METHOD_putDefineIndex = "putDefineIndex";
public static final String METHOD_deleteDefineIndex = "deleteDefineIndex";
public static final String METHOD_getDefineIndex = "getDefineIndex";
public static final String METHOD_defineIndexTable= "defineIndexTable";

  /**
   * Reads the define index and then an uploaded file name from the same request. An empty name
   * saves only the index and keeps its current fileResourceId.
   */
  public void putDefineIndex(RmiRmoArgument rmoArg) throws Exception {
    ImptDefineIndex defineIndex = (ImptDefineIndex) rmoArg.getRequest()
        .getData();
    String fileName = rmoArg.getRequest().getDataAsString();
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    // 定義ファイルの保存はこっちでおこなう。

    
    // ファイルの登録
    if (!BcStringUtil.isEmpty(fileName)) {
      // アップロード情報からファイルを取得する。
      File dir = new File(AfbApplication.getInstance().toReal("${APP}temp/"));
      // The upload is looked up under ${APP}temp/, and resolveInDirectory rejects any name that
      // leads outside that directory.
      File file = resolveInDirectory(dir, fileName);

      ScfFileResource fileResource;

      // An id of zero or less means no file is linked yet, so a new resource is created. Otherwise
      // the existing resource row is loaded and its content is replaced by the upload.
      if (defineIndex.fileResourceId <= 0) {
        fileResource = new ScfFileResource();
      } else {
        fileResource = ImptFileResourceDAO.getInstance().getFileResource(
            dtsSession, defineIndex.fileResourceId);
      }
      ImptFileResourceDAO.getInstance().putFileResource(dtsSession,
          fileResource, file);
      // Copies the resource id back so that the index saved next points at the stored file.
      defineIndex.fileResourceId = fileResource.getDataId();
    }

    ImptDefineIndexDAO.getInstance().putDefineIndex(dtsSession,
        defineIndex);

    // The response carries the saved index's data id.
    rmoArg.getRespons().addData(defineIndex.getDataId());

  }

  /**
   * Compares canonical paths, so ".." segments and links are resolved first. For example, dir
   * /app/temp with name ../conf/a.xml gives /app/conf/a.xml and throws IOException. A separator is
   * added to the base so that a sibling such as /app/temp2 does not pass the prefix test.
   */
  private static File resolveInDirectory(File dir, String name)
      throws IOException {
    File file = new File(dir, name);
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base += File.separator;
    }
    if (!file.getCanonicalPath().startsWith(base)) {
      throw new IOException("invalid file name: " + name);
    }
    return file;
  }

  public void deleteDefineIndex(RmiRmoArgument rmoArg)
      throws Exception {
    int defineIndexId = rmoArg.getRequest().getDataAsInteger();
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    int cnt = ImptDefineIndexDAO.getInstance().deleteDefineIndex(
        dtsSession, defineIndexId);

    // The response is the count that the DAO delete returns.
    rmoArg.getRespons().addData(cnt);
  }

  public void getDefineIndex(RmiRmoArgument rmoArg)
      throws Exception {
    int defineIndexId = rmoArg.getRequest().getDataAsInteger();
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    ImptDefineIndex defineIndex = ImptDefineIndexDAO.getInstance()
        .getDefineIndex(dtsSession, defineIndexId);

    // 要求データのディレクトリパスは読み捨てる
    rmoArg.getRequest().getDataAsString();

    rmoArg.getRespons().addData(defineIndex);
  }

  public void defineIndexTable(RmiRmoArgument rmoArg) throws Exception {

    SqlSelectQuery selectQuery = new SqlSelectQuery();
    selectQuery.addSelectColumn("impt_define_index.id");
    selectQuery.addSelectColumn("impt_define_index.code");
    selectQuery.addSelectColumn("impt_define_index.name");
    selectQuery.addSelectColumn("impt_define_index.file_resource_id");
    selectQuery.addSelectColumn("impt_define_index.class_id");
    selectQuery.addSelectColumn("impt_define_index.display_no");
    selectQuery.addSelectColumn("impt_define_index.note_");
    // The view is aliased to the table name so that the qualified column names above resolve
    // against it.
    selectQuery.setFromClause("impt_define_index__vv AS impt_define_index");

    ScfSqlUtil.generalList(rmoArg, selectQuery);
  }

  public void getDefineIndexList(RmiRmoArgument rmoArg) throws Exception {
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    List<ImptDefineIndex> importModeList = new ArrayList<ImptDefineIndex>();

    List<ImptDefineIndex> defineIndexList2 = ImptDefineIndexDAO.getInstance()
        .getDefineIndexList(dtsSession);

    // Copies the result into a new ArrayList, so the response holds that list whatever type the
    // DAO returned.
    importModeList.addAll(defineIndexList2);

    rmoArg.getRespons().addData(importModeList);
  }

  public void getFileResource(RmiRmoArgument rmoArg) throws Exception {
    int fileResourceId = rmoArg.getRequest().getDataAsInteger();
    DtsSession dtsSession = rmoArg.getDtsSession(this);

    ScfFileResource fileResource = ImptFileResourceDAO.getInstance()
        .getFileResource(dtsSession, fileResourceId);

    rmoArg.getRespons().addData(fileResource);
  }

  public void getImportDefine(RmiRmoArgument rmoArg) throws Exception {
    int fileResourceId = rmoArg.getRequest().getDataAsInteger();
    BcLogUtil.debug("getImportDefine:fileResourceId=" + fileResourceId);

    DtsSession dtsSession = rmoArg.getDtsSession(this);

    // Loads the stored definition bytes and parses them into a DOM, then into an ImptImportDefine.
    // The stream is closed in finally whether or not parsing fails, and any exception reaches the
    // caller unchanged.
    byte[] bytes = ImptFileResourceDAO.getInstance().getAsByteArray(
        dtsSession.getConnection(), fileResourceId);
    InputStream is = new ByteArrayInputStream(bytes);

    ImptImportDefine importDefine = null;
    try {
      // InputSource の取得
      InputSource inputSource = new InputSource(is);

      // XML ドキュメントの読み込みと、そのドキュメントのノードを表す Document 仕様準拠型。
      Document domDoc = BcXmlUtil.createDocument(inputSource);

      ImptImportDefineParser importDefineParser = new ImptImportDefineParser();
      importDefine = importDefineParser.parse(domDoc);

    } catch (Exception ex) {
      throw ex;

    } finally {
      // ストリームのクローズ
      is.close();
    }

    rmoArg.getRespons().addData(importDefine);
  }

}
