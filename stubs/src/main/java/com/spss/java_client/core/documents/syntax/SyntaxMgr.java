/*
 * Stand-in for the host client, not the host: the syntax manager. It hands command syntax to the
 * client's session of the stand-in's small interpreter, which runs only the commands this project
 * sends, and keeps the open syntax documents (the stand-in never opens one).
 */
package com.spss.java_client.core.documents.syntax;

import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.server.engine.Engine;

import java.util.ArrayList;
import java.util.List;

public class SyntaxMgr {

	private static final SyntaxMgr INSTANCE = new SyntaxMgr();

	private final List<ISyntaxDocument> m_documents = new ArrayList<ISyntaxDocument>();

	public static SyntaxMgr getSyntaxMgr() {
		return INSTANCE;
	}

	public boolean isConnected() {
		return true;
	}

	public void executeSyntax(String syntax) {
		executeSynchronousSyntax(syntax);
	}

	public void executeSynchronousSyntax(String syntax) {
		executeSynchronousSyntax(syntax, 0);
	}

	/**
	 * Runs the syntax at once, so the timeout is never reached; a failing command is traced and
	 * the others still run.
	 */
	public void executeSynchronousSyntax(String syntax, int timeout) {
		try {
			Engine.getLocal().run(syntax);
		} catch (Exception e) {
			ComponentState.trace1("syntax failed: " + e.getMessage(), 67108864);
		}
	}

	public int syntaxDocumentCount() {
		return m_documents.size();
	}

	public ISyntaxDocument getSyntaxDocument(int index) {
		return m_documents.get(index);
	}
}
