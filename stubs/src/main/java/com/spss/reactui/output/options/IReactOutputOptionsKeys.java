/*
 * Stand-in for the host client, not the host: the keys of the output save and export request.
 */
package com.spss.reactui.output.options;

public interface IReactOutputOptionsKeys {

	enum ExportOutputOptionsKeys {
		PATH("path"), DOC_TYPE("docType"), OBJ_TO_INCLUDE("objectsToInclude"), WORD_OPTIONS("wordOptions"),
		PDF_OPTIONS("pdfOptions"), HTML_OPTIONS("htmlOptions"), TEXT_OPTIONS("textOptions"),
		EXCEL_OPTIONS("excelOptions"), GRAPH_OPTIONS("graphOptions");

		/** The JSON key. */
		public final String value;

		ExportOutputOptionsKeys(String value) {
			this.value = value;
		}
	}
}
