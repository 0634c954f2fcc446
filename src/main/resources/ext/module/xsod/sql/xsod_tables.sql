-- xsod (self-order) tables that the code reads but does not create (H2), in the "main" database
-- that XsodServerModule opens (${APP}data/main); the sales list reads xsod_sales through the wbs1
-- datasource (Wbs1Constants.getDatasourceName() = "main", the same database).
-- Column names follow the entity fields of ext.module.xsod.model through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, digits split off: text1 -> text_1), the array columns of
-- @OrmPersistenceField(columnName = "name_0?" / "description_0?", arrayLength = 4, baseNumber = 1)
-- (one per language of XsodConstants.langArray: ja, en, zh, ko) and the SQL strings of the xsod DAOs
-- and list RMOs. Calendar fields are TIMESTAMP columns. Auto-numbered ids (getDataId -> id) use
-- frwk_sequence_number (scf_tables.sql), which must exist in the same database.

-- xsod_order_session: XsodOrderSession (XsodOrderSessionDAO, XsodOrderSessionRMO, XsodOrderRMO)
CREATE TABLE IF NOT EXISTS xsod_order_session (
	id INTEGER NOT NULL,
	table_number VARCHAR(40),
	start_date_time TIMESTAMP,
	end_date_time TIMESTAMP,
	CONSTRAINT xsod_order_session__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS xsod_order_session__i01 ON xsod_order_session (table_number);

-- xsod_order: XsodOrder (XsodOrderDAO, XsodOrderRMO)
CREATE TABLE IF NOT EXISTS xsod_order (
	id INTEGER NOT NULL,
	session_id INTEGER,
	merchandise_code VARCHAR(40),
	quantity INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP,
	create_start_date_time TIMESTAMP,
	create_end_date_time TIMESTAMP,
	delivery_start_date_time TIMESTAMP,
	delivery_end_date_time TIMESTAMP,
	cancel_date_time TIMESTAMP,
	CONSTRAINT xsod_order__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS xsod_order__i01 ON xsod_order (session_id, status);

-- xsod_category: XsodCategory, key code (XsodCategoryDAO, XsodCategoryRMO, menu data)
CREATE TABLE IF NOT EXISTS xsod_category (
	id INTEGER,
	code VARCHAR(40) NOT NULL,
	set_id INTEGER,
	parent_code VARCHAR(40),
	priority INTEGER,
	name_01 VARCHAR(4000),
	name_02 VARCHAR(4000),
	name_03 VARCHAR(4000),
	name_04 VARCHAR(4000),
	merchandise_codes VARCHAR(4000),
	image_file_name VARCHAR(255),
	CONSTRAINT xsod_category__k01 PRIMARY KEY (code)
);

-- xsod_merchandise: XsodMerchandise, key code (XsodMerchandiseDAO, XsodMerchandiseRMO,
-- XsodMerchandiseListRMO, titles in XsodServerModule, menu and signage data)
CREATE TABLE IF NOT EXISTS xsod_merchandise (
	id INTEGER,
	code VARCHAR(40) NOT NULL,
	name_01 VARCHAR(4000),
	name_02 VARCHAR(4000),
	name_03 VARCHAR(4000),
	name_04 VARCHAR(4000),
	unit_amount DECIMAL(15,2),
	description_01 VARCHAR(4000),
	description_02 VARCHAR(4000),
	description_03 VARCHAR(4000),
	description_04 VARCHAR(4000),
	image_file_name VARCHAR(255),
	mode SMALLINT,
	CONSTRAINT xsod_merchandise__k01 PRIMARY KEY (code)
);

-- xsod_sales: XsodSales (XsodSalesDAO, XsodOrderRMO.bill_2, XsodSalesListRMO);
-- status and order_date_time are only named by the filter and sort of XsodSalesDAO
CREATE TABLE IF NOT EXISTS xsod_sales (
	id INTEGER NOT NULL,
	session_id INTEGER,
	amount BIGINT,
	tax BIGINT,
	text_1 VARCHAR(4000),
	text_2 VARCHAR(4000),
	status SMALLINT,
	order_date_time TIMESTAMP,
	CONSTRAINT xsod_sales__k01 PRIMARY KEY (id)
);

-- xsod_sales_detail: XsodSalesDetail (XsodSalesDetailDAO, XsodOrderRMO.bill_2);
-- session_id, status and order_date_time are only named by the filter and sort of XsodSalesDetailDAO
CREATE TABLE IF NOT EXISTS xsod_sales_detail (
	id INTEGER NOT NULL,
	sales_id INTEGER,
	merchandise_code VARCHAR(40),
	unit_amount DECIMAL(15,2),
	quantity DECIMAL(15,3),
	amount DECIMAL(15,2),
	tax DECIMAL(15,2),
	order_id INTEGER,
	session_id INTEGER,
	status SMALLINT,
	order_date_time TIMESTAMP,
	CONSTRAINT xsod_sales_detail__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS xsod_sales_detail__i01 ON xsod_sales_detail (sales_id);

-- xsod_calling: XsodCalling (XsodCallingDAO)
CREATE TABLE IF NOT EXISTS xsod_calling (
	id INTEGER NOT NULL,
	session_id INTEGER,
	table_number VARCHAR(40),
	calling_date_time TIMESTAMP,
	CONSTRAINT xsod_calling__k01 PRIMARY KEY (id)
);
