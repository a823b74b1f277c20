/*
 * Request body for deleting output nodes: a list of node indexes and an undo action id, held as
 * plain bean properties. Nothing is validated here, so either value is null when the request omits
 * it.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "DeleteOutputNodesModel", description = "Delete output nodes model")
public class DeleteOutputNodesModel {
	private List<Integer> nodesPath;
	private String undoActionId;

	@ApiModelProperty(value = "Nodes list used for delete, e.g. [0,1,2]")
	public List<Integer> getNodesPath() {
		return nodesPath;
	}

	public String getUndoActionId() {
		return undoActionId;
	}

	public void setNodesPath(List<Integer> nodesPath) {
		this.nodesPath = nodesPath;
	}

	public void setUndoActionId(String undoActionId) {
		this.undoActionId = undoActionId;
	}
}
