package webservices.application.datasets;

import java.util.ArrayList;

/**
 * The cells to read, each as [variable index, case index].
 */
public class BatchRetrievalModel {
	private ArrayList<ArrayList<Integer>> sourceIndexes;

	public ArrayList<ArrayList<Integer>> getSourceIndexes() {
		return sourceIndexes;
	}

	public void setSourceIndexes(ArrayList<ArrayList<Integer>> sourceIndexes) {
		this.sourceIndexes = sourceIndexes;
	}
}
