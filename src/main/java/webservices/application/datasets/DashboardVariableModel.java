/*
 * Builds a model of a dictionary variable holding its name, type, formats, value-block count and
 * missing-value definition, or copies another model. The ISpssVariable constructor reads
 * everything from the variable first and converts the three missing values by type and decimals.
 * It then stores the results through the setters. The copy constructor and setters hold the
 * objects given, not copies.
 */
package webservices.application.datasets;

import com.spss.java_client.core.documents.data.dictionary.ISpssVariable;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;
import com.spss.reactui.websocketapis.models.VariableFormatModel;

public class DashboardVariableModel {
	private String name;
	private Short type;
	private int OBSCount;
	private VariableFormatModel format;
	private String formatString;
	private Object[] missingValues;
	
	public DashboardVariableModel(){
	}
	/**
	 * Shallow copy: the missing-values array and format object end up shared with var, so changing
	 * one model's array contents changes the other's.
	 */
	public DashboardVariableModel(DashboardVariableModel var) {
		setName(var.getName());
		setOBSCount(var.getOBSCount());
		setType(var.getType());
		setMissingValues(var.getMissingValues());
		setFormat(var.getFormat());
		setFormatString(var.getFormatString());
	}
	public DashboardVariableModel(ISpssVariable var){
		String name;
		String formatString;
		short type;
		int obsCount;
		VariableFormatModel format = null;
		Object[] missingValues = null;
		ISpssVariable.Rule rule;
		SPSS_Format varFormat;
		// Three fresh holders are passed to getMissingValues and read afterward; the returned rule
		// goes to slot 0 of missingValues.
		OBS mvObs1, mvObs2, mvObs3;
		name = var.getName();
		formatString = var.getWriteFormat().toString();
		type = var.getType();
		obsCount = obsCount(type);
		varFormat = var.getFormat();
		mvObs1 = new OBS();
		mvObs2 = new OBS();
		mvObs3 = new OBS();
		rule = var.getMissingValues(mvObs1, mvObs2, mvObs3);
		// Slot 0 holds the rule value and slots 1 to 3 hold the three missing values, null where a
		// holder is empty.
		missingValues = new Object[4];
		missingValues[0] = rule.value();
		
		if (type == 0){//number
			Object mv1 = null;
			Object mv2 = null;
			Object mv3 = null;
			// With zero decimals, values within the int range are stored as Integer; others keep
			// the type returned by getNum.
			if (varFormat.getDecimals() == 0) {
				if (mvObs1.isEmpty()) {
					mv1 = null;
				}
				else if (mvObs1.getNum() > Integer.MAX_VALUE || mvObs1.getNum() < Integer.MIN_VALUE) {
					mv1 = mvObs1.getNum();
				}
				else {
					mv1 =  (int) (mvObs1.getNum());
				}
				if (mvObs2.isEmpty()) {
					mv2 = null;
				}
				else if (mvObs2.getNum() > Integer.MAX_VALUE || mvObs2.getNum() < Integer.MIN_VALUE) {
					mv2 = mvObs2.getNum();
				}
				else {
					mv2 = (int) mvObs2.getNum();
				}
				if (mvObs3.isEmpty()) {
					mv3 = null;
				}
				else if (mvObs3.getNum() > Integer.MAX_VALUE || mvObs3.getNum() < Integer.MIN_VALUE) {
					mv3 = mvObs3.getNum();
				}
				else {
					mv3 = (int) mvObs3.getNum();
				}
			}
			else {
				// With decimals, every non-empty value is kept exactly as getNum returns it.
				if (mvObs1.isEmpty()) {
					mv1 = null;
				}
				else {
					mv1 = mvObs1.getNum();
				}
				if (mvObs2.isEmpty()) {
					mv2 = null;
				}
				else {
					mv2 = mvObs2.getNum();
				}
				if (mvObs3.isEmpty()) {
					mv3 = null;
				}
				else {
					mv3 = mvObs3.getNum();
				}
			}
			missingValues[1] = mv1;
			missingValues[2] = mv2;
			missingValues[3] = mv3;
		}
		else{ //String
			Object mv1 = null;
			Object mv2 = null;
			Object mv3 = null;
			// Any nonzero type is treated as a string variable here and read with getString.
			if (mvObs1.isEmpty()) {
				mv1 = null;
			}
			else {
				mv1 = mvObs1.getString();
			}
			if (mvObs2.isEmpty()) {
				mv2 = null;
			}
			else {
				mv2 = mvObs2.getString();
			}
			if (mvObs3.isEmpty()) {
				mv3 = null;
			}
			else {
				mv3 = mvObs3.getString();
			}
			missingValues[1] = mv1;
			missingValues[2] = mv2;
			missingValues[3] = mv3;
		}
		setName(name);
		setType(type);
		setMissingValues(missingValues);
		// The format model comes from getFormat while formatString comes from getWriteFormat, so
		// the two can describe different formats.
		format = new VariableFormatModel();
		format.setDecimal(varFormat.getDecimals());
		format.setType(varFormat.getFormatType().name());
		format.setWidth(varFormat.getWidth());
		setFormat(format);
		setFormatString(formatString);
		setOBSCount(obsCount);
		
	}
	public Object[] getMissingValues() {
		return missingValues;
	}
	public void setMissingValues(Object[] missingValues) {
		this.missingValues = missingValues;
	}
	// Number of 8-character blocks for a string width; non-positive types count as one
	private int obsCount(int type) {
		int count = 0;
		if (type > 0) {
			// Rounds up: a type of 20 gives (20 + 7) / 8 = 3, and 8 gives 1.
			count = (type + 8 - 1) / 8;
			return count;
		}
		return ++count;
	}
	public VariableFormatModel getFormat() {
		return format;
	}
	public void setFormat(VariableFormatModel format) {
		this.format = format;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFormatString() {
		return formatString;
	}
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
	/**
	 * Null until a type is set, as with the no-argument constructor; the ISpssVariable constructor
	 * autoboxes its short.
	 */
	public Short getType() {
		return type;
	}
	public void setType(Short type) {
		this.type = type;
	}
	public int getOBSCount() {
		return OBSCount;
	}
	public void setOBSCount(int oBSCount) {
		OBSCount = oBSCount;
	}
}
