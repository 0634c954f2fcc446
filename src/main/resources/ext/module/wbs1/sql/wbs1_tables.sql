-- wbs1 tables that the code reads but does not create (H2), in the wbs1 datasource
-- (Wbs1Constants.getDatasourceName() = "main").
-- Column names follow the entity fields of ext.module.wbs1.model through OrmPersistenceUtil.toColumnName
-- (camelCase -> snake_case, digits split off: text1 -> text_1; reserved names get a trailing "_":
-- key_, from_, to_, number_) and the SQL strings of the wbs1 DAOs and Wbs1ArticleListRMO.
-- Calendar fields are TIMESTAMP columns. Auto-numbered ids use frwk_sequence_number (scf_tables.sql).

-- news_article: Wbs1Article (Wbs1Constants.ArticleCategory.article, Wbs1ArticleDAO, Wbs1ArticleListRMO,
-- labels in Wbs1ServerModule)
CREATE TABLE IF NOT EXISTS news_article (
	id BIGINT NOT NULL,
	add_date TIMESTAMP,
	add_time TIMESTAMP,
	subject VARCHAR(255),
	body VARCHAR(4000),
	sint_1 SMALLINT,
	sint_2 SMALLINT,
	int_1 INTEGER,
	text_1 VARCHAR(4000),
	text_2 VARCHAR(4000),
	area VARCHAR(255),
	business_type VARCHAR(255),
	priority INTEGER,
	note_1 VARCHAR(4000),
	note_2 VARCHAR(4000),
	note_3 VARCHAR(4000),
	note_4 VARCHAR(4000),
	CONSTRAINT news_article__k01 PRIMARY KEY (id)
);

-- wbs1_mail: Wbs1Mail (Wbs1MailConstants.MailCategory.mail, Wbs1MailDAO, Wbs1ServerUtil.addMailToQueue)
CREATE TABLE IF NOT EXISTS wbs1_mail (
	id BIGINT NOT NULL,
	from_ VARCHAR(255),
	to_ VARCHAR(255),
	fair_copy_datetime TIMESTAMP,
	send_end_datetime TIMESTAMP,
	open_datetime TIMESTAMP,
	CONSTRAINT wbs1_mail__k01 PRIMARY KEY (id)
);

-- wbs1_access_count: Wbs1AccessCount (Wbs1AccessCountDAO)
CREATE TABLE IF NOT EXISTS wbs1_access_count (
	key_ VARCHAR(255) NOT NULL,
	count BIGINT,
	CONSTRAINT wbs1_access_count__k01 PRIMARY KEY (key_)
);

-- wbs1_account: Wbs1Account (Wbs1AccountDAO, joined by Wbs1AnswerDAO)
CREATE TABLE IF NOT EXISTS wbs1_account (
	person_id BIGINT NOT NULL,
	login_id VARCHAR(255),
	temporary_id VARCHAR(255),
	sex_code VARCHAR(1),
	CONSTRAINT wbs1_account__k01 PRIMARY KEY (person_id)
);

-- wbs1_address: Wbs1Address (Wbs1AddressDAO)
CREATE TABLE IF NOT EXISTS wbs1_address (
	person_id BIGINT NOT NULL,
	CONSTRAINT wbs1_address__k01 PRIMARY KEY (person_id)
);

-- wbs1_answer: Wbs1Answer (Wbs1AnswerDAO)
CREATE TABLE IF NOT EXISTS wbs1_answer (
	person_id BIGINT NOT NULL,
	question_set_id BIGINT NOT NULL,
	judgement_datetime TIMESTAMP,
	CONSTRAINT wbs1_answer__k01 PRIMARY KEY (person_id, question_set_id)
);

-- wbs1_attendance: Wbs1Attendance (Wbs1AttendanceDAO); dates yyyyMMdd, times HHmm
CREATE TABLE IF NOT EXISTS wbs1_attendance (
	id BIGINT NOT NULL,
	person_id BIGINT,
	workspace_id BIGINT,
	start_date INTEGER,
	start_time INTEGER,
	end_date INTEGER,
	end_time INTEGER,
	CONSTRAINT wbs1_attendance__k01 PRIMARY KEY (id)
);

-- wbs1_contact: Wbs1Contact (Wbs1ContactDAO)
CREATE TABLE IF NOT EXISTS wbs1_contact (
	person_id INTEGER NOT NULL,
	CONSTRAINT wbs1_contact__k01 PRIMARY KEY (person_id)
);

-- wbs1_coupon_header: Wbs1CouponHeader (Wbs1CouponHeaderDAO); quantity -1 = unlimited
CREATE TABLE IF NOT EXISTS wbs1_coupon_header (
	code_1 VARCHAR(80) NOT NULL,
	quantity INTEGER,
	CONSTRAINT wbs1_coupon_header__k01 PRIMARY KEY (code_1)
);

