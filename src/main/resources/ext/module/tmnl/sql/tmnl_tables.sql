-- tmnl tables that the code reads but does not create (H2).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- and the SQL strings of TmnlTerminalDAO / TmnlTerminalPropertyDAO.

-- tmnl_terminal: TmnlTerminal (OrmAdditionImpl + OrmDomain: a row per version,
-- the newest has sy_noid = -1, a logical delete adds a row with sy_noid = -9).
-- putPreTrans inserts sy_oid alone first, so the other columns allow NULL.
CREATE TABLE IF NOT EXISTS tmnl_terminal (
	sy_oid BIGINT NOT NULL,
	sy_noid BIGINT,
	sy_timestamp TIMESTAMP,
	sy_user_id INTEGER,
	sy_domain_id INTEGER,
	id INTEGER,
	native_id VARCHAR(255),
	terminal_type_id INTEGER,
	code VARCHAR(255),
	name VARCHAR(255),
	ip_address VARCHAR(255),
	person_id INTEGER,
	CONSTRAINT tmnl_terminal__k01 PRIMARY KEY (sy_oid)
);
CREATE INDEX IF NOT EXISTS tmnl_terminal__i01 ON tmnl_terminal (id);

-- tmnl_terminal__vv: valid (newest, not deleted) rows (ScfConstants.toValidViewName_OLD)
CREATE VIEW IF NOT EXISTS tmnl_terminal__vv AS SELECT * FROM tmnl_terminal WHERE sy_noid = -1;

-- tmnl_terminal_property: properties of a terminal (TmnlTerminalPropertyDAO),
-- item id and value like the scf property tables.
CREATE TABLE IF NOT EXISTS tmnl_terminal_property (
	terminal_id INTEGER NOT NULL,
	id INTEGER NOT NULL,
	value_ VARCHAR(4000),
	CONSTRAINT tmnl_terminal_property__k01 PRIMARY KEY (terminal_id, id)
);
