/*
 * Stand-in for the host client, not the host: a display format, type, width and decimals.
 * It prints like F8.2, A8 or DATE11.
 */
package com.spss.java_client.core.documents.data.dictionary;

public class SPSS_Format {

	private final FormatType m_type;
	private final int m_width;
	private final byte m_decimals;

	public SPSS_Format(FormatType type, int width, int decimals) {
		m_type = type;
		m_width = width;
		m_decimals = (byte) decimals;
	}

	public FormatType getFormatType() {
		return m_type;
	}

	public int getWidth() {
		return m_width;
	}

	public byte getDecimals() {
		return m_decimals;
	}

	public static String rightTrim(String value) {
		return value.replaceAll("\\s+$", "");
	}

	@Override
	public String toString() {
		return m_type.name() + m_width
				+ (m_type.isStringFormat() || m_type.isDateOrTimeFormat() ? "" : "." + m_decimals);
	}
}
