/*
 * Request body describing one node to insert relative to a target node: the target's index, the
 * new node's type and content, where to place it, and an undo action id.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "InsertOutputNodeModel", description = "Insert node operation model")
public class InsertOutputNodeModel {
	/**
	 * nodePath and actionType are primitive ints, so an omitted value reads as 0; for actionType
	 * that is the documented position before the target node.
	 */
	private int nodePath;
	private String nodeType;
	private String content;
	private int actionType;
	/**
	 * Unlike the other properties, the undo id has no API annotation, and it is null when omitted.
	 */
	private String undoActionId;

	@ApiModelProperty(required = true, value = "Target node index")
	public int getNodePath() {
		return nodePath;
	}

	public void setNodePath(int nodePath) {
		this.nodePath = nodePath;
	}

	@ApiModelProperty(required = true, value = "Target node type: heading, text, title")
	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	@ApiModelProperty(required = true, value = "0: before the target node, 2: after the target node")
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	@ApiModelProperty(required = true, value = "Node content")
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUndoActionId() {
		return undoActionId;
	}

	public void setUndoActionId(String undoActionId) {
		this.undoActionId = undoActionId;
	}
}
