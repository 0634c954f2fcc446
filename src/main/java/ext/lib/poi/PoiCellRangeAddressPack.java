/*
 * Pairs a POI CellRangeAddress with an int index in one mutable holder.
 */
package ext.lib.poi;

import org.apache.poi.ss.util.CellRangeAddress;

public class PoiCellRangeAddressPack {
	public CellRangeAddress cellRangeAddress;
	public int index;
}
