package webservices.models.table;

/**
 * One cell to write: row and column count the visible ones of the layer from 0; an omitted value
 * or style (null) is left as it was; an omitted layerIndex is layer 0.
 */
public class CellDataModel {
	private Integer row;
	private Integer column;
	private int layerIndex;
	private String value;
	private String textColor;
	private String bgColor;
	private String font;
	private Byte fontSize;
	private Boolean isBold;
	private Boolean isItalic;

	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}

	public Integer getColumn() {
		return column;
	}

	public void setColumn(Integer column) {
		this.column = column;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public Byte getFontSize() {
		return fontSize;
	}

	public void setFontSize(Byte fontSize) {
		this.fontSize = fontSize;
	}

	public Boolean getIsBold() {
		return isBold;
	}

	public void setIsBold(Boolean isBold) {
		this.isBold = isBold;
	}

	public Boolean getIsItalic() {
		return isItalic;
	}

	public void setIsItalic(Boolean isItalic) {
		this.isItalic = isItalic;
	}
}
