/*
 * Stand-in for the host client, not the host: a histogram of a column's valid values, in bins of
 * equal width.
 */
package com.spss.java_client.core.comp_util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Vector;

/**
 * The bin width is 1, 2 or 5 times a power of ten, the smallest that covers the values' range in
 * at most maxBins bins; bins lie on multiples of it, from the one holding the smallest value to
 * the one holding the largest, empty ones included.
 */
public class HistogramData {

	/**
	 * One bin: its lower bound and how many values fall in it.
	 */
	public static class HistoBin {
		private final double m_boundry;
		private double m_count;

		HistoBin(double boundry) {
			m_boundry = boundry;
		}

		public double getBoundry() {
			return m_boundry;
		}

		public double getCount() {
			return m_count;
		}
	}

	private final Vector<HistoBin> m_bins = new Vector<HistoBin>();
	private BigDecimal m_interval = BigDecimal.ONE;
	private double m_minVal;
	private double m_maxVal;
	private final double m_missingVals;

	HistogramData(List<Double> values, double missing, int maxBins) {
		m_missingVals = missing;
		if (values.isEmpty()) {
			return;
		}
		m_minVal = values.stream().mapToDouble(Double::doubleValue).min().getAsDouble();
		m_maxVal = values.stream().mapToDouble(Double::doubleValue).max().getAsDouble();
		double step = (m_maxVal - m_minVal) / Math.max(1, maxBins - 1);
		if (step > 0) {
			BigDecimal unit = BigDecimal.ONE.scaleByPowerOfTen((int) Math.floor(Math.log10(step)));
			for (int factor : new int[] { 1, 2, 5, 10 }) {
				BigDecimal width = unit.multiply(BigDecimal.valueOf(factor));
				if (width.doubleValue() >= step) {
					m_interval = width;
					break;
				}
			}
		}
		long first = binOf(m_minVal);
		for (long k = first; k <= binOf(m_maxVal); k++) {
			m_bins.add(new HistoBin(m_interval.multiply(BigDecimal.valueOf(k)).doubleValue()));
		}
		for (double value : values) {
			m_bins.get((int) (binOf(value) - first)).m_count++;
		}
	}

	private long binOf(double value) {
		return BigDecimal.valueOf(value).divide(m_interval, 0, RoundingMode.FLOOR).longValue();
	}

	public Vector<HistoBin> getHistoBins() {
		return m_bins;
	}

	public double getInterval() {
		return m_interval.doubleValue();
	}

	public int getNoOfBins() {
		return m_bins.size();
	}

	/**
	 * The first bin's lower bound (0 without bins).
	 */
	public double getStartPos() {
		return m_bins.isEmpty() ? 0 : m_bins.firstElement().getBoundry();
	}

	/**
	 * The last bin's upper bound (0 without bins).
	 */
	public double getEndPos() {
		return m_bins.isEmpty() ? 0 : m_bins.lastElement().getBoundry() + getInterval();
	}

	public double getMaxVal() {
		return m_maxVal;
	}

	public double getMinVal() {
		return m_minVal;
	}

	public double getMissingVals() {
		return m_missingVals;
	}

	public double getMaxFreqFromBins() {
		return m_bins.stream().mapToDouble(HistoBin::getCount).max().orElse(0);
	}
}
