package ext.module.xdts.fx;

import static ext.lib.fx.FxTestUtil.onFx;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsControlContext;

import java.sql.Types;

import org.junit.jupiter.api.Test;

/**
 * 制御設定: 条件の結合方法（OR）は表示され, 完了しても既定の AND に戻らない
 */
class XdtsControlOptionPaneTest {

	@Test
	void completionKeepsTheOrOfTheContext() throws Exception {
		onFx(() -> {
			XdtsControlContext controlContext = new XdtsControlContext();
			controlContext.contextType = XdtsConstants.ContextType.General;
			controlContext.sqlTypeId = Types.VARCHAR;
			controlContext.isAnd = false;
			XdtsControlOptionPane pane = new XdtsControlOptionPane(null);
			pane.setControlContext(controlContext);
			assertNotNull(pane.andOrPane.getParent());
			pane.completionButton.fire();
			assertTrue(pane.isCompleted);
			assertFalse(controlContext.isAnd);
			return null;
		});
	}
}
