/*
 * Stand-in for the host client, not the host: a variable's value labels, keyed by value.
 */
package com.spss.java_client.core.documents.data.dictionary.value_labels;

import com.spss.java_client.core.documents.data.dictionary.OBS;

import java.util.TreeMap;

public class ValueLabelMap {

	private final SpssVLMapId m_id;
	private final TreeMap<OBS, String> m_labels;

	public ValueLabelMap() {
		this(null, new TreeMap<OBS, String>());
	}

	public ValueLabelMap(SpssVLMapId id, TreeMap<OBS, String> labels) {
		m_id = id;
		m_labels = new TreeMap<OBS, String>(labels);
	}

	/**
	 * Null for a map made without an id.
	 */
	public SpssVLMapId getId() {
		return m_id;
	}

	public TreeMap<OBS, String> getLabels() {
		return m_labels;
	}
}
