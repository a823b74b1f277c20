/*
 * Stand-in for the host client, not the host: thrown when the output or the item is missing or
 * the item is not a table.
 */
package com.spss.reactui.table.exceptions;

import com.spss.reactui.utils.ReactException;

public class NotTableException extends ReactException {

	public NotTableException(String message) {
		super(message);
	}
}
