/*
 * Stand-in for the host client, not the host: the settings as one flat JSON object of setting
 * name to value.
 */
package com.spss.reactui.settings.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.Map;
import java.util.TreeMap;

public class ReactSettingsModel {

	private final Map<String, String> m_settings = new TreeMap<>();

	@JsonAnyGetter
	public Map<String, String> getSettings() {
		return m_settings;
	}

	@JsonAnySetter
	public void setSetting(String name, String value) {
		m_settings.put(name, value);
	}
}
