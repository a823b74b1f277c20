/*
 * Stand-in for the host client, not the host: the settings service the settings controller calls.
 */
package com.spss.reactui.settings.services;

import com.spss.reactui.settings.dto.ReactSettingsModel;

public interface IReactSettingsService {

	/** @return a ReactSettingsModel */
	Object getSettings();

	/** @throws IllegalArgumentException for a blank setting name */
	void commitSettings(ReactSettingsModel model);

	/** @return an RConfigExtensionSetting */
	Object getRInfo();
}
