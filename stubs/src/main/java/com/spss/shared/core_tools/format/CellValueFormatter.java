/*
 * Stand-in for the host client, not the host: turns display formats into java.text formats and
 * reads typed-in values by a format.
 */
package com.spss.shared.core_tools.format;

import com.spss.java_client.core.documents.data.dictionary.FormatType;
import com.spss.java_client.core.documents.data.dictionary.OBS;
import com.spss.java_client.core.documents.data.dictionary.SPSS_Format;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CellValueFormatter {

	/**
	 * Numbers with the format's decimals (system-missing as "."), dates and times as dates in UTC,
	 * and anything else, strings included, as its text.
	 */
	public Format buildFormatter(SPSS_Format format) {
		FormatType type = format.getFormatType();
		if (type.isDateOrTimeFormat()) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern(type));
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			return dateFormat;
		}
		if (type.isStringFormat()) {
			return new Format() {
				public StringBuffer format(Object value, StringBuffer text, FieldPosition position) {
					return text.append(value);
				}

				public Object parseObject(String text, ParsePosition position) {
					position.setIndex(text.length());
					return text;
				}
			};
		}
		String decimals = format.getDecimals() > 0 ? "." + "0".repeat(format.getDecimals()) : "";
		String pattern;
		switch (type) {
		case COMMA:
			pattern = "#,##0" + decimals;
			break;
		case DOLLAR:
			pattern = "$#,##0" + decimals;
			break;
		case PCT:
			pattern = "0" + decimals + "'%'";
			break;
		case E:
			pattern = "0" + decimals + "E00";
			break;
		case N:
			pattern = "0".repeat(Math.max(1, format.getWidth()));
			break;
		default:
			pattern = "0" + decimals;
		}
		DecimalFormat numberFormat = new DecimalFormat(pattern) {
			@Override
			public StringBuffer format(double value, StringBuffer text, FieldPosition position) {
				return value == -Double.MAX_VALUE ? text.append('.') : super.format(value, text, position);
			}
		};
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);
		return numberFormat;
	}

	private static String datePattern(FormatType type) {
		switch (type) {
		case ADATE:
			return "MM/dd/yyyy";
		case EDATE:
			return "dd.MM.yyyy";
		case SDATE:
			return "yyyy/MM/dd";
		case DATETIME:
			return "dd-MMM-yyyy HH:mm:ss";
		case TIME:
			return "HH:mm:ss";
		default:
			return "dd-MMM-yyyy";
		}
	}

	/**
	 * A string value read by a numeric format becomes its number (a date as seconds from 1582);
	 * text that does not parse, a string format or a number is kept as it is.
	 */
	public static OBS stringObsToObs(OBS value, SPSS_Format format) {
		OBS result = new OBS();
		result.set(value);
		FormatType type = format.getFormatType();
		if (!value.isString() || type.isStringFormat()) {
			return result;
		}
		String text = value.getString().trim();
		try {
			if (type.isDateOrTimeFormat()) {
				SimpleDateFormat dateFormat = (SimpleDateFormat) new CellValueFormatter().buildFormatter(format);
				result.setNum(dateFormat.parse(text).getTime() / 1000.0 - ValueFormatter.ORIGIN_SECONDS);
			} else {
				result.setNum(Double.parseDouble(text.replaceAll("[$,%]", "")));
			}
		} catch (ParseException | NumberFormatException e) {
			// not a value of this format: kept as text
		}
		return result;
	}
}
