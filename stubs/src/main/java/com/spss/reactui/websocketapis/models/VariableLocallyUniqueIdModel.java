/*
 * Stand-in for the host client, not the host: a variable's id as JSON.
 */
package com.spss.reactui.websocketapis.models;

public class VariableLocallyUniqueIdModel {
	private int originator;
	private int sequence;

	public VariableLocallyUniqueIdModel() {
	}

	public VariableLocallyUniqueIdModel(int originator, int sequence) {
		this.originator = originator;
		this.sequence = sequence;
	}

	public int getOriginator() {
		return originator;
	}

	public void setOriginator(int originator) {
		this.originator = originator;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
