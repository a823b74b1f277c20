/*
 * Stand-in for the host client, not the host: the answer to a command run for an output, the
 * caller's ids with the structure entries of the items the command added.
 */
package com.spss.reactui.output.dto;

import java.util.List;
import java.util.Map;

public class OutputRerunServiceModel {

	private final int uniqueId;
	private final int uniqueNodeKey;
	private final List<Map<String, Object>> items;

	public OutputRerunServiceModel(int uniqueId, int uniqueNodeKey, List<Map<String, Object>> items) {
		this.uniqueId = uniqueId;
		this.uniqueNodeKey = uniqueNodeKey;
		this.items = items;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public int getUniqueNodeKey() {
		return uniqueNodeKey;
	}

	public List<Map<String, Object>> getItems() {
		return items;
	}
}
