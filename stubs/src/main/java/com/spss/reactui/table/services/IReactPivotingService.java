/*
 * Stand-in for the host client, not the host: pivots a table item and applies or discards its
 * pending changes.
 */
package com.spss.reactui.table.services;

public interface IReactPivotingService {

	/**
	 * Action 0 moves the dimension at fromPos of fromType (0 rows, 1 columns, 2 layers) to toPos of
	 * toType; action 1 swaps rows and columns. Answers the rows after the pivot, as
	 * ReactTableDataResp[].
	 */
	Object pivotTable(int action, int fromType, int fromPos, int toType, int toPos);

	/**
	 * Commits the pending changes to the output item when apply is true, else discards them.
	 */
	void applyChanges(boolean apply);
}
