package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The kind of output to create; only "empty" is known.
 */
@ApiModel(value = "OutputCreateServiceReqModel", description = "Create an output")
public class OutputCreateServiceReqModel {
	private String type;

	@ApiModelProperty(value = "Output type; only \"empty\" is known")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
