/*
 * Stand-in for the host client, not the host: a syntax document's name. Nothing in the stand-in
 * opens one, so SyntaxMgr's list of them stays empty.
 */
package com.spss.java_client.core.documents.syntax;

import com.spss.java_client.core.common.ComponentState;

public class SyntaxDocument implements ISyntaxDocument {

	private String m_docName;

	@Override
	public String getDocName() {
		return m_docName;
	}

	@Override
	public void setDocName(String name) {
		m_docName = name;
	}

	/**
	 * Brings the document's editor up to date with its name; the stand-in has no editor, so it
	 * traces the name.
	 */
	public void syncContent() {
		ComponentState.trace1("..syntax document now named " + m_docName, 67108864);
	}
}
