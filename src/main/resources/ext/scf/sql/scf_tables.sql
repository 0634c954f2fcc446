-- scf framework tables that the code reads but does not create (H2).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, reserved names such as note/value get a trailing "_")
-- and the SQL strings of the DAOs.

-- frwk_version / frwk_sequence_number: same definition as XsysBasicTableCreator
-- (ScfSchemaVersionDAO, OrmSequenceDAO)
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

-- rmix_connection: ScfConnection (ScfConnectionDAO, ScfRmiConnectionRMO)
CREATE TABLE IF NOT EXISTS rmix_connection (
	id INTEGER NOT NULL,
	accept_datetime TIMESTAMP,
	disconnect_datetime TIMESTAMP,
	local_host_address VARCHAR(255),
	local_host_name VARCHAR(255),
	local_port INTEGER,
	remote_host_address VARCHAR(255),
	remote_host_name VARCHAR(255),
	remote_port INTEGER,
	java_version VARCHAR(255),
	os_name VARCHAR(255),
	os_version VARCHAR(255),
	os_arch VARCHAR(255),
	user_name VARCHAR(255),
	user_dir VARCHAR(1024),
	account VARCHAR(255),
	agent_hash_code INTEGER,
	note_ VARCHAR(4000),
	CONSTRAINT rmix_connection__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS rmix_connection__i01 ON rmix_connection (agent_hash_code);

-- rmix_redirect: ScfRmiRedirctor, ScfRmiRedirectRMO
CREATE TABLE IF NOT EXISTS rmix_redirect (
	remote_host_address VARCHAR(255) NOT NULL,
	remote_port INTEGER,
	redirect_host_address VARCHAR(255),
	redirect_port INTEGER,
	note_ VARCHAR(4000)
);
CREATE INDEX IF NOT EXISTS rmix_redirect__i01 ON rmix_redirect (remote_host_address, remote_port);

-- frwk_lock: ScfLock (ScfLockDAO)
CREATE TABLE IF NOT EXISTS frwk_lock (
	name VARCHAR(255) NOT NULL,
	status INTEGER,
	start_timestamp TIMESTAMP,
	end_timestamp TIMESTAMP,
	group_name VARCHAR(255),
	owner VARCHAR(255),
	note_ VARCHAR(4000),
	CONSTRAINT frwk_lock__k01 PRIMARY KEY (name)
);

-- fwk1_event: ScfEvent (ScfEventDAO)
CREATE TABLE IF NOT EXISTS fwk1_event (
	id BIGINT NOT NULL,
	CONSTRAINT fwk1_event__k01 PRIMARY KEY (id)
);

-- xdts_property: property table of ScfAbstractIntPropertyDAO (ZScfPropertyDAOManager)
CREATE TABLE IF NOT EXISTS xdts_property (
	id INTEGER NOT NULL,
	value_ VARCHAR(4000),
	CONSTRAINT xdts_property__k01 PRIMARY KEY (id)
);

-- frwk_domain_property: domain properties (ScfPropertyRMO.TN_domainProperty, ZScfDomainPropertyStub)
CREATE TABLE IF NOT EXISTS frwk_domain_property (
	id INTEGER NOT NULL,
	value_ VARCHAR(4000),
	CONSTRAINT frwk_domain_property__k01 PRIMARY KEY (id)
);
