/*
 * Stand-in for the host client, not the host: a variable's dictionary entry as JSON, read from a
 * variable or from a request body (where a field left out stays null).
 */
package com.spss.reactui.websocketapis.models;

import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.java_client.core.documents.data.dictionary.value_labels.ValueLabelMap;

import java.util.TreeMap;

public class VariableModel {
	private String name;
	private String label;
	private Short type;
	private String role;
	private String measurementLevel;
	private Short columnWidth;
	private Integer alignment;
	private VariableFormatModel format;
	private TreeMap<OBS, String> valueLabels;
	private ValueLabelMapIdModel vlMapId;
	private Object[] missingValues;
	private VariableLocallyUniqueIdModel id;

	public VariableModel() {
	}

	/**
	 * Role and level by their names, alignment as 0 left, 1 right, 2 center, and the missing
	 * values as [rule, v1, v2, v3] with null in the slots the rule leaves unused.
	 */
	public VariableModel(ISpssVariable variable) {
		name = variable.getName();
		label = variable.getLabel();
		type = variable.getType();
		role = variable.getRole().name();
		measurementLevel = variable.getMeasurementLevel().name();
		columnWidth = variable.getDisplayWidth();
		alignment = variable.getDisplayAlignment().ordinal();
		SPSS_Format varFormat = variable.getFormat();
		format = new VariableFormatModel();
		format.setType(varFormat.getFormatType().name());
		format.setWidth(varFormat.getWidth());
		format.setDecimal(varFormat.getDecimals());
		ValueLabelMap labels = variable.getValueLabels();
		valueLabels = new TreeMap<OBS, String>(labels.getLabels());
		if (labels.getId() != null) {
			vlMapId = new ValueLabelMapIdModel(labels.getId().getOriginator(), labels.getId().getSequence());
		}
		OBS[] values = { new OBS(), new OBS(), new OBS() };
		missingValues = new Object[4];
		missingValues[0] = variable.getMissingValues(values[0], values[1], values[2]).value();
		for (int i = 0; i < 3; i++) {
			if (!values[i].isEmpty()) {
				missingValues[i + 1] = type == 0 ? values[i].getNum() : values[i].getString();
			}
		}
		id = new VariableLocallyUniqueIdModel(variable.getId().getOriginator(), variable.getId().getSequence());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 0 for numeric, else the string width.
	 */
	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getMeasurementLevel() {
		return measurementLevel;
	}

	public void setMeasurementLevel(String measurementLevel) {
		this.measurementLevel = measurementLevel;
	}

	public Short getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Short columnWidth) {
		this.columnWidth = columnWidth;
	}

	public Integer getAlignment() {
		return alignment;
	}

	public void setAlignment(Integer alignment) {
		this.alignment = alignment;
	}

	public VariableFormatModel getFormat() {
		return format;
	}

	public void setFormat(VariableFormatModel format) {
		this.format = format;
	}

	/**
	 * Keyed by value; JSON keys are the values' text.
	 */
	public TreeMap<OBS, String> getValueLabels() {
		return valueLabels;
	}

	public void setValueLabels(TreeMap<OBS, String> valueLabels) {
		this.valueLabels = valueLabels;
	}

	/**
	 * Null when the variable's labels have no map id; "vlmapId" in JSON.
	 */
	public ValueLabelMapIdModel getVLMapId() {
		return vlMapId;
	}

	public void setVLMapId(ValueLabelMapIdModel vlMapId) {
		this.vlMapId = vlMapId;
	}

	public Object[] getMissingValues() {
		return missingValues;
	}

	public void setMissingValues(Object[] missingValues) {
		this.missingValues = missingValues;
	}

	public VariableLocallyUniqueIdModel getId() {
		return id;
	}

	public void setId(VariableLocallyUniqueIdModel id) {
		this.id = id;
	}
}
