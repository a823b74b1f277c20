/*
 * Stand-in for the host client, not the host: the service that saves and exports an output document.
 */
package com.spss.reactui.output.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.spss.reactui.utils.ReactException;

import java.io.File;

public interface IOutputExportService {

	/**
	 * Writes the document as a .spv file; answers an OutputExportServiceModel.
	 */
	Object save(String outputId, File file) throws ReactException;

	/**
	 * Writes the items at nodePath (an array of node paths, or one; all items when null) in the
	 * format; answers an OutputExportServiceModel.
	 */
	Object export(String outputId, File file, String format, JsonNode nodePath, JsonNode options, JsonNode graphOptions,
			int itemsToInclude) throws ReactException;
}