-- wbs1_coupon_detail: Wbs1CouponDetail (Wbs1CouponDetailDAO)
CREATE TABLE IF NOT EXISTS wbs1_coupon_detail (
	code_1 VARCHAR(80) NOT NULL,
	code_2 VARCHAR(80) NOT NULL,
	person_id BIGINT,
	CONSTRAINT wbs1_coupon_detail__k01 PRIMARY KEY (code_1, code_2)
);

-- wbs1_customer: Wbs1Customer (Wbs1CustomerDAO)
CREATE TABLE IF NOT EXISTS wbs1_customer (
	owner_id BIGINT NOT NULL,
	email_address VARCHAR(255) NOT NULL,
	CONSTRAINT wbs1_customer__k01 PRIMARY KEY (owner_id, email_address)
);

-- wbs1_file_resource: Wbs1FileResource (Wbs1FileResourceDAO)
CREATE TABLE IF NOT EXISTS wbs1_file_resource (
	id BIGINT NOT NULL,
	file_name VARCHAR(1024),
	file_name_2 VARCHAR(1024),
	file_name_3 VARCHAR(1024),
	CONSTRAINT wbs1_file_resource__k01 PRIMARY KEY (id)
);

-- wbs1_person_basic: Wbs1PersonBasic (Wbs1PersonBasicDAO)
CREATE TABLE IF NOT EXISTS wbs1_person_basic (
	id BIGINT NOT NULL,
	CONSTRAINT wbs1_person_basic__k01 PRIMARY KEY (id)
);

-- wbs1_personal_identification: Wbs1PersonalIdentification (Wbs1PersonalIdentificationDAO)
CREATE TABLE IF NOT EXISTS wbs1_personal_identification (
	person_id BIGINT NOT NULL,
	judgement_datetime TIMESTAMP,
	CONSTRAINT wbs1_personal_identification__k01 PRIMARY KEY (person_id)
);

-- wbs1_point_header: Wbs1PointHeader (Wbs1PointHeaderDAO)
CREATE TABLE IF NOT EXISTS wbs1_point_header (
	person_id BIGINT NOT NULL,
	CONSTRAINT wbs1_point_header__k01 PRIMARY KEY (person_id)
);

-- wbs1_point_ticket: Wbs1PointTicket (Wbs1PointTicketDAO)
CREATE TABLE IF NOT EXISTS wbs1_point_ticket (
	token VARCHAR(80) NOT NULL,
	CONSTRAINT wbs1_point_ticket__k01 PRIMARY KEY (token)
);

-- wbs1_question: Wbs1Question (Wbs1QuestionDAO); display_order <= 0 is hidden
CREATE TABLE IF NOT EXISTS wbs1_question (
	set_id BIGINT NOT NULL,
	number_ INTEGER NOT NULL,
	display_order INTEGER,
	CONSTRAINT wbs1_question__k01 PRIMARY KEY (set_id, number_)
);

-- wbs1_shop: Wbs1Shop (Wbs1ShopDAO, joined by Wbs1RecruitmentDAO)
CREATE TABLE IF NOT EXISTS wbs1_shop (
	id BIGINT NOT NULL,
	area VARCHAR(255),
	business_type VARCHAR(255),
	priority INTEGER,
	CONSTRAINT wbs1_shop__k01 PRIMARY KEY (id)
);

-- wbs1_recruitment: Wbs1Recruitment (Wbs1RecruitmentDAO)
CREATE TABLE IF NOT EXISTS wbs1_recruitment (
	id BIGINT NOT NULL,
	person_id BIGINT,
	shop_id BIGINT,
	occupation VARCHAR(255),
	CONSTRAINT wbs1_recruitment__k01 PRIMARY KEY (id)
);

-- wbs1_skill: Wbs1Skill (Wbs1SkillDAO)
CREATE TABLE IF NOT EXISTS wbs1_skill (
	id INTEGER NOT NULL,
	person_id INTEGER,
	CONSTRAINT wbs1_skill__k01 PRIMARY KEY (id)
);

-- wbs1_terms_of_service: Wbs1TermsOfService (Wbs1TermsOfServiceDAO)
CREATE TABLE IF NOT EXISTS wbs1_terms_of_service (
	id BIGINT NOT NULL,
	CONSTRAINT wbs1_terms_of_service__k01 PRIMARY KEY (id)
);

-- wbs1_terms_agreement: Wbs1TermsAgreement (Wbs1TermsAgreementDAO)
CREATE TABLE IF NOT EXISTS wbs1_terms_agreement (
	person_id BIGINT NOT NULL,
	terms_id BIGINT NOT NULL,
	agreement_datetime TIMESTAMP,
	CONSTRAINT wbs1_terms_agreement__k01 PRIMARY KEY (person_id, terms_id)
);

-- wbs1_workspace: Wbs1Workspace (Wbs1WorkspaceDAO)
CREATE TABLE IF NOT EXISTS wbs1_workspace (
	id BIGINT NOT NULL,
	CONSTRAINT wbs1_workspace__k01 PRIMARY KEY (id)
);
