package webservices.models.table;

/**
 * true commits the table's pending changes, false (also when omitted) discards them.
 */
public class ApplyChangeModel {
	private boolean isApply;

	public boolean getIsApply() {
		return isApply;
	}

	public void setIsApply(boolean isApply) {
		this.isApply = isApply;
	}
}
