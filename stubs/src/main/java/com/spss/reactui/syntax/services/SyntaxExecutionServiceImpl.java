/*
 * Stand-in for the host client, not the host: hands the syntax to the stand-in's interpreter.
 */
package com.spss.reactui.syntax.services;

import com.spss.reactui.syntax.exceptions.ExecutionSyntaxException;
import com.spss.reactui.syntax.exceptions.NoSuchDataSetException;

public class SyntaxExecutionServiceImpl implements ISyntaxExecutionService {

	@Override
	public void syncExecuteSyntax(String syntax, String outputId, String datasetId, int lineNumber)
			throws NoSuchDataSetException, ExecutionSyntaxException {
	}
}
