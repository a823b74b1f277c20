/*
 * Request body for one cell edit. Every field except layerIndex has a boxed type, so a field left
 * out of the JSON stays null and can be told apart from a real 0 or false. layerIndex is a
 * primitive and so reads 0 when absent.
 */
package webservices.models.table;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One cell to write: row and column count the visible ones of the layer from 0; an omitted value
 * or style (null) is left as it was; an omitted layerIndex is layer 0.
 */
@ApiModel(value = "CellDataModel", description = "Table cell data")
public class CellDataModel {
	/**
	 * Integer rather than int, so an omitted row is null instead of 0, which would name the first
	 * visible row.
	 */
	private Integer row;
	private Integer column;
	/**
	 * A primitive: when the JSON omits it, the field default 0 stands, which selects the first
	 * layer.
	 */
	private int layerIndex;
	private String value;
	private String textColor;
	private String bgColor;
	private String font;
	/**
	 * Byte holds only -128 to 127, which bounds the sizes this model can carry.
	 */
	private Byte fontSize;
	private Boolean isBold;
	private Boolean isItalic;

	@ApiModelProperty(value = "Visible row index, from 0")
	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}

	@ApiModelProperty(value = "Visible column index, from 0")
	public Integer getColumn() {
		return column;
	}

	public void setColumn(Integer column) {
		this.column = column;
	}

	@ApiModelProperty(value = "Layer index, 0 when omitted")
	public int getLayerIndex() {
		return layerIndex;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	@ApiModelProperty(value = "New cell value; null leaves it as it was")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@ApiModelProperty(value = "Text color; null leaves it as it was")
	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	@ApiModelProperty(value = "Background color; null leaves it as it was")
	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	@ApiModelProperty(value = "Font name; null leaves it as it was")
	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	@ApiModelProperty(value = "Font size; null leaves it as it was")
	public Byte getFontSize() {
		return fontSize;
	}

	public void setFontSize(Byte fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Named getIsBold, so Jackson's bean naming maps it to the JSON property "isBold"; the Boolean
	 * allows a third state, null, beside true and false.
	 */
	@ApiModelProperty(value = "Bold; null leaves it as it was")
	public Boolean getIsBold() {
		return isBold;
	}

	public void setIsBold(Boolean isBold) {
		this.isBold = isBold;
	}

	@ApiModelProperty(value = "Italic; null leaves it as it was")
	public Boolean getIsItalic() {
		return isItalic;
	}

	public void setIsItalic(Boolean isItalic) {
		this.isItalic = isItalic;
	}
}
