-- xmmd tables (data model registry) that the code reads and writes but does not create (H2), in the "main" datasource.
-- Column names follow the entity fields of ext.module.xmmd.model through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case; reserved names get a trailing "_": note_; XmmdField.format is format_)
-- and the SQL strings of the xmmd DAOs and XmmdModelListRMO.
-- Primary keys follow @OrmPersistenceEntity(primaryKeyField) of each entity.

-- xmmd_model: XmmdModel (XmmdModelDAO, XmmdModelListRMO)
CREATE TABLE IF NOT EXISTS xmmd_model (
	schema_id INTEGER NOT NULL,
	table_name VARCHAR(255) NOT NULL,
	logical_name VARCHAR(255),
	word_code VARCHAR(255),
	note_ VARCHAR(4000),
	CONSTRAINT xmmd_model__k01 PRIMARY KEY (schema_id, table_name)
);

-- xmmd_field: XmmdField (XmmdFieldDAO); table_name holds the model's logical name (XmmdServerUtil.putModel)
CREATE TABLE IF NOT EXISTS xmmd_field (
	schema_id INTEGER NOT NULL,
	table_name VARCHAR(255) NOT NULL,
	column_name VARCHAR(255) NOT NULL,
	sql_type_id INTEGER,
	data_size INTEGER,
	nullable SMALLINT,
	decimal_digit INTEGER,
	rounding_mode INTEGER,
	ordinal_position INTEGER,
	column_count INTEGER,
	row_count INTEGER,
	horizonal_alignment INTEGER,
	vertical_alignment INTEGER,
	format_ VARCHAR(255),
	display_class VARCHAR(255),
	datasource_converter VARCHAR(255),
	rendering_converter VARCHAR(255),
	logical_name VARCHAR(255),
	word_code VARCHAR(255),
	note_ VARCHAR(4000),
	CONSTRAINT xmmd_field__k01 PRIMARY KEY (schema_id, table_name, column_name)
);

-- xmmd_index: XmmdIndex (XmmdIndexDAO)
CREATE TABLE IF NOT EXISTS xmmd_index (
	schema_id INTEGER NOT NULL,
	table_name VARCHAR(255) NOT NULL,
	index_name VARCHAR(255) NOT NULL,
	is_unique BOOLEAN,
	CONSTRAINT xmmd_index__k01 PRIMARY KEY (schema_id, table_name, index_name)
);

-- xmmd_index_field: XmmdIndexField (XmmdIndexFieldDAO)
CREATE TABLE IF NOT EXISTS xmmd_index_field (
	schema_id INTEGER NOT NULL,
	index_name VARCHAR(255) NOT NULL,
	order_number INTEGER NOT NULL,
	column_name VARCHAR(255),
	CONSTRAINT xmmd_index_field__k01 PRIMARY KEY (schema_id, index_name, order_number)
);

-- xmmd_screen: XmmdScreen (XmmdScreenDAO)
CREATE TABLE IF NOT EXISTS xmmd_screen (
	schema_id INTEGER NOT NULL,
	model_name VARCHAR(255) NOT NULL,
	note_ VARCHAR(4000),
	CONSTRAINT xmmd_screen__k01 PRIMARY KEY (schema_id, model_name)
);

-- xmmd_screen_item: XmmdScreenItem (XmmdScreenItemDAO)
CREATE TABLE IF NOT EXISTS xmmd_screen_item (
	schema_id INTEGER NOT NULL,
	model_name VARCHAR(255) NOT NULL,
	note_ VARCHAR(4000),
	CONSTRAINT xmmd_screen_item__k01 PRIMARY KEY (schema_id, model_name)
);
