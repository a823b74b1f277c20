package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A command to run for an output. sync 0 answers the rerun model, any other value the result as
 * text; uniqueId and uniqueNodeKey are the caller's ids, handed back in the rerun model.
 */
@ApiModel(value = "RunOutputNodeModel", description = "Run a command for an output")
public class RunOutputNodeModel {
	private String command;
	private int nodePath;
	private int sync;
	private int uniqueId;
	private int lineNumber;
	private int uniqueNodeKey;

	@ApiModelProperty(value = "Command syntax to run")
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@ApiModelProperty(value = "Pivot table node index")
	public int getNodePath() {
		return nodePath;
	}

	public void setNodePath(int nodePath) {
		this.nodePath = nodePath;
	}

	@ApiModelProperty(value = "0: answer the rerun model, otherwise the result as text")
	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	@ApiModelProperty(value = "Caller's id, handed back in the rerun model")
	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	@ApiModelProperty(value = "Line number of the command")
	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	@ApiModelProperty(value = "Caller's node key, handed back in the rerun model")
	public int getUniqueNodeKey() {
		return uniqueNodeKey;
	}

	public void setUniqueNodeKey(int uniqueNodeKey) {
		this.uniqueNodeKey = uniqueNodeKey;
	}
}
