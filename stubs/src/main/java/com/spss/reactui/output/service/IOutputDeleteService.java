/*
 * Stand-in for the host client, not the host: the service that deletes an output document.
 */
package com.spss.reactui.output.service;

public interface IOutputDeleteService {

	void deleteOutput(String outputId);
}
