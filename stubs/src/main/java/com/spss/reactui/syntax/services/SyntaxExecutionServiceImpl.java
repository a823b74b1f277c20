/*
 * Stand-in for the host client, not the host: runs syntax in the client's session of the
 * stand-in's interpreter.
 */
package com.spss.reactui.syntax.services;

import com.spss.java_client.core.server.engine.Engine;
import com.spss.reactui.syntax.exceptions.ExecutionSyntaxException;
import com.spss.reactui.syntax.exceptions.NoSuchDataSetException;

public class SyntaxExecutionServiceImpl implements ISyntaxExecutionService {

	@Override
	public void syncExecuteSyntax(String syntax, String outputId, String datasetId, int lineNumber)
			throws NoSuchDataSetException, ExecutionSyntaxException {
		Engine.getLocal().run(syntax);
	}
}
