/*
 * Stand-in for the host client, not the host: a variable's role.
 */
package com.spss.java_client.core.documents.data.dictionary;

public enum Role {
	input, target, both, none, partition, split
}
