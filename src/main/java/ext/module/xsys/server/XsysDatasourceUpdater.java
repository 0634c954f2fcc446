/*
 * Brings a datasource's schema forward one numbered version at a time by running SQL statements on
 * the session's connection. update maps a target version from 2 to 6 to a step method. Steps 4 and
 * 6 run sub-steps in a fixed order because later statements use tables and columns that earlier
 * ones create: sv4_5 indexes the table sv4_4 creates, and sv6_4 fills xfil_crawler, which sv6_3
 * creates. Every statement goes through executeUpdate, which logs the SQL before running it.
 * getValueList and getValue read one row of a query result; step 6 uses them to seed a sequence
 * counter. No method here commits or rolls back, so the caller decides transaction boundaries.
 */
package ext.module.xsys.server;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.module.xdts.common.XdtsConstants;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;

import java.util.List;

public class XsysDatasourceUpdater extends BcLoggableObject {
	
    /**
     * Any version outside 2 to 6, including 0 and 1, matches no case and returns without touching
     * the database. isMain only matters for version 6.
     */
    public void
	update(DtsSession dtsSession, int version, boolean isMain) throws Exception {
		switch(version) {
		case 2:			this.sv2(dtsSession);		break;
		case 3:			this.sv3(dtsSession);		break;
		case 4:			this.sv4(dtsSession);		break;
		case 5:			this.sv5(dtsSession);		break;
		case 6:			this.sv6(dtsSession, isMain);		break;
		}
	}
	
    /**
     * Logs the statement at debug level with an "info=" prefix, then returns the count that
     * SqlUtil.executeUpdate reports. Callers mostly ignore it; sv6_4 logs it for two statements.
     */
    public static int
	executeUpdate(SqlConnection sqlConnection, String query) throws Exception {
		BcLogUtil.debug(new StringBuilder("info=").append(query).toString());
		return(SqlUtil.executeUpdate(sqlConnection, query));
	}
	
    void 
    sv2(DtsSession dtsSession) throws Exception {
		// The new column is nullable and has no default, so rows that already exist hold null in
		// it.
		String	query = "ALTER TABLE xdts_profile ADD COLUMN driver_file_path CHARACTER VARYING";
		executeUpdate(dtsSession.getConnection(), query);
	}

    void 
    sv3(DtsSession dtsSession) throws Exception {
		// The view is dropped before the column is added and created again afterwards, so that its
		// SELECT * is expanded against the table that now has group_. If the view does not exist,
		// this DROP throws and the rest of the step does not run.
		String	query = "DROP VIEW xdts_custom_sql__v1";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xdts_custom_sql ADD COLUMN group_ CHARACTER VARYING(255)";
		executeUpdate(dtsSession.getConnection(), query);

		query ="CREATE VIEW  xdts_custom_sql__v1 AS SELECT * FROM xdts_custom_sql WHERE sy_noid = -1";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xdts_extraction_condition ADD COLUMN group_ CHARACTER VARYING(255)";
		executeUpdate(dtsSession.getConnection(), query);
    }

    void 
    sv4(DtsSession dtsSession) throws Exception {
		// Sub-steps run in this order because sv4_5 creates indexes on xfil_entity, which only
		// exists once sv4_4 has run.
		sv4_1(dtsSession);
		sv4_2(dtsSession);
		sv4_3(dtsSession);
		sv4_4(dtsSession);
		sv4_5(dtsSession);
	}

    void 
    sv4_1(DtsSession dtsSession) throws Exception {
		// frwk_sequence_number.sequence_name holds keys such as 'xfil_index_group.id' and
		// 'xfil_crawler.id', which step 6 inserts.
		String	query = "ALTER TABLE frwk_sequence_number ALTER COLUMN sequence_name VARCHAR(255)";
		executeUpdate(dtsSession.getConnection(), query);
	}

    void 
    sv4_2(DtsSession dtsSession) throws Exception {
		String	query = "CREATE TABLE xfil____________________ (dumy VARCHAR(1))";
		executeUpdate(dtsSession.getConnection(), query);
	}

