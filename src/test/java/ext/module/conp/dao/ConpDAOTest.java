package ext.module.conp.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.datasource.DtsConnectionManagerImpl;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlUtil;
import ext.module.conp.model.ConpGame;
import ext.module.conp.model.ConpPlayer;
import ext.module.conp.model.ConpScore;
import ext.module.conp.model.ConpTournament;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * トーナメント, 試合, 選手, 得点の各 DAO による登録と取得 (H2, conp_tables.sql)
 */
class ConpDAOTest {

	static ConpScore score(long gameId, int ordinal, long playerId, int value) {
		ConpScore score = new ConpScore();
		score.gameId = gameId;
		score.ordinal = ordinal;
		score.playerId = playerId;
		score.score = value;
		return score;
	}

	@Test
	void putAndGetThroughEachDAO() throws Exception {
		DtsConnectionManagerImpl connectionManager = new DtsConnectionManagerImpl();
		connectionManager.setMinIdle(0);
		Properties props = new Properties();
		props.setProperty("user", "sa");
		props.setProperty("password", "");
		connectionManager.setup(SqlUtil.createDriver("org.h2.Driver"), "jdbc:h2:mem:conp" + System.nanoTime() + ";DB_CLOSE_DELAY=-1", props);
		DtsSessionFactory sessionFactory = new DtsSessionFactory("main", connectionManager);
		DtsSession session = sessionFactory.createSession("test");
		try {
			SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/scf/sql/scf_tables.sql'");
			SqlUtil.executeUpdate(session.getConnection(), "RUNSCRIPT FROM 'classpath:ext/module/conp/sql/conp_tables.sql'");

			ConpTournament tournament = new ConpTournament();
			tournament.name = "春季大会";
			ConpTournamentDAO.getInstance().putEntity(session, tournament);
			assertTrue(tournament.id > 0);
			ConpTournament readTournament = ConpTournamentDAO.getInstance().getById(session, tournament.id);
			assertEquals("春季大会", readTournament.name);

			ConpPlayer player = new ConpPlayer();
			player.name = "山田";
			ConpPlayerDAO.getInstance().putEntity(session, player);
			ConpPlayer readPlayer = ConpPlayerDAO.getInstance().getById(session, player.id);
			assertEquals("山田", readPlayer.name);

			ConpGameDAO gameDAO = ConpGameDAO.getInstance();
			for (String name : new String[] { "1回戦", "2回戦" }) {
				ConpGame game = new ConpGame();
				game.tournamentId = tournament.id;
				game.name = name;
				gameDAO.putEntity(session, game);
			}
			List<ConpGame> games = gameDAO.getListByTournamentId(session, tournament.id);
			assertEquals(List.of("1回戦", "2回戦"), games.stream().map(g -> g.name).toList());
			assertEquals("2回戦", gameDAO.<ConpGame>getById(session, games.get(1).id).name);
			assertTrue(gameDAO.getListByTournamentId(session, tournament.id + 100).isEmpty());
			assertNull(gameDAO.getById(session, 999));

			// 得点は試合ID と順番がキー: 同じキーの登録は更新になり, 順番で並ぶ
			ConpScoreDAO scoreDAO = ConpScoreDAO.getInstance();
			long gameId = games.get(0).id;
			scoreDAO.putEntity(session, score(gameId, 2, player.id, 10));
			scoreDAO.putEntity(session, score(gameId, 1, player.id, 3));
			scoreDAO.putEntity(session, score(gameId, 2, player.id, 12));
			scoreDAO.putEntity(session, score(games.get(1).id, 1, player.id, 7));
			List<ConpScore> scores = scoreDAO.getListByGameId(session, gameId);
			assertEquals(List.of(3, 12), scores.stream().map(s -> s.score).toList());
			assertEquals(player.id, scores.get(0).playerId);
		} finally {
			session.close();
			sessionFactory.close();
		}
	}
}
