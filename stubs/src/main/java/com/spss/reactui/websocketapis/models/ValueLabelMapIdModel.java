/*
 * Stand-in for the host client, not the host: the id of a variable's value-label map as JSON.
 */
package com.spss.reactui.websocketapis.models;

public class ValueLabelMapIdModel {
	private int originator;
	private int sequence;

	public ValueLabelMapIdModel() {
	}

	public ValueLabelMapIdModel(int originator, int sequence) {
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
