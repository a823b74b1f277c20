/*
 * Stand-in for the host client, not the host: one cell value, a number or a string, or empty.
 * System-missing is the number -Double.MAX_VALUE.
 */
package com.spss.java_client.core.documents.data.dictionary;

import java.math.BigDecimal;

public class OBS implements Comparable<OBS> {

	static final double SYSMIS = -Double.MAX_VALUE;

	private double m_num;
	private String m_string;
	private boolean m_isEmpty;

	public OBS() {
		m_isEmpty = true;
	}

	public OBS(int value) {
		setNum(value);
	}

	public OBS(long value) {
		setNum(value);
	}

	public OBS(double value) {
		setNum(value);
	}

	/**
	 * Also what Jackson calls to read an OBS map key.
	 */
	public OBS(String value) {
		setString(value);
	}

	public void set(OBS other) {
		m_num = other.m_num;
		m_string = other.m_string;
		m_isEmpty = other.m_isEmpty;
	}

	public void setNum(double value) {
		m_num = value;
		m_string = null;
		m_isEmpty = false;
	}

	public void setString(String value) {
		m_string = value;
		m_isEmpty = false;
	}

	public double getNum() {
		return m_isEmpty || m_string != null ? SYSMIS : m_num;
	}

	public String getString() {
		return m_string != null ? m_string : "";
	}

	public boolean isString() {
		return m_string != null;
	}

	public boolean isEmpty() {
		return m_isEmpty;
	}

	/**
	 * The stand-in imputes no values.
	 */
	public boolean isImputed() {
		return false;
	}

	public boolean isMissing(ISpssDataSrc dataSrc) {
		return !isString() && getNum() == dataSrc.getSystemMissing();
	}

	/**
	 * Empty first, then numbers in order, then strings in order.
	 */
	@Override
	public int compareTo(OBS other) {
		if (m_isEmpty || other.m_isEmpty) {
			return Boolean.compare(!m_isEmpty, !other.m_isEmpty);
		}
		if (isString() != other.isString()) {
			return isString() ? 1 : -1;
		}
		return isString() ? m_string.compareTo(other.m_string) : Double.compare(m_num, other.m_num);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof OBS && compareTo((OBS) other) == 0;
	}

	@Override
	public int hashCode() {
		return m_isEmpty ? 0 : isString() ? m_string.hashCode() : Double.hashCode(m_num);
	}

	/**
	 * The value: a string as it is, a whole number without decimals, empty as "".
	 */
	@Override
	public String toString() {
		if (m_isEmpty) {
			return "";
		}
		if (isString()) {
			return m_string;
		}
		return m_num == Math.rint(m_num) && Math.abs(m_num) < 1e15 ? Long.toString((long) m_num)
				: BigDecimal.valueOf(m_num).toString();
	}
}
