/*
 * Registers display metadata for the columns of the xfil_crawl, xfil_crawler, xfil_entity and
 * xfil_index_group tables, makes sure a default database profile exists, and starts the module's
 * service. init makes one ScfMmdServerUtil.addColumnNameAndModel call per "table.column" key. Each
 * call supplies a header built from the XfilWords and BcWords singletons or a literal HTML string.
 * Timestamp columns add a value class and a date pattern, and coded columns add a map from code to
 * label. After the last registration, init calls createProfile, which opens a session on the
 * "main" factory and stores a profile with id 1 pointing at a file-based H2 database unless one
 * already exists.
 */
package ext.module.xfil.server;

import ext.base.mmd.MmdCellAttribute;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.html.util.EtcHtmlUtil;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilWords;
import ext.scf.server.ScfAbstractServerModule;

import java.util.Calendar;
import java.util.HashMap;

import javax.swing.SwingConstants;

public class XfilServerModule extends ScfAbstractServerModule {

	/**
	 * Column registration runs before createProfile, so the metadata is already registered even if
	 * profile creation throws. An exception from either step propagates out of init.
	 */
	@Override
	public void init() throws Exception {
		{
			// Each block registers one column by its "table.column" key. This shortest overload
			// takes the key, a numeric argument, an HTML header and a SwingConstants alignment.
			// Because headers are read from the word singletons at call time, they reflect
			// whatever wording those singletons hold when init runs.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.id",
					8,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().crawlId),
					SwingConstants.RIGHT);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.crawler_id",
					6,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().crawlerId),
					SwingConstants.RIGHT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.file_extention",
					32,
					EtcHtmlUtil.toHtml(BcWords.getInstance().extension),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.overwrirte",
					6,
					EtcHtmlUtil.toHtml(BcWords.getInstance().overwrirte),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.target_path",
					40,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().targetPath),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.exclusion_path",
					40,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().exclusionPath),
					SwingConstants.LEFT
			);
		}
		{
			// Timestamp columns use the overload that also takes Calendar.class and a date
			// pattern. The pattern gives a four-digit year, month and day separated by slashes,
			// then 24-hour time with seconds. Here toHtml receives two words and combines them
			// into one header.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.start_timestamp",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					18,
					EtcHtmlUtil.toHtml(BcWords.getInstance().start, BcWords.getInstance().dateTime),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.end_timestamp",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					18,
					EtcHtmlUtil.toHtml(BcWords.getInstance().end, BcWords.getInstance().dateTime),
					SwingConstants.CENTER
			);
		}

		{
			// Builds a lookup from each CrawlStatus id to a cell attribute holding the constant's
			// name, so a stored status code is shown as that name. If two constants shared an id,
			// the one later in values() order would replace the earlier entry.
			HashMap<Object, Object> map = new HashMap<>();
			for (XfilConstants.CrawlStatus i : XfilConstants.CrawlStatus.values()) {
				// Keys are boxed as Short, and HashMap compares keys with equals, so only a Short
				// code finds its entry. For example, Short 2 and Integer 2 are not equal, so a
				// lookup with an Integer 2 would return nothing.
				map.put(new Short(i.id), new MmdCellAttribute(i.name(), null));
			}
			// This overload takes String as the display class, a null format and two zero
			// arguments before the header. The map comes after the header and is what turns stored
			// codes into labels.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.status_id",
					String.class,
					null,
					0,
					0,
					8,
					EtcHtmlUtil.toHtml(BcWords.getInstance().status),
					map,
					SwingConstants.LEFT
			);
		}

		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawl.note_",
					40,
					EtcHtmlUtil.toHtml(BcWords.getInstance().note),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.id",
					6,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().crawlerId),
					SwingConstants.RIGHT);
		}
		{
			// Crawler timestamp headers pass the toPlain() form of the registration and update
			// words, whereas the xfil_entity timestamp headers pass the words directly.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.add_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().registrationDateTime.toPlain()),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.update_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().updateDateTime.toPlain()),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.name_",
					20,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().crawlerName),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.file_extention",
					32,
					EtcHtmlUtil.toHtml(BcWords.getInstance().target, BcWords.getInstance().extension),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.overwrirte",
					6,
					EtcHtmlUtil.toHtml(BcWords.getInstance().overwrirte),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.target_path",
					40,
					EtcHtmlUtil.toHtml(BcWords.getInstance().target, BcWords.getInstance().path),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.exclusion_path",
					40,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().exclusionPath),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_crawler.note_",
					32,
					EtcHtmlUtil.toHtml(BcWords.getInstance().note),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.id",
					6,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().indexId),
					SwingConstants.RIGHT);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.add_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().registrationDateTime),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.update_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().updateDateTime),
					SwingConstants.CENTER
			);
		}
		{
			// The header combines index with a BcWordPack of group and id. This pack's first flag
			// is true, while the packs in the xfil_index_group headers pass false for both flags.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.index_group_id",
					5,
					EtcHtmlUtil.toHtml(BcWords.getInstance().index, new BcWordPack(true, false, BcWords.getInstance().group, BcWords.getInstance().id)),
					SwingConstants.RIGHT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.crawl_id",
					5,
					EtcHtmlUtil.toHtml(XfilWords.getInstance().crawlId),
					SwingConstants.RIGHT);
		}
		{
			// A literal HTML header is used here instead of the word singletons, so its text stays
			// the same whatever those singletons hold.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.scheme_id",
					4,
					"<html><center>scheme_id</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			// The drive word is passed as the header directly, without being wrapped by toHtml.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.drive",
					4,
					BcWords.getInstance().drive,
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.directory_",
					20,
					EtcHtmlUtil.toHtml(BcWords.getInstance().directory),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.name_",
					32,
					EtcHtmlUtil.toHtml(BcWords.getInstance().fileName),
					SwingConstants.LEFT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.extention_",
					4,
					EtcHtmlUtil.toHtml(BcWords.getInstance().fileExtension_abbreviation),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.size_",
					8,
					EtcHtmlUtil.toHtml(BcWords.getInstance().fileSize),
					SwingConstants.RIGHT
			);
		}
		{
			// This form omits the alignment argument, so the alignment is whatever this overload
			// chooses.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.child_count",
					12,
					"<html><center>child_count</center></html>"
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.creation_datetime",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					17,
					EtcHtmlUtil.toHtml(BcWords.getInstance().creationDate),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.last_modified_datetime",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					17,
					EtcHtmlUtil.toHtml(BcWords.getInstance().modifiedDate),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.last_access_datetime",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					17,
					EtcHtmlUtil.toHtml(BcWords.getInstance().accessDate),
					SwingConstants.CENTER
			);
		}
		{ // owner
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.owner",
					10,
					EtcHtmlUtil.toHtml(BcWords.getInstance().owner)
			);
		}
		{ // permission
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.posix_permission",
					8,
					EtcHtmlUtil.toHtml(BcWords.getInstance().permission)
			);
		}
		{
			// Flag columns pass Boolean.class with no date pattern and a two-line literal HTML
			// header. The lines of the header are split by <br>.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.hidden",
					Boolean.class,
					2,
					"<html><center>\u96A0<br>\u3057</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.symbolic_link",
					Boolean.class,
					2,
					"<html><center>SL</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.executable",
					Boolean.class,
					2,
					"<html><center>\u5B9F<br>\u884C</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.readable",
					Boolean.class,
					2,
					"<html><center>\u8AAD<br>\u53D6</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.writable",
					Boolean.class,
					2,
					"<html><center>\u66F8<br>\u8FBC</center></html>",
					SwingConstants.CENTER
			);
		}
		{
			// Same Short-keyed lookup as the crawl status map, but it stores each FileType's
			// symbol rather than its name, so cells show the symbol.
			HashMap<Object, Object> map = new HashMap<>();
			for (XfilConstants.FileType i : XfilConstants.FileType.values()) {
				map.put(new Short(i.id), new MmdCellAttribute(i.symbol, null));
			}
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.entity_type",
					String.class,
					null,
					0,
					0,
					2,
					"<html><center>\u7A2E<br>\u5225</center></html>",
					map,
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.child_count",
					8,
					EtcHtmlUtil.toHtml(BcWords.getInstance().numberOfNodes)
			);
		}
		{
			// The header pairs the missing word with a BcWordPack holding the dateTime word, with
			// both flags set to false.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.missing_timestamp",
					Calendar.class,
					"yyyy/MM/dd HH:mm:ss",
					17,
					EtcHtmlUtil.toHtml(BcWords.getInstance().missing, new BcWordPack(false, false, BcWords.getInstance().dateTime)),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.width",
					4,
					EtcHtmlUtil.toHtml(BcWords.getInstance().width_px),
					SwingConstants.RIGHT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.height",
					4,
					EtcHtmlUtil.toHtml(BcWords.getInstance().height_px),
					SwingConstants.RIGHT
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.duration_millis",
					8,
					EtcHtmlUtil.toHtml(BcWords.getInstance().length),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.thumbnail_files",
					120,
					EtcHtmlUtil.toHtml(BcWords.getInstance().thumbnail)
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_entity.tag",
					12,
					"<html><center>TAG</center></html>"
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_index_group.id",
					5,
					EtcHtmlUtil.toHtml(new BcWordPack(false, false, BcWords.getInstance().index, BcWords.getInstance().group), BcWords.getInstance().id),
					SwingConstants.RIGHT);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_index_group.add_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().registrationDateTime.toPlain()),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_index_group.update_timestamp",
					16,
					EtcHtmlUtil.toHtml(BcWords.getInstance().updateDateTime.toPlain()),
					SwingConstants.CENTER
			);
		}
		{
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_index_group.name_",
					32,
					EtcHtmlUtil.toHtml(new BcWordPack(false, false, BcWords.getInstance().index, BcWords.getInstance().group), BcWords.getInstance().name),
					SwingConstants.LEFT
			);
		}
		{
			// This header is built by hand with StringBuilder around the raw note word instead of
			// going through toHtml. Any characters in the word are therefore placed into the
			// markup unchanged.
			ScfMmdServerUtil.addColumnNameAndModel(
					"xfil_index_group.note_",
					40,
					new StringBuilder().append("<html><center>").append(BcWords.getInstance().note).append("</center></html>").toString(),
					SwingConstants.LEFT
			);
		}
		// Runs only after every column above has been registered.
		this.createProfile();
	}

	protected void createProfile() throws Exception {
		// The profile is stored through the session factory registered under the name "main".
		DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		// try-with-resources closes the session whether createProfile_L2 returns normally or
		// throws. The factory is also passed into its own createSession call.
		try (DtsSession dtsSession = dtsSessionFactoryMain.createSession(dtsSessionFactoryMain);) {
			this.createProfile_L2(dtsSession);
		}
	}

	protected void createProfile_L2(DtsSession dtsSession) throws Exception {
		// Only id 1 is checked, and the result is cast to XdtsProfile. A row of a different type
		// under that id would throw ClassCastException here.
		XdtsProfile profile = (XdtsProfile) XdtsProfileDAO.getInstance().getById(dtsSession, 1L);
		this.getLogger().debug("profile=" + profile);
		// An existing profile is returned as-is, so running init again never replaces or edits the
		// stored row.
		if (profile != null) {
			return;
		}
		// no profile yet: register the default H2 profile
		profile = new XdtsProfile();
		// dataId is set to 1, the same value passed to getById above.
		profile.setDataId(1);
		this.createProfile_H2(profile);
		// The entity is stored first and committed afterwards, so the commit covers the new
		// profile.
		XdtsProfileDAO.getInstance().putEntity(dtsSession, profile);
		dtsSession.commit();
	}

	protected void createProfile_H2(final XdtsProfile profile) throws Exception {
		// Only the driver class name is stored; no class is loaded here.
		profile.driver = "org.h2.Driver";
		final boolean ifExists = false;
		final boolean dbCloseOnExit = true;
		// The ${DATA_DIR} placeholder is kept literally in the database name; nothing in this
		// method substitutes it.
		final String databaseName = "${DATA_DIR}crawl";
		// Builds the URL for a file-based database, passing ifExists false and dbCloseOnExit true
		// as flags to cretaeUrl.
		profile.url = SqlContext_H2.cretaeUrl(SqlContext_H2.Protocol.file, databaseName, ifExists, dbCloseOnExit);
	}

	@Override
	public void start() throws Exception {
		// start does no work of its own: it hands control to XfilServerUtil's startService1. The
		// default profile is created in init, not here.
		XfilServerUtil.getInstance().startService1();
	}

}
