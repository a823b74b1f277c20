/*
 * Stand-in for the host client, not the host: a variable of the in-memory data.
 */
package com.spss.java_client.core.documents.data.dictionary;

import com.spss.java_client.core.common.LocallyUniqueId;
import com.spss.java_client.core.documents.data.dictionary.value_labels.ValueLabelMap;

public class SpssVariable implements ISpssVariable {

	private static int s_nextId = 0;

	private String m_name;
	private String m_label = "";
	private short m_type;
	private Role m_role = Role.input;
	private MeasurementLevel m_level;
	private short m_displayWidth = 8;
	private DisplayAlignment m_alignment;
	private SPSS_Format m_format;
	private SPSS_Format m_writeFormat;
	private ValueLabelMap m_valueLabels = new ValueLabelMap();
	private LocallyUniqueId m_id;
	private Rule m_missingRule = Rule.none;
	private OBS[] m_missingValues = { new OBS(), new OBS(), new OBS() };

	/**
	 * A numeric variable (type 0) gets F8.2, scale and right alignment; a string one A<type>,
	 * nominal and left alignment.
	 */
	public SpssVariable(short type, String name) {
		m_name = name;
		m_type = type;
		m_format = type == 0 ? new SPSS_Format(FormatType.F, 8, 2) : new SPSS_Format(FormatType.A, type, 0);
		m_writeFormat = m_format;
		m_level = type == 0 ? MeasurementLevel.scale : MeasurementLevel.nominal;
		m_alignment = type == 0 ? DisplayAlignment.right : DisplayAlignment.left;
		synchronized (SpssVariable.class) {
			m_id = new LocallyUniqueId(++s_nextId);
		}
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getLabel() {
		return m_label;
	}

	public void setLabel(String label) {
		m_label = label;
	}

	public short getType() {
		return m_type;
	}

	public void setType(short type) {
		m_type = type;
	}

	public Role getRole() {
		return m_role;
	}

	public void setRole(Role role) {
		m_role = role;
	}

	public MeasurementLevel getMeasurementLevel() {
		return m_level;
	}

	public void setMeasurementLevel(MeasurementLevel level) {
		m_level = level;
	}

	public short getDisplayWidth() {
		return m_displayWidth;
	}

	public void setDisplayWidth(short width) {
		m_displayWidth = width;
	}

	public DisplayAlignment getDisplayAlignment() {
		return m_alignment;
	}

	public void setDisplayAlignment(DisplayAlignment alignment) {
		m_alignment = alignment;
	}

	public SPSS_Format getFormat() {
		return m_format;
	}

	public void setFormat(SPSS_Format format) {
		m_format = format;
	}

	public SPSS_Format getWriteFormat() {
		return m_writeFormat;
	}

	public void setWriteFormat(SPSS_Format format) {
		m_writeFormat = format;
	}

	public ValueLabelMap getValueLabels() {
		return m_valueLabels;
	}

	public void setValueLabels(ValueLabelMap labels) {
		m_valueLabels = labels;
	}

	/**
	 * The position is kept by the data source, so the stand-in needs no index here.
	 */
	public void setDatasetIndex(int index) {
	}

	public LocallyUniqueId getId() {
		return m_id;
	}

	public void setId(LocallyUniqueId id) {
		m_id = id;
	}

	public Rule getMissingValues(OBS value1, OBS value2, OBS value3) {
		OBS[] holders = { value1, value2, value3 };
		for (int i = 0; i < m_missingRule.count(); i++) {
			holders[i].set(m_missingValues[i]);
		}
		return m_missingRule;
	}

	/**
	 * Keeps only the values the rule uses.
	 */
	public void setMissingValues(Rule rule, OBS value1, OBS value2, OBS value3) {
		OBS[] values = { value1, value2, value3 };
		m_missingRule = rule;
		for (int i = 0; i < 3; i++) {
			m_missingValues[i] = new OBS();
			if (i < rule.count()) {
				m_missingValues[i].set(values[i]);
			}
		}
	}

	/**
	 * A copy that later changes to this variable do not reach.
	 */
	public Object clone() throws CloneNotSupportedException {
		SpssVariable copy = (SpssVariable) super.clone();
		copy.m_missingValues = new OBS[3];
		for (int i = 0; i < 3; i++) {
			copy.m_missingValues[i] = new OBS();
			copy.m_missingValues[i].set(m_missingValues[i]);
		}
		return copy;
	}
}
