/*
 * Stand-in for the host client, not the host: thrown for a cell, page or layer out of range.
 */
package com.spss.reactui.table.exceptions;

import com.spss.reactui.utils.ReactException;

public class InvalidIndexException extends ReactException {

	public InvalidIndexException(String message) {
		super(message);
	}
}
