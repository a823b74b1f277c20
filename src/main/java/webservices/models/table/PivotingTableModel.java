package webservices.models.table;

/**
 * action 0 moves the dimension at fromPos of fromType to toPos of toType (0 rows, 1 columns, 2
 * layers); action 1 swaps rows and columns.
 */
public class PivotingTableModel {
	private int action;
	private int fromType;
	private int fromPos;
	private int toType;
	private int toPos;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public int getFromPos() {
		return fromPos;
	}

	public void setFromPos(int fromPos) {
		this.fromPos = fromPos;
	}

	public int getToType() {
		return toType;
	}

	public void setToType(int toType) {
		this.toType = toType;
	}

	public int getToPos() {
		return toPos;
	}

	public void setToPos(int toPos) {
		this.toPos = toPos;
	}
}
