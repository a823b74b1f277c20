package webservices.application.datasets;

import com.spss.reactui.websocketapis.models.VariableModel;

/**
 * A variable's state to put in place and the state it had before.
 */
public class UpdateVariableModel {
	private VariableModel newVariable;
	private VariableModel oldVariable;

	public VariableModel getNewVariable() {
		return newVariable;
	}

	public void setNewVariable(VariableModel newVariable) {
		this.newVariable = newVariable;
	}

	public VariableModel getOldVariable() {
		return oldVariable;
	}

	public void setOldVariable(VariableModel oldVariable) {
		this.oldVariable = oldVariable;
	}
}
