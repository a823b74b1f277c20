/*
 * Stand-in for the host client, not the host: the service told of an output panel's state.
 */
package com.spss.reactui.output.service;

import com.spss.reactui.utils.ReactException;

public interface IOutputPanelService {

	/**
	 * Keeps the state (1 open, 0 closed, 2 activate); 2 also makes the document the designated one.
	 */
	void changePanelState(String outputId, int state) throws ReactException;
}
