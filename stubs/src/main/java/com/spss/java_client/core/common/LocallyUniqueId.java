/*
 * Stand-in for the host client, not the host: an id made of an originator and a sequence number.
 * Ids made from a single int have originator 0, and asInt() gives the sequence.
 */
package com.spss.java_client.core.common;

public class LocallyUniqueId {

	private final int m_originator;
	private final int m_sequence;

	public LocallyUniqueId(int sequence) {
		this(0, sequence);
	}

	public LocallyUniqueId(int originator, int sequence) {
		m_originator = originator;
		m_sequence = sequence;
	}

	public int asInt() {
		return m_sequence;
	}

	public int getOriginator() {
		return m_originator;
	}

	public int getSequence() {
		return m_sequence;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof LocallyUniqueId && ((LocallyUniqueId) other).m_originator == m_originator
				&& ((LocallyUniqueId) other).m_sequence == m_sequence;
	}

	@Override
	public int hashCode() {
		return 31 * m_originator + m_sequence;
	}
}
