/*
 * Request body for one pivot step. Every field is a primitive int, so any field left out of the
 * JSON reads 0: an omitted action means a move and omitted types mean rows. For example,
 * {"toType":1} asks to move row dimension 0 to column position 0.
 */
package webservices.models.table;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * action 0 moves the dimension at fromPos of fromType to toPos of toType (0 rows, 1 columns, 2
 * layers); action 1 swaps rows and columns.
 */
@ApiModel(value = "PivotingTableModel", description = "Pivot table dimension move")
public class PivotingTableModel {
	/**
	 * Only 0 and 1 are described; this model itself accepts any int.
	 */
	private int action;
	private int fromType;
	private int fromPos;
	private int toType;
	private int toPos;

	@ApiModelProperty(value = "0: move a dimension, 1: swap rows and columns")
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	@ApiModelProperty(value = "Source dimension type. 0: rows, 1: columns, 2: layers")
	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	@ApiModelProperty(value = "Source dimension position")
	public int getFromPos() {
		return fromPos;
	}

	public void setFromPos(int fromPos) {
		this.fromPos = fromPos;
	}

	@ApiModelProperty(value = "Target dimension type. 0: rows, 1: columns, 2: layers")
	public int getToType() {
		return toType;
	}

	public void setToType(int toType) {
		this.toType = toType;
	}

	@ApiModelProperty(value = "Target dimension position")
	public int getToPos() {
		return toPos;
	}

	public void setToPos(int toPos) {
		this.toPos = toPos;
	}
}
