/*
 * Stand-in for the host client, not the host: keeps the settings in settings.properties under
 * standin.dir, and finds R from R_HOME or an R on the PATH.
 */
package com.spss.reactui.settings.services;

import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.reactui.settings.dto.RConfigExtensionSetting;
import com.spss.reactui.settings.dto.ReactSettingsModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ReactSettingsServiceImpl implements IReactSettingsService {

	/** Settings are stored under this key prefix, apart from the other keys of the file. */
	private static final String PREFIX = "setting.";

	@Override
	public Object getSettings() {
		ReactSettingsModel model = new ReactSettingsModel();
		Properties stored = load();
		for (String key : stored.stringPropertyNames()) {
			if (key.startsWith(PREFIX)) {
				model.setSetting(key.substring(PREFIX.length()), stored.getProperty(key));
			}
		}
		return model;
	}

	/**
	 * Stores every setting of the model, or none when a name is blank.
	 */
	@Override
	public void commitSettings(ReactSettingsModel model) {
		Map<String, String> entries = new HashMap<>();
		model.getSettings().forEach((name, value) -> {
			if (name.isBlank()) {
				throw new IllegalArgumentException("A setting name must not be blank");
			}
			entries.put(PREFIX + name, value);
		});
		store(entries);
	}

	/**
	 * The R home is R_HOME, else what an R on the PATH answers to "R RHOME"; none when neither.
	 */
	@Override
	public Object getRInfo() {
		String home = System.getenv("R_HOME");
		if (home == null || home.isBlank()) {
			try {
				Process r = new ProcessBuilder("R", "RHOME").redirectError(ProcessBuilder.Redirect.DISCARD).start();
				String out = new String(r.getInputStream().readAllBytes()).trim();
				home = r.waitFor() == 0 && !out.isEmpty() ? out : null;
			} catch (IOException e) {
				home = null;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				home = null;
			}
		}
		return new RConfigExtensionSetting(home);
	}

	private static Path file() {
		return new File(ExecStartupPreferences.getTempDirectory(), "settings.properties").toPath();
	}

	/**
	 * Reads settings.properties (settings and the consent flag); empty before anything was stored.
	 */
	public static synchronized Properties load() {
		Properties stored = new Properties();
		if (Files.exists(file())) {
			try (InputStream in = Files.newInputStream(file())) {
				stored.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return stored;
	}

	/**
	 * Puts the entries into settings.properties, keeping its other keys.
	 */
	public static synchronized void store(Map<String, String> entries) {
		Properties stored = load();
		stored.putAll(entries);
		try (OutputStream out = Files.newOutputStream(file())) {
			stored.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
