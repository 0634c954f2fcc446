package ext.module.impt.stub;

import ext.base.core.BcTimeUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.impt.model.ImptDefineIndex;
import ext.module.impt.model.ImptImportCondition;
import ext.module.impt.model.ImptImportContext;
import ext.module.impt.model.ImptImportDefine;
import ext.module.impt.rmo.ImptDefineIndexRMO;
import ext.module.impt.rmo.ImptGeneralRMO;
import ext.module.impt.rmo.ImptImportContextRMO;
import ext.module.impt.rmo.ImptImportProcessRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf5.model.ScfFileResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * データ取込のスタブです。
 */
public class ImptGeneralStub
{
	/** 定義インデックスリストの先頭（定義ファイルを直接指定する）の名称 */
	public static final String DEFINE_FILE_ENTRY_NAME = "（定義ファイルを指定）";

	private static final class SingletonHolder
	{
		private static final ImptGeneralStub instance = new ImptGeneralStub();
	}

	private ImptGeneralStub()
	{
	}

	public static ImptGeneralStub getInstance()
	{
		return SingletonHolder.instance;
	}

	protected RmiRespons invoke(RmiRequest rmiReq) throws Exception
	{
		return ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}

	protected RmiRequest createRequest(String className, String methodName)
	{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		return rmiReq;
	}

	//------------------------------
	// 取込歴
	//------------------------------

	/**
	 * 一番新しい取込歴を取得します。
	 * @return 取込コンテキスト（ない場合は null）
	 */
	public ImptImportContext getImportContextNewest() throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptImportContextRMO.class.getName(), "getImportContextNewest");
		return (ImptImportContext)invoke(rmiReq).getData();
	}

	/**
	 * ファイルと同じ最終更新日時の取込歴を取得します。
	 * @param file ソースファイル
	 * @return 取込コンテキスト（ない場合は null）
	 */
	public ImptImportContext getImportContextByLastModified(File file) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptImportContextRMO.class.getName(), "getImportContextByLastModified");
		rmiReq.addData(BcTimeUtil.toCalendar(file.lastModified()));
		rmiReq.addData(Long.valueOf(file.length()));
		return (ImptImportContext)invoke(rmiReq).getData();
	}

	/**
	 * 取込歴を削除します。
	 * @return 削除件数
	 */
	public int deleteImportContext(int importContextId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptImportContextRMO.class.getName(), "deleteImportContext");
		rmiReq.addData(Integer.valueOf(importContextId));
		return invoke(rmiReq).getDataAsInteger();
	}

	//------------------------------
	// 取込定義
	//------------------------------

	/**
	 * 定義インデックスのリストを取得します。
	 * 先頭は定義ファイルを直接指定するための項目（ID -1）です。
	 */
	@SuppressWarnings("unchecked")
	public List<ImptDefineIndex> getDefineIndexList() throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), "getDefineIndexList");
		List<ImptDefineIndex> list = (List<ImptDefineIndex>)invoke(rmiReq).getData();
		List<ImptDefineIndex> defineIndexList = new ArrayList<ImptDefineIndex>();
		ImptDefineIndex defineFileEntry = new ImptDefineIndex();
		defineFileEntry.name = DEFINE_FILE_ENTRY_NAME;
		defineIndexList.add(defineFileEntry);
		if(list != null)
		{
			defineIndexList.addAll(list);
		}
		return defineIndexList;
	}

	public ImptDefineIndex getDefineIndex(int defineIndexId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), ImptDefineIndexRMO.METHOD_getDefineIndex);
		rmiReq.addData(Integer.valueOf(defineIndexId));
		// ディレクトリパス（サーバでは読み捨てる）
		rmiReq.addData("");
		return (ImptDefineIndex)invoke(rmiReq).getData();
	}

	/**
	 * 定義インデックスを保存します。
	 * @param defineIndex 定義インデックス
	 * @param fileName サーバの一時ディレクトリへアップロードした定義ファイルの名前（定義ファイルを変えない場合は null）
	 * @return 定義インデックスID
	 */
	public int putDefineIndex(ImptDefineIndex defineIndex, String fileName) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), ImptDefineIndexRMO.METHOD_putDefineIndex);
		rmiReq.addData(defineIndex);
		rmiReq.addData(fileName);
		int defineIndexId = invoke(rmiReq).getDataAsInteger();
		defineIndex.setDataId(defineIndexId);
		return defineIndexId;
	}

	/**
	 * 定義インデックスを削除します。
	 * @return 削除件数
	 */
	public int deleteDefineIndex(int defineIndexId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), ImptDefineIndexRMO.METHOD_deleteDefineIndex);
		rmiReq.addData(Integer.valueOf(defineIndexId));
		return invoke(rmiReq).getDataAsInteger();
	}

	public ScfFileResource getFileResource(int fileResourceId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), "getFileResource");
		rmiReq.addData(Integer.valueOf(fileResourceId));
		return (ScfFileResource)invoke(rmiReq).getData();
	}

	/**
	 * 保存された定義ファイルを解析した取込定義を取得します。
	 */
	public ImptImportDefine getImportDefine(int fileResourceId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptDefineIndexRMO.class.getName(), "getImportDefine");
		rmiReq.addData(Integer.valueOf(fileResourceId));
		return (ImptImportDefine)invoke(rmiReq).getData();
	}

	//------------------------------
	// 取込処理
	//------------------------------

	/**
	 * 新しい取込コンテキストとソースの保存先ディレクトリを作成します（定義インデックスの定義ファイルはそこへコピーされる）。
	 * @param defineIndexId 定義インデックスID（0 以下は定義ファイルを直接指定）
	 * @return {取込コンテキスト, サーバの保存先ディレクトリのパス}
	 */
	public Object[] getSourceRegistDirectry(int defineIndexId) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptGeneralRMO.class.getName(), "getSourceRegistDirectry");
		rmiReq.addData(Integer.valueOf(defineIndexId));
		RmiRespons rmiRes = invoke(rmiReq);
		ImptImportContext importContext = (ImptImportContext)rmiRes.getData();
		String dirPath = rmiRes.getDataAsString();
		return new Object[]{importContext, dirPath};
	}

	/**
	 * 取込処理の要求を作成します（ロガーのハンドルIDが要るので HswgProcessingPane で実行する）。
	 */
	public RmiRequest createImportRequest(ImptImportCondition importCondition, ImptImportDefine importDefine) throws Exception
	{
		RmiRequest rmiReq = createRequest(ImptImportProcessRMO.class.getName(), "doImport");
		rmiReq.addData(importCondition);
		rmiReq.addData(importDefine);
		return rmiReq;
	}
}
