/*
 * Stand-in for the host client, not the host: the output viewer's documents, kept in memory by
 * id, with the designated document that command output goes to and the clipboard of items.
 */
package com.spss.java_client.core.documents.output;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OutputMgr {

	/**
	 * Writes and reads the viewer's objects by their fields, leaving nulls out: .spv files, undo
	 * snapshots, copies.
	 */
	static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.ALL, Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, Visibility.ANY).setSerializationInclusion(Include.NON_NULL);

	private static final OutputMgr INSTANCE = new OutputMgr();

	private final Map<String, OutputDocument> documents = new LinkedHashMap<>();
	private OutputDocument designated;
	private List<OutputItem> clipboard = new ArrayList<>();
	private int count;

	public static OutputMgr getOutputMgr() {
		return INSTANCE;
	}

	/**
	 * Appends to the designated output document (an empty one is made and designated when there
	 * is none): a heading item titled heading, a log item holding log, then one table item per
	 * table, in order.
	 */
	public synchronized void addCommandOutput(String heading, String log, List<PivotTable> tables) {
		if (designated == null) {
			designated = newDocument(null);
		}
		List<OutputItem> items = designated.getItems();
		items.add(new OutputItem("heading", heading, null, 0, null));
		items.add(new OutputItem("log", "Log", log, 1, null));
		for (PivotTable table : tables) {
			items.add(new OutputItem("table", table.getTitle(), null, 1, table));
		}
	}

	/**
	 * Makes an empty document named Output<id> under the id, or under the next free number when
	 * id is null.
	 */
	public synchronized OutputDocument newDocument(String id) {
		while (id == null || documents.containsKey(id)) {
			id = String.valueOf(++count);
		}
		OutputDocument document = new OutputDocument(id, "Output" + id);
		documents.put(id, document);
		return document;
	}

	/**
	 * The document with the id, or null.
	 */
	public synchronized OutputDocument getDocument(String id) {
		return documents.get(id);
	}

	public synchronized List<OutputDocument> getDocuments() {
		return new ArrayList<>(documents.values());
	}

	public synchronized void closeDocument(String id) {
		if (documents.remove(id) == designated) {
			designated = null;
		}
	}

	public synchronized void designate(OutputDocument document) {
		designated = document;
	}

	/**
	 * The item at the node path of the document with the id, or null when either is missing.
	 */
	public synchronized OutputItem getItem(String id, int path) {
		OutputDocument document = documents.get(id);
		return document == null || path < 0 || path >= document.getItems().size() ? null
				: document.getItems().get(path);
	}

	public synchronized List<OutputItem> getClipboard() {
		return clipboard;
	}

	public synchronized void setClipboard(List<OutputItem> items) {
		clipboard = items;
	}

	/**
	 * A deep copy of a viewer object, through its JSON.
	 */
	public static <T> T copy(T value, Class<T> type) {
		try {
			return MAPPER.readValue(MAPPER.writeValueAsBytes(value), type);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
