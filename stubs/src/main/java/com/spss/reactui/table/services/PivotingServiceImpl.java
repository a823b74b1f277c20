/*
 * Stand-in for the host client, not the host: pivots the pivot table that an output item holds,
 * and applies or discards its pending changes.
 */
package com.spss.reactui.table.services;

import com.spss.java_client.core.documents.output.PivotTable;
import com.spss.reactui.table.exceptions.NotTableException;

public class PivotingServiceImpl extends DataCellsServiceImpl implements IReactPivotingService {

	public PivotingServiceImpl(String outputId, int itemPath) throws NotTableException {
		super(outputId, itemPath);
	}

	@Override
	public Object pivotTable(int action, int fromType, int fromPos, int toType, int toPos) {
		PivotTable table = item.getTable().pending();
		if (action == 0) {
			table.move(fromType, fromPos, toType, toPos);
		} else if (action == 1) {
			table.swap();
		}
		return getDataCells();
	}

	@Override
	public void applyChanges(boolean apply) {
		item.applyChanges(apply);
	}
}
