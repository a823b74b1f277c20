/*
 * Stand-in for the host client, not the host: the data editor's find messages.
 */
package com.spss.java_client.core.server.messages;

import com.spss.java_client.core.common.LocallyUniqueId;

import java.util.ArrayList;

public class DataEditorMsg {

	public static class FindValueMsg {

		public enum SearchType {
			exact, contains, startsWith, endsWith
		}

		public enum ActionE {
			findAll
		}
	}

	public static class FindValuesMsg {

		/**
		 * One column to search, by variable id, and the rows found in it.
		 */
		public static class ColumnFind {

			private final LocallyUniqueId m_column;
			private ArrayList<Long> m_rows = new ArrayList<Long>();

			public ColumnFind(LocallyUniqueId column) {
				m_column = column;
			}

			public LocallyUniqueId getColumn() {
				return m_column;
			}

			public ArrayList<Long> getRows() {
				return m_rows;
			}
		}
	}

	/**
	 * Rows start to end - 1.
	 */
	public static class RowRange {

		private final long m_start;
		private final long m_end;

		public RowRange(long start, long end) {
			m_start = start;
			m_end = end;
		}

		public long getStart() {
			return m_start;
		}

		public long getEnd() {
			return m_end;
		}
	}
}
