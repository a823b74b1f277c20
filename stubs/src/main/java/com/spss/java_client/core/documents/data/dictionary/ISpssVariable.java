/*
 * Stand-in for the host client, not the host: a variable of a data source.
 */
package com.spss.java_client.core.documents.data.dictionary;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.dictionary.value_labels.ValueLabelMap;

public interface ISpssVariable extends Cloneable {

	/**
	 * Missing-value rules: none, one to three discrete values, a range, a range plus one value.
	 */
	enum Rule {
		none(0), one(1), two(2), three(3), range(-2), rangeOne(-3);

		private final int m_value;

		Rule(int value) {
			m_value = value;
		}

		public int value() {
			return m_value;
		}

		/**
		 * How many of the three value holders the rule uses.
		 */
		public int count() {
			return m_value >= 0 ? m_value : -m_value;
		}

		public static Rule fromShort(short value) {
			for (Rule rule : values()) {
				if (rule.m_value == value) {
					return rule;
				}
			}
			throw new IllegalArgumentException("No missing-value rule " + value);
		}
	}

	String getName();

	void setName(String name);

	String getLabel();

	void setLabel(String label);

	/**
	 * 0 for numeric, else the string width.
	 */
	short getType();

	void setType(short type);

	Role getRole();

	void setRole(Role role);

	MeasurementLevel getMeasurementLevel();

	void setMeasurementLevel(MeasurementLevel level);

	short getDisplayWidth();

	void setDisplayWidth(short width);

	DisplayAlignment getDisplayAlignment();

	void setDisplayAlignment(DisplayAlignment alignment);

	SPSS_Format getFormat();

	void setFormat(SPSS_Format format);

	SPSS_Format getWriteFormat();

	void setWriteFormat(SPSS_Format format);

	ValueLabelMap getValueLabels();

	void setValueLabels(ValueLabelMap labels);

	void setDatasetIndex(int index);

	LocallyUniqueId getId();

	void setId(LocallyUniqueId id);

	/**
	 * Copies the rule's values into the holders given, leaving the unused ones as they are.
	 */
	Rule getMissingValues(OBS value1, OBS value2, OBS value3);

	void setMissingValues(Rule rule, OBS value1, OBS value2, OBS value3);

	Object clone() throws CloneNotSupportedException;
}
