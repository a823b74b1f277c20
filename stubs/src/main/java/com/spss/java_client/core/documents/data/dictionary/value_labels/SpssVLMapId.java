/*
 * Stand-in for the host client, not the host: the id of a value-label map.
 */
package com.spss.java_client.core.documents.data.dictionary.value_labels;

public class SpssVLMapId {

	private static int s_next = 0;

	private final int m_originator;
	private final int m_sequence;

	public SpssVLMapId(int originator, int sequence) {
		m_originator = originator;
		m_sequence = sequence;
	}

	public static synchronized SpssVLMapId next() {
		return new SpssVLMapId(0, ++s_next);
	}

	public int getOriginator() {
		return m_originator;
	}

	public int getSequence() {
		return m_sequence;
	}
}
