/*
 * Stand-in for the host client, not the host: the observer of DataMgr that waits for find
 * results.
 */
package com.spss.reactui.data;

import com.spss.java_client.core.documents.data.DataMgr;
import com.spss.java_client.core.server.messages.DataEditorMsg.FindValuesMsg;

import java.util.Vector;

public class ReactDataMgrObserver {

	private static final ReactDataMgrObserver INSTANCE = new ReactDataMgrObserver();

	public static ReactDataMgrObserver getReactDataMgrObserver() {
		return INSTANCE;
	}

	/**
	 * A monitor that receives the next find result from DataMgr.
	 */
	public FindValuesMonitorThread RegisterFindValuesMonitorThread() {
		FindValuesMonitorThread monitor = new FindValuesMonitorThread();
		DataMgr.getDataMgr().setFindValuesObserver(monitor::deliver);
		return monitor;
	}

	public void UnregisterFindValuesMonitorThread() {
		DataMgr.getDataMgr().setFindValuesObserver(null);
	}

	public static class FindValuesMonitorThread extends Thread {

		private Vector<FindValuesMsg.ColumnFind> m_columnFinds;

		synchronized void deliver(Vector<FindValuesMsg.ColumnFind> columnFinds) {
			m_columnFinds = columnFinds;
			notifyAll();
		}

		/**
		 * Returns once the result is there, or after a minute with none.
		 */
		@Override
		public synchronized void run() {
			long end = System.currentTimeMillis() + 60000;
			while (m_columnFinds == null && System.currentTimeMillis() < end) {
				try {
					wait(1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/**
		 * Empty when no result came.
		 */
		public synchronized Vector<FindValuesMsg.ColumnFind> getColumnFinds() {
			return m_columnFinds == null ? new Vector<FindValuesMsg.ColumnFind>() : m_columnFinds;
		}
	}
}
