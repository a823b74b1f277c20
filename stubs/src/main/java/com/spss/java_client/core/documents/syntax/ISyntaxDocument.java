/*
 * Stand-in for the host client, not the host: an open syntax document, known by its name.
 */
package com.spss.java_client.core.documents.syntax;

public interface ISyntaxDocument {

	String getDocName();

	void setDocName(String name);
}
