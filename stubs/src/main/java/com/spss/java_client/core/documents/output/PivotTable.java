/*
 * Stand-in for the host client, not the host: a pivot table of the output viewer. Its dimensions
 * are placed in rows, columns or layers; its cells keep their text and styles; changes go to a
 * pending copy until the item applies or discards them.
 */
package com.spss.java_client.core.documents.output;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PivotTable {

	/**
	 * A dimension's name and its category labels.
	 */
	static class Dimension {
		String name;
		List<String> categories;
	}

	/**
	 * A cell's text and styles; a null style is the table's default.
	 */
	public static class Cell {
		public String text;
		public String textColor;
		public String bgColor;
		public String font;
		public Byte fontSize;
		public Boolean bold;
		public Boolean italic;
	}

	private String title;
	private List<Dimension> dimensions = new ArrayList<>();
	/** Dimension indexes placed in rows, columns and layers, outermost first. */
	private List<Integer> rows = new ArrayList<>(List.of(0));
	private List<Integer> columns = new ArrayList<>(List.of(1));
	private List<Integer> layers = new ArrayList<>();
	/** Cells by the category index of every dimension, the last dimension varying fastest. */
	private List<Cell> cells = new ArrayList<>();
	/** The current layer: a combination of the layer dimensions' categories, counted like a row. */
	private int layer;
	private LinkedHashMap<String, String> variables;
	transient PivotTable pending;

	private PivotTable() {
	}

	/**
	 * @param title table title, e.g. "Statistics"
	 * @param rowDimensionName name of the one row dimension
	 * @param rowLabels its category labels, top to bottom
	 * @param columnDimensionName name of the one column dimension
	 * @param columnLabels its category labels, left to right
	 * @param cells cell texts, [row][column]
	 * @param variables names and labels of the variables the table is about, in order
	 */
	public PivotTable(String title, String rowDimensionName, List<String> rowLabels, String columnDimensionName,
			List<String> columnLabels, String[][] cells, LinkedHashMap<String, String> variables) {
		this.title = title;
		addDimension(rowDimensionName, rowLabels);
		addDimension(columnDimensionName, columnLabels);
		for (String[] row : cells) {
			for (String text : row) {
				Cell cell = new Cell();
				cell.text = text;
				this.cells.add(cell);
			}
		}
		this.variables = variables;
	}

	private void addDimension(String name, List<String> categories) {
		Dimension dimension = new Dimension();
		dimension.name = name;
		dimension.categories = categories;
		dimensions.add(dimension);
	}

	public String getTitle() {
		return title;
	}

	public LinkedHashMap<String, String> getVariables() {
		return variables;
	}

	/**
	 * The copy that changes go to until the item applies or discards them.
	 */
	public PivotTable pending() {
		if (pending == null) {
			pending = OutputMgr.copy(this, PivotTable.class);
		}
		return pending;
	}

	/**
	 * The table as it reads now: the pending copy when there is one.
	 */
	public PivotTable view() {
		return pending == null ? this : pending;
	}

	/**
	 * The number of category combinations of the dimensions in an area (1 for an empty area).
	 */
	private int count(List<Integer> area) {
		int count = 1;
		for (int dimension : area) {
			count *= dimensions.get(dimension).categories.size();
		}
		return count;
	}

	public int rowCount() {
		return count(rows);
	}

	public int columnCount() {
		return count(columns);
	}

	public int layerCount() {
		return count(layers);
	}

	/**
	 * Sets, in index, the category of each of the area's dimensions in its combination n.
	 */
	private int[] decode(int n, List<Integer> area, int[] index) {
		for (int i = area.size() - 1; i >= 0; i--) {
			int size = dimensions.get(area.get(i)).categories.size();
			index[area.get(i)] = n % size;
			n /= size;
		}
		return index;
	}

	private List<String> labels(int n, List<Integer> area) {
		int[] index = decode(n, area, new int[dimensions.size()]);
		return area.stream().map(d -> dimensions.get(d).categories.get(index[d])).collect(Collectors.toList());
	}

	public List<String> rowLabels(int row) {
		return labels(row, rows);
	}

	/**
	 * The cell at the visible row and column of the current layer.
	 */
	public Cell cell(int row, int column) {
		int[] index = decode(layer, layers, decode(column, columns, decode(row, rows, new int[dimensions.size()])));
		int at = 0;
		for (int d = 0; d < index.length; d++) {
			at = at * dimensions.get(d).categories.size() + index[d];
		}
		return cells.get(at);
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * Moves the dimension at fromPos of one area to toPos of another (0 rows, 1 columns, 2 layers);
	 * a position out of range moves nothing or puts the dimension at the nearer end.
	 */
	public void move(int fromType, int fromPos, int toType, int toPos) {
		List<Integer> from = area(fromType);
		List<Integer> to = area(toType);
		if (fromPos >= 0 && fromPos < from.size()) {
			Integer dimension = from.remove(fromPos);
			to.add(Math.max(0, Math.min(toPos, to.size())), dimension);
			layer = 0;
		}
	}

	private List<Integer> area(int type) {
		return type == 0 ? rows : type == 1 ? columns : layers;
	}

	/**
	 * Swaps the row and column dimensions.
	 */
	public void swap() {
		List<Integer> swapped = rows;
		rows = columns;
		columns = swapped;
	}

	/**
	 * The title, followed by the current layer's labels when there are layer dimensions.
	 */
	public String caption() {
		return layers.isEmpty() ? title : title + " (" + String.join(", ", labels(layer, layers)) + ")";
	}

	/**
	 * The current layer as text: a header row of the column labels after one empty cell per row
	 * dimension, then each row's labels and cell texts.
	 */
	public List<List<String>> grid() {
		List<List<String>> grid = new ArrayList<>();
		List<String> header = new ArrayList<>(Collections.nCopies(rows.size(), ""));
		for (int column = 0; column < columnCount(); column++) {
			header.add(String.join(" ", labels(column, columns)));
		}
		grid.add(header);
		for (int row = 0; row < rowCount(); row++) {
			List<String> line = new ArrayList<>(rowLabels(row));
			for (int column = 0; column < columnCount(); column++) {
				line.add(Objects.toString(cell(row, column).text, ""));
			}
			grid.add(line);
		}
		return grid;
	}
}
