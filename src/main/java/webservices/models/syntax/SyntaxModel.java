/*
 * Mutable bean that carries one piece of committed syntax, an optional output ID and a line
 * number, with Swagger annotations describing it for API documentation; its accessors only read
 * and write the fields.
 */
package webservices.models.syntax;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "SyntaxModel", description = "Model for committing syntax")
public class SyntaxModel {

    private String m_command;

    private String m_outputId;

    /**
     * Primitive int, so it reads 0 until setLineNumber is called, and no range is checked.
     */
    private int m_lineNumber;

    /**
     * Marked required only in the generated documentation; setCommand still accepts null.
     */
    @ApiModelProperty(required = true, value = "Committed syntax")
    public String getCommand() {

        return this.m_command;

    }

    public void setCommand(String command) {

        this.m_command = command;

    }

    @ApiModelProperty(value = "Output ID")
    public String getOutputID() {

        return this.m_outputId;

    }

    public void setOutputID(String id) {

        this.m_outputId = id;

    }

    public int getLineNumber() {

        return this.m_lineNumber;

    }

    public void setLineNumber(int lineNumber) {

        this.m_lineNumber = lineNumber;

    }

}
