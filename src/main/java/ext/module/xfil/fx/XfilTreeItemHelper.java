/*
 * An abstract base with no members of its own that joins FxTreeItemHelperImpl with the BcEvent
 * handler interface.
 */
package ext.module.xfil.fx;

import ext.base.event.BcEvent;
import ext.base.event.BcEventHandler;
import ext.lib.fx.tree.FxTreeItemHelperImpl;

abstract class XfilTreeItemHelper extends FxTreeItemHelperImpl implements BcEventHandler<BcEvent>
{
}
