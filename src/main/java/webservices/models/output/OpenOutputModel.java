/*
 * Request body holding one path, filled by JSON binding through the setter and described for
 * Swagger through the getter's annotation.
 */
package webservices.models.output;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The .spv file to open into an output.
 */
@ApiModel(value = "OpenOutputModel", description = "Open an output file")
public class OpenOutputModel {
	private String path;

	@ApiModelProperty(value = "Path of the .spv file to open")
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
