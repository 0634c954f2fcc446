-- conp (competition) tables that the code reads but does not create (H2).
-- Column names follow the entity fields through OrmPersistenceUtil.toColumnName
-- and the SQL strings of the Conp*DAO classes.

-- conp_tournament: ConpTournament (ConpTournamentDAO)
CREATE TABLE IF NOT EXISTS conp_tournament (
	id BIGINT NOT NULL,
	name VARCHAR(255),
	CONSTRAINT conp_tournament__k01 PRIMARY KEY (id)
);

-- conp_game: ConpGame (ConpGameDAO)
CREATE TABLE IF NOT EXISTS conp_game (
	id BIGINT NOT NULL,
	tournament_id BIGINT,
	name VARCHAR(255),
	CONSTRAINT conp_game__k01 PRIMARY KEY (id)
);
CREATE INDEX IF NOT EXISTS conp_game__i01 ON conp_game (tournament_id, id);

-- conp_player: ConpPlayer (ConpPlayerDAO)
CREATE TABLE IF NOT EXISTS conp_player (
	id BIGINT NOT NULL,
	name VARCHAR(255),
	CONSTRAINT conp_player__k01 PRIMARY KEY (id)
);

-- conp_score: ConpScore (ConpScoreDAO), one row per game and ordinal
CREATE TABLE IF NOT EXISTS conp_score (
	game_id BIGINT NOT NULL,
	ordinal INTEGER NOT NULL,
	player_id BIGINT,
	score INTEGER,
	CONSTRAINT conp_score__k01 PRIMARY KEY (game_id, ordinal)
);
