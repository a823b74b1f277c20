/*
 * Holds one list of integer indexes; the setter keeps the caller's list reference rather than a
 * copy.
 */
package webservices.application.datasets;

import java.util.ArrayList;

public class ClearColumnCellsModel {
	private ArrayList<Integer> m_varIndexes;

	public ArrayList<Integer> getVarIndexes() {
		return m_varIndexes;
	}

	public void setVarIndexes(ArrayList<Integer> m_varIndexes) {
		this.m_varIndexes = m_varIndexes;
	}
	
}
