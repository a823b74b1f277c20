/*
 * Stand-in for the host client, not the host: keeps the consent flag in settings.properties,
 * beside the settings; false until set.
 */
package com.spss.reactui.instrument.services;

import com.spss.reactui.settings.services.ReactSettingsServiceImpl;

import java.util.Map;

public class ReactInstrumentServiceImpl implements IReactInstrumentService {

	private static final String KEY = "consented";

	@Override
	public void setConsented(boolean consented) {
		ReactSettingsServiceImpl.store(Map.of(KEY, String.valueOf(consented)));
	}

	@Override
	public boolean isConsented() {
		return Boolean.parseBoolean(ReactSettingsServiceImpl.load().getProperty(KEY));
	}
}
