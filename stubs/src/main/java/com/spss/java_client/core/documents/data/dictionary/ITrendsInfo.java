/*
 * Stand-in for the host client, not the host: the date variables of a data source.
 */
package com.spss.java_client.core.documents.data.dictionary;

public interface ITrendsInfo {

	/**
	 * Names of the date variables present, coarsest first.
	 */
	String[] getDateVariables();

	/**
	 * Cases per cycle of the finest date variable under the next coarser one, 0 for none.
	 */
	int getPeriodicity();
}
