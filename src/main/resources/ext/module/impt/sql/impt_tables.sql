-- impt tables that the code reads but does not create (H2).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, reserved names such as note get a trailing "_")
-- and the SQL strings of the impt DAOs and RMOs. IDs come from frwk_sequence_number
-- (sequence "<table>.id", see scf_tables.sql).

-- impt_define_index: ImptDefineIndex (ImptDefineIndexDAO, ImptDefineIndexRMO)
CREATE TABLE IF NOT EXISTS impt_define_index (
	id INTEGER NOT NULL,
	code VARCHAR(255),
	name VARCHAR(255),
	file_resource_id INTEGER,
	class_id INTEGER,
	display_no INTEGER,
	note_ VARCHAR(4000),
	process_id INTEGER,
	CONSTRAINT impt_define_index__k01 PRIMARY KEY (id)
);

-- impt_define_index__vv: valid rows (ScfConstants.toValidViewName_OLD); the table keeps no versions
CREATE VIEW IF NOT EXISTS impt_define_index__vv AS SELECT * FROM impt_define_index;

-- impt_import_context: ImptImportContext, the import history (ImptImportContextDAO, ImptImportContextRMO)
CREATE TABLE IF NOT EXISTS impt_import_context (
	id INTEGER NOT NULL,
	name VARCHAR(255),
	source_url VARCHAR(4000),
	source_preserve_url VARCHAR(4000),
	file_last_modified TIMESTAMP,
	file_size BIGINT,
	define_file_name VARCHAR(1024),
	start_time TIMESTAMP,
	end_time TIMESTAMP,
	process_mode_id INTEGER,
	start_data_no INTEGER,
	end_data_no INTEGER,
	complete_row INTEGER,
	user_id INTEGER,
	note_ VARCHAR(4000),
	CONSTRAINT impt_import_context__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS impt_import_context__i01 ON impt_import_context (file_last_modified);

-- impt_file_resource: ScfFileResource plus the file body (ImptFileResourceDAO), the stored define files
CREATE TABLE IF NOT EXISTS impt_file_resource (
	id INTEGER NOT NULL,
	file_name VARCHAR(1024),
	binary_data BLOB,
	CONSTRAINT impt_file_resource__k01 PRIMARY KEY (id)
);
