/*
 * Prepares a new import run. It saves a fresh import context to get its id and creates an empty
 * working directory for it under the import storage root. When a define index is given, it also
 * copies that index's definition file into the directory. The response carries the context and
 * then the directory path.
 */
package ext.module.impt.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcStringUtil;
import ext.base.io.BcFileUtil;
import ext.base.io.BcStreamUtil;
import ext.base.log.BcLogUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.impt.common.ImptConstants;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportContext;
import ext.scf5.model.ScfFileResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImptGeneralRMO extends RmiAbstractRMO {

  /**
   * A defineIndexId of zero or less skips the copy and returns an empty directory.
   */
  public void getSourceRegistDirectry(RmiRmoArgument rmoArg) throws Exception {
    int defineIndexId = rmoArg.getRequest().getDataAsInteger();

    // モード新規でインポートコンテキストのIDを取得する。
    ImptImportContext importContext = new ImptImportContext();
    // The context is saved first because its id names the directory.
    ImptImportContextDAO.getInstance().putImportContext(
        rmoArg.getDtsSession(this), importContext);

    // インポートロケーションの取得
    File preserveBaseDir = new File(AfbApplication.getInstance().toReal(
        ImptConstants.DIR_IMPORT_REGIST));

    try {
      if (!preserveBaseDir.exists()) {
        preserveBaseDir.mkdirs();
      }

      // The id is left-padded with zeros to eight characters, so id 42 gives the folder 00000042.
      File preserveDir = new File(preserveBaseDir, BcStringUtil.fillPrefix(
          Integer.valueOf(importContext.getDataId()), 8, '0'));
      // Any directory left over with the same name is deleted so that the run starts empty.
      if (preserveDir.exists()) {
        BcFileUtil.deleteFile(preserveDir);
      }
      preserveDir.mkdirs();

      if (defineIndexId > 0) {
        ImptDefineIndex defineIndex = ImptDefineIndexDAO.getInstance()
          .getDefineIndex(rmoArg.getDtsSession(this), defineIndexId);

        ScfFileResource fileResource = ImptFileResourceDAO.getInstance()
          .getFileResource(rmoArg.getDtsSession(this),
              defineIndex.fileResourceId);

        byte[] bytes = ImptFileResourceDAO.getInstance().getAsByteArray(
            rmoArg.getDtsSession(this).getConnection(),
            defineIndex.fileResourceId);
        InputStream is = new ByteArrayInputStream(bytes);
        // resolveInDirectory checks the stored file name so the copy cannot land outside
        // preserveDir.
        File destFile = resolveInDirectory(preserveDir, fileResource.fileName);
        
        // ファイルのコピー
        FileOutputStream os = new FileOutputStream(destFile.getPath(), false);
        // Copies in 4096-byte chunks into a stream opened with append set to false, so an existing
        // file is overwritten.
        BcStreamUtil.transmit(is, os, 4096);
        is.close();
        os.close();
      }

      rmoArg.getRespons().addData(importContext);
      rmoArg.getRespons().addData(preserveDir.getPath());

    } catch (Exception ex) {
      BcLogUtil.error(ex);
      // Any failure is logged and rethrown as a plain Exception whose message includes the
      // original exception's text.
      throw new Exception("ソースの保存においてエラーが発生ました。\n" + ex);
    }

  }

  /**
   * Applies the same canonical-path check as ImptDefineIndexRMO: a name that resolves outside dir
   * raises IOException.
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
}
