/*
 * Stand-in for the host client, not the host: an output document, its items in tree order (an
 * item's children follow it at a deeper level), its undo snapshots and its panel state.
 */
package com.spss.java_client.core.documents.output;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutputDocument {

	private final String id;
	private String name;
	private final List<OutputItem> items = new ArrayList<>();
	/** The items as JSON before a change, by undo action id. */
	private final Map<String, String> undo = new HashMap<>();
	private int panelState;

	OutputDocument(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The items in tree order; a node path is an index here.
	 */
	public List<OutputItem> getItems() {
		return items;
	}

	public void setPanelState(int panelState) {
		this.panelState = panelState;
	}

	/**
	 * The index just past the node at path and its children.
	 */
	public int end(int path) {
		int end = path + 1;
		while (end < items.size() && items.get(end).getLevel() > items.get(path).getLevel()) {
			end++;
		}
		return end;
	}

	/**
	 * Keeps the items as they are now under the undo action id, when one is given.
	 */
	public void snapshot(String undoActionId) {
		if (undoActionId != null) {
			try {
				undo.put(undoActionId, OutputMgr.MAPPER.writeValueAsString(items));
			} catch (JsonProcessingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void dropUndo(String undoActionId) {
		undo.remove(undoActionId);
	}

	/**
	 * Writes the items as the stand-in's .spv file: their JSON.
	 */
	public void write(File file) throws IOException {
		OutputMgr.MAPPER.writeValue(file, items);
	}

	/**
	 * Replaces the items with those of a .spv file.
	 */
	public void read(File file) throws IOException {
		OutputItem[] read = OutputMgr.MAPPER.readValue(file, OutputItem[].class);
		items.clear();
		items.addAll(Arrays.asList(read));
	}
}
