-- dcmn tables and views that the code reads but does not create (H2).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, reserved names such as note get a trailing "_")
-- and the SQL strings of DcmnDocumentTemplateRMO / the dcmn DAOs.
-- Auto-numbered ids use frwk_sequence_number (ext/scf/sql/scf_tables.sql).

-- dcmn_document_template: DcmnDocumentTemplate (DcmnDocumentTemplateDAO, labels in DcmnServerModule)
CREATE TABLE IF NOT EXISTS dcmn_document_template (
	id INTEGER NOT NULL,
	code VARCHAR(255),
	name VARCHAR(255),
	class_id INTEGER,
	display_no INTEGER,
	note_ VARCHAR(4000),
	file_resource_id INTEGER,
	CONSTRAINT dcmn_document_template__k01 PRIMARY KEY (id)
);

-- dcmn_document_template__v1: the list of templates (DcmnDocumentTemplateRMO.getDocumentTemplateList)
CREATE VIEW IF NOT EXISTS dcmn_document_template__v1 AS SELECT * FROM dcmn_document_template;

-- dcmn_file_resource: ScfFileResource (DcmnFileResourceDAO); the file itself is in binary_data
-- (read through ArcvServerUtil.createBinaryHelper)
CREATE TABLE IF NOT EXISTS dcmn_file_resource (
	id INTEGER NOT NULL,
	file_name VARCHAR(1024),
	binary_data BLOB,
	CONSTRAINT dcmn_file_resource__k01 PRIMARY KEY (id)
);
