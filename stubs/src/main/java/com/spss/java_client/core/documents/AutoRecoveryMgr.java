/*
 * Stand-in for the host client, not the host: the restore points, JSON files of AutoRecoveryModel
 * under standin.dir/autorecovery, with the copies of their documents in the SAVE_DIR folder beside
 * them.
 */
package com.spss.java_client.core.documents;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.spss.java_client.core.common.ComponentState;
import com.spss.java_client.core.common.prefs.ExecStartupPreferences;
import com.spss.java_client.core.documents.AutoRecoveryModel.ARDocumentModel;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class AutoRecoveryMgr {

	/** The folder, beside the restore points, of their documents' copies. */
	public static final String SAVE_DIR = "saved";

	private static final ObjectMapper MAPPER = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
	private static final AutoRecoveryMgr INSTANCE = new AutoRecoveryMgr();

	public static AutoRecoveryMgr getAutoRecoveryMgr() {
		return INSTANCE;
	}

	/**
	 * The restore points (the files of the autorecovery folder), newest first.
	 */
	public ArrayList<File> getAllSystemRestorePoints() {
		File[] files = new File(ExecStartupPreferences.getTempDirectory(), "autorecovery").listFiles(File::isFile);
		ArrayList<File> points = new ArrayList<File>(Arrays.asList(files == null ? new File[0] : files));
		points.sort(Comparator.comparingLong(File::lastModified).reversed());
		return points;
	}

	public AutoRecoveryModel getModel(File restorePoint) {
		try {
			return MAPPER.readValue(restorePoint, AutoRecoveryModel.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Records in the trace that the document was restored from the file at path.
	 */
	public void addRestoredInfo(String path, ARDocumentModel docModel) {
		ComponentState.trace1("..AR restored " + docModel.getDocumentName() + " from " + path, 67108864);
	}
}
