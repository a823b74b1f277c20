/*
 * Stand-in for the host client, not the host: a data source, the variables and cases of one
 * dataset.
 */
package com.spss.java_client.core.documents.data.dictionary;

import com.spss.java_client.core.common.LocallyUniqueId;

public interface ISpssDataSrc {

	LocallyUniqueId getDataSetId();

	String getDatasetName();

	int columnCount();

	long rowCount();

	ISpssVariable getVariable(int index);

	/**
	 * The index of the variable with that id, or -1.
	 */
	int findVarIndex(LocallyUniqueId variableId);

	ISpssVariable makeVariable(short type, String name);

	CacheMgr getCacheMgr();

	double getSystemMissing();

	boolean isVariableInCurrentSet(int index);

	boolean hasPendingTransformation();

	int getNSplitVars();

	/**
	 * -1 when no weight variable is set.
	 */
	int getWeightVarIndex();

	ITrendsInfo getTrendsInfo();

	IDatasourceAttributes getAttributes();

	void setAttributes(DatasourceAttributes attributes);

	void setModified(boolean modified);
}
