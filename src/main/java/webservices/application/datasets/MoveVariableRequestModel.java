package webservices.application.datasets;

/**
 * The variables to move, in order, and the index the first of them is to stand at.
 */
public class MoveVariableRequestModel {
	private int[] sourceIndexes;
	private int targetIndex;

	public int[] getSourceIndexes() {
		return sourceIndexes;
	}

	public void setSourceIndexes(int[] sourceIndexes) {
		this.sourceIndexes = sourceIndexes;
	}

	public int getTargetIndex() {
		return targetIndex;
	}

	public void setTargetIndex(int targetIndex) {
		this.targetIndex = targetIndex;
	}
}
