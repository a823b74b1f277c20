/*
 * Stand-in for the host client, not the host: the service that opens a .spv file into an output document.
 */
package com.spss.reactui.output.service;

import com.spss.reactui.utils.ReactException;

public interface IOutputOpenService {

	/**
	 * Reads the file into the document with the id, made when there is none; answers an
	 * OutputOpenServiceModel. A missing file throws.
	 */
	Object openOutput(String outputId, String path) throws ReactException;
}
