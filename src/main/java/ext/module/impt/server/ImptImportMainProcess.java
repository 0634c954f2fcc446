/*
 * Runs a file import for each context id in importCondition. For each context it prepares a
 * preserve directory, a log file and a saved context record. It picks a record parser from
 * importDefine and feeds each parsed row through the registered import modules. The parser calls
 * back into parsedRow, which skips header and out-of-range rows, runs every module, commits each
 * row and rolls back a failing row. setup must be called, and importCondition and importDefine
 * set, before startImport. A row failure without skipOnException sets errMsg, which ends the
 * context loop and is thrown if control reaches the end of startImport.
 */
package ext.module.impt.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogConstants;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcParseEventHandler;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.agent.RmiAgent;
import ext.module.impt.common.ImptAbstractRecordParser;
import ext.module.impt.common.ImptImportDataParser;
import ext.module.impt.common.ImptImportUtil;
import ext.module.impt.common.ImptWorkbookParser;
import ext.module.impt.dao.ImptDefineIndexDAO;
import ext.module.impt.dao.ImptFileResourceDAO;
import ext.module.impt.dao.ImptImportContextDAO;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ImptImportMainProcess implements BcParseEventHandler
{
	/**
	 * Name passed to BcLogUtil.createLogger when each context's log file is created.
	 */
	String loggerName = "import";
	BcLogger logger;

	File logFile;
	/**
	 * Per-row message buffer: parsedRow2 clears it before the modules run, and log appends to it.
	 */
	StringBuilder logStrBuf = new StringBuilder(512);

	/**
	 * User-facing failure message; once non-null it stops the context loop in startImportL2 and
	 * makes startImport throw.
	 */
	String errMsg;

	/**
	 * Both must be set by the caller before startImport. importDefine is also updated in place
	 * from the header row or row 1 and then handed to every module.
	 */
	public ImptImportCondition importCondition;
	public ImptImportDefine importDefine;
	File sourceFile;
	ImptImportContext importContext;

	/**
	 * Root under which each context gets its own directory; setup sets it and setPreservBaseDir
	 * can replace it.
	 */
	File preservBaseDir;
	File preserveDir;

	/**
	 * totalCnt of the row being handled; used as the log prefix and in getNewDataRemark.
	 */
	int curRecCount;

	DtsSession dtsSession;
	ImptAbstractRecordParser recordParser;

	//------------------------------
	// 取込モジュール
	//------------------------------
	public static List<ImptAbstractImportModule> importModuleList = new ArrayList<ImptAbstractImportModule>();

	RmiAgent rmixAgent;

	/**
	 * コンストラクタ
	 */
	public ImptImportMainProcess() throws Exception
	{
	}

	/**
	 * Stores the logger and session that startImport hands to every module, and resolves the
	 * preserve root under the application's data/import path.
	 */
	public void setup(BcLogger logger, DtsSession dtsSession) throws Exception
	{
		this.logger = logger;
		this.dtsSession = dtsSession;

		preservBaseDir = new File(AfbApplication.getInstance().toReal("${APP}data/import/"));
	}

	/**
	 * The list is static, so a module added here is shared by every instance of this class.
	 */
	public void addImportModeule(ImptAbstractImportModule importModule) throws Exception
	{
		importModuleList.add(importModule);
	}

	/**
	 * 取込処理の起動
	 */
	public void startImport() throws Exception
	{
		// The static module list is the lock, so imports started on different instances run one at
		// a time while it is held.
		synchronized(importModuleList)
		{
			for(int i = 0; i < importModuleList.size(); ++i)
			{
				ImptAbstractImportModule importModule = importModuleList.get(i);
				importModule.setLogger(logger);
				importModule.setDtsSession(dtsSession);
			}
			startImportL2();
			// One final commit on the underlying connection after all contexts; rows were already
			// committed one by one in parsedRow2.
			dtsSession.getConnection().commit();
		}
		if(errMsg != null)
		{
			BcLogUtil.debug("errMsg=" + errMsg);
			throw new Exception(errMsg);
		}
	}

	/**
	 * 取込処理の起動(第2層)
	 */
	protected void startImportL2() throws Exception
	{
		// Contexts are handled in list order, and the loop stops before the next context once
		// errMsg is set. souceFileList is read at the same index, so it needs at least as many
		// entries.
		for(int i = 0; i < importCondition.importContextdList.size() && errMsg == null; ++i)
		{
			int importContextId = importCondition.importContextdList.get(i);
			importContext = ImptImportContextDAO.getInstance().getImportContext(dtsSession, importContextId);
			if(importContext == null)
			{
				throw new Exception("not found importContextId=" + importContextId);
			}

			// Each context writes into a subdirectory named from its id through fillPrefix with
			// width 8 and '0'.
			preserveDir = new File(preservBaseDir, BcStringUtil.fillPrefix(importContextId, 8, '0'));

			// Only the file name from the condition is used; the file actually read is the one
			// with that name inside the preserve directory.
			File tempFile = importCondition.souceFileList.get(i);
			sourceFile = new File(preserveDir, tempFile.getName());

			importContext.sourceUrl = importCondition.sourceUrl;
			importContext.defineFileName = importCondition.defFileName;
			// A positive defineIndexId replaces defFileName with the file name of the resource
			// linked to that define index.
			if(importCondition.defineIndexId > 0)
			{
				importContext.defineFileName = ImptFileResourceDAO.getInstance().getFileResource(dtsSession,
						ImptDefineIndexDAO.getInstance().getDefineIndex(dtsSession, importCondition.defineIndexId).fileResourceId).fileName;
			}
			// Records the preserved copy as "//" + local host name + "/" + its path; lastModified
			// and length are also taken from that preserved file.
			importContext.sourcePreserveUrl = "//" + InetAddress.getLocalHost().getHostName() + "/" + sourceFile.getPath();
			importContext.fileLastModified = BcTimeUtil.toCalendar(sourceFile.lastModified());
			importContext.fileSize = sourceFile.length();
			importContext.startTime = BcTimeUtil.createCalendar();
			importContext.processModeId = importCondition.processId;
			importContext.startDataNo = importCondition.startDataNo;
			importContext.endDataNo = importCondition.endDataNo;
			// Saved before parsing, so the context record already holds its start data while rows
			// are processed.
			ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);

			// Each context gets its own import_log.txt beside its preserved source file.
			logFile = new File(preserveDir, "import_log.txt");
			BcLogUtil.createLogger(loggerName, false, BcLogConstants.LogLevel.DEBUG, true, logFile);
			transL2();
		}
	}

	/**
	 * 取込処理(第2層)
	 */
	@SuppressWarnings("deprecation")
	protected void transL2() throws Exception
	{
		int processModeId = importContext.processModeId;

		ImptImportUtil.getInstance().nonLineNumberLog("==============================================================================");
		ImptImportUtil.getInstance().nonLineNumberLog("                               << import >>");
		if(importCondition.resumeImportId > 0)
		{
			ImptImportUtil.getInstance().nonLineNumberLog("                             **** resume ****");
		}
		ImptImportUtil.getInstance().nonLineNumberLog("");
		ImptImportUtil.getInstance().nonLineNumberLog("  system version : " + BcConstants.LIB_VERSION_CODE);
		ImptImportUtil.getInstance().nonLineNumberLog("      impoort id : " + importContext.getDataId());
		ImptImportUtil.getInstance().nonLineNumberLog("      source URL : " + importContext.sourceUrl);
		ImptImportUtil.getInstance().nonLineNumberLog("    preserve URL : " + importContext.sourcePreserveUrl);
		ImptImportUtil.getInstance().nonLineNumberLog("        dataSize : " + importContext.fileSize);
		ImptImportUtil.getInstance().nonLineNumberLog("   last modified : " + BcTimeUtil.toString(importContext.fileLastModified));
		ImptImportUtil.getInstance().nonLineNumberLog("   format define : " + importContext.defineFileName);
		ImptImportUtil.getInstance().nonLineNumberLog("      start time : " + BcTimeUtil.toString(importContext.startTime));
		ImptImportUtil.getInstance().nonLineNumberLog(" process mode id : " + importContext.processModeId);
		ImptImportUtil.getInstance().nonLineNumberLog("   rec seq start : " + importContext.startDataNo);
		ImptImportUtil.getInstance().nonLineNumberLog("     rec seq end : " + importContext.endDataNo);
		ImptImportUtil.getInstance().nonLineNumberLog("==============================================================================");

		//----------
		// 取込パーサー作成
		//----------
		if(importDefine.datasourceType == 11
				|| importDefine.datasourceType == 21)
		{
			// Types 11 and 21 use the data parser and 31 uses the workbook parser; any other type
			// throws before the file is opened.
			recordParser = new ImptImportDataParser();
			recordParser.addEventHandler(this);
		}
		else if(importDefine.datasourceType == 31)
		{
			recordParser = new ImptWorkbookParser();
			recordParser.addEventHandler(this);
		}
		else
		{
			throw new Exception("importDefine.formatType=" + importDefine.datasourceType);
		}

		// Every module receives the current context before any row is parsed.
		for(int i = 0; i < importModuleList.size(); ++i)
		{
			ImptAbstractImportModule importModule = importModuleList.get(i);
			importModule.setImportContext(importContext);
		}

		// A missing preserved file is only logged; finish handlers still run and the context is
		// still saved.
		if(sourceFile.exists())
		{
			//----------
			// 取込ファイルオープン
			//----------
			@SuppressWarnings("resource")
			FileInputStream fileInputStream = new FileInputStream(sourceFile);
			@SuppressWarnings("resource")
			BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
			//----------
			// パース処理開始
			//----------
			recordParser.doParse(importDefine, bufferedInputStream);
		}
		else
		{
			ImptImportUtil.getInstance().nonLineNumberLog("ソースファイルがありません。 " + sourceFile.getPath());
		}

		//----------
		// 取込完了イベント
		//----------
		ImptImportEventHandler[] importEventHandlers = ImptServerModule.getInstance().importEventHandlerList.toArray(new ImptImportEventHandler[0]);
		// Handlers are read from an array snapshot, so adding or removing handlers during these
		// calls does not change this loop.
		for(int i = 0; i < importEventHandlers.length; ++i)
		{
			importEventHandlers[i].importupFinisfed(dtsSession);
		}

		Calendar endTimestamp = BcTimeUtil.createCalendar();
		// End time is recorded only when no row aborted the import; after an abort, the footer
		// prints whatever endTime the context already held.
		if(errMsg == null)
		{
			importContext.endTime = endTimestamp;
		}
		ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);

		// Elapsed time runs from the stored start time to this moment, whether or not the import
		// aborted.
		String lapTime = BcTimeUtil.toDurationString(BcTimeUtil.periodMilliSecounds(importContext.startTime, endTimestamp));
		ImptImportUtil.getInstance().nonLineNumberLog("==============================================================================");
		ImptImportUtil.getInstance().nonLineNumberLog("                               << import >>");
		ImptImportUtil.getInstance().nonLineNumberLog("");
		ImptImportUtil.getInstance().nonLineNumberLog("      impoort id : " + importContext.getDataId());
		ImptImportUtil.getInstance().nonLineNumberLog("        end time : " + BcTimeUtil.toString(importContext.endTime));
		ImptImportUtil.getInstance().nonLineNumberLog("    laps of time : " + lapTime);
		ImptImportUtil.getInstance().nonLineNumberLog("          remark : " + importContext.note);
		ImptImportUtil.getInstance().nonLineNumberLog("==============================================================================");
		ImptImportUtil.getInstance().nonLineNumberLog("");
	}

	@Override
	public void parseStarted() throws Exception
	{
	}

	@Override
	public void parseFinished() throws Exception
	{
	}

	@Override
	public void parsedRow(int page, int row, int totalCnt, List<String> valueList) throws Exception
	{
		try
		{
			parsedRow2(page, row, totalCnt, valueList);
		}
		catch(Exception ex)
		{
			// Without skipOnException, the first failing row stops the parser, records errMsg and
			// a note with the row's totalCnt, and rethrows. With skipOnException, the row is only
			// logged and parsing continues.
			if(importCondition.skipOnException == false)
			{
				recordParser.stop();
				errMsg = "ファイル " + sourceFile.getName() + " の " + totalCnt
						+ " 行（件目）の処理において例外が発生したため中断しました。" + "\n" + "\n" + ex + "\n"
						+ "\n詳しくはログをご覧下さい。" + "\nログファイル：" + logFile.getPath() + "\n";
				importContext.note = "行 " + totalCnt + " にて例外が発生したため処理を中断";
				ImptImportUtil.getInstance().nonLineNumberLog("");
				ImptImportUtil.getInstance().nonLineNumberLog("**** " + importContext.note + " ****");
				throw ex;
			}
			ImptImportUtil.getInstance().nonLineNumberLog("");
			ImptImportUtil.getInstance().nonLineNumberLog("ファイル " + sourceFile.getName()
					+ " の " + totalCnt + " 行（件目）の処理において例外が発生しました。");
			ImptImportUtil.getInstance().nonLineNumberLog("");
		}
	}

	protected void parsedRow2(int page, int rowNo, int totalCnt, List valueList) throws Exception
	{
		// Set before any filtering, so log prefixes and data remarks carry this row's number even
		// for rows skipped below.
		curRecCount = totalCnt;

		// With headerRow > 0, earlier rows are ignored and the header row only sets column
		// indexes. For example, headerRow 2 skips row 1, builds indexes from row 2 and imports
		// from row 3.
		if(importDefine.headerRow > 0)
		{
			if(rowNo < importDefine.headerRow)
			{
				//----------
				// データなし
				//----------
				return;
			}
			else if(rowNo == importDefine.headerRow)
			{
				//----------
				// インデックスセット
				//----------
				importDefine.setIndexRow(valueList);

				for(int i = 0; i < importModuleList.size(); ++i)
				{
					ImptAbstractImportModule importModule = importModuleList.get(i);
					importModule.setImportDefine(importDefine);
				}
				return;
			}
		}
		else
		{
			//----------
			// 自動インデックス設定
			//----------
			if(rowNo == 1)
			{
				// Without a header row, row 1 sets ordinal column positions and then falls through
				// to be imported as data.
				importDefine.setOrdinalPosition();

				for(int i = 0; i < importModuleList.size(); ++i)
				{
					ImptAbstractImportModule importModule = importModuleList.get(i);
					importModule.setImportDefine(importDefine);
				}
			}
		}

		// The range tests use totalCnt, not rowNo, and a value of zero or less disables each
		// bound. For example, start 10 and end 20 import only totalCnt 10 through 20. Header
		// handling above still runs for rows outside the range.
		if(importCondition.startDataNo > 0
				&& totalCnt < importCondition.startDataNo)
		{
			return;
		}

		if(importCondition.endDataNo > 0
				&& totalCnt > importCondition.endDataNo)
		{
			return;
		}

		try
		{
			// Cleared per row, so messages from an earlier row never carry into this one.
			logStrBuf.delete(0, logStrBuf.length());

			//----------
			// 取込モジュール実行
			//----------
			for(int i = 0; i < importModuleList.size(); ++i)
			{
				ImptAbstractImportModule importModule = importModuleList.get(i);
				importModule.parsedRow(totalCnt, valueList);
			}
			// completeRow is committed together with the modules' work for this row, so each
			// committed row leaves a matching completeRow.
			importContext.completeRow = totalCnt;
			ImptImportContextDAO.getInstance().putImportContext(dtsSession, importContext);
			dtsSession.commit();

			// "<complete>" is logged only when no module or decoding message was recorded for this
			// row.
			if(BcStringUtil.isEmpty(logStrBuf) == true)
			{
				this.log("<complete>");
			}
		}
		catch(Exception ex)
		{
			// The rollback undoes only this row; earlier rows were already committed.
			dtsSession.rollback();
			throw ex;
		}
	}

	@Override
	public void characterDecodingException(int page, int row, int totalCnt, int columnIndex, byte[] bytes, Throwable throwable) throws Exception
	{
		// A decoding error only adds its text to the row's messages; it does not stop the row or
		// the parse.
		this.log(throwable.toString());
	}

	public void log(String argMsg) throws Exception
	{
		// A row's first message starts with curRecCount through fillPrefix (width 8, '0') and a
		// colon. Later messages go on new CRLF lines indented by eight spaces so the colons line
		// up.
		if(BcStringUtil.isEmpty(logStrBuf) == true)
		{
			logStrBuf.append(BcStringUtil.fillPrefix(curRecCount, 8, '0') + ":" + argMsg);
		}
		else
		{
			logStrBuf.append("\r\n        :" + argMsg);
		}
	}

	/**
	 * データ備考生成
	 * @return データ備考
	 */
	public String getNewDataRemark()
	{
		// Builds "importId=<context id>:<current row>", then two spaces, the source file name, a
		// space and the current time as yyyy/MM/dd HH:mm:ss.
		StringBuilder sb = new StringBuilder();
		sb.append("importId=" + importContext.getDataId() + ":" + curRecCount);
		sb.append("  ");
		sb.append(sourceFile.getName());
		sb.append(" ");
		sb.append(BcTimeUtil.toString(BcTimeUtil.createCalendar(), "yyyy/MM/dd HH:mm:ss"));
		return sb.toString();
	}

	//-----------------------------------
	// getter/setter
	//-----------------------------------
	public File getPreservBaseDir()
	{
		return preservBaseDir;
	}
	public void setPreservBaseDir(File preservBaseDir)
	{
		this.preservBaseDir = preservBaseDir;
	}
	public int getCurRecCount()
	{
		return curRecCount;
	}
}
