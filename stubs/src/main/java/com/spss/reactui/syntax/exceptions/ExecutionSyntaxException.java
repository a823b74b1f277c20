/*
 * Stand-in for the host client, not the host: a command of the syntax failed or was refused.
 */
package com.spss.reactui.syntax.exceptions;

public class ExecutionSyntaxException extends Exception {

	public ExecutionSyntaxException(String message) {
		super(message);
	}
}
