/*
 * Stand-in for the host client, not the host: the service that lists the output documents.
 */
package com.spss.reactui.output.service;

import java.util.List;

public interface IOutputListService {

	/**
	 * Each document as {id, name}, in the order they were made.
	 */
	List<String[]> listOutputs();
}
