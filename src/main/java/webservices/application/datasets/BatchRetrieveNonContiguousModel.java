/*
 * Carries a non-contiguous selection as plain data: nested integer index lists, nested boolean
 * column flags, a row list and a selection-type string. Getters and setters do no validation and
 * no copying, so callers share the stored lists.
 */
package webservices.application.datasets;

import java.util.ArrayList;

public class BatchRetrieveNonContiguousModel {
	private ArrayList<ArrayList<Integer>> m_sourceIndexes;
	private ArrayList<ArrayList<Boolean>> sourceColumns;
	private ArrayList<Integer> sourceRows;
	private String selectionType;
	
	public ArrayList<ArrayList<Integer>> getSourceIndexes() {
		return m_sourceIndexes;
	}

	/**
	 * Stores the given list itself; neither it nor its inner lists are checked for size or null.
	 */
	public void setSourceIndexes(ArrayList<ArrayList<Integer>> m_sourceIndexes) {
		this.m_sourceIndexes = m_sourceIndexes;
	}

	public ArrayList<ArrayList<Boolean>> getSourceColumns() {
		return sourceColumns;
	}

	public void setSourceColumns(ArrayList<ArrayList<Boolean>> sourceColumns) {
		this.sourceColumns = sourceColumns;
	}

	public ArrayList<Integer> getSourceRows() {
		return sourceRows;
	}

	public void setSourceRows(ArrayList<Integer> sourceRows) {
		this.sourceRows = sourceRows;
	}

	public String getSelectionType() {
		return selectionType;
	}

	public void setSelectionType(String selectionType) {
		this.selectionType = selectionType;
	}
	
}
