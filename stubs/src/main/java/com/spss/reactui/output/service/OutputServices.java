/*
 * Stand-in for the host client, not the host: lookups and views the output services share.
 */
package com.spss.reactui.output.service;

import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputItem;
import com.spss.java_client.core.documents.output.OutputMgr;
import com.spss.reactui.utils.ReactException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class OutputServices {

	static OutputDocument document(String outputId) throws ReactException {
		OutputDocument document = OutputMgr.getOutputMgr().getDocument(outputId);
		if (document == null) {
			throw new ReactException("No output " + outputId);
		}
		return document;
	}

	static OutputItem node(OutputDocument document, int path) throws ReactException {
		if (path < 0 || path >= document.getItems().size()) {
			throw new ReactException("No node " + path + " in output " + document.getId());
		}
		return document.getItems().get(path);
	}

	/**
	 * The items of the nodes at the paths and of their children, in tree order, each once.
	 */
	static List<OutputItem> nodes(OutputDocument document, Collection<Integer> paths) throws ReactException {
		if (paths == null || paths.isEmpty()) {
			throw new ReactException("No nodes given");
		}
		List<OutputItem> nodes = new ArrayList<>();
		int end = 0;
		for (int path : new TreeSet<>(paths)) {
			node(document, path);
			if (path >= end) {
				end = document.end(path);
				nodes.addAll(document.getItems().subList(path, end));
			}
		}
		return nodes;
	}

	/**
	 * The structure entries of the document's items from index from on: path, type, level, title,
	 * text, and for a table item its hash code.
	 */
	static List<Map<String, Object>> entries(OutputDocument document, int from) {
		List<Map<String, Object>> entries = new ArrayList<>();
		List<OutputItem> items = document.getItems();
		for (int path = from; path < items.size(); path++) {
			OutputItem item = items.get(path);
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("path", path);
			entry.put("type", item.getType());
			entry.put("level", item.getLevel());
			entry.put("title", item.getTitle());
			entry.put("text", item.getText());
			if (item.getTable() != null) {
				entry.put("hash", item.hashCode());
			}
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * The items' text, a blank line between items.
	 */
	static String text(List<OutputItem> items) {
		return items.stream().map(OutputItem::toText).collect(Collectors.joining("\n\n", "", "\n"));
	}
}
