/*
 * Stand-in for the host client, not the host: the service that runs a command for an output document.
 */
package com.spss.reactui.output.service;

import com.spss.reactui.utils.ReactException;

/**
 * The command runs with the document designated, so its output is appended there. The stand-in
 * does not use the node path or the line number.
 */
public interface IOutputRerunService {

	/**
	 * Answers an OutputRerunServiceModel.
	 */
	Object rerun(String outputId, int uniqueId, int nodePath, int uniqueNodeKey, String command, int lineNumber)
			throws ReactException;

	/**
	 * Answers the text of the items the command added.
	 */
	String syncRerun(String outputId, int uniqueId, int nodePath, int uniqueNodeKey, String command, int lineNumber)
			throws ReactException;
}
