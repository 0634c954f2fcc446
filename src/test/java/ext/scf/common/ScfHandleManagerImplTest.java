package ext.scf.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * ScfHandleManagerImpl: 問合せハンドルの登録と, タイムアウトを超えて使われないハンドルの破棄
 */
class ScfHandleManagerImplTest {

	@Test
	void validationRemovesIdleHandlesAndReleasesTheirResources() throws Exception {
		ScfHandleManagerImpl handleManager = new ScfHandleManagerImpl(false);
		int[] released = new int[1];
		ScfHandleImpl idle = new ScfHandleImpl();
		idle.setTimeout(1);
		idle.addHandleResource(() -> released[0]++);
		handleManager.addHandle(idle);
		ScfHandleImpl endless = new ScfHandleImpl();
		endless.setTimeout(-1);
		handleManager.addHandle(endless);
		assertNotNull(idle.getHandleId());

		Thread.sleep(20);
		handleManager.validation();
		assertNull(handleManager.getHandleMap().get(idle.getHandleId()));
		assertEquals(1, released[0]);
		assertNotNull(handleManager.getHandleMap().get(endless.getHandleId()));

		handleManager.removeHandle(endless.getHandleId());
		assertEquals(0, handleManager.getHandleMap().size());
	}
}
