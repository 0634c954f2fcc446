/*
 * Provides one shared helper for the Wbs1 server code. It opens DtsSession objects on named
 * datasources through DtsSessionFactoryManegaer, resolves and caches the merchandise image
 * directory, and writes outgoing mail to the mail table. The instance is created lazily through a
 * holder class, so the cached directory is shared by every caller.
 */
package ext.module.wbs1.server;

import ext.appfw.common.AfbApplication;
import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionArgument;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.module.wbs1.common.Wbs1Constants;
import ext.module.wbs1.common.Wbs1MailConstants;
import ext.module.wbs1.dao.Wbs1MailDAO;
import ext.module.wbs1.model.Wbs1Mail;

import java.io.File;

/** WBS1 サーバーユーティリティークラス */
public class Wbs1ServerUtil {

	private Wbs1ServerUtil() {
	}

	/**
	 * インスタンスを返す。
	 */
	public static Wbs1ServerUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * インナー・ホルダークラス
	 * <p>
	 * Java のメモリモデルによりインスタンスが重複しないことが保証される。
	 */
	private static final class SingletonHolder {
		/**
		 * Created only when getInstance first touches SingletonHolder, and the JVM's class
		 * initialisation makes it happen once.
		 */
		private static final Wbs1ServerUtil instance = new Wbs1ServerUtil();
	}

	/**
	 * アクセス・ログ処理のセッションを取得
	 */
	public DtsSession createSession_accessLog(DtsSessionArgument sessionArgument, Object owner) throws Exception {
		// The datasource name is fixed, unlike createSession, which takes it from Wbs1Constants.
		String datasourceName = "access_log";
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, owner);
		return dtsSession;
	}

	/**
	 * dtsSessionを返す。
	 */
	public DtsSession createSession(DtsSessionArgument sessionArgument, Object owner) throws Exception {
		// Both createSession overloads open a session on the same configured datasource.
		String datasourceName = Wbs1Constants.getDatasourceName();
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, owner);
		return dtsSession;
	}

	/**
	 * dtsSessionを返す。
	 */
	public DtsSession createSession(Object owner) throws Exception {
		String datasourceName = Wbs1Constants.getDatasourceName();
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession(datasourceName, owner);
		return dtsSession;
	}

	/**
	 * dtsSession image_e01 を返す。
	 */
	public DtsSession createSession_imageeE01(Object owner) throws Exception {
		DtsSession dtsSession = DtsSessionFactoryManegaer.getInstance().createSession("image_e01", owner);
		return dtsSession;
	}

	/**
	 * Filled on the first call to getmMarchandiseIamgeDir and reused afterwards.
	 */
	File marchandiseIamgeDir = null;

	public File getmMarchandiseIamgeDir() throws Exception {
		if (marchandiseIamgeDir == null) {
			// toReal expands the ${APP} placeholder into a real path; this runs only while the
			// cached directory is still null.
			String filepPath = AfbApplication.getInstance().toReal("${APP}data/marchandise_iamge");
			marchandiseIamgeDir = new File(filepPath);
		}
		return marchandiseIamgeDir;
	}

	public Wbs1Mail addMailToQueue(DtsSession dtsSession, Wbs1Mail wbs1Mail) throws Exception {

		// The mail is stamped with BcTimeUtil.createCalendar() before it is stored, so the stored
		// row carries that timestamp.
		wbs1Mail.fairCopyDatetime = BcTimeUtil.createCalendar();

		// The DAO is chosen by the table name of the mail category.
		Wbs1MailDAO mailDAO = Wbs1MailDAO.getInstance(Wbs1MailConstants.MailCategory.mail.tableName);
		mailDAO.putEntity(dtsSession, wbs1Mail);

		// Returns the same object passed in, now with its timestamp set.
		return wbs1Mail;
	}


}
