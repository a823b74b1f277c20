/*
 * Stand-in for the host client, not the host: an item of an output document (heading, title,
 * text, log or table), with its title, its text or pivot table, and its level in the tree.
 */
package com.spss.java_client.core.documents.output;

import java.util.List;
import java.util.stream.Collectors;

public class OutputItem {

	private String type;
	private String title;
	private String text;
	private int level;
	private PivotTable table;

	private OutputItem() {
	}

	public OutputItem(String type, String title, String text, int level, PivotTable table) {
		this.type = type;
		this.title = title;
		this.text = text;
		this.level = level;
		this.table = table;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The pivot table of a table item, null for other items.
	 */
	public PivotTable getTable() {
		return table;
	}

	/**
	 * Commits the table's pending changes to this item, or discards them.
	 */
	public void applyChanges(boolean apply) {
		table = apply ? table.view() : table;
		table.pending = null;
	}

	/**
	 * The item as plain text: a heading's title, a table's caption then its rows with tab-separated
	 * cells, another item's text.
	 */
	public String toText() {
		if (table == null) {
			return "heading".equals(type) ? title : text;
		}
		return table.caption() + "\n" + table.grid().stream().map(row -> String.join("\t", row))
				.collect(Collectors.joining("\n"));
	}
}
