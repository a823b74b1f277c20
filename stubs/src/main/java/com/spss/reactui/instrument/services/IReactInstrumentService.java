/*
 * Stand-in for the host client, not the host: the service that keeps the user's consent flag.
 */
package com.spss.reactui.instrument.services;

public interface IReactInstrumentService {

	void setConsented(boolean consented);

	boolean isConsented();
}
