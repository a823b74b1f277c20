/*
 * Request body for a node operation chosen by an integer code, with a list of source node indexes,
 * one target index, a position type and an undo/redo action id.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "OperateOutputNodesModel", description = "Node operation model")
public class OperateOutputNodesModel {
	/**
	 * sourcePath is a list so that several nodes can be handled at once, while targetPath is a
	 * single index.
	 */
	private List<Integer> sourcePath;
	/**
	 * The three int fields default to 0 when omitted, so a body without an operation means move,
	 * and one without an actionType means before the node.
	 */
	private int targetPath;
	private int operation;
	private int actionType;
	private String actionId;

	@ApiModelProperty(value = "Source nodes list used for copy/cut/move, e.g. [0,1,2]")
	public List<Integer> getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(List<Integer> sourcePath) {
		this.sourcePath = sourcePath;
	}

	@ApiModelProperty("Target node index, used for paste/move")
	public int getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(int targetPath) {
		this.targetPath = targetPath;
	}

	@ApiModelProperty(required = true, value = "Operation type. 0: move, 1: paste, 2: cut, 3: copy")
	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	@ApiModelProperty("Position type used for paste/move. 0: before the node, 1: on the node, 2: after the node")
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@ApiModelProperty("Undo/redo action id")
	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
}
