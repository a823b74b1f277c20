/*
 * Stand-in for the host client, not the host: the syntax manager. It hands command syntax to the
 * stand-in's small interpreter, which runs only the commands this project sends.
 * CONTRACT SKELETON: bodies are filled in by the engine work (issue 5).
 */
package com.spss.java_client.core.documents.syntax;

public class SyntaxMgr {

	private static final SyntaxMgr INSTANCE = new SyntaxMgr();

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

	public void executeSynchronousSyntax(String syntax, int timeout) {
		// TODO engine
	}

	public int syntaxDocumentCount() {
		return 0;
	}

	public ISyntaxDocument getSyntaxDocument(int index) {
		return null;
	}
}
