/*
 * Stand-in for the host client, not the host: kinds of data source extension sent to the backend.
 */
package com.spss.java_client.core.documents.data.dictionary;

public enum ExtensionType {
	kDatasetAttributes
}
