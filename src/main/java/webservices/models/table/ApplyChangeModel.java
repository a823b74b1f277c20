package webservices.models.table;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * true commits the table's pending changes, false (also when omitted) discards them.
 */
@ApiModel(value = "ApplyChangeModel", description = "Apply or discard the pending table changes")
public class ApplyChangeModel {
	private boolean isApply;

	@ApiModelProperty(value = "true: commit the pending changes, false: discard them")
	public boolean getIsApply() {
		return isApply;
	}

	public void setIsApply(boolean isApply) {
		this.isApply = isApply;
	}
}
