package webservices.application.datasets;

import java.util.Vector;

/**
 * The column (targetIndex) and the case indices (sourceIndexes) whose formatted values are asked for.
 */
public class FormattedCasesModel {
	private int targetIndex;
	private Vector<Integer> sourceIndexes;

	public int getTargetIndex() {
		return targetIndex;
	}

	public void setTargetIndex(int targetIndex) {
		this.targetIndex = targetIndex;
	}

	public Vector<Integer> getSourceIndexes() {
		return sourceIndexes;
	}

	public void setSourceIndexes(Vector<Integer> sourceIndexes) {
		this.sourceIndexes = sourceIndexes;
	}
}
