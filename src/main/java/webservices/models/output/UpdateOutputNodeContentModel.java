/*
 * Request body for changing the content of an output node: an operation code that selects a text
 * node or a table cell, the new content, a title flag and an undo action id.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "UpdateOutputNodeContentModel", description = "Update output node content")
public class UpdateOutputNodeContentModel {
	private int operation;
	private String newContent;
	/**
	 * Primitive fields take defaults when omitted: operation becomes 0, a text node update, and
	 * isTitle becomes false.
	 */
	private boolean isTitle;
	/**
	 * The undo id is the only field without a required API annotation, and it stays null when
	 * absent.
	 */
	private String undoActionId;

	@ApiModelProperty(required = true, value = "Specify operation type. 0: update text node content, 1: update table cell")
	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	@ApiModelProperty(required = true, value = "Specify the new content")
	public String getNewContent() {
		return newContent;
	}

	public void setNewContent(String newContent) {
		this.newContent = newContent;
	}

	@ApiModelProperty(required = true, value = "Specify the is title flag")
	public boolean getIsTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String getUndoActionId() {
		return undoActionId;
	}

	public void setUndoActionId(String undoActionId) {
		this.undoActionId = undoActionId;
	}
}
