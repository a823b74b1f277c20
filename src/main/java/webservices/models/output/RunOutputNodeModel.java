package webservices.models.output;

/**
 * A command to run for an output. sync 0 answers the rerun model, any other value the result as
 * text; uniqueId and uniqueNodeKey are the caller's ids, handed back in the rerun model.
 */
public class RunOutputNodeModel {
	private String command;
	private int nodePath;
	private int sync;
	private int uniqueId;
	private int lineNumber;
	private int uniqueNodeKey;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public int getNodePath() {
		return nodePath;
	}

	public void setNodePath(int nodePath) {
		this.nodePath = nodePath;
	}

	public int getSync() {
		return sync;
	}

	public void setSync(int sync) {
		this.sync = sync;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getUniqueNodeKey() {
		return uniqueNodeKey;
	}

	public void setUniqueNodeKey(int uniqueNodeKey) {
		this.uniqueNodeKey = uniqueNodeKey;
	}
}
