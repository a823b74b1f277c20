/*
 * Stand-in for the host client, not the host: runs command syntax and waits for it.
 */
package com.spss.reactui.syntax.services;

import com.spss.reactui.syntax.exceptions.ExecutionSyntaxException;
import com.spss.reactui.syntax.exceptions.NoSuchDataSetException;

public interface ISyntaxExecutionService {

	/**
	 * Runs the syntax at once; outputId and datasetId are unused by the stand-in (null is fine).
	 */
	void syncExecuteSyntax(String syntax, String outputId, String datasetId, int lineNumber)
			throws NoSuchDataSetException, ExecutionSyntaxException;
}