	void 
	sv4_3(DtsSession dtsSession) throws Exception {
		// xfil_crawl is keyed by id. Its sc_* capture settings, name_ and date-time columns are
		// later copied into xfil_crawler or into new timestamp columns, and then dropped by sv6_4.
		String	query = 
			"CREATE TABLE xfil_crawl ("+
				" id BIGINT NOT NULL,"+
				"seq INTEGER NOT NULL,"+
				"name_ VARCHAR(255),"+
				"directory TEXT,"+
				"file_extention TEXT,"+
				"sc_file_extention TEXT,"+
				"sc_interval_sec INTEGER,"+
				"sc_top_margin_sec INTEGER,"+
				"sc_botom_margin_sec INTEGER,"+
				"sc_capturing_count_max INTEGER,"+
				"sc_capturing_timing TEXT,"+
				"sc_capturing_width INTEGER,"+
				"sc_capturing_height INTEGER,"+
				"start_date_time DATETIME,"+
				"end_date_time DATETIME,"+
				"directory_count BIGINT,"+
				"file_count BIGINT,"+
				"note_ TEXT,"+
				"CONSTRAINT xfil_crawl__k01 PRIMARY KEY (id)"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);
	}

	void 
	sv4_4(DtsSession dtsSession) throws Exception {
		// crawl_id holds the id of an xfil_crawl row; sv4_5 indexes it. The *_datetime columns are
		// replaced by *_timestamp columns in sv6_5, and crawl_seq is dropped there.
		String	query = 
			"CREATE TABLE xfil_entity ("+
				" id BIGINT NOT NULL,"+
				"nid BIGINT NOT NULL,"+
				"crawl_id BIGINT NOT NULL,"+
				"crawl_seq INTEGER NOT NULL,"+
				"scheme_id SMALLINT NOT NULL,"+
				"drive VARCHAR(255),"+
				"directory_ TEXT,"+
				"name_ TEXT NOT NULL,"+
				"extention_ VARCHAR(16),"+
				"size_ BIGINT,"+
				"creation_datetime TIMESTAMP,"+
				"last_modified_datetime TIMESTAMP,"+
				"last_access_datetime TIMESTAMP,"+
				"executable BOOLEAN,"+
				"readable BOOLEAN,"+
				"writable BOOLEAN,"+
				"hidden BOOLEAN,"+
				"symbolic_link BOOLEAN,"+
				"entity_type SMALLINT,"+
				"child_count INTEGER,"+
				"owner VARCHAR(255),"+
				"posix_permission VARCHAR(10),"+
				"width INTEGER,"+
				"height INTEGER,"+
				"duration_millis BIGINT,"+
				"add_datetime TIMESTAMP,"+
				"thumbnail_flag BOOLEAN,"+
				"thumbnail_datetime TIMESTAMP,"+
				"thumbnail_files TEXT,"+
				"missing_datetime TIMESTAMP,"+
				"media_info TEXT,"+
				"error_1 TEXT,"+
				"error_2 TEXT,"+
				"create_date INTEGER,"+
				"create_time INTEGER,"+
				"update_date INTEGER,"+
				"update_time INTEGER,"+
				"short_01 SMALLINT,"+
				"short_02 SMALLINT,"+
				"int_01 INTEGER,"+
				"int_02 INTEGER,"+
				"text_01 TEXT,"+
				"text_02 TEXT,"+
				"CONSTRAINT xfil_entity__k01 PRIMARY KEY (id)"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);
	}

    void 
    sv4_5(DtsSession dtsSession) throws Exception {
		// K02 covers lookups by nid ordered by id. K03 starts out on crawl_id, but sv6_5 drops it
		// and reuses the name for index_group_id, moving the crawl_id index to K04.
		String	query = "CREATE INDEX xfil_entity__K02 ON xfil_entity (nid, id)";
		executeUpdate(dtsSession.getConnection(), query);

		query = "CREATE INDEX xfil_entity__K03 ON xfil_entity (crawl_id)";
		executeUpdate(dtsSession.getConnection(), query);
	}

    void 
    sv5(DtsSession dtsSession) throws Exception {
		String	query = "ALTER TABLE xfil_crawl ADD COLUMN missing_count BIGINT";
		executeUpdate(dtsSession.getConnection(), query);

		// Fills the new column on rows that already exist, so they hold -1 rather than null; rows
		// inserted later are not affected by this statement.
		query = "UPDATE xfil_crawl SET missing_count = -1";
		executeUpdate(dtsSession.getConnection(), query);
	}
	
    /**
     * sv6_2 must run before sv6_4 and sv6_5 because both store the literal group id 1 that sv6_2
     * inserts. sv6_3 must run before sv6_4, which inserts into xfil_crawler.
     */
    void 
    sv6(DtsSession dtsSession, boolean isMain) throws Exception {
		// property values are only migrated for the main datasource
		if (isMain) {
			sv6_1(dtsSession);
		}
		sv6_2(dtsSession);
		sv6_3(dtsSession);
		sv6_4(dtsSession);
		sv6_5(dtsSession);
	}

    void 
    sv6_1(DtsSession dtsSession) throws Exception {
		// Handles the two executable-path properties the same way: read the value, log the old
		// value, substitute ${APP} for ${ROOT}, and write the result back under the same item id.
		String tableName = XdtsConstants.TableName.xdts_property.name();
		ScfAbstractIntPropertyDAO propertyDAO =
			ZScfPropertyDAOManager.getInstance().getDao(tableName)
		;
		int itemId;
		String value;

		itemId = XdtsConstants.Property.ffprobeFilePath.id;
		value = propertyDAO.getValue(dtsSession, itemId);
		this.getLogger().debug(new StringBuilder().append("Old Value=").append(value).toString());

		value =
			BcStringUtil.replace(value, "${ROOT}", "${APP}").toString()
		;
		propertyDAO.putPropertyElement(dtsSession, itemId, value);

		itemId = XdtsConstants.Property.ffmpegFilePath.id;
		value = propertyDAO.getValue(dtsSession, itemId);
		this.getLogger().debug(new StringBuilder().append("Old Value=").append(value).toString());

		value =
			BcStringUtil.replace(value, "${ROOT}", "${APP}").toString()
		;
		propertyDAO.putPropertyElement(dtsSession, itemId, value);
	}
	
	void 
	sv6_2(DtsSession dtsSession) throws Exception {
		String	query;

		// Creates the index group table with one row, id 1 named 'Group-1'. It then records 1 as
		// the 'xfil_index_group.id' sequence value so the counter matches the only row inserted.
		query =
			"CREATE TABLE xfil_index_group ("+
				"id BIGINT NOT NULL, "+
				"add_timestamp TIMESTAMP, "+
				"update_timestamp TIMESTAMP, "+
				"name_ VARCHAR(255), "+
				"note_ TEXT, "+
				"CONSTRAINT xfil_index_group__k01 PRIMARY KEY (id)"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query =
			"INSERT INTO xfil_index_group ("+
				"id, "+
				"name_, "+
				"add_timestamp, "+
				"update_timestamp"+
			") VALUES ("+
				"1, "+
				"'Group-1', "+
				"CURRENT_TIMESTAMP, "+
				"CURRENT_TIMESTAMP"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query =
			"INSERT INTO frwk_sequence_number ("+
				"sequence_name, "+
				"sequence_number, "+
				"lock_flag"+
			") VALUES ("+
				"'xfil_index_group.id', "+
				"1, "+
				"0"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);
	}
	
	void 
	sv6_3(DtsSession dtsSession) throws Exception {
		String	query;

		// Every NOT NULL column here is given a value, either copied or literal, by the INSERT ...
		// SELECT in sv6_4. Rows added to xfil_crawl after this migration do not create crawlers
		// automatically.
		query =
			"CREATE TABLE xfil_crawler ("+
				"id BIGINT NOT NULL, "+
				"add_timestamp TIMESTAMP, "+
				"update_timestamp TIMESTAMP, "+
				"name_ VARCHAR(255) NOT NULL, "+
				"index_group_id BIGINT NOT NULL, "+
				"overwrirte BOOLEAN NOT NULL, "+
				"file_extention TEXT, "+
				"target_path TEXT, "+
				"exclusion_path TEXT, "+
				"vc_capturing_width INTEGER NOT NULL, "+
				"vc_capturing_height INTEGER NOT NULL, "+
				"vc_interval_sec INTEGER NOT NULL, "+
				"vc_head_margin_sec INTEGER NOT NULL, "+
				"vc_tail_margin_sec INTEGER NOT NULL, "+
				"vc_capturing_count_max INTEGER NOT NULL, "+
				"vc_elapsed_time BOOLEAN NOT NULL, "+
				"vc_elapsed_time_horizontal_position_id INTEGER NOT NULL, "+
				"vc_elapsed_time_vertical_position_id INTEGER NOT NULL, "+
				"note_ TEXT, "+
				"CONSTRAINT xfil_crawler__k01 PRIMARY KEY (id)"+
			")"
		;
		executeUpdate(dtsSession.getConnection(), query);
	}
	
	void 
	sv6_4(DtsSession dtsSession) throws Exception {
		String	query;

		// The SQL context is needed later to add a database-specific row limit to the max-id
		// query.
		SqlContext sqlContext = dtsSession.getSqlContext();

		// xfil_crawl

		query = 
			"ALTER TABLE xfil_crawl "+
			"ADD COLUMN crawler_id BIGINT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		// Each crawl points to a crawler with its own id. The INSERT further down creates that
		// crawler with the same id; for example, crawl 7 gets crawler_id 7 and crawler row 7.
		query ="UPDATE xfil_crawl SET crawler_id = id";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_crawl "+
			"ADD COLUMN start_timestamp TIMESTAMP"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query =
			"ALTER TABLE xfil_crawl "+
			"ADD COLUMN end_timestamp TIMESTAMP"
		;
		executeUpdate(dtsSession.getConnection(), query);

		// The old date-time values are copied into the new columns before the old columns are
		// dropped further down.
		query = "UPDATE xfil_crawl SET start_timestamp = start_date_time";
		executeUpdate(dtsSession.getConnection(), query);

		query = "UPDATE xfil_crawl SET end_timestamp = end_date_time";
		executeUpdate(dtsSession.getConnection(), query);

		// NOT NULL is applied only after every row has been given crawler_id = id; without that
		// backfill, any existing row would hold null and this ALTER would fail.
		query = 
			"ALTER TABLE xfil_crawl "+
			"ALTER COLUMN crawler_id SET NOT NULL"
		;
		executeUpdate(dtsSession.getConnection(), query);

		// xfil_crawler.name_ is NOT NULL and is copied from this column, so null or empty names
		// are replaced by the id as text. COALESCE catches null, and LENGTH catches ''. For
		// example, id 12 with a null name becomes '12'.
		query =
			"UPDATE xfil_crawl SET "+
				"name_ = TO_CHAR(id) "+
			"WHERE COALESCE(LENGTH(name_), 0) = 0"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_crawl "+
			"ADD COLUMN status_id SMALLINT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		// Rows that have an end_timestamp get 2, and the next statement gives the remaining rows
		// 1. Together the two updates cover every row, which lets the NOT NULL constraint below
		// succeed.
		query = "UPDATE xfil_crawl SET status_id = 2 WHERE end_timestamp Is NOT NULL";
		int cnt = executeUpdate(dtsSession.getConnection(), query);
		this.getLogger().debug("update cnt="+cnt);

		query = "UPDATE xfil_crawl SET status_id = 1 WHERE end_timestamp IS NULL";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_crawl "+
			"ALTER COLUMN status_id SET NOT NULL"
		;
		executeUpdate(dtsSession.getConnection(), query);

		// each existing crawl becomes its own crawler definition
		query = 
			"INSERT INTO xfil_crawler ( "+ 
				" id,"+
				" add_timestamp,"+
				" update_timestamp,"+
				" name_,"+
				" index_group_id,"+
				" overwrirte,"+
				" target_path,"+
				" file_extention,"+
				" vc_interval_sec,"+
				" vc_head_margin_sec,"+
				" vc_tail_margin_sec,"+
				" vc_capturing_count_max,"+
				" vc_capturing_width,"+
				" vc_capturing_height,"+
				" vc_elapsed_time,"+
				" vc_elapsed_time_horizontal_position_id,"+
				" vc_elapsed_time_vertical_position_id"+
			") "+
			"SELECT "+
				" id,"+
				" CURRENT_TIMESTAMP,"+
				" CURRENT_TIMESTAMP,"+
				" name_,"+
				" 1,"+
				" false,"+
				" directory,"+
				" file_extention,"+
				" sc_interval_sec,"+
				" sc_top_margin_sec,"+
				" sc_botom_margin_sec,"+
				" sc_capturing_count_max,"+
				" sc_capturing_width,"+
				" sc_capturing_height,"+
				" false,"+
				" 0,"+
				" 3"+
			" FROM xfil_crawl"
		;
		// Column mapping: directory becomes target_path, sc_top_margin_sec becomes
		// vc_head_margin_sec, and sc_botom_margin_sec becomes vc_tail_margin_sec. Fixed values are
		// group 1 (created by sv6_2), false for overwrirte and vc_elapsed_time, and 0 and 3 for
		// the position ids.
		cnt = executeUpdate(dtsSession.getConnection(), query);
		this.getLogger().debug("update cnt="+cnt);

		// These drops must come after the INSERT above, which reads name_ and the sc_* columns.
		query = "ALTER TABLE xfil_crawl DROP COLUMN name_";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN start_date_time";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN end_date_time";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN seq";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_file_extention";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_capturing_timing";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_interval_sec";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_top_margin_sec";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_botom_margin_sec";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_capturing_count_max";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_capturing_width";
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_crawl DROP COLUMN sc_capturing_height";
		executeUpdate(dtsSession.getConnection(), query);

		// Indexes the link column from each crawl to its crawler.
		query = "CREATE INDEX xfil_crawl__k02 ON xfil_crawl (crawler_id)";
		executeUpdate(dtsSession.getConnection(), query);

		// xfil_crawler

		// seed the crawler id sequence with the highest migrated id
		query = "SELECT id FROM xfil_crawler ORDER BY id DESC";
		// setLimit wraps the query so that only the highest id is returned. For ids 3, 7 and 12,
		// the value is 12.
		query = sqlContext.setLimit(query, 1);
		Object value = this.getValue(dtsSession, query);
		// getValue returns null when xfil_crawler has no rows, that is when xfil_crawl was empty,
		// so the counter starts at 0.
		if (value == null) {
			value = 0;
		}

		query =
			"INSERT INTO frwk_sequence_number ("+
				"sequence_name, "+
				"sequence_number, "+
				"lock_flag"+
			") VALUES ("+
				"'xfil_crawler.id', "+
				value+", "+
				"0"+
			")"
		;
		// The value is joined into the SQL text as a literal; for a highest id of 12, this inserts
		// ('xfil_crawler.id', 12, 0).
		executeUpdate(dtsSession.getConnection(), query);
	}
	
	void 
	sv6_5(DtsSession dtsSession) throws Exception {
		String	query;

		// xfil_entity

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN add_timestamp TIMESTAMP"
		;
		// Each date-time column is renamed in three steps: add a TIMESTAMP column, copy the old
		// values, then drop the old column.
		executeUpdate(dtsSession.getConnection(), query);
		query = "UPDATE xfil_entity SET add_timestamp = add_datetime";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN update_timestamp TIMESTAMP"
		;
		executeUpdate(dtsSession.getConnection(), query);
		// update_timestamp starts out equal to add_timestamp, so this statement must follow the
		// copy from add_datetime above.
		query = "UPDATE xfil_entity SET update_timestamp = add_timestamp";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"DROP COLUMN add_datetime"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN missing_timestamp TIMESTAMP"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = "UPDATE xfil_entity SET missing_timestamp = missing_datetime";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"DROP COLUMN missing_datetime"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN thumbnail_timestamp TIMESTAMP"
		;
		executeUpdate(dtsSession.getConnection(), query);
		query = "UPDATE xfil_entity SET thumbnail_timestamp = thumbnail_datetime";
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"DROP COLUMN thumbnail_datetime"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN index_group_id BIGINT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = "UPDATE xfil_entity SET index_group_id = 1";
		// Every existing entity is placed in group 1, the one row sv6_2 creates.
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN image_files TEXT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN tag TEXT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = 
			"ALTER TABLE xfil_entity "+
			"ADD COLUMN video_capture_parameter TEXT"
		;
		executeUpdate(dtsSession.getConnection(), query);

		query = "ALTER TABLE xfil_entity DROP COLUMN crawl_seq";
		executeUpdate(dtsSession.getConnection(), query);

		// The old K03 index on crawl_id is dropped first so its name can be reused for
		// index_group_id; crawl_id keeps an index under the new name K04.
		query = "DROP INDEX xfil_entity__K03";
		executeUpdate(dtsSession.getConnection(), query);

		query = "CREATE INDEX xfil_entity__K03 ON xfil_entity (index_group_id)";
		executeUpdate(dtsSession.getConnection(), query);

		query = "CREATE INDEX xfil_entity__K04 ON xfil_entity (crawl_id)";
		executeUpdate(dtsSession.getConnection(), query);
	}
	
	/**
	 * Runs the query on a new statement and, when at least one row exists, lets
	 * SqlUtil.getValueList read the row the cursor is on. It returns null when there are no rows.
	 * The statement is closed in finally, whether the query succeeds or throws.
	 */
	public List
    getValueList(DtsSession dtsSession, String query) throws Exception {
		this.getLogger().debug("query="+query);

		SqlStatement statement = dtsSession.getConnection().createStatement();
		List valueList = null;

		try {
			SqlResultSet resultSet = statement.executeQuery(query);
			if(resultSet.next()) {
				valueList = SqlUtil.getValueList(resultSet);
			}
			resultSet.close();
		} catch (Exception exception) {
			throw exception;
		} finally {
			statement.close();
		}

		return(valueList);
	}
	
	/**
	 * Returns the first value from getValueList, or null when the query produced no row.
	 */
	public Object
	getValue(DtsSession dtsSession, String query) throws Exception {
		Object value = null;
		List valueList = this.getValueList(dtsSession, query);
		if (valueList != null) {
			value = valueList.get(0);
		}
		return(value);
	}
}
