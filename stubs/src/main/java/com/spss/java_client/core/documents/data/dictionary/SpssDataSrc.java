/*
 * Stand-in for the host client, not the host: the in-memory data of one dataset, its variables
 * and its cases row by row, and the edits the undo edits and the engine stand-in make on them.
 */
package com.spss.java_client.core.documents.data.dictionary;

import com.spss.java_client.core.common.LocallyUniqueId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class SpssDataSrc implements ISpssDataSrc {

	/**
	 * Date variables, coarsest first, and the cases per cycle of each under the next coarser.
	 */
	private static final List<String> DATE_VARIABLES = Arrays.asList("YEAR_", "QUARTER_", "MONTH_", "WEEK_", "DAY_",
			"HOUR_", "MINUTE_", "SECOND_");
	private static final String[][] PERIODS = { { "QUARTER_", "YEAR_", "4" }, { "MONTH_", "YEAR_", "12" },
			{ "MONTH_", "QUARTER_", "3" }, { "WEEK_", "YEAR_", "52" }, { "DAY_", "WEEK_", "7" },
			{ "HOUR_", "DAY_", "24" }, { "MINUTE_", "HOUR_", "60" }, { "SECOND_", "MINUTE_", "60" } };

	private final LocallyUniqueId m_id;
	private String m_datasetName;
	private final List<ISpssVariable> m_variables = new ArrayList<ISpssVariable>();
	private final List<List<OBS>> m_rows = new ArrayList<List<OBS>>();
	private final CacheMgr m_cacheMgr = new CacheMgr(this);
	private DatasourceAttributes m_attributes;
	private boolean m_modified;
	private boolean m_modifiedSinceDashboardInfoRun = true;

	public SpssDataSrc(LocallyUniqueId id, String datasetName) {
		m_id = id;
		m_datasetName = datasetName;
	}

	public LocallyUniqueId getDataSetId() {
		return m_id;
	}

	public String getDatasetName() {
		return m_datasetName;
	}

	public void setDatasetName(String name) {
		m_datasetName = name;
	}

	public int columnCount() {
		return m_variables.size();
	}

	public long rowCount() {
		return m_rows.size();
	}

	public ISpssVariable getVariable(int index) {
		return index >= 0 && index < m_variables.size() ? m_variables.get(index) : null;
	}

	public int findVarIndex(LocallyUniqueId variableId) {
		for (int i = 0; i < m_variables.size(); i++) {
			if (m_variables.get(i).getId().equals(variableId)) {
				return i;
			}
		}
		return -1;
	}

	public ISpssVariable makeVariable(short type, String name) {
		return new SpssVariable(type, name);
	}

	public CacheMgr getCacheMgr() {
		return m_cacheMgr;
	}

	public double getSystemMissing() {
		return OBS.SYSMIS;
	}

	public boolean isVariableInCurrentSet(int index) {
		return index >= 0 && index < m_variables.size();
	}

	/**
	 * The engine stand-in runs every transformation at once, so none is ever pending.
	 */
	public boolean hasPendingTransformation() {
		return false;
	}

	public int getNSplitVars() {
		return 0;
	}

	public int getWeightVarIndex() {
		return -1;
	}

	public ITrendsInfo getTrendsInfo() {
		final List<String> present = new ArrayList<String>();
		for (String name : DATE_VARIABLES) {
			for (ISpssVariable variable : m_variables) {
				if (variable.getName().equalsIgnoreCase(name)) {
					present.add(name);
				}
			}
		}
		int periodicity = 0;
		for (String[] period : PERIODS) {
			int n = present.size();
			if (n > 1 && period[0].equals(present.get(n - 1)) && period[1].equals(present.get(n - 2))) {
				periodicity = Integer.parseInt(period[2]);
			}
		}
		final int cycle = periodicity;
		return new ITrendsInfo() {
			public String[] getDateVariables() {
				return present.toArray(new String[0]);
			}

			public int getPeriodicity() {
				return cycle;
			}
		};
	}

	public IDatasourceAttributes getAttributes() {
		return m_attributes;
	}

	public void setAttributes(DatasourceAttributes attributes) {
		m_attributes = attributes;
	}

	/**
	 * Any change also marks the dashboard information as out of date.
	 */
	public void setModified(boolean modified) {
		m_modified = modified;
		m_modifiedSinceDashboardInfoRun |= modified;
	}

	public boolean isModified() {
		return m_modified;
	}

	public boolean getIsModifiedSinceDashboardInfoRun() {
		return m_modifiedSinceDashboardInfoRun;
	}

	public void setIsModifiedSinceDashboardInfoRun(boolean modified) {
		m_modifiedSinceDashboardInfoRun = modified;
	}

	/**
	 * Marks the data modified after an edit, or clean again when the edit undoes a change made
	 * while the data was clean.
	 */
	public void edited(boolean wasDirty, boolean undo) {
		setModified(true);
		if (undo && !wasDirty) {
			m_modified = false;
		}
	}

	public OBS getCell(long row, int column) {
		return m_rows.get((int) row).get(column);
	}

	public void setCell(long row, int column, OBS value) {
		OBS copy = new OBS();
		copy.set(value);
		m_rows.get((int) row).set(column, copy);
	}

	/**
	 * System-missing for a numeric variable, blank for a string one.
	 */
	private OBS blank(ISpssVariable variable) {
		return variable.getType() == 0 ? new OBS(OBS.SYSMIS) : new OBS("");
	}

	public void insertRows(long index, int count) {
		for (int i = 0; i < count; i++) {
			List<OBS> row = new ArrayList<OBS>();
			for (ISpssVariable variable : m_variables) {
				row.add(blank(variable));
			}
			m_rows.add((int) index, row);
		}
	}

	/**
	 * Adds a case holding the values given, one a variable.
	 */
	public void addRow(List<OBS> values) {
		m_rows.add(new ArrayList<OBS>(values));
	}

	public void deleteRows(long[] indices) {
		long[] sorted = indices.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			if (sorted[i] >= 0 && sorted[i] < m_rows.size() && (i == sorted.length - 1 || sorted[i] != sorted[i + 1])) {
				m_rows.remove((int) sorted[i]);
			}
		}
	}

	/**
	 * Moves the rows, in the order given, so that the first of them stands at target.
	 */
	public void moveRows(Vector<Long> indices, long target) {
		List<List<OBS>> moved = new ArrayList<List<OBS>>();
		long[] remove = new long[indices.size()];
		for (int i = 0; i < remove.length; i++) {
			remove[i] = indices.get(i);
			moved.add(m_rows.get((int) remove[i]));
		}
		deleteRows(remove);
		m_rows.addAll((int) Math.min(target, m_rows.size()), moved);
	}

	public void sortCases(Comparator<List<OBS>> order) {
		m_rows.sort(order);
	}

	public void insertVariable(int index, ISpssVariable variable) {
		m_variables.add(index, variable);
		for (List<OBS> row : m_rows) {
			row.add(index, blank(variable));
		}
	}

	public void deleteVariables(int[] indices) {
		int[] sorted = indices.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			m_variables.remove(sorted[i]);
			for (List<OBS> row : m_rows) {
				row.remove(sorted[i]);
			}
		}
	}

	public void replaceVariable(int index, ISpssVariable variable) {
		m_variables.set(index, variable);
	}

	/**
	 * Moves the variables with their data, in the order given, so that the first of them stands
	 * at target.
	 */
	public void moveVariables(int[] indices, int target) {
		List<ISpssVariable> variables = new ArrayList<ISpssVariable>();
		for (int index : indices) {
			variables.add(m_variables.get(index));
		}
		List<List<OBS>> columns = new ArrayList<List<OBS>>();
		for (List<OBS> row : m_rows) {
			List<OBS> cells = new ArrayList<OBS>();
			for (int index : indices) {
				cells.add(row.get(index));
			}
			columns.add(cells);
		}
		deleteVariables(indices);
		int at = Math.min(target, m_variables.size());
		m_variables.addAll(at, variables);
		for (int i = 0; i < m_rows.size(); i++) {
			m_rows.get(i).addAll(at, columns.get(i));
		}
	}
}
