/*
 * Stand-in for the host client, not the host: saves an output document as the stand-in's .spv file
 * and exports its items. Word, PDF and Excel files are a plain stand-in for the host's renderer:
 * they hold the same text as a text export.
 */
package com.spss.reactui.output.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.spss.java_client.core.documents.output.OutputDocument;
import com.spss.java_client.core.documents.output.OutputItem;
import com.spss.reactui.output.dto.OutputExportServiceModel;
import com.spss.reactui.utils.ReactException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Export options and itemsToInclude change nothing: the stand-in's items are all visible, and
 * nodePath chooses among them.
 */
public class OutputExportServiceImpl implements IOutputExportService {

	@Override
	public Object save(String outputId, File file) throws ReactException {
		try {
			OutputServices.document(outputId).write(file);
		} catch (IOException e) {
			throw new ReactException("Cannot write " + file + ": " + e.getMessage());
		}
		return new OutputExportServiceModel(List.of(file.getPath()));
	}

	@Override
	public Object export(String outputId, File file, String format, JsonNode nodePath, JsonNode options,
			JsonNode graphOptions, int itemsToInclude) throws ReactException {
		OutputDocument document = OutputServices.document(outputId);
		List<Integer> paths = new ArrayList<>();
		if (nodePath != null && !nodePath.isNull()) {
			(nodePath.isArray() ? nodePath : List.of(nodePath)).forEach(path -> paths.add(path.asInt()));
		}
		List<OutputItem> items = paths.isEmpty() ? document.getItems() : OutputServices.nodes(document, paths);
		format = format.toLowerCase();
		if (format.equals(".graphicsonly")) {
			// only charts are written, and the stand-in makes none
			return new OutputExportServiceModel(List.of());
		}
		Charset charset = format.equals(".utf16") ? StandardCharsets.UTF_16
				: format.equals(".text") ? Charset.defaultCharset() : StandardCharsets.UTF_8;
		try {
			Files.writeString(file.toPath(), format.equals(".htm") ? html(items) : OutputServices.text(items), charset);
		} catch (IOException e) {
			throw new ReactException("Cannot write " + file + ": " + e.getMessage());
		}
		return new OutputExportServiceModel(List.of(file.getPath()));
	}

	/**
	 * The items as an HTML page: headings as h1 to h6 by level, tables as tables, other items as
	 * preformatted text.
	 */
	private String html(List<OutputItem> items) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>\n");
		for (OutputItem item : items) {
			if (item.getTable() != null) {
				html.append("<table border=\"1\"><caption>").append(escape(item.getTable().caption()))
						.append("</caption>\n");
				for (List<String> row : item.getTable().grid()) {
					html.append("<tr>");
					row.forEach(cell -> html.append("<td>").append(escape(cell)).append("</td>"));
					html.append("</tr>\n");
				}
				html.append("</table>\n");
			} else if ("heading".equals(item.getType())) {
				int h = Math.min(item.getLevel() + 1, 6);
				html.append("<h" + h + ">").append(escape(item.getTitle())).append("</h" + h + ">\n");
			} else {
				html.append("<pre>").append(escape(item.getText())).append("</pre>\n");
			}
		}
		return html.append("</body></html>\n").toString();
	}

	private String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
