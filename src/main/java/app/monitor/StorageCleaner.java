package app.monitor;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

/**
 * Instances of this class allow for the cleanup of the {@link Context}s associated storage.
 */
public class StorageCleaner extends ContextWrapper {

	private final ProbeSettings settings;


	StorageCleaner(Context base, ProbeSettings settings) {
		super(base);
		this.settings = settings;
	}

	/**
	 * Delete the SDK specific resources (only settings so far, see {@link ProbeSettings#clear()}).
	 */
	public void clearSdkCache() {
		settings.clear();
	}

	private void deleteDatabases() {
		deleteDatabaseFile("kpis.db");
		deleteDatabaseFile("technicals.db");
		deleteDatabaseFile("messages.db");
		deleteDatabaseFile("duplicate_isho.db");
		deleteDatabaseFile("SDKCubeDatabase.db");
		deleteDatabaseFile("CubeDatabase.db");
		deleteDatabaseFile("task_manager.db");
	}

	private void deleteDatabaseFile(String dbName) {
		File dbFile = getDatabasePath(dbName);
		// A file that cannot be deleted now is scheduled for removal when the VM exits.
		if (dbFile != null && dbFile.exists() && !dbFile.delete()) {
			dbFile.deleteOnExit();
		}
	}

	private void deleteAppFiles() {

		File appDir = getFilesDir();

		if (appDir == null || !appDir.exists() || !appDir.isDirectory()) {
			return;
		}

		// Only top-level prefixed files are removed; subdirectories are skipped.
		for (File f : appDir.listFiles()) {
			if (f.isDirectory()) {
				continue;
			}

			if (f.getName().startsWith("com.v3d.vallelix") && !f.delete()) {
				f.deleteOnExit();
			}
		}
	}

	private void deleteSharedPrefs() {
		File appSharedPrefs = null;
		if (getFilesDir().getParentFile() != null) {
			appSharedPrefs = new File(getFilesDir().getParentFile().getAbsolutePath() + "/shared_prefs");
		}

		if (appSharedPrefs == null || !appSharedPrefs.exists() || !appSharedPrefs.isDirectory()) {
			return;
		}

		for (File f : appSharedPrefs.listFiles()) {
			if (f.isDirectory()) {
				continue;
			}

			if (f.getName().startsWith("com.v3d.vallelix")) {

				// Keep the license and some user SharedPrefs
				if (f.getName().contains("LICENSE") || 
						f.getName().contains("com.v3d.vallelix.KILL_PROTECTION_SHARED_PREF") ||
						f.getName().contains("com.v3d.vallelix.PREF_SDK_RESULTS") ||
						f.getName().contains("com.v3d.vallelix.user_prefs") ||
						f.getName().contains("com.v3d.vallelix.PREF_SETTINGS_SERVICE")) {
					// Names are matched by substring, so any prefixed file containing one of these
					// parts is kept.
					continue;
				}
	
				// Others : delete them
				if (!f.delete()) {
					f.deleteOnExit();
				}
			}
		}
	}

	private void deleteSpoolerFiles() {
		File spoolDir = new File(getFilesDir() + "/spooler");
		FileUtils.deleteRecursive(spoolDir);
	}

	private void deleteLogs() {
		File logDir = new File(getFilesDir() + "/logs");
		FileUtils.deleteRecursive(logDir);
	}

	/**
	 * Deletes the SDK settings ({@link ProbeSettings#clear()}), the SDK local databases, the SDK
	 * files and shared preferences, the message spooler files and the logs.
	 */
	public void clearAll() {
		// Settings go first, then databases, files, shared preferences, spooler and logs. Each
		// step runs even if an earlier one deleted nothing.
		clearSdkCache();
		deleteDatabases();
		deleteAppFiles();
		deleteSharedPrefs();
		deleteSpoolerFiles();
		deleteLogs();
	}

}
