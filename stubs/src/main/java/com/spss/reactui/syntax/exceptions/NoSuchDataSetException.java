/*
 * Stand-in for the host client, not the host: the syntax named a dataset that is not open.
 */
package com.spss.reactui.syntax.exceptions;

public class NoSuchDataSetException extends Exception {

	public NoSuchDataSetException(String message) {
		super(message);
	}
}
