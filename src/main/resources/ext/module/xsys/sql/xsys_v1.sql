-- Rydeen (xsys/xdts) "main" database, schema version 1 (H2).
-- Run once to create ${APP}data/main when it does not exist yet; on start XsysServerModule.updateSchema()
-- reads frwk_version (1) and applies XsysDatasourceUpdater v2..v6 (ALTERs, views, xfil tables).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, reserved names such as note/group/url/user/password/parameters/value get a trailing "_")
-- and the SQL strings of the DAOs. Columns added by v2..v6 are not here
-- (xdts_profile.driver_file_path: v2, xdts_custom_sql.group_ / xdts_extraction_condition.group_: v3).
-- OrmAdditionImpl entities (XdtsProfile, XdtsCustomSql, XdtsTimer, XdtsTask, XsysUser) carry
-- id, sy_oid, sy_noid, sy_timestamp, sy_user_id; the __v1 views select the current rows (sy_noid = -1).

-- frwk_version / frwk_sequence_number: as XsysBasicTableCreator (ScfSchemaVersionDAO, OrmSequenceDAO)
CREATE TABLE IF NOT EXISTS frwk____________________ (
	dumy VARCHAR(1)
);

CREATE TABLE IF NOT EXISTS frwk_version (
	version_id INTEGER,
	update_start_timestamp DATETIME,
	update_end_timestamp DATETIME,
	CONSTRAINT frwk_version__k01 PRIMARY KEY (version_id)
);

CREATE TABLE IF NOT EXISTS frwk_sequence_number (
	sequence_name VARCHAR(80),
	sequence_number BIGINT,
	lock_flag SMALLINT,
	CONSTRAINT frwk_sequence_number__k01 PRIMARY KEY (sequence_name)
);

-- xdts_profile: XdtsProfile (XdtsProfileDAO, XdtsProfileRMO.profileList)
CREATE TABLE IF NOT EXISTS xdts_profile (
	id INTEGER NOT NULL,
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	name VARCHAR(255),
	driver VARCHAR(255),
	url_ VARCHAR(1024),
	user_ VARCHAR(255),
	password_ VARCHAR(255),
	parameters_ VARCHAR(4000),
	product_id INTEGER,
	group_ VARCHAR(255),
	note_ VARCHAR(4000),
	connection_timestamp TIMESTAMP,
	connection_count INTEGER,
	CONSTRAINT xdts_profile__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS xdts_profile__k02 ON xdts_profile (id);

-- xdts_custom_sql: XdtsCustomSql (XdtsCustomSqlDAO reads xdts_custom_sql__v1; v3 drops and recreates the view)
CREATE TABLE IF NOT EXISTS xdts_custom_sql (
	id INTEGER NOT NULL,
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	profile_id INTEGER,
	name VARCHAR(255),
	sql CHARACTER VARYING,
	note_ VARCHAR(4000),
	CONSTRAINT xdts_custom_sql__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS xdts_custom_sql__k02 ON xdts_custom_sql (id);
CREATE VIEW IF NOT EXISTS xdts_custom_sql__v1 AS SELECT * FROM xdts_custom_sql WHERE sy_noid = -1;

-- xdts_extraction_condition: XdtsExtractionCondition (XdtsExtractionConditionDAO;
-- select_context_list holds the Java-serialized List<XdtsSelectContext>)
CREATE TABLE IF NOT EXISTS xdts_extraction_condition (
	id INTEGER NOT NULL,
	profile_id INTEGER,
	name VARCHAR(255),
	note_ VARCHAR(4000),
	sql_orign CHARACTER VARYING,
	sql_template CHARACTER VARYING,
	select_context_list BLOB,
	CONSTRAINT xdts_extraction_condition__k01 PRIMARY KEY (id)
);

-- xdts_timer: XdtsTimer (XdtsTimerDAO reads xdts_timer__v1; value1..3 -> value_1..3 by the snake_case rule)
CREATE TABLE IF NOT EXISTS xdts_timer (
	id INTEGER NOT NULL,
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	name VARCHAR(255),
	start_time TIMESTAMP,
	trigger_id INTEGER,
	value_1 VARCHAR(255),
	value_2 VARCHAR(255),
	value_3 VARCHAR(255),
	CONSTRAINT xdts_timer__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS xdts_timer__k02 ON xdts_timer (id);
CREATE VIEW IF NOT EXISTS xdts_timer__v1 AS SELECT * FROM xdts_timer WHERE sy_noid = -1;

-- xdts_task: XdtsTask (XdtsTaskDAO reads xdts_task__v1)
CREATE TABLE IF NOT EXISTS xdts_task (
	id INTEGER NOT NULL,
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	timer_id INTEGER,
	execute_order INTEGER,
	profile_id INTEGER,
	name VARCHAR(255),
	query CHARACTER VARYING,
	CONSTRAINT xdts_task__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS xdts_task__k02 ON xdts_task (id);
CREATE INDEX IF NOT EXISTS xdts_task__k03 ON xdts_task (timer_id);
CREATE VIEW IF NOT EXISTS xdts_task__v1 AS SELECT * FROM xdts_task WHERE sy_noid = -1;

-- xdts_word: EtcWord (XdtsWordDAO; primary key profileId, code, lang)
CREATE TABLE IF NOT EXISTS xdts_word (
	profile_id INTEGER NOT NULL,
	code VARCHAR(255) NOT NULL,
	lang VARCHAR(16) NOT NULL,
	value_ VARCHAR(4000),
	note_ VARCHAR(4000),
	CONSTRAINT xdts_word__k01 PRIMARY KEY (profile_id, code, lang)
);

-- xdts_property: property table of ScfAbstractIntPropertyDAO (ZScfPropertyDAOManager, ScfPropertyRMO; v6 migrates 2011/2012)
CREATE TABLE IF NOT EXISTS xdts_property (
	id INTEGER NOT NULL,
	value_ VARCHAR(4000),
	CONSTRAINT xdts_property__k01 PRIMARY KEY (id)
);

-- xsys_user: XsysUser (XsysUserDAO; password_expiration_date is yyyyMMdd)
CREATE TABLE IF NOT EXISTS xsys_user (
	id INTEGER NOT NULL,
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	user_name VARCHAR(255),
	password_ VARCHAR(255),
	password_expiration_date INTEGER,
	permission_ids VARCHAR(4000),
	CONSTRAINT xsys_user__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS xsys_user__k02 ON xsys_user (id);
CREATE VIEW IF NOT EXISTS xsys_user__v1 AS SELECT * FROM xsys_user WHERE sy_noid = -1;

-- schema version 1 (updateSchema applies v2..v6 next); only into an empty frwk_version
INSERT INTO frwk_version (version_id, update_start_timestamp, update_end_timestamp)
	SELECT 1, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM frwk_version);
