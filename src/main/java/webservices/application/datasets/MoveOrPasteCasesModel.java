package webservices.application.datasets;

import java.util.Vector;

/**
 * Cases to move, or to paste as copies, so that the first of them stands at targetIndex.
 */
public class MoveOrPasteCasesModel {
	private Vector<Long> sourceIndexes;
	private long targetIndex;
	private Operations operation;

	public enum Operations {
		MOVECASES, PASTECASES;

		public String getValue() {
			return name();
		}
	}

	public Vector<Long> getSourceIndexes() {
		return sourceIndexes;
	}

	public void setSourceIndexes(Vector<Long> sourceIndexes) {
		this.sourceIndexes = sourceIndexes;
	}

	public long getTargetIndex() {
		return targetIndex;
	}

	public void setTargetIndex(long targetIndex) {
		this.targetIndex = targetIndex;
	}

	public Operations getOperation() {
		return operation;
	}

	public void setOperation(Operations operation) {
		this.operation = operation;
	}
}
