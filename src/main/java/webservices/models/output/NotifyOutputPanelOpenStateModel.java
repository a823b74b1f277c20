/*
 * Request body carrying one integer panel state. An omitted state reads as 0, which is the
 * documented closed value.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModelProperty;

public class NotifyOutputPanelOpenStateModel {
	private int state;

	@ApiModelProperty("Panel state. 1: open, 0: closed, 2: activate")
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
