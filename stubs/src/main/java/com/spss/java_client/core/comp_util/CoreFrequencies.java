/*
 * Stand-in for the host client, not the host: bins columns' valid values into histograms. The
 * stand-in bins at once, so a run is finished when it returns.
 */
package com.spss.java_client.core.comp_util;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.documents.data.dictionary.ISpssDataSrc;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.server.engine.Engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CoreFrequencies {

	private final List<HistogramData> m_histograms = new ArrayList<HistogramData>();

	/**
	 * Counts would be weighted by the weight variable; the stand-in's data never has one.
	 */
	public void wantWeighted(boolean weighted) {
	}

	/**
	 * Bins each variable's valid numbers (neither system- nor user-missing) into at most maxBins
	 * bins; option is not used by the stand-in.
	 */
	public void run(LocallyUniqueId datasetId, Vector<?> variableIds, int maxBins, int option) {
		ISpssDataSrc data = DataMgr.getDataMgr().getDataSource(datasetId);
		m_histograms.clear();
		for (Object id : variableIds) {
			int column = data.findVarIndex((LocallyUniqueId) id);
			List<Double> values = new ArrayList<Double>();
			for (long row = 0; row < data.rowCount(); row++) {
				OBS cell = data.getCacheMgr().getCellValue(row, column);
				if (!cell.isString() && !Engine.isMissing(data.getVariable(column), cell)) {
					values.add(cell.getNum());
				}
			}
			m_histograms.add(new HistogramData(values, data.rowCount() - values.size(), maxBins));
		}
	}

	public boolean isFinished() {
		return true;
	}

	public HistogramData getHistogram(int index) {
		return m_histograms.get(index);
	}
}
