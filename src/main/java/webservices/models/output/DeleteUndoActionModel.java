/*
 * Request body holding only an undo action id as a bean property. The id stays null if the request
 * omits it.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "DeleteUndoActionModel", description = "Delete output undo action")
public class DeleteUndoActionModel {
	private String undoActionId;

	@ApiModelProperty(value = "Undo action id")
	public String getUndoActionId() {
		return undoActionId;
	}

	public void setUndoActionId(String undoActionId) {
		this.undoActionId = undoActionId;
	}
}
