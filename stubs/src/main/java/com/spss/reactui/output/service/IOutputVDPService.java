/*
 * Stand-in for the host client, not the host: the service that maps a table item's variables.
 */
package com.spss.reactui.output.service;

import com.ibm.json.java.JSONObject;
import com.spss.reactui.utils.ReactException;

public interface IOutputVDPService {

	/**
	 * For the table item whose hash code is given, its variables' names mapped to their labels.
	 */
	JSONObject getVDPNameMap(String outputId, int itemHashCode) throws ReactException;
}
